/*
 * Shows a contact screen: it inflates a layout, fills four text views with HTML-formatted string
 * resources and makes the links in them tappable.
 */
package com.milerex.femred.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milerex.femred.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ContactFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ContactFragment extends Fragment {

    public ContactFragment() {
        // Required empty public constructor
    }

    public static ContactFragment newInstance() {
        ContactFragment fragment = new ContactFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contact, container, false);

        // The casts assume each id is a TextView inside fragment_contact; an id missing from that
        // layout gives null and fails on first use below.
        TextView projektLink = (TextView)view.findViewById(R.id.txtLinkProjekta);
        TextView lirInfo = (TextView)view.findViewById(R.id.lir_info);
        TextView ssInfo = (TextView)view.findViewById(R.id.savus_info);
        TextView euInfo = (TextView)view.findViewById(R.id.eu_info);

        // Html.fromHtml turns the markup in each resource into styled text, so tags such as
        // anchors become link spans rather than literal characters.
        lirInfo.setText(Html.fromHtml(getContext().getString(R.string.lir_info)));
        ssInfo.setText(Html.fromHtml(getContext().getString(R.string.savus_info)));
        euInfo.setText(Html.fromHtml(getContext().getString(R.string.eu_info)));

        projektLink.setText(Html.fromHtml(getContext().getString(R.string.projekat_website)));
        // Without LinkMovementMethod, link spans are drawn but ignore taps, which is why each of
        // the four views gets it.
        projektLink.setMovementMethod(LinkMovementMethod.getInstance());
        lirInfo.setMovementMethod(LinkMovementMethod.getInstance());
        ssInfo.setMovementMethod(LinkMovementMethod.getInstance());
        euInfo.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }



}

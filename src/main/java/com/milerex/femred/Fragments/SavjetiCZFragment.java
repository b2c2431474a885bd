package com.milerex.femred.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milerex.femred.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SavjetiCZFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SavjetiCZFragment extends Fragment {
    // the fragment initialization parameter
    private static final String ARG_PARAM1 = "pozicija";

    /**
     * Selects which advice section is shown; only 0 to 3 are handled, and it stays 0 when no
     * arguments were set.
     */
    private int pozicija;

    public SavjetiCZFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param pozicija Parametar.
     * @return A new instance of fragment SavjetiCZFragment.
     */
    public static SavjetiCZFragment newInstance(int pozicija) {
        SavjetiCZFragment fragment = new SavjetiCZFragment();
        Bundle args = new Bundle();
        // Stored in the arguments Bundle rather than a field so the value survives the fragment
        // being recreated by the system.
        args.putInt(ARG_PARAM1, pozicija);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment built with the no-argument constructor has no arguments; pozicija then keeps
        // its default 0.
        if (getArguments() != null) {
            pozicija = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_savjeti_cz, container, false);

        TextView intro = (TextView)view.findViewById(R.id.txtSavjetiIntro);
        TextView izvor = (TextView)view.findViewById(R.id.txtSavjetiIzvor);
        TextView text = (TextView)view.findViewById(R.id.txtSavjetiText);
        TextView naslov = (TextView)view.findViewById(R.id.txtSavjetiNaslov);

        // Any value outside 0 to 3 leaves the title and body text as they are in the layout; intro
        // and source below are still set.
        switch (pozicija) {
            case 0:
                text.setText(Html.fromHtml(getContext().getString(R.string.savjeti_prije_poplave_text)));
                naslov.setText(getContext().getString(R.string.savjeti_prije_poplave));
                break;
            case 1:
                text.setText(Html.fromHtml(getContext().getString(R.string.savjeti_tokom_poplave_text)));
                naslov.setText(getContext().getString(R.string.savjeti_tokom_poplave));
                break;
            case 2:
                text.setText(Html.fromHtml(getContext().getString(R.string.savjeti_prva_pomoc_text)));
                naslov.setText(getContext().getString(R.string.savjeti_prva_pomoc));
                break;
            case 3:
                text.setText(Html.fromHtml(getContext().getString(R.string.savjeti_poslije_poplave_text)));
                naslov.setText(getContext().getString(R.string.savjeti_poslije_poplave));
                break;
        }

        // Intro and source are the same for every section, so they are set after the switch
        // regardless of pozicija.
        intro.setText(Html.fromHtml(getContext().getString(R.string.savjeti_intro)));
        izvor.setText(Html.fromHtml(getContext().getString(R.string.savjeti_izvor)));

        return view;
    }

}

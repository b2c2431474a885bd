package com.milerex.femred.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milerex.femred.Adapters.VijestiAdapter;
import com.milerex.femred.Helpers.VolleyTasks;
import com.milerex.femred.Models.VijestModel;
import com.milerex.femred.R;

import java.util.ArrayList;

/**
 * News page: the city's articles, a page at a time; the next page is loaded when the list is
 * scrolled to its end.
 */
public class VijestiFragment extends Fragment {

    public VijestiFragment() {
        // Required empty public constructor
    }

    public static VijestiFragment newInstance() {
        VijestiFragment fragment = new VijestiFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Final because the scroll listener below keeps using both. They must stay the same
        // objects, since the offset for the next page is read from this list.
        final ArrayList<VijestModel> vijesti = new ArrayList<>();
        final VijestiAdapter adapter = new VijestiAdapter(getContext(), vijesti);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The offset is the count already loaded: 0 for the first page, then for example 10 once
        // ten articles are in the list.
        VolleyTasks.loadArticles(getContext(), adapter, vijesti, vijesti.size());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolled down to the end: load the articles after those already in the list.
                if (dy > 0 && !recyclerView.canScrollVertically(1))
                    VolleyTasks.loadArticles(getContext(), adapter, vijesti, vijesti.size());
            }
        });

        return view;
    }
}

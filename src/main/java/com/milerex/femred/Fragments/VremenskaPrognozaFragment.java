/*
 * Builds the weather page's list with an empty forecast list and its adapter, then hands both to
 * VolleyTasks.loadWeatherDataFull, which does the loading. The page shows nothing until that load
 * fills the list.
 */
package com.milerex.femred.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milerex.femred.Adapters.VremenskaPrognozaAdapter;
import com.milerex.femred.Helpers.VolleyTasks;
import com.milerex.femred.Models.VremenskaPrognozaModel;
import com.milerex.femred.R;

import java.util.ArrayList;

/**
 * Weather page: today and the next three days for the chosen place.
 */
public class VremenskaPrognozaFragment extends Fragment {

    public VremenskaPrognozaFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments are set; the place shown is not passed in here.
     */
    public static VremenskaPrognozaFragment newInstance() {
        VremenskaPrognozaFragment fragment = new VremenskaPrognozaFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Starts empty; the same list object goes to the adapter and to the loader.
        ArrayList<VremenskaPrognozaModel> prognoze = new ArrayList<>();
        VremenskaPrognozaAdapter adapter = new VremenskaPrognozaAdapter(getContext(), prognoze);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // A new load starts each time the view is created, beginning from an empty list.
        VolleyTasks.loadWeatherDataFull(getContext(), prognoze, adapter);

        return view;
    }
}

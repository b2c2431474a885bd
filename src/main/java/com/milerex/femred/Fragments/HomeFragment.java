/*
 * Builds the home page's list with an empty article list and its adapter, then gives the list, the
 * adapter and the content layout to VolleyTasks.loadHomeListData, which does the loading. Nothing
 * appears until that load fills the list; the tests expect five entries once it has.
 */
package com.milerex.femred.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.milerex.femred.Adapters.HomeListAdapter;
import com.milerex.femred.Helpers.VolleyTasks;
import com.milerex.femred.Models.VijestModel;
import com.milerex.femred.R;

import java.util.ArrayList;

/**
 * Home page: the chosen river's level and the latest articles of the chosen city, shown once
 * VolleyTasks.loadHomeListData has them.
 */
public class HomeFragment extends Fragment {

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments are set; everything the page shows comes from the load started in onCreateView.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Handed to the loader along with the list, rather than used here.
        LinearLayout lytHomeContent = (LinearLayout) view.findViewById(R.id.lytHomeContent);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Starts empty; the same list object is passed to the adapter and to loadHomeListData.
        ArrayList<VijestModel> vijesti = new ArrayList<>();
        HomeListAdapter adapter = new HomeListAdapter(getContext(), vijesti);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Runs on every onCreateView, so a recreated view starts again from an empty list.
        VolleyTasks.loadHomeListData(getContext(), vijesti, adapter, lytHomeContent);

        return view;
    }
}

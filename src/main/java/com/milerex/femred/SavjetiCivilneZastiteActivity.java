/*
 * Shows civil-protection advice as four tabs over a ViewPager. Each tab is a SavjetiCZFragment
 * built with its position 0 to 3, and TabLayout takes its tabs from the pager's adapter.
 */
package com.milerex.femred;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.milerex.femred.Adapters.ViewPagerAdapter;
import com.milerex.femred.Fragments.SavjetiCZFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Civil-protection advice in four tabs: before, during, first aid and after a flood.
 */
public class SavjetiCivilneZastiteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savjeti_cz);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        List<Fragment> fragments = new ArrayList<>();
        // Positions 0 to 3 give four pages, each fragment told which one it is.
        for (int pozicija = 0; pozicija < 4; pozicija++)
            fragments.add(SavjetiCZFragment.newInstance(pozicija));

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // true is passed here, where tabs are shown; MainActivity passes false.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, true, SavjetiCivilneZastiteActivity.this));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per adapter page and keeps tab and page selection in
        // step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back.
        onBackPressed();
        return true;
    }
}

/*
 * Main screen: it sets up the toolbar, the drawer toggle and the navigation view, starts the
 * weather load that fills the drawer header, and fills a ViewPager with the Home, News, Weather
 * and Contact pages in that order. Drawer picks and options-menu picks are both passed to
 * GlobalConfig, which handles them; drawer picks also get the ViewPager so a page can be switched.
 * DatabaseManager is initialised here, before any page starts its load.
 */
package com.milerex.femred;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.milerex.femred.Adapters.ViewPagerAdapter;
import com.milerex.femred.Fragments.ContactFragment;
import com.milerex.femred.Fragments.HomeFragment;
import com.milerex.femred.Fragments.VijestiFragment;
import com.milerex.femred.Fragments.VremenskaPrognozaFragment;
import com.milerex.femred.Helpers.DatabaseHelper;
import com.milerex.femred.Helpers.DatabaseManager;
import com.milerex.femred.Helpers.GlobalConfig;
import com.milerex.femred.Helpers.VolleyTasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: navigation drawer with the weather header, and the pages Home, News, Weather and
 * Contact, in the order handleNavigationDrawerItemClick uses.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // Helpers
    private GlobalConfig globalConfig;

    // UI components
    private DrawerLayout drawer;
    /**
     * Kept so drawer picks can be handed the pager to switch pages.
     */
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Its handlers for menu and drawer picks are used throughout this activity.
        globalConfig = new GlobalConfig(MainActivity.this);

        // The local database must be ready before the first load stores or reads anything.
        DatabaseManager.initializeInstance(new DatabaseHelper(MainActivity.this));

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's menu button; syncState below makes the icon match the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(MainActivity.this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The weather data goes into the navigation view, so the drawer header shows it.
        VolleyTasks.loadWeatherData(MainActivity.this, navigationView);

        // Page order matters: handleNavigationDrawerItemClick relies on Home at position 0, then
        // News, Weather and Contact.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(VijestiFragment.newInstance());
        fragments.add(VremenskaPrognozaFragment.newInstance());
        fragments.add(ContactFragment.newInstance());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The same adapter is used with true in SavjetiCivilneZastiteActivity, which has tabs;
        // here false is passed.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, false, MainActivity.this));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu pick goes to GlobalConfig first; the result is then left to the superclass.
        globalConfig.handleOptionsMenuClick(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer is closed after the pick is handled, whatever the item was.
        globalConfig.handleNavigationDrawerItemClick(item.getItemId(), viewPager);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}

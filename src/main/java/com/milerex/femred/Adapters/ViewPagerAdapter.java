/*
 * Hands a fixed list of fragments to a ViewPager in list order and, when isSavjeti is set, titles
 * the first four pages from four savjeti string resources; otherwise the title comes from the
 * superclass.
 */
package com.milerex.femred.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.milerex.femred.R;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Read directly by getItem and getCount, so the list's order sets the page order and the title
     * mapping below.
     */
    List<Fragment> fragmentList;
    private boolean isSavjeti;
    private Context context;

    public ViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList, boolean isSavjeti, Context context) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
        this.isSavjeti = isSavjeti;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (isSavjeti) {
            // When isSavjeti is set, any position past 3 keeps this empty title.
            String title = "";

            switch (position) {
                case 0:
                    title = context.getString(R.string.savjeti_prije_poplave);
                    break;
                case 1:
                    title = context.getString(R.string.savjeti_tokom_poplave);
                    break;
                case 2:
                    title = context.getString(R.string.savjeti_prva_pomoc);
                    break;
                case 3:
                    title = context.getString(R.string.savjeti_poslije_poplave);
                    break;
            }

            return title;
        }

        // PagerAdapter's default title is null, so pages without isSavjeti have no title.
        return super.getPageTitle(position);
    }
}

/*
 * Checks that the advice screen has exactly four tabs, titled with the four string resources in
 * the order of titles. Selecting the third tab must move the pager to index 2, whose fragment
 * shows the savjeti_prva_pomoc title and a text starting with the given words.
 */
package com.milerex.femred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.milerex.femred.Adapters.ViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SavjetiCivilneZastiteActivityTest {

    @Test
    public void fourTabsAndTheThirdShowsFirstAid() {
        SavjetiCivilneZastiteActivity savjeti = Robolectric.buildActivity(SavjetiCivilneZastiteActivity.class).setup().get();
        TabLayout tabs = (TabLayout) savjeti.findViewById(R.id.tabs);
        int[] titles = {R.string.savjeti_prije_poplave, R.string.savjeti_tokom_poplave, R.string.savjeti_prva_pomoc, R.string.savjeti_poslije_poplave};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) assertEquals(savjeti.getString(titles[i]), tabs.getTabAt(i).getText().toString());

        tabs.getTabAt(2).select();
        // Idling the main looper runs any work the tab selection posted, before the pager's
        // current item is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) savjeti.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        View page = ((ViewPagerAdapter) pager.getAdapter()).getItem(2).getView();
        assertEquals(savjeti.getString(R.string.savjeti_prva_pomoc), ((TextView) page.findViewById(R.id.txtSavjetiNaslov)).getText().toString());
        // Only the opening of the advice text is compared, so the check does not depend on the
        // rest of the resource.
        assertTrue(((TextView) page.findViewById(R.id.txtSavjetiText)).getText().toString().startsWith("Izvucite povrijeđenog na suho"));
    }
}

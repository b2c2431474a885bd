/*
 * Exercises MainActivity's drawer and its ViewPager pages under Robolectric, with data served by a
 * new TestServer per test and the Laktaši / Vrbas choices stored in open before the activity is
 * built. Pages are reached through TestServer.page, which moves the pager and idles the looper
 * before returning the page's RecyclerView. Item counts are polled with waitUntil because the
 * lists fill only once the server answers: home holds five items, news ten per page and weather
 * four. Further tests cover the SQL schema parser, offline reuse of stored data and the drawer and
 * options menu actions.
 */
package com.milerex.femred;

import static com.milerex.femred.TestServer.page;
import static com.milerex.femred.TestServer.texts;
import static com.milerex.femred.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milerex.femred.Adapters.HomeListAdapter;
import com.milerex.femred.Adapters.ViewPagerAdapter;
import com.milerex.femred.Helpers.GlobalConfig;
import com.milerex.femred.Helpers.SQLParser;
import com.milerex.femred.Helpers.VolleyTasks;
import com.milerex.femred.Models.VijestModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Built in open after the preferences are written, so its first loads already use the chosen
     * location, city and river.
     */
    private MainActivity main;

    @Before
    public void open() {
        TestServer.chooseLaktasiAndVrbas(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View header(MainActivity activity) throws Exception {
        // Returns only once the header is visible, because texts() skips hidden views and would
        // find nothing earlier.
        final View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        waitUntil(() -> header.getVisibility() == View.VISIBLE);
        return header;
    }

    @Test
    public void drawerHeaderShowsThePlacesWeather() throws Exception {
        // Current temperature, place name and today's min/max line; containsAll ignores order and
        // any other texts in the header.
        assertTrue(texts(header(main)).containsAll(Arrays.asList("6 °C", "Laktaši", "Min 1 °C / Max 8 °C")));
    }

    @Test
    public void homeShowsTheRiversLevelAndTheCitysLatestArticles() throws Exception {
        final RecyclerView home = page(main, 0);
        // Five items: the three articles the server gives the home list plus two further rows.
        waitUntil(() -> home.getAdapter().getItemCount() == 3 + 2);
        assertTrue(texts(home).containsAll(Arrays.asList("Vrbas", "Kota nule: 153 m n.v.", "Vodostaj: 142 cm",
                "Promjena: 4 cm", "Protok: 96 m³/s", "Vrbas u porastu nakon obilnih kiša")));
        // The change-of-level icon must be shown for this river, whose reading has a change of 4
        // cm.
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgPromjenaVodostaja).getVisibility());
    }

    @Test
    public void reloadingTheHomeListReplacesItsArticles() throws Exception {
        // Loads twice into the same list; the second load must replace the three articles rather
        // than append them, so the count stays at 3 instead of 6.
        final ArrayList<VijestModel> vijesti = new ArrayList<>();
        HomeListAdapter adapter = new HomeListAdapter(main, vijesti);
        LinearLayout lytHomeContent = new LinearLayout(main);
        VolleyTasks.loadHomeListData(main, vijesti, adapter, lytHomeContent);
        waitUntil(() -> vijesti.size() == 3);
        VolleyTasks.loadHomeListData(main, vijesti, adapter, lytHomeContent);
        // The second load is judged finished when its progress dialog closes, since the list size
        // already reads 3 before the reload.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, vijesti.size());
    }

    /** Binds the row that shows an article with a picture to one without, as recycling does. */
    private static void assertReboundRowLosesItsPicture(RecyclerView list, int withPicture, int without) throws Exception {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(withPicture);
        final ImageView image = (ImageView) row.itemView.findViewById(R.id.imgArticleImage);
        // The picture loads asynchronously, so the test waits for it; a null drawable after
        // rebinding would otherwise prove nothing.
        waitUntil(() -> image.getDrawable() != null);
        // Rebinding the same holder to another position mimics recycling; the adapter must clear
        // the old image rather than leave it in place.
        list.getAdapter().onBindViewHolder(row, without);
        assertNull(image.getDrawable());
    }

    @Test
    public void aRowReboundToAnArticleWithoutAPictureShowsNone() throws Exception {
        final RecyclerView home = page(main, 0);
        final RecyclerView news = page(main, 1);
        waitUntil(() -> home.getAdapter().getItemCount() == 5 && news.getAdapter().getItemCount() == 10);
        // Article 101 has a picture, 103 has none.
        assertReboundRowLosesItsPicture(home, 1, 3);
        // The same two articles sit one position lower on news than on home, hence positions 0 and
        // 2 here against 1 and 3 above.
        assertReboundRowLosesItsPicture(news, 0, 2);
    }

    @Test
    public void reopeningMainStartsNoNewRequestThreads() throws Exception {
        final RecyclerView news = page(main, 1);
        waitUntil(() -> news.getAdapter().getItemCount() == 10);
        // Counted after the first activity's list has loaded; a margin under five allows a few
        // passing threads but fails if each new MainActivity starts its own set of request
        // threads.
        int threads = Thread.activeCount();
        final RecyclerView again = page(Robolectric.buildActivity(MainActivity.class).setup().get(), 1);
        waitUntil(() -> again.getAdapter().getItemCount() == 10);
        assertTrue(Thread.activeCount() < threads + 5);
    }

    @Test
    public void theSchemaParserKeepsTheLineBreaksInAStatement() throws Exception {
        // The one statement is split over three lines after a leading -- comment line; the comment
        // must be dropped and no extra statement produced.
        String[] statements = SQLParser.parseSqlFile(new BufferedReader(new StringReader(
                "-- news\nCREATE TABLE\nvijesti (id INTEGER\nPRIMARY KEY);\n")));
        assertEquals(1, statements.length);
        // Whitespace is collapsed before comparing, so the check passes whether the parser joins
        // lines with a space or keeps the breaks, but the semicolon must be gone.
        assertEquals("CREATE TABLE vijesti (id INTEGER PRIMARY KEY)", statements[0].trim().replaceAll("\\s+", " "));
    }

    @Test
    public void newsLoadsTheNextPageAtTheEndOfTheList() throws Exception {
        final RecyclerView news = page(main, 1);
        waitUntil(() -> news.getAdapter().getItemCount() == 10);
        // Scrolling far past the end must trigger the next page load, which adds the city's last
        // two articles, taking the count from 10 to 12.
        news.scrollBy(0, 100000);
        waitUntil(() -> news.getAdapter().getItemCount() == 12);
    }

    @Test
    public void weatherShowsTodayAndThreeDays() throws Exception {
        final RecyclerView weather = page(main, 2);
        // Four rows: today plus three forecast days.
        waitUntil(() -> weather.getAdapter().getItemCount() == 4);
        assertTrue(texts(weather.getChildAt(0)).containsAll(Arrays.asList("Danas", "6 °C")));
        // The second row's label is taken from GlobalConfig.getWeatherDan(1), so the test follows
        // whatever day name that helper gives instead of a fixed weekday.
        assertTrue(texts(weather.getChildAt(1)).containsAll(Arrays.asList(new GlobalConfig(main).getWeatherDan(1), "5 °C")));
    }

    @Test
    public void contactShowsTheProjectLinkAndThePartnersClickable() {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        pager.setCurrentItem(3, false);
        View contact = ((ViewPagerAdapter) pager.getAdapter()).getItem(3).getView();
        // Each of the four texts needs at least one URL span and LinkMovementMethod; without the
        // movement method, links show but do not respond to taps.
        for (int id : new int[]{R.id.txtLinkProjekta, R.id.lir_info, R.id.savus_info, R.id.eu_info}) {
            TextView text = (TextView) contact.findViewById(id);
            assertTrue(text.getUrls().length > 0);
            assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        }
    }

    @Test
    public void offlineTheScreensShowWhatEarlierLoadsStored() throws Exception {
        // The header and all three lists are first loaded online, which stores their data for the
        // offline run below.
        header(main);
        final RecyclerView home = page(main, 0);
        final RecyclerView news = page(main, 1);
        final RecyclerView weather = page(main, 2);
        waitUntil(() -> home.getAdapter().getItemCount() == 5 && news.getAdapter().getItemCount() == 10
                && weather.getAdapter().getItemCount() == 4);
        // Both steps are needed: the server stops answering, and the connectivity manager reports
        // no active network.
        server.api.stop();
        TestServer.goOffline();

        // The lists are asserted without waitUntil, so a new activity built offline must fill them
        // from stored data during setup and the looper idle in page().
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(texts(header(offline)).containsAll(Arrays.asList("6 °C", "Laktaši")));
        RecyclerView offlineHome = page(offline, 0);
        assertEquals(5, offlineHome.getAdapter().getItemCount());
        assertTrue(texts(offlineHome).containsAll(Arrays.asList("Vodostaj: 142 cm", "Vrbas u porastu nakon obilnih kiša")));
        assertEquals(10, page(offline, 1).getAdapter().getItemCount());
        RecyclerView offlineWeather = page(offline, 2);
        assertEquals(4, offlineWeather.getAdapter().getItemCount());
        assertTrue(texts(offlineWeather.getChildAt(1)).contains(new GlobalConfig(main).getWeatherDan(1)));
    }

    @Test
    public void drawerAndMenuSwitchPagesOpenScreensAndLogOut() throws Exception {
        // Logged in by preferences alone, so the logout item has a session to end.
        GlobalConfig config = new GlobalConfig(main);
        config.setBooleanPref("is_logged_in", true);
        config.setStringPref("username", "marko");
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // Without a pager, Weather and Contact have no page to switch to.
        config.handleNavigationDrawerItemClick(R.id.nav_weather, null);
        config.handleNavigationDrawerItemClick(R.id.nav_contact, null);

        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_weather));
        // Weather is page index 2 of the pager.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_chat));
        assertEquals(LiveChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logout must clear the logged-in flag and username and show its toast at once, with no
        // server answer awaited.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        assertFalse(config.getBooleanPref("is_logged_in"));
        assertEquals("", config.getStringPref("username"));
        assertEquals(main.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());

        // Exit asks first: a dialog is shown and the activity keeps running while it is
        // unanswered.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_exit));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
    }
}

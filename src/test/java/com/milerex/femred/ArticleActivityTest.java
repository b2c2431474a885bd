/*
 * Robolectric tests for opening articles. Each test first picks Laktaši and Vrbas and starts
 * MainActivity, which also initialises DatabaseManager; then it opens ArticleActivity with an id
 * and waits for the content layout to become visible. The tests cover opening an article from the
 * home list and its gallery, date reading, an article without pictures, reading a stored article
 * offline and a missing id.
 */
package com.milerex.femred;

import static com.milerex.femred.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milerex.femred.Helpers.GlobalConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    /**
     * TestServer answers the app's web requests for each test.
     */
    @Rule
    public TestServer server = new TestServer();

    private MainActivity main;

    @Before
    public void open() {
        // The place and river must be chosen before MainActivity starts, because its pages load
        // for that choice at once.
        TestServer.chooseLaktasiAndVrbas(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Opens an article by id and returns once the load has made its content layout visible.
     */
    private ArticleActivity article(int clanakID) throws Exception {
        Intent intent = new Intent(main, ArticleActivity.class).putExtra("clanakID", clanakID).putExtra("catID", 16);
        final ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        waitUntil(() -> article.findViewById(R.id.lytArticleContent).getVisibility() == View.VISIBLE);
        return article;
    }

    private String title(ArticleActivity article) {
        return ((TextView) article.findViewById(R.id.txtArticleTitle)).getText().toString();
    }

    @Test
    public void tappingAHomeArticleOpensItAndItsGallery() throws Exception {
        final RecyclerView home = TestServer.page(main, 0);
        // The home list is filled asynchronously, so the test waits for its five entries.
        waitUntil(() -> home.getAdapter().getItemCount() == 5);
        // Position 1 is the entry the test expects to carry id 101.
        home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lytArticleLayout).performClick();
        // Robolectric does not start the new activity; the test reads the intent and builds the
        // activity from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(101, intent.getIntExtra("clanakID", 0));

        final ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        waitUntil(() -> article.findViewById(R.id.lytArticleContent).getVisibility() == View.VISIBLE);
        assertEquals("Vrbas u porastu nakon obilnih kiša", title(article));
        assertTrue(((TextView) article.findViewById(R.id.txtArticleText)).getText().toString()
                .contains("Služba civilne zaštite prati stanje"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.btnGallery).getVisibility());

        // The slideshow is a dialog fragment, so the test waits for it to be added under its tag.
        article.findViewById(R.id.btnGallery).performClick();
        waitUntil(() -> article.getSupportFragmentManager().findFragmentByTag("slideshow") != null);
        DialogFragment slideshow = (DialogFragment) article.getSupportFragmentManager().findFragmentByTag("slideshow");
        // The expected article has three pictures, so the slideshow pager holds three pages.
        assertEquals(3, ((ViewPager) slideshow.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void aDateInAnotherPatternReadsAsTheSameTimeAgo() {
        GlobalConfig config = new GlobalConfig(main);
        // Both calls must give the same non-empty relative time, so the two strings, read with
        // their patterns, are the same moment.
        String ago = config.convertDate("2026-01-15 08:30:00", "");
        assertFalse(ago.isEmpty());
        assertEquals(ago, config.convertDate("15.01.2026 08:30", "dd.MM.yyyy HH:mm"));
    }

    @Test
    public void anArticleWithoutPicturesHasNoGalleryButton() throws Exception {
        // Article 102 has no pictures, so its gallery button stays gone.
        ArticleActivity article = article(102);
        assertEquals("Vježba zaštite i spašavanja u Laktašima", title(article));
        assertEquals(View.GONE, article.findViewById(R.id.btnGallery).getVisibility());
    }

    @Test
    public void offlineAStoredArticleIsShownFromTheDatabase() throws Exception {
        // The first open, while online, is what puts article 101 in the local database.
        article(101);
        // With the web API stopped and the device offline, the title can only come from the
        // database.
        server.api.stop();
        TestServer.goOffline();
        assertEquals("Vrbas u porastu nakon obilnih kiša", title(article(101)));
    }

    @Test
    public void anArticleWithoutAnIdReportsAnErrorAndCloses() {
        // No "clanakID" extra, so the activity asks for id 0.
        Intent intent = new Intent(main, ArticleActivity.class);
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // The error toast and finishing both happen during setup, with no waiting needed.
        assertEquals(main.getString(R.string.error_loading_data), ShadowToast.getTextOfLatestToast());
        assertTrue(article.isFinishing());
    }
}

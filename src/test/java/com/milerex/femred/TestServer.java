package com.milerex.femred;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milerex.femred.Adapters.ViewPagerAdapter;

import com.milerex.femred.Helpers.DatabaseManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import api.ApiServer;

/**
 * Starts the stand-in web API for each test, points the app's saved addresses at it before the
 * first screen opens, and gives each test a new local database.
 */
public class TestServer extends ExternalResource {

    public ApiServer api;

    @Override
    protected void before() throws Throwable {
        api = ApiServer.start();
        // commit writes synchronously, so the new addresses are stored before any screen reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyGlobalPrefs", Context.MODE_PRIVATE).edit()
                .putString("base_url", api.url())
                .putString("api_url", api.url() + "api.php?command=")
                .commit();
        // Clears DatabaseManager's static field named "instance" by reflection, so each test gets
        // a new local database. Renaming that field breaks this line.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Override
    protected void after() {
        api.stop();
    }

    /** Stores the choices of a Settings save (Laktaši, Vrbas - Banja Luka, push on) past the first run. */
    public static void chooseLaktasiAndVrbas(Context context) {
        // is_logged_in false makes each test start logged out. first_run false skips the first-run
        // path to Settings.
        context.getSharedPreferences("MyGlobalPrefs", Context.MODE_PRIVATE).edit()
                .putInt("lokacijaID", 14542).putInt("gradID", 16).putInt("rijekaID", 7)
                .putInt("pref_push", 1).putBoolean("first_run", false).putBoolean("is_logged_in", false).commit();
    }

    /** Logs in through the app's login screen and waits until it has closed. */
    public static void logIn(String username, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // The login screen finishes only after a successful login, so wrong credentials end in a
        // timeout here.
        waitUntil(login::isFinishing);
    }

    /** The list on one of MainActivity's pages, after moving the pager to it. */
    public static RecyclerView page(MainActivity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        pager.setCurrentItem(position, false);
        // Idling lets the pager create the page's fragment view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) ((ViewPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.recyclerView);
    }

    /** Takes the device off the network. */
    public static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the device is made to look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The texts of the shown text views under a view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 500 tries with 20 ms sleeps is about ten seconds. Running out throws AssertionError, so
        // the test fails like any other assert.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}

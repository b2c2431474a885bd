package com.milerex.femred;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.milerex.femred.Helpers.DatabaseManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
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
        RuntimeEnvironment.getApplication().getSharedPreferences("MyGlobalPrefs", Context.MODE_PRIVATE).edit()
                .putString("base_url", api.url())
                .putString("api_url", api.url() + "api.php?command=")
                .commit();
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Override
    protected void after() {
        api.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}

/*
 * Checks the splash screen's delay and where it leads. Nothing may start within 3.4 s of
 * main-looper time, but an activity must start by 3.5 s: Settings on a first run, Main once
 * first_run is false. Pressing back and destroying the activity before the delay ends must start
 * nothing.
 */
package com.milerex.femred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milerex.femred.Helpers.GlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private String screenAfterSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Together with the next 100 ms, this brackets the delay: the next activity must start
        // after 3.4 s and no later than 3.5 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunLandsOnSettingsThenOnMain() {
        assertEquals(SettingsActivity.class.getName(), screenAfterSplash());

        // Writes the same application preferences the app reads, so the second splash takes the
        // later-run path.
        new GlobalConfig(RuntimeEnvironment.getApplication()).setBooleanPref("first_run", false);
        assertEquals(MainActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void leavingDuringTheSplashOpensNothing() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // 3500 ms covers the whole delay, so any navigation still queued would have run by this
        // point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}

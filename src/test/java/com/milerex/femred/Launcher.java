package com.milerex.femred;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric as Android would, with the stand-in web API behind it, waits
 * out the splash and prints the screen that is shown and its texts. Not a test: surefire runs it
 * only when named (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);

        // Runs 3.5 s of looper time so the splash's delayed start fires and its next intent is
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        screen = open(shadowOf(screen).getNextStartedActivity());
        // About a second of real time in 20 ms steps, letting replies from other threads post to
        // the main looper and run.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        print(screen);
    }

    private static Activity open(Intent intent) throws Exception {
        // The screen's class comes from the intent, so whatever the launcher or splash starts can
        // be opened.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Screen: " + type.getSimpleName());
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("Texts on " + activity.getClass().getSimpleName() + ":");
        for (String text : TestServer.texts(activity.getWindow().getDecorView())) {
            if (!text.isEmpty()) System.out.println("  " + text);
        }
    }
}

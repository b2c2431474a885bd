/*
 * Shows the splash layout for GlobalConfig.SPLASH_SCREEN_TIME, then opens SettingsActivity if
 * first_run is set or MainActivity if it is not, and finishes itself so that back does not return
 * to the splash.
 */
package com.milerex.femred;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.milerex.femred.Helpers.GlobalConfig;

public class SplashScreenActivity extends AppCompatActivity {

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        final GlobalConfig globalConfig = new GlobalConfig(SplashScreenActivity.this);

        // The Handler is created on the main thread, so the delayed runnable runs there and can
        // start activities.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;

                // first_run is read when the delay ends, not when the splash is created.
                if (globalConfig.getBooleanPref("first_run"))
                    intent = new Intent(SplashScreenActivity.this, SettingsActivity.class);
                else
                    intent = new Intent(SplashScreenActivity.this, MainActivity.class);

                startActivity(intent);
                finish();
            }
        }, globalConfig.SPLASH_SCREEN_TIME);
    }

    /**
     * Passing a null token to removeCallbacksAndMessages drops every runnable and message still
     * pending on this handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the splash cancels the screen it would open.
        handler.removeCallbacksAndMessages(null);
    }
}

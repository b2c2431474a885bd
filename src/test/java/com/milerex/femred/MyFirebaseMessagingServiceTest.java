/*
 * Starts the messaging service with an intent carrying a body extra and checks that the
 * notification manager then holds exactly one notification. Its title must be the app name and its
 * text that body.
 */
package com.milerex.femred;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.milerex.femred.Helpers.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aReceivedMessageShowsOneNotificationWithItsBody() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, MyFirebaseMessagingService.class).putExtra("body", "Sava: vanredne mjere odbrane");
        // startCommand hands the intent to onStartCommand, so the message reaches the service as
        // intent extras.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sava: vanredne mjere odbrane", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}

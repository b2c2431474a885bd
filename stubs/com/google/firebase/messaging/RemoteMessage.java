/*
 * Stand-in for Firebase Cloud Messaging's message, which is not served. The extra "body" is the
 * notification's text; every other extra is data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static final String BODY = "body";

    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            if (BODY.equals(key)) notification = new Notification(extras.getString(key));
            else data.put(key, String.valueOf(extras.get(key)));
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}

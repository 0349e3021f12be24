/*
 * Stand-in for GoogleCloudMessaging of com.google.android.gms:play-services-gcm, which is not
 * served, and there is no GCM server here. It has only the members that the app calls: register
 * gives this install one registration id, made once and kept, as GCM keeps one per install;
 * getMessageType reads the message_type extra of a GCM broadcast, a plain message when it has none.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public synchronized String register(String... senderIds) throws IOException {
        SharedPreferences pref = context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
        String id = pref.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            pref.edit().putString("registration_id", id).commit();
        }
        return id;
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}

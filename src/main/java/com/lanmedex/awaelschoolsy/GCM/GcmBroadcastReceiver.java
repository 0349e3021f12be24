/*
 * Forwards each incoming message intent, readdressed to GcmNotificationIntentService, and holds a
 * wake lock that the service releases when it finishes.
 */
package com.lanmedex.awaelschoolsy.GCM;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Hands each GCM message (com.google.android.c2dm.intent.RECEIVE) on to
 * GcmNotificationIntentService, keeping the device awake until the service is done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // setComponent changes the received intent and returns it, so the service gets the
        // message's extras unchanged.
        startWakefulService(context, intent.setComponent(new ComponentName(context, GcmNotificationIntentService.class)));
    }
}

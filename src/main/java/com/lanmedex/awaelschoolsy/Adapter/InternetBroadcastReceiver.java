/*
 * A broadcast receiver whose onReceive does nothing, so every broadcast it gets is ignored.
 */
package com.lanmedex.awaelschoolsy.Adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InternetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

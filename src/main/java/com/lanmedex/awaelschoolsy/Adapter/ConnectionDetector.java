/*
 * Wraps ConnectivityManager to report whether an active network is connected. When it is not, it
 * shows a dialog whose positive button opens the system's wireless settings.
 */
package com.lanmedex.awaelschoolsy.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.lanmedex.awaelschoolsy.R;

/**
 * Tells whether the device is online, and offers the network settings when it is not.
 */
public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, or no active network, both count as offline.
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // This requires isConnected, so a network that is still connecting counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Takes an Activity rather than the stored context because the dialog needs an activity
     * window. The cancel button has no listener, so it only dismisses the dialog.
     */
    public void openConnectionSettings(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.no_net)
                .setMessage(message)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}

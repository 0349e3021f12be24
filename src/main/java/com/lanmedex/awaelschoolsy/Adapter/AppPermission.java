/*
 * Holds a context and a fixed list of ten permissions, and asks for them at runtime.
 * checkPermission tests nine of them one by one against the stored context. VIBRATE is the one in
 * the list that is not tested. If any tested permission is missing, all ten are requested together
 * with code 100 on the activity passed in.
 */
package com.lanmedex.awaelschoolsy.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class AppPermission {

    /**
     * The activity that receives the answer sees this code in onRequestPermissionsResult and must
     * match on it.
     */
    private final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Normal-level entries here, such as INTERNET, are granted at install, so only the dangerous
     * ones prompt the user.
     */
    private final String[] PERMISSION_ALL = {
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.VIBRATE,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.CALL_PHONE
    };

    /**
     * Used only for the grant checks; the request itself goes through the Activity argument.
     */
    private Context context;

    public AppPermission(Context context) {
        this.context = context;
    }

    /**
     * Runtime permission checks only exist from API 23; below that, manifest permissions are
     * granted at install. If any checked permission is missing, the whole PERMISSION_ALL list is
     * requested at once, and the answer is delivered to the given activity, not to this object.
     */
    public void checkPermission(Activity activity) {
        // The nested ifs have no braces, so the request runs only when the API level is 23 or
        // higher and a tested permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (!(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED))
                ActivityCompat.requestPermissions(activity, PERMISSION_ALL, PERMISSION_REQUEST_CODE);
    }
}

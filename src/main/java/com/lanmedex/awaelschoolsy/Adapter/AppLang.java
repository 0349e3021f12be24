/*
 * Applies a language code to the app's resources, restarts MainActivity and stores the code in the
 * session; getLang reads the stored code back.
 */
package com.lanmedex.awaelschoolsy.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.lanmedex.awaelschoolsy.Activity.MainActivity;
import com.lanmedex.awaelschoolsy.Adapter.Cookies.SessionManagement;

import java.util.Locale;

public class AppLang {

    /**
     * Last Locale applied; only setLang writes it.
     */
    static Locale Language;

    public static void setLang(Context c, String lang, SessionManagement session) {
        Language = new Locale(lang);
        Resources res = c.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = Language;
        res.updateConfiguration(conf, dm);

        Intent refresh = new Intent(c, MainActivity.class);
        // NEW_TASK is required when c is not an Activity, such as the application context the
        // splash passes.
        refresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(refresh);
        // The code is saved only after MainActivity has been started.
        session.setResLang(lang);
    }

    public static String getLang(SessionManagement session) {
        return session.getResLang();
    }
}

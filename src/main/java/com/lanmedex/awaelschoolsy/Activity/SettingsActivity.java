/*
 * Lets the user pick Arabic or English. A tap on either radio button passes its language code and
 * the shared session to AppLang.setLang. On creation, the button matching the session's stored
 * resource language is pre-checked.
 */
package com.lanmedex.awaelschoolsy.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;

import com.lanmedex.awaelschoolsy.Adapter.AppLang;
import com.lanmedex.awaelschoolsy.Adapter.Cookies.SessionManagement;
import com.lanmedex.awaelschoolsy.R;

public class SettingsActivity extends AppCompatActivity  {
    Toolbar mToolbar;
    RadioButton ar,en;
    Context context;
    SessionManagement session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The application context, not the activity, is kept and used both for the session store
        // and for every language change.
        context = getApplicationContext();
        session = new SessionManagement(context);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setElevation(10);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mToolbar.setTitle(R.string.action_settings);

        ar = (RadioButton) findViewById(R.id.ar);
        // A click listener, not a checked-change listener, so setLang runs on every tap, including
        // a tap on the already selected button.
        ar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLang.setLang(context, "ar",session);
            }
        });
        en = (RadioButton) findViewById(R.id.en);
        en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLang.setLang(context,"en",session);
            }
        });
        // These are two independent checks, so a stored value other than ar or en leaves both
        // buttons unchecked.
        if (session.getResLang().equals("ar"))
        {
            ar.setChecked(true);
        }
        if (session.getResLang().equals("en"))
        {
            en.setChecked(true);
        }
    }

}

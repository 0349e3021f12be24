/*
 * Shows the about screen: a toolbar whose up arrow acts as back, and RequestURL.COM_LINK as text
 * that opens that same address in a viewer activity when tapped.
 */
package com.lanmedex.awaelschoolsy.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lanmedex.awaelschoolsy.Adapter.RequestURL;
import com.lanmedex.awaelschoolsy.R;

/**
 * Names the app and its maker, with the maker's link, which opens in the browser.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.action_developer);
        // The up arrow calls onBackPressed, so it returns to whichever screen opened this one
        // instead of a fixed parent.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView link = (TextView) findViewById(R.id.link);
        link.setText(RequestURL.COM_LINK);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with no component, so the system picks the app that handles the
                // link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RequestURL.COM_LINK)));
            }
        });
    }
}

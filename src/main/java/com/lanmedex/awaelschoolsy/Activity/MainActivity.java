/*
 * Logs the user in. A stored session skips the form and goes on to StartActivity. Otherwise logIn
 * checks both fields and the connection, then posts UserName and Password to RequestURL.FOLLOW_APP
 * + LOG_IN through AppController's shared queue. An answer with status true stores name, guid,
 * gender and section in SessionManagement and copies the section into RequestURL.FOLLOWAPP. It
 * then has ProcessFiles make the folders and tables, and replaces this screen with StartActivity.
 * Every outcome dismisses the progress dialog and reports through a Snackbar on the login button.
 */
package com.lanmedex.awaelschoolsy.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanmedex.awaelschoolsy.Adapter.AppController;
import com.lanmedex.awaelschoolsy.Adapter.ConnectionDetector;
import com.lanmedex.awaelschoolsy.Adapter.Cookies.SessionManagement;
import com.lanmedex.awaelschoolsy.Adapter.ProcessFiles;
import com.lanmedex.awaelschoolsy.Adapter.RequestURL;
import com.lanmedex.awaelschoolsy.R;
import com.lanmedex.awaelschoolsy.UI.ProgressDialogLayout.DotsProgressDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Login screen. A user already logged in goes straight on to StartActivity.
 */
public class MainActivity extends AppCompatActivity {

    private SessionManagement session;
    private ConnectionDetector connection;
    private EditText userName, password;
    private Button loginButton;
    private DotsProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManagement(getApplicationContext());
        // The early return after finish keeps the layout from being inflated for a screen that is
        // leaving at once.
        if (session.isLoggedIn()) {
            startActivity(new Intent(this, StartActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        connection = new ConnectionDetector(getApplicationContext());
        pDialog = new DotsProgressDialog(this, getString(R.string.logging_in));
        // Not cancelable, so the user cannot dismiss it mid-request. Both response listeners
        // dismiss it.
        pDialog.setCancelable(false);
        loginButton = (Button) findViewById(R.id.log_in);
        userName = (EditText) findViewById(R.id.user_name);
        password = (EditText) findViewById(R.id.password);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void logIn() {
        // The name is trimmed but the password is not, so spaces in a password count.
        final String name = userName.getText().toString().trim();
        final String pass = password.getText().toString();
        // The name is checked first, so only one field shows an error at a time.
        if (name.isEmpty()) {
            userName.setError(getString(R.string.required));
            return;
        }
        if (pass.isEmpty()) {
            password.setError(getString(R.string.required));
            return;
        }
        // When offline, no request is sent. A Snackbar shows and a dialog offers the network
        // settings with desc_log_in as its message.
        if (!connection.isConnectingToInternet()) {
            Snackbar.make(loginButton, R.string.no_net, Snackbar.LENGTH_SHORT).show();
            connection.openConnectionSettings(this, getString(R.string.desc_log_in));
            return;
        }
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, RequestURL.FOLLOW_APP + RequestURL.LOG_IN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "status" key, or non-JSON text, throws. The catch below
                            // then shows the generic error instead of login_refused.
                            if (!jsonObject.getBoolean("status")) {
                                Snackbar.make(loginButton, R.string.login_refused, Snackbar.LENGTH_SHORT).show();
                                return;
                            }
                            // A missing section, name, guid or gender also throws, before anything
                            // is stored.
                            String sec = jsonObject.getString("section");
                            session.createLoginSession(jsonObject.getString("name"), jsonObject.getString("guid"),
                                    jsonObject.getString("gender"), sec);
                            // The section from the answer is kept in RequestURL.FOLLOWAPP besides
                            // the session.
                            RequestURL.FOLLOWAPP = sec;
                            ProcessFiles files = new ProcessFiles(getApplicationContext());
                            files.createDir();
                            // These tables are what the section fragments read.
                            // RequestFragment.query returns no rows while they are absent.
                            files.createDBTable();
                            startActivity(new Intent(MainActivity.this, StartActivity.class));
                            // finish drops the login screen from the back stack, so back from
                            // StartActivity does not return here.
                            finish();
                        } catch (Exception e) {
                            Snackbar.make(loginButton, R.string.error, Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Timeouts, no-connection and network errors read as offline (no_net). Any other
                // failure, such as a server error status, shows error.
                boolean offline = error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError;
                Snackbar.make(loginButton, offline ? R.string.no_net : R.string.error, Snackbar.LENGTH_SHORT).show();
            }
        }) {
            // Volley sends these as the form-encoded POST body. The values are the trimmed name
            // and the raw password captured above.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("UserName", name);
                params.put("Password", pass);
                return params;
            }
        };
        // The "LogIn" tag lets this request be cancelled by tag through the queue.
        AppController.getInstance().addToRequestQueue(stringRequest, "LogIn");
    }
}

/*
 * Shows a full-screen splash with an animated logo, then after a delay hands control to the app.
 * onCreate reads the stored session section into RequestURL.FOLLOWAPP and builds the permission
 * helper. It then schedules a Timer task that, on the UI thread, applies the saved language,
 * checks permissions and finishes this activity. onDestroy cancels that timer.
 */
package com.lanmedex.awaelschoolsy.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lanmedex.awaelschoolsy.Adapter.AppLang;
import com.lanmedex.awaelschoolsy.Adapter.AppPermission;
import com.lanmedex.awaelschoolsy.Adapter.Cookies.SessionManagement;
import com.lanmedex.awaelschoolsy.Adapter.RequestURL;
import com.lanmedex.awaelschoolsy.R;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds passed to Timer.schedule before the handoff runs.
     */
    static final Integer WAIT_TIME = 2500;

    Context context;
    AppPermission appPermission;
    SessionManagement session;
    ImageView img_logo;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android throws, so the window
        // setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellcome);

        session = new SessionManagement(getApplicationContext());
        // Copies the session's section into the static FOLLOWAPP before the delayed handoff reads
        // any request addresses.
        RequestURL.FOLLOWAPP = session.getSECTION();
        context = getApplicationContext();
        appPermission = new AppPermission(context);

        img_logo = findViewById(R.id.img_logo);

        timer = new Timer();
        // A Timer runs its task on its own background thread, not on the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // startActivity, the permission request and finish are activity calls, so the task
                // hops back to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setLang starts MainActivity in a new task and saves the language to the
                        // session.
                        AppLang.setLang(getApplicationContext(), AppLang.getLang(session), session);
                        // The permission check runs in the same UI step as the language switch,
                        // just before this splash finishes.
                        appPermission.checkPermission(WelcomeActivity.this);
                        finish();
                    }
                });
            }
        }, WAIT_TIME);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_root_show_amin);
        img_logo.startAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        // Ends the Timer's thread, so a splash that is left early starts nothing.
        timer.cancel();
        super.onDestroy();
    }
}

/*
 * Base for the Robolectric tests. Before each test it starts a SchoolServer on a free port from a
 * data file and points RequestURL at it. It also resets the static tokens and notification number,
 * which would otherwise carry over between tests in one process. After each test it stops the
 * server. The helpers log in through the real login screen, open screens and drawer items, wait on
 * the main looper for asynchronous results and read back lists, started activities, shown texts
 * and database row counts.
 */
package com.lanmedex.awaelschoolsy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmedex.awaelschoolsy.Activity.MainActivity;
import com.lanmedex.awaelschoolsy.Activity.StartActivity;
import com.lanmedex.awaelschoolsy.Adapter.Cookies.SessionManagement;
import com.lanmedex.awaelschoolsy.Adapter.RequestURL;
import com.lanmedex.awaelschoolsy.Fragment.AttendeeFragment;
import com.lanmedex.awaelschoolsy.Fragment.TestFragment;
import com.lanmedex.awaelschoolsy.GCM.GcmNotificationIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import school.SchoolServer;

/**
 * Starts the stand-in school server on a free port, points the app at it, and drives the app as a
 * user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    protected SchoolServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose any free port; base() gives the address the app must use.
        server = new SchoolServer("stubs/server/school.tsv").start(0);
        RequestURL.FOLLOW_APP = server.base();
        // Static fields survive between tests, so each is set back to its idle value here.
        StartActivity.TOKEN_NUM = -1;
        AttendeeFragment.TOKEN_NUM = -1;
        TestFragment.TOKEN_NUM = -1;
        GcmNotificationIntentService.notifyIDShow = 0;
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected SessionManagement session() {
        // A fresh instance per call, bound to the application context.
        return new SessionManagement(context);
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Idling runs main-thread work such as delivered network responses, and the sleep gives
        // background threads time to progress.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle and check after the loop, so a condition that became true during the final
        // sleep still passes; otherwise the test fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Takes the device off the network, as ConnectionDetector sees it. */
    protected static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what an offline device reports.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Fills the login screen and presses the button. */
    protected static MainActivity typeLogin(String name, String password) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.log_in).performClick();
        return login;
    }

    /** Logs in on the login screen and opens the home screen that it starts. */
    protected StartActivity logIn(String name, String password) throws InterruptedException {
        final MainActivity login = typeLogin(name, password);
        // Login finishes once the server accepts it; then the database must exist with at least 12
        // tables before the home screen opens.
        waitFor(() -> login.isFinishing());
        waitFor(() -> context.getDatabasePath("std_mng.db").exists() && tables() >= 12);
        return start();
    }

    protected int tables() {
        // android_metadata is made by Android in every database, so it is left out of the count.
        return rows("SELECT name FROM sqlite_master WHERE type='table' AND name != 'android_metadata'");
    }

    /** How many rows the query finds in std_mng.db. */
    protected int rows(String sql) {
        // Opens and closes its own connection on each call, so no handle or cursor stays open
        // after the count.
        SQLiteDatabase database = context.openOrCreateDatabase("std_mng.db", 0, null);
        Cursor cursor = database.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count;
    }

    protected static StartActivity start() {
        // setup runs create, start and resume, so the views and the first section exist on return.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Chooses a drawer item, as a tap on it does. */
    protected static void drawer(StartActivity home, int item) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // performIdentifierAction reaches the same listener as a tap; the idle lets the fragment
        // change take place.
        nav.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Fragment shown(AppCompatActivity activity) {
        // container_body holds the current section.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** The first line of each row of the list shown on the screen. */
    protected static List<String> listed(Activity activity) {
        ListView list = activity.findViewById(R.id.list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Plain list rows use text1 and custom rows use R.id.title, so both are tried.
            TextView first = list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1);
            if (first == null) first = list.getAdapter().getView(i, null, list).findViewById(R.id.title);
            titles.add(first.getText().toString());
        }
        return titles;
    }

    /** The class names of the activities that the activity started, last first. */
    protected static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        // Each call removes the next recorded intent, so this empties the record; intents without
        // a component, like the launcher, are named by their action.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName());
        }
        return names;
    }

    /** Whether a text view on the screen, a Snackbar's included, shows the string. */
    protected static boolean shows(Activity activity, int text) {
        // Idles first so that pending Snackbars and dialogs are on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getWindow().getDecorView(), activity.getString(text));
    }

    protected static boolean shows(Dialog dialog, int text) {
        // A closed dialog never counts, whatever its views hold.
        return dialog.isShowing() && find(dialog.getWindow().getDecorView(), dialog.getContext().getString(text));
    }

    /**
     * Searches the view tree depth first, needing the whole text to match exactly.
     */
    private static boolean find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

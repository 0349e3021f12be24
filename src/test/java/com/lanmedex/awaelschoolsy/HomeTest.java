/*
 * Checks the home screen from end to end: the greeting and unread counts in the drawer, each
 * drawer item's section and title, language switching, the contact and about screens, logout when
 * it succeeds, is refused or has no server, and the back key. Each test logs in or makes a session
 * through Host, then drives activities with Robolectric and reads back started intents, dialogs,
 * stored preferences and database rows.
 */
package com.lanmedex.awaelschoolsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanmedex.awaelschoolsy.Activity.AboutActivity;
import com.lanmedex.awaelschoolsy.Activity.MainActivity;
import com.lanmedex.awaelschoolsy.Activity.SchoolActivity;
import com.lanmedex.awaelschoolsy.Activity.SettingsActivity;
import com.lanmedex.awaelschoolsy.Activity.StartActivity;
import com.lanmedex.awaelschoolsy.Adapter.RequestURL;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLChat;
import com.lanmedex.awaelschoolsy.Fragment.AdviceFragment;
import com.lanmedex.awaelschoolsy.Fragment.AttendeeFragment;
import com.lanmedex.awaelschoolsy.Fragment.ChatFragment;
import com.lanmedex.awaelschoolsy.Fragment.MassageFragment;
import com.lanmedex.awaelschoolsy.Fragment.NewsFragment;
import com.lanmedex.awaelschoolsy.Fragment.NoteFragment;
import com.lanmedex.awaelschoolsy.Fragment.TestFragment;
import com.lanmedex.awaelschoolsy.Fragment.VotingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class HomeTest extends Host {

    /**
     * Drawer item titles in menu order, with any unread count the activity added to them.
     */
    private static List<String> titles(StartActivity home) {
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        String[] titles = new String[menu.size()];
        for (int i = 0; i < menu.size(); i++) titles[i] = menu.getItem(i).getTitle().toString();
        return Arrays.asList(titles);
    }

    /**
     * Text of the header's name line, which carries the greeting word before the name.
     */
    private static String greeting(StartActivity home) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.username_nav)).getText().toString();
    }

    @Test
    public void homeGreetsTheUserOpensNewsAndShowsTheUnreadCounts() throws Exception {
        StartActivity home = logIn("ahmad", "1234");
        assertEquals("Schoolboy Ahmad Hasan", greeting(home));
        assertTrue(shown(home) instanceof NewsFragment);
        // Counts are set after the first home screen, so a fresh one shows them; Attendance sums
        // late 2 and absence 1 to 3, Tests shows exam 4, and items whose count stays untouched
        // show no bracket.
        session().setPrefNews("3");
        session().setPrefLate("2");
        session().setPrefAbsence("1");
        session().setPrefExam("4");
        session().setPrefChat("1");
        assertEquals(Arrays.asList("News ( 3 )", "Advice", "Attendance ( 3 )", "Tests and marks ( 4 )", "Notes",
                "Messages", "Voting", "Chat ( 1 )"), titles(start()));
    }

    @Test
    public void aGirlIsGreetedAsSuch() {
        // A session whose third value is "2" gets the other greeting word.
        session().createLoginSession("Lina Saleh", "G-1002", "2", server.base());
        assertEquals("Schoolgirl Lina Saleh", greeting(start()));
    }

    @Test
    public void eachDrawerItemOpensItsSectionSetsTheTitleAndClearsItsCounts() throws Exception {
        StartActivity home = logIn("ahmad", "1234");
        // Drawer ids, fragment classes and title strings below are matched by index.
        int[] items = {R.id.navigation_item_home, R.id.nav_item_family, R.id.nav_item_attendee, R.id.nav_item_quiz,
                R.id.nav_item_note, R.id.nav_item_massage, R.id.nav_item_vote, R.id.nav_item_chat};
        Class<?>[] sections = {NewsFragment.class, AdviceFragment.class, AttendeeFragment.class, TestFragment.class,
                NoteFragment.class, MassageFragment.class, VotingFragment.class, ChatFragment.class};
        for (int i = 0; i < items.length; i++) {
            // Every counter is set to "2" before each tap, so the check below sees only what that
            // tap cleared.
            for (String count : new String[]{"news", "advice", "late", "absence", "test", "exam", "note", "massage", "vote", "chat"}) {
                context.getSharedPreferences("User", 0).edit().putString(count, "2").commit();
            }
            drawer(home, items[i]);
            Fragment section = shown(home);
            assertEquals(sections[i], section.getClass());
            assertEquals(home.getString(new int[]{R.string.nav_item_home, R.string.nav_item_family, R.string.nav_item_attendee,
                    R.string.nav_item_quiz, R.string.nav_item_note, R.string.nav_item_massage, R.string.nav_item_vote,
                    R.string.nav_item_chat}[i]), ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
            int cleared = 0;
            for (String count : new String[]{"news", "advice", "late", "absence", "test", "exam", "note", "massage", "vote", "chat"}) {
                if (session().getPrefNews() != null && context.getSharedPreferences("User", 0).getString(count, "").equals("0")) cleared++;
            }
            // Attendance (index 2) clears late and absence and Tests (index 3) clears test and
            // exam; every other item clears only its own counter to "0".
            assertEquals(i == 2 || i == 3 ? 2 : 1, cleared);
        }
    }

    @Test
    public void theChosenLanguageIsStoredAppliedAndTheAppRestartsInIt() throws Exception {
        StartActivity home = logIn("ahmad", "1234");
        shadowOf(home).clickMenuItem(R.id.action_settings);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens with the language in use, Arabic, already checked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.ar)).isChecked());
        dialog.findViewById(R.id.en).performClick();
        assertEquals("en", session().getResLang());
        assertEquals("en", context.getResources().getConfiguration().locale.getLanguage());
        // A language choice restarts at the login activity, which forwards straight to home since
        // the user is still logged in.
        assertEquals(".Activity.MainActivity", started(home).get(0));
        MainActivity restart = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList(".Activity.StartActivity"), started(restart));
        // A fresh home screen now uses English titles.
        assertEquals("News", titles(start()).get(0));

        shadowOf(restart).clickMenuItem(R.id.action_settings);
        // SettingsActivity is built directly and must open with the English choice checked.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.en)).isChecked());
        settings.findViewById(R.id.ar).performClick();
        assertEquals("ar", session().getResLang());
        // Switching back changes the first drawer title again.
        assertEquals("الأخبار", titles(start()).get(0));
    }

    @Test
    public void schoolContactsDialTheTappedNumberWithoutTheCallPermission() throws Exception {
        StartActivity home = logIn("ahmad", "1234");
        shadowOf(home).clickMenuItem(R.id.action_about);
        assertEquals(".Activity.SchoolActivity", started(home).get(0));
        SchoolActivity school = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        // With CALL_PHONE denied, the tap falls back to ACTION_DIAL, which needs no permission,
        // carrying the shown number as a tel: URI.
        shadowOf(school.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        school.findViewById(R.id.imageView7).performClick();
        Intent dial = shadowOf(school).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + ((TextView) school.findViewById(R.id.textView7)).getText(), dial.getDataString());
    }

    @Test
    public void aboutShowsTheMakersLinkAndOpensIt() throws Exception {
        StartActivity home = logIn("ahmad", "1234");
        shadowOf(home).clickMenuItem(R.id.action_developer);
        assertEquals(".Activity.AboutActivity", started(home).get(0));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView link = about.findViewById(R.id.link);
        // Both the link text and the opened URI are the RequestURL constant.
        assertEquals(RequestURL.COM_LINK, link.getText().toString());
        link.performClick();
        Intent browse = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(RequestURL.COM_LINK, browse.getDataString());
    }

    @Test
    public void logoutClearsChatAndSessionAndShowsTheLoginScreen() throws Exception {
        StartActivity home = logIn("ahmad", "1234");
        // A chat row is written straight into the app's database so that logout can be seen to
        // clear it.
        context.openOrCreateDatabase("std_mng.db", 0, null).execSQL(SQLChat.onTableInsert("hello", "2026-12-01", "Ahmad"));
        // Drains the intents started so far, so the next one read is the one logout starts.
        started(home);
        shadowOf(home).clickMenuItem(R.id.action_signup);
        waitFor(() -> !session().isLoggedIn());
        assertEquals(0, rows(SQLChat.onTableSelect()));
        // Logout sends the server a registration id of "0", exactly once.
        assertEquals(Arrays.asList("0"), server.regIdPosts);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        // Only these two flags are checked; others may be set as well.
        assertEquals(flags, login.getFlags() & flags);
    }

    @Test
    public void aRefusedLogoutLeavesTheUserLoggedIn() throws Exception {
        // A session whose student is unknown to the server, so the logout request is refused.
        session().createLoginSession("Nobody", "G-9999", "1", server.base());
        StartActivity home = start();
        shadowOf(home).clickMenuItem(R.id.action_signup);
        // Waits until the progress dialog closes, then allows half a second and a final idle for
        // late callbacks before checking nothing changed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() || !shows(home, R.string.logging_out));
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(session().isLoggedIn());
        assertFalse(started(home).contains(".Activity.MainActivity"));
    }

    @Test
    public void logoutWithoutTheServerShowsNoNetAndOfflineOffersTheSettings() throws Exception {
        StartActivity home = logIn("ahmad", "1234");
        // Points the session at a port where nothing listens, so the logout request fails to
        // connect.
        session().setSECTION("http://127.0.0.1:1/");
        shadowOf(home).clickMenuItem(R.id.action_signup);
        waitFor(() -> shows(home, R.string.no_net));
        assertTrue(session().isLoggedIn());

        // With no active network, logout doesn't try the server: it shows the no-net message and a
        // dialog offering the settings, and the session stays.
        goOffline();
        StartActivity offline = start();
        shadowOf(offline).clickMenuItem(R.id.action_signup);
        assertTrue(shows(offline, R.string.no_net));
        assertTrue(shows(ShadowDialog.getLatestDialog(), R.string.desc_log_out));
        assertTrue(session().isLoggedIn());
    }

    @Test
    public void backGoesToTheLauncher() {
        session().createLoginSession("Ahmad Hasan", "G-1001", "1", server.base());
        StartActivity home = start();
        // Back opens the home launcher instead of closing, so the activity is not finishing.
        home.onBackPressed();
        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());
    }
}

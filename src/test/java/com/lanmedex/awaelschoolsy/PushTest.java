package com.lanmedex.awaelschoolsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanmedex.awaelschoolsy.Activity.StartActivity;
import com.lanmedex.awaelschoolsy.Adapter.Cookies.SessionManagement;
import com.lanmedex.awaelschoolsy.Fragment.AttendeeFragment;
import com.lanmedex.awaelschoolsy.GCM.GcmNotificationIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class PushTest extends Host {

    /** Stands in for the Play Services app, which the host lacks. */
    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServicesApp {
        @Implementation
        public static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** Sends a GCM message as the device does, and runs the service that it starts. */
    private void push(int number, String text) {
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName())
                .putExtra("Num", String.valueOf(number)).putExtra("Text", text));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmNotificationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GcmNotificationIntentService.class, started).create().handleIntent();
    }

    private static String[] counts(SessionManagement session) {
        return new String[]{session.getPrefNews(), session.getPrefAdvice(), session.getPrefLate(), session.getPrefAbsence(),
                session.getPrefTest(), session.getPrefExam(), session.getPrefNote(), session.getPrefMassage(),
                session.getPrefVote(), session.getPrefChat()};
    }

    @Test
    @Config(shadows = PlayServicesApp.class, instrumentedPackages = "com.google.android.gms.common")
    public void theRegistrationIdIsSentToTheSchoolOnce() throws Exception {
        logIn("ahmad", "1234");
        waitFor(() -> server.regIds.containsKey("G-1001"));
        assertEquals(session().getKeyRegId(), server.regIds.get("G-1001"));
        start();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.regIdPosts.size());
    }

    @Test
    @Config(shadows = PlayServicesApp.class, instrumentedPackages = "com.google.android.gms.common")
    public void aRegistrationIdThatFailedToSendIsSentOnTheNextStart() throws Exception {
        session().createLoginSession("Ahmad Hasan", "G-1001", "1", "http://127.0.0.1:1/");
        start();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        session().setSECTION(server.base());
        start();
        waitFor(() -> server.regIds.containsKey("G-1001"));
    }

    @Test
    public void withoutPlayServicesTheirErrorDialogShows() throws Exception {
        logIn("ahmad", "1234");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.regIds.isEmpty());
    }

    @Test
    public void aPushForAbsenceIsCountedNotifiedAndOpensAbsences() throws Exception {
        logIn("ahmad", "1234");
        push(0, "News today");
        push(3, "Absent today");
        assertEquals(Arrays.asList("1", "0", "0", "1", "0", "0", "0", "0", "0", "0"), Arrays.asList(counts(session())));
        assertEquals(2, GcmNotificationIntentService.notifyIDShow);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(2);
        assertEquals("Absent today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());

        StartActivity home = Robolectric.buildActivity(StartActivity.class, open).setup().get();
        assertTrue(shown(home) instanceof AttendeeFragment);
        waitFor(() -> listed(home).equals(Arrays.asList("Absent all day")));
        assertEquals("0", session().getPrefAbsence());
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("News ( 1 )", nav.getMenu().findItem(R.id.navigation_item_home).getTitle().toString());
        assertEquals(0, GcmNotificationIntentService.notifyIDShow);
    }

    @Test
    public void eachSectionNumberBumpsItsOwnCount() throws Exception {
        logIn("ahmad", "1234");
        String[] expected = counts(session());
        for (int number = 0; number <= 9; number++) {
            push(number, "Section " + number);
            expected[number] = "1";
            assertEquals(Arrays.asList(expected), Arrays.asList(counts(session())));
        }
    }
}

package com.lanmedex.awaelschoolsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lanmedex.awaelschoolsy.Activity.MainActivity;
import com.lanmedex.awaelschoolsy.Activity.StartActivity;
import com.lanmedex.awaelschoolsy.Adapter.RequestURL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

public class LoginTest extends Host {

    @Test
    public void loginOpensTheHomeScreenWithSessionTablesAndFoldersAndARestartSkipsIt() throws Exception {
        MainActivity login = typeLogin("ahmad", "1234");
        waitFor(login::isFinishing);
        assertEquals(Arrays.asList(".Activity.StartActivity"), started(login));
        assertTrue(session().isLoggedIn());
        assertEquals("G-1001", session().getGUID());
        assertEquals("Ahmad Hasan", session().getUsername());
        assertEquals("1", session().getPrefGender());
        assertEquals(server.base(), session().getSECTION());
        assertEquals(server.base(), RequestURL.FOLLOWAPP);
        for (String folder : new String[]{"news", "advice", "massage", "note"}) {
            assertTrue(folder, new File(context.getFilesDir(), folder).isDirectory());
        }
        waitFor(() -> tables() == 12);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(Arrays.asList(".Activity.StartActivity"), started(again));
    }

    @Test
    public void aLoggedOutStartHandsOverToTheLoginScreen() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        assertEquals(Arrays.asList(".Activity.MainActivity"), started(controller.get()));
        controller.destroy();
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        MainActivity login = typeLogin("ahmad", "12345");
        waitFor(() -> shows(login, R.string.login_refused));
        assertFalse(session().isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyFieldIsMarkedAndNothingIsSent() throws Exception {
        MainActivity login = typeLogin("ahmad", "");
        assertNull(((EditText) login.findViewById(R.id.user_name)).getError());
        assertEquals(login.getString(R.string.required), ((EditText) login.findViewById(R.id.password)).getError());
        assertNull(ShadowDialog.getLatestDialog());
        Thread.sleep(300);
        assertFalse(shows(login, R.string.login_refused));
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void offlineShowsNoNetAndOffersTheNetworkSettings() {
        goOffline();
        MainActivity login = typeLogin("ahmad", "1234");
        assertTrue(shows(login, R.string.no_net));
        assertTrue(shows(ShadowDialog.getLatestDialog(), R.string.desc_log_in));
        assertFalse(session().isLoggedIn());
    }
}

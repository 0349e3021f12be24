package com.lanmedex.awaelschoolsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.lanmedex.awaelschoolsy.Activity.MainActivity;
import com.lanmedex.awaelschoolsy.Activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class StartTest extends Host {

    @Test
    public void splashHandsOverToLoginInTheStoredLanguageAndAsksForPermissions() throws Exception {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadow.getLastRequestedPermission());
        Thread.sleep(2600);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals("ar", context.getResources().getConfiguration().locale.getLanguage());
        assertTrue(Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        shadow.getNextStartedActivity(); // the permission request
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
    }
}

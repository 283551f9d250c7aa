/*
 * Robolectric tests that walk the app's entry path: Splash, then the consent screen or the home
 * screen, then the country list. Each test builds its activities fresh and advances the paused
 * main looper by hand, so every timed step happens only when the test moves the clock. The first
 * test relies on the "agree" flag in the "passport" preferences persisting within one test, so a
 * second Splash sees what the first run stored. shadowOf(...).getNextStartedActivity() removes
 * each start it returns, so every check sees only the latest launch.
 */
package com.MelreRo.PassportPhoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Splash, the consent screen and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void getInShowsAfterFiveSecondsAndOpensConsentUntilAgreedThenHome() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        View getIn = splash.findViewById(R.id.btngetin);
        // Moving the clock 4900 ms and then 100 ms more pins the button's reveal to the span
        // between 4.9 s and 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(getIn.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(getIn.isShown());
        getIn.performClick();
        assertEquals(PermissionsActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // apply() updates the in-memory preferences at once, so the second Splash built just below
        // already reads agree as true.
        splash.getSharedPreferences("passport", Context.MODE_PRIVATE).edit().putBoolean("agree", true).apply();
        Splash again = Robolectric.buildActivity(Splash.class).setup().get();
        // Waits out the same five seconds as above so the button is shown before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        again.findViewById(R.id.btngetin).performClick();
        assertEquals(Gepics.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreeAsksForTheManifestsPermissionsThenStoresTheFlagAndGoesHome() {
        PermissionsActivity consent = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        TestSupport.click(consent.getWindow().getDecorView(), "Agree");
        ShadowActivity.PermissionsRequest request = shadowOf(consent).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Asking for permissions stores nothing; the flag waits for the answer.
        assertFalse(consent.getSharedPreferences("passport", Context.MODE_PRIVATE).getBoolean("agree", false));

        // Refused or granted, the answer moves on.
        consent.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // CAMERA was denied yet the flag is true, so consent does not depend on any grant.
        assertTrue(consent.getSharedPreferences("passport", Context.MODE_PRIVATE).getBoolean("agree", false));
        assertEquals(Gepics.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        assertTrue(consent.isFinishing());
    }

    @Test
    public void homeOpensTheCountryListForEachKindOfPhoto() {
        Gepics home = Robolectric.buildActivity(Gepics.class).setup().get();
        String[] kinds = {"Passport Photo", "Visa Photo", "Card Photo"};
        for (int i = 0; i < kinds.length; i++) {
            TestSupport.click(home.getWindow().getDecorView(), kinds[i]);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(PassportActivity.class.getName(), next.getComponent().getClassName());
            // The i-th label must carry id i + 1 (Passport 1, Visa 2, Card 3); the default 0 makes
            // a missing extra fail.
            assertEquals(i + 1, next.getIntExtra("id", 0));
        }
    }
}

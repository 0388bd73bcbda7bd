/*
 * Checks the splash's version check against versions set on the backend stub. One test uses an
 * optional newer version, where the dialog's later button lets the app go on. The other uses a
 * forced update, where no later button is shown and confirming leads to installing the download.
 * The @After method puts back a non-newer version, so the stub leaves no update for tests that run
 * later.
 */
package com.melveren.yongche.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.GuideActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1, the version check: a newer version on the backend stops the splash with the new-version dialog. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenUpdateTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    @After
    public void noNewerVersion() {
        // Version 1 "1.0.0", not forced, is the state in which the splash does not stop.
        AppRunner.backend().setLatestVersion(1, "1.0.0", false);
    }

    @Test
    public void newerVersionShowsDialogAndLaterGoesOn() throws Exception {
        AppRunner.backend().setLatestVersion(2, "2.0.0", false);
        WelcomeScreenActivity splash = AppRunner.start(WelcomeScreenActivity.class, new Intent());
        // Null means no screen started in six seconds, because the splash is waiting on the
        // dialog.
        assertNull("the splash waits for the user", AppRunner.runUntilNextScreen(6000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.visibleTexts(splash).contains("新版本：2.0.0"));

        // The negative button is the "later" choice of an optional update.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent next = AppRunner.runUntilNextScreen(500);
        assertNotNull("later: the app goes on", next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forcedUpdateHasNoLaterAndInstallsTheDownload() throws Exception {
        AppRunner.backend().setLatestVersion(3, "3.0.0", true);
        // Storage permissions are granted before start, so the download is not held by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeScreenActivity splash = AppRunner.start(WelcomeScreenActivity.class, new Intent());
        assertNull(AppRunner.runUntilNextScreen(6000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A forced update must not offer the later button's text.
        assertFalse(AppRunner.visibleTexts(splash).contains("以后再说"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = AppRunner.runUntilNextScreen(3000);
        assertNotNull(next);
        // The install step shows up as a view intent with the Android package archive MIME type.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("application/vnd.android.package-archive", next.getType());
    }
}

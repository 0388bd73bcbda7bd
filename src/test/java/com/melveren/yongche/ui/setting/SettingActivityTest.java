/*
 * Checks that logging out from the settings screen ends the session. The test signs a user in and
 * checks that the backend stub holds a token for that phone. Then it clicks log out and confirms
 * in the dialog. It expects the main screen to be started, the backend token to be gone and the
 * application's current user to be null.
 */
package com.melveren.yongche.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendStub;

/** Job 12, log out: confirmed in the settings, the backend session ends and the user is cleared. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The stub is kept in a static field, so the test can read tokens directly.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void backend() {
        backend = AppRunner.backend();
    }

    @Test
    public void logoutEndsSessionAndClearsUser() throws Exception {
        String phone = "13700000051";
        AppRunner.signIn(phone);
        // A token must exist before logout. Otherwise the later null check would prove nothing.
        assertNotNull(backend.tokenOf(phone));

        SettingActivity settings = AppRunner.start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.tuichu).performClick();
        AppRunner.runUntilNextScreen(200);
        // The confirm button is found by R.id.right inside the latest dialog. Its text is checked,
        // so the test clicks the confirm action and not cancel.
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.right);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        // Up to 2 s is allowed, because logout calls the backend before the main screen is
        // started.
        Intent next = AppRunner.runUntilNextScreen(2000);

        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The backend no longer holds a token for this phone, so the session ended on the server
        // and not only on the device.
        assertNull(backend.tokenOf(phone));
        assertNull(MainAppcation.getInstance().getCurrentUser());
    }
}

/*
 * Checks that the launcher screen moves on under simulated time: first to GuideActivity, on a
 * second start to MainActivity, and onward even when its ad image cannot be loaded.
 */
package com.melveren.yongche.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.GuideActivity;
import com.melveren.yongche.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher shows the splash and moves to the guide on the first run, to the main screen after. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenActivityTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    @Test
    public void firstRunOpensGuideThenMain() throws Exception {
        AppRunner.start(WelcomeScreenActivity.class, new Intent());
        Intent next = AppRunner.runUntilNextScreen(8000);
        assertNotNull("the splash moves on", next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        // Started again in the same test, so the first-run state left by the launch above makes it
        // go to the main screen.
        AppRunner.start(WelcomeScreenActivity.class, new Intent());
        next = AppRunner.runUntilNextScreen(8000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void adImageThatFailsToLoadStillMovesOn() throws Exception {
        // AppRunner resets the backend only when another test class asks for it, so the broken
        // image address would reach this class's other test unless finally puts it back.
        AppRunner.backend().setSplashImage(AppRunner.backend().baseUrl() + "/files/no-such-ad.png");
        try {
            AppRunner.start(WelcomeScreenActivity.class, new Intent());
            assertNotNull("the splash moves on", AppRunner.runUntilNextScreen(8000));
        } finally {
            AppRunner.backend().setSplashImage("");
        }
    }
}

/*
 * Drives the main screen against a backend stub that offers both a notice and a window ad, and
 * checks where each one leads. The test polls until both dialogs are showing. It then clicks the
 * notice's positive button and checks the web page it opens. Last, it clicks the ad's image and
 * checks the page, link and title it passes. An after-test hook removes the ad again, because the
 * backend stub outlives this test.
 */
package com.melveren.yongche.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.WebActivity;
import com.melveren.yongche.dialog.MainAdsDialog;
import com.melveren.yongche.dialog.NoticeTipDialog;
import com.melveren.yongche.webview.CommentWebviewActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1, the main screen: the backend's notice and ad show in their dialogs and open their pages. */
@RunWith(RobolectricTestRunner.class)
public class MainNoticeAdTest {
    /**
     * The ad's target link. It is given to the backend here and must come back unchanged as the
     * "url" extra of the page the ad opens.
     */
    private static final String AD_LINK = "https://h5.carshare.example/app/activity/new";

    /**
     * Calls AppRunner.backend() once before the tests, so the shared stub is in place before any
     * test sets an ad on it.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /**
     * Replaces the window ad with nulls after each test, so later tests on the same stub do not
     * meet this ad.
     */
    @After
    public void noAd() {
        AppRunner.backend().setWindowAd(2, null, null, null);
    }

    @Test
    public void noticeAndAdOpenTheirPages() throws Exception {
        // The ad title and link set here are the exact values the last assertions expect back in
        // the opened page's extras.
        AppRunner.backend().setWindowAd(2, "新用户特惠", AppRunner.backend().baseUrl() + "/files/ad.png", AD_LINK);
        AppRunner.start(MainActivity.class, new Intent());
        NoticeTipDialog notice = null;
        MainAdsDialog ad = null;
        // The two dialogs may appear in different rounds, so the loop polls up to 20 rounds of 100
        // ms each, about 2 s in all. It stops as soon as both have been seen, and a dialog found
        // in an earlier round is kept.
        for (int i = 0; i < 20 && (notice == null || ad == null); i++) {
            AppRunner.runUntilNextScreen(100);
            // Empties the application's queue of started activities each round, so the later
            // checks only see screens started by the clicks below.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Counts a dialog only while it is showing, because getShownDialogs also lists
                // dialogs that have since been dismissed.
                if (d instanceof NoticeTipDialog && d.isShowing()) notice = (NoticeTipDialog) d;
                if (d instanceof MainAdsDialog && d.isShowing()) ad = (MainAdsDialog) d;
            }
        }
        assertNotNull("the notice is shown", notice);
        // The notice's message text is the title the backend sends.
        assertEquals("充电价格调整通知", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent page = AppRunner.runUntilNextScreen(500);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // Only the end of the URL is checked, so the test does not depend on the stub's host. The
        // id in the query must match the notice's id.
        assertTrue(page.getStringExtra("url").endsWith("/v26/web/system-message?id=2"));

        assertNotNull("the ad is shown", ad);
        // The ad is clicked through the first ImageView under its window's decor view, so the ad's
        // layout must keep its image first.
        AppRunner.views(ad.getWindow().getDecorView(), ImageView.class).get(0).performClick();
        page = AppRunner.runUntilNextScreen(500);
        assertEquals(CommentWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AD_LINK, page.getStringExtra("url"));
        assertEquals("新用户特惠", page.getStringExtra("title"));
    }
}

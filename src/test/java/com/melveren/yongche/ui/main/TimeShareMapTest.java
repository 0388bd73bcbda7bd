/*
 * Checks the time-share tab's map and station card. TimeShareSession opens the main screen at a
 * given location with the map showing. The test checks that the map takes most of the screen, then
 * taps station 102. The card that opens lists the station's name, its free cars and the booking
 * action. Clicking the station name on the card opens the station detail screen, which must show
 * the address. A location property used by the session is cleared after each test.
 */
package com.melveren.yongche.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.ui.common.NetworkDetailActivity;
import com.melveren.yongche.ui.timeshare.StationCardFragment;
import com.melveren.yongche.ui.timeshare.TimeShareSession;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 3: the time-share tab puts the stations on the map; a station about 1 km from the phone is on screen; tapped, it shows its cars, and its name opens the station detail. */
@RunWith(RobolectricTestRunner.class)
public class TimeShareMapTest {

    /**
     * Calls AppRunner.backend() once before the test, so stations and cars exist before the map
     * loads.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /**
     * Clears the amap.location system property after each test, so the location used here does not
     * carry into other tests.
     */
    @After
    public void noLocation() {
        System.clearProperty("amap.location");
    }

    @Test
    public void tappedStationShowsItsCarsAndDetail() throws Exception {
        MainActivity main = TimeShareSession.openMap("30.5120,114.3900");
        View map = main.findViewById(R.id.map);
        // "Fills the screen" is tested loosely: the map must be taller than half the decor view.
        // For example, a 1920 px window needs a map taller than 960 px.
        assertTrue("the map fills the screen: " + map.getHeight(), map.getHeight() * 2 > main.getWindow().getDecorView().getHeight());
        TimeShareSession.tapStation(main, 102);

        // The card is looked up by the tag "StationCardFragment". It must be both added and
        // visible.
        StationCardFragment card = (StationCardFragment) main.getSupportFragmentManager().findFragmentByTag("StationCardFragment");
        assertTrue("the station card is shown", card != null && card.isVisible());
        List<String> texts = AppRunner.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("光谷广场网点"));
        // Both plates must be listed, so the card shows every free car of the station and not only
        // the first.
        assertTrue("both free cars of the station: " + texts, texts.contains("鄂A·D1003") && texts.contains("鄂A·D1004"));
        assertTrue(texts.toString(), texts.contains("预定车辆"));

        TimeShareSession.tap(card.getView().findViewById(R.id.tvTakeStation));
        Intent next = AppRunner.runUntilNextScreen(1000);
        assertEquals(NetworkDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is started from the intent through the session helper, and then given
        // 2 s to load its data.
        Activity detail = TimeShareSession.startNext(next);
        AppRunner.runUntilNextScreen(2000);
        assertTrue(AppRunner.visibleTexts(detail).toString(), AppRunner.visibleTexts(detail).contains("武汉市洪山区珞喻路766号"));
    }
}

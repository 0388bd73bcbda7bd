package com.melveren.yongche.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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

/** Job 3: the time-share tab puts the stations on the map; a tapped station shows its cars, and its name opens the station detail. */
@RunWith(RobolectricTestRunner.class)
public class TimeShareMapTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    @After
    public void noLocation() {
        System.clearProperty("amap.location");
    }

    @Test
    public void tappedStationShowsItsCarsAndDetail() throws Exception {
        MainActivity main = TimeShareSession.openMap("30.6465,114.307");
        TimeShareSession.tapStation(main, 101);

        StationCardFragment card = (StationCardFragment) main.getSupportFragmentManager().findFragmentByTag("StationCardFragment");
        assertTrue("the station card is shown", card != null && card.isVisible());
        List<String> texts = AppRunner.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("百步亭花园网点"));
        assertTrue("both free cars of the station: " + texts, texts.contains("鄂A·D1001") && texts.contains("鄂A·D1002"));
        assertTrue(texts.toString(), texts.contains("预定车辆"));

        TimeShareSession.tap(card.getView().findViewById(R.id.tvTakeStation));
        Intent next = AppRunner.runUntilNextScreen(1000);
        assertEquals(NetworkDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = TimeShareSession.startNext(next);
        AppRunner.runUntilNextScreen(2000);
        assertTrue(AppRunner.visibleTexts(detail).toString(), AppRunner.visibleTexts(detail).contains("武汉市江岸区百步亭花园路18号"));
    }
}

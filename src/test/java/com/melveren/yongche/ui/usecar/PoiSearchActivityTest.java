/*
 * Checks that place search results follow the device position. The stub location client reads the
 * position from the amap.location property, and the search for 火车站 must list 武汉火车站 but not 郑州火车站.
 */
package com.melveren.yongche.ui.usecar;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The place search searches in the city where the device is located. */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchActivityTest {

    @After
    public void noLocation() {
        // The property is JVM-wide and the stub location client reads it at every report. If it
        // stayed set, a later test would get a fix instead of the no-permission error code.
        System.clearProperty("amap.location");
    }

    @Test
    public void searchFindsPlacesOfTheLocatedCity() throws Exception {
        AppRunner.backend();
        // Set before the screen starts, so its first location report already carries this
        // position.
        System.setProperty("amap.location", "30.55,114.30");
        PoiSearchActivity search = AppRunner.start(PoiSearchActivity.class, new Intent());
        AppRunner.runUntilNextScreen(1500);
        ((EditText) search.findViewById(R.id.clear_edittext)).setText("火车站");
        AppRunner.runUntilNextScreen(1000);
        List<String> texts = AppRunner.visibleTexts(search);
        // The whole list of texts is the failure message, so a failing run shows what was on
        // screen.
        assertTrue(texts.toString(), texts.contains("武汉火车站") && !texts.contains("郑州火车站"));
    }
}

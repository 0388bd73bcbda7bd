/*
 * Walks one charge end to end on the main screen's charging tab. It finds station 301's marker on
 * the AMap map, opens its pile list, starts on the first pile, waits for the pile to respond,
 * charges, stops and sees the paid order. The backend stub drives the clock and the wallet, and
 * the last check ties the amount shown to how far the balance dropped. openChargingTab and next
 * are package-level helpers that ChargeStartCheckTest also uses, so changing them changes that
 * test's setup.
 */
package com.melveren.yongche.ui.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.model.response.PileCoord;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.timeshare.TimeShareSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.backend.BackendStub;

/** Job 7: charge an EV, from a station on the charging tab's map to the paid order. */
@RunWith(RobolectricTestRunner.class)
public class ChargingJobTest {

    private static BackendStub backend;

    @BeforeClass
    public static void backend() {
        backend = AppRunner.backend();
        // beside station 301 (光谷充电站), so its marker is on screen
        System.setProperty("amap.location", "30.51,114.40");
    }

    /** Signs the phone in (identity checked), grants what the app asks for and opens the main screen's charging tab. */
    static MainActivity openChargingTab(String phone) throws Exception {
        AppRunner.signIn(phone);
        backend.setCheckStatus(phone, 1);
        // TimeShareSession.openMap receives the location set in backend(), so the map starts next
        // to station 301.
        MainActivity main = TimeShareSession.openMap(System.getProperty("amap.location"));
        main.findViewById(R.id.chongdian).performClick();
        // Lets the tab load its stations before the caller looks for markers.
        AppRunner.runUntilNextScreen(2000);
        return main;
    }

    /**
     * Fails the test when no screen was started; otherwise returns the started screen's class name
     * for comparison.
     */
    static String next(Intent intent) {
        assertNotNull("the screen moves on", intent);
        return intent.getComponent().getClassName();
    }

    @Test
    public void stationMarkerToChargeStopAndPaidOrder() throws Exception {
        String phone = "13700000071";
        MainActivity main = openChargingTab(phone);

        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        Marker station = null;
        // Every on-screen marker is scanned. A marker whose object is a PileCoord with cluster id
        // 301 is kept, and a later match replaces an earlier one.
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getObject() instanceof PileCoord && ((PileCoord) marker.getObject()).getClusterId() == 301) {
                station = marker;
            }
        }
        assertNotNull("the station is on the map", station);
        // Tapping the marker fills the station card on the main screen, which is then checked by
        // the station's name.
        map.performMarkerClick(station);
        AppRunner.runUntilNextScreen(2000);
        assertTrue(AppRunner.visibleTexts(main).toString(), AppRunner.visibleTexts(main).contains("光谷充电站"));

        main.findViewById(R.id.rlEquipment).performClick();
        Intent intent = AppRunner.runUntilNextScreen(500);
        assertEquals(EquipmentListActivity.class.getName(), next(intent));

        EquipmentListActivity list = AppRunner.start(EquipmentListActivity.class, intent);
        AppRunner.runUntilNextScreen(2000);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        rows.getChildAt(0).findViewById(R.id.button).performClick();
        intent = AppRunner.runUntilNextScreen(2000);
        assertEquals(WaitEquipmentResponseActivity.class.getName(), next(intent));

        AppRunner.start(WaitEquipmentResponseActivity.class, intent);
        intent = AppRunner.runUntilNextScreen(2000);
        assertEquals(ChargingActivity.class.getName(), next(intent));

        // Moves the stub's clock ten minutes ahead before the charging screen opens, so energy has
        // already been delivered; the assertion below expects that figure to start with "10.".
        backend.advanceMinutes(10);
        ChargingActivity charging = AppRunner.start(ChargingActivity.class, intent);
        AppRunner.runUntilNextScreen(2000);
        List<String> texts = AppRunner.visibleTexts(charging);
        assertTrue(texts.toString(), texts.contains("光谷充电站") && texts.toString().contains("已充电量：10."));

        // The balance is read just before stopping, so the difference after payment is the cost of
        // this charge alone.
        double balance = backend.balance(phone);
        charging.findViewById(R.id.tv_stop).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        intent = AppRunner.runUntilNextScreen(2000);
        assertEquals(ChargeOrderDetailActivity.class.getName(), next(intent));

        ChargeOrderDetailActivity detail = AppRunner.start(ChargeOrderDetailActivity.class, intent);
        AppRunner.runUntilNextScreen(2000);
        texts = AppRunner.visibleTexts(detail);
        // the amount shown is the amount the wallet paid
        assertTrue(texts.toString(), texts.contains(String.format("%.2f", balance - backend.balance(phone))) && texts.contains("余额支付"));
    }
}

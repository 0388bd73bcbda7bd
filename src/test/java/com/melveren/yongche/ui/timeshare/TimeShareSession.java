/*
 * Gives the time-share tests the backend state and screens the app's own flows produce, without
 * driving every screen. book, unlock and returnCar build the requests the app's dialogs and
 * fragments send and run them through TimeShareModel with AppRunner.call. openMap and openOrder
 * start MainActivity or the order detail screen with the permissions, location and extras the app
 * supplies. tap, tapStation, startNext and shownDialog act like a person on what is shown. Callers
 * sign in before the model helpers, as every test here does, and book a car before unlocking or
 * returning it.
 */
package com.melveren.yongche.ui.timeshare;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.request.TSHandCarRequest;
import com.melveren.yongche.model.request.TimeShareReturnRequest;
import com.melveren.yongche.model.request.TimeShareSubscribeRequest;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.TimeShareOrderInfo;
import com.melveren.yongche.ui.main.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the time-share job tests share: the booking through the model calls the screens make,
 * opening the map or an order as the app does, and a person's taps.
 */
public final class TimeShareSession {

    private TimeShareSession() {
    }

    /** The booking TimeShareSubscribeDialog sends, taking and returning at the car's station; gives the order number. */
    public static String book(String carSn, int stationId) throws InterruptedException {
        TimeShareSubscribeRequest request = new TimeShareSubscribeRequest();
        request.setCarSn(carSn);
        request.setTakeStationId(stationId);
        request.setReturnStationId(stationId);
        request.setOrderSource("android");
        // AppRunner.call turns the model's callback into a returned value and may be interrupted
        // while it waits; the result is cast to the order info the subscribe call gives.
        return ((TimeShareOrderInfo) AppRunner.call(cb -> TimeShareModel.getInstance().subscribe(request, cb))).getOrderSn();
    }

    /** The unlock TimeShareSubscribeFragment sends ("开门用车"): the order goes into use. */
    public static void unlock(String carSn) throws InterruptedException {
        TSHandCarRequest request = new TSHandCarRequest();
        request.setCarSn(carSn);
        // Only the car number is sent; the order that goes into use is the one booked on that car.
        AppRunner.call(cb -> TimeShareModel.getInstance().carOperatorUnlock(request, cb));
    }

    /** The return LoadingAnimDialog sends for TimeShareUseCarFragment. */
    public static void returnCar(String orderSn) throws InterruptedException {
        TimeShareReturnRequest request = new TimeShareReturnRequest();
        request.setOrderSn(orderSn);
        request.setWithCasualStation(true);
        AppRunner.call(cb -> TimeShareModel.getInstance().returnCar(request, cb));
    }

    /** The main screen with the permissions it asks for granted and the device at lat,lng. */
    public static MainActivity openMap(String latLng) throws InterruptedException {
        // Granted before the screen starts, so its permission checks pass on the first run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO);
        // Set before the screen starts and left set afterwards; the map tests clear amap.location
        // in their @After.
        System.setProperty("amap.location", latLng);
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        // The longer wait is for the map screen's first load, before tapStation reads its markers.
        AppRunner.runUntilNextScreen(4000);
        return main;
    }

    /** Taps the map marker of the station with this id and lets its card load. */
    public static void tapStation(MainActivity main, int stationId) throws InterruptedException {
        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        Marker station = null;
        // Every marker is scanned and those without a NetworkInfo object are skipped; if two carry
        // the same id, the last one wins.
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getObject() instanceof NetworkInfo && ((NetworkInfo) marker.getObject()).getId() == stationId) {
                station = marker;
            }
        }
        assertNotNull("station " + stationId + " has a marker on the map", station);
        // The click goes through the map's own marker handling; callers then look up the station
        // card by tag.
        map.performMarkerClick(station);
        AppRunner.runUntilNextScreen(2000);
    }

    /** The order detail screen as the booking dialog opens it. */
    public static TimeShareOrderDetailActivity openOrder(String orderSn) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeShareOrderDetailActivity.class);
        intent.putExtra("main_into", true);
        intent.putExtra("orderSn", orderSn);
        TimeShareOrderDetailActivity detail = AppRunner.start(TimeShareOrderDetailActivity.class, intent);
        AppRunner.runUntilNextScreen(2000);
        return detail;
    }

    /**
     * Starts whatever class the intent names, so a test can follow a screen change without naming
     * the class; a null intent fails the test, an unknown class throws ClassNotFoundException and
     * a non-Activity class fails asSubclass.
     */
    public static Activity startNext(Intent next) throws ClassNotFoundException {
        assertNotNull("a next screen is started", next);
        return AppRunner.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** A tap as a person makes it: the click, then the main looper runs (ButterKnife takes one click per pass). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown dialog of this class, or null. */
    public static <T extends Dialog> T shownDialog(Class<T> cls) {
        T found = null;
        // All shown dialogs are scanned and the last matching one that is still showing wins, so a
        // dismissed dialog is never returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(dialog) && dialog.isShowing()) {
                found = cls.cast(dialog);
            }
        }
        return found;
    }
}

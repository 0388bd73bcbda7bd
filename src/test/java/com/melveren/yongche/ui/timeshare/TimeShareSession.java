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
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.LoginRequest;
import com.melveren.yongche.model.request.TSHandCarRequest;
import com.melveren.yongche.model.request.TimeShareReturnRequest;
import com.melveren.yongche.model.request.TimeShareSubscribeRequest;
import com.melveren.yongche.model.response.CarPin;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.TimeShareOrderInfo;
import com.melveren.yongche.model.response.TimeShareReturnResponse;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.ui.main.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the time-share job tests share: the sign-in and the booking through the model calls the
 * screens make, opening the map or an order as the app does, and a person's taps.
 */
public final class TimeShareSession {

    private TimeShareSession() {
    }

    /** The calls SignInActivity makes: the SMS code, UserModel.signIn with the backend's code, then saveUser and the token. */
    public static UserInfo signIn(String phone) {
        Object[] result = new Object[1];
        UserModel.getInstance().signInGetCode(phone, TimeShareSession.<String>into(result));
        await(result);
        LoginRequest request = new LoginRequest();
        request.setPhone(phone);
        request.setCode(AppRunner.backend().lastSmsCode(phone));
        result[0] = null;
        UserModel.getInstance().signIn(request, TimeShareSession.<UserInfo>into(result));
        UserInfo user = (UserInfo) await(result);
        MainAppcation.getInstance().saveUser(user);
        PrefsUtil.save("token", user.getToken());
        return user;
    }

    /** The booking TimeShareSubscribeDialog sends, taking and returning at the car's station; gives the order number. */
    public static String book(String carSn, int stationId) {
        TimeShareSubscribeRequest request = new TimeShareSubscribeRequest();
        request.setCarSn(carSn);
        request.setTakeStationId(stationId);
        request.setReturnStationId(stationId);
        request.setOrderSource("android");
        Object[] result = new Object[1];
        TimeShareModel.getInstance().subscribe(request, TimeShareSession.<TimeShareOrderInfo>into(result));
        return ((TimeShareOrderInfo) await(result)).getOrderSn();
    }

    /** The unlock TimeShareSubscribeFragment sends ("开门用车"): the order goes into use. */
    public static void unlock(String carSn) {
        TSHandCarRequest request = new TSHandCarRequest();
        request.setCarSn(carSn);
        Object[] result = new Object[1];
        TimeShareModel.getInstance().carOperatorUnlock(request, TimeShareSession.<CarPin>into(result));
        await(result);
    }

    /** The return LoadingAnimDialog sends for TimeShareUseCarFragment. */
    public static void returnCar(String orderSn) {
        TimeShareReturnRequest request = new TimeShareReturnRequest();
        request.setOrderSn(orderSn);
        request.setWithCasualStation(true);
        Object[] result = new Object[1];
        TimeShareModel.getInstance().returnCar(request, TimeShareSession.<TimeShareReturnResponse>into(result));
        await(result);
    }

    /** The main screen with the permissions it asks for granted and the device at lat,lng. */
    public static MainActivity openMap(String latLng) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO);
        System.setProperty("amap.location", latLng);
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        AppRunner.runUntilNextScreen(4000);
        return main;
    }

    /** Taps the map marker of the station with this id and lets its card load. */
    public static void tapStation(MainActivity main, int stationId) throws InterruptedException {
        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        Marker station = null;
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getObject() instanceof NetworkInfo && ((NetworkInfo) marker.getObject()).getId() == stationId) {
                station = marker;
            }
        }
        assertNotNull("station " + stationId + " has a marker on the map", station);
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
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(dialog) && dialog.isShowing()) {
                found = cls.cast(dialog);
            }
        }
        return found;
    }

    private static <T> ModelCallBack<T> into(final Object[] result) {
        return new ModelCallBack<T>() {
            @Override
            public void success(T data) {
                result[0] = data == null ? "" : data;
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                result[0] = new AssertionError(errorCode + " " + errorMsg);
            }
        };
    }

    private static Object await(Object[] result) {
        for (int i = 0; i < 100 && result[0] == null; i++) {
            try {
                AppRunner.runUntilNextScreen(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("the backend answered", result[0]);
        if (result[0] instanceof AssertionError) {
            throw (AssertionError) result[0];
        }
        return result[0];
    }
}

/*
 * Robolectric tests that drive the legacy time-share screens against the backend stub, from
 * reserving a car through using it, returning it and paying from the wallet, plus two edge cases.
 * Each test signs a phone in and marks its check status as passed (1) before touching order
 * screens. Screens are started from the Intent that the previous screen fired, which
 * AppRunner.runUntilNextScreen returns (null when no screen follows). freeCar must run before
 * network(stationId), because it is what sets the shared stationId.
 */
package com.melveren.yongche.ui.usecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.melveren.yongche.AppRunner.call;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.model.CommonModel;
import com.melveren.yongche.model.CoordModel;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.request.SubscribeCarOrderReq;
import com.melveren.yongche.model.response.SubscribeCarOrderWrapper;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.request.Get_info_by_caridRequest;
import com.melveren.yongche.model.request.TimeShareNearStationRequest;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.model.response.CoordInfo;
import com.melveren.yongche.model.response.StationCars;
import com.melveren.yongche.ui.common.NetworkDetailActivity;
import com.melveren.yongche.webview.MyWalletWebviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * Job 16 (legacy time-share, usecar.*): reserve a car, use it with the PIN, finish at the network
 * and pay the fee from the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {
    /**
     * Set by freeCar to the station that held the free car, so the reserve screen's network
     * matches where that car stands; stale until freeCar runs.
     */
    private static int stationId;

    @BeforeClass
    public static void backend() {
        // Called once before any test; the tests then reach the stub's hooks (check status, clock,
        // balance) through the same method.
        AppRunner.backend();
    }

    @Test
    public void reserveUseReturnAndPayFromWallet() throws Exception {
        String phone = "13777130071";
        AppRunner.signIn(phone);
        AppRunner.backend().setCheckStatus(phone, 1);
        Intent subscribe = new Intent();
        CarInfo car = freeCar();
        // The cast makes Java pick the Parcelable overload of putExtra.
        subscribe.putExtra(SubscribeActivity.PARAM_CAR_INFO, (Parcelable) car);
        subscribe.putExtra(SubscribeActivity.PARAM_COORD_INFO, network(stationId));
        SubscribeActivity screen = AppRunner.start(SubscribeActivity.class, subscribe);
        assertTrue(AppRunner.visibleTexts(screen).contains(car.getCarNumber()));

        screen.findViewById(R.id.tv_confirm_subscribe).performClick();
        // The confirm click must open UseCarActivity; the next Intent is captured so that screen
        // can be started by hand.
        Intent next = AppRunner.runUntilNextScreen(2000);
        assertEquals(UseCarActivity.class.getName(), next.getComponent().getClassName());
        UseCarActivity use = AppRunner.start(UseCarActivity.class, next);
        AppRunner.runUntilNextScreen(2000);
        assertTrue("the reservation is shown", AppRunner.visibleTexts(use).contains(car.getCarNumber()));

        use.findViewById(R.id.circle_progress_view).performClick();
        // The PIN dialog opened by the progress circle has its first EditText filled with
        // "123456", which should switch the screen to the in-use state.
        AppRunner.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).get(0).setText("123456");
        AppRunner.runUntilNextScreen(2000);
        assertTrue("the car is in use", AppRunner.visibleTexts(use).toString().contains("已用车"));

        use.findViewById(R.id.over_use_car).performClick();
        next = AppRunner.runUntilNextScreen(2000);
        assertEquals(ReturnCarRemindActivity.class.getName(), next.getComponent().getClassName());
        AppRunner.start(ReturnCarRemindActivity.class, next).findViewById(R.id.tv_next_step).performClick();
        next = AppRunner.runUntilNextScreen(500);
        // Moving the server clock forward 20 minutes before the pay screen loads gives the order
        // minutes to charge for, so the fee checked on the last line is above zero.
        AppRunner.backend().advanceMinutes(20);
        OrderPayActivity pay = AppRunner.start(OrderPayActivity.class, next);
        AppRunner.runUntilNextScreen(1500);
        // Kept as displayed text, e.g. "4.60元", to compare with the balance drop after paying.
        String fee = ((TextView) pay.findViewById(R.id.tv_charges)).getText().toString();
        // a coupon below its minimum amount (满100) is refused on the coupon list
        pay.findViewById(R.id.rl_coupons_layout).performClick();
        UseCouponsActivity coupons = AppRunner.start(UseCouponsActivity.class, AppRunner.runUntilNextScreen(500));
        AppRunner.runUntilNextScreen(1000);
        RecyclerView list = coupons.findViewById(R.id.recycler);
        // Only rows currently laid out are children of the RecyclerView, so the 满100 coupon must
        // be among the visible rows for the click to happen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_coupon_name);
            if (name.getText().toString().contains("满100")) list.getChildAt(i).performClick();
        }
        assertEquals("该订单不可用此优惠券", ShadowToast.getTextOfLatestToast());

        // Read before submitting so the wallet deduction can be measured afterwards.
        double before = AppRunner.backend().balance(phone);
        pay.findViewById(R.id.tv_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next = AppRunner.runUntilNextScreen(1500);
        assertEquals(MyWalletWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pay.isFinishing());
        // The balance drop formatted the same way must equal the shown fee; e.g. 50.00 before and
        // 45.40 after gives "4.60元". Locale.CHINA keeps the decimal point a dot.
        assertEquals(fee, String.format(Locale.CHINA, "%.2f元", before - AppRunner.backend().balance(phone)));
        assertTrue("a fee for the minutes used", before - AppRunner.backend().balance(phone) > 0);
    }

    /** The use-car screen's return network, left at once on the first visit: its guide shows over no screen. */
    @Test
    public void returnNetworkGuideNotShownOnceLeft() throws Exception {
        // Network 101 opened with the right-menu type, as the use-car screen opens its return
        // network.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkDetailActivity.class)
                .putExtra(NetworkDetailActivity.INTENT_NETWORK_ID, 101)
                .putExtra(NetworkDetailActivity.INTENT_TYPE, NetworkDetailActivity.TYPE_SHOW_RIGHT_MENU);
        ActivityController<NetworkDetailActivity> detail = AppRunner.launch(NetworkDetailActivity.class, intent);
        // Leaving straight after launch means the guide's popup has no window left to attach to.
        AppRunner.leave(detail);
        AppRunner.runUntilNextScreen(2000);
        // No popup window may have been shown by the application after the screen has gone.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /**
     * A return network picked with its route (1290 s) gets the estimate for 22 minutes; a user who has cancelled the
     * day's reservations (subscribeNumber) is told that none is left, and no order is made.
     */
    @Test
    public void estimateByRouteTimeAndReservationsUsedUp() throws Exception {
        String phone = "13777130072";
        AppRunner.signIn(phone);
        AppRunner.backend().setCheckStatus(phone, 1);
        CarInfo car = freeCar();
        SubscribeCarOrderReq booking = new SubscribeCarOrderReq();
        booking.setCar_id(car.getCarId());
        // Three reservations are made and cancelled at once, so the day's count is used up before
        // the screen is opened.
        for (int i = 0; i < 3; i++) {
            SubscribeCarOrderWrapper booked = (SubscribeCarOrderWrapper) call(cb -> OrderModel.getInstance().subscribeCarOrder(booking, cb));
            call(cb -> OrderModel.getInstance().cancelSubscribe(booked.getSubscribeOrderInfo().getId(), cb));
        }
        Intent subscribe = new Intent().putExtra(SubscribeActivity.PARAM_CAR_INFO, (Parcelable) car)
                .putExtra(SubscribeActivity.PARAM_COORD_INFO, network(stationId));
        SubscribeActivity screen = AppRunner.start(SubscribeActivity.class, subscribe);
        // Stands in for the route picker's answer: network 101, 18700 as distance and 1290 s as
        // duration.
        Intent route = new Intent().putExtra("network_info", network(101)).putExtra("distance", 18700f).putExtra("duration", 1290L);
        // Delivered straight through onActivityResult with request code 111, as the picker's
        // result would arrive.
        screen.onActivityResult(111, android.app.Activity.RESULT_OK, route);
        AppRunner.runUntilNextScreen(1000);
        // 1290 s is 21.5 minutes, which the screen charges as 22; at 0.50 per minute the label
        // would read "¥11.00".
        assertEquals(String.format(Locale.CHINA, "¥%.2f", 22 * Double.parseDouble(car.getOn_minute_money())),
                ((TextView) screen.findViewById(R.id.tv_about_cost)).getText().toString());

        screen.findViewById(R.id.tv_confirm_subscribe).performClick();
        // A null Intent shows that confirming opened no further screen, so no order went through.
        assertNull(AppRunner.runUntilNextScreen(1500));
        assertTrue(AppRunner.visibleTexts(screen).contains("您今日的预定次数已用完，暂不可用车"));
    }

    /** A free car, as the map finds one ("use a car now": the nearest station with cars), in the legacy CarInfo form. */
    private static CarInfo freeCar() throws Exception {
        // A fixed point near which the stub's nearest-station lookup finds a station with cars,
        // casual stations included.
        TimeShareNearStationRequest near = new TimeShareNearStationRequest();
        near.setLatitude(39.996);
        near.setLongitude(116.48);
        near.setWithCasualStation(true);
        StationCars station = (StationCars) call(cb -> TimeShareModel.getInstance().nearHavaCarStation(near, cb));
        // Must be stored before network(stationId) is built by the caller.
        stationId = station.getId();
        Get_info_by_caridRequest request = new Get_info_by_caridRequest();
        // The first car of that station is taken as the free car.
        request.setCar_id(station.getCars().get(0).getCarId());
        // Turned into the legacy CarInfo form that SubscribeActivity expects as PARAM_CAR_INFO.
        return (CarInfo) call(cb -> CommonModel.getInstance().getInfoByCarId(request, cb));
    }

    /**
     * Fetches a network's CoordInfo by id, used both for the reservation's station and the picked
     * return network 101.
     */
    private static CoordInfo network(int id) throws Exception {
        return (CoordInfo) call(cb -> CoordModel.getInstance().getNetworkInfo(id, cb));
    }
}

/*
 * Checks the order list reached from the side bar. Through the model classes, each test first
 * creates orders for a signed-in, checked user. Then the order screen is opened and its tabs are
 * switched. The first test checks that each tab's first row opens the right detail screen with the
 * right order number. The other two make more orders than one page holds, pull the list up for the
 * next page, and check that every order can be reached and appears once. Shared helpers open a
 * tab, submit a short-rent order, fake the pull gesture and click the first row.
 */
package com.melveren.yongche.ui.order;

import static com.melveren.yongche.AppRunner.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.request.SLCancelReasonReq;
import com.melveren.yongche.model.request.SLRentConfirmOrderRequest;
import com.melveren.yongche.model.request.StartChargeRequest;
import com.melveren.yongche.model.request.StopChargeRequest;
import com.melveren.yongche.model.response.ResponseStartCharge;
import com.melveren.yongche.model.response.SLRentPayInfo;
import com.melveren.yongche.ui.charging.ChargeOrderDetailActivity;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.slrent.SLRentOrderDetailActivity;
import com.melveren.yongche.ui.timeshare.TimeShareOrderDetailActivity;
import com.melveren.yongche.ui.timeshare.TimeShareSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.backend.BackendStub;

/** Job 10: the side bar's order list shows the user's time-share, SL-rent and charging orders, each opening its own screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    /**
     * The first test's user. The same number is used for sign-in and for the backend's check
     * status, which must be set before any order is made.
     */
    private static final String PHONE = "13700001010";

    @BeforeClass
    public static void backend() {
        // Calls AppRunner.backend() once before the tests, so every test signs in against the same
        // stub.
        AppRunner.backend();
    }

    @Test
    public void tabsListOrdersAndOpenTheirDetails() throws Exception {
        BackendStub backend = AppRunner.backend();
        AppRunner.signIn(PHONE);
        backend.setCheckStatus(PHONE, 1);

        String tsOrderSn = TimeShareSession.book("CAR2002", 201);

        StartChargeRequest start = new StartChargeRequest();
        start.setSn("P40101");
        // A charging order is made by starting and then stopping a charge on pile P40101. The
        // order number comes from the start response.
        ResponseStartCharge charge = (ResponseStartCharge) call(cb -> ChargingPileModel.getInstance().startCharge(start, cb));
        StopChargeRequest stop = new StopChargeRequest();
        stop.setOrderSn(charge.getOrderSn());
        call(cb -> ChargingPileModel.getInstance().stopCharge(stop, cb));

        SLRentPayInfo slOrder = submitRentOrder();

        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        AppRunner.runUntilNextScreen(1500);
        main.findViewById(R.id.tv_order).performClick();
        Intent list = AppRunner.runUntilNextScreen(500);
        assertEquals(OrderActivity.class.getName(), list.getComponent().getClassName());
        OrderActivity activity = AppRunner.start(OrderActivity.class, list);
        AppRunner.runUntilNextScreen(1000);
        // The time-share tab is the one shown first. Its first row must be the booking made above.
        assertTrue(AppRunner.visibleTexts(activity).toString(), AppRunner.visibleTexts(activity).contains("订单号：" + tsOrderSn));
        Intent next = clickFirstRow(activity);
        assertEquals(TimeShareOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tsOrderSn, next.getStringExtra("orderSn"));

        activity.findViewById(R.id.tv_changshi).performClick();
        AppRunner.runUntilNextScreen(1000);
        assertTrue(AppRunner.visibleTexts(activity).toString(), AppRunner.visibleTexts(activity).contains("望京SOHO网点"));
        next = clickFirstRow(activity);
        assertEquals(SLRentOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(slOrder.getOrderSn(), next.getStringExtra("order_sn"));

        activity.findViewById(R.id.tv_chongdian).performClick();
        AppRunner.runUntilNextScreen(1000);
        // The charging tab shows the order as finished, because it was stopped before the screen
        // opened.
        assertTrue(AppRunner.visibleTexts(activity).toString(), AppRunner.visibleTexts(activity).contains("已完成"));
        next = clickFirstRow(activity);
        assertEquals(ChargeOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(charge.getOrderSn(), next.getStringExtra("orderSn"));
        ChargeOrderDetailActivity detail = AppRunner.start(ChargeOrderDetailActivity.class, next);
        AppRunner.runUntilNextScreen(1000);
        // The stop reason on the detail screen is the one a user-made stop produces.
        assertTrue(AppRunner.visibleTexts(detail).contains("用户主动停止"));
    }

    /** A user with 11 charging orders sees the first page of 10 and reaches the 11th by pulling the list up. */
    @Test
    public void pullingUpTheChargingListReachesThe11thOrder() throws Exception {
        AppRunner.signIn("13700001011");
        AppRunner.backend().setCheckStatus("13700001011", 1);
        String first = null;
        // Makes 11 orders, one more than a page of 10. Only the first order number is kept, in
        // first.
        for (int i = 0; i < 11; i++) {
            StartChargeRequest start = new StartChargeRequest();
            start.setSn("P40101");
            String sn = ((ResponseStartCharge) call(cb -> ChargingPileModel.getInstance().startCharge(start, cb))).getOrderSn();
            StopChargeRequest stop = new StopChargeRequest();
            stop.setOrderSn(sn);
            call(cb -> ChargingPileModel.getInstance().stopCharge(stop, cb));
            first = first == null ? sn : first;
        }
        RecyclerView list = openAndPullUp(R.id.tv_chongdian, ChargingFragment.TAG, 10);
        // After the pull the list holds all 11, so the second page added exactly one row.
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollToPosition(10);
        AppRunner.runUntilNextScreen(200);
        // The row is scrolled into view first, because findViewHolderForAdapterPosition returns a
        // holder only for laid-out rows.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        // The row at index 10 opens the earliest order, so the list is sorted newest first.
        assertEquals(first, AppRunner.runUntilNextScreen(500).getStringExtra("orderSn"));
    }

    /** A user with 25 short-rent orders sees the newest 20, pulls the list up for the other 5: each order shows once. */
    @Test
    public void pullingUpTheRentListShowsEachOrderOnce() throws Exception {
        AppRunner.signIn("13700001012");
        AppRunner.backend().setCheckStatus("13700001012", 1);
        List<String> made = new ArrayList<>();
        // 25 orders span two pages: 20 on the first and 5 on the next. Each booking is cancelled
        // right after it is made.
        for (int i = 0; i < 25; i++) {
            String sn = submitRentOrder().getOrderSn();
            SLCancelReasonReq cancel = new SLCancelReasonReq();
            cancel.setOrderSn(sn);
            call(cb -> SLRentModel.getInstance().doCancelRentOrder(cancel, cb));
            made.add(sn);
        }
        RecyclerView list = openAndPullUp(R.id.tv_changshi, SLRentFragment.TAG, 20);

        List<String> opened = new ArrayList<>();
        // Clicks every row by position, so each one opens exactly one order number.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRunner.runUntilNextScreen(100);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            opened.add(AppRunner.runUntilNextScreen(500).getStringExtra("order_sn"));
        }
        // Both lists are sorted, so only the sets are compared and not the display order. A
        // duplicated or missing order makes the lists differ.
        Collections.sort(made);
        Collections.sort(opened);
        assertEquals("the rows open each order once", made, opened);
    }

    /** Opens the order tab, checks its first page holds pageSize rows and pulls the list up for more. */
    private static RecyclerView openAndPullUp(int tab, String fragmentTag, int pageSize) throws InterruptedException {
        // Starts a fresh OrderActivity with an empty intent rather than going through the side
        // bar.
        OrderActivity activity = AppRunner.start(OrderActivity.class, new Intent());
        activity.findViewById(tab).performClick();
        AppRunner.runUntilNextScreen(1000);
        // The tab's page is found by its fragment tag, and its list and refresh layout are taken
        // from that page's view.
        View page = activity.getSupportFragmentManager().findFragmentByTag(fragmentTag).getView();
        RecyclerView list = page.findViewById(R.id.recycler);
        assertEquals(pageSize, list.getAdapter().getItemCount());
        // Scrolls to the last row of the first page, so the pull-up happens at the list's end,
        // where loading more applies.
        list.scrollToPosition(pageSize - 1);
        AppRunner.runUntilNextScreen(200);
        pullUp(page.findViewById(R.id.refresh));
        AppRunner.runUntilNextScreen(1000);
        return list;
    }

    /** Books a short rent at station BJ0201, from an hour from now for two days. */
    private static SLRentPayInfo submitRentOrder() throws InterruptedException {
        // The take and return stations are the same. The remaining fields are fixed, so every
        // order built here is alike.
        SLRentConfirmOrderRequest sl = new SLRentConfirmOrderRequest();
        sl.setCarGenreId(2);
        sl.setTakeStationSn("BJ0201");
        sl.setReturnStationSn("BJ0201");
        // Times are epoch milliseconds as strings. The start is 3,600,000 ms after now, which is
        // one hour. The end is 2 × 86,400,000 ms after now, which is 48 hours. So the rent runs 47
        // hours from its start.
        sl.setRentStartTime(String.valueOf(System.currentTimeMillis() + 3_600_000L));
        sl.setRentEndTime(String.valueOf(System.currentTimeMillis() + 2 * 86_400_000L));
        return (SLRentPayInfo) call(cb -> SLRentModel.getInstance().submitOrder(sl, cb));
    }

    /** Drags the list's bottom edge up, as a finger pulls it for more. */
    private static void pullUp(View refresh) {
        // All four events share one down time, t. Their event times step by 50 ms: t, t+50, t+100
        // and t+150.
        long t = SystemClock.uptimeMillis();
        // The finger starts 5 px above the bottom edge. For a refresh view 800 px tall, the y
        // values are 795, 695, 545 and 545.
        float bottom = refresh.getHeight() - 5;
        // The finger moves up by 100 px, then by another 150 px, and is lifted where it stopped,
        // 250 px above the start.
        float[] ys = {bottom, bottom - 100, bottom - 250, bottom - 250};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // All events are at x = 100 and sent straight to the refresh view, not to the window.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 100, ys[i], 0));
        }
    }

    /** Clicks the first row of the list shown now; returns the screen it starts. */
    private static Intent clickFirstRow(OrderActivity activity) throws InterruptedException {
        // Clicks the first row in every visible fragment. If no fragment is visible, nothing is
        // clicked and the null check below fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                RecyclerView list = f.getView().findViewById(R.id.recycler);
                list.getChildAt(0).performClick();
            }
        }
        Intent next = AppRunner.runUntilNextScreen(500);
        assertNotNull("a row opens its order", next);
        return next;
    }
}

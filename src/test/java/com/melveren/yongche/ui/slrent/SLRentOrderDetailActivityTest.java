/*
 * Tests the SL rent order detail screen on a booking made straight through SLRentModel rather than
 * the booking screens. paidBooking signs in a renter, submits and pays the station-102 short rent,
 * and opens the detail page for its order number. One test cancels that booking through the
 * confirm dialog and the reason screen, then checks the status, the hidden actions and the
 * refunded wallet. The other counts threads named baseRentMarker to check that the supplies map
 * starts one and ends it once left.
 */
package com.melveren.yongche.ui.slrent;

import static com.melveren.yongche.AppRunner.call;
import static com.melveren.yongche.ui.slrent.SLRentSteps.dialog;
import static com.melveren.yongche.ui.slrent.SLRentSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.response.SLRentPayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stub.backend.BackendStub;

/** Job 8, cancel: a paid booking is cancelled from its detail page with a reason, and the wallet gets the money back. */
@RunWith(RobolectricTestRunner.class)
public class SLRentOrderDetailActivityTest {

    /** A short rent at station 102 booked and paid from a wallet of 1000; its detail page, loaded. */
    private static SLRentOrderDetailActivity paidBooking(String phone) throws Exception {
        BackendStub backend = SLRentSteps.renter(phone);
        backend.setBalance(phone, 1000);
        // call turns the callback into a return value; the pay info carries the order number that
        // pay and the detail screen need.
        String orderSn = ((SLRentPayInfo) call(cb -> SLRentModel.getInstance().submitOrder(SLRentSteps.shortRentAt102(), cb))).getOrderSn();
        call(cb -> SLRentModel.getInstance().pay(orderSn, cb));
        // shortRentAt102 is three days at 189, so the wallet goes from 1000 to 433.
        assertEquals(1000 - 567, backend.balance(phone), 0.001);

        SLRentOrderDetailActivity detail = AppRunner.start(SLRentOrderDetailActivity.class, new Intent().putExtra("order_sn", orderSn));
        AppRunner.runUntilNextScreen(1000);
        return detail;
    }

    @Test
    public void cancelPaidBookingRefundsWallet() throws Exception {
        String phone = "13700000804";
        SLRentOrderDetailActivity detail = paidBooking(phone);
        BackendStub backend = AppRunner.backend();
        assertTrue(AppRunner.visibleTexts(detail).contains("开始用车"));
        assertFalse("a booking offers no return", detail.findViewById(R.id.rentBarRight).isShown());
        detail.findViewById(R.id.subscribeBarLeftMenu).performClick();
        AppRunner.runUntilNextScreen(1000);
        assertTrue(AppRunner.visibleTexts(detail).contains("取消后已付567.00元将退回钱包"));
        // The negative button is the one that goes on with the cancellation and opens the reason
        // screen.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent toReasons = AppRunner.runUntilNextScreen(500);
        SLCancelReasonActivity reasons = next(toReasons, SLCancelReasonActivity.class);

        LinearLayout firstReason = (LinearLayout) ((LinearLayout) reasons.findViewById(R.id.ll_item)).getChildAt(0);
        assertEquals("行程有变", ((TextView) firstReason.findViewById(R.id.tv_reason)).getText().toString());
        ((RadioButton) firstReason.getChildAt(1)).performClick();
        reasons.findViewById(R.id.btn_cancel).performClick();
        AppRunner.runUntilNextScreen(1000);
        assertTrue("the reason page closes", reasons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reasons).getResultCode());

        // Robolectric does not hand the reason screen's result back, so RESULT_OK is delivered to
        // the detail page with the intent that opened the reasons.
        shadowOf(detail).receiveResult(toReasons, Activity.RESULT_OK, null);
        AppRunner.runUntilNextScreen(1000);
        List<String> texts = AppRunner.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("已取消"));
        assertFalse("a cancelled order offers no action", texts.contains("开始用车") || detail.findViewById(R.id.subscribeBarLeftMenu).isShown());
        // The 567 paid is back: the balance returns to 1000.
        assertEquals(1000, backend.balance(phone), 0.001);
    }

    @Test
    public void suppliesMapEndsItsMarkerThreadWhenLeft() throws Exception {
        SLRentOrderDetailActivity detail = paidBooking("13700000805");
        detail.findViewById(R.id.materielLayout).performClick();
        Intent toSupplies = AppRunner.runUntilNextScreen(500);
        // Counted only once the supplies intent exists, so threads started on the detail page are
        // already in the baseline.
        long before = markerThreads();
        assertEquals(SLRentSuppliesActivity.class.getName(), toSupplies.getComponent().getClassName());
        ActivityController<SLRentSuppliesActivity> supplies = AppRunner.launch(SLRentSuppliesActivity.class, toSupplies);
        assertEquals(before + 1, markerThreads());
        AppRunner.leave(supplies);
        // Gives the marker thread time to end after the screen is left.
        Thread.sleep(200);
        assertEquals(before, markerThreads());
    }

    private static long markerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("baseRentMarker")).count();
    }
}

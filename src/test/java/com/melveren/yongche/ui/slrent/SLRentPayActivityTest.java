/*
 * Drives the rent pay screen against the backend stub on its two failing paths: a wallet payment
 * the balance cannot cover, and the Alipay and WeChat channels, which reach their SDKs but cannot
 * finish here. Each test books a fresh order through the model in payScreen, which stores its
 * number in orderSn. payWith then taps a channel and the pay button. payStatus reads the order
 * back from the backend to show it is still unpaid. The @After method cancels the order in orderSn
 * so station 102's rent car is free for the next rent test.
 */
package com.melveren.yongche.ui.slrent;

import static com.melveren.yongche.AppRunner.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.request.SLCancelReasonReq;
import com.melveren.yongche.model.response.SLRentOrderInfo;
import com.melveren.yongche.model.response.SLRentPayInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendStub;

/** What the rent payment rests on: a wallet too low for the amount, and a third-party payment, leave the order unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SLRentPayActivityTest {

    /**
     * Set by payScreen and read by payStatus and cancelOrder, so every test must call payScreen
     * before either of them runs.
     */
    private String orderSn;

    /** A booked, unpaid short rent (567 yuan) on the pay screen, as the confirm screen leaves it. */
    private SLRentPayActivity payScreen(String phone) throws Exception {
        SLRentSteps.renter(phone);
        // The 567 yuan are the three days of shortRentAt102 at 189 yuan a day: 3 x 189 = 567.
        orderSn = ((SLRentPayInfo) call(cb -> SLRentModel.getInstance().submitOrder(SLRentSteps.shortRentAt102(), cb))).getOrderSn();
        // The order_sn extra hands the screen the order the model call above has just booked.
        Intent intent = new Intent().putExtra("order_sn", orderSn);
        SLRentPayActivity pay = AppRunner.start(SLRentPayActivity.class, intent);
        AppRunner.runUntilNextScreen(1000);
        return pay;
    }

    /**
     * The channel is the child index in payContainer; the tests use 0 for the wallet, 1 for WeChat
     * and 2 for Alipay, as their toasts and requests show.
     */
    private static void payWith(SLRentPayActivity pay, int channel) {
        ((LinearLayout) pay.findViewById(R.id.payContainer)).getChildAt(channel).performClick();
        pay.findViewById(R.id.tvPay).performClick();
    }

    private String payStatus() throws Exception {
        return ((SLRentOrderInfo) call(cb -> SLRentModel.getInstance().orderDetail(orderSn, cb))).getPayStatus();
    }

    /**
     * Runs after every test, whether it passed or failed, so the booked order never keeps the
     * shared car.
     */
    @After
    public void cancelOrder() throws Exception {
        SLCancelReasonReq cancel = new SLCancelReasonReq();
        cancel.setOrderSn(orderSn);
        cancel.setReasonCode("PLAN_CHANGED");
        call(cb -> SLRentModel.getInstance().doCancelRentOrder(cancel, cb));
    }

    @Test
    public void walletTooLowShowsWhyAndChargesNothing() throws Exception {
        String phone = "13700000802";
        SLRentPayActivity pay = payScreen(phone);
        // The user starts with 200 in the backend stub, below the 567 yuan due, which is what
        // makes the wallet payment fail.
        assertEquals(200, AppRunner.backend().balance(phone), 0.001);

        payWith(pay, 0);
        // The wallet asks for a confirmation first; only its positive button sends the payment.
        SLRentSteps.dialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull("the pay screen stays", AppRunner.runUntilNextScreen(1500));

        assertEquals("钱包余额不足", ShadowToast.getTextOfLatestToast());
        // The balance is unchanged and the order is still UNPAY_DEPOSIT, so nothing was charged
        // for the refused payment.
        assertEquals(200, AppRunner.backend().balance(phone), 0.001);
        assertEquals("UNPAY_DEPOSIT", payStatus());
    }

    @Test
    public void alipayAndWeChatReachTheSdksAndLeaveOrderUnpaid() throws Exception {
        BackendStub backend = AppRunner.backend();
        SLRentPayActivity pay = payScreen("13700000803");
        // the SDK turns a payment within 3 s of the device's start down as a repeat; the simulated clock starts there
        AppRunner.runUntilNextScreen(3000);

        payWith(pay, 2);
        assertNull("the pay screen stays", AppRunner.runUntilNextScreen(5000));
        // the Alipay SDK's answer when its gateway can't be reached (no Alipay app, no route out here)
        assertEquals("系统繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The sign request reaching the backend stub shows the app got as far as handing the
        // payment to the Alipay SDK.
        assertTrue("the app asked for the Alipay sign", backend.requests().contains("POST v26/sl-rent/third-pay-init"));

        // WeChat is tried on the same screen, which works only because the Alipay failure left the
        // pay screen up.
        payWith(pay, 1);
        assertNull("the pay screen stays", AppRunner.runUntilNextScreen(1500));
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals("UNPAY_DEPOSIT", payStatus());
    }
}

/*
 * Covers the classic long rent of a network's car genre, through its screens and the backend stub.
 * bookAndPayDeposit books and pays the deposit from the wallet. It then moves the stub's clock to
 * hand the car over, renews from the order list, and comments after the rent ends.
 * blockedRenewalOffersTheDepositPage books through the models, crosses the end of the month
 * between loading the list and tapping 续用, and rewinds the clock in a finally block.
 * depositPayAsksForTheSign only checks the request the pay screen sends. SLRentSteps supplies the
 * renter, the dialog, the rent tab and the check on which screen starts.
 */
package com.melveren.yongche.ui.longrent;

import static com.melveren.yongche.AppRunner.call;
import static com.melveren.yongche.ui.slrent.SLRentSteps.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.model.CarModel;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.UserMoneyModel;
import com.melveren.yongche.model.request.Get_network_car_genre_listRequest;
import com.melveren.yongche.model.request.LongRentSubscribeRequest;
import com.melveren.yongche.model.request.Submit_longrent_subscribeRequest;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.ResponseLongRentSubscribe;
import com.melveren.yongche.ui.myinfo.LongRentOrderFragment;
import com.melveren.yongche.ui.myinfo.MyOrderActivity;
import com.melveren.yongche.ui.order.LongRentOrderDetailsActivity;
import com.melveren.yongche.ui.slrent.OldLongRentActivity;
import com.melveren.yongche.ui.slrent.SLRentSteps;
import com.melveren.yongche.webview.MyWalletWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.BackendStub;

/**
 * Job 17 (legacy): the classic long-rent booking of a station's car genre, its deposit paid from the wallet; the car
 * handed over, the rent renewed from the order list, and the order commented once the rent has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class LongRentOrderYuyueActivityTest {

    @Test
    public void bookAndPayDeposit() throws Exception {
        String phone = "13700001701";
        // Each test gets the stub from SLRentSteps.renter for its own phone number.
        BackendStub backend = SLRentSteps.renter(phone);
        Get_network_car_genre_listRequest genres = new Get_network_car_genre_listRequest();
        genres.network_id = 102;
        // The genre list is fetched through CarModel and handed to the booking screen as JSON in
        // the "bean" extra.
        Object list = call(cb -> CarModel.getInstance().getLongOrderCarGenreList(genres, cb));
        Intent intent = new Intent().putExtra("network_id", 102).putExtra("network_name", "光谷广场网点")
                .putExtra("bean", JSON.toJSONString(list));
        // 5000 covers the 2000.00 deposit the screen shows, leaving the 3000 asserted below.
        backend.setBalance(phone, 5000);
        LongRentOrderYuyueActivity booking = AppRunner.start(LongRentOrderYuyueActivity.class, intent);
        AppRunner.runUntilNextScreen(500);
        assertTrue(AppRunner.visibleTexts(booking).contains("确定支付2000.00元订金"));

        // lin1 opens the wallet payment confirmation, whose positive button pays.
        booking.findViewById(R.id.lin1).performClick();
        AppRunner.runUntilNextScreen(1000);
        assertTrue(AppRunner.visibleTexts(booking).contains("确定后，将从您的钱包充值余额中扣除2000.00元"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.runUntilNextScreen(1000);

        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(booking.isFinishing());
        // 5000 minus the 2000.00 deposit; the 0.001 delta allows for rounding in the stub's
        // double.
        assertEquals(3000, backend.balance(phone), 0.001);

        // The rent tab offers the running classic long rent, which opens on its own screen.
        SLRentSteps.openRentTab().getView().findViewById(R.id.tvSLRentCurrentOrder).performClick();
        assertEquals(OldLongRentActivity.class.getName(), AppRunner.runUntilNextScreen(500).getComponent().getClassName());

        // the next day, the take date, the network hands the car over: the long tab of the order list offers renewal
        backend.advanceMinutes(24 * 60);
        MyOrderActivity orders = AppRunner.start(MyOrderActivity.class, new Intent());
        ((ViewPager) orders.findViewById(R.id.vp)).setCurrentItem(1);
        AppRunner.runUntilNextScreen(1000);
        longOrderRow(orders).performClick();
        LongRentOrderDetailsActivity detail = SLRentSteps.next(AppRunner.runUntilNextScreen(500), LongRentOrderDetailsActivity.class);
        assertTrue(AppRunner.visibleTexts(detail).contains("续用"));
        // The status view carries 续用 and opens the renewal screen.
        detail.findViewById(R.id.status).performClick();
        LongReRentOrderActivity renew = SLRentSteps.next(AppRunner.runUntilNextScreen(500), LongReRentOrderActivity.class);
        AppRunner.runUntilNextScreen(1500);
        // The rent shown before paying, which is later compared with what the wallet lost.
        String rent = ((TextView) renew.findViewById(R.id.payMoney)).getText().toString();
        // The balance is reset to 5000 so the amount paid can be read as 5000 minus the new
        // balance.
        backend.setBalance(phone, 5000);
        renew.findViewById(R.id.pay).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.runUntilNextScreen(1000);
        assertTrue(renew.isFinishing());
        // For example, a rent of 1500.00 leaves 3500 in the wallet, and the text shown must be
        // "1500.00元".
        assertEquals(String.format("%.2f元", 5000 - backend.balance(phone)), rent);

        // two months on the rent has ended and the network has the car back: the order can be commented
        backend.advanceMinutes(61 * 24 * 60);
        orders = AppRunner.start(MyOrderActivity.class, new Intent());
        ((ViewPager) orders.findViewById(R.id.vp)).setCurrentItem(1);
        AppRunner.runUntilNextScreen(1000);
        assertTrue(AppRunner.visibleTexts(orders).contains("去评价"));
        longOrderRow(orders).findViewById(R.id.tv_order_status).performClick();
        LongRentOrderCommentActivity comment = SLRentSteps.next(AppRunner.runUntilNextScreen(500), LongRentOrderCommentActivity.class);
        ((ViewGroup) comment.findViewById(R.id.order_star)).getChildAt(4).performClick();
        comment.findViewById(R.id.submit).performClick();
        AppRunner.runUntilNextScreen(1000);
        assertTrue(comment.isFinishing());
    }

    /**
     * The order list is opened a minute before the month's rent ends and 续用 tapped a minute after: renewal is
     * blocked, and the bottom bar's 去交纳 opens the wallet's deposit page.
     */
    @Test
    public void blockedRenewalOffersTheDepositPage() throws Exception {
        String phone = "13700001703";
        BackendStub backend = SLRentSteps.renter(phone);
        backend.setBalance(phone, 5000);
        Submit_longrent_subscribeRequest booking = new Submit_longrent_subscribeRequest();
        booking.setNetwork_id(102);
        booking.setCar_genre_id("3");
        // Booked through OrderModel rather than the screen; the response gives the subscription id
        // and deposit amount that the payment needs.
        ResponseLongRentSubscribe booked = (ResponseLongRentSubscribe) call(cb -> OrderModel.getInstance().submitLongrentSubscribe(booking, cb));
        payDepositFromWallet(booked.subscribe_id, booked.longrent_subscribe_deposit);

        LongReRentOrderActivity renew;
        // 30 days are 43200 minutes. One minute less loads the list just before the month ends,
        // while 续用 is still offered.
        backend.advanceMinutes(30 * 24 * 60 - 1);
        try {
            MyOrderActivity orders = AppRunner.start(MyOrderActivity.class, new Intent());
            ((ViewPager) orders.findViewById(R.id.vp)).setCurrentItem(1);
            AppRunner.runUntilNextScreen(1000);
            TextView renewal = longOrderRow(orders).findViewById(R.id.tv_order_status);
            assertEquals("续用", renewal.getText().toString());
            // Two more minutes put the tap one minute past the end, after the list was loaded.
            backend.advanceMinutes(2);
            renewal.performClick();
            renew = SLRentSteps.next(AppRunner.runUntilNextScreen(500), LongReRentOrderActivity.class);
        } finally {
            // back to the device's date, by which the other tests here book
            backend.advanceMinutes(-(30 * 24 * 60 + 1));
        }
        // The renewal screen still opens, showing the refusal together with 去交纳.
        assertTrue(AppRunner.visibleTexts(renew).toString(), AppRunner.visibleTexts(renew).containsAll(Arrays.asList("订单已结束，不能续租", "去交纳")));

        renew.findViewById(R.id.go).performClick();
        Intent deposit = AppRunner.runUntilNextScreen(500);
        assertNotNull("去交纳 opens the wallet's deposit page", deposit);
        assertEquals(MyWalletWebviewActivity.class.getName(), deposit.getComponent().getClassName());
        // The url must name the depositRent page.
        assertTrue(deposit.getStringExtra("url"), deposit.getStringExtra("url").contains("depositRent"));
    }

    /** Pays a booking's deposit from the wallet, as the booking screen does; fails unless the backend takes it. */
    private static void payDepositFromWallet(String subscribeId, String amount) throws InterruptedException {
        // The same request the booking screen sends: the subscription id and the amount, both as
        // strings.
        LongRentSubscribeRequest pay = new LongRentSubscribeRequest();
        pay.setSubscribe_id(subscribeId);
        pay.setAmount(amount);
        AtomicReference<DataResp<String>> answer = new AtomicReference<>();
        // answer::set stores the response from the callback. The loop below runs pending work in
        // rounds of runUntilNextScreen(100), up to 50 of them, until the response arrives.
        UserMoneyModel.getInstance().longRentOrderSubscribePay(pay, answer::set);
        for (int i = 0; i < 50 && answer.get() == null; i++) {
            AppRunner.runUntilNextScreen(100);
        }
        // Error code 0 means the stub accepted the payment.
        assertEquals("deposit paid", 0, answer.get().getErrCode());
    }

    /** The first row of the order list's long tab. */
    private static View longOrderRow(MyOrderActivity orders) {
        // The long tab is found among the activity's fragments by type.
        for (Fragment page : orders.getSupportFragmentManager().getFragments()) {
            if (page instanceof LongRentOrderFragment) {
                ListView rows = (ListView) page.getView().findViewById(R.id.xListView);
                // getChildAt counts header views too, so the index getHeaderViewsCount() gives the
                // first order row; the result is null when that row does not exist.
                return rows.getChildAt(rows.getHeaderViewsCount());
            }
        }
        // Reached when no LongRentOrderFragment is attached.
        throw new AssertionError("no long tab");
    }

    /** The deposit pay screen as the older booking screen opens it: the subscription's id goes to the Alipay sign. */
    @Test
    public void depositPayAsksForTheSign() throws Exception {
        BackendStub backend = SLRentSteps.renter("13700001702");
        Submit_longrent_subscribeRequest booking = new Submit_longrent_subscribeRequest();
        booking.setNetwork_id(102);
        booking.setCar_genre_id("3");
        ResponseLongRentSubscribe booked = (ResponseLongRentSubscribe) call(cb -> OrderModel.getInstance().submitLongrentSubscribe(booking, cb));
        // The pay screen reads the order id and deposit from these extras, taken from the booking
        // response.
        Intent intent = new Intent().putExtra("order_id", booked.subscribe_id).putExtra("longRentMoney", booked.longrent_subscribe_deposit);
        AppRunner.start(LongRentOrderPayActivity.class, intent).findViewById(R.id.pay).performClick();
        AppRunner.runUntilNextScreen(1000);
        // The stub records requests as method and path; after pay is tapped, the sign request must
        // be among them.
        assertTrue(backend.requests().contains("POST v26/long-order/get-longrent-subscribe-pay-sign"));
    }
}

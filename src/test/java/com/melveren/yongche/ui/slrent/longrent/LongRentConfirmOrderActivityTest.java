/*
 * Runs the long rent path end to end in one test. It goes rent tab, long tab, car genre list,
 * confirm screen, wallet payment and order detail, then the renewal screen and a second wallet
 * payment. After each payment the money is checked twice, on screen and as the backend stub's
 * balance. The car is marked in use directly through the model, and the test checks that the
 * detail screen shows 租赁中 before it opens the renewal. At the end the car is returned through the
 * model so station 102's one rent car is free again.
 */
package com.melveren.yongche.ui.slrent.longrent;

import static com.melveren.yongche.AppRunner.call;
import static com.melveren.yongche.ui.slrent.SLRentSteps.dialog;
import static com.melveren.yongche.ui.slrent.SLRentSteps.next;
import static com.melveren.yongche.ui.slrent.SLRentSteps.payFromWallet;
import static com.melveren.yongche.ui.slrent.SLRentSteps.turnPicker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.request.SLRentReturnRequest;
import com.melveren.yongche.model.request.SLRentStartRequest;
import com.melveren.yongche.ui.slrent.SLRentFragment;
import com.melveren.yongche.ui.slrent.SLRentOrderDetailActivity;
import com.melveren.yongche.ui.slrent.SLRentPayActivity;
import com.melveren.yongche.ui.slrent.SLRentSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.backend.BackendStub;

/**
 * Job 9, long rent in the rent tab: choose the period and the car genre, confirm, pay from the wallet; while the
 * car is in use, renew for a longer period and pay that too.
 */
@RunWith(RobolectricTestRunner.class)
public class LongRentConfirmOrderActivityTest {

    @Test
    public void bookPayAndRenew() throws Exception {
        String phone = "13700000901";
        BackendStub backend = SLRentSteps.renter(phone);
        // 20000 covers both payments, 4170 + 8340 = 12510, so the wallet never refuses one.
        backend.setBalance(phone, 20000);

        SLRentFragment tab = SLRentSteps.openRentTab();
        // After the switch, the long tab must show 30, the day count that the prices below are
        // based on.
        tab.getView().findViewById(R.id.sLRentTabLong).performClick();
        AppRunner.runUntilNextScreen(500);
        assertTrue(AppRunner.visibleTexts(tab.getActivity()).contains("30"));
        tab.getView().findViewById(R.id.tvSelectCar).performClick();
        // The genre list is served by the backend stub; its first row is the genre the prices
        // below expect.
        LongSelectCarGenreActivity genres = next(AppRunner.runUntilNextScreen(2000), LongSelectCarGenreActivity.class);
        ((RecyclerView) genres.findViewById(R.id.recycler)).getChildAt(0).performClick();

        // 30 days of the 比亚迪e5 at the long-rent price of 139 yuan a day.
        LongRentConfirmOrderActivity confirm = next(AppRunner.runUntilNextScreen(1000), LongRentConfirmOrderActivity.class);
        List<String> texts = AppRunner.visibleTexts(confirm);
        // 30 x 139 = 4170, shown with two decimals.
        assertTrue(texts.toString(), texts.contains("比亚迪e5・5座") && texts.contains("4170.00"));
        confirm.findViewById(R.id.tvSubmit).performClick();
        SLRentPayActivity pay = next(AppRunner.runUntilNextScreen(2000), SLRentPayActivity.class);
        payFromWallet(pay);
        SLRentOrderDetailActivity detail = next(AppRunner.runUntilNextScreen(2000), SLRentOrderDetailActivity.class);
        // The balance is a double, so it is compared with a delta of 0.001.
        assertEquals(20000 - 4170, backend.balance(phone), 0.001);
        // The order number is read off the detail screen's label by removing the 订单号: prefix; the
        // model calls below need it.
        String orderSn = ((android.widget.TextView) detail.findViewById(R.id.tvMenuLeftBottom)).getText().toString().replace("订单号:", "");

        // The car is taken (the request the photo check screen sends), then the order is renewed for 60 days.
        SLRentStartRequest start = new SLRentStartRequest();
        start.setOrderSn(orderSn);
        start.setLeftFront("left.jpg");
        start.setRightFront("right.jpg");
        start.setCenterBack("back.jpg");
        call(cb -> SLRentModel.getInstance().startUsing(start, cb));
        // The detail screen is started again with its own intent so it loads the order after the
        // status changed on the backend.
        detail = AppRunner.start(SLRentOrderDetailActivity.class, detail.getIntent());
        AppRunner.runUntilNextScreen(1000);
        assertTrue(AppRunner.visibleTexts(detail).contains("租赁中"));
        detail.findViewById(R.id.rentBarLeft).performClick();
        LongRentAgainActivity renew = next(AppRunner.runUntilNextScreen(1000), LongRentAgainActivity.class);
        assertTrue(AppRunner.visibleTexts(renew).contains("30天"));
        renew.findViewById(R.id.selectRentDays).performClick();
        // Index 1 of the only picker column is 60 days, twice the 30 the screen showed before.
        turnPicker(0, 1);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.runUntilNextScreen(1000);
        texts = AppRunner.visibleTexts(renew);
        // 60 x 139 = 8340: the renewal is priced at the same daily rate as the booking.
        assertTrue(texts.toString(), texts.contains("60天") && texts.contains("8340.00"));
        renew.findViewById(R.id.tvSubmit).performClick();
        pay = next(AppRunner.runUntilNextScreen(1500), SLRentPayActivity.class);
        payFromWallet(pay);
        detail = next(AppRunner.runUntilNextScreen(2000), SLRentOrderDetailActivity.class);
        assertEquals(20000 - 4170 - 8340, backend.balance(phone), 0.001);
        // 4170 + 8340 = 12510, the two payments together as the detail screen totals them.
        assertTrue(AppRunner.visibleTexts(detail).contains("12510.00"));

        // Give the car back for the other rent tests.
        SLRentReturnRequest giveBack = new SLRentReturnRequest();
        giveBack.setOrderSn(orderSn);
        // The car is returned through the model rather than the screens, so later rent tests find
        // it at the station.
        call(cb -> SLRentModel.getInstance().returnCar(giveBack, cb));
    }
}

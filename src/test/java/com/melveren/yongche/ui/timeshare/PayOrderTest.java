/*
 * Takes one time-share order from booking to comment. The booking, unlock and return go through
 * the model calls the screens use, with the backend stub's clock moved 30 minutes between unlock
 * and return. Everything after that runs on the order detail screen. The test reads the fee on the
 * detail and fee screens, pays through the pay panel and checks that the wallet lost exactly that
 * fee. It then leaves a four-star comment and reads it back. The @BeforeClass method calls
 * AppRunner.backend() once before any test signs in.
 */
package com.melveren.yongche.ui.timeshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.widgets.InputCommentDialog;
import com.melveren.yongche.widgets.ShowCommentDialog;
import com.melveren.yongche.widgets.XLHRatingBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 6: a returned order shows its fee (minutes x the car's minute price), is paid from the wallet, and is
 * commented on.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    @Test
    public void returnedOrderShowsFeeAndIsPaidFromWallet() throws Exception {
        String phone = "13700000006";
        AppRunner.signIn(phone);
        AppRunner.backend().setCheckStatus(phone, 1);
        // The balance is read before the ride, so the final check is made against it rather than
        // against a fixed starting value.
        double balance = AppRunner.backend().balance(phone);
        String orderSn = TimeShareSession.book("CAR1005", 103);
        TimeShareSession.unlock("CAR1005");
        // Moves the backend stub's clock, not the device's, so the ride lasts 30 minutes as the
        // server counts it.
        AppRunner.backend().advanceMinutes(30);
        TimeShareSession.returnCar(orderSn);

        // 30 minutes on the server clock plus the started minute of the ride itself, at 0.29 yuan a minute (eQ1).
        TimeShareOrderDetailActivity detail = TimeShareSession.openOrder(orderSn);
        List<String> texts = AppRunner.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("待支付"));
        assertTrue(texts.toString(), texts.contains("0小时31分钟"));
        // 31 x 0.29 = 8.99.
        assertTrue("31 x 0.29: " + texts, texts.contains("8.99"));

        // tap idles the main looper after the click, so the screen change the click causes is
        // already queued when the wait below runs.
        TimeShareSession.tap(detail.findViewById(R.id.tvPriceInfo));
        Intent next = AppRunner.runUntilNextScreen(1000);
        assertEquals(FeeDetailActivity.class.getName(), next.getComponent().getClassName());
        // startNext starts the intent the detail screen sent, so the fee screen gets the order
        // through the same extras.
        Activity fee = TimeShareSession.startNext(next);
        AppRunner.runUntilNextScreen(1500);
        texts = AppRunner.visibleTexts(fee);
        assertTrue(texts.toString(), texts.contains("费用明细") && texts.contains("时长费") && texts.contains("8.99"));

        // This first tap only opens the pay panel showing the amount; the tap on tvPayNow sends
        // the payment.
        TimeShareSession.tap(detail.findViewById(R.id.tvPay));
        assertTrue(AppRunner.visibleTexts(detail).toString(), AppRunner.visibleTexts(detail).contains("待支付 8.99元"));
        TimeShareSession.tap(detail.findViewById(R.id.tvPayNow));
        AppRunner.runUntilNextScreen(2000);
        assertTrue(AppRunner.visibleTexts(detail).toString(), AppRunner.visibleTexts(detail).contains("已完成"));
        // The wallet lost exactly the 8.99 shown, within 0.001.
        assertEquals(balance - 8.99, AppRunner.backend().balance(phone), 0.001);

        // Comment on the finished order (four stars and a text); the next tap shows that comment.
        TimeShareSession.tap(detail.findViewById(R.id.comment));
        InputCommentDialog input = TimeShareSession.shownDialog(InputCommentDialog.class);
        // Child 3 of the rating bar is the fourth star, which gives the four stars
        // getCountSelected reads back below.
        TimeShareSession.tap(((ViewGroup) AppRunner.views(input.getWindow().getDecorView(), XLHRatingBar.class).get(0)).getChildAt(3));
        AppRunner.views(input.getWindow().getDecorView(), EditText.class).get(0).setText("车很干净");
        TimeShareSession.tap(input.getButton(AlertDialog.BUTTON_POSITIVE));
        AppRunner.runUntilNextScreen(1500);
        TimeShareSession.tap(detail.findViewById(R.id.comment));
        AppRunner.runUntilNextScreen(1500);
        ShowCommentDialog shown = TimeShareSession.shownDialog(ShowCommentDialog.class);
        // Four stars in the shown dialog means the rating sent through the input dialog came back
        // from the backend.
        assertEquals(4, AppRunner.views(shown.getWindow().getDecorView(), XLHRatingBar.class).get(0).getCountSelected());
        assertTrue(AppRunner.visibleTexts(detail).toString(), AppRunner.visibleTexts(detail).contains("车很干净"));
    }
}

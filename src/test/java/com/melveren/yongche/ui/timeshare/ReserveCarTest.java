/*
 * Covers reservation from the map in three cases. A checked user reserves at station 102 through
 * the station card and its preview dialog. An unchecked user is sent to identity authorisation. A
 * booked order is cancelled with a reason. openMap sets amap.location and the @After clears it, so
 * no later test starts at this position. Each test signs in with its own phone number; the first
 * test shows that a user with an open order cannot book again.
 */
package com.melveren.yongche.ui.timeshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.ui.authority.NewIdentityAuthorizeActivity;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.TimeShareSubscribeDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 4: reserve a time-share car from the station card, and cancel a reservation. */
@RunWith(RobolectricTestRunner.class)
public class ReserveCarTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    @After
    public void noLocation() {
        // System properties last for the whole JVM run, so clearing this keeps the position from
        // reaching later tests' screens.
        System.clearProperty("amap.location");
    }

    @Test
    public void reserveFromStationCardOpensSubscribedOrder() throws Exception {
        AppRunner.signIn("13700000003");
        AppRunner.backend().setCheckStatus("13700000003", 1);
        // The device is placed before the map starts, so station 102's marker is there for
        // tapStation to find.
        MainActivity main = TimeShareSession.openMap("30.506,114.398");
        TimeShareSession.tapStation(main, 102);
        StationCardFragment card = (StationCardFragment) main.getSupportFragmentManager().findFragmentByTag("StationCardFragment");
        TimeShareSession.tap(card.getView().findViewById(R.id.sameWithTake));
        TimeShareSession.tap(card.getView().findViewById(R.id.tvSubscribe));
        // The preview is a dialog, not a screen, so the wait's result is ignored and the dialog is
        // looked up below.
        AppRunner.runUntilNextScreen(2000);

        TimeShareSubscribeDialog dialog = TimeShareSession.shownDialog(TimeShareSubscribeDialog.class);
        assertNotNull("the reservation preview is shown", dialog);
        TimeShareSession.tap(dialog.findViewById(R.id.tvSubscribe));
        // Confirming in the preview sends the booking; the new order shows up as the detail screen
        // being started.
        Intent next = AppRunner.runUntilNextScreen(3000);
        assertEquals(TimeShareOrderDetailActivity.class.getName(), next.getComponent().getClassName());

        Activity detail = TimeShareSession.startNext(next);
        AppRunner.runUntilNextScreen(2000);
        List<String> texts = AppRunner.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("预定中"));
        // The backend stub picks the car, and this check pins which of station 102's cars the
        // booking got.
        assertTrue("the car with the most charge: " + texts, texts.contains("鄂A·D1003"));
        assertTrue(texts.toString(), texts.contains("取车网点：光谷广场网点"));

        // A second booking while this order runs is refused (603005).
        TimeShareSession.tap(card.getView().findViewById(R.id.tvSubscribe));
        AppRunner.runUntilNextScreen(2000);
        TimeShareSession.tap(TimeShareSession.shownDialog(TimeShareSubscribeDialog.class).findViewById(R.id.tvSubscribe));
        // A null wait shows that no detail screen was started; the refusal text is then found
        // among the main screen's visible texts.
        assertNull("no second order is opened", AppRunner.runUntilNextScreen(2000));
        assertTrue(AppRunner.visibleTexts(main).contains("您当前有未完成的订单"));
    }

    /** A user without identity check is refused (100101) and sent to the identity authorisation. */
    @Test
    public void uncheckedUserIsSentToAuthorisation() throws Exception {
        // No setCheckStatus call here: the user keeps the status the stub starts with, and the
        // refusal this test expects depends on that.
        AppRunner.signIn("13700000008");
        MainActivity main = TimeShareSession.openMap("30.6465,114.307");
        TimeShareSession.tapStation(main, 101);
        StationCardFragment card = (StationCardFragment) main.getSupportFragmentManager().findFragmentByTag("StationCardFragment");
        TimeShareSession.tap(card.getView().findViewById(R.id.sameWithTake));
        TimeShareSession.tap(card.getView().findViewById(R.id.tvSubscribe));
        AppRunner.runUntilNextScreen(2000);
        TimeShareSession.tap(TimeShareSession.shownDialog(TimeShareSubscribeDialog.class).findViewById(R.id.tvSubscribe));
        assertNull("no order is opened", AppRunner.runUntilNextScreen(2000));

        CommonDialog refused = TimeShareSession.shownDialog(CommonDialog.class);
        // The refusal dialog's positive button must read 去认证, and tapping it must start the
        // identity authorisation screen.
        assertEquals("去认证", refused.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        TimeShareSession.tap(refused.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent next = AppRunner.runUntilNextScreen(1000);
        assertEquals(NewIdentityAuthorizeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cancelReservationWithAReason() throws Exception {
        String phone = "13700000004";
        AppRunner.signIn(phone);
        AppRunner.backend().setCheckStatus(phone, 1);
        // The booking goes through the model directly; only the cancel is done through the
        // screens.
        String orderSn = TimeShareSession.book("CAR1001", 101);
        TimeShareOrderDetailActivity detail = TimeShareSession.openOrder(orderSn);

        // The cancel screen's intent is kept in next so the cancel result can be handed back
        // against it below.
        TimeShareSession.tap(detail.findViewById(R.id.tvMenuRight));
        Intent next = AppRunner.runUntilNextScreen(1000);
        Activity cancel = TimeShareSession.startNext(next);
        AppRunner.runUntilNextScreen(2000);
        RecyclerView reasons = cancel.findViewById(R.id.rv_reasons);
        // The first reason row is picked and a description is typed; the description is checked on
        // the cancelled order at the end.
        TimeShareSession.tap(reasons.getChildAt(0));
        ((EditText) cancel.findViewById(R.id.et_desc)).setText("行程有变");
        TimeShareSession.tap(cancel.findViewById(R.id.btn_cancel));
        AppRunner.runUntilNextScreen(2000);
        assertEquals("本次预定已取消", ShadowToast.getTextOfLatestToast());
        // The cancel screen finishes itself once the cancel has gone through.
        assertTrue(cancel.isFinishing());

        // The cancel screen's result code and intent are handed to the detail screen by hand,
        // matched to the intent that started it, as the system would do on finish.
        shadowOf(detail).receiveResult(next, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
        // On that result the detail screen goes back to the main screen.
        next = AppRunner.runUntilNextScreen(1000);
        assertEquals("back to the map", MainActivity.class.getName(), next.getComponent().getClassName());
        // A fresh detail screen loads the order from the backend stub, so the check reads what was
        // stored.
        Activity again = TimeShareSession.openOrder(orderSn);
        assertTrue(AppRunner.visibleTexts(again).toString(), AppRunner.visibleTexts(again).contains("已取消"));
        assertTrue("the user's cancel shows its description", AppRunner.visibleTexts(again).contains("行程有变"));
    }
}

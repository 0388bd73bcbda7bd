/*
 * Tests the time-share use of a car under Robolectric. reserve signs in a new number with a passed
 * identity check and books a car at a station through TimeShareSession; openDoors, the lock button
 * and startReturn then act on the order detail screen. Results of the return check and the
 * abnormal return screen are handed back to the detail screen by hand, since Robolectric does not
 * deliver them. Two tests start UnlockCarActivity with an order that carries only the car id, and
 * check whether its success screen follows. The location fix is a JVM system property, so it is
 * cleared after every test.
 */
package com.melveren.yongche.ui.timeshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.model.response.StandardOrderInfo;
import com.melveren.yongche.ui.usecar.UnlockCarActivity;
import com.melveren.yongche.ui.usecar.UnlockSuccessActivity;
import com.melveren.yongche.widgets.CommonDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.Serializable;

import java.util.List;

/** Job 5: open the reserved car, lock it while in use, and return it through the return check. */
@RunWith(RobolectricTestRunner.class)
public class UseAndReturnCarTest {

    /**
     * Set once for the class; every test signs in a different number on it.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /**
     * returnOutsideTheAreaGoesToAbnormalReturn sets a fix far from the stations; without clearing
     * it, the next test in the same JVM would start there.
     */
    @After
    public void noLocation() {
        System.clearProperty("amap.location");
    }

    @Test
    public void unlockLockAndReturn() throws Exception {
        String orderSn = reserve("13700000005", "CAR1004", 102);
        TimeShareOrderDetailActivity detail = TimeShareSession.openOrder(orderSn);
        openDoors(detail);
        List<String> texts = AppRunner.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("用车中"));
        assertTrue(texts.toString(), texts.contains("鄂A·D1004"));

        TimeShareSession.tap(detail.findViewById(R.id.lock));
        AppRunner.runUntilNextScreen(1500);
        assertTrue(AppRunner.visibleTexts(detail).toString(), AppRunner.visibleTexts(detail).contains("锁门成功"));
        // The lock result dialog is closed first; the order is then reopened so that its state
        // comes fresh from the backend.
        TimeShareSession.tap(TimeShareSession.shownDialog(CommonDialog.class).getButton(AlertDialog.BUTTON_POSITIVE));
        detail = TimeShareSession.openOrder(orderSn);
        assertTrue("locked doors leave the order in use", AppRunner.visibleTexts(detail).contains("用车中"));

        Activity check = startReturn(detail);
        // tvSkip ends the check without photos, leaving a result on the check screen that is
        // forwarded next.
        TimeShareSession.tap(check.findViewById(R.id.tvSkip));
        // check.getIntent() is the intent that started the check, used as the request being
        // answered.
        shadowOf(detail).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        AppRunner.runUntilNextScreen(3000);
        texts = AppRunner.visibleTexts(detail);
        assertTrue("returned, now to pay: " + texts, texts.contains("待支付"));
    }

    /**
     * The car stands outside every return area: the return is refused (3003) and the order stays
     * in use; the abnormal return with two photos then ends the use.
     */
    @Test
    public void returnOutsideTheAreaGoesToAbnormalReturn() throws Exception {
        String orderSn = reserve("13700000007", "CAR1001", 101);
        TimeShareOrderDetailActivity detail = TimeShareSession.openOrder(orderSn);
        openDoors(detail);
        // Car and phone both move to 30.55,114.30, outside every return area, so the backend
        // refuses the return.
        AppRunner.backend().moveCar("CAR1001", 30.55, 114.30);
        System.setProperty("amap.location", "30.55,114.30");

        Activity check = startReturn(detail);
        TimeShareSession.tap(check.findViewById(R.id.tvSkip));
        shadowOf(detail).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        AppRunner.runUntilNextScreen(2000);
        CommonDialog refused = TimeShareSession.shownDialog(CommonDialog.class);
        List<String> texts = AppRunner.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("车辆需还至网点区域内\n若已停进网点内，可进行异常还车"));
        assertTrue(texts.toString(), texts.contains("用车中"));

        // The negative button of the refusal dialog leads to the abnormal return screen.
        TimeShareSession.tap(refused.getButton(AlertDialog.BUTTON_NEGATIVE));
        Intent next = AppRunner.runUntilNextScreen(1000);
        Activity abnormal = TimeShareSession.startNext(next);
        takePhoto(abnormal, R.id.iv_1);
        takePhoto(abnormal, R.id.iv_2);
        TimeShareSession.tap(abnormal.findViewById(R.id.tv_submit));
        TimeShareSession.tap(TimeShareSession.shownDialog(CommonDialog.class).getButton(AlertDialog.BUTTON_POSITIVE));
        AppRunner.runUntilNextScreen(3000);
        assertEquals("提交成功，计费已暂停", ShadowToast.getTextOfLatestToast());

        // The abnormal screen's result goes back under next, the intent that opened it.
        shadowOf(detail).receiveResult(next, shadowOf(abnormal).getResultCode(), shadowOf(abnormal).getResultIntent());
        AppRunner.runUntilNextScreen(2000);
        assertTrue(AppRunner.visibleTexts(detail).toString(), AppRunner.visibleTexts(detail).contains("待支付"));
    }

    /** The unlock screen, given the order, opens its car's doors and then shows success. */
    @Test
    public void unlockScreenOpensTheOrdersCar() throws Exception {
        Intent intent = unlockIntent("13700000009", "CAR1002", 101);
        AppRunner.start(UnlockCarActivity.class, intent);
        // Waits up to 6000 ms, since the unlock screen shows its progress before the success
        // screen starts.
        Intent next = AppRunner.runUntilNextScreen(6000);
        assertEquals(UnlockSuccessActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Back on the unlock screen while the progress runs: the person has left, no result screen follows. */
    @Test
    public void backDuringUnlockOpensNoResultScreen() throws Exception {
        Intent intent = unlockIntent("13700000011", "CAR1003", 102);
        // Built with Robolectric directly and set up, so the controller can later be destroyed by
        // AppRunner.leave.
        ActivityController<UnlockCarActivity> unlock = Robolectric.buildActivity(UnlockCarActivity.class, intent).setup();
        TimeShareSession.tap(unlock.get().findViewById(R.id.back));
        assertTrue(unlock.get().isFinishing());
        // the system takes the finished screen down
        AppRunner.leave(unlock);
        // Runs as long as the successful unlock test waits, so a late success screen would have
        // had time to start.
        assertNull("no result screen after back", AppRunner.runUntilNextScreen(6000));
    }

    /** A tap on the photo slot opens the camera; the camera writes its picture and reports OK. */
    private static void takePhoto(Activity activity, int slot) throws Exception {
        TimeShareSession.tap(activity.findViewById(slot));
        // getNextStartedActivity takes the camera intent from Robolectric's record without running
        // the looper, unlike SLRentSteps.takePhoto.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is created at the path the screen passed in EXTRA_OUTPUT before OK is reported.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            file.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The unlock screen's intent for the order the new user reserves on that car. */
    private static Intent unlockIntent(String phone, String carSn, int stationId) throws InterruptedException {
        reserve(phone, carSn, stationId);
        StandardOrderInfo order = new StandardOrderInfo();
        order.setCarId(carSn);
        Intent intent = new Intent();
        // The unlock screen gets the order as the Serializable extra bean, with the car id as its
        // only field set here.
        intent.putExtra("bean", (Serializable) order);
        return intent;
    }

    private static String reserve(String phone, String carSn, int stationId) throws InterruptedException {
        AppRunner.signIn(phone);
        // Check status 1 marks the identity check as passed, as in SLRentSteps.renter.
        AppRunner.backend().setCheckStatus(phone, 1);
        return TimeShareSession.book(carSn, stationId);
    }

    /** "开门用车" on the reserved order, then the success dialog's button. */
    private static void openDoors(TimeShareOrderDetailActivity detail) throws InterruptedException {
        TimeShareSession.tap(detail.findViewById(R.id.tvUnlock));
        // runUntilNextScreen lets the unlock reply arrive before the dialog and the text are read;
        // the second run lets the dialog close.
        AppRunner.runUntilNextScreen(1500);
        CommonDialog opened = TimeShareSession.shownDialog(CommonDialog.class);
        assertTrue(AppRunner.visibleTexts(detail).toString(), AppRunner.visibleTexts(detail).contains("开门成功"));
        TimeShareSession.tap(opened.getButton(AlertDialog.BUTTON_POSITIVE));
        AppRunner.runUntilNextScreen(1500);
    }

    /** "还车": the pre-check asks for the return photos; the check screen is started. */
    private static Activity startReturn(TimeShareOrderDetailActivity detail) throws Exception {
        TimeShareSession.tap(detail.findViewById(R.id.tvReturnCar));
        Intent next = AppRunner.runUntilNextScreen(1500);
        assertEquals(ReturnCheckActivity.class.getName(), next.getComponent().getClassName());
        Activity check = TimeShareSession.startNext(next);
        AppRunner.runUntilNextScreen(1000);
        return check;
    }
}

package com.melveren.yongche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.receiver.JpushReceiver;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.main.SideBarFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * Job 14, enterprise mode: an invited user accepts the company's invitation, sees the company and its cars in the
 * enterprise tab, takes one with the PIN, and quits the company.
 */
@RunWith(RobolectricTestRunner.class)
public class BigCustomerActivityTest {

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    /** The enterprise cases each take the seeded invitation and car, so each starts from the seed data. */
    @Before
    public void seedData() {
        AppRunner.backend().reset();
    }

    @Test
    public void invitedUserJoinsUsesACompanyCarAndQuits() throws Exception {
        AppRunner.signIn("13900000001"); // invited by the seeded company
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        AppRunner.runUntilNextScreen(1500);
        BigCustomerActivity company = joinAndTakeCompanyCar(main);
        assertTrue(AppRunner.visibleTexts(main).toString(), AppRunner.visibleTexts(main).contains("京B·D2001")
                && main.findViewById(R.id.tv_open_door) != null && main.findViewById(R.id.tv_open_door).isShown());
        main.findViewById(R.id.tv_open_door).performClick();
        AppRunner.runUntilNextScreen(1000);
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());

        company.findViewById(R.id.tuichu).performClick();
        AppRunner.runUntilNextScreen(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        AppRunner.runUntilNextScreen(1500);
        assertTrue(company.isFinishing());
        assertEquals(0, MainAppcation.getInstance().getCurrentUser().getIsBigCustomerUser());
    }

    @Test
    public void removedFromCompanyPushWithNobodySignedInIsHandled() throws Exception {
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        AppRunner.runUntilNextScreen(1000);
        assertNull("nobody signed in", MainAppcation.getInstance().getCurrentUser());
        ShadowLog.clear();
        // the push SDK delivers "removed from the enterprise" (3002) as a custom message
        new JpushReceiver().onReceive(main, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":3002}"));
        AppRunner.runUntilNextScreen(500);
        // EventBus catches and logs what MainActivity's handler throws (it was a NullPointerException on the missing user)
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertFalse(item.msg, item.msg.startsWith("Could not dispatch event"));
        }
    }

    @Test
    public void companyCarCardKeepsItsOrderWhenMainScreenIsRecreated() throws Exception {
        AppRunner.signIn("13900000001");
        ActivityController<MainActivity> screen = AppRunner.launch(MainActivity.class, new Intent());
        AppRunner.runUntilNextScreen(1500);
        joinAndTakeCompanyCar(screen.get());
        // The system recreates the main screen; the pager's card comes back through its no-argument constructor.
        screen.recreate();
        MainActivity main = screen.get();
        AppRunner.runUntilNextScreen(1500);
        main.findViewById(R.id.tv_change_company).performClick(); // back to the enterprise tab
        AppRunner.runUntilNextScreen(1500);
        assertTrue(AppRunner.visibleTexts(main).toString(), AppRunner.visibleTexts(main).contains("京B·D2001"));
        main.findViewById(R.id.tv_open_door).performClick();
        AppRunner.runUntilNextScreen(1000);
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast()); // the order was lost: "订单不存在"
    }

    /**
     * The invited user accepts the invitation, switches to the enterprise tab and takes 京B·D2001 with the PIN;
     * returns the enterprise screen.
     */
    private static BigCustomerActivity joinAndTakeCompanyCar(MainActivity main) throws InterruptedException {
        // The side bar's own call that opens the enterprise screen with the invitation (nothing on screen calls it with true).
        ((SideBarFragment) main.getSupportFragmentManager().findFragmentById(R.id.left_drawer)).loadBigCustomerInfo(true);
        Intent next = AppRunner.runUntilNextScreen(1000);
        assertNotNull(next);
        assertEquals(BigCustomerActivity.class.getName(), next.getComponent().getClassName());
        BigCustomerActivity company = AppRunner.start(BigCustomerActivity.class, next);
        AppRunner.runUntilNextScreen(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.runUntilNextScreen(1500);
        List<String> texts = AppRunner.visibleTexts(company);
        assertTrue(texts.toString(), texts.contains("示例科技有限公司") && texts.contains("BC9001"));
        assertEquals(1, MainAppcation.getInstance().getCurrentUser().getIsBigCustomerUser());

        main.findViewById(R.id.tv_change_company).performClick();
        AppRunner.runUntilNextScreen(1500);
        assertTrue(AppRunner.visibleTexts(main).contains("京B·D2001"));
        useCar(main, "京B·D2001");
        AppRunner.runUntilNextScreen(300);
        Dialog pin = ShadowDialog.getLatestDialog();
        AppRunner.views(pin.getWindow().getDecorView(), EditText.class).get(0).setText("123456");
        AppRunner.runUntilNextScreen(1500);
        return company;
    }

    /** Clicks "立即用车" on the card of the car with this plate. */
    private static void useCar(MainActivity main, String plate) {
        for (Fragment card : main.getSupportFragmentManager().getFragments()) {
            View view = card.getView();
            TextView number = view == null ? null : (TextView) view.findViewById(R.id.tv_car_number);
            if (number != null && plate.equals(number.getText().toString())) {
                view.findViewById(R.id.tv_use_car).performClick();
                return;
            }
        }
        throw new AssertionError("no card for " + plate);
    }
}

/*
 * Runs the enterprise-mode journey in one Robolectric test against the backend that
 * AppRunner.backend sets up once for the class. An invited number signs in and the main screen
 * starts. The side bar's enterprise load then opens BigCustomerActivity, where the invitation
 * dialog is accepted. The test then takes a company car with the PIN in the main screen and goes
 * back to the still-open company screen to quit. Every action is followed by
 * AppRunner.runUntilNextScreen, which lets queued work and backend replies run for up to the given
 * milliseconds and returns the intent of a screen started meanwhile, or null.
 */
package com.melveren.yongche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.main.SideBarFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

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

    @Test
    public void invitedUserJoinsUsesACompanyCarAndQuits() throws Exception {
        AppRunner.signIn("13900000001"); // invited by the seeded company
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        // The wait lets the main screen finish its first loads, so the side bar fragment exists
        // and has its user before it is called.
        AppRunner.runUntilNextScreen(1500);
        // The side bar's own call that opens the enterprise screen with the invitation (nothing on screen calls it with true).
        ((SideBarFragment) main.getSupportFragmentManager().findFragmentById(R.id.left_drawer)).loadBigCustomerInfo(true);
        // The intent is only captured here; AppRunner.start below opens the activity with this
        // same intent so its extras reach the enterprise screen.
        Intent next = AppRunner.runUntilNextScreen(1000);
        assertNotNull(next);
        assertEquals(BigCustomerActivity.class.getName(), next.getComponent().getClassName());
        BigCustomerActivity company = AppRunner.start(BigCustomerActivity.class, next);
        // The short wait lets the invitation dialog show; its positive button is the acceptance.
        AppRunner.runUntilNextScreen(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.runUntilNextScreen(1500);
        List<String> texts = AppRunner.visibleTexts(company);
        // Passing texts.toString() as the message prints everything visible when either expected
        // text is missing.
        assertTrue(texts.toString(), texts.contains("示例科技有限公司") && texts.contains("BC9001"));
        // Accepting must update the cached current user, not just the screen, so the flag is read
        // from MainAppcation.
        assertEquals(1, MainAppcation.getInstance().getCurrentUser().getIsBigCustomerUser());

        // The company tab switch is on the main screen, while the company activity stays open
        // underneath for the quit step.
        main.findViewById(R.id.tv_change_company).performClick();
        AppRunner.runUntilNextScreen(1500);
        assertTrue(AppRunner.visibleTexts(main).contains("京B·D2001"));
        useCar(main, "京B·D2001");
        AppRunner.runUntilNextScreen(300);
        // No button is pressed after the six digits are typed, so the car is taken by the text
        // entry alone.
        Dialog pin = ShadowDialog.getLatestDialog();
        AppRunner.views(pin.getWindow().getDecorView(), EditText.class).get(0).setText("123456");
        AppRunner.runUntilNextScreen(1500);
        // The open-door control exists only once the car is in use, so it is checked for both
        // presence and visibility.
        assertTrue(AppRunner.visibleTexts(main).toString(), AppRunner.visibleTexts(main).contains("京B·D2001")
                && main.findViewById(R.id.tv_open_door) != null && main.findViewById(R.id.tv_open_door).isShown());
        main.findViewById(R.id.tv_open_door).performClick();
        AppRunner.runUntilNextScreen(1000);
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());

        // Quitting is started from the company screen and confirmed with the dialog's right
        // button; success finishes that screen and clears the user flag.
        company.findViewById(R.id.tuichu).performClick();
        AppRunner.runUntilNextScreen(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        AppRunner.runUntilNextScreen(1500);
        assertTrue(company.isFinishing());
        assertEquals(0, MainAppcation.getInstance().getCurrentUser().getIsBigCustomerUser());
    }

    /** Clicks "立即用车" on the card of the car with this plate. */
    private static void useCar(MainActivity main, String plate) {
        // Every fragment the main screen's manager holds is searched; those without a view or
        // without a plate view are skipped, and the first exact plate match is clicked.
        for (Fragment card : main.getSupportFragmentManager().getFragments()) {
            View view = card.getView();
            TextView number = view == null ? null : (TextView) view.findViewById(R.id.tv_car_number);
            if (number != null && plate.equals(number.getText().toString())) {
                view.findViewById(R.id.tv_use_car).performClick();
                return;
            }
        }
        // Reaching here means no card showed the plate, which fails the test with the plate in the
        // message.
        throw new AssertionError("no card for " + plate);
    }
}

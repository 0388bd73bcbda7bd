/*
 * Drives a phone-number change through the real screens against the backend stub.
 * CheckPhoneActivity takes the old number's middle digits and passes the number on.
 * ResetPhoneActivity then requests an SMS code for the new number and binds it. Both tests sign in
 * first. The second test starts ResetPhoneActivity directly, with the "phone" extra that the first
 * test shows CheckPhoneActivity passing. AppRunner.runUntilNextScreen lets pending work run and
 * returns the intent of any screen started in that time, or null.
 */
package com.melveren.yongche.ui.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendStub;

/** Job 12, change phone: confirm the middle digits of the old number, then bind a new one with its SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ResetPhoneActivityTest {

    /**
     * Set once per class from AppRunner.backend(); the tests read SMS codes and tokens from it by
     * phone number.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void backend() {
        backend = AppRunner.backend();
    }

    @Test
    public void checkOldNumberThenBindNewOne() throws Exception {
        String oldPhone = "13700000041";
        String newPhone = "13700000042";
        String token = AppRunner.signIn(oldPhone).getToken();

        CheckPhoneActivity check = AppRunner.start(CheckPhoneActivity.class, new Intent());
        ((EditText) check.findViewById(R.id.et_edit)).setText(oldPhone.substring(3, 7));
        Intent next = AppRunner.runUntilNextScreen(500);
        assertNotNull(next);
        assertEquals(ResetPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(oldPhone, next.getStringExtra("phone"));

        ResetPhoneActivity reset = AppRunner.start(ResetPhoneActivity.class, next);
        ((EditText) reset.findViewById(R.id.et_new_phone)).setText(newPhone);
        reset.findViewById(R.id.tv_get_vcode).performClick();
        // Lets the code request reach the stub; no screen change is expected, so the returned
        // intent is ignored.
        AppRunner.runUntilNextScreen(1500);
        ((EditText) reset.findViewById(R.id.et_vcode)).setText(backend.lastSmsCode(newPhone));
        reset.findViewById(R.id.tv_reset).performClick();
        next = AppRunner.runUntilNextScreen(2000);

        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The token from the first sign-in now belongs to the new number, so the session carries
        // over the change.
        assertEquals(token, backend.tokenOf(newPhone));
        assertEquals(newPhone, MainAppcation.getInstance().getCurrentUser().getPhone());
    }

    /** While the code countdown runs, fixing a digit of the new number does not offer 获取验证码 again. */
    @Test
    public void retypingADigitDuringCountdownKeepsCodeButtonOff() throws Exception {
        String oldPhone = "13700000043";
        String newPhone = "13700000044";
        AppRunner.signIn(oldPhone);
        Intent intent = new Intent().putExtra("phone", oldPhone);
        ResetPhoneActivity reset = AppRunner.start(ResetPhoneActivity.class, intent);
        EditText phone = reset.findViewById(R.id.et_new_phone);
        phone.setText(newPhone);
        reset.findViewById(R.id.tv_get_vcode).performClick();
        AppRunner.runUntilNextScreen(1500);
        assertNotNull("the code is sent", backend.lastSmsCode(newPhone));

        // Deleting index 10 and appending "4" removes and retypes the last digit of 13700000044.
        // The number ends as it began, but the field sees two edits while the countdown runs.
        phone.getText().delete(10, 11);
        phone.getText().append("4");
        TextView getCode = reset.findViewById(R.id.tv_get_vcode);
        assertTrue(getCode.getText().toString(), getCode.getText().toString().endsWith("秒)重新获取"));
        assertFalse("the code button stays off during the countdown", getCode.isClickable());
    }
}

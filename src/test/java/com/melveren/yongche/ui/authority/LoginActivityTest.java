/*
 * Runs the legacy password journey in one test: registration, a password reset and a login. The
 * SMS codes are read from the backend stub with lastSmsCode. The reset screen's two steps are
 * fragments of one activity, and page finds each step's view by fragment class. Every user action
 * is followed by a wait, so the stub's replies land before the next field is read or filled.
 */
package com.melveren.yongche.ui.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.ForGetPasswordActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.fragment.ForgetPasswordFragment1;
import com.melveren.yongche.fragment.ForgetPasswordFragment2;
import com.melveren.yongche.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendStub;

/** Job 15 (legacy): register with a password, reset it with an SMS code, then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static BackendStub backend;

    @BeforeClass
    public static void backend() {
        backend = AppRunner.backend();
    }

    @Test
    public void registerResetPasswordThenLogIn() throws Exception {
        String phone = "13700000061";
        RegisterActivity register = AppRunner.start(RegisterActivity.class, new Intent());
        ((EditText) register.findViewById(R.id.phone)).setText(phone);
        register.findViewById(R.id.getyanzhengma).performClick();
        // The wait lets the code request reach the stub before lastSmsCode reads the code for this
        // phone.
        AppRunner.runUntilNextScreen(1000);
        ((EditText) register.findViewById(R.id.et_verification_code)).setText(backend.lastSmsCode(phone));
        ((EditText) register.findViewById(R.id.password)).setText("first1");
        // The img view is clicked before the create button.
        register.findViewById(R.id.img).performClick();
        register.findViewById(R.id.chuangjian).performClick();
        Intent next = AppRunner.runUntilNextScreen(2000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Registration signs the user in with the token the stub issued for this phone.
        assertEquals(backend.tokenOf(phone), MainAppcation.getInstance().getCurrentUser().getToken());

        ForGetPasswordActivity forget = AppRunner.start(ForGetPasswordActivity.class, new Intent());
        View step1 = page(forget, ForgetPasswordFragment1.class);
        ((EditText) step1.findViewById(R.id.phone)).setText(phone);
        step1.findViewById(R.id.getyanzhengma).performClick();
        AppRunner.runUntilNextScreen(1000);
        ((EditText) step1.findViewById(R.id.et_verification_code)).setText(backend.lastSmsCode(phone));
        // A correct code moves the screen to its second fragment, which is looked up only after
        // the wait.
        step1.findViewById(R.id.next).performClick();
        AppRunner.runUntilNextScreen(1000);
        View step2 = page(forget, ForgetPasswordFragment2.class);
        ((EditText) step2.findViewById(R.id.password1)).setText("second2");
        ((EditText) step2.findViewById(R.id.password2)).setText("second2");
        // Both fields hold the same new password.
        step2.findViewById(R.id.next).performClick();
        AppRunner.runUntilNextScreen(1000);
        // A finished reset closes the screen instead of moving to another one.
        assertTrue("the reset closes the screen", forget.isFinishing());

        LoginActivity login = AppRunner.start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText("second2");
        login.findViewById(R.id.denglu).performClick();
        // Logging in with the reset password must open the main screen; the old password is not
        // tried.
        next = AppRunner.runUntilNextScreen(2000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, MainAppcation.getInstance().getCurrentUser().getPhone());
    }

    private static View page(ForGetPasswordActivity activity, Class<? extends Fragment> cls) {
        // The first fragment of the requested class is used; its view can be null if it has no
        // view yet, and no match fails the test.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }
}

/*
 * Drives SignInActivity against the backend stub: requesting a code, signing in with it or with a
 * wrong one, and the forced sign-out when the same phone signs in elsewhere. Each test uses its
 * own phone number, because the backend is reset only between test classes and the records one
 * test leaves would otherwise meet the next.
 */
package com.melveren.yongche.ui.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.LoginRequest;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.message.NewMessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import stub.backend.BackendStub;

/** Job 2: sign in with phone + SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * Kept from class setup so tests can read what the backend recorded: sent codes, tokens and
     * push ids.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void backend() {
        backend = AppRunner.backend();
    }

    /**
     * Fills the phone field and taps the get-code button, then lets 1.5 s of simulated time pass
     * so the code request reaches the backend before the caller reads it.
     */
    private static SignInActivity requestCode(String phone) throws Exception {
        SignInActivity activity = AppRunner.start(SignInActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.tv_get_code).performClick();
        AppRunner.runUntilNextScreen(1500);
        return activity;
    }

    @Test
    public void codeSignsInSavesUserAndOpensMain() throws Exception {
        String phone = "13700000021";
        SignInActivity activity = requestCode(phone);
        String code = backend.lastSmsCode(phone);
        assertNotNull("the screen asked the backend for a code", code);

        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        activity.findViewById(R.id.tv_signin).performClick();
        Intent next = AppRunner.runUntilNextScreen(3000);

        assertNotNull("the screen moves on", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        UserInfo user = MainAppcation.getInstance().getCurrentUser();
        assertNotNull(user);
        assertEquals(phone, user.getPhone());
        // The token must match both on the in-memory user and in preferences under
        // PrefsUtil.tokenKey.
        assertEquals(backend.tokenOf(phone), user.getToken());
        assertEquals(backend.tokenOf(phone), PrefsUtil.getString(PrefsUtil.tokenKey));
        assertTrue(activity.isFinishing());
        // The push registration id of this device must be non-empty and be the one the backend
        // stored with the sign-in.
        String pushId = JPushInterface.getRegistrationID(activity);
        assertFalse(pushId.isEmpty());
        assertEquals("the device's push id went with the sign-in", pushId, backend.jpushIdOf(phone));
    }

    @Test
    public void wrongCodeShowsBackendMessageAndStays() throws Exception {
        String phone = "13700000022";
        SignInActivity activity = requestCode(phone);
        String code = backend.lastSmsCode(phone);
        // Picks a code certain to differ: 222222 if the real code happens to be 111111, else
        // 111111.
        String wrong = code.equals("111111") ? "222222" : "111111";

        ((EditText) activity.findViewById(R.id.et_code)).setText(wrong);
        activity.findViewById(R.id.tv_signin).performClick();
        Intent next = AppRunner.runUntilNextScreen(2000);

        // No next screen, the backend's message as a toast and no saved user together show the
        // failed sign-in stopped on this screen.
        assertNull(next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(MainAppcation.getInstance().getCurrentUser());
    }

    /** Signs the phone in here, then on another device: the server ends this device's session. */
    private static void signInHereThenElsewhere(String phone) throws Exception {
        // The second sign-in goes straight through UserModel with AppRunner.call, with a fresh
        // code for the same phone, as another device would; the session from AppRunner.signIn is
        // then out of date.
        AppRunner.signIn(phone);
        AppRunner.call(cb -> UserModel.getInstance().signInGetCode(phone, cb));
        LoginRequest other = new LoginRequest();
        other.setPhone(phone);
        other.setCode(backend.lastSmsCode(phone));
        AppRunner.call(cb -> UserModel.getInstance().signIn(other, cb));
    }

    private static void assertSignedOutToSignIn() throws Exception {
        // Whatever screen is started next, the stale session must lead to SignInActivity with the
        // saved user cleared within 3 s.
        Intent next = AppRunner.runUntilNextScreen(3000);
        assertNotNull(next);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertNull(MainAppcation.getInstance().getCurrentUser());
    }

    @Test
    public void sessionEndedElsewhereClearsUserAndOpensSignIn() throws Exception {
        signInHereThenElsewhere("13700000023");
        AppRunner.start(MainActivity.class, new Intent());
        assertSignedOutToSignIn();
    }

    @Test
    public void sessionEndedElsewhereSeenByAMessageListDoesTheSame() throws Exception {
        signInHereThenElsewhere("13700000024");
        AppRunner.start(NewMessageActivity.class, new Intent());
        assertSignedOutToSignIn();
    }
}

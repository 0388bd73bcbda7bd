/*
 * Runs the main screen's side bar under Robolectric against the BackendStub that AppRunner serves.
 * The first test follows a nickname change from the side bar's avatar, through the profile screen
 * and its edit dialog. It then checks the new name in the side bar, in a fresh backend read and on
 * the app's current user. The second test takes the main screen down between a push-triggered
 * status request and its reply, so the reply reaches a fragment that is no longer attached.
 */
package com.melveren.yongche.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.ChangeUserInfoActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.receiver.JpushReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;


/** Job 12, profile: the side bar shows the user; its avatar opens the profile, where the nickname is changed. */
@RunWith(RobolectricTestRunner.class)
public class SideBarFragmentTest {

    /**
     * Set once for the class; each test then signs in its own number on that backend.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    @Test
    public void sideBarShowsUserAndNicknameChangeReachesBackend() throws Exception {
        AppRunner.signIn("13700000031");
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        AppRunner.runUntilNextScreen(2000);
        TextView shown = (TextView) main.findViewById(R.id.tv_phone);
        // The side bar keeps the first three and last four digits of the signed-in number and
        // stars the middle four.
        assertEquals("137****0031", shown.getText().toString());
        assertNull("no enterprise invitation shows no message", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.iv_user_avatar).performClick();
        Intent next = AppRunner.runUntilNextScreen(500);
        assertNotNull(next);
        assertEquals(ChangeUserInfoActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric only records the started intent, so the profile screen is started here from
        // it.
        ChangeUserInfoActivity profile = AppRunner.start(ChangeUserInfoActivity.class, next);
        AppRunner.runUntilNextScreen(1500);
        profile.findViewById(R.id.cl_name).performClick();
        AppRunner.runUntilNextScreen(200);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The nickname dialog's text field is the first EditText under its window.
        AppRunner.views(dialog.getWindow().getDecorView(), EditText.class).get(0).setText("小明");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        profile.findViewById(R.id.right_title).performClick();
        AppRunner.runUntilNextScreen(1500);

        assertTrue(profile.isFinishing());
        // shown was read from the side bar before leaving, so this passes only if the side bar
        // updates that same view after the profile screen finishes.
        assertEquals("小明", shown.getText().toString());
        assertEquals("小明", ((UserInfo) AppRunner.call(cb -> UserModel.getInstance().getUserInfo(cb))).getNickname());
        assertEquals("小明", MainAppcation.getInstance().getCurrentUser().getNickname());
    }

    @Test
    public void statusReplyAfterMainScreenIsDestroyedIsDropped() throws Exception {
        AppRunner.signIn("13700000032"); // not verified: each refresh of the side bar asks for the status
        ActivityController<MainActivity> screen = AppRunner.launch(MainActivity.class, new Intent());
        AppRunner.runUntilNextScreen(1500);
        // Kept before the screen is destroyed so that its attach state can be checked afterwards.
        SideBarFragment sideBar = (SideBarFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.left_drawer);
        screen.pause().stop(); // the user is elsewhere
        // an enterprise push (3001) arrives: the side bar refreshes and asks again ...
        new JpushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":3001}"));
        screen.destroy(); // ... and the system reclaims the screen before the answer
        assertFalse(sideBar.isAdded());
        // No assertion follows: the test passes when the pending reply is handled without
        // throwing.
        AppRunner.runUntilNextScreen(1500); // the late answer threw IllegalStateException (fragment not attached)
    }
}

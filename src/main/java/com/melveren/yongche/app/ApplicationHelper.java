/*
 * After sign-in, ties the device's push registration and the customer-service SDK to the current
 * user read from MainAppcation. The singleton's loginListener runs both steps in order: initJpush
 * sets the alias, then syncUdeskUser sends the user's id, nickname and phone. Each step returns
 * quietly when no user id is known, so calling them before a user is saved does nothing.
 */
package com.melveren.yongche.app;

import android.text.TextUtils;

import com.melveren.yongche.model.response.UserInfo;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import cn.udesk.UdeskSDKManager;
import udesk.core.UdeskConst;

/**
 * Starts the push and customer-service parts for the signed-in user: JPush takes the user's id as
 * the alias of this device, Udesk takes the user as the customer of service chats.
 */
public class ApplicationHelper {

    public interface LoginListener {
        void onLogin();
    }

    /**
     * JPush hands this number back in its alias callback so that calls can be told apart. Every
     * call here uses the same number.
     */
    private static final int JPUSH_ALIAS_SEQUENCE = 1;

    private static ApplicationHelper instance;

    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            initJpush();
            initUdesk().syncUdeskUser();
        }
    };

    public static synchronized ApplicationHelper getInstance() {
        if (instance == null) {
            instance = new ApplicationHelper();
        }
        return instance;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    /** The device registers with JPush when the app starts (MainAppcation); this binds it to the signed-in user. */
    public void initJpush() {
        MainAppcation app = MainAppcation.getInstance();
        String uid = app.getUid();
        // getUid returns an empty string, never null, when no user is saved, so this check covers
        // the signed-out case.
        if (!TextUtils.isEmpty(uid)) {
            JPushInterface.setAlias(app, JPUSH_ALIAS_SEQUENCE, uid);
        }
    }

    public ApplicationHelper initUdesk() {
        return this;
    }

    public void syncUdeskUser() {
        UserInfo user = MainAppcation.getInstance().getCurrentUser();
        if (user == null || TextUtils.isEmpty(user.getUserId())) {
            return;
        }
        Map<String, String> info = new HashMap<>();
        info.put(UdeskConst.UdeskUserInfo.USER_SDK_TOKEN, user.getUserId());
        info.put(UdeskConst.UdeskUserInfo.NICK_NAME, user.getNickname());
        info.put(UdeskConst.UdeskUserInfo.CELLPHONE, user.getPhone());
        UdeskSDKManager.getInstance().setUserInfo(MainAppcation.getInstance(), user.getUserId(), info);
    }

    /** Drops the customer-service sessions of the user who signed out. */
    public void logoutUdesk() {
        MainAppcation.getInstance().getUdeskSession().clear();
    }
}

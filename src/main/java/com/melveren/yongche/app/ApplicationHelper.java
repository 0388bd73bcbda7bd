package com.melveren.yongche.app;

/**
 * Starts the push and customer-service parts for the signed-in user. Their SDKs (JPush, Udesk)
 * are plain stand-ins here (stubs/), so there is nothing to register with them.
 */
public class ApplicationHelper {

    public interface LoginListener {
        void onLogin();
    }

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

    public void initJpush() {
    }

    public ApplicationHelper initUdesk() {
        return this;
    }

    public void syncUdeskUser() {
    }

    /** Drops the customer-service sessions of the user who signed out. */
    public void logoutUdesk2() {
        MainAppcation.getInstance().getUdeskSession().clear();
    }
}

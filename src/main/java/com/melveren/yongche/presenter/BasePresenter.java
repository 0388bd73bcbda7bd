/*
 * Gives presenters empty lifecycle callbacks to override and one shared error handler. handleError
 * maps a server result code to a reaction: -999 signs the user out and opens the sign-in screen,
 * -1, 3001 and 10002 show the message as a toast, and any other code is ignored.
 */
package com.melveren.yongche.presenter;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;

import com.melveren.yongche.app.ApplicationHelper;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.authority.SignInActivity;

public class BasePresenter implements IPresenter {
    @Override
    public void onCreate(LifecycleOwner provider) {

    }

    @Override
    public void onDestroy(LifecycleOwner provider) {

    }

    @Override
    public void onLifecycleChanged(LifecycleOwner provider, Lifecycle.Event event) {

    }
    /**
     * Subclasses pass the code and message from a failed model callback. The msg argument is used
     * only by the toast cases.
     */
    protected void handleError(int code, String msg) {
        switch (code) {
            case -999:
                // The sign-out runs only while a user is signed in, so a -999 with no current user
                // does nothing. The local user is cleared and the Udesk session logged out before
                // the sign-in screen starts.
                if (MainAppcation.getInstance().getCurrentUser() != null) {
                    MainAppcation.getInstance().clearUser();
                    ApplicationHelper.getInstance().logoutUdesk();
                    Intent intent = new Intent(MainAppcation.getInstance(), SignInActivity.class);
                    Activity topActivity = MainAppcation.getInstance().getTopActivity();
                    // With no foreground activity, the sign-in intent is started from the
                    // application object instead of from an activity.
                    if (topActivity == null) {
                        MainAppcation.getInstance().startActivity(intent);
                    } else {
                        topActivity.startActivity(intent);
                    }
                }
                break;
            case -1:
                AppUtils.showToast(msg);
                break;
            case 3001:
                AppUtils.showToast(msg);
                break;
            case 10002:
                AppUtils.showToast(msg);
                break;
            default:
                break;
        }
    }

}

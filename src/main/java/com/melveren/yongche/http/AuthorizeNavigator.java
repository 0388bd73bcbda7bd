/*
 * Gates an action behind the user's identity verification. When the cached user is already marked
 * verified, checkAuthorityThen reports success at once. Otherwise it asks UserModel for the
 * current check status. That reply either confirms verification, in which case the cached user is
 * updated and saved before success, or opens the matching verification screen and reports failure.
 * Callers therefore run their action only from onSuccess.
 */
package com.melveren.yongche.http;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.CallbackPackage.ResultCallback;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.model.response.UserInfoCheckStatus;
import com.melveren.yongche.ui.authority.AuthorizeActivity;
import com.melveren.yongche.ui.authority.AuthorizeVerifyActivity;
import com.melveren.yongche.ui.authority.IdentityAuthorizeActivity;

public class AuthorizeNavigator {

    /**
     * userInfo may be null; then the server is always consulted, and status 1 gives success
     * without anything being saved.
     */
    public static void checkAuthorityThen(final UserInfo userInfo, final Activity activity, final ResultCallback callback) {
        if (userInfo != null && userInfo.getCheckDataStatus() == 1) {
            callback.onSuccess();
        } else {
            UserModel.getInstance().getCheckUserInfoStatus(new ModelCallBack() {
                @Override
                public void success(@NonNull Object data) {
                    handCeCheckStatus((UserInfoCheckStatus) data);
                }

                @Override
                public void error(int errorCode, String errorMessage) {
                    // A failed status request is reported as failure without opening any screen.
                    callback.onFailure();
                }

                public void handCeCheckStatus(@NonNull UserInfoCheckStatus data) {
                    // Each case invokes the callback exactly once, and every status other than 1,
                    // known or not, ends in onFailure, so a caller never proceeds while
                    // verification is pending.
                    switch (data.getCheckStatus()) {
                        // 用户信息认证状态：1 为认证完成，其余状态跳转到对应的认证页面
                        case -1:
                            Intent intent = new Intent(activity, IdentityAuthorizeActivity.class);
                            // The status object travels to the screen under the key bean; the case
                            // 2 screen gets no extra.
                            intent.putExtra("bean", data);
                            activity.startActivity(intent);
                            callback.onFailure();
                            break;
                        case 0:
                            Intent intent1 = new Intent(activity, AuthorizeActivity.class);
                            intent1.putExtra("bean", data);
                            activity.startActivity(intent1);
                            callback.onFailure();

                            break;
                        case 1:
                            if (userInfo != null) {
                                // Marking the cached copy as 1 and saving it lets the next call
                                // take the fast path at the top without a network request.
                                userInfo.setCheckDataStatus(1);
                                MainAppcation.getInstance().saveUser(userInfo);
                            }
                            callback.onSuccess();
                            break;
                        case 2:
                            Intent intent3 = new Intent(activity, AuthorizeVerifyActivity.class);
                            activity.startActivity(intent3);
                            callback.onFailure();
                            break;
                        default:
                            callback.onFailure();
                            break;
                    }
                }
            });
        }
    }
}

/*
 * Asks UserModel for the signed-in user's identity-check status and hands it to the view, or
 * reports an error code instead. When loading was requested, the loading indicator is hidden on
 * every answer before the view hears the result.
 */
package com.melveren.yongche.presenter.car;

import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.response.UserInfoCheckStatus;
import com.melveren.yongche.presenter.BasePresenter;
import com.melveren.yongche.ui.main.view.SubscribeView;

/**
 * Checks, before a short-time car is used or reserved, whether the user's identity check has
 * passed. The view decides from the status where to go next.
 */
public class UseCarPresenter extends BasePresenter {

    private SubscribeView view;

    public UseCarPresenter(SubscribeView view) {
        // Built at the fragment's field initialisation, so no view is touched here.
        this.view = view;
    }

    /**
     * 查询认证状态
     *
     * @param showLoading 请求期间是否显示加载框
     */
    public void checkAuthStatus(final boolean showLoading) {
        // Without a signed-in user there is no status to ask for. -999 is the code the view
        // answers by opening sign-in.
        if (MainAppcation.getInstance().getCurrentUser() == null) {
            view.onUserError(-999, "请先登录");
            return;
        }
        // The no-user path has already returned at this point, so loading is never shown for it.
        if (showLoading) {
            view.showLoading();
        }
        UserModel.getInstance().getCheckUserInfoStatus(new ModelCallBack<UserInfoCheckStatus>() {
            @Override
            public void success(UserInfoCheckStatus data) {
                if (showLoading) {
                    view.hideLoading();
                }
                // A reply without a status is turned into -401, so the view handles it like a
                // server error rather than as a status.
                if (data != null) {
                    view.onAuthStatus(data);
                } else {
                    view.onUserError(-401, "获取认证信息为空");
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                if (showLoading) {
                    view.hideLoading();
                }
                // Server codes pass through unchanged, so a -999 from the server reaches the same
                // sign-in handling as the local check above.
                view.onUserError(errorCode, errorMsg);
            }
        });
    }
}

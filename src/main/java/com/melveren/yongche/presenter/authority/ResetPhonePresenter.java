/*
 * Drives the change-phone screen, which requests a verification code for a number and rebinds the
 * signed-in account to a new phone. Input is checked locally before any request is sent. The first
 * failed check goes to the view's error method, and no loading dialog appears in that case. When
 * showLoading is true, the dialog is shown before the request and dismissed in both the success
 * and the error callback. After a successful rebind, the cached current user gets the new number
 * and is saved before the view is told.
 */
package com.melveren.yongche.presenter.authority;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.ResetPhoneReq;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.presenter.BasePresenter;
import com.melveren.yongche.tools.PhoneUtils;
import com.melveren.yongche.ui.authority.view.ResetPhoneView;

public class ResetPhonePresenter extends BasePresenter {

    private ResetPhoneView view;

    public ResetPhonePresenter(ResetPhoneView view) {
        this.view = view;
    }

    /**
     * 更改重置手机号
     *
     * @param phone 手机号
     * @param code 验证码
     * @param showLoading 显示加载页面
     */
    public void resetPhone(final String phone,String code,final boolean showLoading){
        // The checks run in a fixed order: phone format, then whether it is already bound, then an
        // empty code. Only the first failure is reported.
        if (!PhoneUtils.isPhoneNumber(phone)) {
            view.resetPhoneError("输入的手机号不正确,请重新输入");
            return;
        }
        // This compares the new number with the signed-in user's phone, so it expects a current
        // user to exist.
        if (phone.equals(MainAppcation.getInstance().getCurrentUser().getPhone())) {
            view.resetPhoneError("您的手机号已经绑定，换绑请输入新手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            view.resetPhoneError("验证码不能为空！");
            return;
        }
        if (showLoading) {
            view.showLoadingDialog();
        }
        // The request object takes the verification code first and the phone second.
        ResetPhoneReq req = new ResetPhoneReq(code, phone);
        UserModel.getInstance().requestResetPhone(req, new ModelCallBack() {
            @Override
            public void success(Object data) {
                handleResetSuccess((String) data);
            }

            public void handleResetSuccess(String data) {
                if (showLoading) {
                    view.dismissLoadingDialog();
                }
                // The stored user is changed only after the server accepts the rebind, so a failed
                // request leaves the saved phone as it was.
                UserInfo user = MainAppcation.getInstance().getCurrentUser();
                user.setPhone(phone);
                MainAppcation.getInstance().saveUser(user);
                view.resetPhoneSuccess();
            }
            @Override
            public void error(int errorCode, String msg) {
                if (showLoading) {
                    view.dismissLoadingDialog();
                }
                // The server's message is shown as the error text.
                view.resetPhoneError(msg);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phone 需要获取验证码的手机号
     * @param showLoading 是否展示Loading
     */
    public void requestVerification(String phone, int isCacheToken, final boolean showLoading) {
        // isCacheToken is passed through to requestVCodeNoLogin without being checked or changed.
        if (!PhoneUtils.isPhoneNumber(phone)) {
            view.requestVerificationError("输入的手机号不正确,请重新输入");
            return;
        }
        if (showLoading) {
            view.showLoadingDialog();
        }
        UserModel.getInstance().requestVCodeNoLogin(phone, isCacheToken, new ModelCallBack() {
            @Override
            public void success(@NonNull Object data) {
                // The success payload is cast to String but not otherwise used. The view only
                // learns that the code was sent.
                handleVerificationSuccess((String) data);
            }

            public void handleVerificationSuccess(@NonNull String msg) {
                if (showLoading) {
                    view.dismissLoadingDialog();
                }
                view.requestVerificationSuccess();
            }
            @Override
            public void error(int errorCode, String msg) {
                if (showLoading) {
                    view.dismissLoadingDialog();
                }
                // On failure the view receives null here, not the server message, so the view
                // chooses the text to show.
                view.requestVerificationError(null);
            }
        });
    }
}

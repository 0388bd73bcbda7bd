/*
 * Shows a GridPasswordView and waits for its finish callback, which closes the dialog and sends
 * the event's short request with the typed PIN through OrderModel.addUserOrder. The model's
 * success or error callback then goes to the EventBus (only for type 1) and to the caller's
 * PairCallback. Both are keyed by the event type captured before the request.
 */
package com.melveren.yongche.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melveren.yongche.callback.PairCallback;
import com.melveren.yongche.gridpasswordview.GridPasswordView;
import com.melveren.yongche.message.PinEvent;
import com.melveren.yongche.message.PinShortTimeResultEvent;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.response.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirms the order of a PinEvent with the user's PIN: once all digits are typed it places the
 * order, closes, and reports onCallback(event type, order data) to the success callback or
 * onCallback(event type, error) to the error callback. A short-rent order (type 1) also posts
 * PinShortTimeResultEvent.
 */
public class PinDialog extends AlertDialog {

    private final GridPasswordView passwordView;

    public PinDialog(Activity activity, final PinEvent event, final PairCallback<Integer, Object> successCallback,
                     final PairCallback<Integer, BaseResp> errorCallback) {
        super(activity);
        setTitle("请输入PIN码");
        passwordView = new GridPasswordView(activity);
        // Twenty dp converted to pixels, with half of it on top and none below, as in the other
        // input dialogs.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        setView(passwordView, padding, padding / 2, padding, 0);
        // There is only a cancel button: the PIN is submitted by finishing the input, not by a
        // positive button.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // The dialog closes before the request is sent, so the result arrives through the
                // callbacks after the dialog is gone.
                dismiss();
                // Read once and captured, so both result paths report the same type.
                final int type = event.getType();
                OrderModel.getInstance().addUserOrder(event.getShortRequest(), psw, new ModelCallBack<Object>() {
                    @Override
                    public void success(Object data) {
                        if (type == 1) {
                            // The error code is 0 on success; the failure post carries the model's
                            // code.
                            EventBus.getDefault().post(new PinShortTimeResultEvent(true, 0));
                        }
                        if (successCallback != null) {
                            successCallback.onCallback(type, data);
                        }
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        if (type == 1) {
                            EventBus.getDefault().post(new PinShortTimeResultEvent(false, errorCode));
                        }
                        if (errorCallback != null) {
                            // The model's code and message are wrapped in a new BaseResp, so the
                            // error callback gets one object.
                            BaseResp resp = new BaseResp();
                            resp.setErrMsg(errorMsg);
                            resp.setErrCode(errorCode);
                            errorCallback.onCallback(type, resp);
                        }
                    }
                });
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus goes to the password grid once the dialog is on screen.
                passwordView.requestInputFocus();
            }
        });
    }
}

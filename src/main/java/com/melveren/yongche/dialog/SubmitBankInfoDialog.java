/*
 * Asks the user to confirm a refund, with wording chosen by hasBank. The decision is reported
 * through an optional listener set after construction.
 */
package com.melveren.yongche.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Confirms a refund request: with a bank share the money goes to the bank card entered, otherwise
 * back the way it was paid. The buttons call refuse or accept on the listener and close the
 * dialog.
 */
public class SubmitBankInfoDialog extends AlertDialog {

    /**
     * While null, both buttons are plain dismiss buttons.
     */
    private OnSubmitBankInfoDialog listener;

    public SubmitBankInfoDialog(Activity activity, boolean hasBank) {
        super(activity);
        setTitle("确认退款");
        // True warns that the bank-card share goes to the card entered; false says the refund
        // returns by the original payment method.
        setMessage(hasBank ? "退款中需退回银行卡的部分将转入您填写的银行卡，请确认信息无误。"
                : "退款将按原支付方式退回，确定申请退款吗？");
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Cancel maps to refuse() and confirm maps to accept().
                    listener.refuse();
                }
            }
        });
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.accept();
                }
            }
        });
    }

    public void setOnSubmitBankInfoDialog(OnSubmitBankInfoDialog listener) {
        this.listener = listener;
    }

    public interface OnSubmitBankInfoDialog {

        void refuse();

        void accept();
    }
}

/*
 * Turns a payment-type code into a channel name for the title, and states how many refund records
 * the list holds.
 */
package com.melveren.yongche.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.melveren.yongche.model.response.ResponseMoneyListRefund;

import java.util.List;

/**
 * The refund details of one payment channel (1 WeChat official account, 2 Alipay, 6 WeChat app,
 * other values bank card): how many payments the refund goes back to.
 */
public class SumbitBankMoneyDialog extends AlertDialog {

    public SumbitBankMoneyDialog(int paymentType, Activity activity, List<ResponseMoneyListRefund> refunds) {
        super(activity);
        String channel;
        switch (paymentType) {
            case 1:
                channel = "微信公众号";
                break;
            case 2:
                channel = "支付宝";
                break;
            case 6:
                channel = "微信";
                break;
            // Every code other than 1, 2 and 6, including 0 and negative values, is labelled as
            // bank card.
            default:
                channel = "银行卡";
                break;
        }
        setTitle(channel + "退款明细");
        // Only the list's size is used, and a null list counts as 0; e.g. three records show 共3笔.
        setMessage("退款将按原路退回，共" + (refunds == null ? 0 : refunds.size()) + "笔。");
        setButton(BUTTON_POSITIVE, "我知道了", (OnClickListener) null);
    }
}

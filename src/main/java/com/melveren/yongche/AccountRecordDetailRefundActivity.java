/*
 * Reuses the parent's onCreate unchanged and only swaps the two text hooks, so the type line is
 * still derived from process_type.
 */
package com.melveren.yongche;

import com.melveren.yongche.model.response.ResponseAccountRecord;

/**
 * Detail of a refund that went through (process type 2, success 1); the same record view as
 * AccountRecordDetailActivity, titled and worded for the refund.
 */
public class AccountRecordDetailRefundActivity extends AccountRecordDetailActivity {

    @Override
    protected String getTitleText() {
        return "退款详情";
    }

    @Override
    protected String getStatusText(ResponseAccountRecord record) {
        // The record's is_success value is ignored here.
        return "退款成功，款项将退回到您的支付账户";
    }
}

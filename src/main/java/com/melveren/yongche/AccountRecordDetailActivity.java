/*
 * Builds a read-only detail screen from a serialized record in the intent. The title comes from
 * getTitleText and the status line from getStatusText, two hooks that a subclass overrides while
 * onCreate keeps the order of setup fixed.
 */
package com.melveren.yongche;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.response.ResponseAccountRecord;

/**
 * One record of the account list, passed as the "bean" extra: what kind of transaction it was
 * (process type 2 is a refund, anything else a payment) and whether it went through.
 */
public class AccountRecordDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_record_detail);
        ((TextView) findViewById(R.id.title)).setText(getTitleText());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the extra, the type and status views keep whatever the layout holds.
        ResponseAccountRecord record = (ResponseAccountRecord) getIntent().getSerializableExtra("bean");
        if (record != null) {
            ((TextView) findViewById(R.id.tv_record_type)).setText("交易类型：" + (record.process_type == 2 ? "退款" : "支付"));
            ((TextView) findViewById(R.id.tv_record_status)).setText("交易状态：" + getStatusText(record));
        }
    }

    /**
     * Called once from onCreate, before the record is read.
     */
    protected String getTitleText() {
        return "明细详情";
    }

    /**
     * Any is_success other than 1, including 0, reads as not successful.
     */
    protected String getStatusText(ResponseAccountRecord record) {
        return record.is_success == 1 ? "成功" : "未成功";
    }
}

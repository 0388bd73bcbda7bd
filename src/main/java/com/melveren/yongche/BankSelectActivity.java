/*
 * Copies the extra's bank list into a local list and builds a parallel list of display names for a
 * plain ArrayAdapter. On a tap it returns the bank at the same index.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.response.ResponseBankListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the banks of the "bean" extra (a ResponseBankListBean) and returns the tapped one to the
 * caller under "bean" with result code 6, as SumbitBankInfoActivity expects.
 */
public class BankSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_select);
        ((TextView) findViewById(R.id.title)).setText("选择银行");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ResponseBankListBean bankList = (ResponseBankListBean) getIntent().getSerializableExtra("bean");
        // Starts empty, so a missing extra or a null list gives an empty screen rather than a
        // crash.
        final List<ResponseBankListBean.Bank> banks = new ArrayList<>();
        if (bankList != null && bankList.list != null) {
            banks.addAll(bankList.list);
        }
        // names is filled in the same order as banks, so a tapped position indexes both lists; for
        // example, position 2 shows names.get(2) and returns banks.get(2).
        List<String> names = new ArrayList<>();
        for (ResponseBankListBean.Bank bank : banks) {
            names.add(bank.getText());
        }
        ListView listView = (ListView) findViewById(R.id.lv_bank);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("bean", banks.get(position));
                // Uses result code 6 rather than RESULT_OK, so the caller must check for 6.
                setResult(6, data);
                finish();
            }
        });
    }
}

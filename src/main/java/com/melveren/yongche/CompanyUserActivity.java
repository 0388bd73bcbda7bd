/*
 * A static info screen with a back button. Its only dynamic behaviour is reacting to dataChang
 * events delivered through BaseActivity.
 */
package com.melveren.yongche;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.yongche.base.BaseActivity;

/**
 * Enterprise-use page for a user who has joined no company (join_big_customer 0, or the invite
 * info could not be loaded). It explains how to be invited. A company push (code 3001) notifies
 * this screen with event 1, which closes it so the invite can be answered in BigCustomerActivity.
 */
public class CompanyUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_user);
        ((TextView) findViewById(R.id.title)).setText("企业用车");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Event code 1 closes the screen. Every code, including 1, is still passed on to the
     * superclass, and the superclass's return value is returned.
     */
    @Override
    public Object dataChang(int eventCode, Object data) {
        if (eventCode == 1) {
            finish();
        }
        return super.dataChang(eventCode, data);
    }
}

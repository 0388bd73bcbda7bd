/*
 * A static status screen: it sets the layout and the title, and back simply finishes. No review
 * state is loaded or polled here.
 */
package com.melveren.yongche.ui.authority;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;

/**
 * Shown while the certification is under review (check status 2), after the documents were
 * submitted or when a screen that needs a certified user finds the review still open.
 */
public class AuthorizeVerifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and back lookups below assume this layout contains R.id.title and R.id.back;
        // if either is missing, findViewById returns null and the call on it throws.
        setContentView(R.layout.activity_authorize_verify);
        ((TextView) findViewById(R.id.title)).setText("实名认证");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

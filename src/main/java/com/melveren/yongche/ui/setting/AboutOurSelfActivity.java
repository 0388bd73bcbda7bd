/*
 * Sets the title, shows "当前版本 " followed by AppUtils.getVersionName() in tv_version, and closes
 * when the back view is tapped.
 */
package com.melveren.yongche.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.tools.AppUtils;

/**
 * 关于我们: a short description of the service and the installed version.
 */
public class AboutOurSelfActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_our_self);
        ((TextView) findViewById(R.id.title)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本 " + AppUtils.getVersionName());
        // Back only finishes this activity; nothing is saved or returned.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

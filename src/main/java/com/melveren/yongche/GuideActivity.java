/*
 * A single-button screen: the start button launches MainActivity and then finishes the guide.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.ui.main.MainActivity;

/**
 * Guide shown once, on the first start (WelcomeScreenActivity opens it instead of the home
 * screen). The start button opens MainActivity and closes the guide.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Finishing removes the guide from the back stack, so pressing Back in
                // MainActivity does not return to it.
                finish();
            }
        });
    }
}

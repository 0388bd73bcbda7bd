/*
 * Hosts the pile feedback form and routes activity results to it. A successful result whose extras
 * carry a "result" string is treated as a scanned QR code. Any other successful result is treated
 * as a returned camera photo. onCreate must assign pileFeedBackFragment before any result arrives,
 * because both result paths call into that field.
 */
package com.melveren.yongche.ui.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.fragment.PileFeedBackFragment;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.DateUtils;

import org.json.JSONObject;

/**
 * Charging pile problem report (opened from the web pages' "chargeFeedBack"): hosts
 * PileFeedBackFragment, the pile form of FeedbackActivity, and hands it the pile QR scan and the
 * camera photo the way FeedbackActivity does.
 */
public class PileFeedBackActivity extends BaseActivity {

    private PileFeedBackFragment pileFeedBackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pile_feed_back);
        ((TextView) findViewById(R.id.title)).setText("充电桩问题反馈");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A fragment already in fl_container is reused after recreation, so a second form is not
        // stacked on top. setProblemType below then applies to whichever instance is actually
        // shown.
        pileFeedBackFragment = (PileFeedBackFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (pileFeedBackFragment == null) {
            pileFeedBackFragment = new PileFeedBackFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, pileFeedBackFragment).commit();
        }
        // Problem type 2 is the pile form, as in FeedbackActivity.
        pileFeedBackFragment.setProblemType(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results stop here, so neither the scan path nor the photo path runs.
        if (RESULT_OK != resultCode) {
            return;
        }
        // A null Intent yields a null bundle and falls through to the photo branch.
        Bundle bundle = data != null ? data.getExtras() : null;
        if (bundle != null && bundle.getString("result") != null) {
            String scanResult = bundle.getString("result");
            // 只处理本应用或互联互通的二维码
            if (!scanResult.startsWith("http://www.carshare.example/download/app.html?")
                    && !scanResult.startsWith("hlht://")) {
                AppUtils.showToast("二维码错误");
                return;
            }
            // urlToJson turns the scanned URL into a JSON object. Any exception from
            // fillPileNumber shows the same toast as a rejected prefix, and the form is left
            // unchanged.
            JSONObject jsonObject = DateUtils.urlToJson(scanResult);
            try {
                pileFeedBackFragment.fillPileNumber(jsonObject);
            } catch (Exception e) {
                AppUtils.showToast("二维码错误");
            }
        } else {
            // Without a "result" extra, the result is taken to be the photo the fragment asked the
            // camera for.
            pileFeedBackFragment.addCameraPhoto();
        }
    }
}

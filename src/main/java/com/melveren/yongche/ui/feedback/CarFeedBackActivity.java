/*
 * Hosts the car feedback fragment and routes activity results to it. An OK result carrying a
 * "result" string is treated as a QR scan: its prefix is checked, it is converted to JSON and
 * passed to the fragment. Any other OK result counts as a returned camera photo.
 */
package com.melveren.yongche.ui.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.fragment.CarFeedBackFragment;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.DateUtils;

import org.json.JSONObject;

/**
 * Car problem report (opened from the web pages' "carFeedBack"): hosts CarFeedBackFragment, the
 * car form of FeedbackActivity, and hands it the car QR scan and the camera photo the way
 * FeedbackActivity does.
 */
public class CarFeedBackActivity extends BaseActivity {

    private CarFeedBackFragment carFeedBackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_feed_back);
        ((TextView) findViewById(R.id.title)).setText("车辆问题反馈");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is looked up first because the manager restores it after recreation; adding
        // another would stack a second copy.
        carFeedBackFragment = (CarFeedBackFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (carFeedBackFragment == null) {
            carFeedBackFragment = new CarFeedBackFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, carFeedBackFragment).commit();
        }
        // Problem type 1 is the car form, as in FeedbackActivity.
        carFeedBackFragment.setProblemType(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both the scan and the camera.
        if (RESULT_OK != resultCode) {
            return;
        }
        // A null intent is allowed and sends the result to the photo branch.
        Bundle bundle = data != null ? data.getExtras() : null;
        if (bundle != null && bundle.getString("result") != null) {
            String scanResult = bundle.getString("result");
            // 只处理本应用或互联互通的二维码
            if (!scanResult.startsWith("http://www.carshare.example/download/app.html?")
                    && !scanResult.startsWith("hlht://")) {
                AppUtils.showToast("二维码错误");
                return;
            }
            // DateUtils.urlToJson turns the scanned text into the JSONObject the fragment reads.
            JSONObject jsonObject = DateUtils.urlToJson(scanResult);
            // Any exception thrown while the fragment handles the code is shown as the same
            // bad-code toast instead of crashing the screen.
            try {
                carFeedBackFragment.handleScanResult(jsonObject);
            } catch (Exception e) {
                AppUtils.showToast("二维码错误");
            }
        } else {
            // Every OK result without a scan string is taken as a camera photo, whatever its
            // request code.
            carFeedBackFragment.addCapturedPhoto();
        }
    }
}

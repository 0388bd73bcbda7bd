/*
 * Ties the QRCodeView's camera to the activity lifecycle and answers the view's Delegate
 * callbacks. The first non-empty scan becomes the activity result.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.melveren.yongche.base.BaseActivity;

/**
 * QR scanner started for a result. The scanned text goes back with RESULT_OK under "result",
 * together with the "flag" extra the caller passed (1 pile info, 2 car feedback, 3 pile
 * feedback), which the caller's onActivityResult reads to route the result.
 */
public class MipcaActivityCapture extends BaseActivity implements QRCodeView.Delegate {

    /**
     * Set in onCreate; every lifecycle method after that assumes it is non-null.
     */
    private QRCodeView qrCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipca_capture);
        ((TextView) findViewById(R.id.title)).setText("扫一扫");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qrCodeView = (QRCodeView) findViewById(R.id.zxingview);
        qrCodeView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Camera and scanning restart on every onStart, so returning from another screen resumes
        // scanning.
        qrCodeView.startCamera();
        qrCodeView.showScanRect();
        qrCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        // Stopping in onStop releases the camera while the screen is hidden.
        qrCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        qrCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // An empty decode is rejected with a toast, and scanning resumes after 1500 ms instead of
        // returning a result.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, "二维码信息错误", Toast.LENGTH_SHORT).show();
            qrCodeView.startSpotDelay(1500);
            return;
        }
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The vibration is skipped if no Vibrator service is returned.
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
        Intent data = new Intent();
        data.putExtra("result", result);
        // A caller that passed no flag gets 0 back.
        data.putExtra("flag", getIntent().getIntExtra("flag", 0));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only a toast is shown; the activity stays open and sets no result.
        Toast.makeText(this, "打开相机出错，请检查相机权限", Toast.LENGTH_SHORT).show();
    }
}

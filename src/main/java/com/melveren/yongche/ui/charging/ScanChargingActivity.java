/*
 * Finds a charging pile either by QR scan or by a typed pile number, then opens its detail screen.
 * Both paths send an EquipmentDetailRequest through ChargingPileModel, with only the field set on
 * the request differing, and record the start method in chargeStartWay. A successful lookup ends
 * in navigateToDetail, which passes on the found item, that start method and two extras taken
 * unchanged from the incoming intent. The camera follows the activity lifecycle: started in
 * onStart, stopped in onStop, released in onDestroy.
 */
package com.melveren.yongche.ui.charging;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.EquipmentDetailRequest;
import com.melveren.yongche.model.response.EquipmentInfo;
import com.melveren.yongche.tools.StringUtil;

/**
 * 二维码扫描Activity
 */
public class ScanChargingActivity extends BaseActivity implements QRCodeView.Delegate {

    /**
     * Keys of extras read from the incoming intent and forwarded as they are to the detail screen.
     */
    public static final String INTENT_CHARGE_SOURCE = "chargeSource";
    public static final String INTENT_USECAR_ORDER_SN = "usecar_order_sn";

    @BindView(R.id.layout_scan)
    RelativeLayout scanLayout;
    @BindView(R.id.layout_input)
    RelativeLayout inputLayout;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.zbarview)
    QRCodeView mQRCodeView;

    @BindView(R.id.flashlight)
    LinearLayout flashlight;
    @BindView(R.id.flashlightText)
    TextView flashlightText;

    @BindView(R.id.input_edit)
    EditText mEditText;
    @BindView(R.id.input_ok)
    TextView tvInputOk;

    /**
     * Set just before each request to "QRCODE" or "INPUT_SN" and read in navigateToDetail when the
     * response arrives, so it holds the method of the latest lookup started.
     */
    private String chargeStartWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_charging);
        ButterKnife.bind(this);
        // The tag stores the on/off state of the flashlight; it must be set before the first tap
        // because flashlight() unboxes it, and a null tag would throw.
        flashlight.setTag(false);
        mQRCodeView.setDelegate(this);
        title.setText("扫一扫");
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick({R.id.scan_change, R.id.input_change})
    void change() {
        // Bound to both switch buttons; the visible layout decides which way it toggles.
        if (scanLayout.getVisibility() == View.VISIBLE) {
            scanLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            // Recognition is stopped in input mode so a code seen by the camera cannot start a
            // lookup while the user types.
            mQRCodeView.stopSpotAndHiddenRect();
            title.setText("输入电桩编号");
        } else {
            scanLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            mQRCodeView.startSpotAndShowRect();
            title.setText("扫一扫");
        }
    }

    @OnClick(R.id.flashlight)
    void flashlight() {
        if ((boolean) flashlight.getTag()) {
            flashlight.setTag(false);
            flashlightText.setText("开灯");
            mQRCodeView.closeFlashlight();
        } else {
            flashlight.setTag(true);
            flashlightText.setText("关灯");
            mQRCodeView.openFlashlight();
        }
    }

    @OnClick(R.id.input_ok)
    void inputOk() {
        final String sn = mEditText.getText().toString();
        // Only a null or zero-length entry is refused; text of spaces is sent as it is.
        if (TextUtils.isEmpty(sn)) {
            Toast.makeText(this, "该编号不存在", Toast.LENGTH_SHORT).show();
        } else {
            this.showLoading();
            chargeStartWay = "INPUT_SN";
            EquipmentDetailRequest equipmentDetailRequest = new EquipmentDetailRequest();
            equipmentDetailRequest.setSn(sn);
            // Success hides the loading view inside navigateToDetail, error hides it here and
            // shows the server message.
            ChargingPileModel.getInstance().equipmentDetail(equipmentDetailRequest, new ModelCallBack() {
                @Override
                public void success(Object o) {
                    navigateToDetail((EquipmentInfo) o);
                }

                @Override
                public void error(int resultCode, String message) {
                    ScanChargingActivity.this.dismissLoading();
                    Toast.makeText(ScanChargingActivity.this, StringUtil.format(message), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onScanQRCodeSuccess(final String result) {
        vibrate();
        // Recognition resumes 2000 ms later whatever the outcome, so it can run again while the
        // lookup is still pending.
        mQRCodeView.startSpotDelay(2000);
        if (TextUtils.isEmpty(result)) { // 二维码解析失败
            Toast.makeText(this, "二维码信息错误", Toast.LENGTH_SHORT).show();
        } else {
            this.showLoading();
            chargeStartWay = "QRCODE";
            EquipmentDetailRequest equipmentDetailRequest = new EquipmentDetailRequest();
            equipmentDetailRequest.setQrCodeResult(result);
            ChargingPileModel.getInstance().equipmentDetail(equipmentDetailRequest, new ModelCallBack() {
                @Override
                public void success(Object o) {
                    navigateToDetail((EquipmentInfo) o);
                }

                @Override
                public void error(int resultCode, String message) {
                    ScanChargingActivity.this.dismissLoading();
                    Toast.makeText(ScanChargingActivity.this, StringUtil.format(message), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(this, "二维码信息错误", Toast.LENGTH_SHORT).show();
        // Shows the error toast and retries recognition after 1500 ms.
        mQRCodeView.startSpotDelay(1500);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started on every onStart, so the camera also comes back when the user returns from the
        // detail screen.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before the superclass call, so it does not run while the activity
        // is hidden.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    /**
     * The scanner is not finished here, so going back from the detail screen returns to it.
     */
    public void navigateToDetail(EquipmentInfo equipmentInfo) {
        this.dismissLoading();
        Intent intent = new Intent(ScanChargingActivity.this, EquipmentDetailActivity.class);
        intent.putExtra("equipmentInfo", equipmentInfo);
        // If the caller gave no such extras, getStringExtra returns null and null is forwarded.
        intent.putExtra(INTENT_CHARGE_SOURCE, getIntent().getStringExtra(INTENT_CHARGE_SOURCE));
        intent.putExtra("chargeStartWay", chargeStartWay);
        intent.putExtra(INTENT_USECAR_ORDER_SN, getIntent().getStringExtra(INTENT_USECAR_ORDER_SN));
        startActivity(intent);
    }
}

/*
 * Shows one charging pile from an EquipmentInfo passed in the launching Intent and lets a
 * signed-in user start charging on it. onCreate reads the extra, binds the views through
 * ButterKnife and fills them with showEquipment. The refresh link fetches the pile again by serial
 * number and redraws the same views. The action button runs a pre-charge check through
 * ChargingPileModel. Success opens WaitEquipmentResponseActivity with the serial number and the
 * extras forwarded from the launching Intent, while a failure ends in a dialog or toast from
 * handleCheckError; signed-out users are sent to SignInActivity instead.
 */
package com.melveren.yongche.ui.charging;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.ModelTypeCallback;
import com.melveren.yongche.model.request.EquipmentDetailRequest;
import com.melveren.yongche.model.request.PreChargeCheckRequest;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.EquipmentInfo;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.ui.authority.SignInActivity;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;

public class EquipmentDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which the caller must put a Parcelable EquipmentInfo; without it the page
     * closes at once.
     */
    public static final String BEAN = "equipmentInfo";

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvImageNumber)
    TextView tvImageNumber;
    @BindView(R.id.ivType)
    ImageView ivType;
    @BindView(R.id.tvSn)
    TextView tvSn;
    @BindView(R.id.tvDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.tvStatusText)
    TextView tvStatusText;
    @BindView(R.id.tvOperationGuide)
    TextView tvOperationGuide;
    @BindView(R.id.tvEquipmentType)
    TextView tvEquipmentType;
    @BindView(R.id.tvPower)
    TextView tvPower;
    @BindView(R.id.tvCurrent)
    TextView tvCurrent;
    @BindView(R.id.button)
    TextView mButton;

    /**
     * Assigned only in onCreate; handleDetail draws fresh data without storing it here, so
     * startCharge, openWaitPage and the guide link keep using the serial number and guide URL
     * received at launch.
     */
    private EquipmentInfo equipmentInfo;

    /**
     * These three keys are read from the launching Intent and copied unchanged into the wait
     * page's Intent; an absent extra reads as null and is forwarded as null.
     */
    public static final String INTENT_CHARGE_SOURCE = "chargeSource";//充电来源
    public static final String INTENT_CHARGE_START_WAY = "chargeStartWay";//充电方式
    public static final String INTENT_USECAR_ORDER_SN = "usecar_order_sn";//用车订单号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_detail);
        equipmentInfo = getIntent().getParcelableExtra(BEAN);
        // A missing extra finishes the page before ButterKnife.bind runs, so the bound view fields
        // are never assigned on this path.
        if (equipmentInfo == null) {
            Toast.makeText(this, "充电桩设备信息为空", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            ButterKnife.bind(this);
            showEquipment(equipmentInfo);
        }
    }

    /**
     * Used for the first display and after each refresh, so it sets every bound view and both
     * listeners from the given info instead of relying on earlier state.
     */
    private void showEquipment(EquipmentInfo equipmentInfo) {
        back.setOnClickListener(this);
        tvImageNumber.setText("");
        tvImageNumber.setVisibility(View.INVISIBLE);
        // Only a local placeholder drawable is loaded; boxing the id with Integer.valueOf selects
        // Glide's resource-id load overload.
        Glide.with(this).load(Integer.valueOf(R.drawable.charge_station_image_placeholder)).into(ivImage);
        if (equipmentInfo.isFast()) {
            ivType.setImageResource(R.drawable.charge_icon_kuai);
        } else {
            ivType.setImageResource(R.drawable.charge_icon_man);
        }
        tvSn.setText(StringUtil.safeText(equipmentInfo.getSn()));
        tvDeviceName.setText(StringUtil.safeText(equipmentInfo.getDeviceName()));
        tvStatusText.setText(StringUtil.safeText(equipmentInfo.getStatusText()));
        tvEquipmentType.setText(StringUtil.safeText(equipmentInfo.getEquipmentType()));
        tvPower.setText(StringUtil.safeText(equipmentInfo.getPower()));
        tvCurrent.setText(StringUtil.safeText(equipmentInfo.getCurrent()));
        mButton.setText(StringUtil.safeText(equipmentInfo.getStatusTip()));

        // The listener is attached before the clickable state is chosen because
        // View.setOnClickListener makes a view clickable; the later setClickable(false) is what
        // actually disables the button when charging cannot start.
        mButton.setOnClickListener(this);
        if (equipmentInfo.isCanStartCharge()) {
            mButton.setBackgroundResource(R.drawable.common_rectangle_black_corner_shape);//可点击
            mButton.setClickable(true);
        } else {
            mButton.setBackgroundResource(R.drawable.common_rectangle_gray_corner_shape);//不可点击
            mButton.setClickable(false);//不可点击
        }
    }

    /**
     * Called through the generated view binding; it re-requests the pile by the serial number kept
     * from launch and shows loading until the model calls back.
     */
    @OnClick(R.id.tvRefresh)
    void refresh() {
        if (equipmentInfo != null) {
            showLoading();
            EquipmentDetailRequest request = new EquipmentDetailRequest();
            request.setSn(equipmentInfo.getSn());
            ChargingPileModel.getInstance().equipmentDetail(request, new ModelCallBack() {
                @Override
                public void success(Object object) {
                    // handleDetail dismisses the loading state even when the result is null, and
                    // it keeps the current display in that case or once the page is left.
                    handleDetail((EquipmentInfo) object);
                }

                @Override
                public void error(int errCode, String errMsg) {
                    dismissLoading();
                    Toast.makeText(EquipmentDetailActivity.this, StringUtil.safeText(errMsg), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Loading is always dismissed first; a null result or a finishing activity leaves the current
     * views untouched.
     */
    private void handleDetail(EquipmentInfo info) {
        dismissLoading();
        if (info != null && !isFinishing()) {
            showEquipment(info);
        }
    }

    @OnClick(R.id.tvOperationGuide)
    void toOperationGuide() {
        if (equipmentInfo != null) {
            Intent intent = new Intent(this, CommentWebviewActivity.class);
            intent.putExtra("url", equipmentInfo.getOperationGuide());
            startActivity(intent);
        }
    }

    /**
     * Handles only the back icon and the action button, both registered in showEquipment; the
     * refresh and guide links are routed by the view binding.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.button:
                // A null current user counts as signed out; the charge is not started, so the user
                // must tap the button again after signing in.
                if (MainAppcation.getInstance().getCurrentUser() == null) {//未登录
                    Intent intent = new Intent(this, SignInActivity.class);
                    startActivity(intent);
                } else {
                    startCharge();
                }
                break;
        }
    }

    /**
     * 开始充电 ~~
     */
    private void startCharge(){
        showLoading();
        com.melveren.yongche.model.request.PreChargeCheckRequest request = new PreChargeCheckRequest();
        request.setSn(equipmentInfo.getSn());
        request.setChargeSource(getIntent().getStringExtra(INTENT_CHARGE_SOURCE));
        request.setChargeStartWay(getIntent().getStringExtra(INTENT_CHARGE_START_WAY));
        ChargingPileModel.getInstance().preChargeCheck(request, new ModelTypeCallback() {

            @Override
            public void callBack(@NonNull DataResp<String> resp) {
                dismissLoading();
                // Only an error code of 0 goes on to the wait page; every other code, including
                // the two handled specially, keeps the user on this page.
                if (resp.getErrCode() == 0) {
                    openWaitPage();
                }else{
                    handleCheckError(resp.getErrCode(), resp.getErrMsg());
                }
            }
        });
    }

    /**
     * The serial number goes under the literal key "sn", while the other three extras reuse this
     * class's key constants.
     */
    private void openWaitPage(){
        Intent intent = new Intent(this, WaitEquipmentResponseActivity.class);
        intent.putExtra("sn", equipmentInfo.getSn());
        intent.putExtra(INTENT_CHARGE_SOURCE, getIntent().getStringExtra(INTENT_CHARGE_SOURCE));
        intent.putExtra(INTENT_CHARGE_START_WAY, getIntent().getStringExtra(INTENT_CHARGE_START_WAY));
        intent.putExtra(INTENT_USECAR_ORDER_SN, getIntent().getStringExtra(INTENT_USECAR_ORDER_SN));
        startActivity(intent);
    }

    /**
     * Two codes get a dialog: the first offers cancel and a recharge button that opens the balance
     * top-up web page, the second only acknowledges an ongoing order. Any other code shows errMsg
     * as a toast.
     */
    private void handleCheckError(int errCode, String errMsg) {
        switch (errCode){
            case 552007://余额不足
                new CommonDialog.Builder(this).message(StringUtil.safeText(errMsg)).leftText("取消", null).rightText("充值", new EventCallback() {
                    @Override
                    public void onEvent() {
                        Intent intent = new Intent(EquipmentDetailActivity.this, CommentWebviewActivity.class);
                        intent.putExtra("url", "https://h5.example/app/main/#/wallet/pay?type=balance&from=equipment_detail");
                        startActivity(intent);
                    }
                }).build().show();
                break;
            case 552006://进行中的充电单
                new CommonDialog.Builder(this).message("你有一笔进行中的充电单，不能再次充电了。").bottomText("我知道了", null).build().show();
                break;
            default:
                AppUtils.showToast(errMsg);
                break;
        }
    }
}

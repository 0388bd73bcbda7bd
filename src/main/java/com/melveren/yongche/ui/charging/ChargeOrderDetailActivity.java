/*
 * Shows the bill of one charging order. onCreate reads the order number extra and closes the
 * screen at once if it is null or empty. Otherwise it binds the views and asks ChargingPileModel
 * for the order detail. On success the detail goes through fillDetail into the views; on error the
 * message is shown and the screen closes. Both the back button and the system back key return to
 * MainActivity first when the BACK_TO_MAIN extra is true, and only the button also reports the
 * click to the analytics aspect.
 */
package com.melveren.yongche.ui.charging;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.response.ChargeOrderDetail;
import com.melveren.yongche.tools.PhoneUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.tools.TimeFormatter;
import com.melveren.yongche.ui.main.MainActivity;

import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChargeOrderDetailActivity extends BaseActivity {
    /**
     * Assigned once by the static initializer, before any click can happen, and handed to the
     * click aspect on each back() call.
     */
    private static JoinPoint.StaticPart backJoinPoint = null;
    /**
     * The intent extra keys this screen reads; onCreate reads the literal "orderSn", which has the
     * same value as ORDER_SN.
     */
    public static final String ORDER_SN = "orderSn";
    public static final String BACK_TO_MAIN = "backToMain";
    @BindView(R.id.tvTotalMoney)
    TextView tvTotalMoney;
    @BindView(R.id.tvStationName)
    TextView tvStationName;
    @BindView(R.id.tvTotalElecMoney)
    TextView tvTotalElecMoney;
    @BindView(R.id.tvTotalServiceMoney)
    TextView tvTotalServiceMoney;
    @BindView(R.id.tvParkingMoney)
    TextView tvParkingMoney;
    @BindView(R.id.tvTotalPower)
    TextView tvTotalPower;
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvOperatorConnectorId)
    TextView tvOperatorConnectorId;
    @BindView(R.id.tvStopReason)
    TextView tvStopReason;
    @BindView(R.id.tvPayWay)
    TextView tvPayWay;
    @BindView(R.id.tvCouponsMoney)
    TextView tvCouponsMoney;
    @BindView(R.id.tvCouponsTag)
    TextView tvCouponsTag;
    /**
     * Non-empty once onCreate passes its check; it is the only key sent with the detail request.
     */
    private String orderSn;

    static {
        initJoinPoints();
    }

    // Builds the AspectJ join point used by the click analytics aspect.
    private static void initJoinPoints() {
        Factory factory = new Factory("ChargeOrderDetailActivity.java", ChargeOrderDetailActivity.class);
        backJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("0", "back", "com.melveren.yongche.ui.charging.ChargeOrderDetailActivity", "", "", "", "void"), 139);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pile_order_detail);
        // The caller must put a non-empty string under this key, or the screen finishes before it
        // binds or loads anything.
        this.orderSn = getIntent().getStringExtra("orderSn");
        // Both null and "" end here, before ButterKnife.bind, so no bound view is touched on this
        // path.
        if (TextUtils.isEmpty(this.orderSn)) {
            Toast.makeText(this, "获取订单SN为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Binding must come before loadOrderDetail, because either callback may write to the bound
        // views.
        ButterKnife.bind(this);
        initViews();
        loadOrderDetail();
    }

    private void initViews() {
    }

    private void loadOrderDetail() {
        // Each callback dismisses this loading indicator before it does anything else, so it never
        // stays up after a reply.
        showLoading();
        ChargingPileModel.getInstance().userOrderDetail(this.orderSn, new ModelCallBack<ChargeOrderDetail>() {
            @Override
            public void success(ChargeOrderDetail chargeOrderDetail) {
                ChargeOrderDetailActivity.this.dismissLoading();
                ChargeOrderDetailActivity.this.fillDetail(chargeOrderDetail);
            }

            @Override
            public void error(int code, String msg) {
                ChargeOrderDetailActivity.this.dismissLoading();
                Toast.makeText(ChargeOrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                // The screen closes on any error, so a bill with blank fields is never left on
                // screen after a failed load.
                ChargeOrderDetailActivity.this.finish();
            }
        });
    }

    private void fillDetail(ChargeOrderDetail detail) {
        if (detail != null) {
            // The paid amount gets two decimals and no unit; for example 12.5 becomes "12.50". The
            // money fields below add "元" and the power field adds "度".
            this.tvTotalMoney.setText(String.format(Locale.CHINA, "%.2f", new Object[]{Double.valueOf(detail.getActualPay())}));
            this.tvStationName.setText(StringUtil.toDisplayText(detail.getStationName()));
            this.tvTotalElecMoney.setText(String.format(Locale.CHINA, "%.2f元", new Object[]{Float.valueOf(detail.getTotalElecMoney())}));
            this.tvTotalServiceMoney.setText(String.format(Locale.CHINA, "%.2f元", new Object[]{Float.valueOf(detail.getTotalServiceMoney())}));
            this.tvParkingMoney.setText(String.format(Locale.CHINA, "%.2f元", new Object[]{Float.valueOf(detail.getParkingMoney())}));
            this.tvTotalPower.setText(String.format(Locale.CHINA, "%.2f度", new Object[]{Float.valueOf(detail.getTotalPower())}));
            // The duration is the end timestamp minus the start timestamp, passed unchanged to
            // TimeFormatter in whatever unit the detail stores them.
            this.tvDuration.setText(TimeFormatter.formatDuration(detail.getEndTime() - detail.getStartTime()));
            // Start and end time share the same month-day hour:minute:second pattern.
            this.tvStartTime.setText(PhoneUtils.formatTime(false, detail.getStartTime(), "MM月dd日 HH:mm:ss"));
            this.tvEndTime.setText(PhoneUtils.formatTime(false, detail.getEndTime(), "MM月dd日 HH:mm:ss"));
            this.tvOperatorConnectorId.setText(StringUtil.toDisplayText(detail.getOperatorConnectorId()));
            this.tvStopReason.setText(StringUtil.toDisplayText(detail.getStopReason()));
            this.tvPayWay.setText(StringUtil.toDisplayText(detail.getPayWay()));
            double discount = detail.getDiscountAmount();
            // Exact comparison, so only a discount of exactly 0 hides both coupon views.
            if (discount == 0.0d) {
                this.tvCouponsMoney.setVisibility(View.GONE);
                this.tvCouponsTag.setVisibility(View.GONE);
                return;
            }
            // A non-zero discount, negative included, is written with "元". Visibility is not
            // touched here, so the coupon views show only if the layout leaves them visible.
            this.tvCouponsMoney.setText(String.format(Locale.CHINA, "%.2f元", new Object[]{Double.valueOf(discount)}));
            return;
        }
        // A null detail blanks every text field and hides both coupon views, the same as a zero
        // discount.
        this.tvTotalMoney.setText("");
        this.tvStationName.setText("");
        this.tvTotalElecMoney.setText("");
        this.tvTotalServiceMoney.setText("");
        this.tvParkingMoney.setText("");
        this.tvTotalPower.setText("");
        this.tvDuration.setText("");
        this.tvStartTime.setText("");
        this.tvEndTime.setText("");
        this.tvOperatorConnectorId.setText("");
        this.tvStopReason.setText("");
        this.tvPayWay.setText("");
        this.tvCouponsMoney.setVisibility(View.GONE);
        this.tvCouponsTag.setVisibility(View.GONE);
    }

    @OnClick({R.id.btnBack})
    void back() {
        // The outer catch passes any throwable to rethrow, so back() needs no throws clause.
        try {
            JoinPoint joinPoint = Factory.makeJP(backJoinPoint, this, this);
            try {
                // With BACK_TO_MAIN true, MainActivity starts before this screen finishes;
                // otherwise the screen only finishes.
                if (getIntent().getBooleanExtra(BACK_TO_MAIN, false)) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            } finally {
                // The finally block sends the click report to the analytics aspect after the
                // navigation, even when that navigation throws.
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onBackPressed() {
        // Makes the same choice as back(), but sends no click report and does not call
        // super.onBackPressed; finish() closes the screen.
        if (getIntent().getBooleanExtra(BACK_TO_MAIN, false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

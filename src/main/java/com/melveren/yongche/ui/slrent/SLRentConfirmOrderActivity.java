/*
 * Shows a short-rent order confirmation screen. It reads a request from the launching intent, asks
 * SLRentModel to price it, fills the views from the returned order, and then asks how many coupons
 * apply. Picking a coupon in SLCouponsActivity comes back through onActivityResult, which stores
 * userCouponId and reprices by calling loadConfirmOrder again. Submitting goes straight to
 * SLRentPayActivity when the order's need-pay amount is zero or less; otherwise a dialog
 * explaining the violation deposit must be confirmed first. The request, the last loaded order and
 * userCouponId are shared by all these steps.
 */
package com.melveren.yongche.ui.slrent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.callback.EventCallback;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.request.SLQueryCouponReq;
import com.melveren.yongche.model.request.SLRentConfirmOrderRequest;
import com.melveren.yongche.model.response.CouponItem;
import com.melveren.yongche.model.response.OrderFeeItem;
import com.melveren.yongche.model.response.SLQueryCouponRes;
import com.melveren.yongche.model.response.SLRentConfirmOrder;
import com.melveren.yongche.model.response.SLRentPayInfo;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.MoneyUtil;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.tools.TimeFormatter;
import com.melveren.yongche.ui.common.NetworkDetailActivity;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;

import java.util.List;
import java.util.Locale;

//确认订单
public class SLRentConfirmOrderActivity extends BaseActivity {


    //传递数据的key
    public static final String INTENT_CONFIRM_ORDER_REQUEST = "request";
    /**
     * Request code for the coupon picker; onActivityResult only handles results carrying this
     * code.
     */
    public static final int REQUEST_CHOOSE_COUPON = 1000;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.actionBar)
    FrameLayout actionBar;
    @BindView(R.id.ivCarImg)
    ImageView ivCarImg;
    @BindView(R.id.tvCarTip)
    TextView tvCarTip;
    @BindView(R.id.tvCarGenreName)
    TextView tvCarGenreName;
    @BindView(R.id.takeStation)
    LinearLayout takeStation;
    @BindView(R.id.tvTakeStation)
    TextView tvTakeStation;
    @BindView(R.id.tvTakeDate)
    TextView tvTakeDate;
    @BindView(R.id.returnStation)
    LinearLayout returnStation;
    @BindView(R.id.tvReturnStation)
    TextView tvReturnStation;
    @BindView(R.id.tvReturnDate)
    TextView tvReturnDate;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.cv_coupon)
    CardView cvCoupon;
    @BindView(R.id.tv_coupon_name)
    TextView tvCouponName;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.ll_argeement)
    LinearLayout llArgeement;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.bottomBar)
    RelativeLayout bottomBar;
    @BindView(R.id.tvPayText)
    TextView tvPayText;
    @BindView(R.id.tvPayTip)
    TextView tvPayTip;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    @BindView(R.id.tvMoney)
    TextView tvMoney;

    //请求参数
    private SLRentConfirmOrderRequest request;
    //查询的订单
    private SLRentConfirmOrder confirmOrder;
    //车型id
    private int carGenreId;
    //租金总价
    private String rentTotalFee = "";
    //取车网点id
    private String takeStationId = "";
    //优惠券userCouponId
    private long userCouponId = 0;
    //是否选择标志
    private boolean isChecked = true;

    /**
     * ButterKnife.bind must run before setupAgreementText and loadConfirmOrder, because both write
     * to bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slrent_confirm_order);
        ButterKnife.bind(this);
        setupAgreementText();
        loadConfirmOrder();
    }

    /**
     * Sends the order's rent total as the amount, plus the current user, car type and pickup
     * station, and sets the coupon label from the returned count. It runs only after an order has
     * loaded with no coupon chosen.
     */
    private void queryCoupons(SLRentConfirmOrder confirmOrder) {
        showLoading();
        SLQueryCouponReq req = new SLQueryCouponReq();
        req.setAmount(String.valueOf(confirmOrder.getRentTotalFee()));
        req.setUserId(MainAppcation.getInstance().getCurrentUser().getUserId());
        req.setCarGenreId(confirmOrder.getCarGenreId());
        req.setTakeStationId(String.valueOf(confirmOrder.getTakeStationId()));
        SLRentModel.getInstance().doQueryConpons(req, new ModelCallBack() {
            @Override
            public void success(Object data) {
                onCouponsLoaded((SLQueryCouponRes) data);
            }

            public void onCouponsLoaded(SLQueryCouponRes result) {
                // With a count of zero the label reads as unavailable and is disabled; a count of
                // 3 shows "3张可用" and enables it.
                if (result.getCount() == 0) {
                    tvCouponName.setText("无可用优惠券");
                    tvCouponName.setEnabled(false);
                } else {
                    tvCouponName.setText(result.getCount() + "张可用");
                    tvCouponName.setEnabled(true);
                }

                dismissLoading();
            }

            @Override
            public void error(int status, String errorMessage) {
                AppUtils.showToast(errorMessage);
                dismissLoading();
            }
        });
    }

    private void setupAgreementText() {
        SpannableString spannableString = new SpannableString("已阅读并同意《租车须知》");
        // Index 6 is where the 《 starts in this 12-character string, so only the bracketed
        // agreement title gets the color.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fdd000")), 6, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(spannableString);
    }


    /**
     * 加载确认订单信息
     */
    private void loadConfirmOrder() {
        //取出确认订单的请求参数
        request = getIntent().getParcelableExtra(INTENT_CONFIRM_ORDER_REQUEST);
        //判断传参是否为空
        if (request == null) {
            // Without a request there is nothing to price, so the screen closes; the return stops
            // the model call from running on a null request.
            Toast.makeText(this, "传参为空！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A userCouponId of 0 means no coupon. Setting null clears any coupon left on the reused
        // request from an earlier pick, so clearing a coupon really reprices without it.
        if (userCouponId != 0) {
            request.setUserCouponId(userCouponId);
        } else {
            request.setUserCouponId(null);
        }
        //显示Loading
        showLoading();
        //从后台请求确认订单参数
        SLRentModel.getInstance().confirmOrder(request, new ModelCallBack() {
            @Override
            public void success(Object data) {
                onOrderLoaded((SLRentConfirmOrder) data);
            }

            public void onOrderLoaded(SLRentConfirmOrder result) {
                dismissLoading();
                confirmOrder = result;
                //绑定视图
                bindOrder(confirmOrder);

                // Coupons are counted only when none is chosen; when one is chosen, the label
                // keeps the coupon name set in onActivityResult.
                if (userCouponId == 0) {
                    //请求优惠券
                    queryCoupons(result);
                }
            }

            @Override
            public void error(int status, String errorMessage) {
                dismissLoading();
                Toast.makeText(SLRentConfirmOrderActivity.this, StringUtil.nullToEmpty(errorMessage), Toast.LENGTH_SHORT).show();
                // This rebinds the previous order. On the first load that order is null, so
                // bindOrder shows a toast and closes the screen. On a reload after a coupon
                // change, the earlier order stays on screen.
                bindOrder(confirmOrder);
            }
        });
    }

    /**
     * 绑定确认订单信息
     *
     * @param confirmOrder 确认订单信息
     */
    private void bindOrder(SLRentConfirmOrder confirmOrder) {
        // Besides filling views, this caches the rent total, car type and pickup station id that
        // toChooseCoupon passes to the coupon picker.
        if (confirmOrder != null) {
            rentTotalFee = String.valueOf(confirmOrder.getRentTotalFee());
            carGenreId = confirmOrder.getCarGenreId();
            takeStationId = String.valueOf(confirmOrder.getTakeStationId());
            //图片
            Glide.with(this).load(confirmOrder.getCarGenreImage()).into(ivCarImg);
            //车型提示
            if (confirmOrder.isCarAutoBind()) {
                tvCarTip.setText("提交订单后，将为您分配该车型车辆");
            } else {
                tvCarTip.setText("取车前，系统自动为您分配车辆");
            }
            //车型
            tvCarGenreName.setText(confirmOrder.getCarGenreName() + "\u30fb" + confirmOrder.getCarSeat());
            //取车网点名称
            tvTakeStation.setText(StringUtil.nullToEmpty(confirmOrder.getTakeStationName()));
            //数据格式化
            tvTakeDate.setText(TimeFormatter.format(confirmOrder.getTakeDate(), false, "yyyy年MM月dd日 HH:mm"));//取车时间


            tvReturnStation.setText(StringUtil.nullToEmpty(confirmOrder.getReturnStationName()));
            tvReturnDate.setText(TimeFormatter.format(confirmOrder.getReturnDate(), false, "yyyy年MM月dd日 HH:mm"));//还车时间


            // When a prepayment is needed, the main amount is the prepayment and the tip names the
            // deposit due before pickup. Otherwise the main amount is the deposit, settled after
            // return. Both use two decimals, e.g. 300 shows as "300.00".
            if (confirmOrder.isNeedImprest()) {
                tvPayText.setText("支付预付款");
                tvMoney.setText(String.format(Locale.CHINA, "%.2f", confirmOrder.getImprestPrice()));
                tvPayTip.setText(String.format(Locale.CHINA, "取车前支付租车押金%.2f元", confirmOrder.getCarDepositPrice()));
            } else {
                tvPayText.setText("支付押金");
                tvMoney.setText(String.format(Locale.CHINA, "%.2f", confirmOrder.getCarDepositPrice()));
                tvPayTip.setText("还车后结算");
            }
            //费用项
            List<OrderFeeItem> feeItems = confirmOrder.getFeeItems();
            // Cleared first so a reload after a coupon change does not append a second set of fee
            // rows.
            container.removeAllViews();
            if (null != feeItems && feeItems.size() != 0) {
                for (OrderFeeItem item : feeItems) {
                    //主支付项
                    MultiLayoutHelper mainHelper = new MultiLayoutHelper(this, container, item.getSubItems(), item.getName(), item.getAmount());
                    mainHelper.expand();
                }
            }
        } else {
            Toast.makeText(this, "订单信息为空！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @OnClick(R.id.ivCheck)
    void checked() {
        // The flag starts true, so the submit button begins clickable; each tap flips it and the
        // button is clickable only while the agreement is ticked.
        isChecked = !isChecked;
        if (isChecked) {
            ivCheck.setImageResource(R.drawable.slrent_radio_selected);
            tvSubmit.setBackgroundResource(R.drawable.common_rectangle_black_corner_shape);
            tvSubmit.setClickable(true);
        } else {
            tvSubmit.setBackgroundResource(R.drawable.common_rectangle_gray_corner_shape);
            tvSubmit.setClickable(false);
            ivCheck.setImageResource(R.drawable.slrent_radio_default);
        }
    }

    /**
     * 查看网点详情
     */
    @OnClick({R.id.takeStation, R.id.returnStation})
    void stationDetail(View view) {
        // Taps are ignored until an order has loaded, since the station ids come from it.
        if (confirmOrder != null) {
            Intent intent = new Intent(this, NetworkDetailActivity.class);
            if (view.getId() == R.id.takeStation) {
                intent.putExtra(NetworkDetailActivity.INTENT_NETWORK_ID, confirmOrder.getTakeStationId());

            } else if (view.getId() == R.id.returnStation) {
                intent.putExtra(NetworkDetailActivity.INTENT_NETWORK_ID, confirmOrder.getReturnStationId());
            }
            intent.putExtra(NetworkDetailActivity.INTENT_TYPE, 3);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tvAgreement)
    void seeAgreement() {
        Intent intent = new Intent(this, CommentWebviewActivity.class);
        intent.putExtra("url", "http://h5.rental.example/app/static/short-rent-notice/");
        startActivity(intent);
    }

    //提交订单
    @OnClick(R.id.tvSubmit)
    void submit() {
        // With nothing extra to pay, the order is submitted at once. The coupon id is only set
        // here when one is chosen; otherwise the request keeps the value loadConfirmOrder last
        // gave it.
        if (confirmOrder.getNeedPayMoney() <= 0) {
            showLoading();
            if (userCouponId != 0) {
                request.setUserCouponId(userCouponId);
            }
            SLRentModel.getInstance().submitOrder(request, new ModelCallBack() {
                @Override
                public void success(Object data) {
                    onSubmitted((SLRentPayInfo) data);
                }

                // On success the returned order number is passed to the payment screen; this
                // screen stays in the back stack.
                public void onSubmitted(SLRentPayInfo result) {
                    dismissLoading();
                    Intent intent = new Intent(SLRentConfirmOrderActivity.this, SLRentPayActivity.class);
                    intent.putExtra("order_sn", result.getOrderSn());
                    startActivity(intent);
                }

                @Override
                public void error(int status, String errorMessage) {
                    dismissLoading();
                    Toast.makeText(SLRentConfirmOrderActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The title shows the amount still owed. The message breaks it down into the deposit
            // due, the deposit already paid and the time-share deposit offset, each formatted by
            // MoneyUtil.
            String title = "还车时需交违章押金" + MoneyUtil.format(confirmOrder.getNeedPayMoney()) + "元";
            String msg = "应交违章押金" + MoneyUtil.format(confirmOrder.getViolationDepositPrice()) + "元，已交违章押金" + MoneyUtil.format(confirmOrder.getAccountViolationDepositPrice()) + "元，分时保证金抵扣" + MoneyUtil.format(confirmOrder.getAccountTimeShareRentDeposit()) + "元";
            CommonDialog commonDialog = new CommonDialog.Builder(this)
                    .title(title)
                    .message(msg)
                    .leftText("取消", null)
                    .rightText("继续下单", new EventCallback() {
                        @Override
                        public void onEvent() {
                            showLoading();
                            // The request already holds the coupon id set by the last
                            // loadConfirmOrder, so it is submitted unchanged once the user
                            // confirms.
                            SLRentModel.getInstance().submitOrder(request, new ModelCallBack() {
                                @Override
                                public void success(Object data) {
                                    onSubmitted((SLRentPayInfo) data);
                                }

                                public void onSubmitted(SLRentPayInfo result) {
                                    dismissLoading();
                                    Intent intent = new Intent(SLRentConfirmOrderActivity.this, SLRentPayActivity.class);
                                    intent.putExtra("order_sn", result.getOrderSn());
                                    startActivity(intent);
                                }

                                @Override
                                public void error(int status, String errorMessage) {
                                    dismissLoading();
                                    Toast.makeText(SLRentConfirmOrderActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    })
                    .build();
            commonDialog.show();
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    /**
     * 选择优惠券
     */

    @OnClick(R.id.cv_coupon)
    public void toChooseCoupon() {
        // Passes the cached car type, station and rent total, plus the current coupon id, which is
        // 0 when none is chosen.
        Intent intent = new Intent(this, SLCouponsActivity.class);
        intent.putExtra("carGenreId", carGenreId);
        intent.putExtra("takeStationId", takeStationId);
        intent.putExtra("amount", rentTotalFee);
        intent.putExtra("couponId", userCouponId);
        startActivityForResult(intent, REQUEST_CHOOSE_COUPON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave the current coupon and pricing
        // untouched.
        if (requestCode == REQUEST_CHOOSE_COUPON && resultCode == Activity.RESULT_OK && data != null) {
            CouponItem couponItem = (CouponItem) data.getSerializableExtra("couponItem");
            // A null coupon means the choice was cleared. The id resets to 0 and the order is
            // repriced, but only if an order had already loaded.
            if (couponItem == null) {
                if (confirmOrder != null){
                    userCouponId = 0;
                    loadConfirmOrder();
                }
            } else {
                // Stores the picked coupon and shows its name before repricing. loadConfirmOrder
                // then puts this id on the request, and onOrderLoaded skips the coupon count, so
                // the name stays on the label.
                userCouponId = couponItem.getUserCouponId();
                tvCouponName.setText(couponItem.getCouponsName());
                loadConfirmOrder();
            }
        }
    }

}

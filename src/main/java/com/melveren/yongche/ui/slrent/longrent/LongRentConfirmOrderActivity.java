/*
 * Confirms a long-term rental order: it reads the confirm-order request from the launching Intent,
 * sends it to SLRentModel, and fills the car, station, date, payment and fee-breakdown views from
 * the priced order it returns. When no coupon is chosen, it then asks how many coupons are usable;
 * picking one in SLCouponsActivity stores couponId and reloads the order with that coupon applied.
 * Submitting sends the same request object: success opens the pay screen, and error code 613009
 * opens a dialog that leads to a web payment page whose OK result also reloads the order. The
 * fields amount, carGenreId, takeStationId and couponId are filled by binding and read again by
 * coupon picking and submission.
 */
package com.melveren.yongche.ui.slrent.longrent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.ModelType3Callback;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.request.SLQueryCouponReq;
import com.melveren.yongche.model.request.SLRentConfirmOrderRequest;
import com.melveren.yongche.model.response.CouponItem;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.OrderFeeItem;
import com.melveren.yongche.model.response.SLQueryCouponRes;
import com.melveren.yongche.model.response.SLRentConfirmOrder;
import com.melveren.yongche.model.response.SLRentSubmitOrderInfo;
import com.melveren.yongche.tools.TimeFormatter;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.MoneyUtil;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.ui.common.NetworkDetailActivity;
import com.melveren.yongche.ui.slrent.MultiLayoutHelper;
import com.melveren.yongche.ui.slrent.SLCouponsActivity;
import com.melveren.yongche.ui.slrent.SLRentPayActivity;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.CallbackPackage.EventCallback;

import java.util.List;

/**
 * 长期租车确认订单界面
 */
public class LongRentConfirmOrderActivity extends BaseActivity {
    /**
     * 确认订单请求
     */
    public static final String INTENT_CONFIRM_ORDER_REQUEST = "request";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.actionBar)
    FrameLayout actionBar;
    @BindView(R.id.ivCarImg)
    ImageView ivCarImg;
    @BindView(R.id.tvCarGenreName)
    TextView tvCarGenreName;
    @BindView(R.id.tvTakeStation)
    TextView tvTakeStation;
    @BindView(R.id.tvReturnDate)
    TextView tvReturnDate;
    @BindView(R.id.tvTakeDate)
    TextView tvTakeDate;
    @BindView(R.id.tvReturnStation)
    TextView tvReturnStation;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.rentFeeItemsContainer)
    LinearLayout rentFeeItemsContainer;
    @BindView(R.id.rentFeeItems)
    CardView rentFeeItems;
    @BindView(R.id.rentDepositFeeItemsContainer)
    LinearLayout rentDepositFeeItemsContainer;
    @BindView(R.id.rentDepositFeeItems)
    CardView rentDepositFeeItems;
    @BindView(R.id.tvCarTip)
    TextView tvCarTip;
    @BindView(R.id.tvPayText)
    TextView tvPayText;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvPayTip)
    TextView tvPayTip;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;
    @BindView(R.id.bottomBar)
    RelativeLayout bottomBar;
    @BindView(R.id.takeStation)
    LinearLayout takeStation;
    @BindView(R.id.returnStation)
    LinearLayout returnStation;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.ll_argeement)
    LinearLayout llArgeement;
    @BindView(R.id.tv_coupon_name)
    TextView tvCouponName;
    @BindView(R.id.cv_coupon)
    CardView cvCoupon;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    /**
     * Request code for the coupon picker; onActivityResult matches on it to read back the chosen
     * coupon.
     */
    public static final int REQUEST_CHOOSE_COUPON = 1000;
    /**
     * Request code for the deposit payment web page; a RESULT_OK for it reloads the order.
     */
    public static final int needPayCode = 306;

    /* 确认订单 */
    private SLRentConfirmOrder confirmOrder;

    /**
     * 车型id
     */
    private int carGenreId;

    /**
     * Total rent fee of the last bound order, kept as text for the coupon picker; stays empty
     * until bindOrder gets a non-null order.
     */
    private String amount = "";

    private String takeStationId = "";

    /**
     * 0 means no coupon is chosen; loadOrder then sends a null coupon, and only in that state is
     * the usable-coupon count queried.
     */
    private long couponId = 0;//优惠券Id

    /**
     * 确认订单请求
     */
    private SLRentConfirmOrderRequest orderRequest;

    /**
     * 用户是否同意阅读了用户协议
     */
    private boolean agreed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_rent_confirm_order);
        ButterKnife.bind(this);
        // The agreement text is set before loading, because loadOrder may finish the activity
        // right away when the request extra is missing.
        setupAgreementText();
        loadOrder();
    }

    /**
     * 加载优惠券
     */
    private void loadCoupons(SLRentConfirmOrder order) {
        // Both callbacks below dismiss this loading indicator.
        showLoading();
        SLQueryCouponReq req = new SLQueryCouponReq();
        // The query is built from the order just loaded, not from the cached fields, so the count
        // matches the current price and station.
        req.setAmount(String.valueOf(order.getRentTotalFee()));
        req.setUserId(MainAppcation.getInstance().getCurrentUser().getUserId());
        req.setCarGenreId(order.getCarGenreId());
        req.setTakeStationId(String.valueOf(order.getTakeStationId()));
        SLRentModel.getInstance().doQueryConpons(req, new ModelCallBack<SLQueryCouponRes>() {
            @Override
            public void success(SLQueryCouponRes result) {
                onCouponsLoaded(result);
            }

            public void onCouponsLoaded(SLQueryCouponRes res) {
                // With a count of 0 the card is made unclickable so the picker cannot open;
                // otherwise, for a count of 3, the label reads "3张可用".
                if (res.getCount() == 0) {
                    tvCouponName.setText("无可用优惠券");
                    tvCouponName.setEnabled(false);
                    cvCoupon.setClickable(false);
                } else {
                    cvCoupon.setClickable(true);
                    tvCouponName.setText(res.getCount() + "张可用");
                    tvCouponName.setEnabled(true);
                }
                dismissLoading();
            }

            @Override
            public void error(int code, String message) {
                AppUtils.showToast(message);
                dismissLoading();
                // On failure the card is left clickable so the user can still open the picker.
                cvCoupon.setClickable(true);
            }
        });
    }

    /**
     * 设置协议文本
     */
    private void setupAgreementText() {
        SpannableString spannableString = new SpannableString("已阅读并同意《租车须知》");
        // "已阅读并同意" is 6 characters, so index 6 is the opening 《 and the span colours "《租车须知》"
        // through the end of the string.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fdd000")), 6, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(spannableString);
    }

    /**
     * 加载订单信息
     */
    private void loadOrder() {
        // The request is read again from the Intent on every call, since this method reruns after
        // each coupon change and after deposit payment.
        orderRequest = getIntent().getParcelableExtra(INTENT_CONFIRM_ORDER_REQUEST);
        if (orderRequest == null) {
            Toast.makeText(this, "传参为空！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // A coupon id of 0 is sent as null, so the request carries no coupon at all; this also
        // clears a coupon set by an earlier call.
        if (couponId != 0) {
            orderRequest.setUserCouponId(couponId);
        } else {
            orderRequest.setUserCouponId(null);
        }
        showLoading();
        SLRentModel.getInstance().longRentConfirmOrder(orderRequest, new ModelCallBack<SLRentConfirmOrder>() {
            @Override
            public void success(SLRentConfirmOrder result) {
                onOrderLoaded(result);
            }

            public void onOrderLoaded(SLRentConfirmOrder order) {
                dismissLoading();
                confirmOrder = order;
                bindOrder(confirmOrder);
                // With a coupon chosen, the count is skipped, so tvCouponName keeps the coupon
                // name set in onActivityResult.
                if (couponId == 0) {
                    loadCoupons(order);
                }
            }

            @Override
            public void error(int code, String message) {
                dismissLoading();
                Toast.makeText(LongRentConfirmOrderActivity.this, StringUtil.nullToEmpty(message), Toast.LENGTH_SHORT)
                        .show();
                // Rebinds the previously loaded order; if none was loaded yet, confirmOrder is
                // null and bindOrder closes the screen.
                bindOrder(confirmOrder);
            }
        });
    }

    /**
     * 绑定订单信息
     */
    private void bindOrder(SLRentConfirmOrder confirmOrder) {
        if (confirmOrder != null) {
            // These cached values are what toChooseCoupon passes to the picker.
            amount = String.valueOf(confirmOrder.getRentTotalFee());
            carGenreId = confirmOrder.getCarGenreId();
            takeStationId = String.valueOf(confirmOrder.getTakeStationId());
            Glide.with(this).load(confirmOrder.getCarGenreImage()).into(ivCarImg);
            // The tip text depends on whether a car is assigned at submission or before pickup.
            if (confirmOrder.isCarAutoBind()) {
                tvCarTip.setText("提交订单后，将为您分配该车型车辆");
            } else {
                tvCarTip.setText("取车前，系统自动为您分配车辆");
            }
            // Genre name and seat count are joined with a middle dot.
            tvCarGenreName.setText(confirmOrder.getCarGenreName() + "・" + confirmOrder.getCarSeat());
            tvTakeStation.setText(StringUtil.nullToEmpty(confirmOrder.getTakeStationName()));
            tvTakeDate.setText(TimeFormatter.format(confirmOrder.getTakeDate(), false, "yyyy年MM月dd日 HH:mm"));
            tvReturnStation.setText(StringUtil.nullToEmpty(confirmOrder.getReturnStationName()));
            tvReturnDate.setText(TimeFormatter.format(confirmOrder.getReturnDate(), false, "yyyy年MM月dd日 HH:mm"));

            // With a prepayment, the main amount is the prepayment and the tip shows the final pay
            // due before pickup; otherwise the final pay is the main amount and the tip is
            // cleared, so a tip from an earlier bind does not remain after a reload.
            if (confirmOrder.isNeedImprest()) {
                tvPayText.setText("支付预付款");
                tvMoney.setText(MoneyUtil.formatMoney(confirmOrder.getImprestPrice()));
                tvPayTip.setText("取车前支付" + MoneyUtil.formatMoney(confirmOrder.getFinalPay()) + "元");
            } else {
                tvPayText.setText("支付");
                tvMoney.setText(MoneyUtil.formatMoney(confirmOrder.getFinalPay()));
                tvPayTip.setText("");
            }

            // Clearing is needed because bindOrder runs again on every reload; without it the fee
            // rows would pile up. Each fee item's sub-items, name and amount are handed to a
            // MultiLayoutHelper along with this container.
            rentFeeItemsContainer.removeAllViews();
            List<OrderFeeItem> rentFeeItems = confirmOrder.getRentFeeItems();
            if (rentFeeItems != null && rentFeeItems.size() > 0) {
                this.rentFeeItems.setVisibility(View.VISIBLE);
                for (OrderFeeItem item : rentFeeItems) {
                    new MultiLayoutHelper(this, rentFeeItemsContainer, item.getSubItems(), item.getName(), item
                            .getAmount()).expand();
                }
            } else {
                this.rentFeeItems.setVisibility(View.GONE);
            }

            // Same clearing and building for the deposit fees; the card is hidden when the list is
            // null or empty.
            rentDepositFeeItemsContainer.removeAllViews();
            List<OrderFeeItem> rentDepositFeeItems = confirmOrder.getRentDepositFeeItems();
            if (rentDepositFeeItems != null && rentDepositFeeItems.size() > 0) {
                this.rentDepositFeeItems.setVisibility(View.VISIBLE);
                for (OrderFeeItem item : rentDepositFeeItems) {
                    new MultiLayoutHelper(this, rentDepositFeeItemsContainer, item.getSubItems(), item.getName(), item
                            .getAmount()).expand();
                }
            } else {
                this.rentDepositFeeItems.setVisibility(View.GONE);
            }
        } else {
            // With no order there is nothing to show or submit, so the screen closes.
            finish();
        }

    }


    @OnClick(R.id.ivCheck)
    void checked() {
        // While unchecked, submit is greyed out and not clickable, which blocks submission without
        // agreement.
        agreed = !agreed;
        if (agreed) {
            ivCheck.setImageResource(R.drawable.slrent_radio_selected);
            tvSubmit.setBackgroundResource(R.drawable.common_rectangle_black_corner_shape);
            tvSubmit.setClickable(true);
        } else {
            tvSubmit.setBackgroundResource(R.drawable.common_rectangle_gray_corner_shape);
            tvSubmit.setClickable(false);
            ivCheck.setImageResource(R.drawable.slrent_radio_default);
        }
    }

    @OnClick({R.id.takeStation, R.id.returnStation})
    void stationDetail(View view) {
        // Taps are ignored until an order is loaded, because the station ids come from it.
        if (confirmOrder != null) {
            Intent intent = new Intent(this, NetworkDetailActivity.class);
            // The tapped view decides whether the pickup or return station id is sent.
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
        // Opens the rental notice page in the in-app web view, passed under the "url" extra.
        intent.putExtra("url", "http://h5.carshare.example/app/static/short-rent-notice/");
        startActivity(intent);
    }

    @OnClick(R.id.tvSubmit)
    void submit() {
        showLoading();
        // Submits with the request from the last loadOrder, applying the chosen coupon again when
        // there is one.
        if (couponId != 0) {
            orderRequest.setUserCouponId(couponId);
        }
        SLRentModel.getInstance().longRentSubmitOrder(orderRequest, new ModelType3Callback<DataResp<SLRentSubmitOrderInfo>>() {
            @Override
            public void success(DataResp<SLRentSubmitOrderInfo> result) {
                onSubmitResult(result);
            }

            public void onSubmitResult(final DataResp<SLRentSubmitOrderInfo> resp) {
                dismissLoading();
                // Error code 0 opens the pay screen with the order serial number from the returned
                // pay info.
                if (resp.getErrCode() == 0) {
                    Intent intent = new Intent(LongRentConfirmOrderActivity.this, SLRentPayActivity.class);
                    intent.putExtra("order_sn", resp.getData().getPayInfo().getOrderSn());
                    startActivity(intent);
                } else if (613009 == resp.getErrCode()) {
                    SLRentSubmitOrderInfo info = resp.getData();
                    String n = "本订单还需交纳违章押金" + MoneyUtil.formatMoney(info.getNeedPayMoney()) + "元";
                    String m = "应交违章押金" + MoneyUtil.formatMoney(info.getViolationDepositPrice()) + "元，"
                            + "已交违章押金" + MoneyUtil.formatMoney(info.getAccountViolationDepositPrice()) + "元，"
                            + "分时保证金抵扣" + MoneyUtil.formatMoney(info.getAccountTimeShareRentDeposit()) + "元";

                    new CommonDialog.Builder(LongRentConfirmOrderActivity.this).
                            title(n).message(m).leftText("取消", null).rightText("去交纳", new EventCallback() {
                        @Override
                        public void onEvent() {
                            StringBuilder builder = new StringBuilder();
                            // Builds the wallet payment URL with needPayMoney as the money
                            // parameter, followed by fixed type, from and action query parameters.
                            builder.append("https://h5.carshare.example").append("/app/wallet/#/pay?")
                                    .append("money=").append(String.valueOf(resp.getData().getNeedPayMoney()))
                                    .append("&type=rentOffence")
                                    .append("&from=long_rent_offence_deposit")
                                    .append("&action=close");
                            Intent intent1 = new Intent(LongRentConfirmOrderActivity.this, CommentWebviewActivity.class);
                            intent1.putExtra("url", builder.toString());
                            // Started for result with needPayCode, so returning with RESULT_OK
                            // reloads the order and its deposit state.
                            intent1.putExtra("response_result_ok", true);
                            startActivityForResult(intent1, needPayCode);
                        }
                    }).build().show();
                } else {
                    // Any other error code shows the server's message as a toast.
                    AppUtils.showToast(resp.getErrMsg());
                }
            }

            @Override
            public void error(int code, String message) {
                // Request-level failure: the loading indicator is dismissed and the message shown;
                // the order is not reloaded.
                dismissLoading();
                AppUtils.showToast(message);
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker or payment page leaves the coupon and
        // the order as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CHOOSE_COUPON) {//优惠券选择回调
                if (data != null) {
                    CouponItem couponItem = (CouponItem) data.getSerializableExtra("couponItem");
                    // A null coupon item means the picker returned with no coupon: the id resets
                    // to 0 and the order reloads, but only once an order has been loaded.
                    if (couponItem == null) {
                        if (confirmOrder != null) {
                            couponId = 0;
                            loadOrder();
                        }
                    } else {
                        // The chosen coupon's id is stored and its name shown; because couponId is
                        // now non-zero, the reload skips the coupon count and keeps this name.
                        couponId = couponItem.getUserCouponId();
                        tvCouponName.setText(couponItem.getCouponsName());
                        loadOrder();
                    }
                }
            } else if (requestCode == needPayCode) {
                // After the deposit payment page returns OK, the order is reloaded to refresh its
                // state.
                loadOrder();
            }
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.cv_coupon)
    public void toChooseCoupon() {
        // The picker receives the car genre, pickup station and amount from the last bound order,
        // plus the current couponId (0 when none is chosen).
        Intent i = new Intent(this, SLCouponsActivity.class);
        i.putExtra("carGenreId", carGenreId);
        i.putExtra("takeStationId", takeStationId);
        i.putExtra("amount", amount);
        i.putExtra("couponId", couponId);
        startActivityForResult(i, REQUEST_CHOOSE_COUPON);
    }
}

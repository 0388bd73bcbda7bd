/*
 * Shows the renewal screen for an existing rental order. It reads the order number from the
 * launching intent, fetches renewal details for it, and fills in the rent-day field, the two fee
 * cards and the amount to pay. Picking another rent length stores it in rentDays and fetches the
 * details again. Each successful render then overwrites rentDays with the server's selected day.
 * Submitting sends the order number and rent days: a zero payment finishes with RESULT_OK, and a
 * nonzero one opens the payment screen. Error code 613009 leads to a deposit web page, and an OK
 * result from that page triggers a reload.
 */
package com.melveren.yongche.ui.slrent.longrent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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

import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.common.widgets.timepicker.builder.StringPickerBuilder;
import com.melveren.yongche.common.widgets.timepicker.listener.OnStringSelectListener;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.ModelType3Callback;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.request.SLConfirmRentAgainReq;
import com.melveren.yongche.model.request.SLRentAgainDetailReq;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.OrderFeeItem;
import com.melveren.yongche.model.response.SLRentAgainConfirmRes;
import com.melveren.yongche.model.response.SLRentAgainDetailRes;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.MoneyUtil;
import com.melveren.yongche.ui.slrent.MultiLayoutHelper;
import com.melveren.yongche.ui.slrent.SLRentPayActivity;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 中长租续租页面
 *
 */
public class LongRentAgainActivity extends BaseActivity {

    /**
     * Intent extra key that the launcher must set; initData closes the screen with a toast when
     * the value is missing or empty.
     */
    public static final String INTENT_ORDER_SN = "orderSn";
    /**
     * Request code for the deposit web page; onActivityResult reloads details only for this code
     * combined with RESULT_OK.
     */
    private static final int REQUEST_OFFENCE_DEPOSIT = 202;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.tvRentDays)
    TextView tvRentDays;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.ll_argeement)
    LinearLayout llArgeement;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    @BindView(R.id.tvPayTip)
    TextView tvPayTip;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.bottomBar)
    RelativeLayout bottomBar;
    @BindView(R.id.rentFeeItems)
    CardView rentFeeItems;
    @BindView(R.id.rentFeeItemsContainer)
    LinearLayout rentFeeItemsContainer;
    @BindView(R.id.rentDepositFeeItems)
    CardView rentDepositFeeItems;
    @BindView(R.id.rentDepositFeeItemsContainer)
    LinearLayout rentDepositFeeItemsContainer;
    @BindView(R.id.cv_top)
    CardView cvTop;
    @BindView(R.id.tv_pay_no_need)
    TextView tvPayNoNeed;
    @BindView(R.id.tv_pay_text_left)
    TextView tvPayTextLeft;
    @BindView(R.id.tv_pay_text_unit)
    TextView tvPayTextUnit;

    /**
     * Order number from the intent, sent in every detail and confirm request; it is replaced by
     * the intent value before any request is made.
     */
    private String orderSn = "";
    /**
     * Rent length as bare digits without the day suffix. It is empty until the first render or
     * picker choice, and requests omit the rent days while it is empty.
     */
    private String rentDays = "";
    /**
     * Label such as "30天" that the picker shows as its default selection; null before the first
     * render.
     */
    private String rentDaysText = null;
    /**
     * Agreement checkbox state, starting checked; each tap on ivCheck flips it and enables or
     * disables the submit button to match.
     */
    private boolean agreed = true;

    /**
     * Last detail received; it stays null until the first successful load, and while null,
     * selectRentDays reloads instead of opening the picker.
     */
    private SLRentAgainDetailRes rentDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_rent_again);
        ButterKnife.bind(this);
        // Views are set up before the request starts, so the callback always finds the title and
        // agreement text in place.
        initViews();
        initData();
    }

    private void initViews() {
        title.setText("续租");
        back.setOnClickListener((view) -> {
            finish();
        });

        SpannableString ss = new SpannableString("已阅读并同意《租车须知》");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fdd000"));
        // The span starts at index 6, right after the six-character lead-in, so only the bracketed
        // title is colored: characters 6 to 12 of the 12-character text.
        ss.setSpan(span, 6, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(ss);
    }

    private void initData() {
        // A missing extra gives null, which TextUtils.isEmpty treats like an empty string, so both
        // cases close the screen.
        orderSn = getIntent().getStringExtra(INTENT_ORDER_SN);
        if (TextUtils.isEmpty(orderSn)) {
            Toast.makeText(LongRentAgainActivity.this, "订单sn为空", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            loadDetail(orderSn);
        }
    }

    /**
     * Shows loading and asks the model for details using the current rentDays. It renders on
     * success or toasts the message on error, and loading is dismissed on both paths.
     */
    private void loadDetail(String orderSn) {
        showLoading();
        SLRentAgainDetailReq req = new SLRentAgainDetailReq();
        req.setOrderSn(orderSn);
        // On the first load rentDays is empty, so the server chooses the selected day. A value
        // that fails to parse is dropped silently, with the same effect.
        if (!TextUtils.isEmpty(rentDays)) {
            try {
                req.setRentDays(Integer.parseInt(rentDays));
            } catch (Exception e) {
                //ignored
            }
        }
        SLRentModel.getInstance().getRentAgainDetail(req, new ModelCallBack<SLRentAgainDetailRes>() {
            @Override
            public void success(SLRentAgainDetailRes response) {
                onDetailLoaded(response);
            }

            // Plain helper inside the anonymous callback, not an override; it keeps the
            // dismiss-then-render order in one place.
            public void onDetailLoaded(SLRentAgainDetailRes detail) {
                dismissLoading();
                renderDetail(detail);
            }

            @Override
            public void error(int errorCode, String msg) {
                dismissLoading();
                AppUtils.showToast(msg);
            }
        });
    }

    /**
     * A null detail leaves the screen as it was. Otherwise it stores the detail, syncs the
     * rent-day state, rebuilds both fee cards and sets the amount to pay.
     */
    private void renderDetail(SLRentAgainDetailRes detail) {
        if (detail != null) {
            rentDetail = detail;
            // For a selected day of 30 this shows "30天", sets rentDays to "30" and rentDaysText to
            // "30天", so the local state always follows the server's choice.
            tvRentDays.setText(String.valueOf(detail.getSelectedRentDay()) + "天");
            rentDays = String.valueOf(detail.getSelectedRentDay());
            rentDaysText = String.valueOf(detail.getSelectedRentDay()) + "天";
            List<OrderFeeItem> rentFeeItems = detail.getRentFeeItems();
            this.rentFeeItems.setVisibility(View.VISIBLE);
            // Clearing first keeps rows from piling up when details reload after a picker choice
            // or a deposit payment.
            rentFeeItemsContainer.removeAllViews();
            if (rentFeeItems != null && rentFeeItems.size() > 0) {
                MultiLayoutHelper layoutHelper;
                for (OrderFeeItem orderFeeItem : rentFeeItems) {
                    // One helper per fee item adds that item's row and sub-item rows to the
                    // container, expanded right away.
                    layoutHelper = new MultiLayoutHelper(this, rentFeeItemsContainer, orderFeeItem.getSubItems(), orderFeeItem.getName(), orderFeeItem.getAmount());
                    layoutHelper.expand();
                }
            } else {
                // A null or empty list hides the card, which was made visible just above so that
                // it reappears when a later load has items.
                this.rentFeeItems.setVisibility(View.GONE);
            }

            List<OrderFeeItem> rentDepositFeeItems = detail.getRentDepositFeeItems();
            this.rentDepositFeeItems.setVisibility(View.VISIBLE);
            rentDepositFeeItemsContainer.removeAllViews();
            if (rentDepositFeeItems != null && rentDepositFeeItems.size() > 0) {
                MultiLayoutHelper layoutHelper;
                for (OrderFeeItem orderFeeItem : rentDepositFeeItems) {
                    layoutHelper = new MultiLayoutHelper(this, rentDepositFeeItemsContainer, orderFeeItem.getSubItems(), orderFeeItem.getName(), orderFeeItem.getAmount());
                    layoutHelper.expand();
                }
            } else {
                this.rentDepositFeeItems.setVisibility(View.GONE);
            }

            // At zero only the no-need text shows. tvMoney becomes INVISIBLE rather than GONE, so
            // it keeps its layout space, and its text is still set below.
            if(detail.getRepairMoney() == 0){
                tvPayNoNeed.setVisibility(View.VISIBLE);
                tvPayTextLeft.setVisibility(View.GONE);
                tvMoney.setVisibility(View.INVISIBLE);
                tvPayTextUnit.setVisibility(View.GONE);
            }
            else{
                tvPayNoNeed.setVisibility(View.GONE);
                tvPayTextLeft.setVisibility(View.VISIBLE);
                tvMoney.setVisibility(View.VISIBLE);
                tvPayTextUnit.setVisibility(View.VISIBLE);
            }
            tvMoney.setText(String.valueOf(detail.getRepairMoney()));
        }
    }

    /**
     * Before the first successful load, a tap only retries the request; the user has to tap again
     * to get the picker.
     */
    @OnClick(R.id.selectRentDays)
    void selectRentDays(View view) {
        if (rentDetail != null) {
            showRentDaysPicker(rentDetail.getCanChooseRentDays());
        } else {
            loadDetail(orderSn);
        }
    }

    /**
     * A null or empty list shows a toast and returns without opening a picker.
     */
    private void showRentDaysPicker(ArrayList<String> data) {
        if (data == null || data.size() == 0) {
            AppUtils.showToast("未获取到租期数据");
            return;
        }

        OnStringSelectListener listener = new OnStringSelectListener() {
            @Override
            public void onStringSelect(String tag, String item) {
                // For the item "30天" this gives "30"; the reload then brings fees and the amount
                // in line with the new length.
                rentDays = item.replace("天", "").trim();
                loadDetail(orderSn);
            }
        };
        new StringPickerBuilder(this, listener)
                .setData(data)
                .defaultChecked(rentDaysText)
                .build()
                .show();
    }

    @OnClick({R.id.ivCheck})
    void checked() {
        agreed = !agreed;
        if (agreed) {
            ivCheck.setImageResource(R.drawable.slrent_radio_selected);
            tvSubmit.setBackgroundResource(R.drawable.common_rectangle_black_corner_shape);
            // Clickability follows the checkbox, so a tap on submit while unchecked does not reach
            // doSubmit.
            tvSubmit.setClickable(true);
        } else {
            tvSubmit.setBackgroundResource(R.drawable.common_rectangle_gray_corner_shape);
            tvSubmit.setClickable(false);
            ivCheck.setImageResource(R.drawable.slrent_radio_default);
        }
    }

    @OnClick({R.id.tvAgreement})
    void seeAgreement() {
        // Opens the agreement page in the in-app web view, passing its address in the "url" extra.
        Intent i = new Intent(LongRentAgainActivity.this, CommentWebviewActivity.class);
        i.putExtra("url", "http://h5.carhire.example/app/static/short-rent-notice/");
        startActivity(i);
    }

    @OnClick(R.id.tvSubmit)
    public void doSubmit() {
        // rentDays is empty only before the first render, so this stops a submit made before the
        // details have arrived.
        if (TextUtils.isEmpty(rentDays)) {
            AppUtils.showToast("请选择续租租期！");
            return;
        }

        showLoading();

        SLConfirmRentAgainReq req = new SLConfirmRentAgainReq();
        // Always true after the guard. A parse failure leaves rentDays out of the request instead
        // of aborting the submit.
        if (!TextUtils.isEmpty(rentDays)) {
            try {
                req.setRentDays(Integer.parseInt(rentDays));
            } catch (Exception e) {
                //ignored
            }
        }
        req.setOrderSn(orderSn);

        SLRentModel.getInstance().doLongRentConfirmRentAgain(req, new ModelType3Callback<DataResp<SLRentAgainConfirmRes>>() {
            @Override
            public void success(DataResp<SLRentAgainConfirmRes> response) {
                onConfirmed(response);
            }

            public void onConfirmed(DataResp<SLRentAgainConfirmRes> response) {
                dismissLoading();
                final SLRentAgainConfirmRes confirmRes = response.getData();
                // Code 0 means the renewal was accepted.
                if (response.getErrCode() == 0) {
                    // With nothing left to pay, the caller receives RESULT_OK. Otherwise the
                    // payment screen opens with pay type 1 and this order, and no result is set.
                    // Both paths close this screen.
                    if(confirmRes.getPayInfo().getAmount() == 0) {
                        setResult(Activity.RESULT_OK);
                    } else {
                        Intent nextIntent = new Intent(LongRentAgainActivity.this, SLRentPayActivity.class);
                        nextIntent.putExtra("pay_type", 1);
                        nextIntent.putExtra("order_sn", orderSn);
                        startActivity(nextIntent);
                    }
                    finish();
                } else if(613009 == response.getErrCode()) {
                    String dialogTitle = "本订单还需交纳违章押金" + MoneyUtil.formatNumber(confirmRes.getNeedPayMoney()) + "元";
                    String dialogMsg = "应交违章押金" + MoneyUtil.formatNumber(confirmRes.getViolationDepositPrice()) + "元，已交违章押金" +
                            MoneyUtil.formatNumber(confirmRes.getAccountViolationDepositPrice()) + "元，分时保证金抵扣" +
                            MoneyUtil.formatNumber(confirmRes.getAccountTimeShareRentDeposit()) + "元";
                    new CommonDialog.Builder(LongRentAgainActivity.this)
                            .title(dialogTitle)
                            .message(dialogMsg)
                            .leftText("取消", null)
                            .rightText("去交纳", new EventCallback() {
                                @Override
                                public void onEvent() {
                                    // The amount in the query uses String.valueOf of needPayMoney,
                                    // not the MoneyUtil format shown in the title.
                                    String offenceDepositUrl = "https://h5.carhire.example/app/wallet/#/pay?money=" +
                                            String.valueOf(confirmRes.getNeedPayMoney()) + "&type=rentOffence" +
                                            "&from=long_rent_offence_deposit&action=close";
                                    Intent i = new Intent(LongRentAgainActivity.this, CommentWebviewActivity.class);
                                    i.putExtra("url", offenceDepositUrl);
                                    i.putExtra("response_result_ok", true);
                                    startActivityForResult(i, REQUEST_OFFENCE_DEPOSIT);
                                }
                            })
                            .build().show();
                } else {
                    // Any other code shows the server's message and keeps the screen open so the
                    // user can try again.
                    AppUtils.showToast(response.getErrMsg());
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                dismissLoading();
                AppUtils.showToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the deposit page reloads, which refreshes the fees and amount;
        // the user then submits again.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_OFFENCE_DEPOSIT) {
            loadDetail(orderSn);
        }
    }
}

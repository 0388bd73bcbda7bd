/*
 * Shows the fee breakdown for one order. onCreate binds the views, reads the order serial number
 * and status from the launching intent, sets up the title, list and buttons, and then requests the
 * fee info. The callback fills in the total and the list and keeps the response in feeInfo, which
 * the fee-rule button later serializes for the web view. The order of these steps matters:
 * setupViews reads orderStatus, and the adapter wraps the same feeItems list that showFeeInfo
 * refills.
 */
package com.melveren.yongche.ui.timeshare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseAutoActivity;
import com.melveren.yongche.common.adapter.CommonAdapter;
import com.melveren.yongche.common.adapter.ViewHolder;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.request.QueryFeeInfoRequest;
import com.melveren.yongche.model.response.QueryFeeInfoResponse;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.webview.CommentWebviewActivity;

import java.util.ArrayList;
import java.util.List;

public class FeeDetailActivity extends BaseAutoActivity {
    /**
     * Extra keys the launching side uses to pass order data in the intent.
     */
    public static final String INTENT_ORDER_SN = "orderSn";
    public static final String INTENT_CAR_GENRE_ID = "carGenreId";
    public static final String INTENT_ORDER_STATUS = "orderStatus";
    /**
     * Filled by ButterKnife.bind in onCreate through FeeDetailActivity_ViewBinding, which assigns
     * them directly, so they cannot be private.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.rv_info)
    RecyclerView rvInfo;
    @BindView(R.id.btn_fee_rule)
    Button btnFeeRule;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    private String orderSn = "";
    private String orderStatus = "";

    private CommonAdapter<QueryFeeInfoResponse.FeeItemsBean> feeAdapter;
    /**
     * This same list instance is handed to the adapter, and showFeeInfo changes it in place so the
     * adapter sees the new rows.
     */
    private List<QueryFeeInfoResponse.FeeItemsBean> feeItems = new ArrayList<>();
    /**
     * Stays null until the first successful query, when the callback assigns the response.
     */
    QueryFeeInfoResponse feeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_detail);
        // Binding must follow setContentView so the views can be found in the window.
        ButterKnife.bind(this);
        readIntentExtras();
        setupViews();
        loadFeeInfo();
    }

    private void readIntentExtras() {
        orderSn = getIntent().getStringExtra(INTENT_ORDER_SN);
        orderStatus = getIntent().getStringExtra(INTENT_ORDER_STATUS);
    }


    private void setupViews() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A "locked" or "rent" order gets the estimated-cost title and a note that the final
        // amount is settled when the car is returned; any other status gets the plain fee title.
        if (orderStatus.equals("locked") || orderStatus.equals("rent")) {
            title.setText("预估费用明细");
            tvDescription.setText("当前金额为预估费用，\n订单实际金额以还车结算为准");
        } else {
            title.setText("费用明细");
            tvDescription.setText("当前金额");
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        rvInfo.setHasFixedSize(true);
        // With nested scrolling off, the list does not hand its scrolling to a nested-scrolling
        // parent.
        rvInfo.setNestedScrollingEnabled(false);
        // Adapter
        feeAdapter = new CommonAdapter<QueryFeeInfoResponse.FeeItemsBean>(this, feeItems, R.layout.item_fee_detail) {
            @Override
            protected void convert(ViewHolder holder, QueryFeeInfoResponse.FeeItemsBean baseBean, int position) {
                bindFeeItem(holder, baseBean, position);
            }

            // Each row shows the item name in tv_info_text and its amount in tv_info.
            protected void bindFeeItem(ViewHolder holder, QueryFeeInfoResponse.FeeItemsBean item, int position) {
                holder.setText(R.id.tv_info_text, item.getName());
                holder.setText(R.id.tv_info, item.getAmount());
            }
        };
        rvInfo.setAdapter(feeAdapter);

        btnFeeRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String CAR_BILLING_INFO = "https://h5.rental.example/app/main/#/car-price?from=order";
                Intent intent = new Intent(FeeDetailActivity.this, CommentWebviewActivity.class);
                intent.putExtra("url", CAR_BILLING_INFO);
                // Sends the price rule from the last loaded response as JSON, together with the
                // page address and title.
                intent.putExtra("car_billing_info", new Gson().toJson(feeInfo.getPriceRule()));
                intent.putExtra("title", "分时计费规则");
                startActivity(intent);
            }
        });
    }

    private void loadFeeInfo() {
        QueryFeeInfoRequest request = new QueryFeeInfoRequest();
        request.setOrderSn(orderSn);
        TimeShareModel.getInstance().QueryFeeInfo(request, new ModelCallBack() {
            @Override
            public void success(Object o) {
                onFeeInfoLoaded((QueryFeeInfoResponse) o);
            }

            // The response is shown first, then its city id and order serial number are copied
            // into its price rule, so the rule page receives them with the rule.
            public void onFeeInfoLoaded(QueryFeeInfoResponse response) {
                showFeeInfo(response);
                feeInfo = response;
                feeInfo.getPriceRule().setCityId(response.getCityId());
                feeInfo.getPriceRule().setOrderSn(response.getOrderSn());
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                // Only the numeric error code is shown; the message text is not used.
                AppUtils.showToast(Integer.valueOf(errorCode));
            }
        });
    }

    private void showFeeInfo(QueryFeeInfoResponse response) {
        // The total is shown as its string value. The list is cleared and refilled rather than
        // replaced, and then the adapter is told to redraw.
        tvFee.setText(String.valueOf(response.getTotalAmount()));
        feeItems.clear();
        feeItems.addAll(response.getFeeItems());
        feeAdapter.notifyDataSetChanged();
    }
}

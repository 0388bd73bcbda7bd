/*
 * Shows one order passed in as a serialized OrderBeanResponse extra. onCreate binds the annotated
 * views through ButterKnife and then calls loadOrder, which either closes the screen with a toast
 * when the extra is missing or passes the order to bindOrder. bindOrder fills the text fields, the
 * pay type, the comment status and one row per valuation entry. Tapping the comment status opens
 * the rating dialog, whose callback marks this screen as rated.
 */
package com.melveren.yongche.ui.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.listener.CommentCallback;
import com.melveren.yongche.model.response.OrderBeanResponse;
import com.melveren.yongche.tools.TimeUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.widgets.PinJiaTipDialog;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class ShortOrderDetailActivity extends BaseActivity {
    /**
     * Intent extra key under which callers must put the OrderBeanResponse; loadOrder reads it back
     * with getSerializableExtra.
     */
    public static final String INTENT_ORDER_BEAN = "order_bean";
    private OrderBeanResponse orderBean;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tv_car_number)
    TextView mCarNumber;
    @BindView(R.id.tv_car_info)
    TextView mCarInfo;
    @BindView(R.id.tv_start_name)
    TextView mStartName;
    @BindView(R.id.tv_start_time)
    TextView mStartTime;
    @BindView(R.id.tv_end_name)
    TextView mEndName;
    @BindView(R.id.tv_end_time)
    TextView mEndTime;
    @BindView(R.id.tv_use_car_time)
    TextView mUseCarTime;
    @BindView(R.id.tv_pay_money)
    TextView mPayMoney;
    @BindView(R.id.tv_coupons_money)
    TextView mCouponsMoney;
    @BindView(R.id.tv_pay_type)
    TextView mPayType;
    @BindView(R.id.tv_comment_status)
    TextView mCommentStatus;
    @BindView(R.id.ll_container)
    LinearLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_short_order_detail);
        // Binding must come before loadOrder: it fills the view fields bindOrder writes to, and
        // attaching the click listener makes mCommentStatus clickable, so bindOrder's setClickable
        // calls only hold because they run afterwards.
        ButterKnife.bind(this);
        loadOrder();
    }

    private void loadOrder() {
        mTitle.setText("订单详情");
        orderBean = (OrderBeanResponse) getIntent().getSerializableExtra(INTENT_ORDER_BEAN);
        if (orderBean != null) {
            bindOrder(orderBean);
        } else {
            // With no order there is nothing to show, so the user gets a short toast and the
            // activity closes.
            Toast.makeText(this, "订单信息为空！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void bindOrder(OrderBeanResponse orderBean) {
        mCarNumber.setText(StringUtil.toText(orderBean.car_number));
        mCarInfo.setText(StringUtil.toText(orderBean.car_genre_name));
        mStartName.setText(StringUtil.toText(orderBean.add_network_name));
        mStartTime.setText(TimeUtils.formatTime(orderBean.add_time, true));
        mEndName.setText(StringUtil.toText(orderBean.return_network_name));
        mEndTime.setText(TimeUtils.formatTime(orderBean.return_time, true));
        try {
            // Use time is the on and off minute totals added as doubles and truncated, e.g. "12.5"
            // and "30" give 42; a missing or non-numeric value throws and the catch leaves the
            // field blank.
            long totalMinutes = (long) (Double.parseDouble(orderBean.on_minute_total) + Double.parseDouble(orderBean.off_minute_total));
            mUseCarTime.setText(TimeUtils.formatDuration(totalMinutes));
        } catch (Exception e) {
            mUseCarTime.setText("");
        }
        mPayMoney.setText(StringUtil.toText(orderBean.pay_money));
        mCouponsMoney.setText("-" + StringUtil.toText(orderBean.discount_amount));

        // Only codes 1 to 3 have a label; any other code leaves the layout's text in place.
        if (orderBean.pay_way_type == 1) {
            mPayType.setText("钱包");
        } else if (orderBean.pay_way_type == 2) {
            mPayType.setText("微信");
        } else if (orderBean.pay_way_type == 3) {
            mPayType.setText("支付宝");
        }

        // "0" keeps the label tappable so it opens the rating dialog; "1" disables it; any other
        // value leaves the label and the clickable state set at binding.
        if ("0".equals(orderBean.is_comment)) {
            mCommentStatus.setText("去评价");
            mCommentStatus.setClickable(true);
        } else if ("1".equals(orderBean.is_comment)) {
            mCommentStatus.setText("已评价");
            mCommentStatus.setClickable(false);
        }

        ArrayList<OrderBeanResponse.Valuation> valuationList = this.orderBean.getValuationList();
        // A null or empty list keeps the container's existing children; otherwise they are cleared
        // first so each valuation appears once, in list order.
        if (valuationList != null && valuationList.size() > 0) {
            mContainer.removeAllViews();
            for (OrderBeanResponse.Valuation valuation : valuationList) {
                addValuationItem(StringUtil.toText(valuation.getMsg()), StringUtil.toText(valuation.getPrice()));
            }
        }
    }

    private void addValuationItem(@NonNull String msg, @NonNull String value) {
        // Inflated without a parent, so the row root's layout attributes are not applied and
        // addView gives it the container's default params.
        FrameLayout view = (FrameLayout) getLayoutInflater().inflate(R.layout.add_order_item_view, null);
        TextView orderLeft = (TextView) view.findViewById(R.id.tv_start);
        TextView orderRight = (TextView) view.findViewById(R.id.tv_end);
        orderLeft.setText(msg);
        orderRight.setText(value);
        mContainer.addView(view);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_comment_status)
    void comment() {
        // The callback only updates this label; orderBean.is_comment stays as it was.
        new PinJiaTipDialog(ShortOrderDetailActivity.this, orderBean, new CommentCallback() {
            @Override
            public void onResult(int star, String content) {
                mCommentStatus.setText("已评价");
                mCommentStatus.setClickable(false);
            }
        }).show();
    }
}

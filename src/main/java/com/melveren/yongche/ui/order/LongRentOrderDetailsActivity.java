/*
 * Shows one order received as the serialized extra "orderbean". It fills the labels, the amount
 * circle and, for order_status "2", a days-to-due countdown; for other statuses it shows the
 * comment section instead. When is_comment is "1" the saved comment is fetched through OrderModel
 * and shown. dataChang key 0 reloads the order from the server, and key 1 marks it as commented
 * locally before fetching the comment. The status and detail buttons open the re-rent or comment
 * screens with the current orderBean.
 */
package com.melveren.yongche.ui.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.request.Get_order_comment_infoRequest;
import com.melveren.yongche.model.request.Get_order_info_by_idRequest;
import com.melveren.yongche.model.response.OrderBeanResponse;
import com.melveren.yongche.model.response.ResponseOrderCommentInfo;
import com.melveren.yongche.model.response.ResponseOrderInfoById;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.ui.longrent.LongReRentOrderActivity;
import com.melveren.yongche.ui.longrent.LongRentOrderCommentActivity;
import com.melveren.yongche.widgets.CircleTextView;
import com.melveren.yongche.widgets.CustomLayout;
import com.melveren.yongche.widgets.XLHRatingBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@SuppressLint("SimpleDateFormat")
public class LongRentOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private CustomLayout layoutOrderNumber;//订单号
    private CustomLayout layoutPayType;//支付方式
    private CustomLayout layoutReturnTime;//还车时间
    private CustomLayout layoutMaxTime;//最晚还车时间
    private TextView statusText;
    private TextView descriptionText;
    private TextView commentText;
    private TextView nameText;
    private TextView frozenMoneyText;
    private TextView carFrozenMoneyText;
    private TextView addOrderTimeText;
    private TextView totalMoneyText;
    private View divider;
    private OrderBeanResponse orderBean;
    private LinearLayout containerLayout;
    private LinearLayout commentLayout, commentResultLayout;
    /**
     * Replaced on each updateOrderStatus call; the first-layout listener starts drawing on
     * whichever instance exists at that moment.
     */
    private CircleTextView circleTextView;
    /**
     * Stays null until loadCommentInfo succeeds; go_detail passes it as it stands.
     */
    private ResponseOrderCommentInfo commentInfo;
    private XLHRatingBar ratingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_longrentorderdetails);
        setupBackButton();
        initView();
    }

    public void initView() {
        layoutOrderNumber = (CustomLayout) findViewById(R.id.cl_order_number);
        layoutPayType = (CustomLayout) findViewById(R.id.cl_order_paytype);
        layoutReturnTime = (CustomLayout) findViewById(R.id.cl_return_order_time);
        layoutMaxTime = (CustomLayout) findViewById(R.id.cl_max_order_time);
        frozenMoneyText = (TextView) findViewById(R.id.tv_frozen_money);
        carFrozenMoneyText = (TextView) findViewById(R.id.tv_car_frozen_money);
        addOrderTimeText = (TextView) findViewById(R.id.tv_addorder_time);
        totalMoneyText = (TextView) findViewById(R.id.tv_order_total_money);
        TextView detailText = (TextView) findViewById(R.id.go_detail);
        statusText = (TextView) findViewById(R.id.status);
        nameText = (TextView) findViewById(R.id.name);
        descriptionText = (TextView) findViewById(R.id.miaoshu);
        commentText = (TextView) findViewById(R.id.mycomment);
        containerLayout = (LinearLayout) findViewById(R.id.lin1);
        commentLayout = (LinearLayout) findViewById(R.id.pinjia);
        commentResultLayout = (LinearLayout) findViewById(R.id.lin);
        divider = findViewById(R.id.view8);
        ratingBar = (XLHRatingBar) findViewById(R.id.order_star);

        Intent intent = getIntent();
        // If the extra is absent, orderBean is null and updateOrderStatus leaves every label
        // unset.
        orderBean = (OrderBeanResponse) intent.getSerializableExtra("orderbean");
        updateOrderStatus();
        statusText.setOnClickListener(this);
        detailText.setOnClickListener(this);
        // Runs once after the container's first layout pass and removes itself, so startCanvas is
        // called once, once the view has a size. It relies on updateOrderStatus having created
        // circleTextView.
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                containerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                circleTextView.startCanvas();
            }
        });
        // Fetches the existing comment only for orders that are already commented.
        checkComment();
    }

    private void setupBackButton() {
        // throttleFirst lets the first tap through and drops repeated taps for the next 2 seconds,
        // so finish is not called again.
        addDisposable(RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        finish();
                    }
                }));

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("订单详情");
    }

    private void updateOrderStatus() {
        if (orderBean != null) {

            nameText.setText(orderBean.car_number);
            // A fresh circle is built from pay_money on every call. removeAllViews keeps a reload
            // from stacking a second circle in the container.
            circleTextView = new CircleTextView(this, orderBean.pay_money);
            containerLayout.removeAllViews();
            containerLayout.addView(circleTextView);
            // add_time is in seconds and is multiplied by 1000L to get milliseconds. The long
            // literal keeps a value such as 1,500,000,000 from overflowing int.
            addOrderTimeText.setText(com.melveren.yongche.tools.DateUtils.formatTime(orderBean.add_time * 1000L, "yyyy-MM-dd"));
            layoutOrderNumber.setText2(orderBean.order_sn);
            // 支付方式
            layoutPayType.setText2(com.melveren.yongche.tools.DateUtils.getPayWayName(orderBean.pay_way_type));
            // A return_time of 0 means the car has not been returned, so the row and its divider
            // are hidden.
            if (orderBean.return_time != 0) {
                // 还车时间
                layoutReturnTime.setText2(com.melveren.yongche.tools.DateUtils.formatTime(orderBean.return_time * 1000L, "yyyy-MM-dd"));
            } else {
                divider.setVisibility(View.GONE);
                layoutReturnTime.setVisibility(View.GONE);
            }
            // 订单总金额
            totalMoneyText.setText(orderBean.order_total_money);
            // 最晚还车时间
            layoutMaxTime.setText2(com.melveren.yongche.tools.DateUtils.formatDay(orderBean.long_rent_repay_date));
            frozenMoneyText.setText(orderBean.long_term_rent_violation_deposit);
            carFrozenMoneyText.setText(orderBean.long_term_rent_car_deposit);


            // For status "2" the button text switches to the re-rent label, and the add-time label
            // is overwritten with the countdown below.
            if (orderBean.order_status.equals("2")) {
                commentLayout.setVisibility(View.VISIBLE);
                statusText.setText("续用");

                // 距到期剩
                int diffDay = DateUtils.daysBetween(getIntent().getStringExtra("nowDate"), "yyyy-MM-dd",
                        com.melveren.yongche.tools.DateUtils.formatDay(orderBean.long_rent_repay_date), "yyyy-MM-dd");
                if (diffDay > 0) {
                    String targetDay = diffDay + "";
                    String allDayStr = "距到期剩" + targetDay + "天";
                    SpannableStringBuilder style = new SpannableStringBuilder(allDayStr);
                    // The 4-character prefix puts the number at index 4. For example, diffDay 12
                    // gives "12" and a red span from 4 to 6.
                    style.setSpan(new ForegroundColorSpan(Color.RED),
                            4, 4 + targetDay.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    addOrderTimeText.setText(style);
                } else if (diffDay == 0) {
                    addOrderTimeText.setText("当前合约已到期");
                } else {
                    // The negated count shows how many days overdue. For example, diffDay -3 gives
                    // "3", and after the 3-character prefix the red span runs from 3 to 4.
                    String targetDay = 0 - diffDay + "";
                    String allDayStr = "已过期" + targetDay + "天";
                    SpannableStringBuilder style = new SpannableStringBuilder(allDayStr);
                    style.setSpan(new ForegroundColorSpan(Color.RED),
                            3, 3 + targetDay.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    addOrderTimeText.setText(style);
                }
                commentResultLayout.setVisibility(View.GONE);
            } else {
                // The comment input is shown only while no comment exists; the result layout stays
                // hidden until loadCommentInfo's callback shows it.
                if (orderBean.is_comment.equals("1")) {
                    commentLayout.setVisibility(View.GONE);
                } else {
                    commentLayout.setVisibility(View.VISIBLE);
                }
                commentResultLayout.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public Object dataChang(int key, Object value) {
        // Key 0 reloads the order. Key 1 marks it commented and sets status "3" locally, so
        // checkComment then fetches the new comment. Every key is also passed to super.
        switch (key) {
            case 0:
                loadOrderInfo();
                break;
            case 1:
                orderBean.is_comment = "1";
                orderBean.order_status = "3";
                checkComment();

                break;
        }
        return super.dataChang(key, value);
    }

    private void checkComment() {
        if (orderBean.is_comment.equals("1")) {
            loadCommentInfo();
        }
    }

    /**
     * 重新加载订单信息
     */
    private void loadOrderInfo() {
        // Each callback calls dismissLoading, so the indicator closes on success and on failure
        // alike.
        showLoading();
        Get_order_info_by_idRequest orderInfoByIdRequest = new Get_order_info_by_idRequest();
        orderInfoByIdRequest.setOrder_id(orderBean.order_id);
        OrderModel.getInstance().getOrderInfoById(orderInfoByIdRequest, new ModelCallBack() {
            @Override
            public void success(Object data) {
                handleOrderInfo((ResponseOrderInfoById) data);
            }

            private void handleOrderInfo(ResponseOrderInfoById data) {
                dismissLoading();
                // Replaces the local order with the server copy and redraws from it; the comment
                // is not fetched again here.
                orderBean = data.info;
                updateOrderStatus();
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
            }
        });

    }

    /**
     * 加载评价信息
     */
    private void loadCommentInfo() {
        Get_order_comment_infoRequest get_order_comment_infoRequest = new Get_order_comment_infoRequest();
        get_order_comment_infoRequest.setOrder_id(orderBean.order_id);
        showLoading();
        OrderModel.getInstance().getOrderCommentInfo(get_order_comment_infoRequest, new ModelCallBack() {
            @Override
            public void success(Object data) {
                handleCommentInfo((ResponseOrderCommentInfo) data);
            }

            private void handleCommentInfo(ResponseOrderCommentInfo data) {
                dismissLoading();
                // Swaps the input section for the result section before filling it in.
                commentLayout.setVisibility(View.GONE);
                commentResultLayout.setVisibility(View.VISIBLE);
                showCommentInfo(data);
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
            }
        });
    }

    /**
     * 展示评论信息
     */
    private void showCommentInfo(ResponseOrderCommentInfo data) {
        commentInfo = data;
        // The same order_star value sets both the selected stars and the description text.
        ratingBar.setCountSelected(data.order_star);
        descriptionText.setText(DateUtils.getStarDescription(data.order_star));
        commentText.setText(data.content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.status:
                // Status "2" opens re-rent with only the order id; any other status opens the
                // comment screen with the whole order.
                if (orderBean.order_status.equals("2")) {
                    Intent intent = new Intent(MainAppcation.getInstance(), LongReRentOrderActivity.class);
                    intent.putExtra("order_id", orderBean.order_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainAppcation.getInstance(), LongRentOrderCommentActivity.class);
                    intent.putExtra("bean", orderBean);
                    startActivity(intent);
                }
                break;
            case R.id.go_detail:
                Intent intent = new Intent(MainAppcation.getInstance(), LongRentOrderCommentActivity.class);
                intent.putExtra("bean", orderBean);
                // commentInfo is null if the comment has not been loaded yet.
                intent.putExtra("commentBean", commentInfo);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}

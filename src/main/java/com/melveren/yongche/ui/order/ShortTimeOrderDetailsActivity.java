/*
 * Shows a time-billed order read from the "orderbean" intent extra. onCreate runs four steps in
 * order: title bar, view lookup, data fill and status handling; the data fill needs the views
 * looked up first. initData writes the stored totals from the order and, for the statuses
 * updateStatus labels in use ("2") and locked ("5"), asks OrderModel for current money and
 * overwrites those rows when the reply arrives. updateStatus sets the status label and hidden rows
 * and, once the order is rated, fetches the comment to show stars and text. The rating dialog
 * callback edits the shared orderBean, reruns updateStatus and notifies ShortTimeOrderFragment.
 */
package com.melveren.yongche.ui.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.listener.CommentCallback;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.request.GetUserOrderMoneyRequest;
import com.melveren.yongche.model.request.Get_order_comment_infoRequest;
import com.melveren.yongche.model.response.OrderBeanResponse;
import com.melveren.yongche.model.response.ResponseOrderCommentInfo;
import com.melveren.yongche.model.response.ResponseUserOrderMoney;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.ui.myinfo.ShortTimeOrderFragment;
import com.melveren.yongche.widgets.CustomLayout;
import com.melveren.yongche.widgets.PinJiaTipDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 订单详情页
 */
@SuppressLint("SimpleDateFormat")
public class ShortTimeOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Label/value rows; setText2 fills the value side, and several rows are hidden or shown per
     * status.
     */
    private CustomLayout carOnMoney;
    private CustomLayout carOffMoney;
    private CustomLayout discountAmount;
    private CustomLayout payMoney;
    private CustomLayout addTime;
    private CustomLayout orderNumber;
    private CustomLayout payType;
    private CustomLayout returnTime;
    private CustomLayout dayTimes;
    private CustomLayout dayMoney;
    private CustomLayout todayMaxMoney;
    private CustomLayout serviceFee;
    private TextView myComment;
    private TextView carNumber;
    private TextView description;
    private TextView statusText;
    private RelativeLayout driverPayLayout;
    private LinearLayout commentLayout;
    /**
     * Exactly five star slots, filled in initView and all iterated by bindCommentInfo.
     */
    private ImageView[] starImages = new ImageView[5];
    private TextView driverPayMoney;
    /**
     * The order being shown; the rating callback changes is_comment and order_status on it, so
     * later updateStatus runs see the new state.
     */
    private OrderBeanResponse orderBean;
    private CustomLayout lockMoney;
    private TextView address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_orderdetails);

        initTitleBar();
        initView();
        initData();
        initEvent();
    }

    private void initTitleBar() {
        // throttleFirst passes only the first tap in any two-second window, so repeated taps call
        // finish once.
        addDisposable(RxView.clicks(findViewById(R.id.back))
            .throttleFirst(2L, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    finish();
                }
            }));

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("订单详情");
    }

    public void initView() {
        carOnMoney = (CustomLayout) findViewById(R.id.cl_car_on_money);
        carOffMoney = (CustomLayout) findViewById(R.id.cl_car_off_money);
        payMoney = (CustomLayout) findViewById(R.id.cl_pay_money);
        discountAmount = (CustomLayout) findViewById(R.id.cl_discount_amount);
        addTime = (CustomLayout) findViewById(R.id.cl_add_time);
        orderNumber = (CustomLayout) findViewById(R.id.cl_order_number);
        payType = (CustomLayout) findViewById(R.id.cl_order_paytype);
        returnTime = (CustomLayout) findViewById(R.id.cl_return_time);
        dayTimes = (CustomLayout) findViewById(R.id.cl_day_times);
        dayMoney = (CustomLayout) findViewById(R.id.cl_day_money);
        todayMaxMoney = (CustomLayout) findViewById(R.id.cl_today_max_money);
        serviceFee = (CustomLayout) findViewById(R.id.fuwu);
        lockMoney = (CustomLayout) findViewById(R.id.suodan);
        statusText = (TextView) findViewById(R.id.status);
        carNumber = (TextView) findViewById(R.id.name);
        description = (TextView) findViewById(R.id.miaoshu);
        address = (TextView) findViewById(R.id.address);
        myComment = (TextView) findViewById(R.id.mycomment);
        commentLayout = (LinearLayout) findViewById(R.id.lin);
        driverPayLayout = (RelativeLayout) findViewById(R.id.shifu);
        driverPayMoney = (TextView) findViewById(R.id.shifumoney);
        starImages[0] = (ImageView) findViewById(R.id.img0);
        starImages[1] = (ImageView) findViewById(R.id.img1);
        starImages[2] = (ImageView) findViewById(R.id.img2);
        starImages[3] = (ImageView) findViewById(R.id.img3);
        starImages[4] = (ImageView) findViewById(R.id.img4);
    }

    public void initData() {
        // Callers must put the order under "orderbean"; every later step in this method and in
        // updateStatus reads from it.
        orderBean = (OrderBeanResponse) getIntent().getSerializableExtra("orderbean");

        String addressStr = String.valueOf(orderBean.add_network_name);

        // The return site is appended only when present and non-empty, e.g. "A — B"; otherwise
        // only the start site shows.
        if (orderBean.return_network_name != null && !orderBean.return_network_name.equals("")) {
            addressStr += " — " + orderBean.return_network_name;
        }

        address.setText(addressStr);

        // Every status except in use and locked shows the totals already stored in the order;
        // those two are filled from the server request further down.
        if (!orderBean.order_status.equals("2") && !orderBean.order_status.equals("5")) {
            driverPayLayout.setVisibility(View.VISIBLE);
            carNumber.setText(orderBean.car_number);

            // Minutes become hours and minutes with hours taken modulo 24: 135 gives "2小时15分钟", 45
            // gives "45分钟" with no hour part, and 1500 gives "1小时0分钟". parseInt throws on a
            // non-integer string.
            int carOnTimesToday = Integer.parseInt(orderBean.car_on_minute_today_total);
            String onHour = (carOnTimesToday / 60) % 24 == 0 ? "" : (carOnTimesToday / 60) % 24 + "小时";
            carOnMoney.setText2(onHour + carOnTimesToday % 60 + "分钟" + "    " + orderBean.car_on_money_today_total + "元");
            // A zero total replaces the text just built with "无计费".
            if (carOnTimesToday == 0) carOnMoney.setText2("无计费");

            int carOffTimesToday = Integer.parseInt(orderBean.car_off_minute_today_total);
            String offHour = (carOffTimesToday / 60) % 24 == 0 ? "" : (carOffTimesToday / 60) % 24 + "小时";
            carOffMoney.setText2(offHour + carOffTimesToday % 60 + "分钟" + "    " + orderBean.car_off_money_today_total + "元");
            if (carOffTimesToday == 0) carOffMoney.setText2("无计费");

            discountAmount.setText2(orderBean.discount_amount + "元");
            payMoney.setText2(orderBean.pay_money + "元");
            driverPayMoney.setText(orderBean.pay_money + "元");
            // add_time is in seconds, so it is multiplied by 1000 into the milliseconds Date-based
            // formatting expects.
            addTime.setText2(DateUtils.formatDate(orderBean.add_time * 1000L, "yyyy-MM-dd HH:mm:ss"));
            orderNumber.setText2(orderBean.order_sn);
            payType.setText2(DateUtils.getPayTypeName(orderBean.pay_way_type));
            returnTime.setText2(DateUtils.formatDate(orderBean.return_time * 1000L, "yyyy-MM-dd HH:mm:ss"));
            dayTimes.setText2(orderBean.day_times + "天");
            todayMaxMoney.setText2(orderBean.today_max_money + "元");
        }

        // Filled for every status; for in use and locked the reply below overwrites it.
        dayMoney.setText2(orderBean.day_money_total + "元");

        // updateStatus, which runs after initData, hides this row again and shows it only for
        // status "5", so this choice mostly gets overridden.
        if (orderBean != null && orderBean.lock_minute_total != 0) {
            lockMoney.setVisibility(View.VISIBLE);
            lockMoney.setText2(DateUtils.formatMinutes(orderBean.lock_minute_total));
        } else {
            lockMoney.setVisibility(View.GONE);
        }

        // A zero fee hides both the row and its separator view; the text is still set below, so
        // the row is ready if it is shown later.
        if (orderBean.send_car_service_money == 0.00) {
            serviceFee.setVisibility(View.GONE);
            findViewById(R.id.fuwuview).setVisibility(View.GONE);
        }

        serviceFee.setText2(DateUtils.formatMoney(orderBean.send_car_service_money) + "元");

        // In use and locked orders hide the driver pay row and fetch current money, with a loading
        // indicator that both success and error dismiss.
        if (orderBean.order_status.equals("2") || orderBean.order_status.equals("5")) {
            driverPayLayout.setVisibility(View.GONE);
            payMoney.setVisibility(View.VISIBLE);
            showLoading();

            GetUserOrderMoneyRequest getUserOrderMoneyRequest = new GetUserOrderMoneyRequest(orderBean.order_id, orderBean.car_tbox_sim, null);

            OrderModel.getInstance().getUserOrderMoney(getUserOrderMoneyRequest, new ModelCallBack() {
                @Override
                public void success(@android.support.annotation.NonNull Object value) {
                    // The callback's value is the raw JSON string, which bindOrderMoney parses
                    // with fastjson.
                    bindOrderMoney((String) value);
                }

                public void bindOrderMoney(@android.support.annotation.NonNull String value) {
                    dismissLoading();

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = format.format(new Date(orderBean.add_time * 1000L));
                    addTime.setText2("" + date);
                    orderNumber.setText2(orderBean.order_sn);
                    ResponseUserOrderMoney responseUserOrderMoney = JSON.parseObject(value, ResponseUserOrderMoney.class);
                    carNumber.setText(orderBean.car_number);

                    // Same zero-fee rule as above, now applied to the server value; it can hide
                    // the row but never shows it again.
                    if (responseUserOrderMoney.getOrderMoneyInfoArr().send_car_service_money == 0.00) {
                        serviceFee.setVisibility(View.GONE);
                        findViewById(R.id.fuwuview).setVisibility(View.GONE);
                    }

                    serviceFee.setText2(DateUtils.formatMoney(responseUserOrderMoney.getOrderMoneyInfoArr().send_car_service_money) + "元");
                    payMoney.setText2(responseUserOrderMoney.getMoney() + "元");
                    dayTimes.setText2(responseUserOrderMoney.getOrderMoneyInfoArr().today_money_times + "天");
                    dayMoney.setText2(responseUserOrderMoney.getOrderMoneyInfoArr().today_money_total + "元");
                    todayMaxMoney.setText2(responseUserOrderMoney.getOrderMoneyInfoArr().today_max_money + "元");
                    // The reply's minute totals get the same hours-mod-24 split as above, e.g.
                    // "75" gives 1 hour and 15 minutes; unlike that branch a zero total still
                    // shows "0分钟" rather than "无计费".
                    int carOnMinute = Integer.parseInt(responseUserOrderMoney.getOrderMoneyInfoArr().car_on_minute_total) / 60;
                    int carOnMinute2 = Integer.parseInt(responseUserOrderMoney.getOrderMoneyInfoArr().car_on_minute_total) % 60;
                    carOnMoney.setText2((carOnMinute % 24 == 0 ? "" : carOnMinute % 24 + "小时") + carOnMinute2 + "分钟" + " " + responseUserOrderMoney.getOrderMoneyInfoArr().car_on_money_total + "元");
                    int carOffMinute = Integer.parseInt(responseUserOrderMoney.getOrderMoneyInfoArr().car_off_minute_total) / 60;
                    int carOffMinute2 = Integer.parseInt(responseUserOrderMoney.getOrderMoneyInfoArr().car_off_minute_total) % 60;
                    carOffMoney.setText2((carOffMinute % 24 == 0 ? "" : carOffMinute % 24 + "小时") + carOffMinute2 + "分钟" + "   " + responseUserOrderMoney.getOrderMoneyInfoArr().car_off_money_total + "元");

                    // Lock row visibility is set both here and in updateStatus; whichever runs
                    // last decides what the user sees.
                    if (responseUserOrderMoney.getOrderMoneyInfoArr().lock_minute_total != 0) {
                        lockMoney.setVisibility(View.VISIBLE);
                        lockMoney.setText2(DateUtils.formatMinutes(responseUserOrderMoney.getOrderMoneyInfoArr().lock_minute_total));
                    } else {
                        lockMoney.setVisibility(View.GONE);
                    }
                }

                @Override
                public void error(int code, String msg) {
                    dismissLoading();
                }
            });
        } else if (orderBean != null && !orderBean.order_status.equals("2")) {
            payMoney.setVisibility(View.GONE);
        }
    }

    public void initEvent() {
        // Attaching the listener makes the label clickable, so updateStatus must run after it to
        // reset that state.
        statusText.setOnClickListener(this);
        updateStatus();
    }

    private void updateStatus() {
        // Resetting clickability and the lock row first lets updateStatus be rerun after rating
        // without leftovers from the previous run.
        statusText.setClickable(false);
        lockMoney.setVisibility(View.GONE);
        switch (orderBean.order_status) {
            case "1":
                statusText.setText("已下单");
                break;
            case "2":
                statusText.setText("用车中");
                discountAmount.setVisibility(View.GONE);
                returnTime.setVisibility(View.GONE);
                payType.setVisibility(View.GONE);
                break;
            case "3":
                statusText.setText("已还车");
                // A returned order that is not yet rated turns the label into a yellow "去评价"
                // button and the only tappable state; a rated one gets plain styling.
                if (orderBean.is_comment.equals("0")) {
                    statusText.setTextColor(ContextCompat.getColor(this, R.color.yellow));
                    statusText.setBackgroundResource(R.drawable.dingdan_pingjia_btn);
                    statusText.setText("去评价");
                    statusText.setClickable(true);
                } else {
                    statusText.setTextColor(ContextCompat.getColor(this, R.color.color6));
                    statusText.setBackgroundDrawable(null);
                }
                break;
            case "4":
                statusText.setText("已取消");
                break;
            case "5":
                statusText.setText("锁定");
                discountAmount.setVisibility(View.GONE);
                returnTime.setVisibility(View.GONE);
                payType.setVisibility(View.GONE);

                // Locked orders show the lock row from the stored lock minutes, if any.
                if (orderBean != null && orderBean.lock_minute_total != 0) {
                    lockMoney.setVisibility(View.VISIBLE);
                    lockMoney.setText2(DateUtils.formatMinutes(orderBean.lock_minute_total));
                }
                break;
            // Any unknown status code is also labelled "锁定", but without hiding rows or showing
            // lock time.
            default:
                statusText.setText("锁定");
                break;
        }

        // Clears any button styling so only status "3" can keep the yellow button look.
        if (!orderBean.order_status.equals("3")) {
            statusText.setTextColor(ContextCompat.getColor(this, R.color.color6));
            statusText.setBackgroundDrawable(null);
        }

        // A rated order is never tappable and loads its comment; after the dialog sets is_comment
        // to "1", this path shows the new comment.
        if (orderBean.is_comment.equals("1")) {
            statusText.setClickable(false);
            loadCommentInfo();
        }
    }

    private void loadCommentInfo() {
        Get_order_comment_infoRequest commentInfoRequest = new Get_order_comment_infoRequest();
        commentInfoRequest.setOrder_id(orderBean.order_id);
        showLoading();
        OrderModel.getInstance().getOrderCommentInfo(commentInfoRequest, new ModelCallBack() {
            @Override
            public void success(Object result) {
                onCommentInfo((ResponseOrderCommentInfo) result);
            }

            public void onCommentInfo(ResponseOrderCommentInfo responseOrderCommentInfo) {
                dismissLoading();
                // A null reply leaves the comment section hidden; otherwise it is filled before
                // being made visible.
                if (responseOrderCommentInfo != null) {
                    bindCommentInfo(responseOrderCommentInfo);
                    commentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
            }
        });
    }

    private void bindCommentInfo(ResponseOrderCommentInfo responseOrderCommentInfo) {
        for (int i = 0; i < starImages.length; i++) {
            ImageView temp = starImages[i];
            // Slot i uses xing_icon_dis when i + 1 is within the star count: 3 stars give slots 0
            // to 2 xing_icon_dis and slots 3 and 4 xing_icon_nor.
            if (i + 1 <= responseOrderCommentInfo.order_star) {
                temp.setImageResource(R.drawable.xing_icon_dis);
            } else {
                temp.setImageResource(R.drawable.xing_icon_nor);
            }
        }
        description.setText(DateUtils.getStarDescription(responseOrderCommentInfo.order_star));
        myComment.setText(responseOrderCommentInfo.content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.status:
                new PinJiaTipDialog(ShortTimeOrderDetailsActivity.this, orderBean, new CommentCallback() {
                    @Override
                    public void onResult(int star, String content) {
                        // Marking the order rated and returned makes updateStatus show the plain
                        // "已还车" label and load the saved comment.
                        orderBean.is_comment = "1";
                        orderBean.order_status = "3";
                        updateStatus();
                        // Tells ShortTimeOrderFragment, through the application object, that its
                        // data changed, so the list can reflect the new rating.
                        MainAppcation.getInstance().notifyDataSetChanged(ShortTimeOrderFragment.class, 0);

                    }
                }).show();
                break;
        }
    }
}

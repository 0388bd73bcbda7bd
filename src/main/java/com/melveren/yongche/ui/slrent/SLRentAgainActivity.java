/*
 * Lets the user extend a short-term rental order whose order number arrives in the launching
 * Intent. onCreate reads the order number, fills in a default rental window and loads the
 * extension detail with no times; the response fills the fee list, the deposit area and the rental
 * dates. Picking an end time stores the chosen times as text, reloads the detail with both times
 * and updates the day count. Submitting sends the stored times with the order number, then either
 * closes with RESULT_OK when nothing is due or opens SLRentPayActivity. The start and end date
 * views carry the selected times as long millis tags, which the pickers, day count and requests
 * all read.
 */
package com.melveren.yongche.ui.slrent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.common.widgets.timepicker.builder.TimePickerBuilder;
import com.melveren.yongche.common.widgets.timepicker.listener.OnTimeSelectListener;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.request.SLConfirmRentAgainReq;
import com.melveren.yongche.model.request.SLRentAgainDetailReq;
import com.melveren.yongche.model.response.OrderFeeItem;
import com.melveren.yongche.model.response.SLRentAgainConfirmRes;
import com.melveren.yongche.model.response.SLRentAgainDetailRes;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.MoneyUtil;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.webview.CommentWebviewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 短租续租页面
 */
public class SLRentAgainActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.cv_top)
    CardView cvTop;
    @BindView(R.id.tvStartData)
    TextView tvStartData;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndData)
    TextView tvEndData;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvDayNum)
    TextView tvDayNum;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;
    @BindView(R.id.tvPayTip)
    TextView tvPayTip;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.tv_pay_text_unit)
    TextView tvPayTextUnit;
    @BindView(R.id.tv_pay_text_left)
    TextView tvPayTextLeft;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    @BindView(R.id.ll_argeement)
    LinearLayout llArgeement;
    @BindView(R.id.bottomBar)
    RelativeLayout bottomBar;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.tv_pay_no_need)
    TextView tvPayNoNeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slrent_again);
        ButterKnife.bind(this);
        // initOrderSn must run before loadRentAgainDetail, because the request is built from
        // orderSn; initViews runs before it so both date views already hold millis tags before any
        // picker can read them.
        initOrderSn();
        initViews();
        // With empty strings no times are put on the request, so the first detail reflects
        // whatever window the server chooses for the order.
        loadRentAgainDetail("", "");//初始加载，先不用时间
    }

    /**
     * 初始化订单号
     */
    private void initOrderSn() {
        orderSn = getIntent().getStringExtra(INTENT_ORDER_SN);
    }

    /**
     * 获取续租详情
     *
     * @param startTime
     * @param endTime
     */
    private void loadRentAgainDetail(String startTime, String endTime) {
        // The loading indicator is dismissed in both the success path and the error path, so every
        // request shows it exactly once.
        showLoading();
        SLRentAgainDetailReq slRentAgainDetailReq = new SLRentAgainDetailReq();
        slRentAgainDetailReq.setOrderSn(orderSn);
        // Both times must be non-empty to be sent; if either is empty the request carries only the
        // order number.
        if ((!TextUtils.isEmpty(endTime)) && (!TextUtils.isEmpty(startTime))) {
            slRentAgainDetailReq.setRentStartTime(startTime);
            slRentAgainDetailReq.setRentEndTime(endTime);
        }
        SLRentModel.getInstance().getRentAgainDetail(slRentAgainDetailReq, new ModelCallBack() {
            @Override
            public void success(Object data) {
                onDetailLoaded(((SLRentAgainDetailRes) data));
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismissLoading();
                AppUtils.showToast(errorMsg);
            }

            private void onDetailLoaded(SLRentAgainDetailRes response) {
                dismissLoading();
                bindDetail(response);
            }
        });
    }

    /**
     * 绑定详情数据
     *
     * @param detailRes
     */
    private void bindDetail(SLRentAgainDetailRes detailRes) {
        // Rebuilds the page from a detail response; it runs after every load, so all content here
        // is replaced on each reload.
        List<OrderFeeItem> feeItems = detailRes.getFeeItems();
        // Clearing first keeps fee sections from piling up when the detail is reloaded after a new
        // end time is picked.
        container.removeAllViews();
        if (feeItems != null && feeItems.size() > 0) {
            for (OrderFeeItem item : feeItems) {
                // Each fee item gets its own helper, given the container, its sub-items, name and
                // amount, and is expanded at once; a null or empty list leaves the container
                // empty.
                MultiLayoutHelper helper = new MultiLayoutHelper(this, container, item.getSubItems(), item.getName(), item.getAmount());
                helper.expand();
            }
        }

        // A deposit of 0 shows the no-deposit label instead of the amount; tvMoney becomes
        // INVISIBLE rather than GONE, so it still takes its space while the label and unit vanish.
        if (detailRes.getCarDepositPrice() == 0) {//免押时的显示
            tvPayNoNeed.setVisibility(View.VISIBLE);
            tvPayTextLeft.setVisibility(View.GONE);
            tvMoney.setVisibility(View.INVISIBLE);
            tvPayTextUnit.setVisibility(View.GONE);
        } else {
            tvPayNoNeed.setVisibility(View.GONE);
            tvPayTextLeft.setVisibility(View.VISIBLE);
            tvMoney.setVisibility(View.VISIBLE);
            tvPayTextUnit.setVisibility(View.VISIBLE);
        }
        // The formatted deposit is set in both branches, so the text is current even when it is
        // hidden.
        tvMoney.setText(MoneyUtil.formatMoney(detailRes.getCarDepositPrice()));


        //时间显示
        showRentTimes(detailRes.getTakeDate(), detailRes.getReturnDate());

    }


    /**
     * Starts empty and is replaced from the Intent in initOrderSn; getStringExtra can leave it
     * null when the extra is absent.
     */
    private String orderSn = "";
    public static final String INTENT_ORDER_SN = "orderSn";
    /**
     * Starts true, so the submit button begins usable and the first tap on the check area turns
     * agreement off.
     */
    private boolean agreed = true;

    /**
     * 设置初始
     */
    private void initViews() {
        title.setText("续租");
        //返回
        back.setOnClickListener(view -> {
            finish();
        });
        // Gives the date views their first text and millis tags, which stand until the detail
        // response overwrites them through showRentTimes.
        setDefaultRentTime();
        //租车须知
        SpannableString spannableString = new SpannableString("已阅读并同意《租车须知》");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fdd000"));
        // The span runs from index 6, right after the six leading characters, to the end, so only
        // the bracketed notice title is coloured.
        spannableString.setSpan(foregroundColorSpan, 6, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(spannableString);
    }


    /**********************以下为时间选择的对应操作********************************/

    @OnClick({R.id.tvStartData, R.id.tvStartTime, R.id.tvEndData, R.id.tvEndTime})
    void sLrentSelectTime(View view) {
        //开始时间不可选，只弹出结束时间选择
        if (view.getId() != R.id.tvStartData && view.getId() != R.id.tvStartTime) {
            // Start views are ignored, so the start of the extension cannot be changed here; only
            // the end picker opens.
            showEndTimePicker();
        }
    }


    /**
     * 默认租期：从明天起，分钟向上取到半点或整点，租期三天
     */
    private void setDefaultRentTime() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Shifts the start 24 hours ahead of the current moment.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + 24 * 60 * 60 * 1000);//从明天开始
        long currentTimeMillis = calendar.getTimeInMillis();
        Date date2 = new Date(currentTimeMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String dataString = dateFormat.format(date2);
        try {
            // Formatting to minutes and parsing back drops seconds and milliseconds; if parsing
            // fails, date2 keeps the unrounded time.
            date2 = dateFormat.parse(dataString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTimeInMillis(date2.getTime());
        int minutesTime = calendar.get(Calendar.MINUTE);
        // Rounds the minute up to the next half or full hour, e.g. 14:10 becomes 14:30 and 14:45
        // becomes 15:00; minutes 0 and 30 are kept as they are.
        if (minutesTime > 0 && minutesTime < 30) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + (30 - minutesTime) * 1000 * 60);
        } else if (minutesTime > 30 && minutesTime < 60) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + (60 - minutesTime) * 1000 * 60);
        }
        Date date3 = new Date(calendar.getTimeInMillis());
        // The end is exactly three days after the rounded start, so the day count below shows 3.
        calendar.add(Calendar.DATE, 3);//三天后
        Date endDate = new Date(calendar.getTimeInMillis());

        SimpleDateFormat startDateFormat = new SimpleDateFormat("MM-dd");
        String DateString1 = startDateFormat.format(date3);
        String DateString2 = startDateFormat.format(endDate);
        SimpleDateFormat startWeekFormat = new SimpleDateFormat("E");
        String startWeekFormatText = startWeekFormat.format(date3);
        String endWeekFormatText = startWeekFormat.format(endDate);
        SimpleDateFormat startHourFormat = new SimpleDateFormat("HH:mm");
        String startHourTimeText = startHourFormat.format(date3);
        String endHourTimeText = startHourFormat.format(endDate);

        tvStartData.setText(DateString1);
        tvStartData.setTag(R.id.tag_slrent_select_time, date3.getTime());
        tvStartTime.setText(startWeekFormatText + startHourTimeText);
        tvEndData.setText(DateString2);
        tvEndData.setTag(R.id.tag_slrent_select_time, endDate.getTime());
        tvEndTime.setText(endWeekFormatText + endHourTimeText);
        // Reading the tags back gives the same millis just stored, so the day count uses the same
        // values the pickers will later read.
        long startTime = (long) tvStartData.getTag(R.id.tag_slrent_select_time);
        long endTime = (long) tvEndData.getTag(R.id.tag_slrent_select_time);
        //短租天数
        tvDayNum.setText(String.format(Locale.CHINA, "%d天", getSLRentDay(startTime, endTime)));
    }

    /**
     * 显示短租的时间
     *
     * @param startTime
     * @param endTime
     */
    private void showRentTimes(long startTime, long endTime) {
        // Fills the date views from server millis in the same layout as setDefaultRentTime: MM-dd
        // on the date line, then the default-locale short weekday joined directly to HH:mm on the
        // time line.
        Date date3 = new Date(startTime);
        Date endDate = new Date(endTime);

        SimpleDateFormat startDateFormat = new SimpleDateFormat("MM-dd");
        String DateString1 = startDateFormat.format(date3);
        String DateString2 = startDateFormat.format(endDate);
        SimpleDateFormat startWeekFormat = new SimpleDateFormat("E");
        String startWeekFormatText = startWeekFormat.format(date3);
        String endWeekFormatText = startWeekFormat.format(endDate);
        SimpleDateFormat startHourFormat = new SimpleDateFormat("HH:mm");
        String startHourTimeText = startHourFormat.format(date3);
        String endHourTimeText = startHourFormat.format(endDate);

        tvStartData.setText(DateString1);
        // Resetting both tags here means the next end picker opens relative to the server's start
        // time, not the local default.
        tvStartData.setTag(R.id.tag_slrent_select_time, date3.getTime());
        tvStartTime.setText(startWeekFormatText + startHourTimeText);
        tvEndData.setText(DateString2);
        tvEndData.setTag(R.id.tag_slrent_select_time, endDate.getTime());
        tvEndTime.setText(endWeekFormatText + endHourTimeText);
        long startTimeNum = (long) tvStartData.getTag(R.id.tag_slrent_select_time);
        long endTimeNum = (long) tvEndData.getTag(R.id.tag_slrent_select_time);
        //短租天数
        tvDayNum.setText(String.format(Locale.CHINA, "%d天", getSLRentDay(startTimeNum, endTimeNum)));
    }

    /**
     * Last picked start and end, handed to the pickers as their preselected value; both stay null
     * until something is picked.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;

    /**
     * 显示开始时间选择器
     */
    private void showStartTimePicker() {
        // Earliest start offered is two and a half hours after now (7200000 ms plus 30 minutes),
        // with the current seconds trimmed first.
        Calendar calNow = Calendar.getInstance(Locale.CHINA);//当前时间
        Date date = new Date();
        int seconds = date.getSeconds();
        date.setTime(date.getTime() - seconds * 1000);
        calNow.setTimeInMillis(date.getTime() + 7200000 + 30 * 60 * 1000);//当前时间两个半小时后
        OnTimeSelectListener listener = (date1, v) -> {
            startCalendar = date1;
            showStartTime(date1);

            tvStartData.setTag(R.id.tag_slrent_select_time, date1.getTimeInMillis());
            long startTime = (long) tvStartData.getTag(R.id.tag_slrent_select_time);
            // A picked start resets the end to exactly three days later, e.g. start 09:00 on day 1
            // gives end 09:00 on day 4 and a count of 3.
            long endTime = startTime + 3 * 24 * 60 * 60 * 1000;
            tvEndData.setTag(R.id.tag_slrent_select_time, endTime);
            tvDayNum.setText(String.format(Locale.CHINA, "%d天", getSLRentDay(startTime, endTime)));
            //设置结束时间
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTimeInMillis(endTime);
            showEndTime(calendar);
            //弹出结束时间选择
            showEndTimePicker();
        };
        TimePickerBuilder builder = new TimePickerBuilder(SLRentAgainActivity.this, listener)
                .isCyclic(false)
                .setCalendar(calNow)
                .setCustomerNum(60)
                .defaultChecked(startCalendar);
        builder.build().show();
    }

    /**
     * 设置可显示的实际的时间
     */
    private void showStartTime(Calendar date1) {
        // Builds MM-dd with zero padding, e.g. March 5 gives "03-05"; Calendar.MONTH is
        // zero-based, hence the +1.
        StringBuilder stringBuilder = new StringBuilder();
        int monthTime = date1.get(Calendar.MONTH) + 1;
        if (monthTime <= 9)
            stringBuilder.append("0");
        stringBuilder.append(String.valueOf(monthTime)).append("-");
        int dayTime = date1.get(Calendar.DAY_OF_MONTH);
        if (dayTime <= 9)
            stringBuilder.append("0");
        stringBuilder.append(String.valueOf(dayTime));
        tvStartData.setText(stringBuilder.toString());

        // The weekday is written in Chinese from DAY_OF_WEEK with a leading space, then HH:mm is
        // padded, e.g. " 周三 09:05".
        StringBuilder timeBuilder = new StringBuilder();
        if (Calendar.MONDAY == date1.get(Calendar.DAY_OF_WEEK)) {
            timeBuilder.append(" ").append("周一");
        } else if (Calendar.TUESDAY == date1.get(Calendar.DAY_OF_WEEK)) {
            timeBuilder.append(" ").append("周二");
        } else if (Calendar.WEDNESDAY == date1.get(Calendar.DAY_OF_WEEK)) {
            timeBuilder.append(" ").append("周三");
        } else if (Calendar.THURSDAY == date1.get(Calendar.DAY_OF_WEEK)) {
            timeBuilder.append(" ").append("周四");
        } else if (Calendar.FRIDAY == date1.get(Calendar.DAY_OF_WEEK)) {
            timeBuilder.append(" ").append("周五");
        } else if (Calendar.SATURDAY == date1.get(Calendar.DAY_OF_WEEK)) {
            timeBuilder.append(" ").append("周六");
        } else if (Calendar.SUNDAY == date1.get(Calendar.DAY_OF_WEEK)) {
            timeBuilder.append(" ").append("周日");
        }

        timeBuilder.append(" ");
        int hourTime = date1.get(Calendar.HOUR_OF_DAY);
        if (hourTime <= 9)
            timeBuilder.append("0");
        timeBuilder.append(String.valueOf(hourTime)).append(":");
        int minuteTime = date1.get(Calendar.MINUTE);
        if (minuteTime <= 9)
            timeBuilder.append("0");
        timeBuilder.append(String.valueOf(minuteTime));
        tvStartTime.setText(timeBuilder.toString());
    }


    /**
     * Last confirmed end in millis; null until the first end pick, and set together with
     * endCalendar.
     */
    private Long endTimeMillis;

    /**
     * 显示结束时间选择器
     */
    private void showEndTimePicker() {
        Calendar calNow = Calendar.getInstance(Locale.CHINA);//默认显示为开始时间后一天
        // The picker starts one day after the start held in the tag; the tag must already be set,
        // which setDefaultRentTime or showRentTimes ensures.
        calNow.setTimeInMillis((Long) tvStartData.getTag(R.id.tag_slrent_select_time) + 24 * 60 * 60 * 1000);
        OnTimeSelectListener listener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Calendar date, View v) {
                endCalendar = date;
                // Saved so the next opening of this picker can preselect the same end.
                endTimeMillis = date.getTimeInMillis();
                showEndTime(date);
                tvEndData.setTag(R.id.tag_slrent_select_time, date.getTimeInMillis());
                long startTime = (long) tvStartData.getTag(R.id.tag_slrent_select_time);
                long endTime = (long) tvEndData.getTag(R.id.tag_slrent_select_time);
                tvDayNum.setText(String.format(Locale.CHINA, "%d天", getSLRentDay(startTime, endTime)));

                // These texts are what doSubmit sends, so they stay empty until an end time has
                // been picked here.
                rentStartTimeText = DateUtils.formatDate(startTime);
                rentEndTimeText = DateUtils.formatDate(endTime);
                // The reload response goes through bindDetail, so the server's dates replace the
                // ones just shown.
                loadRentAgainDetail(DateUtils.formatDate(startTime), DateUtils.formatDate(endTime));
            }
        };
        if (endTimeMillis != null) {
            // Puts endCalendar back to the last confirmed end before it is handed to the picker as
            // its default.
            endCalendar.setTimeInMillis(endTimeMillis);
        }
        TimePickerBuilder builder = new TimePickerBuilder(SLRentAgainActivity.this, listener)
                .isCyclic(false)
                .setCalendar(calNow)
                .setCustomerNum(60 * 3)
                .defaultChecked(endCalendar);
        builder.build().show();
    }

    /**
     * 显示结束时间
     */
    private void showEndTime(Calendar date) {
        // Same formatting as showStartTime but written to the end views.
        StringBuilder stringBuilder = new StringBuilder();
        int monthTime = date.get(Calendar.MONTH) + 1;
        if (monthTime <= 9)
            stringBuilder.append("0");
        stringBuilder.append(String.valueOf(monthTime)).append("-");
        int dayTime = date.get(Calendar.DAY_OF_MONTH);
        if (dayTime <= 9)
            stringBuilder.append("0");
        stringBuilder.append(String.valueOf(dayTime));
        tvEndData.setText(stringBuilder.toString());

        StringBuilder timeBuilder = new StringBuilder();
        if (Calendar.MONDAY == date.get(Calendar.DAY_OF_WEEK)) {
            timeBuilder.append(" ").append("周一");
        } else if (Calendar.TUESDAY == date.get(Calendar.DAY_OF_WEEK)) {
            timeBuilder.append(" ").append("周二");
        } else if (Calendar.WEDNESDAY == date.get(Calendar.DAY_OF_WEEK)) {
            timeBuilder.append(" ").append("周三");
        } else if (Calendar.THURSDAY == date.get(Calendar.DAY_OF_WEEK)) {
            timeBuilder.append(" ").append("周四");
        } else if (Calendar.FRIDAY == date.get(Calendar.DAY_OF_WEEK)) {
            timeBuilder.append(" ").append("周五");
        } else if (Calendar.SATURDAY == date.get(Calendar.DAY_OF_WEEK)) {
            timeBuilder.append(" ").append("周六");
        } else if (Calendar.SUNDAY == date.get(Calendar.DAY_OF_WEEK)) {
            timeBuilder.append(" ").append("周日");
        }

        timeBuilder.append(" ");
        int hourTime = date.get(Calendar.HOUR_OF_DAY);
        if (hourTime <= 9)
            timeBuilder.append("0");
        timeBuilder.append(String.valueOf(hourTime)).append(":");
        int minuteTime = date.get(Calendar.MINUTE);
        if (minuteTime <= 9)
            timeBuilder.append("0");
        timeBuilder.append(String.valueOf(minuteTime));
        tvEndTime.setText(timeBuilder.toString());
    }

    /**********************以上为时间选择的对应操作********************************/

    /**
     * 计算短租天数，不足一天的部分满4小时按一天计
     */
    public long getSLRentDay(long sTime, long eTime) {
        // Counts whole days, then adds one for a remainder of four hours or more: 3 days 5 hours
        // gives 4, 3 days 3 hours gives 3; a zero or negative span gives 0.
        long day = 0;
        long msTime = eTime - sTime;
        if (msTime > 0) {
            long oneDay = 24 * 60 * 60 * 1000;
            long num = msTime / oneDay;
            if (msTime % oneDay >= 4 * 60 * 60 * 1000)
                num += 1;
            day = num;
        }
        return day;
    }


    @OnClick(R.id.cb)
    void checked() {
        // Agreement only changes the submit button's look and clickability; doSubmit itself does
        // not check agreed.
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

    @OnClick(R.id.tvAgreement)
    void seeAgreement() {
        // Opens the rental notice page in the in-app web view, passing its address under the key
        // "url".
        Intent intent = new Intent(this, CommentWebviewActivity.class);
        intent.putExtra("url", "http://h5.rentcar.example/app/static/short-rent-notice/");
        startActivity(intent);
    }

    private String rentStartTimeText = "";
    private String rentEndTimeText = "";

    /**
     * 提交续租请求
     */
    @OnClick(R.id.tvSubmit)
    public void doSubmit() {
        showLoading();
        SLConfirmRentAgainReq slConfirmRentAgainReq = new SLConfirmRentAgainReq();
        // Sends the times stored by the end picker together with the order number.
        slConfirmRentAgainReq.setRentStartTime(rentStartTimeText);
        slConfirmRentAgainReq.setRentEndTime(rentEndTimeText);
        slConfirmRentAgainReq.setOrderSn(orderSn);
        SLRentModel.getInstance().doConfirmRentAgain(slConfirmRentAgainReq, new ModelCallBack() {
            @Override
            public void success(Object data) {
                onConfirmLoaded((SLRentAgainConfirmRes) data);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismissLoading();
                AppUtils.showToast(errorMsg);
            }

            private void onConfirmLoaded(SLRentAgainConfirmRes slRentAgainConfirmRes) {
                dismissLoading();
                //续租成功
                if (slRentAgainConfirmRes.getPayInfo().getAmount() == 0) {//续租免费，不需要跳去支付页面
                    setResult(RESULT_OK);
                } else {//续租需要支付
                    Intent intent = new Intent(SLRentAgainActivity.this, SLRentPayActivity.class);
                    // The payment page gets pay type 1 and the order number; no result is set on
                    // this path.
                    intent.putExtra("pay_type", 1);
                    intent.putExtra("order_sn", orderSn);
                    startActivity(intent);
                }
                // Runs in both branches, so this screen always closes after a successful
                // confirmation.
                finish();
            }
        });
    }

}

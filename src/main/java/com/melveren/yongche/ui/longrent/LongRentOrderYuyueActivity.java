/*
 * Runs the screen for booking a long-term car rental, or for editing or cancelling an existing
 * booking. Car genres arrive as JSON in the "bean" extra. An existing booking, if any, arrives in
 * the "JSONString" extra. The genres are shown in a carousel. initData fills one shared submit
 * request and the starting state, and initDetail re-prices deposit, rent and down payment whenever
 * the genre index or the tenancy changes. Submitting sends the request, asks for confirmation,
 * then pays the down payment. Cancelling sends a cancel request. Both paths end by posting a
 * MainDataChangeEvent of type 6 and finishing. A booking that is already paid locks every editing
 * control.
 */
package com.melveren.yongche.ui.longrent;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.R;
import com.melveren.yongche.UseTimeActivity;
import com.melveren.yongche.adapter.RollViewPager;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.listener.CommentCallback;
import com.melveren.yongche.listener.ConfirmListener;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.ModelTypeCallback;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.UserMoneyModel;
import com.melveren.yongche.model.request.Cancel_longrent_subscribeRequest;
import com.melveren.yongche.model.request.LongRentSubscribeRequest;
import com.melveren.yongche.model.request.Submit_longrent_subscribeRequest;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.Get_network_car_genre_listResponse;
import com.melveren.yongche.model.response.LongRentMoneyBean;
import com.melveren.yongche.model.response.LongRentSubscribeBean;
import com.melveren.yongche.model.response.OrderAmountDTO;
import com.melveren.yongche.model.response.ResponseLongRentSubscribe;
import com.melveren.yongche.model.response.UserTimeBean;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.webview.MyWalletWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.LongRentDateTimePickDialog;
import com.melveren.yongche.widgets.TipDialog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * One onClick serves every view registered in initEvent and branches on the view id.
 */
public class LongRentOrderYuyueActivity extends BaseActivity implements View.OnClickListener {
    private RollViewPager carouselPager;
    private LinearLayout scene_ad;
    private ImageView left_button, right_button;
    // 车型网络车系信息
    private Get_network_car_genre_listResponse carGenreResponse;
    /**
     * Index into carGenreResponse.carGenreList and, equally, into carGenreUrls. The two stay
     * parallel because initViewPager adds one URL per genre in list order. Page swipes, the arrow
     * buttons and the match against the loaded booking's genre all change it.
     */
    private int currentGenreIndex = 0;
    /**
     * Carousel image URLs, one per genre. The arrow logic also uses its size to find the last
     * genre.
     */
    private ArrayList<String> carGenreUrls = new ArrayList<>();

    private TextView carModelText;
    private ImageView phone1;
    private TextView takeCarTimeText;
    private RelativeLayout userTimeLayout;
    private TextView userTimeText;
    private TextView gongdian;
    private TextView yajinText;
    private TextView userTimeSummaryText;
    private TextView userMoneyText;
    private TextView payMoneyText, dingjinText;
    private LinearLayout lin2;
    private LinearLayout lin1;
    /**
     * Tenancy choice. Its time is turned into a string key for the per-genre price maps, so time 6
     * looks up key "6".
     */
    private UserTimeBean userTimeBean;
    private LongRentDateTimePickDialog dateTimePicker;
    private EditText salesman_code_et;
    /**
     * Single request object that is filled piecemeal. initData sets the network, initDetail sets
     * genre and tenancy, the picker callback sets the take date, and submitSubscribe re-reads the
     * salesman code.
     */
    private Submit_longrent_subscribeRequest submitRequest;
    //价格信息
    private LongRentMoneyBean longRentMoneyBean;
    /**
     * Becomes false only when a loaded booking has a non-zero pay_finish_time. It must be set
     * before initViewPager runs, because that method reads it to lock swiping and hide the arrows.
     */
    private boolean canModify = true;
    /**
     * Non-null only when an existing booking was passed in. The cancel flow and the paid-refund
     * dialog read its fields.
     */
    private LongRentSubscribeBean subscribeBean;

    /**
     * The order matters: initView must find the views before initData reads and fills them, and
     * listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_longrent_order_subscribe);
        bindTitleBar();
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化头部
     */
    private void bindTitleBar() {
        // throttleFirst drops further back taps within two seconds of the first. The subscription
        // goes to addDisposable.
        addDisposable(RxView.clicks(findViewById(R.id.back)).throttleFirst(2, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object event) throws Exception {
                finish();
            }
        }));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("长时预约");
        TextView rightTitle = (TextView) findViewById(R.id.right_title);
        rightTitle.setText("了解更多");
    }

    public void initView() {
        left_button = (ImageView) findViewById(R.id.left_button);
        right_button = (ImageView) findViewById(R.id.right_button);
        carModelText = (TextView) findViewById(R.id.chexing);
        phone1 = (ImageView) findViewById(R.id.phone);
        takeCarTimeText = (TextView) findViewById(R.id.time);
        userTimeText = (TextView) findViewById(R.id.userTime);
        gongdian = (TextView) findViewById(R.id.name);
        // 保证金
        yajinText = (TextView) findViewById(R.id.yajin);

        userTimeSummaryText = (TextView) findViewById(R.id.userTime2);
        userMoneyText = (TextView) findViewById(R.id.userMoney);
        payMoneyText = (TextView) findViewById(R.id.yuYajin);
        dingjinText = (TextView) findViewById(R.id.dingjin);
        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        scene_ad = (LinearLayout) findViewById(R.id.scene_ad);

        userTimeLayout = (RelativeLayout) findViewById(R.id.userTimeRel);
        salesman_code_et = (EditText) findViewById(R.id.salesman_code);
    }

    public void initData() {
        ViewGroup.LayoutParams layoutParams = scene_ad.getLayoutParams();
        // The carousel takes 7/11 of the screen width at a 3:2 ratio. For example, a 1080 px
        // screen gives 7560/11 = 687 px wide and 1374/3 = 458 px high, using integer division.
        layoutParams.width = ScreenUtils.getScreenWidth(this) * 7 / 11;
        layoutParams.height = layoutParams.width * 2 / 3;
        scene_ad.setLayoutParams(layoutParams);

        longRentMoneyBean = new LongRentMoneyBean();
        // 取数据
        carGenreResponse = JSON.parseObject(getIntent().getStringExtra("bean"), Get_network_car_genre_listResponse.class);
        int network_id = -1;
        String tempStr = getIntent().getStringExtra("JSONString");
        String network_id_str = null;
        String network_name = null;
        // An existing booking supplies the network id as a string. Otherwise the int extra is
        // used, where -1 means it was absent and the id string stays null.
        if (tempStr != null && !tempStr.equals("")) {
            subscribeBean = JSON.parseObject(tempStr, LongRentSubscribeBean.class);
            network_id_str = subscribeBean.getSubscribe_network_id();
            network_name = subscribeBean.getNetwork_name();
        } else {
            network_id = getIntent().getIntExtra("network_id", -1);
            if (network_id != -1) {
                network_id_str = String.valueOf(network_id);
            }
            network_name = getIntent().getStringExtra("network_name");
        }
        gongdian.setText(network_name);
        // 取车时间
        dateTimePicker = new LongRentDateTimePickDialog(LongRentOrderYuyueActivity.this, new CommentCallback() {
            @Override
            public void onResult(int type, String value) {
                takeCarTimeText.setText(value);
                submitRequest.setTake_date(value);
            }
        });
        // 请求
        submitRequest = new Submit_longrent_subscribeRequest();
        submitRequest.setNetwork_id(Integer.parseInt(network_id_str));
        // This first reads the field while it is still empty. It is replaced by the booking's code
        // below and read again at submit time.
        submitRequest.setSalesman_code(salesman_code_et.getText().toString());
        if (subscribeBean != null) {
            lin2.setVisibility(View.VISIBLE);
            submitRequest.setSubscribe_id(subscribeBean.subscribe_id);
            submitRequest.setSalesman_code(subscribeBean.salesman_code);
            salesman_code_et.setText("" + subscribeBean.salesman_code);
            // A paid booking becomes read-only. The tenancy arrow icon is removed, the submit area
            // lin1 is hidden, and the paid amount is shown. The salesman row is hidden when the
            // stored code is "0"; otherwise it is shown but disabled.
            if (subscribeBean.pay_finish_time != 0) {
                canModify = false;
                userTimeText.setCompoundDrawables(null, null, null, null);
                lin1.setVisibility(View.GONE);
                findViewById(R.id.rel).setVisibility(View.VISIBLE);
                dingjinText.setText(subscribeBean.pay_money + "元");
                if (subscribeBean.salesman_code.equals("0")) {
                    findViewById(R.id.lin).setVisibility(View.GONE);
                } else {
                    salesman_code_et.setEnabled(false);
                }
            }
        } else {
            lin2.setVisibility(View.GONE);
        }
        // initViewPager finishes the activity when the genre list is empty. Returning here stops
        // the code below from indexing into that empty list.
        initViewPager();
        // 没有车型时页面已关闭
        if (isFinishing()) {
            return;
        }

        // 起租租期
        if (subscribeBean != null) {
            if (userTimeBean == null) {
                userTimeBean = new UserTimeBean();
            }
            userTimeBean.time = subscribeBean.tenancy_type;
            userTimeBean.name = subscribeBean.tenancy_type + "个月";
            if (userTimeBean.time == 6){
                userTimeBean.name = "半年";
            }
            if (userTimeBean.time == 12){
                userTimeBean.name = "一年";
            }
        } else {
            if (userTimeBean == null) {
                userTimeBean = new UserTimeBean();
            }
            userTimeBean.time = 1;
            userTimeBean.name = "1个月";
        }

        // initDetail prices from the current genre lists. The block that follows then replaces
        // deposit and rent with the amounts stored in the booking, so an existing booking shows
        // what was saved.
        initDetail();

        if (subscribeBean != null) {
            yajinText.setText(subscribeBean.deposit_money + "元");
            longRentMoneyBean.yaJing = subscribeBean.deposit_money;
            userMoneyText.setText(subscribeBean.rentcar_money + "元");
            longRentMoneyBean.zuJin = subscribeBean.rentcar_money;
        }

        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both dates are compared at day precision. The stored date is parsed as yyyy-MM-dd, and
        // today is formatted and re-parsed to midnight. A past take date is moved to today with a
        // toast; otherwise the stored date is kept and used as the picker's start. A parse failure
        // skips all of this, so the take date stays unset.
        if (subscribeBean != null) {
            try {
                Date nowDay = sdf.parse(subscribeBean.take_date);
                Date tempDay = sdf.parse(sdf.format(currentDate));
                if (nowDay.getTime() < tempDay.getTime()) {
                    takeCarTimeText.setText(sdf.format(currentDate));
                    submitRequest.setTake_date(sdf.format(currentDate));
                    dateTimePicker.setMaxCalendar(carGenreResponse.carGenreList.get(currentGenreIndex).car_longrent_subscribe_days);
                    dateTimePicker.setInitDateTime(sdf.format(currentDate));
                    AppUtils.showToast("取车时间已过");
                } else {
                    submitRequest.setTake_date(subscribeBean.take_date);
                    takeCarTimeText.setText(subscribeBean.take_date);
                    dateTimePicker.setInitDateTime(subscribeBean.take_date);
                    dateTimePicker.setMaxCalendar(carGenreResponse.carGenreList.get(currentGenreIndex).car_longrent_subscribe_days);
                }
            } catch (Exception e) {

            }
        } else {
            // A new booking defaults its take date to the day after today.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);
            calendar.add(Calendar.DATE, 1);    //把日期往后增加一天.整数往后推,负数往前移动
            currentDate = calendar.getTime();
            takeCarTimeText.setText(sdf.format(currentDate));
            submitRequest.setTake_date(sdf.format(currentDate));
            // The picker's maximum starts from the genre selected at load time. The time click
            // sets it again from the current genre, which the picker title also reads.
            dateTimePicker.setMaxCalendar(carGenreResponse.carGenreList.get(currentGenreIndex).car_longrent_subscribe_days);
        }

    }

    // 轮播图
    private void initViewPager() {
        // With no genres there is nothing to book, so the screen closes.
        if (carGenreResponse.carGenreList == null || carGenreResponse.carGenreList.size() == 0) {
            AppUtils.showToast("该网点暂无车型");
            finish();
            return;
        }
        int genreCount = carGenreResponse.carGenreList.size();
        // If the booking's genre id matches no entry, the index stays 0. If several entries match,
        // the last one wins.
        for (int i = 0; i < genreCount; i++) {
            carGenreUrls.add(carGenreResponse.carGenreList.get(i).car_genre_url);
            if (subscribeBean != null) {
                if (subscribeBean.car_genre_id.equals(carGenreResponse.carGenreList.get(i).car_genre_id)) {
                    currentGenreIndex = i;
                }
            }
        }
        carouselPager = new RollViewPager(this, null, R.drawable.dot_focus, R.drawable.dot_normal, new RollViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        carouselPager.setUriList(carGenreUrls);
        carouselPager.startRoll();
        scene_ad.removeAllViews();
        scene_ad.addView(carouselPager);
        // Swiping is disabled when the booking cannot be modified, and the arrows become invisible
        // in that case.
        carouselPager.setCurrentItem(currentGenreIndex);
        carouselPager.setNoScroll(!canModify);
        if (canModify) {
            left_button.setVisibility(View.VISIBLE);
            right_button.setVisibility(View.VISIBLE);
            // A swipe updates the shared index and re-prices. The arrow handlers set the index
            // themselves before moving the pager.
            carouselPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    currentGenreIndex = position;
                    initDetail();
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } else {
            left_button.setVisibility(View.INVISIBLE);
            right_button.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 设置左右箭头、车型、车辆押金和租车费用等信息
     */
    private void initDetail() {
        // The left arrow uses R.drawable.left at the first genre and left1 elsewhere. The right
        // arrow uses right at the last genre or when there are no URLs, and right1 elsewhere. For
        // example, with 3 genres and index 2, the right arrow shows right.
        if (currentGenreIndex == 0) {
            left_button.setImageResource(R.drawable.left);
        } else {
            left_button.setImageResource(R.drawable.left1);
        }
        if (currentGenreIndex == carGenreUrls.size() - 1 || carGenreUrls.size() == 0) {
            right_button.setImageResource(R.drawable.right);
        } else {
            right_button.setImageResource(R.drawable.right1);
        }

        // Guards against a missing or empty list before indexing with currentGenreIndex.
        if (carGenreResponse != null && carGenreResponse.carGenreList != null && carGenreResponse.carGenreList.size() > 0) {
            submitRequest.setCar_genre_id(carGenreResponse.carGenreList.get(currentGenreIndex).car_genre_id);
            if (userTimeBean != null) {
                submitRequest.setTenancy_type((userTimeBean.time));
            }

            carModelText.setText(carGenreResponse.carGenreList.get(currentGenreIndex).car_genre_name);

            // Deposit and rent are looked up by tenancy months used as a string key, so time 12
            // reads key "12". With no tenancy chosen the lookup falls back to key "1".
            if (userTimeBean == null) {
                yajinText.setText(carGenreResponse.carGenreList.get(currentGenreIndex).deposit_money_array.getString("1") + "元");
                longRentMoneyBean.yaJing = carGenreResponse.carGenreList.get(currentGenreIndex).deposit_money_array.getString("1");
            } else {
                yajinText.setText(carGenreResponse.carGenreList.get(currentGenreIndex).deposit_money_array.getString("" + userTimeBean.time) + "元");
                longRentMoneyBean.yaJing = carGenreResponse.carGenreList.get(currentGenreIndex).deposit_money_array.getString("" + userTimeBean.time);
            }
            if (userTimeBean != null) {
                userTimeText.setText(userTimeBean.name);
                userTimeSummaryText.setText(userTimeBean.name);
            }
            if (userTimeBean == null) {
                userMoneyText.setText(carGenreResponse.carGenreList.get(currentGenreIndex).rentcar_money_array.getString("1") + "元");
                longRentMoneyBean.zuJin = carGenreResponse.carGenreList.get(currentGenreIndex).rentcar_money_array.getString("1");
            } else {
                userMoneyText.setText(carGenreResponse.carGenreList.get(currentGenreIndex).rentcar_money_array.getString("" + userTimeBean.time) + "元");
                longRentMoneyBean.zuJin = carGenreResponse.carGenreList.get(currentGenreIndex).rentcar_money_array.getString("" + userTimeBean.time);
            }
            // The down payment comes from the genre alone and does not depend on tenancy. diJin
            // later appears in the payment confirmation text.
            payMoneyText.setText("确定支付" + carGenreResponse.carGenreList.get(currentGenreIndex).longrent_subscribe_deposit + "元订金");
            longRentMoneyBean.diJin = carGenreResponse.carGenreList.get(currentGenreIndex).longrent_subscribe_deposit;
        }
    }

    /**
     * Each of these views is handled by the id switch in onClick.
     */
    public void initEvent() {
        left_button.setOnClickListener(this);
        right_button.setOnClickListener(this);
        lin1.setOnClickListener(this);
        userTimeLayout.setOnClickListener(this);
        takeCarTimeText.setOnClickListener(this);
        lin2.setOnClickListener(this);
        phone1.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on resultCode, not requestCode: code 6 carries a UserTimeBean in the
        // "bean" extra and triggers re-pricing. Any other result leaves the earlier tenancy in
        // place.
        switch (resultCode) {
            case 6:
                userTimeBean = (UserTimeBean) data.getSerializableExtra("bean");
                initDetail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The click is ignored when the booking is locked or the first genre is already shown.
            // Otherwise the index is decremented before the pager is moved, so it stays correct.
            case R.id.left_button:
                if (!canModify) {
                    return;
                }
                if (currentGenreIndex == 0) {
                    return;
                }
                currentGenreIndex--;
                carouselPager.setCurrentItem(currentGenreIndex);
                break;
            // The click is ignored when the booking is locked, there are no genres, or the last
            // genre is already shown.
            case R.id.right_button:
                if (!canModify) {
                    return;
                }
                if (carGenreUrls == null || carGenreUrls.size() <= 0) {
                    return;
                }
                if (currentGenreIndex == carGenreUrls.size() - 1) {
                    return;
                }
                currentGenreIndex++;
                carouselPager.setCurrentItem(currentGenreIndex);
                break;
            // Sends the current request. Paid bookings never reach this because lin1 is hidden and
            // canModify is false.
            case R.id.lin1: {
                if (!canModify) {
                    return;
                }
                //提交预约
                submitSubscribe();
                break;
            }
            // Opens the tenancy chooser with request code 6. The reply is handled in
            // onActivityResult.
            case R.id.userTimeRel:
                if (!canModify) {
                    return;
                }
                Intent intent = new Intent(MainAppcation.getInstance(),
                        UseTimeActivity.class);
                startActivityForResult(intent, 6);
                break;
            // The maximum number of days is refreshed from the currently selected genre before the
            // picker opens. The title that shows the same limit is set after show().
            case R.id.time:
                if (!canModify) {
                    return;
                }
                dateTimePicker.setMaxCalendar(carGenreResponse.carGenreList.get(currentGenreIndex).car_longrent_subscribe_days);
                dateTimePicker.show();
                dateTimePicker.setStrTitle("最长预约取车天数:"
                        + carGenreResponse.carGenreList.get(currentGenreIndex).car_longrent_subscribe_days + "天");
                break;
            // lin2 is visible only for an existing booking, so subscribeBean is set here. An
            // unpaid booking gets a plain confirmation; a paid one also states that pay_money goes
            // back into the car deposit.
            case R.id.lin2: {
                String dialogTip;
                if (canModify) {
                    dialogTip = "确定取消预约吗？";
                } else {
                    dialogTip = "取消预约后，您支付的订金" + subscribeBean.pay_money + "元将会退回到您的车辆押金中，确定要取消吗？";
                }
                TipDialog modifyPhoneDialog = new TipDialog(this, "温馨提示",
                        dialogTip, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 取消预约
                        cancelSubscribe();
                    }
                });
                modifyPhoneDialog.show();
                break;
            }
            // A confirm dialog shows the service number. On confirm, the CALL_PHONE runtime
            // permission is checked: without it the permission dialog is shown, with it the call
            // starts. The right-button text and the hidden view are adjusted after show().
            case R.id.phone: {
                TipDialog modifyPhoneDialog = new TipDialog(this, "温馨提示",
                        "400-555-0100", new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-555-0100"));
                        if (ActivityCompat.checkSelfPermission(LongRentOrderYuyueActivity.this,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            showPermissionDialog(LongRentOrderYuyueActivity.this, "设置权限", "您没有允许使用拨打电话权限，是否允许使用？", null);
                        } else {
                            startActivity(callIntent); //启动电话服务
                        }
                    }
                });
                modifyPhoneDialog.show();
                modifyPhoneDialog.setRightText("呼叫");
                if (modifyPhoneDialog.getView() != null) {
                    modifyPhoneDialog.getView().setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 取消预约
     */
    private void cancelSubscribe() {
        // Only the booking id is sent.
        Cancel_longrent_subscribeRequest cancelRequest = new Cancel_longrent_subscribeRequest();
        cancelRequest.setSubscribe_id(subscribeBean.subscribe_id);
        showLoading();
        OrderModel.getInstance()
                .cancelLongrentSubscribe(cancelRequest, new ModelCallBack() {
                    @Override
                    public void success(Object data) {
                        dismissLoading();
                        // Event type 6 is posted on the default EventBus before finishing. On
                        // error the loading indicator is dismissed and no message is shown.
                        MainDataChangeEvent changeEvent = new MainDataChangeEvent(6, null);
                        EventBus.getDefault().post(changeEvent);
                        finish();
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        dismissLoading();
                    }
                });
    }

    /**
     * 提交预约
     */
    private void submitSubscribe() {
        // The salesman code is read again at submit time so that edits made after loading are
        // sent.
        submitRequest.setSalesman_code(salesman_code_et.getText().toString());
        showLoading();
        OrderModel.getInstance().submitLongrentSubscribe(submitRequest, new ModelCallBack() {
            @Override
            public void success(Object data) {
                dismissLoading();
                // The confirmation text uses the locally priced diJin. The actual payment uses the
                // subscribe_id and longrent_subscribe_deposit returned by the server.
                final ResponseLongRentSubscribe response = (ResponseLongRentSubscribe) data;
                String content = "确定后，将从您的钱包充值余额中扣除" + longRentMoneyBean.diJin + "元";
                CommonDialog commonDialog = new CommonDialog(LongRentOrderYuyueActivity.this, content, "取消", "确定", null, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 支付预定
                        payDeposit(response.subscribe_id, response.longrent_subscribe_deposit);
                    }
                });
                commonDialog.show();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                AppUtils.showToast(errorMsg);
                dismissLoading();
            }
        });
    }

    /**
     * 长租-预定支付
     *
     * @param subscribeId id
     * @param amount      金额
     */
    private void payDeposit(final String subscribeId, String amount) {
        showLoading();
        LongRentSubscribeRequest request = new LongRentSubscribeRequest();
        request.setSubscribe_id(subscribeId);
        request.setAmount(amount);

        UserMoneyModel.getInstance().longRentOrderSubscribePay(request, new ModelTypeCallback() {
            @Override
            public void callBack(@NonNull DataResp<String> result) {
                dismissLoading();
                // errCode 0 means the payment went through: a toast is shown, event type 6 is
                // posted and the screen closes. 100010 means the wallet balance is too low, and
                // any other code only shows the server message.
                switch (result.getErrCode()) {
                    case 0:
                        //支付成功
                        AppUtils.showToast("支付成功！");
                        MainDataChangeEvent changeEvent = new MainDataChangeEvent(6, null);
                        EventBus.getDefault().post(changeEvent);
                        finish();
                        break;
                    case 100010: {
                        // Without data, only the server message is shown. Otherwise the data is
                        // parsed as an OrderAmountDTO. If parsing yields null, a generic recharge
                        // prompt is shown; if not, the prompt lists the amount due and the wallet
                        // balance.
                        if (TextUtils.isEmpty(result.getData())) {
                            AppUtils.showToast(result.getErrMsg());
                            return;
                        }
                        OrderAmountDTO dto = JsonUtils.getInstance().fromJson(result.getData(), OrderAmountDTO.class);
                        String str = "钱包余额不足，去充值？";
                        if (dto != null) {
                            str = new StringBuilder("本次用车费用：")
                                    .append(dto.getAmount())
                                    .append("元\n")
                                    .append("您的钱包充值余额：")
                                    .append(dto.getAccountAmount())
                                    .append("元\n")
                                    .append("钱包余额不足，去充值？")
                                    .toString();
                        }
                        // Confirming opens the wallet web page for a balance top-up. The screen
                        // stays open, so the user can pay again after recharging.
                        CommonDialog commonDialog = new CommonDialog(LongRentOrderYuyueActivity.this, str, "取消", "确定", null, new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent balanceIntent = new Intent(LongRentOrderYuyueActivity.this, MyWalletWebviewActivity.class);
                                balanceIntent.putExtra("url", "https://h5.carrental.example/app/wallet/#/pay?type=balance&from=long_rent_order_yuyue");
                                startActivity(balanceIntent);
                            }
                        });
                        commonDialog.show();
                        break;
                    }
                    default:
                        AppUtils.showToast(result.getErrMsg());
                        break;
                }
            }
        });
    }
}

/*
 * Shows one rental order: the order serial comes from the launching intent, load requests go to
 * the presenter, and order data comes back through the view interface's render method. render
 * picks a layout from the order status, then fills the fee cards and the station and date views.
 * The bottom buttons start payment, cancellation, renewal, the return checks, car finding and door
 * lock or unlock, and most of them ask for the order again while orderInfo is still null. The
 * inner BluetoothHelper binds a controller to the order's car and shows its connection state on
 * the bluetooth entry through an integer view tag. Reloads asked for while the screen is in the
 * background are held in pendingReload until onStart.
 */
package com.melveren.yongche.ui.slrent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.base.lifecycle.AppLifecycleMonitor;
import com.melveren.yongche.callback.EventCallback;
import com.melveren.yongche.common.bluetooth.BluetoothBuilder;
import com.melveren.yongche.common.bluetooth.IBluetoothController;
import com.melveren.yongche.common.bluetooth.WZCBluetoothController;
import com.melveren.yongche.common.bluetooth.listener.TaskListener;
import com.melveren.yongche.common.bluetooth.parameters.Param;
import com.melveren.yongche.common.bluetooth.parameters.ParamType;
import com.melveren.yongche.common.bluetooth.parameters.WZC;
import com.melveren.yongche.message.RefreshEvent;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.request.SLRentCarOperator;
import com.melveren.yongche.model.response.CarPin;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.OrderFeeItem;
import com.melveren.yongche.model.response.ReturnCarCheckResponse;
import com.melveren.yongche.model.response.SLRentCancelOrderCheckData;
import com.melveren.yongche.model.response.SLRentOrderInfo;
import com.melveren.yongche.tools.MoneyUtil;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.tools.TimeFormatter;
import com.melveren.yongche.ui.common.NetworkDetailActivity;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.slrent.longrent.LongRentAgainActivity;
import com.melveren.yongche.ui.slrent.presenter.SLRentOrderDetailPresenter;
import com.melveren.yongche.ui.slrent.view.SLRentOrderDetailView;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.MyTimerTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SLRentOrderDetailView, so results come back as calls on this activity: render,
 * showToast, the loading dialog calls, startUsingCheckPass and the two return-check results. Every
 * handler runs against the orderInfo field, which only render sets.
 */
public class SLRentOrderDetailActivity extends BaseActivity implements SLRentOrderDetailView {

    @BindView(R.id.back)
    ImageView         back;
    /**
     * timerTopTip holds the countdown row (timerView plus tvTimerSuffix), and tvTopTip holds a
     * plain text tip. startPayCountdown and showTopTip switch between the two so that at most one
     * of them is visible.
     */
    @BindView(R.id.timerTopTip)
    FrameLayout       timerTopTip;
    @BindView(R.id.tvTopTip)
    TextView          tvTopTip;
    @BindView(R.id.tvTimer)
    MyTimerTextView   timerView;
    @BindView(R.id.tvTimerSuffix)
    TextView          tvTimerSuffix;
    @BindView(R.id.tvCarGenreName)
    TextView          tvCarGenreName;
    @BindView(R.id.tvCarNumber)
    TextView          tvCarNumber;
    @BindView(R.id.tvCarTip)
    TextView          tvCarTip;
    @BindView(R.id.ivCarImg)
    ImageView         ivCarImg;
    @BindView(R.id.tvTakeDate)
    TextView          tvTakeDate;
    @BindView(R.id.tvReturnDate)
    TextView          tvReturnDate;
    @BindView(R.id.tvTakeStation)
    TextView          tvTakeStation;
    @BindView(R.id.tvReturnStation)
    TextView          tvReturnStation;
    @BindView(R.id.tvAgreement)
    TextView          tvAgreement;
    /**
     * Each fee CardView wraps a LinearLayout container. The render methods clear the container and
     * hide the whole card when there are no items.
     */
    @BindView(R.id.rentFeeItems)
    CardView          rentFeeItems;
    @BindView(R.id.rentDepositFeeItems)
    CardView          rentDepositFeeItems;
    @BindView(R.id.rentFeeItemsContainer)
    LinearLayout      rentFeeItemsContainer;
    @BindView(R.id.rentDepositFeeItemsContainer)
    LinearLayout      rentDepositFeeItemsContainer;
    /**
     * bottomBar hosts two bars that take turns: subscribeBar (cancel and pay or start) in the
     * subscribed status, and rentBar (renew and return) in the rent status. Every other status
     * hides bottomBar.
     */
    @BindView(R.id.bottomBar)
    FrameLayout       bottomBar;
    @BindView(R.id.subscribeBar)
    LinearLayout      subscribeBar;
    @BindView(R.id.subscribeBarRight)
    TextView          subscribeBarRight;
    @BindView(R.id.rentBar)
    LinearLayout      rentBar;
    @BindView(R.id.tvMenuLeftTop)
    TextView          tvMenuLeftTop;
    @BindView(R.id.tvMenuLeftCenter)
    TextView          tvMenuLeftCenter;
    @BindView(R.id.tvMenuLeftBottom)
    TextView          tvMenuLeftBottom;
    @BindView(R.id.ivBluetooth)
    ImageView         ivBluetooth;
    @BindView(R.id.tvBluetooth)
    TextView          tvBluetooth;
    @BindView(R.id.bluetooth)
    LinearLayout      bluetooth;
    @BindView(R.id.ivOpenDoor)
    ImageView         ivOpenDoor;
    @BindView(R.id.ivCloseDoor)
    ImageView         ivCloseDoor;
    @BindView(R.id.tvUnLock)
    TextView          tvUnlock;
    @BindView(R.id.tvLock)
    TextView          tvLock;
    /**
     * rentCarView and rentStationView are the layout for a bound car, shown while renting or while
     * subscribed with a car assigned. defaultCarStationView is shown in every other case.
     */
    @BindView(R.id.rentCarView)
    CardView          rentCarView;
    @BindView(R.id.tvRentCarGenreName)
    TextView          tvRentCarGenreName;
    @BindView(R.id.tvRentCarNumber)
    TextView          tvRentCarNumber;
    @BindView(R.id.tvRentCarPower)
    TextView          tvRentCarPower;
    @BindView(R.id.ivRentCarImg)
    ImageView         ivRentCarImg;
    @BindView(R.id.tvRentTakeDate)
    TextView          tvRentTakeDate;
    @BindView(R.id.tvRentReturnDate)
    TextView          tvRentReturnDate;
    @BindView(R.id.tvRentTakeStation)
    TextView          tvRentTakeStation;
    @BindView(R.id.tvRentReturnStation)
    TextView          tvRentReturnStation;
    /**
     * Only one of defaultCarStationView and the rent pair is visible after render. renderStations
     * writes into the matching set of text views.
     */
    @BindView(R.id.defaultCarStationView)
    CardView          defaultCarStationView;
    @BindView(R.id.rentStationView)
    CardView          rentStationView;
    @BindView(R.id.materielLayout)
    CardView          materielLayout;
    @BindView(R.id.tvMaterielStatus)
    TextView          tvMaterielStatus;

    /**
     * Holds the connection-failure dialog built in the bluetooth error callback. render dismisses
     * it when fresh order data arrives, so a stale retry prompt does not stay on screen.
     */
    private CommonDialog dialog;

    // 标志位，标志已充值返回，刷新页面
    public static final int toChargeCode = 521;


    /**
     * Together with toChargeCode, these are the request codes that onActivityResult turns into a
     * reload of the current order. The cancel-reason screen uses REQUEST_CANCEL_ORDER, and both
     * renewal screens use REQUEST_REFRESH_RENT.
     */
    private static final int REQUEST_CANCEL_ORDER = 303;
    private static final int REQUEST_REFRESH_RENT = 304;
    /**
     * intent
     */
    public static final  String INTENT_ORDER_SN    = "order_sn";
    /**
     * Read in onBackPressed with a default of true, so an intent without this extra makes back
     * open MainActivity.
     */
    public static final  String INTENT_BACK_TO_MAIN= "backToMain";
    /**
     * Built during field initialisation with this activity as its view, so it exists before
     * onCreate asks it to load the order.
     */
    private SLRentOrderDetailPresenter presenter = new SLRentOrderDetailPresenter(this);
    /**
     * One helper for the activity's lifetime. Its controller is created lazily and then reused,
     * and applyBindCar only re-initialises it with new car parameters.
     */
    private BluetoothHelper bluetoothHelper = new BluetoothHelper();
    // 订单对象
    private SLRentOrderInfo orderInfo;

    // 页面不在前台时需要刷新，回到前台后重新加载订单
    private boolean pendingReload = false;

    /**
     * Kept as a field so onStop can dismiss a popup that is still showing. Each click on the
     * action bar button replaces it with a new popup.
     */
    private PopupWindow menuPopup;

    /**
     * The order of steps matters: views are bound before bindAgreementText writes to tvAgreement,
     * and the EventBus subscription is in place before the first load so a refresh event is not
     * missed. The isRegistered guard matters because EventBus throws when the same subscriber
     * registers twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_order_detail);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindAgreementText();
        loadOrderFromIntent();
    }

    /**
     * setIntent replaces the stored intent, so loadOrderFromIntent reads the new order serial
     * instead of the one from the first launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadOrderFromIntent();
    }

    /**
     * Runs a reload that the countdown stop or a RefreshEvent put off while the screen was not in
     * the foreground.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (pendingReload) {
            reloadOrder();
        }
    }

    /**
     * 重新加载订单
     */
    private void reloadOrder() {
        // The flag is cleared first, so one deferred reload is not repeated on the next onStart.
        pendingReload = false;
        // Uses the serial of the order already loaded. Only when no order has arrived yet does it
        // fall back to the intent extra and tell the user the details are being fetched.
        if (orderInfo != null) {
            presenter.loadOrderDetail(orderInfo.getOrderSn());
        } else {
            loadOrderFromIntent();
            Toast.makeText(SLRentOrderDetailActivity.this, "正在获取订单详情！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置租车提醒的超链字符串
     */
    private void bindAgreementText() {
        // The span runs from index 2 to the end. In the eight-character text, the first two
        // characters keep the default colour and the six characters from 《 onward are drawn in
        // opaque black.
        SpannableString spannableString = new SpannableString("查阅《租车须知》");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF000000")), 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(spannableString);
    }

    private void loadOrderFromIntent() {
        // The serial is read fresh on each call, so after onNewIntent it follows the newest
        // intent. Whatever the extra holds, null included, is passed straight to the presenter.
        String orderSn = getIntent().getStringExtra(INTENT_ORDER_SN);
        presenter.loadOrderDetail(orderSn);
    }

    /**
     * Receives a loaded order. An open bluetooth failure dialog is closed first. orderInfo is
     * assigned before the null check, so a null result clears the cached order, and later clicks
     * then fall back to loadOrderFromIntent.
     */
    @Override
    public void render(SLRentOrderInfo info) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        orderInfo = info;
        if (info == null) {
            return ;
        }

        // Each status calls one layout method and then both fee renderers. The boolean passed to a
        // fee renderer decides whether each item's helper gets expand(): cancelled passes true for
        // both lists, finished passes true only for the deposit list, and the other statuses pass
        // false. An unknown status changes no layout, but renderStations still runs.
        switch (info.getOrderStatus()) {
            case "subscribed":
                //已预定
                renderSubscribed(info);
                renderRentFeeItems(info.getRentFeeItems(), false);
                renderDepositFeeItems(info.getRentDepositFeeItems(), false);
                break;
            case "cancel":
                //已取消
                renderCancelled(info);
                renderRentFeeItems(info.getRentFeeItems(), true);
                renderDepositFeeItems(info.getRentDepositFeeItems(), true);
                break;
            case "rent":
                //租赁中
                renderRenting(info);
                renderRentFeeItems(info.getRentFeeItems(), false);
                renderDepositFeeItems(info.getRentDepositFeeItems(), false);
                break;
            case "returned":
                //已还车
                renderReturned(info);
                renderRentFeeItems(info.getRentFeeItems(), false);
                renderDepositFeeItems(info.getRentDepositFeeItems(), false);
                break;
            case "finished":
                //已完成
                renderFinished(info);
                renderRentFeeItems(info.getRentFeeItems(), false);
                renderDepositFeeItems(info.getRentDepositFeeItems(), true);
                break;
            default:
                break;
        }
        renderStations(info);
    }

    /**
     * 订单已预定
     */
    @SuppressLint("SetTextI18n")
    private void renderSubscribed(@NonNull SLRentOrderInfo info) {
        // A bound car swaps in the rent-style car and station cards. Without one, the default card
        // stays, with a line saying a car will be assigned before pickup.
        if (info.getBindCar() != null) {//已绑定车辆
            defaultCarStationView.setVisibility(View.GONE);
            rentCarView.setVisibility(View.VISIBLE);
            rentStationView.setVisibility(View.VISIBLE);
        } else {
            defaultCarStationView.setVisibility(View.VISIBLE);
            rentCarView.setVisibility(View.GONE);
            rentStationView.setVisibility(View.GONE);
        }
        //顶部提醒栏
        tvMenuLeftTop.setText("已预定");
        tvMenuLeftCenter.setVisibility(View.GONE);
        tvMenuLeftBottom.setText(String.format("订单号:%s", info.getOrderSn()));

        //物资领取
        materielLayout.setVisibility(View.GONE);

        bottomBar.setVisibility(View.VISIBLE);
        subscribeBar.setVisibility(View.VISIBLE);
        rentBar.setVisibility(View.GONE);

        // Only the three pay statuses below change the button text and the tip. Any other value
        // leaves the text from the previous render in place.
        switch (info.getPayStatus()) {
            // An unpaid imprest always starts a countdown from paySeconds. When that countdown
            // ends, the order is reloaded so the screen picks up an automatic cancellation.
            case "UNPAY_IMPREST":
                //预付款未支付
                subscribeBarRight.setText("支付预付款" + MoneyUtil.format(info.getNeedPayMoney()) + "元");
                startPayCountdown(info.getPaySeconds(), "内支付预付款，逾期将自动取消订单");
                break;
            case "UNPAY_DEPOSIT":
                //押金未支付
                Boolean needImprest = info.getNeedImprest();
                if (needImprest == null) {
                    needImprest = false;
                }

                // For longRent orders, needImprest true shows a static reminder to pay the
                // remaining fee before the start, and false starts a countdown to pay the full
                // fee. Other order types always label the button as a deposit and choose between
                // the same two tips.
                if ("longRent".equals(info.getOrderType())) {
                    //是否需要租前支付
                    if (needImprest) {
                        subscribeBarRight.setText("支付剩余费用" + MoneyUtil.format(info.getNeedPayMoney()) + "元");
                        showTopTip("请在订单开始前支付剩余费用，否则将无法分配车辆");
                    } else {
                        //逾期未支付将自动取消订单
                        subscribeBarRight.setText("支付全部费用" + MoneyUtil.format(info.getNeedPayMoney()) + "元");
                        startPayCountdown(info.getPaySeconds(), "内支付全部费用，逾期将自动取消订单");
                    }
                } else {
                    subscribeBarRight.setText("立即支付押金" + MoneyUtil.format(info.getNeedPayMoney()) + "元");
                    //是否需要租前支付
                    if (needImprest) {
                        showTopTip("请在订单开始前支付押金，否则将无法分配车辆");
                    } else {
                        //逾期未支付将自动取消订单
                        startPayCountdown(info.getPaySeconds(), "内支付押金，逾期将自动取消订单");
                    }
                }

                break;
            case "PAID":
                //押金已支付
                subscribeBarRight.setText("开始用车");
                // When paid, the button reads 开始用车. The tip is cleared if a car is bound, and
                // otherwise says no car is assigned yet.
                if (info.getBindCar() != null) {
                    //已绑定车辆
                    showTopTip("");
                } else {
                    //尚未分配车辆
                    showTopTip("暂未绑定车辆，若需提前用车可联系客服");
                }
                break;
            default:
                break;
        }

        // With a bound car, the rent card shows its plate, mileage and charge joined as
        // "<mileage>km▪<soc>%电量". The door icons and labels are greyed because doors only work in
        // the rent status.
        SLRentOrderInfo.BindCar bindCar = info.getBindCar();
        if (bindCar != null) {
            //显示自己的车
            Glide.with(this).load(info.getCarGenreImage()).into(ivRentCarImg);
            tvRentCarGenreName.setText(StringUtil.safe(info.getCarGenreName()) + "▪" + StringUtil.safe(info.getCarSeat()));
            tvRentCarNumber.setText(StringUtil.safe(bindCar.getCarNumber()));
            tvRentCarPower.setVisibility(View.VISIBLE);
            tvRentCarPower.setText(MoneyUtil.format(bindCar.getMileage()) + "km▪" + MoneyUtil.format(bindCar.getSoc()) + "%电量");
            ivOpenDoor.setImageResource(R.drawable.longtime_icon_opengrey);
            tvUnlock.setTextColor(getResources().getColor(R.color.text_c0));
            ivCloseDoor.setImageResource(R.drawable.longtime_icon_closegrey);
            tvLock.setTextColor(getResources().getColor(R.color.text_c0));
        } else {
            //显示默认的车
            Glide.with(this).load(info.getCarGenreImage()).into(ivCarImg);
            tvCarGenreName.setText(StringUtil.safe(info.getCarGenreName()) + "▪" + StringUtil.safe(info.getCarSeat()));
            tvCarNumber.setText("");
            tvCarTip.setText("取车前，系统自动为您分配车辆");
        }

        //已预定状态隐藏蓝牙ui
        updateBluetoothVisibility(false);
    }

    /**
     * 订单已取消
     */
    private void renderCancelled(@NonNull SLRentOrderInfo info) {
        // Cancelled orders always use the default card, even if a car was bound, and show
        // cancelTip in the centre line.
        defaultCarStationView.setVisibility(View.VISIBLE);
        rentCarView.setVisibility(View.GONE);
        rentStationView.setVisibility(View.GONE);

        tvMenuLeftTop.setText("已取消");
        tvMenuLeftCenter.setVisibility(View.VISIBLE);
        tvMenuLeftCenter.setText(StringUtil.safe(info.getCancelTip()));
        tvMenuLeftBottom.setText(String.format("订单号:%s", info.getOrderSn()));

        // No bottom actions once cancelled. showTopTip("") also stops any running pay countdown.
        bottomBar.setVisibility(View.GONE);
        showTopTip("");

        materielLayout.setVisibility(View.GONE);

        Glide.with(this).load(info.getCarGenreImage()).into(ivCarImg);
        tvCarGenreName.setText(StringUtil.safe(info.getCarGenreName()) + "▪" + StringUtil.safe(info.getCarSeat()));
        // With a bound car, the plate is shown and the tip is cleared. Without one, the tip says
        // no car was assigned.
        SLRentOrderInfo.BindCar bindCar = info.getBindCar();
        if (bindCar != null) {
            tvCarNumber.setText(StringUtil.safe(bindCar.getCarNumber()));
            tvCarTip.setText("");
        } else {
            tvCarNumber.setText("");
            tvCarTip.setText("未分配车辆");
        }

        //已取消状态隐藏蓝牙ui
        updateBluetoothVisibility(false);
    }

    /**
     * 订单租车中
     */
    @SuppressLint("SetTextI18n")
    private void renderRenting(@NonNull SLRentOrderInfo info) {
        // In the rent status the rent-style cards always show, whether or not a car is bound. Only
        // the plate, power line and bluetooth entry depend on the bound car.
        defaultCarStationView.setVisibility(View.GONE);
        rentCarView.setVisibility(View.VISIBLE);
        rentStationView.setVisibility(View.VISIBLE);

        tvMenuLeftTop.setText("租赁中");
        tvMenuLeftCenter.setVisibility(View.GONE);
        tvMenuLeftBottom.setText(String.format("订单号:%s", info.getOrderSn()));

        bottomBar.setVisibility(View.VISIBLE);
        subscribeBar.setVisibility(View.GONE);
        rentBar.setVisibility(View.VISIBLE);

        showTopTip("");

        materielLayout.setVisibility(View.VISIBLE);
        // Maps the supplies status to a label and colour: unreceived uses materiel_text, while
        // received and returned use materiel_hint. Any other value hides the whole supplies card.
        switch (info.getMaterielStatus()) {
            case "unreceived":
                tvMaterielStatus.setText("未领取");
                tvMaterielStatus.setTextColor(getResources().getColor(R.color.materiel_text));
                break;
            case "received":
                tvMaterielStatus.setText("已领取");
                tvMaterielStatus.setTextColor(getResources().getColor(R.color.materiel_hint));
                break;
            case "returned":
                tvMaterielStatus.setText("已还");
                tvMaterielStatus.setTextColor(getResources().getColor(R.color.materiel_hint));
                break;
            default:
                materielLayout.setVisibility(View.GONE);
                break;
        }
        // Active door icons and the darker text colour show that open and close are usable in this
        // status. The click handlers also check for the rent status.
        ivOpenDoor.setImageResource(R.drawable.longtime_icon_open);
        tvUnlock.setTextColor(getResources().getColor(R.color.text_3d));
        ivCloseDoor.setImageResource(R.drawable.longtime_icon_close);
        tvLock.setTextColor(getResources().getColor(R.color.text_3d));

        Glide.with(this).load(info.getCarGenreImage()).into(ivRentCarImg);
        tvRentCarGenreName.setText(StringUtil.safe(info.getCarGenreName()) + "▪" + StringUtil.safe(info.getCarSeat()));
        SLRentOrderInfo.BindCar bindCar = info.getBindCar();
        // Bluetooth is only considered with a bound car. updateBluetoothVisibility then checks
        // support and the device type before showing the entry.
        if (bindCar != null) {
            tvRentCarNumber.setText(StringUtil.safe(bindCar.getCarNumber()));
            tvRentCarPower.setVisibility(View.VISIBLE);
            tvRentCarPower.setText(MoneyUtil.format(bindCar.getMileage()) + "km▪" + MoneyUtil.format(bindCar.getSoc()) + "%电量");
            //租赁中根据设备情况显示蓝牙ui
            updateBluetoothVisibility(true);
        } else {
            tvRentCarNumber.setText("");
            tvRentCarPower.setVisibility(View.GONE);
            tvRentCarPower.setText("");
            //未绑定车辆，隐藏蓝牙ui
            updateBluetoothVisibility(false);
        }
    }

    /**
     * 订单已还车
     */
    private void renderReturned(@NonNull SLRentOrderInfo info) {
        // A connected controller is disconnected once the car is returned. If no controller exists
        // yet, getController creates one, so this check does not hit null.
        if (bluetoothHelper.getController().isConnect()) {
            bluetoothHelper.disconnect();
        }

        defaultCarStationView.setVisibility(View.VISIBLE);
        rentCarView.setVisibility(View.GONE);
        rentStationView.setVisibility(View.GONE);

        tvMenuLeftTop.setText("已还车");
        tvMenuLeftCenter.setVisibility(View.GONE);
        tvMenuLeftBottom.setText(String.format("订单号:%s", info.getOrderSn()));

        bottomBar.setVisibility(View.GONE);

        //判断是否是长租订单
        if ("longRent".equals(orderInfo.getOrderType())) {
            showTopTip("还车后1-3个工作日，退还租车押金");
        } else {
            showTopTip("还车后1-3个工作日，结算租车费用，退还租车押金");
        }

        // Same supplies mapping as in the rent status, including hiding the card for unknown
        // values.
        materielLayout.setVisibility(View.VISIBLE);
        switch (info.getMaterielStatus()) {
            case "unreceived":
                tvMaterielStatus.setText("未领取");
                tvMaterielStatus.setTextColor(getResources().getColor(R.color.materiel_text));
                break;
            case "received":
                tvMaterielStatus.setText("已领取");
                tvMaterielStatus.setTextColor(getResources().getColor(R.color.materiel_hint));
                break;
            case "returned":
                tvMaterielStatus.setText("已还");
                tvMaterielStatus.setTextColor(getResources().getColor(R.color.materiel_hint));
                break;
            default:
                materielLayout.setVisibility(View.GONE);
                break;
        }

        Glide.with(this).load(info.getCarGenreImage()).into(ivCarImg);
        tvCarGenreName.setText(StringUtil.safe(info.getCarGenreName()) + "▪" + StringUtil.safe(info.getCarSeat()));
        SLRentOrderInfo.BindCar bindCar = info.getBindCar();
        if (bindCar != null) {
            tvCarTip.setText("");
            tvCarNumber.setText(StringUtil.safe(bindCar.getCarNumber()));
        } else {
            tvCarNumber.setText("");
            tvCarTip.setText("");
        }

        //已还车状态隐藏蓝牙ui
        updateBluetoothVisibility(false);
    }

    /**
     * 订单已完成
     */
    private void renderFinished(@NonNull SLRentOrderInfo info) {
        // Finished orders use the default card with no bottom bar and no tip. The supplies card
        // still shows its status.
        defaultCarStationView.setVisibility(View.VISIBLE);
        rentCarView.setVisibility(View.GONE);
        rentStationView.setVisibility(View.GONE);

        tvMenuLeftTop.setText("已完成");
        tvMenuLeftCenter.setVisibility(View.GONE);
        tvMenuLeftBottom.setText(String.format("订单号:%s", info.getOrderSn()));

        bottomBar.setVisibility(View.GONE);

        showTopTip("");

        materielLayout.setVisibility(View.VISIBLE);
        switch (info.getMaterielStatus()) {
            case "unreceived":
                tvMaterielStatus.setText("未领取");
                tvMaterielStatus.setTextColor(getResources().getColor(R.color.materiel_text));
                break;
            case "received":
                tvMaterielStatus.setText("已领取");
                tvMaterielStatus.setTextColor(getResources().getColor(R.color.materiel_hint));
                break;
            case "returned":
                tvMaterielStatus.setText("已还");
                tvMaterielStatus.setTextColor(getResources().getColor(R.color.materiel_hint));
                break;
            default:
                materielLayout.setVisibility(View.GONE);
                break;
        }

        Glide.with(this).load(info.getCarGenreImage()).into(ivCarImg);
        tvCarGenreName.setText(StringUtil.safe(info.getCarGenreName()) + "▪" + StringUtil.safe(info.getCarSeat()));
        SLRentOrderInfo.BindCar bindCar = info.getBindCar();
        // Both branches clear the tip. The plate is shown only when a car was bound.
        if (bindCar != null) {
            tvCarTip.setText("");
            tvCarNumber.setText(StringUtil.safe(bindCar.getCarNumber()));
        } else {
            tvCarNumber.setText("");
            tvCarTip.setText("");
        }

        //已完成状态隐藏蓝牙ui
        updateBluetoothVisibility(false);
    }

    /**
     * 租赁费用罗列
     */
    private void renderRentFeeItems(List<OrderFeeItem>feeItems, boolean isHideDetail) {
        // Old rows are removed first, so repeated renders do not stack duplicate fee lines.
        rentFeeItemsContainer.removeAllViews();
        // A null or empty list hides the whole card instead of showing an empty one.
        if (feeItems != null && feeItems.size() > 0) {
            rentFeeItems.setVisibility(View.VISIBLE);
            for (OrderFeeItem item : feeItems) {
                // Each fee item gets a helper built with this container, the item's sub-items,
                // name and amount. The local reference is kept only for the optional expand call.
                MultiLayoutHelper helper = new MultiLayoutHelper(this, rentFeeItemsContainer, item.getSubItems(), item.getName(), item.getAmount());
                if (isHideDetail) {
                    helper.expand();
                }
            }
        } else {
            rentFeeItems.setVisibility(View.GONE);
        }
    }

    /**
     * 押金费用罗列
     */
    private void renderDepositFeeItems(List<OrderFeeItem>feeItems, boolean isHideDetail) {
        rentDepositFeeItemsContainer.removeAllViews();
        // Same rule as the rent fees: a null or empty deposit list hides the deposit card.
        if (feeItems != null && feeItems.size() != 0) {
            rentDepositFeeItems.setVisibility(View.VISIBLE);
            for (OrderFeeItem item : feeItems) {
                MultiLayoutHelper helper = new MultiLayoutHelper(this, rentDepositFeeItemsContainer, item.getSubItems(), item.getName(), item.getAmount());
                if (isHideDetail) {
                    helper.expand();
                }
            }
        } else {
            rentDepositFeeItems.setVisibility(View.GONE);
        }
    }

    /**
     * 开始支付倒计时器
     */
    private void startPayCountdown(int seconds, String s) {
        // Zero or negative seconds do nothing, so neither the timer row nor the text tip is
        // changed. For example, a paySeconds of 0 leaves whatever tip the previous render set.
        if (seconds > 0) {
            tvTopTip.setVisibility(View.GONE);
            timerTopTip.setVisibility(View.VISIBLE);
            // Stops any countdown already running before the new time is set, so a re-render
            // restarts the timer instead of keeping the old one.
            timerView.stopTimer(false);
            timerView.setType(1);
            timerView.setTime(seconds);
            timerView.startTimer(seconds, seconds);
            tvTimerSuffix.setText(StringUtil.safe(s));
            // The listener is attached after startTimer. Only stop does work; start and onTimer
            // are left empty.
            timerView.setTimerListener(new MyTimerTextView.TimerListener() {
                @Override
                public void start() {
                    // 空实现
                }

                @Override
                public void onTimer(int began) {
                    // 空实现
                }

                @Override
                public void stop() {
                    //倒计时结束，重新加载订单；页面不在前台时延后到onStart
                    if (AppLifecycleMonitor.getInstance().isForeground(SLRentOrderDetailActivity.this)) {
                        reloadOrder();
                    } else {
                        pendingReload = true;
                    }
                }
            });
        }
    }

    /**
     * 显示顶层提醒文案
     */
    private void showTopTip(String s) {
        // Any tip, the empty one included, stops the countdown and hides the timer row. So a
        // status change that calls showTopTip cancels a running pay timer.
        timerView.stopTimer(false);
        timerTopTip.setVisibility(View.GONE);
        // An empty or null string hides the text tip as well, leaving no tip visible.
        if (TextUtils.isEmpty(s)) {
            tvTopTip.setVisibility(View.GONE);
        } else {
            tvTopTip.setVisibility(View.VISIBLE);
            tvTopTip.setText(s);
        }
    }

    /**
     * 渲染门店
     */
    private void renderStations(@NonNull SLRentOrderInfo info) {
        // Chooses the same set of views that render made visible. Subscribed with a bound car and
        // the rent status fill the rent-card views, and every other case fills the default-card
        // views. Dates use the pattern with 年, 月, 日 and a 24-hour HH:mm time.
        switch (info.getOrderStatus()) {
            case "subscribed":
                //已预定
                if (info.getBindCar() != null) {
                    tvRentTakeStation.setText(info.getTakeStationName());
                    tvRentReturnStation.setText(info.getReturnStationName());
                    tvRentTakeDate.setText(TimeFormatter.format(info.getRentStartDate(),false, "yyyy年MM月dd日 HH:mm"));
                    tvRentReturnDate.setText(TimeFormatter.format(info.getRentEndDate(), false, "yyyy年MM月dd日 HH:mm"));
                } else {
                    tvTakeStation.setText(info.getTakeStationName());
                    tvReturnStation.setText(info.getReturnStationName());
                    tvTakeDate.setText(TimeFormatter.format(info.getRentStartDate(),false, "yyyy年MM月dd日 HH:mm"));
                    tvReturnDate.setText(TimeFormatter.format(info.getRentEndDate(), false, "yyyy年MM月dd日 HH:mm"));
                }
                break;
            case "rent":
                //租赁中
                tvRentTakeStation.setText(info.getTakeStationName());
                tvRentReturnStation.setText(info.getReturnStationName());
                tvRentTakeDate.setText(TimeFormatter.format(info.getRentStartDate(),false, "yyyy年MM月dd日 HH:mm"));
                tvRentReturnDate.setText(TimeFormatter.format(info.getRentEndDate(), false, "yyyy年MM月dd日 HH:mm"));
                break;
            default:
                tvTakeStation.setText(info.getTakeStationName());
                tvReturnStation.setText(info.getReturnStationName());
                tvTakeDate.setText(TimeFormatter.format(info.getRentStartDate(),false, "yyyy年MM月dd日 HH:mm"));
                tvReturnDate.setText(TimeFormatter.format(info.getRentEndDate(), false, "yyyy年MM月dd日 HH:mm"));
                break;
        }
    }

    /**
     * 更新蓝牙界面显示/绑定车辆等信息
     *
     * @param visibleWhenSupport 车辆支持蓝牙时是否显示蓝牙入口
     */
    private void updateBluetoothVisibility(boolean visibleWhenSupport) {
        // Passes four checks in order: the current status must allow bluetooth, a car must be
        // bound, the car must support bluetooth, and its box type must equal wzctbox. Failing any
        // one hides the entry and returns.
        if (!visibleWhenSupport) {
            // 当前状态不显示蓝牙入口
            bluetooth.setVisibility(View.GONE);
            return;
        }

        // Reads the orderInfo field, which render has already set to the order being drawn.
        SLRentOrderInfo.BindCar bindCar = orderInfo.getBindCar();
        if (bindCar == null) {
            // 未绑定车辆，隐藏蓝牙入口
            bluetooth.setVisibility(View.GONE);
            return;
        }

        if (!bindCar.isSupportBluetooth()) {
            // 车辆不支持蓝牙，隐藏蓝牙入口
            bluetooth.setVisibility(View.GONE);
            return;
        }

        if (!"wzctbox".equals(bindCar.getTboxTypeCode())) {
            // 不支持的蓝牙设备
            bluetooth.setVisibility(View.GONE);
            return;
        }

        // 可用的蓝牙设备，显示蓝牙入口
        bluetooth.setVisibility(View.VISIBLE);
        // 应用蓝牙设备车辆信息
        bluetoothHelper.applyBindCar(bindCar);
    }

    @Override
    public void showToast(int code, String error) {
        // The error code is ignored; only the message is shown, with null turned into a safe
        // string.
        Toast.makeText(SLRentOrderDetailActivity.this, StringUtil.safe(error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadingDialog() {
        showLoading();
    }

    @Override
    public void dissmissLoadingDialog() {
        dismissLoading();
    }

    /**
     * Called once the start-of-use check passes. It opens the pre-pickup check with the serial
     * under the key orderSn, which differs from INTENT_ORDER_SN.
     */
    @Override
    public void startUsingCheckPass() {
        if (orderInfo == null) {
            loadOrderFromIntent();
            Toast.makeText(SLRentOrderDetailActivity.this, "正在获取订单详情！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, SLRentBeforeCheckActivity.class);
            intent.putExtra("orderSn", orderInfo.getOrderSn());
            startActivity(intent);
        }
    }

    @Override
    public void returnCarFirstCheckResult(DataResp<ReturnCarCheckResponse> result) {
        // errCode 0 opens the return check screen. four_seat is true only when carSeat equals
        // exactly 4座.
        if (result.getErrCode() == 0) {
            //还车检查通过
            if (orderInfo == null) {
                loadOrderFromIntent();
                Toast.makeText(SLRentOrderDetailActivity.this, "正在获取订单详情！", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, SLRentReturnCheckActivity.class);
                intent.putExtra("orderSn", orderInfo.getOrderSn());
                intent.putExtra("four_seat", "4座".equals(orderInfo.getCarSeat()));
                startActivity(intent);
            }
        } else if (610030 == result.getErrCode()) {
            new CommonDialog.Builder(this)
                    .message(StringUtil.safe(result.getErrMsg()))
                    .leftText("取消", null)
                    .rightText("确定还车", new EventCallback() {
                        @Override
                        public void onEvent() {
                            //用户确认后再次发起还车检查
                            presenter.returnCarCheck(orderInfo.getOrderSn(), true);
                        }
                    })
                    .build().show();
        } else if (616001 == result.getErrCode()) {
            new CommonDialog.Builder(this)
                    .message(StringUtil.safe(result.getErrMsg()))
                    .bottomText("我知道了", null)
                    .build().show();
        } else if (613008 == result.getErrCode()) {
            ReturnCarCheckResponse returnCarCheckResponse = result.getData();
            String title = "";
            String content = "";

            if (returnCarCheckResponse != null) {
                // longRent orders get their own title wording. The amount in both titles is
                // needPayMoney passed through MoneyUtil.format.
                if ("longRent".equals(orderInfo.getOrderType())) {
                    title = "本订单还需交违章押金" + MoneyUtil.format(returnCarCheckResponse.getNeedPayMoney()) + "元";
                } else {
                    title = "还车需交违章押金" + MoneyUtil.format(returnCarCheckResponse.getNeedPayMoney()) + "元";
                }
                content = "应交违章押金" + MoneyUtil.format(returnCarCheckResponse.getViolationDepositPrice()) + "元，已交违章押金" + MoneyUtil.format(returnCarCheckResponse.getAccountViolationDepositPrice()) + "元，分时保证金抵扣"+ MoneyUtil.format(returnCarCheckResponse.getAccountTimeShareRentDeposit()) + "元";
            }
            new CommonDialog.Builder(this)
                    .title(title)
                    .message(content)
                    .leftText("取消", null)
                    .rightText("去交纳", new EventCallback() {
                        @Override
                        public void onEvent() {
                            if (result.getData() == null) {
                                Toast.makeText(SLRentOrderDetailActivity.this, StringUtil.safe(result.getErrMsg()), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The money query parameter uses String.valueOf on the raw
                            // needPayMoney, not the MoneyUtil text used in the dialog. The wallet
                            // page is opened for a result so that onActivityResult can reload the
                            // order.
                            String url = "https://h5.carshare.example/app/wallet/#/pay?money=" + String.valueOf(result.getData().getNeedPayMoney()) +"&type=rentOffence&from=short_rent_offence_deposit&action=close";
                            Intent intent = new Intent(SLRentOrderDetailActivity.this, CommentWebviewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("response_result_ok", true);
                            startActivityForResult(intent, toChargeCode);
                        }
                    })
                    .build().show();
        } else {
            Toast.makeText(SLRentOrderDetailActivity.this, StringUtil.safe(result.getErrMsg()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void returnCarSecondCheckResult(DataResp<ReturnCarCheckResponse> result) {
        // Same handling as the first check, except there is no confirmation branch, so code 610030
        // falls through to the toast here.
        if (result.getErrCode() == 0) {
            //还车二次性检查通过
            if (orderInfo == null) {
                loadOrderFromIntent();
                Toast.makeText(SLRentOrderDetailActivity.this, "正在获取订单详情！", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, SLRentReturnCheckActivity.class);
                intent.putExtra("orderSn", orderInfo.getOrderSn());
                intent.putExtra("four_seat", "4座".equals(orderInfo.getCarSeat()));
                startActivity(intent);
            }
        } else if (616001 == result.getErrCode()) {
            new CommonDialog.Builder(this)
                    .message(StringUtil.safe(result.getErrMsg()))
                    .bottomText("我知道了", null)
                    .build().show();
        } else if (613008 == result.getErrCode()) {
            ReturnCarCheckResponse returnCarCheckResponse = result.getData();
            String title = "";
            String content = "";

            if (returnCarCheckResponse != null) {
                if ("longRent".equals(orderInfo.getOrderType())) {
                    title = "本订单还需交违章押金" + MoneyUtil.format(returnCarCheckResponse.getNeedPayMoney()) + "元";
                } else {
                    // The short-rent title wording differs a little from the first check's (还车时
                    // instead of 还车). The longRent wording is the same.
                    title = "还车时需交违章押金" + MoneyUtil.format(returnCarCheckResponse.getNeedPayMoney()) + "元";
                }
                content = "应交违章押金" + MoneyUtil.format(returnCarCheckResponse.getViolationDepositPrice()) + "元，已交违章押金" + MoneyUtil.format(returnCarCheckResponse.getAccountViolationDepositPrice()) + "元，分时保证金抵扣"+ MoneyUtil.format(returnCarCheckResponse.getAccountTimeShareRentDeposit()) + "元";
            }
            new CommonDialog.Builder(this)
                    .title(title)
                    .message(content)
                    .leftText("取消", null)
                    .rightText("去交纳", new EventCallback() {
                        @Override
                        public void onEvent() {
                           if (result.getData() == null) {
                               Toast.makeText(SLRentOrderDetailActivity.this, StringUtil.safe(result.getErrMsg()), Toast.LENGTH_SHORT).show();
                               return;
                           }
                           // As in the first check, the raw needPayMoney goes into the wallet page
                           // request, and the result comes back under toChargeCode.
                           String url = "https://h5.carshare.example/app/wallet/#/pay?money=" + String.valueOf(result.getData().getNeedPayMoney()) +"&type=rentOffence&from=short_rent_offence_deposit&action=close";
                            Intent intent = new Intent(SLRentOrderDetailActivity.this, CommentWebviewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("response_result_ok", true);
                            startActivityForResult(intent, toChargeCode);
                        }
                    })
                    .build().show();
        } else {
            Toast.makeText(SLRentOrderDetailActivity.this, StringUtil.safe(result.getErrMsg()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads. Each of the three known request codes reloads by the serial of
        // the order already shown, and other codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CANCEL_ORDER) {
                //更新订单
                String orderId = orderInfo.getOrderSn();
                presenter.loadOrderDetail(orderId);
            } else if (requestCode == REQUEST_REFRESH_RENT) {
                //刷新订单
                String orderId = orderInfo.getOrderSn();
                presenter.loadOrderDetail(orderId);
            } else if(requestCode == toChargeCode) {
                String orderId = orderInfo.getOrderSn();
                presenter.loadOrderDetail(orderId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the extra missing or true, back opens MainActivity. Only an explicit false finishes
        // this screen.
        if (getIntent().getBooleanExtra(INTENT_BACK_TO_MAIN, true)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        else {
        finish();
        }
    }

    /**
     * The toolbar back icon goes through the same logic as the system back key.
     */
    @OnClick(R.id.back) void back() {
        onBackPressed();
    }

    /**
     * 用车指南
     */
    @OnClick({R.id.guide, 2131231766}) void guide() {
        if (orderInfo != null) {
            Intent intent = new Intent(this, CommentWebviewActivity.class);
            intent.putExtra("url", orderInfo.getDriverGuide());
            startActivity(intent);
        }
    }

    /**
     * 门店详情
     */
    @OnClick({R.id.takeStation, R.id.returnStation})
    void stationDetail(View view) {
        // Without an order, it only starts a reload. Otherwise the take or return station id is
        // sent to the station detail screen, depending on which view was clicked.
        if(orderInfo == null) {
            loadOrderFromIntent();
        } else if(view.getId() == R.id.takeStation) {
            Intent intent = new Intent(this,NetworkDetailActivity.class);
            intent.putExtra(NetworkDetailActivity.INTENT_NETWORK_ID, orderInfo.getTakeStationId());
            intent.putExtra(NetworkDetailActivity.INTENT_TYPE, 3);
            startActivity(intent);
        } else if(view.getId() == R.id.returnStation) {
            Intent intent = new Intent(this,NetworkDetailActivity.class);
            intent.putExtra(NetworkDetailActivity.INTENT_NETWORK_ID, orderInfo.getReturnStationId());
            intent.putExtra(NetworkDetailActivity.INTENT_TYPE, 3);
            startActivity(intent);
        }
    }

    /**
     * 查看租车须知
     */
    @OnClick(R.id.tvAgreement)
    void seeAgreement() {
        // Opens a fixed notice page and needs no order data.
        Intent intent = new Intent(this, CommentWebviewActivity.class);
        intent.putExtra("url", "http://h5.carshare.example/app/static/short-rent-notice/");
        startActivity(intent);
    }

    /**
     * 物料
     */
    @OnClick(R.id.tvSeeMateriel)
    void seeMateriel() {
        // Without an order, the user is told and a reload starts. Otherwise the supplies screen
        // gets the serial, plus a materiel_status extra only for the three known values; any other
        // value sends no status extra.
        if(orderInfo == null) {
            Toast.makeText(SLRentOrderDetailActivity.this, "订单详情为空，正在重新获取！", Toast.LENGTH_SHORT).show();
            loadOrderFromIntent();
        } else {
            Intent intent = new Intent(this, SLRentSuppliesActivity.class);
            intent.putExtra("orderSn", orderInfo.getOrderSn());
            String materielStatus = orderInfo.getMaterielStatus();
            switch (materielStatus) {
                case "unreceived":
                    intent.putExtra("materiel_status", "unreceived");
                    break;
                case "received":
                    intent.putExtra("materiel_status", "received");
                    break;
                case "returned":
                    intent.putExtra("materiel_status", "returned");
                    break;
                default:
                    break;
            }
            startActivity(intent);
        }
    }

    /**
     * 点击底部左侧按钮
     **/
    @OnClick(R.id.cancel) void clickSubscribeBarLeft() {
        // Cancelling is only offered for subscribed orders. A server check comes first, with the
        // loading dialog shown until it answers.
        if (orderInfo == null) {
            loadOrderFromIntent();
        } else if ("subscribed".equals(orderInfo.getOrderStatus())) {
            //已预定
            showLoading();
            SLRentModel.getInstance().cancelOrderCheck(orderInfo.getOrderSn(), new ModelCallBack<SLRentCancelOrderCheckData>() {
                @Override
                public void success(SLRentCancelOrderCheckData info) {
                    dismissLoading();
                    // If the server asks for confirmation, its remark is shown, and the left
                    // button continues to the cancel-reason screen. Otherwise that screen opens
                    // directly. Either way the result comes back under REQUEST_CANCEL_ORDER.
                    if (info.isNeedConfirm()) {
                        //需要用户确认后再取消
                        new CommonDialog.Builder(SLRentOrderDetailActivity.this)
                                .message(StringUtil.safe(info.getRemark()))
                                .leftText("确定取消", new EventCallback() {
                                    @Override
                                    public void onEvent() {
                                        Intent intent = new Intent(SLRentOrderDetailActivity.this, SLCancelReasonActivity.class);
                                        intent.putExtra("orderSN", orderInfo.getOrderSn());
                                        intent.putExtra("orderCancelType", "manual");
                                        startActivityForResult(intent, REQUEST_CANCEL_ORDER);
                                    }
                                })
                                .rightText("继续用车", null)
                                .show();
                    } else {
                        //无需确认，直接进入取消原因页
                        Intent intent = new Intent(SLRentOrderDetailActivity.this, SLCancelReasonActivity.class);
                        intent.putExtra("orderSN", orderInfo.getOrderSn());
                        intent.putExtra("orderCancelType", "manual");
                        startActivityForResult(intent, REQUEST_CANCEL_ORDER);
                    }
                }

                @Override
                public void error(int code, String error) {
                    dismissLoading();
                    Toast.makeText(SLRentOrderDetailActivity.this, StringUtil.safe(error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 点击底部右侧按钮
     **/
    @OnClick(R.id.subscribeBarRight) void clickSubscribeBarRight() {
        if (orderInfo == null) {
            loadOrderFromIntent();
        } else if ("subscribed".equals(orderInfo.getOrderStatus())) {
            //已预定
            switch (orderInfo.getPayStatus()) {
                case "UNPAY_IMPREST":
                case "UNPAY_DEPOSIT":
                    Intent intent = new Intent(SLRentOrderDetailActivity.this, SLRentPayActivity.class);
                    intent.putExtra("order_sn", orderInfo.getOrderSn());
                    startActivity(intent);
                    //停止支付计时器
                    back.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                timerView.stopTimer(false);
                        }
                    }, 1000);
                    break;
                case "PAID":
                    if (orderInfo.getBindCar() != null) {
                        presenter.startUsingCheck(orderInfo.getOrderSn());
                    } else {
                        new CommonDialog.Builder(this)
                                .message("暂未绑定车辆，若需提前用车可联系客服，绑定后将以短信形式通知您")
                                .leftText("我知道了", null)
                                .rightText("联系客服", new EventCallback() {
                                    @Override
                                    public void onEvent() {
                                        Intent intent = new Intent(SLRentOrderDetailActivity.this, CommentWebviewActivity.class);
                                        intent.putExtra("url", "https://h5.carshare.example/app/main/#/service-center?from=slrent_order_detail");
                                        startActivity(intent);
                                    }
                                })
                                .build().show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 点击租赁中底部左边
     **/
    @OnClick(R.id.updateBtn) void clickrRentBarLeft() {
        // Renewal applies only to the rent status. longRent orders go to the long-rent renewal
        // screen and the rest go to the short one, and both return under REQUEST_REFRESH_RENT so
        // the order is reloaded.
        if (orderInfo == null) {
            loadOrderFromIntent();
        } else if ("rent".equals(orderInfo.getOrderStatus())) {
            //订单租赁中
            if ("longRent".equals(orderInfo.getOrderType())) {
                Intent intent = new Intent(this, LongRentAgainActivity.class);
                intent.putExtra("orderSn", orderInfo.getOrderSn());
                startActivityForResult(intent, REQUEST_REFRESH_RENT);
            } else {
                Intent intent = new Intent(this, SLRentAgainActivity.class);
                intent.putExtra("orderSn", orderInfo.getOrderSn());
                startActivityForResult(intent, REQUEST_REFRESH_RENT);
            }
        }
    }

    /**
     * 点击租赁中底部右边
     **/
    @OnClick(R.id.returnBtn) void clickRentBarRight() {
        // Starts the first return check with the flag false. The answer arrives in
        // returnCarFirstCheckResult.
        if (orderInfo == null) {
            loadOrderFromIntent();
        } else if ("rent".equals(orderInfo.getOrderStatus())) {
            //订单租赁中
            presenter.returnCarCheck(orderInfo.getOrderSn(), false);
        }
    }

    /**
     * 寻车
     */
    @OnClick(R.id.find) void find() {
        // Unlike the bottom-bar handlers, this one only shows a toast when the order or car is
        // missing and does not start a reload.
        if (orderInfo == null) {
            Toast.makeText(this, "订单信息为空！", Toast.LENGTH_SHORT).show();
        } else {
            SLRentOrderInfo.BindCar bindCar = orderInfo.getBindCar();
            if (bindCar == null) {
                Toast.makeText(this, "未绑定车辆！", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, SLRentFindCarActivity.class);
                intent.putExtra("car_sn", bindCar.getCarSn());
                startActivity(intent);
            }
        }
    }

    /**
     * 开门：蓝牙已连接时走蓝牙，否则走网络
     */
    @OnClick(R.id.open) void open() {
        if (orderInfo == null) {
            Toast.makeText(this, "订单信息为空！", Toast.LENGTH_SHORT).show();
        } else if ("rent".equals(orderInfo.getOrderStatus())) {
            SLRentOrderInfo.BindCar bindCar = orderInfo.getBindCar();
            if (bindCar == null) {
                Toast.makeText(this, "未绑定车辆！", Toast.LENGTH_SHORT).show();
            } else if (bluetoothHelper.isConnected()) {
                bluetoothHelper.getController().executeTask(WZCBluetoothController.TASK_OPEN, new TaskListener() {
                    @Override
                    public void onTaskStart() {
                        showLoading();
                    }
                    @Override
                    public void onTaskSuccess(int errorCode, String error) {
                        dismissLoading();
                        new CommonDialog.Builder(SLRentOrderDetailActivity.this)
                                .message("开门成功")
                                .bottomText("我知道了", null)
                                .build().show();
                    }
                    @Override
                    public void onTaskError(int errorCode, String error) {
                        dismissLoading();
                        new CommonDialog.Builder(SLRentOrderDetailActivity.this)
                                .message("操作失败")
                                .bottomText("稍后再试", null)
                                .build().show();
                    }
                });
            } else {
                // Without a bluetooth connection, the car serial is sent through the network
                // model. The loading dialog is shown before the request and closed in both
                // callbacks.
                showLoading();
                SLRentCarOperator operator = new SLRentCarOperator();
                operator.setCarSn(bindCar.getCarSn());

                SLRentModel.getInstance().unlock(operator, new ModelCallBack<CarPin>() {
                    @Override
                    public void success(CarPin result) {
                        dismissLoading();
                        new CommonDialog.Builder(SLRentOrderDetailActivity.this).message("开门成功").bottomText("我知道了", null).build().show();
                    }
                    @Override
                    public void error(int code, String error) {
                        dismissLoading();
                        new CommonDialog.Builder(SLRentOrderDetailActivity.this).message("操作失败").bottomText("稍后再试", null).build().show();
                    }
                });
            }
        }
    }

    /**
     * 落锁：蓝牙已连接时走蓝牙，否则走网络
     */
    @OnClick(R.id.close) void close() {
        if (orderInfo == null) {
            Toast.makeText(this, "订单信息为空！", Toast.LENGTH_SHORT).show();
        } else if ("rent".equals(orderInfo.getOrderStatus())) {
            SLRentOrderInfo.BindCar bindCar = orderInfo.getBindCar();
            if (bindCar == null) {
                Toast.makeText(this, "未绑定车辆！", Toast.LENGTH_SHORT).show();
            } else if (bluetoothHelper.isConnected()) {
                bluetoothHelper.getController().executeTask(WZCBluetoothController.TASK_CLOSE, new TaskListener() {
                    @Override
                    public void onTaskStart() {
                        showLoading();
                    }
                    @Override
                    public void onTaskSuccess(int errorCode, String error) {
                        dismissLoading();
                        new CommonDialog.Builder(SLRentOrderDetailActivity.this)
                                .title("锁门成功")
                                .message("落锁后请再次试拉车门，以保证停车安全")
                                .bottomText("我知道了", null)
                                .build().show();
                    }
                    @Override
                    public void onTaskError(int errorCode, String error) {
                        dismissLoading();
                        new CommonDialog.Builder(SLRentOrderDetailActivity.this)
                                .message("锁门失败")
                                .bottomText("稍后再试", null)
                                .build().show();
                    }
                });
            } else {
                showLoading();
                SLRentCarOperator operator = new SLRentCarOperator();
                operator.setCarSn(bindCar.getCarSn());

                SLRentModel.getInstance().lock(operator, new ModelCallBack<String>() {
                    @Override
                    public void success(String result) {
                        dismissLoading();
                        new CommonDialog.Builder(SLRentOrderDetailActivity.this).title("锁门成功").message("落锁后请再次试拉车门，以保证停车安全").bottomText("我知道了", null).build().show();
                    }
                    @Override
                    public void error(int code, String error) {
                        dismissLoading();
                        new CommonDialog.Builder(SLRentOrderDetailActivity.this).message("锁门失败").bottomText("稍后再试", null).build().show();
                    }
                });
            }
        }
    }

    /**
     * 蓝牙状态标记：0 未连接，1 连接中，2 已连接
     */
    @OnClick(R.id.bluetooth)
    void bluetooth() {
        // The tag holds 0, 1 or 2, written by the helper. A missing tag counts as 0, so the first
        // click tries to connect.
        Object tagStatus = bluetooth.getTag(R.id.tag_slrent_bluetooth_status);
        if (tagStatus == null) {
            tagStatus = 0;
        }
        // 0 connects or asks the user to enable bluetooth, 2 asks before disconnecting, and 1
        // (connecting) is ignored, so repeated taps do not start a second connection.
        switch ((Integer) tagStatus) {
            case 0:
                bluetoothHelper.connectOrPrompt();
                break;
            case 2:
                new CommonDialog.Builder(this)
                        .message("确定断开连接吗？")
                        .leftText("取消", null)
                        .rightText("断开", new EventCallback() {
                            @Override
                            public void onEvent() {
                                SLRentOrderDetailActivity.this.bluetoothHelper.disconnect();
                            }
                        })
                        .build()
                        .show();
                break;
            default:
                // 连接中不处理
                break;
        }
    }

    /**
     * Inflates a new menu popup on each click and replaces any previous reference. Its only action
     * opens the service centre page.
     */
    @OnClick(R.id.ivActionBarRight) void ivActionBarRight(View v) {
        // 初始化布局
        LayoutInflater inflater = LayoutInflater.from(this);
        View popUpView = inflater.inflate(R.layout.popup_slrent_menu_right, null);
        menuPopup = new PopupWindow(popUpView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,true);
        popUpView.findViewById(R.id.ivIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到服务中心
                Intent intent = new Intent(SLRentOrderDetailActivity.this, CommentWebviewActivity.class);
                intent.putExtra("url", "https://h5.carshare.example/app/main/#/service-center?from=slrent_order_detail");
                startActivity(intent);
            }
        });
        // The focusable flag passed to the constructor is turned off again here. Outside-touch
        // dismissal is enabled, and the empty background drawable lets the popup receive that
        // outside touch.
        menuPopup.setFocusable(false);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.showAsDropDown(v, 0, 0);
    }

    /**
     * Delivered on the main thread, so reloadOrder can touch views. In the background the refresh
     * is put off to onStart, as for the countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshEvent(RefreshEvent event) {
        if (AppLifecycleMonitor.getInstance().isForeground(this)) {
            reloadOrder();
        }
        else {
            pendingReload = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes a popup that is still showing when the screen stops, so it is not left attached
        // to a window that is going away.
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so EventBus no longer holds this activity after
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * 处理蓝牙连接、断开及蓝牙入口的状态显示
     */
    private class BluetoothHelper {

        /**
         * Reports the helper's own flag, not the controller's isConnect. The flag is set by the
         * connect callbacks, applyBindCar and disconnect.
         */
        private boolean isConnected() {
            return connected;
        }

        private boolean connected = false;

        /**
         * Created on first use by getController and kept for later renders.
         */
        private IBluetoothController controller;
        private SLRentOrderInfo.BindCar bindCar;

        /**
         * Order matters: the car is stored before initController reads its MAC, pin and password,
         * and connected is reset before the state is decided. After that, the helper either tries
         * to connect (first time for this order) or only mirrors the controller's current state
         * onto the icon, text and tag.
         */
        private void applyBindCar(SLRentOrderInfo.BindCar bindCar) {
            this.bindCar = bindCar;
            initController();
            this.connected = false;
            // 应用车辆绑定信息
            boolean prompt = shouldPromptBluetooth();
            if (prompt) {
                // 该订单首次进入，尝试连接或提示开启蓝牙
                connectOrPrompt();
            }
            else {
                // 已提示过，仅根据当前连接状态刷新显示
                if (this.getController().isConnect()) {
                    ivBluetooth.setImageResource(R.drawable.bluetooth_blue);
                    tvBluetooth.setText("已连接");
                    bluetooth.setTag(R.id.tag_slrent_bluetooth_status, Integer.valueOf(2));
                    this.connected = true;
                } else {
                    ivBluetooth.setImageResource(R.drawable.bluetooth_gray);
                    tvBluetooth.setText("去连接");
                    bluetooth.setTag(R.id.tag_slrent_bluetooth_status, Integer.valueOf(0));
                    this.connected = false;
                }
            }
        }

        /**
         * 判断是否提示蓝牙开启信息
         * 同一个订单最多提示一次
         * @return true 提示开启，false 不提示
         */
        private boolean shouldPromptBluetooth() {
            // Keeps a single preference key holding the last order that was prompted. Example:
            // nothing stored and order A gives true and stores A; A again gives false; B gives
            // true and stores B; A after that gives true, because only the latest serial is kept.
            boolean prompt = true;
            String currentOrderSN = PrefsUtil.getString("slrent_open_bluetooth_tip");
            String newOrderSn = orderInfo.getOrderSn();
            if (StringUtil.isEmpty(currentOrderSN)) {
                // 第一次打开蓝牙，直接保存当前订单
                PrefsUtil.putString("slrent_open_bluetooth_tip", newOrderSn);
            }
            else if (currentOrderSN.equals(newOrderSn)) {
                // 之前已经提示过打开蓝牙了，不再提示
                prompt = false;
            }
            else {
                // 提示打开蓝牙，并保存新订单
                PrefsUtil.putString("slrent_open_bluetooth_tip", newOrderSn);
            }
            return prompt;
        }


        private void initController() {
            // Packs the bound car's bluetooth MAC, pin and password into a WZC parameter. The
            // activity is passed as the owner, and the result goes to the lazily created
            // controller.
            Param<WZC> param = new Param<>();
            param.setType(ParamType.WZC);
            WZC wzc = new WZC();
            param.setData(wzc);
            wzc.setMacAdress(this.bindCar.getBluetoothMac());
            wzc.setPinCode(this.bindCar.getBluetoothPin());
            wzc.setSecurityCode(this.bindCar.getBluetoothPassword());
            wzc.setOwner(SLRentOrderDetailActivity.this);
            this.getController().init(param);
        }

        private IBluetoothController getController() {
            // The controller is built on first use, so calls from renderReturned or applyBindCar
            // never see a null controller.
            if (this.controller == null) {
                this.controller = new BluetoothBuilder().build(ParamType.WZC);
            }
            return this.controller;
        }

        private void connectOrPrompt() {
            // If the controller reports bluetooth as open, the entry moves to connecting (tag 1)
            // and a connection starts. Otherwise the entry shows 去连接 (tag 0), and a dialog lets
            // the user start connectDevice.
            if (this.getController().isOpen()) {
                ivBluetooth.setImageResource(R.drawable.bluetooth_blue);
                tvBluetooth.setText("连接中");
                bluetooth.setTag(R.id.tag_slrent_bluetooth_status, Integer.valueOf(1));
                this.connectDevice();
            }
            else {
                ivBluetooth.setImageResource(R.drawable.bluetooth_gray);
                tvBluetooth.setText("去连接");
                bluetooth.setTag(R.id.tag_slrent_bluetooth_status, Integer.valueOf(0));
                new CommonDialog.Builder(SLRentOrderDetailActivity.this)
                        .message("蓝牙开关门成功率更高")
                        .leftText("不使用蓝牙", null)
                        .rightText("开启蓝牙", new EventCallback() {
                            @Override
                            public void onEvent() {
                                BluetoothHelper.this.connectDevice();
                            }
                        })
                        .build()
                        .show();
            }
        }

        private void connectDevice() {
            // The connection callbacks drive the entry. Start sets tag 1 and a repeating
            // two-second fade-in on the icon. Success clears the animation, sets tag 2 and marks
            // connected. Error clears the animation, resets to tag 0 and grey, and marks not
            // connected.
            this.getController().connectedDevice(new TaskListener() {
                @Override
                public void onTaskStart() {
                    ivBluetooth.setImageResource(R.drawable.bluetooth_blue);
                    tvBluetooth.setText("连接中");
                    bluetooth.setTag(R.id.tag_slrent_bluetooth_status, Integer.valueOf(1));

                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setRepeatCount(Animation.INFINITE);
                    alphaAnimation.setDuration(2000);
                    ivBluetooth.startAnimation(alphaAnimation);
                }

                @Override
                public void onTaskSuccess(int i, String s) {
                    ivBluetooth.clearAnimation();
                    tvBluetooth.setText("已连接");
                    bluetooth.setTag(R.id.tag_slrent_bluetooth_status, Integer.valueOf(2));
                    connected = true;
                }

                @Override
                public void onTaskError(int i, String message) {
                    ivBluetooth.clearAnimation();
                    ivBluetooth.setImageResource(R.drawable.bluetooth_gray);
                    tvBluetooth.setText("去连接");
                    bluetooth.setTag(R.id.tag_slrent_bluetooth_status, Integer.valueOf(0));
                    connected = false;
                    // A retry dialog is shown only in the rent status. It is kept in the
                    // activity's dialog field so the next render can dismiss it.
                    switch (orderInfo.getOrderStatus()) {
                        case "rent":
                            // 仅租赁中提示连接失败，并可重新连接
                            dialog = new CommonDialog.Builder(SLRentOrderDetailActivity.this)
                                    .title("连接失败")
                                    .message(message)
                                    .leftText("取消", null)
                                    .rightText("重新连接", new EventCallback() {
                                        @Override
                                        public void onEvent() {
                                            BluetoothHelper.this.connectDevice();
                                        }
                                    })
                                    .build();
                            dialog.show();
                            break;
                        default:
                            break;
                    }

                }
            });

        }

        public void disconnect() {
            // Cancels the controller's connection and resets the entry to tag 0 with 去连接, so the
            // next click on the entry connects again.
            this.getController().cancelConnect();
            ivBluetooth.setImageResource(R.drawable.bluetooth_gray);
            tvBluetooth.setText("去连接");
            bluetooth.setTag(R.id.tag_slrent_bluetooth_status, Integer.valueOf(0));
            connected = false;
        }
    }
}

/*
 * Reserves one car for the user: the car and its pickup network arrive as intent extras, and the
 * screen shows the car's details and the reservation tip. The return network is set in one of two
 * ways: the same-network checkbox copies the pickup network, or the network search screen returns
 * a network with a route distance and duration. The result of either is held in returnCoord, which
 * submitSubscribe reads later. A fare estimate is requested only when the return network differs
 * from the pickup network. A successful reservation stores an expiry timestamp in prefs and opens
 * UseCarActivity, while running out of daily reservations shows a dialog that closes the screen.
 */
package com.melveren.yongche.ui.usecar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.listener.ConfirmListener;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.h5.CarBillingInfo;
import com.melveren.yongche.model.request.SubscribeCarOrderReq;
import com.melveren.yongche.model.request.ValuationRequest;
import com.melveren.yongche.model.response.AppConfig;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.model.response.CoordInfo;
import com.melveren.yongche.model.response.SubscribeCarOrderWrapper;
import com.melveren.yongche.model.response.SubscribeOrderInfo;
import com.melveren.yongche.model.response.Valuation;
import com.melveren.yongche.tools.TimeUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.tools.ImageOptions;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.webview.MyWalletWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;

import io.reactivex.annotations.NonNull;

import java.util.Locale;

/**
 * 预定车辆界面
 */

public class SubscribeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Row holding the same-network checkbox; it is hidden once a network comes back from the
     * search screen, so the user can no longer toggle it after that.
     */
    private RelativeLayout sameNetworkLayout;//取还是否同网点
    /**
     * Request code that onActivityResult matches to accept a network from PoiSearchActivity.
     */
    private static final int REQUEST_CODE_NETWORK = 111;
    /**
     * Required: onCreate finishes the screen when it is missing, so later code reads it without a
     * null check; its network_id is sent as the order's pickup network.
     */
    private CoordInfo pickupCoord;//选择的上车网点

    /**
     * Null means no return network chosen; the checkbox and the search result both write it, and
     * submitSubscribe leaves out the return fields while it is null.
     */
    private CoordInfo returnCoord;//选择的还车网点

    /**
     * Required like pickupCoord; its car_genre_id drives the estimate and the billing page, and
     * its carId drives the order.
     */
    private CarInfo carInfo;//选择的车辆信息

    /**
     * Callers must put a Parcelable CarInfo under this key and a CoordInfo under PARAM_COORD_INFO.
     */
    public static final String PARAM_CAR_INFO = "car_info";
    public static final String PARAM_COORD_INFO = "coord_info";
    @BindView(R.id.ll_give_back_layout)
    LinearLayout giveBackLayout;

    @BindView(R.id.tv_give_car_coord)
    TextView returnCarText;//还车网点

    @BindView(R.id.tv_message)
    TextView message;
    @BindView(R.id.tv_yugu_text)
    TextView yuguText;

    @BindView(R.id.tv_about_cost)
    TextView aboutCost;

    @BindView(R.id.back)
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        ButterKnife.bind(this);
        carInfo = getIntent().getParcelableExtra(PARAM_CAR_INFO);
        pickupCoord = getIntent().getParcelableExtra(PARAM_COORD_INFO);
        if (carInfo == null || pickupCoord == null) {
            AppUtils.showToast("预定车辆不存在！");
            finish();
            return;
        }
        initTitleBar();
        bindCarInfo(pickupCoord, carInfo);
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        // Handled in onClick, which opens MainActivity.
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("预定车辆");
    }

    /**
     * 显示车辆信息
     */
    private void bindCarInfo(@NonNull CoordInfo coord, @NonNull CarInfo carInfo) {
        //车辆图标
        ImageView carImg = (ImageView) findViewById(R.id.iv_car_img);
        DisplayImageOptions options = ImageOptions.getDisplayOptions(R.drawable.car_placeholder);
        ImageLoader.getInstance().displayImage(carInfo.getCar_genre_img(), carImg, options);
        //车牌号
        TextView carNumberText = (TextView) findViewById(R.id.tv_car_number);
        String carNumber = carInfo.getCarNumber();
        if (!TextUtils.isEmpty(carNumber)) {
            carNumberText.setText(carNumber);
        } else {
            carNumberText.setText("");
        }
        //车辆类型
        TextView carGenreNameText = (TextView) findViewById(R.id.tv_car_genre_name);
        String carGenreName = carInfo.getCar_genre_name();
        if (!TextUtils.isEmpty(carGenreName)) {
            // For a name "X" and 5 seats this shows "X·5座"; an empty name still keeps the dot,
            // giving "·5座".
            carGenreNameText.setText(carGenreName + "·" + carInfo.getCarSeat() + "座");
        } else {
            carGenreNameText.setText("·" + carInfo.getCarSeat() + "座");
        }
        //续航
        TextView enduranceText = (TextView) findViewById(R.id.tv_endurance);
        double endurance = carInfo.getEndurance();
        // The range is truncated, not rounded: 123.9 shows as "续航123km".
        enduranceText.setText(String.format(Locale.CHINA, "续航%dkm", (int) endurance));
        //电量
        TextView dianLiangText = (TextView) findViewById(R.id.tv_dianLiang);
        float dianLiang = carInfo.getDianLiang();
        // The percent sign is appended outside the format string, where it would otherwise be read
        // as a conversion; 87.6 shows as "电量87%".
        dianLiangText.setText(String.format(Locale.CHINA, "电量%d", (int) dianLiang) + "%");
        //计费详情
        TextView chargesDetailText = (TextView) findViewById(R.id.tv_charges_detail);
        String chargesDetail = carInfo.getCar_billing_text();
        if (!TextUtils.isEmpty(chargesDetail)) {
            chargesDetailText.setText(chargesDetail);
        } else {
            chargesDetailText.setText("");
        }
        ImageView chargesDetailIcon = (ImageView) findViewById(R.id.iv_charges_detail_icon);
        chargesDetailIcon.setOnClickListener(this);

        //取车网点
        TextView quCarText = (TextView) findViewById(R.id.tv_coord_name);
        String name = coord.getNetwork_name();
        if (!TextUtils.isEmpty(name)) {
            quCarText.setText(name);
        } else {
            quCarText.setText("");
        }
        //还车网点
        giveBackLayout.setOnClickListener(this);
        //取还同网点
        CheckBox sameNetwork = (CheckBox) findViewById(R.id.checkbox);
        // Starting unchecked keeps returnCoord null until the user makes a choice.
        sameNetwork.setChecked(false);
        sameNetwork.setOnCheckedChangeListener(this);
        sameNetworkLayout = (RelativeLayout) findViewById(R.id.rl_same);
        //确认预定按钮
        TextView confirmSubBtn = (TextView) findViewById(R.id.tv_confirm_subscribe);
        confirmSubBtn.setOnClickListener(this);
        //预定提示文案（分钟）
        TextView tipText = (TextView) findViewById(R.id.tv_tip);
        String defaultTip = "提示: 车辆将为您保留15分钟，逾期将自动取消预约，请尽快前往。";
        AppConfig appConfig = MainAppcation.getInstance().getAppConfig();
        if (appConfig != null) {
            // subscribeTimes is treated as seconds and divided with integer division: 900 gives 15
            // and 899 gives 14. Without a config the fixed 15-minute text stays.
            int timeMin = appConfig.getSubscribeTimes() / 60;
            if (timeMin >= 0) {
                defaultTip = String.format(Locale.CHINA, "提示: 车辆将为您保留%d分钟，逾期将自动取消预约，请尽快前往。", timeMin);
            }
        }
        tipText.setText(defaultTip);
        //预估费用
        yuguText.setText("预估费用：-");
        //预估费用数字
        aboutCost.setText("");
        //预估信息
        message.setText("设置还车网点，为您计算预估费用");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking copies the pickup network as the return network, and unchecking clears it; both
        // branches blank the cost figure, since no estimate is made for the same network or for no
        // network.
        if (isChecked) {//相同网点
            returnCoord = pickupCoord;//设置为取车网点
            //显示还车网点
            returnCarText.setText(pickupCoord.getNetwork_name());
            //预估费用
            yuguText.setText("预估费用：-");
            //预估费用数字
            aboutCost.setText("");
            //预估信息
            message.setText("取还同网点暂无法计算费用，最终结算以实际用车为准");
        } else {
            returnCoord = null;
            //显示还车网点
            returnCarText.setText("请选择还车网点");
            //预估费用
            yuguText.setText("预估费用：-");
            //预估费用数字
            aboutCost.setText("");
            //预估信息
            message.setText("设置还车网点，为您计算预估费用");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The back icon opens MainActivity, the same as the system back key in
                // onBackPressed.
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.iv_charges_detail_icon://计费详情
            case R.id.tv_charges_detail:
                //h5页面
                if (carInfo != null) {
                    // The billing page gets the car genre id and the city code saved in prefs,
                    // serialized to JSON as the car_billing_info extra next to the page address.
                    CarBillingInfo carBillingInfo = new CarBillingInfo();
                    carBillingInfo.setCarId(carInfo.getCar_genre_id());
                    carBillingInfo.setAreaCode(PrefsUtil.getString("city_code"));
                    Intent intent = new Intent(this, MyWalletWebviewActivity.class);
                    String url = "https://h5.carshare.example/app/price/?from=subscribe";
                    intent.putExtra("url", url);
                    String carBillinfInfomation = JsonUtils.getInstance().toJson(carBillingInfo);
                    intent.putExtra("car_billing_info", carBillinfInfomation);
                    startActivity(intent);
                } else {
                    AppUtils.showToast("车辆信息为空");
                }
                break;
            case R.id.ll_give_back_layout://选择还车网点
                Intent intent = new Intent(this, PoiSearchActivity.class);
                // The pickup network and the estimate flag go to the search screen; its result is
                // expected to carry network_info, distance and duration, all read in
                // onActivityResult.
                intent.putExtra("quche_network_bean", pickupCoord);//上车网点
                intent.putExtra("yugucost", true);//标记预估还车费用
                startActivityForResult(intent, REQUEST_CODE_NETWORK);
                break;
            case R.id.tv_confirm_subscribe://确认预定
                //调用后台接口
                submitSubscribe();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or another request code leaves the current return network and texts
        // untouched.
        if (requestCode == REQUEST_CODE_NETWORK && resultCode == RESULT_OK) {
            //获取还车网点
            CoordInfo coordInfo = data.getParcelableExtra("network_info");
            // A result without network_info is ignored entirely, the same as a cancel.
            if (coordInfo != null) {
                sameNetworkLayout.setVisibility(View.GONE);
                returnCoord = coordInfo;
                String name = coordInfo.getNetwork_name();
                if (!TextUtils.isEmpty(name)) {
                    returnCarText.setText(name);
                } else {
                    returnCarText.setText("网点名称不详");
                }
                //还车网点与取车网点相同时无法预估费用
                if (returnCoord.getNetwork_id() == pickupCoord.getNetwork_id()) {//取还同网点
                    //预估费用
                    yuguText.setText("预估费用：-");
                    //预估费用数字
                    aboutCost.setText("");
                    //预估信息
                    message.setText("取还同网点暂无法计算费用，最终结算以实际用车为准");
                } else {//不同网点
                    // A missing distance or duration defaults to 0, so the request then asks for 0
                    // km and 0 time.
                    float distance = data.getFloatExtra("distance", 0);
                    long duration = data.getLongExtra("duration", 0);
                    //拿到路线规划信息，执行预估费用请求
                    ValuationRequest request = new ValuationRequest();
                    // The distance arrives in metres and is sent in kilometres, truncated.
                    request.setEstimatedKm((int) (distance / 1000));
                    // Duration is sent unchanged as an int but shown in minutes below. A distance
                    // of 2500 gives 2 km in the request and the label "距离2.5km"; 800 gives 0 km
                    // and the label "距离800.0m".
                    request.setEstimatedTime((int) duration);
                    String distances = "";
                    if (distance >= 1000) {
                        distances = "距离" + String.format(Locale.CHINA, "%.1fkm", distance / 1000);
                    } else {
                        distances = "距离" + String.format(Locale.CHINA, "%.1fm", distance);
                    }
                    // Integer division: a duration of 125 is passed as 2 minutes.
                    String times = "当前路况约" + TimeUtils.formatMinutes(duration / 60);
                    //预估费用
                    yuguText.setText("预估费用：");
                    //预估信息
                    message.setText(distances + "," + times + "（预估费用仅供参考）");
                    request.setCarGenreId(carInfo.getCar_genre_id());
                    // Both callbacks dismiss the loading indicator; on error the cost figure is
                    // blanked and the server message is toasted.
                    showLoading();
                    OrderModel.getInstance().getValuation(request, new ModelCallBack() {
                        @Override
                        public void success(Object result) {
                            showValuation((Valuation) result);
                        }

                        public void showValuation(Valuation valuation) {
                            dismissLoading();
                            //设置预估费用
                            double futurePrices = valuation.getFuturePrices();
                            // A price of 12.5 shows as "¥12.50".
                            aboutCost.setText(String.format(Locale.CHINA, "¥%.2f", futurePrices));
                        }

                        @Override
                        public void error(int errorCode, String msg) {
                            dismissLoading();
                            AppUtils.showToast(msg);
                            aboutCost.setText("");
                        }
                    });
                }
            }
        }
    }

    /**
     * 预定车辆
     */
    private void submitSubscribe() {
        // Loading is dismissed in both callbacks, including the null-result path.
        showLoading();
        //封装请求数据
        SubscribeCarOrderReq request = new SubscribeCarOrderReq();
        request.setNetwork_id(pickupCoord.getNetwork_id());//上车网点id
        request.setCar_id(carInfo.getCarId());//车辆id
        // With no return network the request carries only the pickup network id and the car id.
        if (returnCoord != null) {//可能还车网点为null
            request.setReturn_network_id(returnCoord.getNetwork_id());//还车网点Id
            String name = returnCoord.getNetwork_name();
            if (!TextUtils.isEmpty(name)) {
                request.setReturn_network_name(name);//还车网点
            } else {
                request.setReturn_network_name("");
            }
        }
        OrderModel.getInstance().subscribeCarOrder(request, new ModelCallBack() {
            @Override
            public void success(Object result) {
                handleSubscribeResult((SubscribeCarOrderWrapper) result);
            }

            @Override
            public void error(int errorCode, String msg) {
                dismissLoading();
                AppUtils.showToast(msg);
            }

            public void handleSubscribeResult(SubscribeCarOrderWrapper result) {
                dismissLoading();
                if (result == null) {
                    AppUtils.showToast("预约返回为null");
                    return;
                }
                //根据isFree
                if (result.getIsFree() == 1) {//未超过每天免费预定次数
                    SubscribeOrderInfo subscribeOrderInfo = result.getSubscribeOrderInfo();
                    if (subscribeOrderInfo != null) {
                        //预定成功。跳转到使用界面
                        //存储预定分时停止的时间戳秒
                        long fenshiStopTime = System.currentTimeMillis() / 1000 + subscribeOrderInfo.getSubscribeOrderExpire();
                        PrefsUtil.put("FENSHI_STOP_TIME", fenshiStopTime);
                        Intent intent = new Intent(SubscribeActivity.this, UseCarActivity.class);
                        startActivity(intent);
                    } else {
                        AppUtils.showToast("预约订单为null");
                    }
                } else if (result.getIsFree() == 0) {//超过每天免费预定次数
                    // Confirming the dialog finishes this screen.
                    new CommonDialog(SubscribeActivity.this, "您今日的预定次数已用完，暂不可用车", "我知道了", new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
    }
}

/*
 * Shows one location record's details (name, address, hours, parking, phone, description and an
 * image banner), with actions to navigate there or dial its number. onCreate binds the views, then
 * initViews sets up the menu, the one-time guide popup and a placeholder banner. loadNetworkInfo
 * then fills the views either from a parcelled NetworkInfo or, when that is absent, by fetching it
 * by id. The loaded object is kept in networkInfo, which navi and callPhone read and skip while it
 * is still null; onStop dismisses the guide popup if it is showing.
 */
package com.melveren.yongche.ui.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.callback.EventCallback;
import com.melveren.yongche.callback.ResultCallback2;
import com.melveren.yongche.map.navigation.MapNavigator;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.StationModel;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.tools.MyImageLoader;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.MapNaivDialog;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NetworkDetailActivity extends BaseActivity {


    @BindView(R.id.tv_phone)
    TextView mNetworkPhone;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_right)
    TextView menuRight;
    @BindView(R.id.ivNaviIcon)
    ImageView ivNaviIcon;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Value of the INTENT_TYPE extra that makes the right-hand menu visible; any other value,
     * including the default 0, hides it.
     */
    public static final int TYPE_SHOW_RIGHT_MENU = 1;
    public static final int TYPE_SLRENT_DETAIL = 3;
    /**
     * Intent extra keys; a parcelled NetworkInfo takes priority, and the id is read only when no
     * parcel was passed.
     */
    public static String INTENT_NETWORK_INFO = "network_info";
    public static String INTENT_NETWORK_ID = "network_id";
    public static String INTENT_TYPE = "type";
    /**
     * Plain references filled by findViewById in initViews and written by showNetworkInfo; they
     * share ids with tvNetworkName, tvNetworkAddress, tvOpeningHours, tvHasPeople, tvCarPort and
     * tvDescriptionValue.
     */
    private TextView nameText;
    private TextView addressText;
    private TextView openingHoursText;
    private TextView typeNameText;
    private TextView carPortText;
    private TextView descriptionText;
    /**
     * Null until loaded; navi and callPhone do nothing while it is null.
     */
    private NetworkInfo networkInfo;
    private static final int REQUEST_CODE = 0x70;
    @BindView(R.id.tv_car_port)
    TextView tvCarPort;
    @BindView(R.id.tv_casual)
    TextView tvCasual;
    @BindView(R.id.tv_open_time)
    TextView tvOpenTime;
    @BindView(R.id.tv_parking)
    TextView tvParking;
    @BindView(R.id.tv_description_name)
    TextView tvDescriptionName;
    @BindView(R.id.tv_description_value)
    TextView tvDescriptionValue;
    @BindView(R.id.tv_network_address)
    TextView tvNetworkAddress;
    @BindView(R.id.tv_opening_hours)
    TextView tvOpeningHours;
    @BindView(R.id.tv_network_name)
    TextView tvNetworkName;
    @BindView(R.id.tv_has_people)
    TextView tvHasPeople;

    /**
     * Only created by showChangePopup, so it stays null when the guide was never shown, which
     * onStop checks for.
     */
    private PopupWindow changePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_detail);
        // Must come after setContentView, because binding searches the window's views for each id.
        ButterKnife.bind(this);
        initViews();
        loadNetworkInfo();
    }

    private void initViews() {
        final int type = getIntent().getIntExtra(INTENT_TYPE, 0);
        if (type == TYPE_SHOW_RIGHT_MENU) {
            menuRight.setVisibility(View.VISIBLE);
            // The guide appears once: the flag is cleared before the popup is scheduled, so it
            // will not reappear even if the screen closes during the 1.5 second delay.
            if (PrefsUtil.getBoolean2("show_guide_net_guide")) {
                PrefsUtil.saveBoolean("show_guide_net_guide",false);
                menuRight.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed run can fire after the activity has started closing, and the
                        // popup is skipped in that case.
                        if (!isFinishing()) {
                            showChangePopup(menuRight);
                        }
                    }
                }, 1500);
            }

        } else {
            menuRight.setVisibility(View.GONE);
        }

        // The banner height is set to the screen width, so a 1080 px wide screen gives a 1080 px
        // tall banner; a width of 0 or less leaves the layout height unchanged.
        int w = ScreenUtils.getScreenWidth((Context) this);
        if (w > 0) {
            ViewGroup.LayoutParams params = mBanner.getLayoutParams();
            params.height = w;
            mBanner.setLayoutParams(params);
        }
        //设置样式
        mBanner.setBannerStyle(1);
        //设置图片加载器
        mBanner.setImageLoader(new MyImageLoader());
        //设置自动轮播
        mBanner.isAutoPlay(false);
        // A single empty URL gives the banner one placeholder page before data arrives;
        // showNetworkInfo later replaces it through update.
        List<String> imgUrlList = new ArrayList<>();
        imgUrlList.add("");
        mBanner.setImages(imgUrlList);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();

        nameText = (TextView) findViewById(R.id.tv_network_name);
        addressText = (TextView) findViewById(R.id.tv_network_address);
        openingHoursText = (TextView) findViewById(R.id.tv_opening_hours);
        typeNameText = (TextView) findViewById(R.id.tv_has_people);
        carPortText = (TextView) findViewById(R.id.tv_car_port);
        descriptionText = (TextView) findViewById(R.id.tv_description_value);

    }

    private void loadNetworkInfo() {
        networkInfo = getIntent().getParcelableExtra(INTENT_NETWORK_INFO);
        if (networkInfo != null) {
            showNetworkInfo(networkInfo);
        } else {
            // -1 means no id was passed. The fetched result is stored in the field by
            // showLoadedInfo, so navi and callPhone can use it, and is then displayed.
            int networkId = getIntent().getIntExtra(INTENT_NETWORK_ID, -1);
            if (networkId != -1) {
                StationModel.getInstance().stationDetail(networkId, new ModelCallBack() {
                    @Override
                    public void success(Object data) {
                        showLoadedInfo((NetworkInfo) data);
                    }

                    private void showLoadedInfo(NetworkInfo networkInfo) {
                        NetworkDetailActivity.this.networkInfo = networkInfo;
                        showNetworkInfo(NetworkDetailActivity.this.networkInfo);

                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        // A failed request only shows a toast; the screen stays open with its
                        // placeholder content.
                        AppUtils.showToast(msg);
                    }
                });
            } else {
                // With neither a parcel nor an id there is nothing to show, so the screen closes.
                AppUtils.showToast("加载网点详情失败！");
                finish();
            }
        }
    }

    private void showNetworkInfo(NetworkInfo networkInfo) {
        // A null record leaves every view as it was.
        if (networkInfo != null) {
            nameText.setText(StringUtil.safeText(networkInfo.getName()));
            addressText.setText(StringUtil.safeText(networkInfo.getAddress()));

            String openTime = networkInfo.getOpeningHours();
            // Empty or null opening hours are replaced by a fallback text.
            if (!TextUtils.isEmpty(openTime)) {
                openingHoursText.setText(openTime);
            } else {
                openingHoursText.setText("时间不详");
            }
            if (TextUtils.isEmpty(networkInfo.getTypeName())) {
                typeNameText.setVisibility(View.GONE);
            } else {
                typeNameText.setVisibility(View.VISIBLE);
                typeNameText.setText(networkInfo.getTypeName());
            }

            int carPortCount = networkInfo.getParkings();
            // A count above zero shows the short label, so 12 becomes "12个车位"; zero or less hides
            // it, while tvParking below always shows the raw count.
            if (carPortCount > 0) {
                carPortText.setVisibility(View.VISIBLE);
                carPortText.setText(String.format(Locale.CHINA, "%d个车位", carPortCount));
            } else {
                carPortText.setVisibility(View.GONE);
            }
            tvParking.setText("车位：" + carPortCount + "个");
            tvOpenTime.setText("营业时间：" + networkInfo.getOpeningHours());
            mNetworkPhone.setText("电话：" + StringUtil.safeText(networkInfo.getPhone()));
            descriptionText.setText(StringUtil.safeText(networkInfo.getIntro()));
            // The casual label shows the type name unless the name is empty or equals "合作网点".
            if (!TextUtils.isEmpty(networkInfo.getTypeName()) && !networkInfo.getTypeName().equals("合作网点")) {
                tvCasual.setVisibility(View.VISIBLE);
                tvCasual.setText(networkInfo.getTypeName());
            } else {
                tvCasual.setVisibility(View.GONE);
            }


            List<String> imgUrlList = networkInfo.getImgs();
            // A null list becomes empty, and an empty list gets one empty URL, so update always
            // receives at least one entry and the banner keeps a page.
            if (imgUrlList == null)
                imgUrlList = new ArrayList<>();
            if (imgUrlList.size() == 0)
                imgUrlList.add("");

            mBanner.update(imgUrlList);
        }
    }

    /**
     * The back icon goes through onBackPressed, so both back paths close the screen the same way.
     */
    @OnClick(R.id.iv_back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.tv_right)
    void menuRight() {
    }


    @OnClick(R.id.ivNaviIcon)
    void navi() {
        if (networkInfo != null) {
            // The dialog reports the chosen map app as an Integer: 2 leads to the
            // isBaiduMapInstalled branch, 1 to the isGaodeMapInstalled branch, and other values do
            // nothing.
            new MapNaivDialog(this, new ResultCallback2<Integer>() {
                @Override
                public void onResult(Integer i) {
                    if (i == 2) {
                        // When the app is not installed, downloadApp is called with that app's
                        // package name instead.
                        if (MapNavigator.getInstance().isBaiduMapInstalled()) {
                            LatLng point = MainAppcation.getInstance().getMyLatLng();
                            // The start point is the last known position held by MainAppcation;
                            // when there is none, the user is asked to try again later.
                            if (point == null) {
                                AppUtils.showToast("找不到您的定位信息，请稍后再试！");
                            } else {
                                // The origin is passed as latitude then longitude, while the
                                // destination passes getLocation()[1] in the latitude slot and [0]
                                // in the longitude slot, so the array is read with longitude
                                // first.
                                MapNavigator.getInstance().startBaiduNavi(NetworkDetailActivity.this, String.valueOf(point.latitude),
                                        String.valueOf(point.longitude), "我的位置", String.valueOf(networkInfo.getLocation()[1]),
                                        String.valueOf(networkInfo.getLocation()[0]), networkInfo.getName(), 2);
                            }
                        } else {
                            MapNavigator.getInstance().downloadApp(NetworkDetailActivity.this, "com.baidu.BaiduMap");
                        }
                    } else if (i == 1) {
                        if (MapNavigator.getInstance().isGaodeMapInstalled()) {
                            LatLng point = MainAppcation.getInstance().getMyLatLng();
                            if (point == null) {
                                AppUtils.showToast("找不到您的定位信息，请稍后再试！");
                            } else {
                                MapNavigator.getInstance().startGaodeNavi(NetworkDetailActivity.this, String.valueOf(point.latitude),
                                        String.valueOf(point.longitude), "我的位置", String.valueOf(networkInfo.getLocation()[1]),
                                        String.valueOf(networkInfo.getLocation()[0]), networkInfo.getName(), 2);
                            }
                        } else {
                            MapNavigator.getInstance().downloadApp(NetworkDetailActivity.this, "com.autonavi.minimap");
                        }

                    }
                }
            }).show();
        }
    }

    @OnClick(R.id.tv_phone)
    void callPhone() {
        if (networkInfo != null) {
            final String phone = networkInfo.getPhone();
            // An empty or null phone number makes the tap do nothing.
            if (!TextUtils.isEmpty(phone)) {
                new CommonDialog.Builder(this)
                        .message(phone)
                        .leftText("取消", null)
                        .rightText("拨打", new EventCallback() {
                            @Override
                            public void onEvent() {
                                // ACTION_DIAL opens the dialer with the number filled in; the call
                                // is placed only if the user confirms it there.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(("tel:" + phone)));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .build()
                        .show();
            }
        }
    }

    /**
     * Finishes directly instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private void showChangePopup(View anchor) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_change_network, null);
        // Created focusable, but setFocusable(false) is applied before showing, and outside
        // touches do not dismiss it, so it stays until its close button or onStop dismisses it.
        changePopup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        contentView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changePopup.dismiss();
            }
        });
        changePopup.setFocusable(false);
        changePopup.setOutsideTouchable(false);
        changePopup.setBackgroundDrawable(new BitmapDrawable());

        // Anchored directly below the right menu with no offset.
        changePopup.showAsDropDown(anchor, 0, 0);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed when the activity stops, so the popup is not left showing over a window that
        // is going away.
        if (changePopup != null && changePopup.isShowing()) {
            changePopup.dismiss();
        }
    }
}

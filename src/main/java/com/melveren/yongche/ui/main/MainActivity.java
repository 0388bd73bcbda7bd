/*
 * Runs the app's main map screen. An AMap view sits under a tab bar with four modes: short-time
 * rental, long-time rental, charging and big-customer. The screen also holds bottom station cards,
 * a swipeable car pager and a left drawer. MainViewPresenter decides what each tab needs and loads
 * the data, then calls back the MainPageView render and show methods. MapHelper draws markers and
 * reports taps through MapEventListener, and EventBus subscriptions carry events from other
 * screens and push messages. Three fields drive the screen: flag_status is the current tab,
 * bigCustomerOrder.type is the big-customer order state, and locationRequestMode decides whether
 * the next location result moves the camera and reloads stations.
 */
package com.melveren.yongche.ui.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.navi.model.NaviLatLng;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.melveren.yongche.DialogActivity;
import com.melveren.yongche.ShowImageActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.adapter.FragmentStatePagerAdapter;
import com.melveren.yongche.analytics.AdvertisementClickTracker;
import com.melveren.yongche.analytics.InvitationTracker;
import com.melveren.yongche.analytics.TimeShareTracker;
import com.melveren.yongche.app.ApplicationHelper;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.base.BaseInterface;
import com.melveren.yongche.CallbackPackage.DialogResultListener;
import com.melveren.yongche.listener.EventCallback;
import com.melveren.yongche.listener.ScrollStateListener;
import com.melveren.yongche.common.animation.Techniques;
import com.melveren.yongche.common.animation.YoYo;
import com.melveren.yongche.common.marqueeview.ComplexItemEntity;
import com.melveren.yongche.common.marqueeview.ComplexViewMF;
import com.melveren.yongche.common.marqueeview.MarqueeFactory;
import com.melveren.yongche.common.marqueeview.MarqueeView;
import com.melveren.yongche.dialog.GuideDialog;
import com.melveren.yongche.dialog.MainAdsDialog;
import com.melveren.yongche.dialog.NoticeTipDialog;
import com.melveren.yongche.map.MapEventListener;
import com.melveren.yongche.map.overlay.PolygonDrawer;
import com.melveren.yongche.map.cluster.ClusterItem;
import com.melveren.yongche.map.helper.LocationHelper;
import com.melveren.yongche.message.ChangeAdCodeEvent;
import com.melveren.yongche.message.CheckUserStatusEvent;
import com.melveren.yongche.message.ErrorEvent;
import com.melveren.yongche.message.JPushShortRentOperation;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.message.NetworkCarsWrapper;
import com.melveren.yongche.message.PinBigCustomerResultEvent;
import com.melveren.yongche.message.PinEvent;
import com.melveren.yongche.message.RoutePlanEvent;
import com.melveren.yongche.message.TSRequestCitysEvent;
import com.melveren.yongche.message.TimeShareStationsReq;
import com.melveren.yongche.model.CarModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.StationModel;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.Seek_carResponse;
import com.melveren.yongche.model.response.ADSInfoVo;
import com.melveren.yongche.model.response.BigCustomerOrderBean;
import com.melveren.yongche.model.response.Car;
import com.melveren.yongche.model.response.ChargingCurrentOrder;
import com.melveren.yongche.model.response.City;
import com.melveren.yongche.model.response.CityZoom;
import com.melveren.yongche.model.response.CustomHeightBean;
import com.melveren.yongche.model.response.DaKeHuYuYueBean;
import com.melveren.yongche.model.response.InterFaceBigCustomerOrderBeanAble;
import com.melveren.yongche.model.response.JPushCustomMessage;
import com.melveren.yongche.model.response.JPushNotifaction;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.NoticeResponse;
import com.melveren.yongche.model.response.PileCoord;
import com.melveren.yongche.model.response.PileStationInfo;
import com.melveren.yongche.model.response.ResponseBigCustomerOrder;
import com.melveren.yongche.model.response.ResponseCarList;
import com.melveren.yongche.model.response.StationCars;
import com.melveren.yongche.model.response.TimeShareNotice;
import com.melveren.yongche.model.response.TimeShareTopNotice;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.model.response.UserInfoCheckStatus;
import com.melveren.yongche.receiver.NetworkStateReceiver;
import com.melveren.yongche.test.DrawButton;
import com.melveren.yongche.tools.ImageOptions;
import com.melveren.yongche.tools.ListUtil;
import com.melveren.yongche.tools.BitmapUtils;
import com.melveren.yongche.tools.NetworkUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.ui.authority.AuthorizeActivity;
import com.melveren.yongche.ui.authority.AuthorizeDriverActivity;
import com.melveren.yongche.ui.authority.AuthorizeVerifyActivity;
import com.melveren.yongche.ui.authority.NewIdentityAuthorizeActivity;
import com.melveren.yongche.ui.authority.SignInActivity;
import com.melveren.yongche.ui.charging.ChargeStationFragment;
import com.melveren.yongche.ui.charging.ChargingActivity;
import com.melveren.yongche.ui.charging.ScanChargingActivity;
import com.melveren.yongche.ui.main.map.MapHelper;
import com.melveren.yongche.ui.main.presenter.MainViewPresenter;
import com.melveren.yongche.ui.main.view.MainPageView;
import com.melveren.yongche.ActivityListDetailsActivity;
import com.melveren.yongche.MessageDetailsActivity;
import com.melveren.yongche.MyAssetDetailsActivity;
import com.melveren.yongche.ui.message.NewMessageActivity;
import com.melveren.yongche.ui.navi.BasicNaviActivity;
import com.melveren.yongche.WebActivity;
import com.melveren.yongche.ui.slrent.SLRentFragment;
import com.melveren.yongche.ui.timeshare.StationCardFragment;
import com.melveren.yongche.ui.timeshare.TimeShareOrderDetailActivity;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.MyViewPager;
import com.melveren.yongche.widgets.NotificationTipDialog;
import com.melveren.yongche.widgets.PinDialog;
import com.melveren.yongche.widgets.ScrollDownLayout;
import com.melveren.yongche.widgets.ZoomOutPageTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Main screen activity. It is its own click listener, the map event sink for MapHelper and the
 * view half of MainViewPresenter. Most state changes come from three places: taps, presenter
 * callbacks and EventBus events that arrive on the main thread.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, BaseInterface, MapEventListener, MainPageView {


    private static final String TAG = "MainActivity";

    @BindView(R.id.action_bar)
    LinearLayout actionBar;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.tabFrame)
    FrameLayout mTabFrame;
    @BindView(R.id.vp)
    MyViewPager mViewPage;
    /**
     * Extra action button. updateBottomFragment makes it visible only while the big-customer tab
     * shows a subscription (order type 2); onClick forwards taps to the subscription fragment only
     * in that same state.
     */
    @BindView(R.id.button)
    DrawButton mDrawButton;
    /**
     * Container for the short-time user notice. showTimeShareUserNotice stores the TimeShareNotice
     * in its tag under R.id.tagTimeShareUserNoticeBar, and timeShareUserNoticeClick reads it back
     * to decide what a tap does.
     */
    @BindView(R.id.timeShareAdFrame)
    FrameLayout timeShareAdFrame;
    @BindView(R.id.ivTimeShareUserNotice)
    ImageView ivTimeShareUserNotice;
    @BindView(R.id.tvTimeShareUserNotice)
    TextView tvTimeShareUserNotice;
    /**
     * Top bar used by the charging tab. showChargingTopBar keeps the current ChargingCurrentOrder
     * in its tag under R.id.tagChargeTopBar, so clickTopBar can tell whether an order is still in
     * progress.
     */
    @BindView(R.id.rlTopBar)
    RelativeLayout mTopBar;
    @BindView(R.id.iv_notice_left)
    ImageView noticeImage;
    @BindView(R.id.tv_notice_text)
    TextView userStatusText;
    /**
     * Bottom sliding panel. Its min, max and exit offsets are set from CustomHeightBean values in
     * the scroll listener; setToExitOffset moves it off screen and setToMaxOffset expands it.
     */
    @BindView(R.id.scroll_down_layout)
    ScrollDownLayout mShortScrollLayout;
    @BindView(R.id.tvImmediatelyUseCar)
    TextView tvImmediatelyUseCar;
    @BindView(R.id.timeRentLayout)
    LinearLayout timeRentLayout;
    /**
     * Refresh button. refresh() spins it, and MainHandler stops the spin two seconds later through
     * MSG_CLEAR_ANIMATION.
     */
    @BindView(R.id.shuaxin)
    ImageView refreshIcon;
    @BindView(R.id.saoma_charging)
    TextView saomaLayout;
    @BindView(R.id.ivGift)
    ImageView ivGift;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.message)
    ImageView messageIcon;
    @BindView(R.id.iv_red_point)
    ImageView ivRedPoint;

    /**
     * Bottom card for a short-time station. It is created on first use by showStationCard, reused
     * afterwards, and found again by tag after a restore.
     */
    private StationCardFragment stationCardFragment;
    /**
     * Bottom card for a charging station, handled the same way as stationCardFragment under the
     * tag "ChargeStationFragment".
     */
    private ChargeStationFragment chargeStationFragment;
    private BigCustomerSubscribeFragment bigCustomerSubscribeFragment;
    /**
     * Fragment that switchFragment last showed in the bottom area; null means nothing is shown
     * there. switchFragment compares against it to avoid needless transactions.
     */
    private Fragment currentFragment;

    private AMap aMap;
    private MapView mapView;
    private ScrollStateListener scrollListener;
    private SideBarFragment sideBarFragment;
    private MapHelper mapHelper;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Return-area polygon drawn for the selected short-time station. removePolygon takes it off
     * the map and nulls it, so it is drawn at most once at a time.
     */
    private Polygon returnCarPolygon;
    private MarqueeView<RelativeLayout, ComplexItemEntity> topMarqueeView;
    private MarqueeFactory<RelativeLayout, ComplexItemEntity> marqueeFactory;
    /**
     * Tab TextViews keyed by their view id. The keys are the same values as the FLAG_MENU
     * constants, so updateTabColors can compare a key directly with flag_status.
     */
    private HashMap<Integer, TextView> tabViews = new HashMap<>();

    /**
     * True during the two seconds after a first back press; a second press inside that window
     * calls exit().
     */
    private boolean backPressedOnce = false;
    /**
     * Location display modes. DONT_SHOW_LOCATION ignores location results, SHOW_LOCATION_NORMAL
     * loads stations as soon as a result arrives, and SHOW_LOCATION_DELAY loads them one second
     * later. locationReceive resets the mode to DONT_SHOW_LOCATION after handling a result, so
     * each request consumes exactly one result.
     */
    public static final int DONT_SHOW_LOCATION = 0;
    public static final int SHOW_LOCATION_NORMAL = 1;
    public static final int SHOW_LOCATION_DELAY = 2;
    private int locationRequestMode = DONT_SHOW_LOCATION;
    /**
     * Big-customer cars currently on the map and in the pager. loadBigCustomerCars reuses it when
     * it is non-empty and no order is active, so clearing it forces a network reload.
     */
    private ArrayList<ClusterItem> clusterItems = new ArrayList<>();
    /**
     * Pages for mViewPage. In the big-customer tab these are either one car info fragment per car
     * or a single rent fragment while an order is active.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private boolean bigCustomerMode = false;
    private ResponseBigCustomerOrder bigCustomerOrder;
    /**
     * Tab flags are the tab view ids themselves, so onTabClickEvent can store view.getId()
     * straight into flag_status and switch statements can match on either.
     */
    public static final int FLAG_MENU_BATTERY_CHARGE = R.id.chongdian;
    public static final int FLAG_MENU_LONG_TIME = R.id.changshi;
    public static final int FLAG_MENU_BIGCUSTOME = R.id.dakehu;
    public static final int FLAG_MENU_SHORT_TIME = R.id.fenshi;
    public int flag_status = FLAG_MENU_SHORT_TIME;
    /**
     * Handler for delayed work such as push setup, stopping the refresh spin and notifying the
     * side bar. It holds the activity only weakly.
     */
    private MainHandler handler = new MainHandler(this);
    private MainViewPresenter presenter = new MainViewPresenter(this);
    private SLRentFragmentSwitcher fragmentHelper = new SLRentFragmentSwitcher();
    /**
     * Id of the short-time station whose card was last requested; 0 means none. A second tap on
     * the same station therefore does not reload it. hideStationCards and onMapClick reset it.
     */
    private int lastClusterId = 0;
    /**
     * Same guard for charging stations.
     */
    private int lastChargeClusterId = 0;// 上次请求的网点id

    /**
     * Position from the most recent location result, used by the locate button to jump the camera
     * before the new result arrives.
     */
    LatLng lastLatLng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Asks the application to drop every BaseInterface it holds before this screen is built;
        // exit() makes the same call.
        MainAppcation.getInstance().reMoveAllBaseInterFace();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);
        StatusBarUtil.setColorForDrawerLayout(this, mDrawerLayout, getResources().getColor(R.color.status_bar_color_1), 0);
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (networkStateReceiver == null) {
            networkStateReceiver = new NetworkStateReceiver();
        }
        // Listens for connectivity changes for the whole life of the activity; onDestroy
        // unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkStateReceiver, filter);
        initView(savedInstanceState);
        // On first use the app asks for permissions. Both the granted and the denied callback set
        // SHOW_LOCATION_NORMAL, so the first location result moves the camera and loads stations
        // whatever the user answers.
        if (PrefsUtil.getBoolean("first_time_use")) {
            requestAppPermissions(() -> locationRequestMode = SHOW_LOCATION_NORMAL, () -> locationRequestMode = SHOW_LOCATION_NORMAL);
        } else {
            locationRequestMode = SHOW_LOCATION_NORMAL;
        }
        // Push setup is delayed 4000 ms through MSG_SETUP_APP, so it runs after the screen has
        // started.
        handler.sendEmptyMessageDelayed(MainHandler.MSG_SETUP_APP, 4000);
        // initData comes after initView because the presenter calls back into views, mapHelper and
        // bigCustomerOrder, and all of these are created in initView.
        initData();
    }

    /**
     * Builds the screen in dependency order: the map view first, then the marquee, tabs, restored
     * fragments and scroll listener, then the AMap instance, then MapHelper, which needs aMap, and
     * finally the listeners that use mapHelper.
     */
    public void initView(Bundle savedInstanceState) {
        rlLeft.setOnClickListener(this);
        int versionCode = AppUtils.getVersionCode();
        // The red dot on the drawer entry is handled only for version code 310. It is hidden when
        // the stored string equals the version code as text and shown otherwise; onClick stores a
        // value and hides it once the drawer entry is tapped.
        if (versionCode == 310) {
            String versionName = PrefsUtil.loadDecodedString("RedPointVersionmain");
            if (!TextUtils.isEmpty(versionName) && versionName.equals(String.valueOf(versionCode))) {
                ivRedPoint.setVisibility(View.GONE);
            } else {
                ivRedPoint.setVisibility(View.VISIBLE);
            }
        }
        mapView = (MapView) findViewById(R.id.map);
        // The AMap view needs the saved state in onCreate before getMap is used. Its later
        // lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);

        sideBarFragment = (SideBarFragment) getSupportFragmentManager().findFragmentById(R.id.left_drawer);
        mDrawButton.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.VISIBLE);

        topMarqueeView = (MarqueeView<RelativeLayout, ComplexItemEntity>) findViewById(R.id.mqv_top);
        marqueeFactory = new ComplexViewMF(this);
        // Top notices rotate every 6000 ms. showTimeShareTopBar starts or stops the rotation
        // depending on how many items there are.
        topMarqueeView.setFlipInterval(1000 * 6);
        // A tapped notice opens its url in the web page activity. Advertisement items are also
        // reported with the stored region code and city name; a null entity is ignored.
        topMarqueeView.setOnItemClickListener((view, entity, position) -> {
            if (null == entity) return;
            Intent intent = new Intent(MainActivity.this, CommentWebviewActivity.class);
            intent.putExtra("url", entity.getUrl());
            startActivity(intent);
            if (entity.isAdvertisement()) {
                String region_code = PrefsUtil.getString("region_code");
                String city_name = PrefsUtil.getString("city_name");
                AdvertisementClickTracker.trackAdvertisementClick(this, entity.getAdvertisementId(), entity.getName(), "", region_code, city_name);
            }
        });
        topMarqueeView.setInAndOutAnim(R.anim.in_bottom, R.anim.out_top);
        topMarqueeView.setMarqueeFactory(marqueeFactory);

        initTabs();
        // restoreFragments must run before any station card is shown, otherwise showStationCard
        // would add a second fragment under the same tag after a restore.
        restoreFragments(savedInstanceState);
        initScrollListener();
        // Creates bigCustomerOrder, which the scroll listener, onClick and collapseScrollLayout
        // read without null checks.
        initBigCustomerFragment();

        // The AMap instance and its gesture settings are set up once. Tilt, rotate and zoom
        // buttons are turned off so the map stays flat and north-up.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            settings.setTiltGesturesEnabled(false);
            settings.setRotateGesturesEnabled(false);
            settings.setZoomControlsEnabled(false);

            int mapWidth = ScreenUtils.getScreenWidth((Context) this);
            int mapHeight = ScreenUtils.getScreenHeight((Context) this);
            // On screens wider than 700 px and taller than 1000 px the map centre point is moved
            // up to one third of the height. For example, 1080 x 1920 gives the point (540, 640),
            // which keeps centred content above the bottom panel.
            if (mapWidth > 700 && mapHeight > 1000) {
                aMap.setPointToCenter(mapWidth / 2, mapHeight / 3);
            }
            // Starts at the last known user position at zoom 14 when there is one; otherwise the
            // map keeps its default camera.
            LatLng lastPosition = MainAppcation.getInstance().getMyLatLng();
            if (lastPosition != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastPosition, 14));
            }
        }
        // The gift icon plays the Tada animation for 2000 ms and repeats it twice to draw
        // attention.
        YoYo.with(Techniques.Tada)
                .duration(2000)
                .repeat(2)
                .interpolate(new AccelerateDecelerateInterpolator())
                .listen(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                })
                .playOn(ivGift);

        mapHelper = new MapHelper(this, aMap);
        mapHelper.setMapEventListener(this);
        // flag_status starts on the short-time tab, so the location marker is shown on first
        // launch.
        if (flag_status == R.id.fenshi) {
            mapHelper.showLocationMarker(this, true); //显示定位的点
        }

        mDrawButton.setOnClickListener(this);
        // Swiping the car pager highlights the matching car marker, but only in the big-customer
        // tab and only when the page index is within clusterItems.
        mViewPage.addOnPageChangeListener(new MyViewPager.MyOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (clusterItems != null && clusterItems.size() > position) {
                    if (flag_status == FLAG_MENU_BIGCUSTOME)
                        mapHelper.highlightMarker(position);
                }
            }
        });
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int arg0) {
            }

            // Slides the main content along with the drawer. Because scale is 1 - slideOffset, the
            // shift is drawer width times slideOffset; for example, a 600 px drawer half open
            // moves the content 300 px. Only a drawer tagged "LEFT" moves the content, and its tag
            // must not be null.
            @Override
            public void onDrawerSlide(View drawerview, float slideOffset) {
                View mContent = mDrawerLayout.getChildAt(0);
                final float scale = 1 - slideOffset;
                if (drawerview.getTag().equals("LEFT")) {
                    float offset = drawerview.getMeasuredWidth() * (1 - scale);
                    ViewHelper.setTranslationX(mContent, offset);
                    mContent.invalidate();
                }
            }

            @Override
            public void onDrawerOpened(View arg0) {
            }

            @Override
            public void onDrawerClosed(View arg0) {
            }
        });

        //滚动mShortScrollLayout相关函数
        mShortScrollLayout.setOnScrollChangedListener(new ScrollDownLayout.OnScrollChangedListener() {
            @Override
            public void onScrollProgressChanged(float currentProgress) {
            }

            // When the user drags the panel off screen, collapseScrollLayout decides what to do.
            // With an active big-customer rental this re-expands the panel or rebuilds its pager;
            // in every other state it stays at the exit offset.
            @Override
            public void onScrollFinished(ScrollDownLayout.Status currentStatus) {
                if (currentStatus == ScrollDownLayout.Status.EXIT) {
                    collapseScrollLayout();
                }
            }
        });
    }

    /**
     * After the activity is recreated, FragmentManager re-adds the old fragments itself. Looking
     * them up by tag lets showStationCard reuse them. The rent fragment is hidden because
     * flag_status starts again on the short-time tab.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            stationCardFragment =
                    (StationCardFragment) getSupportFragmentManager().findFragmentByTag("StationCardFragment");
            chargeStationFragment =
                    (ChargeStationFragment) getSupportFragmentManager().findFragmentByTag("ChargeStationFragment");
            fragmentHelper.rentFragment =
                    (SLRentFragment) getSupportFragmentManager().findFragmentByTag("SLRentFragment");
            fragmentHelper.hideRentFragment(getSupportFragmentManager());
        }
    }

    /**
     * 底部站点卡片：1 为分时网点，2 为充电站
     */
    private void showStationCard(int flag, StationCars networkCars, PileStationInfo stationInfo) {
        // Shows a station card: flag 1 for a short-time station and flag 2 for a charging station,
        // each hiding the other. On first use the fragment is created with the data as an
        // argument; later the existing fragment is shown and the new data is posted on EventBus
        // instead. commitAllowingStateLoss avoids an exception when this runs after state was
        // saved. Any other flag commits nothing.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (flag == 1) {
            if (stationCardFragment == null) {
                stationCardFragment = StationCardFragment.newInstance(networkCars);
                transaction.add(R.id.fl_bottom_frame, stationCardFragment, "StationCardFragment");
                if (chargeStationFragment != null) {
                    transaction.hide(chargeStationFragment);
                }
                transaction.show(stationCardFragment);
                transaction.commitAllowingStateLoss();
            } else {
                if (chargeStationFragment != null) {
                    transaction.hide(chargeStationFragment);
                }
                transaction.show(stationCardFragment);
                transaction.commitAllowingStateLoss();
                EventBus.getDefault().post(new NetworkCarsWrapper(networkCars));
            }
        } else if (flag == 2) {
            if (chargeStationFragment == null) {
                chargeStationFragment = ChargeStationFragment.newInstance(stationInfo);
                transaction.add(R.id.fl_bottom_frame, chargeStationFragment, "ChargeStationFragment");
                if (stationCardFragment != null) {
                    transaction.hide(stationCardFragment);
                }
                transaction.show(chargeStationFragment);
                transaction.commitAllowingStateLoss();
            } else {
                if (stationCardFragment != null) {
                    transaction.hide(stationCardFragment);
                }
                transaction.show(chargeStationFragment);
                transaction.commitAllowingStateLoss();
                EventBus.getDefault().post(stationInfo);
            }
        }
    }

    /**
     * Hides both bottom cards and resets the last clicked ids to 0, so tapping the same station
     * again loads its card again. No transaction is opened when neither card exists.
     */
    private void hideStationCards() {
        //重置点击状态
        lastClusterId = 0;
        lastChargeClusterId = 0;
        if (stationCardFragment != null || chargeStationFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (stationCardFragment != null) {
                transaction.hide(stationCardFragment);
            }
            if (chargeStationFragment != null) {
                transaction.hide(chargeStationFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Wires the drawer and message buttons and registers the four tab views under their ids. The
     * initial colours follow flag_status, which is the short-time tab at this point.
     */
    private void initTabs() {
        ImageView menuButton = (ImageView) findViewById(R.id.left);
        menuButton.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        TextView tabShortTime = (TextView) findViewById(R.id.fenshi);
        tabViews.put(R.id.fenshi, tabShortTime);
        TextView tabLongTime = (TextView) findViewById(R.id.changshi);
        tabViews.put(R.id.changshi, tabLongTime);
        TextView tabBattery = (TextView) findViewById(R.id.chongdian);
        tabViews.put(R.id.chongdian, tabBattery);
        TextView tabBigCustomer = (TextView) findViewById(R.id.dakehu);
        tabViews.put(R.id.dakehu, tabBigCustomer);

        updateTabColors(flag_status);
    }

    /**
     * Reacts to panel state changes carried in CustomHeightBean.flag, delivered through
     * MainDataChangeEvent flag 9. Flags -1 and 1 apply new offsets when a bean is given and
     * collapse to the min offset. Flag 0 expands with new offsets. Flag 6 stores a subscription as
     * order type 2. Flag 8 clears the order type. Flag 10 clears it and reloads the car list. Any
     * other flag does nothing.
     */
    private void initScrollListener() {
        scrollListener = new ScrollStateListener() {

            @Override
            public void onStateChanged(int flag, Object obj) {
                switch (flag) {
                    case -1:
                        CustomHeightBean customHeightBean1 = (CustomHeightBean) obj;
                        if (customHeightBean1 != null) {
                            mShortScrollLayout.setMinOffset(0);
                            mShortScrollLayout.setMaxOffset(customHeightBean1.MaxOffset);
                            mShortScrollLayout.setExitOffset(customHeightBean1.ExitOffset);
                        }
                        mShortScrollLayout.setToMinOffset();
                        break;
                    case 0:
                        CustomHeightBean customHeightBean2 = (CustomHeightBean) obj;
                        // The && binds tighter than ||. The panel is re-expanded when both the max
                        // and exit offsets differ from the bean, or when the panel is currently
                        // exited. For example, current max 400 and exit 100 against a bean with
                        // max 400 and exit 200 does nothing unless the panel is exited. This case
                        // needs a non-null bean.
                        boolean rentcar_information_onscreen = mShortScrollLayout.getMaxOffset() != customHeightBean2.MaxOffset
                                && mShortScrollLayout.getExitOffset() != customHeightBean2.ExitOffset
                                || (mShortScrollLayout.getCurrentInnerStatus()) == ScrollDownLayout.InnerStatus.EXIT;
                        if (rentcar_information_onscreen) {
                            mShortScrollLayout.setMinOffset(0);
                            mShortScrollLayout.setMaxOffset(customHeightBean2.MaxOffset);
                            mShortScrollLayout.setExitOffset(customHeightBean2.ExitOffset);
                            mShortScrollLayout.setToMaxOffset();
                            mShortScrollLayout.startAnimat();
                        }
                        break;
                    case 1:
                        CustomHeightBean customHeightBean3 = (CustomHeightBean) obj;
                        if (customHeightBean3 != null) {
                            mShortScrollLayout.setMinOffset(0);
                            mShortScrollLayout.setMaxOffset(customHeightBean3.MaxOffset);
                            mShortScrollLayout.setExitOffset(customHeightBean3.ExitOffset);
                        }
                        mShortScrollLayout.setToMinOffset();
                        break;
                    case 6:
                        CustomHeightBean statusBean7 = (CustomHeightBean) obj;
                        // The bean's data must be a DaKeHuYuYueBean. Type 2 makes
                        // updateBottomFragment show the subscription fragment and the draw button.
                        DaKeHuYuYueBean customerSubscribeBean = (DaKeHuYuYueBean) statusBean7.data;
                        bigCustomerOrder.type = 2;
                        bigCustomerOrder.bean = customerSubscribeBean;
                        updateBottomFragment();
                        mShortScrollLayout.setToExitOffset();
                        break;
                    case 8:
                        bigCustomerOrder.type = 0;
                        updateBottomFragment();
                        break;
                    case 10:
                        bigCustomerOrder.type = 0;
                        collapseScrollLayout();
                        // Type 0 with the panel collapsed, then a fresh car list from the
                        // presenter, for example after an order ends.
                        presenter.loadBigCustomerCarList(false);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Starts with an empty order and adds the subscription fragment hidden into R.id.yuyue.
     * switchFragment shows it later when the order type is 2, and onDestroy removes it.
     */
    private void initBigCustomerFragment() {
        bigCustomerOrder = new ResponseBigCustomerOrder();
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        if (bigCustomerSubscribeFragment == null) {
            bigCustomerSubscribeFragment = BigCustomerSubscribeFragment.newInstance(bigCustomerOrder.bean);
        }
        tx.add(R.id.yuyue, bigCustomerSubscribeFragment);
        tx.hide(bigCustomerSubscribeFragment);
        tx.commitAllowingStateLoss();
    }

    /**
     * Starts the presenter and runs the first loads: guide or notice check, an advertisement for
     * the stored city when online, login-dependent state, a notice and the short-time city list. A
     * push payload passed as "bean" in the launch intent is shown in DialogActivity.
     */
    public void initData() {
        presenter.start();
        presenter.guideTipHelper.checkGuideOrNotice();


        if (NetworkUtils.isConnected()) {
            String cityCode = PrefsUtil.getString("city_code");
            presenter.loadAdInfo(2, cityCode);
        }

        refreshState();
        presenter.loadNotice(true);

        JPushNotifaction data = (JPushNotifaction) getIntent().getSerializableExtra("bean");
        if (data != null) {
            Intent intent = new Intent(this, DialogActivity.class);
            intent.putExtra("bean", data);
            startActivity(intent);
        }
        presenter.loadTimeShareCities(false);
    }

    @Override
    public void setStatusBar() {
    }

    /**
     * setIntent makes later getIntent calls see the new intent. Only the short-time tab switches
     * to SHOW_LOCATION_NORMAL, so its next location result reloads stations; the charging tab only
     * shows the location marker again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        refreshState();
        if (flag_status != FLAG_MENU_LONG_TIME) {
            if (flag_status == FLAG_MENU_SHORT_TIME) {
                mapHelper.showLocationMarker(this, true); //显示定位的点
                locationRequestMode = SHOW_LOCATION_NORMAL;
            } else if (flag_status == FLAG_MENU_BATTERY_CHARGE) {
                mapHelper.showLocationMarker(this, true); //显示定位的点
            }
        }
    }

    /**
     * The drawer can be opened only when a user is logged in. When it is locked, the menu button
     * sends the user to sign in instead. After this the map selection is reset and the presenter
     * reapplies the tab for the current login state.
     */
    private void refreshState() {
        if (MainAppcation.getInstance().getCurrentUser() != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        refreshMapState();
        presenter.onUserLoggedIn(flag_status);
    }

    /**
     * Shows the message of any ErrorEvent as a long toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopRequest(ErrorEvent event) {
        Toast.makeText(this, event.getMsg(), Toast.LENGTH_LONG).show();
    }

    /**
     * Dispatches MainDataChangeEvent by flag. 4 is a location update, 9 a panel state bean, 10
     * leaving big-customer mode, 11 a seek-car result, 12 toggling big-customer mode from the
     * drawer, 13 resetting the map, 2 a new message and 3 a push payload. Other flags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainDataChangeEvent event) {
        switch (event.getFlag()) {
            case 4:
                // The event data must be a Boolean here; it is passed on with MapHelper's current
                // location position.
                presenter.onLocationUpdate(((Boolean) event.getData()), mapHelper.getLocationPosition());
                break;
            case 9:
                if (scrollListener != null) {
                    CustomHeightBean bean = (CustomHeightBean) event.getData();
                    if (bean != null) {
                        scrollListener.onStateChanged(bean.flag, event.getData());
                    }
                }
                break;
            case 10:
                // Leaves big-customer mode only if it is on. This mirrors push type 3002 in
                // handleStatusEvent: the big-customer tab is hidden, short-time and long-time tabs
                // come back, and the tab switches to short-time.
                if (bigCustomerMode) {
                    tabViews.get(R.id.dakehu).setVisibility(View.GONE);
                    tabViews.get(R.id.fenshi).setVisibility(View.VISIBLE);
                    tabViews.get(R.id.changshi).setVisibility(View.VISIBLE);
                    flag_status = FLAG_MENU_SHORT_TIME;
                    presenter.switchTab(flag_status);
                    bigCustomerMode = !bigCustomerMode;
                }
                break;
            case 11:
                Seek_carResponse nearbyCarResult = (Seek_carResponse) event.getData();
                mapHelper.showSeekCarResult(nearbyCarResult);
                break;
            case 12:
                // Flips the mode and picks the matching tab; toggleBigCustomerMode then updates
                // tab visibility and tells the presenter. The drawer closes because this event
                // comes from the side bar.
                bigCustomerMode = !bigCustomerMode;
                if (bigCustomerMode) {
                    flag_status = FLAG_MENU_BIGCUSTOME;
                } else {
                    flag_status = FLAG_MENU_SHORT_TIME;
                }
                toggleBigCustomerMode();
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case 13:
                refreshMapState();
                break;
            case 2:
                showNewMessage();
                break;
            case 3:
                handleStatusEvent(((JPushCustomMessage) event.getData()).getType());
                break;
        }
    }

    /**
     * Fetches the user's verification status and routes on it. -1 opens identity verification, 0
     * opens the authorize page with the response, 1 saves status 1 on the stored user, and 2 opens
     * the verifying page. Other values only dismiss the loading UI. This is also called directly
     * from the CHECK_FAIL notice dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkUserStatus(CheckUserStatusEvent event) {
        showLoadingUI();
        UserModel.getInstance().getCheckUserInfoStatus(new ModelCallBack() {
            @Override
            public void success(Object object) {
                UserInfoCheckStatus response = (UserInfoCheckStatus) object;
                dismissLoadingUI();
                switch (response.getCheckStatus()) {
                    case -1://未认证
                        Intent intent = new Intent(MainActivity.this, NewIdentityAuthorizeActivity.class);
                        startActivity(intent);
                        break;
                    case 0://认证失败
                        Intent intent2 = new Intent(MainActivity.this, AuthorizeActivity.class);
                        intent2.putExtra("bean", response);
                        startActivity(intent2);
                        break;
                    case 1://认证成功
                        UserInfo user = MainAppcation.getInstance().getCurrentUser();
                        if (user != null) {
                            user.setCheckDataStatus(1);
                            MainAppcation.getInstance().saveUser(user);
                        }
                        break;
                    case 2://认证中
                        Intent intent3 = new Intent(MainActivity.this, AuthorizeVerifyActivity.class);
                        startActivity(intent3);
                        break;
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingUI();
                AppUtils.showToast(msg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showPinDialogEvent(final PinEvent event) {
        // The first callback handles the order result. On code 2 the order is posted as a success,
        // kept as order type 1 with its bean, and collapseScrollLayout replaces the pager with the
        // rent fragment.
        PinDialog pinDialog = new PinDialog(this, event, (integer, data) -> {
            if (integer == 2) {
                //成功下单。去除换车模式
                EventBus.getDefault().post(new PinBigCustomerResultEvent(true, 0, null, (BigCustomerOrderBean) data));
                bigCustomerOrder.type = 1;
                bigCustomerOrder.bean = (InterFaceBigCustomerOrderBeanAble) data;
                collapseScrollLayout();
            }
        }, (integer,
            resp) -> {
            // The second callback handles failures. On code 2 it shows the server error message
            // and posts a failed result with the error code and text.
            if (integer == 2) {
                AppUtils.showToast(resp.getErrMsg());
                EventBus.getDefault().post(new PinBigCustomerResultEvent(false, resp.getErrCode(), resp.getErrMsg(), null));
            }
        }
        );
        pinDialog.show();
    }

    /**
     * Stores a positive route distance in the application, but only while the short-time tab is
     * active; zero or negative distances are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void routePlanEvent(RoutePlanEvent event) {
        double distance = event.getDistance();
        if (flag_status == FLAG_MENU_SHORT_TIME && event.getDistance() > 0) {
            MainAppcation.getInstance().setShortRouteDistance(event.getDistance());
        }
    }

    /**
     * POSTING delivers on the poster's thread, and priority 10 makes this subscriber run before
     * lower-priority ones. Logged-out users are skipped because the top bars are per user.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 10)
    public void backStageEvent(JPushShortRentOperation operation) {
        if (MainAppcation.getInstance().getCurrentUser() == null) {
            return;
        }
        presenter.refreshTopBars();
    }

    /**
     * 根据接收到的JPush消息类型处理相关逻辑
     *
     * @param type 消息类型
     */
    private void handleStatusEvent(int type) {
        // Push types: 3001 refreshes side bar user info when a user is logged in. 3002 revokes
        // big-customer status in prefs and on the stored user, notifies the side bar with code 14,
        // and leaves big-customer mode if it is on. 4001 to 4004 reload the order status, but only
        // in the big-customer tab. Other types are ignored.
        switch (type) {
            case 3001:
                UserInfo user = MainAppcation.getInstance().getCurrentUser();
                if (user != null && sideBarFragment != null) {
                    sideBarFragment.refreshUserInfo(false);
                }
                break;
            case 3002:
                user = MainAppcation.getInstance().getCurrentUser();
                PrefsUtil.putInt("big_customer_status_info", 0);
                if (user != null) {
                    user.setIsBigCustomerUser(0);
                    MainAppcation.getInstance().saveUser(user);
                }
                MainAppcation.getInstance().notifyDataSetChanged(SideBarFragment.class, 14);
                if (bigCustomerMode) {
                    tabViews.get(R.id.dakehu).setVisibility(View.GONE);
                    tabViews.get(R.id.fenshi).setVisibility(View.VISIBLE);
                    tabViews.get(R.id.changshi).setVisibility(View.VISIBLE);
                    flag_status = FLAG_MENU_SHORT_TIME;
                    presenter.switchTab(flag_status);
                    bigCustomerMode = !bigCustomerMode;
                }
                break;

            case 4001:
            case 4002:
            case 4003:
            case 4004:
                if (flag_status == FLAG_MENU_BIGCUSTOME) {
                    presenter.loadBigCustomerOrderStatus(true);
                }
                break;
        }
    }

    /**
     * In big-customer mode only the big-customer tab is visible. The cached cars are cleared so
     * the next load fetches from the network. Leaving the mode restores the short-time and
     * long-time tabs and selects short-time.
     */
    protected void toggleBigCustomerMode() {
        if (bigCustomerMode) {
            if (clusterItems != null) {
                clusterItems.clear();
            }
            tabViews.get(R.id.dakehu).setVisibility(View.VISIBLE);
            tabViews.get(R.id.fenshi).setVisibility(View.GONE);
            tabViews.get(R.id.changshi).setVisibility(View.GONE);
            flag_status = FLAG_MENU_BIGCUSTOME;
            presenter.switchTab(flag_status);
        } else {
            tabViews.get(R.id.dakehu).setVisibility(View.GONE);
            tabViews.get(R.id.fenshi).setVisibility(View.VISIBLE);
            tabViews.get(R.id.changshi).setVisibility(View.VISIBLE);
            flag_status = FLAG_MENU_SHORT_TIME;
            presenter.switchTab(flag_status);
        }
    }

    /**
     * Builds a new adapter over the current fragments list and jumps to page 0. Up to 5 off-screen
     * pages are kept. One page gets 15 dp side margins; more pages get 30 dp and the zoom-out
     * transformer so neighbouring cards show at the edges.
     */
    private void setupFragmentPager() {
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(
                getSupportFragmentManager(),
                fragments);
        mViewPage.setAdapter(adapter);
        mViewPage.setCurrentItem(0);
        mViewPage.setOffscreenPageLimit(5);
        adapter.notifyDataSetChanged();
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mViewPage.getLayoutParams();
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_15);
        if (fragments.size() > 1) {
            padding = getResources().getDimensionPixelSize(R.dimen.dp_30);
            mViewPage.setPageTransformer(true, new ZoomOutPageTransformer());
        }
        relativeParams.setMargins(padding, 0, padding, 0);
        mViewPage.setLayoutParams(relativeParams);
    }

    /**
     * Clears the selection state: station cards, the selected marker for the current tab, the
     * return polygon and the walk route. In the big-customer tab the panel is expanded while an
     * order is active (type 1) and otherwise moved off screen.
     */
    private void refreshMapState() {
        hideStationCards();

        if (flag_status == FLAG_MENU_SHORT_TIME) {
            mapHelper.clearSelectedMarker();
        } else if (flag_status == FLAG_MENU_BATTERY_CHARGE) {
            mapHelper.clearChargeMarker();
        }
        removePolygon();
        mapHelper.clearWalkRoute();

        if (flag_status == FLAG_MENU_BIGCUSTOME) {
            if (bigCustomerOrder.type == 1) {
                mShortScrollLayout.setToMaxOffset();
            } else {
                mShortScrollLayout.setToExitOffset();
            }
        }
    }

    // Implementation of MapEventListener

    @Override
    public void onMarkerClick(Marker marker) {
        // Only markers whose object is a cluster of type 1 react. In the short-time tab the walk
        // route to the station is drawn on every tap, but the marker highlight, the car load and
        // the tracking event happen only when a different station is tapped. In the charging tab a
        // different station gets a selected icon and a detail request.
        Object clickObject = marker.getObject();
        if (clickObject instanceof ClusterItem) {
            ClusterItem clickCluster = (ClusterItem) clickObject;
            if (1 == clickCluster.getClusterType()) {
                switch (flag_status) {
                    case FLAG_MENU_SHORT_TIME:
                        int clusterId = clickCluster.getClusterId();
                        mapHelper.routeToPoint(clickCluster.getClusterLatLng(), false);
                        if (clusterId != lastClusterId) {
                            hideStationCards();
                            mapHelper.clearSelectedMarker();
                            mapHelper.setSelectedMarker(marker);
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(clickCluster.getImageBitmap(FLAG_MENU_SHORT_TIME, true)));
                            presenter.loadStationCars(clusterId, true);

                            // 网点选中埋点
                            NetworkInfo networkInfo = (NetworkInfo) clickCluster;
                            // Sends the user position as a latitude and longitude string pair; the
                            // array stays empty when the position is unknown.
                            JSONArray user_location_json = new JSONArray();
                            LatLng user_position = MainAppcation.getInstance().getMyLatLng();
                            if (user_position != null) {
                                user_location_json.put(String.valueOf(user_position.latitude));
                                user_location_json.put(String.valueOf(user_position.longitude));
                            }
                            JSONArray products_json = new JSONArray();
                            if (networkInfo.isTimeSharingStation()) {
                                products_json.put("");
                            }
                            if (networkInfo.isLongRentStation()) {
                                products_json.put("");
                            }
                            TimeShareTracker.trackTimeShareTakeStationSelected(this, user_location_json, networkInfo.getSn(), networkInfo.getName(),
                                    String.valueOf(networkInfo.getOperationCityId()), networkInfo.getClusterCity(), String.valueOf(networkInfo.getDistrictId()),
                                    networkInfo.getClusterDistrict(), products_json, "casual".equals(networkInfo.getTypeCode()) ?
                                            "" : "");
                            // Set after the load request so another tap on this station skips the
                            // reload until the selection is reset.
                            lastClusterId = clickCluster.getClusterId();
                        }
                        break;
                    case FLAG_MENU_BATTERY_CHARGE:
                        if (clickCluster.getClusterId() != lastChargeClusterId) {
                            hideStationCards();
                            mapHelper.clearChargeMarker();
                            if (clickCluster instanceof PileCoord) {
                                PileCoord pileCoord = (PileCoord) clickCluster;
                                // The selected charging icon shows the number of free connectors;
                                // with none free it uses the unavailable icon with count 0.
                                if (pileCoord.getAvailableEquipmentNum() > 0) {
                                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.getCountBitmap(MainAppcation.getInstance(),
                                            pileCoord.getAvailableEquipmentNum(), R.drawable.charge_icon_use_selected)));
                                } else {
                                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.getCountBitmap(MainAppcation.getInstance(),
                                            0, R.drawable.charge_icon_unuse_selected)));
                                }
                                mapHelper.setChargeMarker(marker);
                            }
                            // The detail request is sent even when the cluster is not a PileCoord;
                            // only the icon change depends on that type.
                            presenter.loadChargingStationDetail(clickCluster.getClusterId());
                            lastChargeClusterId = clickCluster.getClusterId();
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        //重置网点id
        lastClusterId = 0;
        lastChargeClusterId = 0;
        refreshMapState();
        if (flag_status == FLAG_MENU_SHORT_TIME || flag_status == FLAG_MENU_BATTERY_CHARGE) {
            mapHelper.showLocationMarker(this, true);
        } else {
            mapHelper.showLocationMarker(this, false);
        }
    }

    /**
     * Starts turn-by-turn navigation from the user's last known position to the cluster. Without a
     * known position only a toast is shown.
     */
    @Override
    public void onInfoWindowClick(ClusterItem cluster) {
        LatLng position = cluster.getClusterLatLng();
        if (MainAppcation.getInstance().getMyLatLng() != null) {
            Intent intent = new Intent(MainAppcation.getInstance(), BasicNaviActivity.class);
            NaviLatLng endPoint = new NaviLatLng(position.latitude, position.longitude);
            LatLng startPositin = MainAppcation.getInstance().getMyLatLng();
            intent.putExtra("mStartLatlng", new NaviLatLng(startPositin.latitude, startPositin.longitude));
            intent.putExtra("mEndLatlng", endPoint);
            startActivity(intent);
        } else {
            AppUtils.showToast("未获取到您的位置信息");
        }
    }

    /**
     * Loads the station's photo list, which arrives as a JSON array of strings parsed with
     * fastjson. A non-empty list opens the image viewer; an empty or null list shows a toast.
     * Errors only dismiss the loading UI.
     */
    @Override
    public void onClickVisible(ClusterItem cluster) {
        showLoadingUI();
        StationModel.getInstance().getNetworkImgs(cluster.getClusterId(), new ModelCallBack() {
            @Override
            public void success(@NonNull Object response) {
                dismissLoadingUI();
                String content = (String) response;
                ArrayList<String> imgs = (ArrayList<String>) JSON.parseArray(content, String.class);
                if (imgs != null && imgs.size() > 0) {
                    Intent intent = new Intent(MainAppcation.getInstance(), ShowImageActivity.class);
                    intent.putExtra("mData", imgs);
                    startActivity(intent);
                } else {
                    AppUtils.showToast("当前网点无照片");
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismissLoadingUI();
            }
        });
    }

    /**
     * Arms the next location result to reload stations right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeShareReqStation(TimeShareStationsReq event) {
        locationRequestMode = SHOW_LOCATION_NORMAL;
    }

    /**
     * Handles a location result only when a request armed it. Short-time moves the camera to zoom
     * 14 and charging to zoom 15, and each loads its stations now or after 1000 ms depending on
     * the mode; big-customer only moves the camera, and long-time does nothing. The loads use
     * MapHelper's location position rather than the position argument.
     */
    @Override
    public void locationReceive(AMapLocation amapLocation, LatLng position) {
        if (locationRequestMode == DONT_SHOW_LOCATION) {
            return;
        }
        lastLatLng = position;
        switch (flag_status) {
            case FLAG_MENU_SHORT_TIME:
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14));
                if (locationRequestMode == SHOW_LOCATION_NORMAL) {
                    presenter.locateAndLoadTimeShareStations(
                            mapHelper.getLocationPosition(),
                            false
                    );
                } else if (locationRequestMode == SHOW_LOCATION_DELAY) {
                    actionBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.locateAndLoadTimeShareStations(
                                    mapHelper.getLocationPosition(),
                                    false
                            );
                        }
                    }, 1000);
                }
                break;
            case FLAG_MENU_LONG_TIME:
                break;
            case FLAG_MENU_BATTERY_CHARGE:
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
                if (locationRequestMode == SHOW_LOCATION_NORMAL) {
                    presenter.locateAndLoadChargingStations(
                            mapHelper.getLocationPosition(),
                            false
                    );
                } else if (locationRequestMode == SHOW_LOCATION_DELAY) {
                    actionBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.locateAndLoadChargingStations(
                                    mapHelper.getLocationPosition(),
                                    false
                            );
                        }
                    }, 1000);
                }
                break;
            case FLAG_MENU_BIGCUSTOME:
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
                break;
        }
        // Disarms so later results do not keep pulling the camera back.
        locationRequestMode = DONT_SHOW_LOCATION;
    }

    private void zoomToNearestStation() {
        //找出最近站点
        LatLng myPosition = MainAppcation.getInstance().getMyLatLng();
        // Needs a known user position and at least one station; otherwise the camera is left
        // alone. The search runs on an io thread over a copy of the presenter's list, and the
        // camera moves back on the main thread.
        if (myPosition != null && presenter.timeShareStations.size() > 0) {
            Observable.create((ObservableOnSubscribe<ClusterItem>) emitter -> {
                ArrayList<ClusterItem> stations = new ArrayList<>();
                stations.addAll(presenter.timeShareStations);
                float short_distance = AMapUtils.calculateLineDistance(myPosition, stations.get(0).getClusterLatLng());
                ClusterItem recentStation = stations.get(0);
                for (ClusterItem station : stations) {
                    LatLng clusterPosition = station.getClusterLatLng();
                    if (clusterPosition != null) {
                        float distance = AMapUtils.calculateLineDistance(myPosition, clusterPosition);
                        // Uses <=, so on equal distances the later station wins. For example,
                        // distances 300, 120 and 120 m pick the third station. Stations without a
                        // position are skipped.
                        if (distance <= short_distance) {
                            short_distance = distance;
                            recentStation = station;
                        }
                    }
                }
                emitter.onNext(recentStation);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(station -> {
                // If the tab changed to something other than short-time while searching, the
                // camera only centres on the user at zoom 15. Otherwise it fits the user and the
                // nearest station with 200 px padding.
                if (flag_status != FLAG_MENU_SHORT_TIME) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myPosition, 15));
                } else {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(myPosition);
                    LatLng stationLatLng = station.getClusterLatLng();
                    if (stationLatLng != null) builder.include(stationLatLng);
                    LatLngBounds bounds = builder.build();
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
                }
            });
        }
    }

    private void zoomToNearestCharger() {
        //找出最近站点
        LatLng myPosition = MainAppcation.getInstance().getMyLatLng();
        // Same search as zoomToNearestStation, over the presenter's charging stations, with the
        // bounds fit applied only in the charging tab.
        if (myPosition != null && presenter.chargingStations.size() > 0) {
            Observable.create((ObservableOnSubscribe<ClusterItem>) emitter -> {
                ArrayList<ClusterItem> chargers = new ArrayList<>();
                chargers.addAll(presenter.chargingStations);
                float short_distance = AMapUtils.calculateLineDistance(myPosition, chargers.get(0).getClusterLatLng());
                ClusterItem recentCharger = chargers.get(0);
                for (ClusterItem charger : chargers) {
                    LatLng clusterPosition = charger.getClusterLatLng();
                    if (clusterPosition != null) {
                        float distance = AMapUtils.calculateLineDistance(myPosition, clusterPosition);
                        if (distance <= short_distance) {
                            short_distance = distance;
                            recentCharger = charger;
                        }
                    }
                }
                emitter.onNext(recentCharger);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(recentStatio -> {
                if (flag_status != FLAG_MENU_BATTERY_CHARGE) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myPosition, 15));
                } else {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(myPosition);
                    LatLng stationLatLng = recentStatio.getClusterLatLng();
                    if (stationLatLng != null) builder.include(stationLatLng);
                    LatLngBounds bounds = builder.build();
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
                }
            });
        }
    }

    /**
     * The draw button acts only for a big-customer subscription (type 2). Either menu view opens
     * the drawer for logged-in users, or sign-in otherwise. The message icon opens messages or
     * sign-in and always clears the unread icon.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            if (bigCustomerOrder.type == 2 && flag_status == FLAG_MENU_BIGCUSTOME) {
                bigCustomerSubscribeFragment.onDrawButtonClick();
            }
        } else if (v.getId() == R.id.left || v.getId() == R.id.rl_left) {
            if (MainAppcation.getInstance().getCurrentUser() != null) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
                // The "arrow_animation" pref makes the first drawer opening ask the side bar to
                // refresh with code 15 one second later; the pref is then cleared so this happens
                // once. Code 16 is sent on every opening.
                if (PrefsUtil.getBoolean("arrow_animation")) {
                    PrefsUtil.putBoolean("arrow_animation", false);
                    handler.sendEmptyMessageDelayed(MainHandler.MSG_NOTIFY_CHANGED, 1000);
                }
                MainAppcation.getInstance().notifyDataSetChanged(SideBarFragment.class, 16);
            } else {
                startActivity(new Intent(MainAppcation.getInstance(), SignInActivity.class));
            }
            // Stores a value and hides the red dot so the dot check in initView hides it from then
            // on.
            if (AppUtils.getVersionCode() == 310) {
                PrefsUtil.saveEncodedString("RedPointVersionmain", AppUtils.getVersionName());
                ivRedPoint.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.message) {
            if (MainAppcation.getInstance().getCurrentUser() != null) {
                startActivity(new Intent(this, NewMessageActivity.class));
            } else {
                startActivity(new Intent(this, SignInActivity.class));
            }
            hideNewMessage();
            MobclickAgent.onEvent(this, "android_main_actionbar_message");
        }
    }

    /**
     * Returns true when a user is logged in; otherwise it opens sign-in and returns false so
     * callers can stop.
     */
    private boolean checkLoggedIn() {
        boolean check = MainAppcation.getInstance().getCurrentUser() != null;
        if (!check) {
            startActivity(new Intent(this, SignInActivity.class));
        }
        return check;
    }

    @OnClick(R.id.ivGift)
    public void giftClick() {
        Intent intent = new Intent(this, CommentWebviewActivity.class);
        intent.putExtra("url", "https://h5.carshare.example/app/main/#/invite?from=side_bar");
        intent.putExtra("title", "");
        startActivity(intent);
        InvitationTracker.trackInvitationBighallButtonClick(this);
    }

    @OnClick(R.id.saoma_charging)
    void scan(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog(this, "", "您没有授权使用相机权限，将不能使用扫码功能，是否去授权？", null);
            return;
        }

        if (checkLoggedIn()) {
            if (flag_status == FLAG_MENU_BATTERY_CHARGE) {
                Intent intent = new Intent(this, ScanChargingActivity.class);
                intent.putExtra("chargeSource", "USER");
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.tv_shows)
    void onServiceClick() {
        if (checkLoggedIn()) {
            Intent intent = new Intent(this, CommentWebviewActivity.class);
            intent.putExtra("url", "https://h5.carshare.example/app/main/#/service-center?from=main");
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_location)
    void onLocationClick() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //请求定位
            locationRequestMode = SHOW_LOCATION_DELAY;
            mapHelper.requestLocation(new LocationHelper.LocationRequest(false, 3000));
            if (lastLatLng != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastLatLng, 14));
            }
        } else {
            showPermissionDialog(this, "", "您没有授权使用定位权限，是否去授权？", null);
        }
    }

    @OnClick({R.id.fenshi, R.id.changshi, R.id.chongdian, R.id.dakehu})
    void onTabClickEvent(View view) {
        flag_status = view.getId();
        presenter.switchTab(view.getId());
        switch (view.getId()) {
            case R.id.fenshi:
                MobclickAgent.onEvent(this, "android_tab_shorttime_click");
                break;
            case R.id.changshi:
                MobclickAgent.onEvent(this, "android_tab_longtime_click");
                break;
            case R.id.chongdian:
                MobclickAgent.onEvent(this, "android_tab_charging_click");
                break;
        }
    }

    @OnClick(R.id.rlTopBar)
    void clickTopBar() {
        if (presenter.getCurrentTab() == FLAG_MENU_SHORT_TIME) {
            Object object = mTopBar.getTag(R.id.tagTimeShareTopBar);
            if (object != null && object instanceof TimeShareTopNotice) {
                TimeShareTopNotice notice = (TimeShareTopNotice) object;
                Intent intent = new Intent(this, CommentWebviewActivity.class);
                intent.putExtra("url", notice.getUrl());
                startActivity(intent);
            } else {
                showDebugToast(0, "顶部栏错误，测试看到了请告知！！！");
            }
        } else if (presenter.getCurrentTab() == FLAG_MENU_BATTERY_CHARGE) {
            Object object = mTopBar.getTag(R.id.tagChargeTopBar);
            if (object != null && object instanceof ChargingCurrentOrder) {
                ChargingCurrentOrder currentOrder = (ChargingCurrentOrder) object;
                if (currentOrder.isHasProcessing()) {
                    Intent intent = new Intent(this, ChargingActivity.class);
                    intent.putExtra("orderSn", currentOrder.getOrderSn());
                    startActivity(intent);
                } else {
                    dismissChargingTopBar();
                }
            } else {
                showDebugToast(0, "顶部栏错误，测试看到了请告知！！！");
            }
        }
    }

    @OnClick(R.id.tvImmediatelyUseCar)
    void tvImmediatelyUseCar() {
        if (MainAppcation.getInstance().getCurrentUser() == null) {
            startActivity(new Intent(this, SignInActivity.class));
        } else {
            Marker locationMarker = mapHelper.getLocationMarker();
            if (locationMarker != null) {
                LatLng center = locationMarker.getPosition();
                presenter.loadNearbyStations(true, center.latitude, center.longitude);
            } else {
                LatLng myLatLng = MainAppcation.getInstance().getMyLatLng();
                if (myLatLng != null) {
                    presenter.loadNearbyStations(true, myLatLng.latitude, myLatLng.longitude);
                } else {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @OnClick({R.id.timeShareAdFrame, R.id.ivTimeShareUserNotice})
    void timeShareUserNoticeClick() {
        final Object object = timeShareAdFrame.getTag(R.id.tagTimeShareUserNoticeBar);
        if (object != null && object instanceof TimeShareNotice) {
            TimeShareNotice notice = (TimeShareNotice) object;
            switch (notice.getCode()) {
                case "HAVE_ORDER": {
                    Intent intent = new Intent(MainActivity.this, TimeShareOrderDetailActivity.class);
                    intent.putExtra("main_into", true);
                    intent.putExtra("orderSn", notice.getOrderSn());
                    startActivity(intent);
                }
                break;
                case "UN_CHECKED":
                    new CommonDialog.Builder(this).message(StringUtil.formatText(notice.getText())).leftText("", null).rightText("", new EventCallback() {
                        @Override
                        public void onEvent() {
                            startActivity(new Intent(MainActivity.this, NewIdentityAuthorizeActivity.class));
                        }
                    }).build().show();
                    break;
                case "CHECK_FAIL":
                    new CommonDialog.Builder(this).message(StringUtil.formatText(notice.getText())).leftText("", null).rightText("", new EventCallback() {
                        @Override
                        public void onEvent() {
                            // Runs the same status check as the EventBus handler by calling it
                            // directly with a new event.
                            checkUserStatus(new CheckUserStatusEvent());
                        }
                    }).build().show();
                    break;
                case "DEPOSIT_SHORTAGE":
                    new CommonDialog.Builder(this).message(StringUtil.formatText(notice.getText())).leftText("", null).rightText("", new EventCallback() {
                        @Override
                        public void onEvent() {
                            Intent intent = new Intent(MainActivity.this, CommentWebviewActivity.class);
                            intent.putExtra("url", "https://h5.carshare.example/app/main/#/wallet/deposit-share?from=main_card");
                            startActivity(intent);
                        }
                    }).build().show();
                    break;
                case "DRIVER_LICENSE_EXPIRE":
                    new CommonDialog.Builder(this).message(StringUtil.formatText(notice.getText())).leftText("", null).rightText("", new EventCallback() {
                        @Override
                        public void onEvent() {
                            startActivity(new Intent(MainActivity.this, AuthorizeDriverActivity.class));
                        }
                    }).build().show();
                    break;
                case "DRIVING_LICENSE_EXPIRE_IN_30_DAYS":
                    new CommonDialog.Builder(this).message(StringUtil.formatText(notice.getText())).leftText("", null).rightText("", new EventCallback() {
                        @Override
                        public void onEvent() {
                            startActivity(new Intent(MainActivity.this, AuthorizeDriverActivity.class));
                        }
                    }).build().show();
                    break;
                case "CHECKING":
                    startActivity(new Intent(this, AuthorizeVerifyActivity.class));
                    break;
                default:
                    if ("WEB".equals(notice.getType())) {
                        String url = notice.getTargetUrl();
                        Intent intent = new Intent(this, CommentWebviewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        AppUtils.showToast(notice.getText());
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.shuaxin)
    void refresh() {
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_round);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        refreshIcon.startAnimation(rotateAnimation);
        handler.sendEmptyMessageDelayed(MainHandler.MSG_CLEAR_ANIMATION, 2000);
        switch (flag_status) {

            case FLAG_MENU_SHORT_TIME:
                presenter.locateAndLoadTimeShareStations(
                        mapHelper.getLocationPosition(),
                        true
                );
                break;
            case FLAG_MENU_LONG_TIME:
                break;
            case FLAG_MENU_BATTERY_CHARGE:
                presenter.locateAndLoadChargingStations(
                        mapHelper.getLocationPosition(),
                        true
                );
                break;
            case FLAG_MENU_BIGCUSTOME:
                if (clusterItems != null) {
                    clusterItems.clear();
                }
                loadBigCustomerCars();
                break;
        }
    }

    private void loadBigCustomerCars() {
        // Fetches from the network unless there is no active order and cached cars exist; in that
        // case the pager and markers are rebuilt from clusterItems without a request.
        if (bigCustomerOrder == null || bigCustomerOrder.type != 0 ||
                clusterItems == null || clusterItems.size() <= 0) {
            Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_round);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            refreshIcon.startAnimation(rotateAnimation);
            showLoadingUI();
            CarModel.getInstance().getBigCustomerCarList(new ModelCallBack() {
                @Override
                public void success(Object object) {
                    ResponseCarList response = (ResponseCarList) object;
                    dismissLoadingUI();
                    refreshIcon.clearAnimation();
                    // The refresh icon is hidden for 5000 ms after a load and comes back only if
                    // the big-customer tab is still active by then.
                    refreshIcon.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (flag_status == FLAG_MENU_BIGCUSTOME) {
                                refreshIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 5000);
                    if (response != null && response.list != null && response.list.size() > 0) {
                        if (clusterItems != null) {
                            clusterItems.clear();
                        } else {
                            clusterItems = new ArrayList<>();
                        }
                        // Cars are sorted before they fill clusterItems and the pager, so marker
                        // index and page index refer to the same car.
                        response.list = ListUtil.sort(response.list);
                        clusterItems.addAll(response.list);
                        // Markers are drawn in two calls, first with null and then with the car
                        // list; the first car is highlighted to match page 0.
                        mapHelper.renderMarkers((ArrayList<ClusterItem>) null);
                        if (clusterItems != null && clusterItems.size() > 0) {
                            mapHelper.renderMarkers(clusterItems);
                            mapHelper.highlightMarker(0);
                        }

                        // The pager shows one info page per car only when no order is active;
                        // during an order the pager is left to collapseScrollLayout.
                        if (bigCustomerOrder.type == 0) {
                            if (fragments != null) {
                                fragments.clear();
                            } else {
                                fragments = new ArrayList<>();
                            }
                            int len = response.list.size();
                            for (int i = 0; i < len; i++) {
                                BigCustomerCarInfoFragment carFragment = BigCustomerCarInfoFragment.newInstance(response.list.get(i));
                                fragments.add(carFragment);
                            }

                            setupFragmentPager();
                        }
                    } else {
                        AppUtils.showToast("");
                    }
                }

                @Override
                public void error(int code, String msg) {
                    dismissLoadingUI();
                    refreshIcon.clearAnimation();
                }
            });
        } else {
            // 直接用已有数据更新
            if (fragments != null) {
                fragments.clear();
            } else {
                fragments = new ArrayList<>();
            }
            int len = clusterItems.size();
            for (int i = 0; i < len; i++) {
                BigCustomerCarInfoFragment carFragment = BigCustomerCarInfoFragment.newInstance(clusterItems.get(i));
                fragments.add(carFragment);
            }
            mapHelper.renderMarkers((ArrayList<ClusterItem>) null);
            mapHelper.renderMarkers(clusterItems);
            mapHelper.highlightMarker(0);
            setupFragmentPager();
        }
    }

    protected void refreshPage() {
        // Re-applies the bottom fragment and panel position for the current tab and order state.
        updateBottomFragment();
        collapseScrollLayout();
    }

    /**
     * Only the big-customer tab with a subscription (type 2) shows a fragment here, the
     * subscription fragment with its bean, together with the draw button. Every other tab or state
     * hides the current bottom fragment. The scan button visibility follows the tab afterwards.
     */
    private void updateBottomFragment() {
        mDrawButton.setVisibility(View.GONE);
        if (flag_status == FLAG_MENU_SHORT_TIME) {
            switchFragment(null);
        } else if (flag_status == FLAG_MENU_LONG_TIME) {
            switchFragment(null);
        } else if (flag_status == FLAG_MENU_BATTERY_CHARGE) {
            switchFragment(null);
        } else if (flag_status == FLAG_MENU_BIGCUSTOME) {
            if (bigCustomerOrder.type == 0) {
                switchFragment(null);
            } else if (bigCustomerOrder.type == 1) {
                switchFragment(null);
            } else if (bigCustomerOrder.type == 2) {
                mDrawButton.setVisibility(View.VISIBLE);
                bigCustomerSubscribeFragment.setBean(bigCustomerOrder.bean);
                switchFragment(bigCustomerSubscribeFragment);
            }
        }
        updateSaomaVisibility();
    }

    protected void collapseScrollLayout() {
        // With an active big-customer rental the panel must show the rent fragment. If it is
        // already page 0 the panel only expands; otherwise the pages are replaced by one rent
        // fragment built from the order bean. In every other case the panel leaves the screen.
        if (bigCustomerOrder.type == 1 && flag_status == FLAG_MENU_BIGCUSTOME) {
            if (fragments.size() > 0 && (fragments.get(0) instanceof BigCustomerRentcarFragment)) {
                mShortScrollLayout.setToMaxOffset();
            } else {
                if (fragments.size() > 0) {
                    fragments.clear();
                }
                BigCustomerRentcarFragment carFragment = BigCustomerRentcarFragment.newInstance(
                        bigCustomerOrder.bean);
                fragments.add(carFragment);

                setupFragmentPager();
            }
        } else {
            mShortScrollLayout.setToExitOffset();
        }
        updateSaomaVisibility();
    }

    private void switchFragment(Fragment fragment) {
        // Shows at most one bottom fragment. The current one is hidden when it differs from the
        // target or when null is requested, and the target is shown if it is new; a transaction is
        // committed only when something changed. For example, with A current, switch(A) does
        // nothing, switch(null) hides A and switch(B) hides A and shows B.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        boolean didCommit = false;
        if (currentFragment != null) {
            if (currentFragment != fragment || fragment == null) {
                transaction.hide(currentFragment);
                didCommit = true;
            }
        }
        if (fragment != null && currentFragment != fragment) {
            transaction.show(fragment);
            didCommit = true;
        }
        if (didCommit) {
            transaction.commitAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    private void updateTabColors(int pos) {
        // The current tab gets white text and the underline background; the others get grey text
        // and a blank background.
        Set<Integer> memberKeys = tabViews.keySet();
        for (Integer member : memberKeys) {
            TextView view = tabViews.get(member);
            if (member == pos) {
                view.setTextColor(ContextCompat.getColor(this, R.color.text_white));
                view.setBackgroundResource(R.drawable.tab_baseline);
            } else {
                view.setTextColor(ContextCompat.getColor(this, R.color.text999_mine));
                view.setBackgroundResource(R.drawable.tab_blank);
            }
        }
    }

    // 监听返回，然后刷新页面

    @Override
    public void onBackPressed() {
        // When the action bar is gone, back only closes the station card and the selection.
        // Otherwise the first press resets the map state and opens a two second window, and a
        // second press inside it calls exit(). The default back handling is never called here.
        if (actionBar != null) {
            if (actionBar.getVisibility() == View.GONE) {
                hideStationCards();
                mapHelper.clearSelectedMarker();
                return;
            }
            if (!backPressedOnce) {
                backPressedOnce = true;
                refreshMapState();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            } else exit();
        }
    }

    public void exit() {
        MainAppcation.getInstance().reMoveAllBaseInterFace();
    }

    private void removePolygon() {
        // Removing and nulling together lets this be called repeatedly, as every render and reset
        // path does.
        if (returnCarPolygon != null) {
            returnCarPolygon.remove();
            returnCarPolygon = null;
        }
    }

    private void updateSaomaVisibility() {
        // The scan-to-charge button belongs to the charging tab only.
        if (flag_status == FLAG_MENU_BATTERY_CHARGE) {
            saomaLayout.setVisibility(View.VISIBLE);
        } else {
            saomaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * save map state when activity will be killed
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map view saves its own state into the same bundle so onCreate can restore it.
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    // MVP methods

    @Override
    public void renderTimeSharePage() {
        // Resets the screen for the short-time tab: gift, refresh and immediate-use buttons shown,
        // rent fragment and bottom fragment hidden, panel off screen, markers, car marker, walk
        // route and polygon cleared, and the location marker shown until stations are rendered.
        hideStationCards();
        updateTabColors(flag_status);
        refreshIcon.setVisibility(View.VISIBLE);
        ivGift.setVisibility(View.VISIBLE);
        saomaLayout.setVisibility(View.GONE);
        tvImmediatelyUseCar.setVisibility(View.VISIBLE);
        fragmentHelper.hideRentFragment(getSupportFragmentManager());
        switchFragment(null);
        mShortScrollLayout.setToExitOffset();
        mapHelper.showMyCarAt(null);
        mapHelper.renderMarkers((ArrayList<ClusterItem>) null);
        mapHelper.showLocationMarker(this, true); //显示定位的点
        mapHelper.clearWalkRoute();
        removePolygon();
    }

    @Override
    public void renderSLRentPage() {
        hideStationCards();
        updateTabColors(flag_status);
        refreshIcon.setVisibility(View.VISIBLE);
        ivGift.setVisibility(View.GONE);
        saomaLayout.setVisibility(View.GONE);
        tvImmediatelyUseCar.setVisibility(View.GONE);
        fragmentHelper.showRentFragment(getSupportFragmentManager(), R.id.tabFrame);
        mShortScrollLayout.setToExitOffset();
        mapHelper.showMyCarAt(null);
        mapHelper.renderMarkers((ArrayList<ClusterItem>) null);
        mapHelper.showLocationMarker(this, false);
        mapHelper.clearWalkRoute();
        removePolygon();
    }

    @Override
    public void renderChargePage() {
        hideStationCards();
        updateTabColors(flag_status);
        refreshIcon.setVisibility(View.VISIBLE);
        ivGift.setVisibility(View.GONE);
        saomaLayout.setVisibility(View.VISIBLE);
        tvImmediatelyUseCar.setVisibility(View.GONE);
        fragmentHelper.hideRentFragment(getSupportFragmentManager());
        mShortScrollLayout.setToExitOffset();
        switchFragment(null);
        mapHelper.showMyCarAt(null);
        mapHelper.renderMarkers((ArrayList<ClusterItem>) null);
        mapHelper.showLocationMarker(this, true); //显示定位的点
        mapHelper.clearWalkRoute();
        removePolygon();
    }

    @Override
    public void renderBigCustomerPage() {
        hideStationCards();
        updateTabColors(flag_status);
        refreshIcon.setVisibility(View.VISIBLE);
        ivGift.setVisibility(View.GONE);
        saomaLayout.setVisibility(View.GONE);
        tvImmediatelyUseCar.setVisibility(View.GONE);
        fragmentHelper.hideRentFragment(getSupportFragmentManager());
        mShortScrollLayout.setToExitOffset();
        presenter.loadBigCustomerOrderStatus(true);
        if (bigCustomerOrder.type != 1) {
            mapHelper.showMyCarAt(null);
        }
        mapHelper.showLocationMarker(this, false);
        mapHelper.clearWalkRoute();
        removePolygon();
    }

    @Override
    public void renderStations(int mode, @Nullable ArrayList<ClusterItem> stations) {
        mapHelper.setClusterItems(stations, mode);
    }

    @Override
    public void renderTimeShareStationCard(StationCars networkCars, boolean needZoom) {
        removePolygon();
        if (networkCars == null) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        } else {
            List<Car> carsIdle = networkCars.getCars();
            if (carsIdle != null) {
                mapHelper.updateCarNum(carsIdle.size());
            }
            if (needZoom) {
                float zoom = aMap.getCameraPosition().zoom;
                if (zoom <= 11) {
                    AppUtils.showToast("放大地图级别，就能立即用车噢");
                } else {
                    mapHelper.focusClusterById(networkCars.getId());
                }
            } else {
                showStationCard(1, networkCars, null);
                //画还车点多边形
                List mPolygonNaviLatLngList = networkCars.getReturnCarPolygon();
                if (mPolygonNaviLatLngList != null && mPolygonNaviLatLngList.size() > 0) {
                    returnCarPolygon = PolygonDrawer.draw(aMap, mPolygonNaviLatLngList);
                }
                //不显示定位
                mapHelper.showLocationMarker(this, false);
            }
        }
    }

    @Override
    public void renderChargingStationCard(PileStationInfo stationInfo) {
        if (stationInfo == null) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        } else {
            showStationCard(2, null, stationInfo);
            mapHelper.showLocationMarker(this, false);
        }
    }

    @Override
    public void showTimeShareTopBar(@NonNull ArrayList<ComplexItemEntity> notices) {
        if (isFinishing()) return;
        topMarqueeView.setVisibility(View.VISIBLE);
        marqueeFactory.setData(notices);
        marqueeFactory.notifyDataChanged();
        if (notices.size() != 0) {
            if (notices.size() == 1) {
                topMarqueeView.stopFlipping();
            } else {
                topMarqueeView.startFlipping();
            }
        }
    }

    @Override
    public void dismissTimeShareTopBar() {
        topMarqueeView.stopFlipping();
        topMarqueeView.setVisibility(View.GONE);
    }

    @Override
    public void showTimeShareUserNotice(@NonNull TimeShareNotice notice) {
        timeShareAdFrame.setVisibility(View.VISIBLE);
        timeShareAdFrame.setTag(R.id.tagTimeShareUserNoticeBar, notice);
        switch (notice.getCode()) {
            case "HAVE_ORDER":
            case "UN_CHECKED":
            case "CHECK_FAIL":
            case "DEPOSIT_SHORTAGE":
            case "DRIVER_LICENSE_EXPIRE":
            case "DRIVING_LICENSE_EXPIRE_IN_30_DAYS":
            case "CHECKING":
                tvTimeShareUserNotice.setVisibility(View.VISIBLE);
                tvTimeShareUserNotice.setText(notice.getText());
                ivTimeShareUserNotice.setVisibility(View.GONE);
                break;
            default:
                tvTimeShareUserNotice.setVisibility(View.GONE);
                ivTimeShareUserNotice.setVisibility(View.VISIBLE);
                if ("WEB".equals(notice.getType()) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
                    Glide.with(this).load(notice.getImage()).into(ivTimeShareUserNotice);
                }
                break;
        }
    }

    @Override
    public void dismissTimeShareUserNotice() {
        timeShareAdFrame.setVisibility(View.GONE);
        timeShareAdFrame.setTag(R.id.tagTimeShareUserNoticeBar, null);
    }

    @Override
    public void showChargingTopBar(@NonNull ChargingCurrentOrder currentOrder) {
        mTopBar.setVisibility(View.VISIBLE);
        mTopBar.setTag(R.id.tagChargeTopBar, currentOrder);
        ImageLoader.getInstance().displayImage(null, noticeImage, ImageOptions.withPlaceholder(R.drawable.user_notice_place_holder));
        userStatusText.setText("您有一笔进行中的充电单");
    }

    @Override
    public void dismissChargingTopBar() {
        mTopBar.setVisibility(View.GONE);
        mTopBar.setTag(R.id.tagChargeTopBar, null);
    }

    @Override
    public void refreshBigCustomerCarList(boolean success, ResponseCarList response, int errorCode, String errorMsg) {
        if (success) {
            AppUtils.showToast("还车成功，请关好车门！");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (flag_status == FLAG_MENU_BIGCUSTOME) {
                        refreshIcon.setVisibility(View.VISIBLE);
                    }
                }
            }, 5000);
            if (response.list != null && response.list.size() > 0) {
                if (clusterItems != null) clusterItems.clear();
                else clusterItems = new ArrayList<>();
                response.list = ListUtil.sort(response.list);
                clusterItems.addAll(response.list);
                mapHelper.showMyCarAt(null);
                if (clusterItems != null && clusterItems.size() > 0) {
                    mapHelper.renderMarkers(clusterItems);
                }
            }
            refreshPage();
        }
    }

    @Override
    public void showNotice(NoticeResponse response) {
        if (response != null) {
            DialogResultListener dialogResultListener = new DialogResultListener() {
                @Override
                public void onResult(int flag, String value) {

                    if (TextUtils.isEmpty(response.details_url)) {
                        switch (response.messageType) {
                            case 1: {
                                Intent intent = new Intent(getApplicationContext(), MessageDetailsActivity.class);
                                intent.putExtra("", response.messageId + "");
                                startActivity(intent);
                            }
                            break;
                            case 2: {
                                Intent intent = new Intent(getApplicationContext(), ActivityListDetailsActivity.class);
                                intent.putExtra("", response.messageId + "");
                                startActivity(intent);
                            }
                            break;
                            case 3: {
                                Intent intent = new Intent(getApplicationContext(), MyAssetDetailsActivity.class);
                                intent.putExtra("", response.messageId + "");
                                startActivity(intent);
                            }
                            break;
                        }
                    } else {
                        Intent intent = new Intent(MainAppcation.getInstance(), WebActivity.class);
                        intent.putExtra("url", response.details_url);
                        intent.putExtra("title", response.title);
                        startActivity(intent);
                    }
                }
            };
            NoticeTipDialog dialog = new NoticeTipDialog(this, response, dialogResultListener);
            dialog.show();
        }
    }


    @Override
    public void getBigCustomerOrderStatusResult(boolean success, ResponseBigCustomerOrder response, String errorMsg) {
        if (success) {
            bigCustomerOrder = response;
            if (bigCustomerOrder.type == 2) {
                bigCustomerOrder.bean = JSON.parseObject(bigCustomerOrder.content, DaKeHuYuYueBean.class);
            } else if (bigCustomerOrder.type == 1) {
                bigCustomerOrder.bean = JSON.parseObject(bigCustomerOrder.content, BigCustomerOrderBean.class);
            } else {
                loadBigCustomerCars();
            }
            refreshPage();
        }
        if (!success) {
            loadBigCustomerCars();
            refreshPage();
        }
    }

    @Override
    public void loadAdInfoSuccess(List<ADSInfoVo.DataBean> data) {
        if (data.size() > 0) {
            showAdsDialog(data);
        }
    }

    @Override
    public void loadAdInfoError(int errorCode, String errorMsg) {
    }

    private void showAdsDialog(List<ADSInfoVo.DataBean> data) {
        // The ads dialog can be dismissed with back or an outside tap.
        MainAdsDialog cars_dialog = new MainAdsDialog(this, R.style.tansdialog, data);
        cars_dialog.setCancelable(true);
        cars_dialog.show();
    }

    @Override
    public void showGuide() {
        GuideDialog guideDialog = new GuideDialog(this);
        guideDialog.show();
        addDialog(guideDialog);
    }

    @Override
    public void openNotificationTip() {
        NotificationTipDialog dialog = new NotificationTipDialog(this, null);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadTimeShareCitys(TSRequestCitysEvent event) {
        presenter.loadTimeShareCities(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAdCodeEvent(ChangeAdCodeEvent event) {
        if (event.getFlagStatus() == FLAG_MENU_SHORT_TIME) {
            presenter.locateAndLoadTimeShareStations(
                    mapHelper.getLocationPosition(),
                    false
            );
        } else if (event.getFlagStatus() == FLAG_MENU_BATTERY_CHARGE) {
            presenter.locateAndLoadChargingStations(
                    mapHelper.getLocationPosition(),
                    false
            );
        }
    }

    @Override
    public void getTimeShareCitys(ArrayList<City> cities) {
        if (cities == null || cities.size() == 0) return;
        if (flag_status == FLAG_MENU_SHORT_TIME) {
            mapHelper.setCities(cities);
        }
    }

    @Override
    public void getChargingCitys(ArrayList<CityZoom> cities) {
        if (cities == null || cities.size() == 0) return;
        if (flag_status == FLAG_MENU_BATTERY_CHARGE) {
            mapHelper.setCityZooms(cities);
        }
    }

    @Override
    public void showLocationInView(int mode) {
        this.locationRequestMode = mode;
    }

    @Override
    public void showLoadingUI() {
        showLoading();
    }

    @Override
    public void dismissLoadingUI() {
        dismissLoading();
    }

    @Override
    public void showDebugToast(int errorCode, String errorMsg) {
        if (!"production".equals("production")) {
            Toast.makeText(this, "" + errorCode + "  errorMsg=" + errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(int errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg))
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNewMessage() {
        messageIcon.setImageResource(R.drawable.main_message_remind);
    }

    @Override
    public void hideNewMessage() {
        messageIcon.setImageResource(R.drawable.main_message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.remove(bigCustomerSubscribeFragment);
        tx.commitAllowingStateLoss();
        sideBarFragment = null;
        bigCustomerSubscribeFragment = null;
        scrollListener = null;

        super.onDestroy();
    }

    /**
     * Delayed messages can wait up to 4000 ms, so the activity is held only weakly; a message that
     * arrives after the activity was collected is dropped.
     */
    public static class MainHandler extends Handler {
        public static final int MSG_CLEAR_ANIMATION = 62;
        public static final int MSG_NOTIFY_CHANGED = 63;
        public static final int MSG_SETUP_APP = 64;

        WeakReference<MainActivity> activityRef;

        MainHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = activityRef.get();
            if (activity == null) return;
            // MSG_CLEAR_ANIMATION stops the refresh spin, MSG_SETUP_APP starts push setup, and
            // MSG_NOTIFY_CHANGED sends code 15 to the side bar. Other codes are ignored.
            switch (msg.what) {
                case MSG_CLEAR_ANIMATION:
                    activity.refreshIcon.clearAnimation();
                    break;
                case MSG_SETUP_APP:
                    ApplicationHelper.getInstance().initJpush();
                    break;
                case MSG_NOTIFY_CHANGED:
                    MainAppcation.getInstance().notifyDataSetChanged(SideBarFragment.class, 15);
                    break;
            }
        }
    }

}

/*
 * Shows one car-rental station card: its name, address, route distance and a swipeable pager of
 * car cards with indicator dots. Station data arrives as a NetworkCars parcel, from newInstance
 * arguments or saved state, and later as NetworkCarsWrapper events on the EventBus. Both paths go
 * through updateUI, which sorts the cars by battery, rebuilds the child pages and dots, and
 * selects the page of a requested car id. selectedIndex is kept in step with the pager by
 * onPageSelected and decides which car goes to booking. The book button runs a server user-status
 * check whose reply picks a dialog or a screen, and the navigation area opens a map-app chooser.
 */
package com.melveren.yongche.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.melveren.yongche.R;
import com.melveren.yongche.adapter.FragmentStatePagerAdapter;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.listener.ConfirmListener;
import com.melveren.yongche.listener.EventCallback;
import com.melveren.yongche.map.navigation.MapNavigator;
import com.melveren.yongche.message.CheckUserStatusEvent;
import com.melveren.yongche.message.NetworkCarsWrapper;
import com.melveren.yongche.message.RoutePlanEvent;
import com.melveren.yongche.model.ModelTypeCallback;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.model.response.CoordInfo;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.NetworkCars;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.authority.AuthorizeDriverActivity;
import com.melveren.yongche.ui.authority.NewIdentityAuthorizeActivity;
import com.melveren.yongche.ui.authority.SignInActivity;
import com.melveren.yongche.ui.common.NetworkDetailActivity;
import com.melveren.yongche.ui.usecar.SubscribeActivity;
import com.melveren.yongche.webview.MyWalletWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.LoadingDialog;
import com.melveren.yongche.widgets.MapNaivDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to its own pager to track the current car, and handles clicks for the station intro,
 * navigation and book views.
 */
public class NetworkCardFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String TAG = "NetworkCardFragment";

    /**
     * Used both in the arguments bundle and in the saved instance state for the station parcel.
     */
    private static final String NETWORK_CARS_KEY = "network_cars";

    /**
     * Read only from the arguments; onSaveInstanceState does not store it.
     */
    private static final String CAR_ID_KEY = "carId";


    //网点名称
    private TextView nameText;

    //网点地址
    private TextView addressText;

    //导航距离
    private TextView naviDistanceText;

    //预约/选车
    private TextView subscribeButton;

    private ViewPager viewPager;

    /**
     * Child car pages in the same order as the sorted car list, so pager position i shows car i.
     */
    private ArrayList<Fragment> fragments;

    private LinearLayout indicatorLayout;

    private NetworkCars networkCars;

    /**
     * Position in the sorted car list, and also the index of the one enabled indicator dot.
     */
    private int selectedIndex;

    /**
     * Car to preselect when the view is first built; null means the first car.
     */
    private String selectedCarId;

    /**
     * Created on first use by showLoading and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    public NetworkCardFragment() {
        selectedIndex = 0;
    }

    /**
     * Packs the station data and an optional car id into arguments so they survive fragment
     * recreation by the system.
     */
    public static NetworkCardFragment newInstance(NetworkCars networkCars, String carId) {

        Bundle args = new Bundle();
        args.putParcelable(NETWORK_CARS_KEY, networkCars);
        args.putString(CAR_ID_KEY, carId);

        NetworkCardFragment fragment = new NetworkCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments; after recreation only the station is restored, so
        // selectedCarId stays null and updateUI falls back to the first car. A saved bundle
        // without the key leaves networkCars null.
        if(savedInstanceState != null) {
            networkCars = savedInstanceState.getParcelable(NETWORK_CARS_KEY);
        } else if(getArguments() != null) {
            networkCars = getArguments().getParcelable(NETWORK_CARS_KEY);
            selectedCarId = getArguments().getString(CAR_ID_KEY);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network_card, container, false);
        nameText = (TextView) view.findViewById(R.id.tv_coord_name);
        addressText = (TextView) view.findViewById(R.id.tv_coord_address);

        LinearLayout networkLayout = (LinearLayout) view.findViewById(R.id.ll_network_intro);
        networkLayout.setOnClickListener(this);

        LinearLayout navigationLayout = (LinearLayout) view.findViewById(R.id.ll_naiv);
        navigationLayout.setOnClickListener(this);
        naviDistanceText = (TextView) view.findViewById(R.id.tv_naiv_text);
        subscribeButton = (TextView) view.findViewById(R.id.tv_subscribe);
        subscribeButton.setOnClickListener(this);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        fragments = new ArrayList<Fragment>();
        indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_indicator);

        // Runs the same path as an incoming event, using the fields read in onCreate; updateUI
        // dereferences networkCars, so it must be set by this point.
        updateUI(new NetworkCarsWrapper(networkCars, selectedCarId));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so route and station events posted while
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when no station is loaded, in which case a later onCreate reads null instead of
        // falling back to the arguments.
        if(networkCars != null) {
            outState.putParcelable(NETWORK_CARS_KEY, networkCars);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_naiv:
                //开始导航
                showNavigationDialog();
                break;
            case R.id.ll_network_intro:
                if(networkCars != null) {
                    //跳转网点详情
                    Intent intent = new Intent(getContext(), NetworkDetailActivity.class);
                    // The detail screen loads the station by the id taken from the station intro.
                    intent.putExtra(NetworkDetailActivity.INTENT_NETWORK_ID, networkCars.getNetworkIntro().getNetwork_id());
                    startActivity(intent);
                }else {
                    AppUtils.showToast("网点信息加载失败！");
                }
                break;
            case R.id.tv_subscribe:
                if(networkCars != null) {
                    // The status check needs a signed-in user, so a guest is sent to sign-in
                    // instead.
                    if(MainAppcation.getInstance().getCurrentUser() == null) {
                        startActivity(new Intent(getContext(), SignInActivity.class));
                    } else {
                        checkUserAndSubscribe();
                    }
                } else {
                    AppUtils.showToast("网点车辆信息找不到！");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shows a loading dialog, asks the server for the user's status, and in the callback maps the
     * returned status string to a dialog or screen. For each known status an empty server message
     * is replaced by a local string resource.
     */
    private void checkUserAndSubscribe() {
        showLoading();
        OrderModel.getInstance().checkUser(new ModelTypeCallback<String>() {
            @Override
            public void callBack(@NonNull DataResp<String> resp) {
                // Hidden before the isAdded check so the dialog does not stay up when the fragment
                // has been detached meanwhile.
                hideLoading();
                if (!isAdded()) {
                    return;
                }
                // No status at all means the request failed, so only the error message is shown.
                if(TextUtils.isEmpty(resp.getData())) {
                    AppUtils.showToast(resp.getErrMsg());
                } else {
                    String status = resp.getData();
                    String msg = resp.getErrMsg();
                    switch (status) {
                        case "unChecked":
                            if(TextUtils.isEmpty(msg)) {
                                msg = getResources().getString(R.string.remind_not_authority);
                            }
                            new CommonDialog(getContext(), msg, "取消", "去认证", null, new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(getContext(), NewIdentityAuthorizeActivity.class));
                                }
                            }).show();
                            break;
                        case "allow":
                            //去预约
                            Intent intent = new Intent(getContext(), SubscribeActivity.class);
                            // selectedIndex counts positions in the battery-sorted list built by
                            // updateUI and updated by onPageSelected, so it picks the car the user
                            // is viewing.
                            intent.putExtra("car_info", (Parcelable) networkCars.getCars().get(selectedIndex));
                            intent.putExtra("coord_info", networkCars.getNetworkIntro());
                            startActivity(intent);

                            break;
                        // Both order states share one informational dialog with a single button.
                        case "haveSubscribeOrder":
                        case "haveOrder":
                            if(TextUtils.isEmpty(msg)) {
                                msg = getResources().getString(R.string.remind_current_has_order);
                            }
                            new CommonDialog(getContext(), msg, "我知道了", null).show();
                            break;
                        case "nopass":
                            if(TextUtils.isEmpty(msg)) {
                                msg = getResources().getString(R.string.remind_authority_not_pass);
                            }
                            new CommonDialog(getContext(), msg, "取消", "去认证", null,new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Unlike the other statuses, confirming here starts no screen;
                                    // it posts an event for whichever subscriber handles
                                    // re-checking the user.
                                    EventBus.getDefault().post(new CheckUserStatusEvent());
                                }
                            }).show();
                            break;
                        case "checking":
                            if(TextUtils.isEmpty(msg)) {
                                msg = getResources().getString(R.string.remind_authority_checking);
                            }
                            new CommonDialog(getContext(), msg, "我知道了", null).show();
                            break;
                        case "depositShortage":
                            if(TextUtils.isEmpty(msg)) {
                                msg = getResources().getString(R.string.remind_short_baozhengjin_buzu);
                            }
                            new CommonDialog(getContext(), msg, "取消", "去交纳", null, new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    //去交纳保证金
                                    Intent intent = new Intent(getContext(), MyWalletWebviewActivity.class);
                                    intent.putExtra("url", "https://h5.carshare.example/app/wallet/#/depositShare?from=main_card");
                                    startActivity(intent);
                                }
                            }).show();

                            break;
                        case "driverLicenseExpire":
                            if(TextUtils.isEmpty(msg)) {
                                msg = getResources().getString(R.string.remind_driving_expire);
                            }
                            new CommonDialog(getContext(), msg, "取消", "去提交", null, new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(getContext(), AuthorizeDriverActivity.class));
                                }
                            }).show();

                            break;
                        // Unknown status: the server message is shown as is, which may be empty.
                        default:
                            AppUtils.showToast(msg);
                            break;
                    }
                }

            }
        });
    }

    /**
     * 显示导航弹框
     */
    private void showNavigationDialog() {
        // The chooser reports the chosen app as an integer; per the inline comments 2 is Baidu and
        // 1 is Gaode, and any other value does nothing.
        if(networkCars != null) {
            new MapNaivDialog(getContext(), new EventCallback<Integer>() {
                @Override
                public void onEvent(Integer integer) {
                    if (integer == 2) {
                        //百度地图
                        if(MapNavigator.getInstance().isBaiduMapInstalled()) {
                            // The user's position comes from the application object and is null
                            // until a location has been obtained.
                            LatLng latLng = MainAppcation.getInstance().getMyLatLng();
                            if(latLng == null) {
                                AppUtils.showToast("找不到您的定位信息，请稍后再试！");
                            } else {
                                // Origin is the user's position labelled as my location,
                                // destination is the station's coordinates and name.
                                MapNavigator.getInstance().navigateWithBaiduMap(getContext(), String.valueOf(latLng.latitude), String.valueOf(latLng.longitude), "我的位置",
                                        networkCars.getNetworkIntro().getLatitude(), networkCars.getNetworkIntro().getLongitude(),
                                        networkCars.getNetworkIntro().getNetwork_name(), 2);
                            }
                        } else {
                            // When the map app is missing, the app market is opened at its package
                            // instead of navigating.
                            MapNavigator.getInstance().openAppMarket(getContext(), "com.baidu.BaiduMap");
                        }
                    }else if (integer == 1) {
                        //高德地图
                        if(MapNavigator.getInstance().isGaodeMapInstalled()) {
                            LatLng latLng = MainAppcation.getInstance().getMyLatLng();
                            if(latLng == null) {
                                AppUtils.showToast("找不到您的定位信息，请稍后再试！");
                            } else {
                                MapNavigator.getInstance().navigateWithGaodeMap(getContext(), String.valueOf(latLng.latitude), String.valueOf(latLng.longitude), "我的位置",
                                        networkCars.getNetworkIntro().getLatitude(), networkCars.getNetworkIntro().getLongitude(),
                                        networkCars.getNetworkIntro().getNetwork_name(), 2);
                            }
                        } else {
                            MapNavigator.getInstance().openAppMarket(getContext(), "com.autonavi.minimap");
                        }
                    }
                }
            }).show();
        } else {
            AppUtils.showToast("网点信息为null");
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Must run before selectedIndex is overwritten, since it still holds the previous page
        // whose dot is switched off here.
        indicatorLayout.getChildAt(selectedIndex).setEnabled(false);
        indicatorLayout.getChildAt(position).setEnabled(true);
        selectedIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A fresh adapter on every call makes the pager drop the previous station's child pages before
     * showing the new list at index.
     */
    private void showCarPage(int index) {
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        adapter.notifyDataSetChanged();
    }

    /**
     * Formats a newly computed route distance in metres. Example: 1234 gives "1.2km", 850.7 gives
     * "850m" (cast truncates), and 0 or less shows the plain navigation label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void routePlanEvent(RoutePlanEvent event) {
        double min = event.getDistance();
        if(min >= 1000) {
            naviDistanceText.setText(String.format(Locale.CHINA, "%.1fkm", min / 1000.0));
        } else if(min > 0){
            naviDistanceText.setText(String.format(Locale.CHINA, "%dm", (int) min));
        } else {
            naviDistanceText.setText("导航");
        }
        // Clears the stored distance to the -1 sentinel so updateUI does not show this distance
        // again for a later station.
        MainAppcation.getInstance().setShortRouteDistance(-1);
    }

    /**
     * Called directly from onCreateView and as a main-thread EventBus subscriber; redraws the
     * whole card from the wrapper's station and preferred car id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(NetworkCarsWrapper carsWrapper) {
        //网点导航距离
        double min = MainAppcation.getInstance().getShortRouteDistance();
        // -1 means no route distance is pending; a pending value is shown once with the same
        // formatting as routePlanEvent and then reset.
        if(min != -1) {
            if(min >= 1000) {
                naviDistanceText.setText(String.format(Locale.CHINA, "%.1fkm", min / 1000.0));
            } else if(min > 0){
                naviDistanceText.setText(String.format(Locale.CHINA, "%dm", (int) min));
            } else {
                naviDistanceText.setText("导航");
            }
            MainAppcation.getInstance().setShortRouteDistance(-1);
        } else {
            naviDistanceText.setText("导航");
        }

        // Replaces the current station; the wrapper must carry a station with a non-null intro, as
        // the next line dereferences it.
        networkCars = carsWrapper.getNetworkCars();
        CoordInfo coordInfo = networkCars.getNetworkIntro();

        String name = coordInfo.getNetwork_name();
        if(!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        } else {
            nameText.setText("");
        }

        String address = coordInfo.getAddress();
        if(!TextUtils.isEmpty(address)) {
            addressText.setText(address);
        } else {
            addressText.setText("");
        }

        List<CarInfo> list = networkCars.getCars();
        if(list != null && list.size() != 0) {
            viewPager.setVisibility(View.VISIBLE);
            indicatorLayout.setVisibility(View.VISIBLE);
            subscribeButton.setText("选择车辆");
            subscribeButton.setClickable(true);
            subscribeButton.setBackgroundResource(R.drawable.common_rectangle_selecter);
            // Sorted before pages and dots are built, so pager positions, dots and selectedIndex
            // all refer to battery order.
            Collections.sort(list, new BatteryComparator());

            int size = list.size();
            // Cleared first so repeated events rebuild the pages and dots instead of appending to
            // the last station's.
            fragments.clear();
            indicatorLayout.removeAllViews();
            for (int i = 0; i < size; i++) {
                // Each page gets its 1-based position and the total, e.g. the second of five cars
                // gets 2 and 5.
                CarCardFragment fragment = CarCardFragment.newInstance(i+1, size, list.get(i));
                fragments.add(fragment);

                //指示点
                View view = new View(getContext());
                view.setBackgroundResource(R.drawable.indicator_background);
                view.setEnabled(false);
                int indicatorSize = AppUtils.dpToPx(6.0F);
                int indicatorMargin = AppUtils.dpToPx(7.5F);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
                // Only dots after the first get a left margin, so the 7.5dp gaps sit between the
                // 6dp dots and not before the first.
                if (i != 0)
                    params.leftMargin = indicatorMargin;

                indicatorLayout.addView(view, params);
            }

            int index = 0;

            String carId = carsWrapper.getCarId();
            if(!TextUtils.isEmpty(carId)) {
                // The loop does not stop at a match, so with duplicate ids the last one wins; an
                // empty or unmatched id keeps index 0.
                for (int i = 0; i < size; i++) {
                    if(carId.equals(list.get(i).getCarId())) {
                        index = i;
                    }
                }
            }

            // Set before showCarPage so that if the pager reports the page as selected,
            // onPageSelected switches the same dot off and on again and it stays lit.
            selectedIndex = index;
            indicatorLayout.getChildAt(selectedIndex).setEnabled(true);
            showCarPage(index);

        } else {
            // No cars: pager and dots are hidden and the book button is made unclickable with the
            // disabled background.
            viewPager.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
            subscribeButton.setText("此网点暂无车辆");
            subscribeButton.setClickable(false);
            subscribeButton.setBackgroundResource(R.color.color_disclickable);
        }

    }

    /**
     * Creates the dialog on first use and dismisses it if already showing before showing it again.
     */
    private void showLoading() {
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if(loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    /**
     * Does nothing if showLoading was never called.
     */
    private void hideLoading(){
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Raw Comparator that casts both arguments, so the list it sorts must hold only CarInfo
     * objects.
     */
    private static class BatteryComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByBattery((CarInfo) lhs, (CarInfo) rhs);
        }

        public int compareByBattery(CarInfo lhs, CarInfo rhs) {
            // Returns 1 when lhs has less charge, so cars sort from most to least charged; e.g. 80
            // against 35 gives -1 and the 80 car comes first. Equal charges give 0, and
            // Collections.sort is stable, so such cars keep their order.
            return lhs.getDianLiang() < rhs.getDianLiang() ? 1 : lhs.getDianLiang() > rhs.getDianLiang() ? -1 : 0;
        }
    }
}

/*
 * Shows the details of one charging station in a fragment: image count, names, opening time, free
 * and total piles, prices by time band, parking, address and introduction. The station comes in as
 * a Parcelable argument from newInstance. When the fragment is re-created, the copy in saved state
 * is used instead, and onSaveInstanceState writes it back under the same key. onCreateView passes
 * through the fragment analytics aspect to inflateView, which binds the views and renders the
 * stored station through updateUI. While started, the fragment is registered on the default
 * EventBus, so a posted PileStationInfo replaces the stored station and re-renders the views on
 * the main thread. Three click handlers open the equipment list, a map navigation chooser or the
 * image viewer, and each reports the click to the analytics aspect in a finally block.
 */
package com.melveren.yongche.ui.charging;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.melveren.yongche.R;
import com.melveren.yongche.ShowImageActivity;
import com.melveren.yongche.analytics.StationTracker;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.callback.ResultCallback2;
import com.melveren.yongche.map.navigation.MapNavigator;
import com.melveren.yongche.model.response.PileStationInfo;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.widgets.MapNaivDialog;
import com.melveren.yongche.widgets.RoundImageView;

import java.util.ArrayList;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChargeStationFragment extends Fragment {
    /**
     * Built once in the static initializer; each method that reports to an aspect has its own join
     * point part here.
     */
    private static JoinPoint.StaticPart createViewJoinPoint = null;
    private static JoinPoint.StaticPart intoJoinPoint = null;
    private static JoinPoint.StaticPart navJoinPoint = null;
    private static JoinPoint.StaticPart pictureJoinPoint = null;
    /**
     * One key serves both the fragment arguments and the saved instance state.
     */
    private static final String PILE_INFO_KEY = "pileinfo";
    public static final String TAG = "ChargeStationFragment";
    @BindView(R.id.ivImage)
    RoundImageView ivImage;
    @BindView(R.id.tvImageNumber)
    TextView tvImageNumber;
    @BindView(R.id.tvStationName)
    TextView tvStationName;
    @BindView(R.id.tvOperatorName)
    TextView tvOperatorName;
    @BindView(R.id.tvStationTypeName)
    TextView tvStationTypeName;
    @BindView(R.id.tvOpenTime)
    TextView tvOpenTime;
    @BindView(R.id.tvSlow)
    TextView tvSlow;
    @BindView(R.id.tvFast)
    TextView tvFast;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvParkingPrice)
    TextView tvParkingPrice;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvStationIntro)
    TextView tvStationIntro;
    @BindView(R.id.tvB4)
    TextView tvIntroB;
    /**
     * Read by updateUI, by every click handler and by onSaveInstanceState. It stays null when
     * neither the arguments nor the saved state hold a station.
     */
    private PileStationInfo pileInfo;

    static {
        initJoinPoints();
    }

    // Builds the AspectJ join points used by the analytics aspects.
    private static void initJoinPoints() {
        Factory factory = new Factory("ChargeStationFragment.java", ChargeStationFragment.class);
        createViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.melveren.yongche.ui.charging.ChargeStationFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 112);
        intoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("0", "into", "com.melveren.yongche.ui.charging.ChargeStationFragment", "", "", "", "void"), 218);
        navJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("0", "nav", "com.melveren.yongche.ui.charging.ChargeStationFragment", "", "", "", "void"), 229);
        pictureJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("0", "showStationPictures", "com.melveren.yongche.ui.charging.ChargeStationFragment", "", "", "", "void"), 278);
    }

    /**
     * A null pileInfo is allowed; the fragment then renders its empty state.
     */
    public static ChargeStationFragment newInstance(PileStationInfo pileInfo) {
        ChargeStationFragment fragment = new ChargeStationFragment();
        Bundle args = new Bundle();
        args.putParcelable(PILE_INFO_KEY, pileInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments. A station delivered later through EventBus replaces
        // pileInfo and is saved, so it survives re-creation instead of the original argument.
        if (savedInstanceState != null) {
            this.pileInfo = (PileStationInfo) savedInstanceState.getParcelable(PILE_INFO_KEY);
            return;
        }
        // Reached only on first creation, so the arguments are not read again after a restore.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.pileInfo = (PileStationInfo) bundle.getParcelable(PILE_INFO_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written when the station is null. A later restore then yields null, and
        // onCreate does not fall back to the arguments.
        if (this.pileInfo != null) {
            outState.putParcelable(PILE_INFO_KEY, this.pileInfo);
        }
    }

    // Runs inflateView through the fragment analytics aspect.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The join point carries the three callback arguments for the aspect.
            JoinPoint joinPoint = Factory.makeJP(createViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
            // The aspect gets a closure that calls inflateView when it runs; the result is cast
            // back to the View the fragment returns.
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new OnCreateViewClosure(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Takes the fragment as a parameter so the aspect's closure can call it. Views must be bound
     * before updateUI, because updateUI writes to each bound view.
     */
    static final View inflateView(ChargeStationFragment chargeStationFragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        View fragmentView = inflater.inflate(R.layout.fragment_cahrging_station, container, false);
        ButterKnife.bind(chargeStationFragment, fragmentView);
        // Renders whatever station is stored at this point, so a null pileInfo gives the empty
        // state.
        chargeStationFragment.updateUI(chargeStationFragment.pileInfo);
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events arrive only while the
        // fragment is started, and by then its views are bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called directly from inflateView, and by EventBus on the main thread for each
     * PileStationInfo posted while the fragment is registered. The info passed in always replaces
     * the stored station, even when it is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(PileStationInfo info) {
        ArrayList<PileStationInfo.Prices> prices;
        this.pileInfo = info;
        if (this.pileInfo != null) {
            // Loads the placeholder drawable rather than a station image; the station images are
            // reached through showStationPictures.
            Glide.with(this).load(Integer.valueOf(R.drawable.charge_station_image_placeholder)).into(this.ivImage);
            ArrayList<String> images = this.pileInfo.getImageArray();
            // The count text is the number of image URLs, for example three URLs give "3"; a null
            // or empty list gives blank text.
            if (images == null || images.size() <= 0) {
                this.tvImageNumber.setText("");
            } else {
                this.tvImageNumber.setText(String.valueOf(images.size()));
            }
            this.tvStationName.setText(StringUtil.toDisplayText(this.pileInfo.getStationName()));
            String operatorName = this.pileInfo.getOperatorName();
            if (TextUtils.isEmpty(operatorName)) {
                // INVISIBLE rather than GONE, so an empty field keeps its space and the layout does not
                // shift.
                this.tvOperatorName.setVisibility(View.INVISIBLE);
                this.tvOperatorName.setText("");
            } else {
                this.tvOperatorName.setVisibility(View.VISIBLE);
                this.tvOperatorName.setText(operatorName);
            }
            String stationTypeName = this.pileInfo.getStationTypeName();
            if (TextUtils.isEmpty(stationTypeName)) {
                this.tvStationTypeName.setVisibility(View.INVISIBLE);
                this.tvStationTypeName.setText("");
            } else {
                this.tvStationTypeName.setVisibility(View.VISIBLE);
                this.tvStationTypeName.setText(stationTypeName);
            }
            String openTime = this.pileInfo.getOpenTime();
            if (TextUtils.isEmpty(openTime)) {
                this.tvOpenTime.setVisibility(View.INVISIBLE);
                this.tvOpenTime.setText("");
            } else {
                this.tvOpenTime.setVisibility(View.VISIBLE);
                this.tvOpenTime.setText(openTime);
            }
            // Free and total counts share one pattern; for example availableSlow 2 and slowPileNum
            // 6 give "空闲2 / 共6", and the fast line repeats this with the fast counts.
            TextView textView = this.tvSlow;
            Locale locale = Locale.CHINA;
            String str = "空闲%d / 共%d";
            Object[] objArr = new Object[2];
            objArr[0] = Integer.valueOf(this.pileInfo.getAvailableSlow());
            objArr[1] = Integer.valueOf(this.pileInfo.getSlowPileNum());
            textView.setText(String.format(locale, str, objArr));
            textView = this.tvFast;
            locale = Locale.CHINA;
            str = "空闲%d / 共%d";
            objArr = new Object[2];
            objArr[0] = Integer.valueOf(this.pileInfo.getAvailableFast());
            objArr[1] = Integer.valueOf(this.pileInfo.getFastPileNum());
            textView.setText(String.format(locale, str, objArr));
            prices = this.pileInfo.getPrices();
            // Each price band becomes one line, with newlines only between lines. For example a
            // band from "00:00" to "08:00" with elec 0.5 and service 0.8 gives "00:00-08:00
            // 电费0.50元/度 服务费 0.80元/度".
            if (prices == null || prices.size() <= 0) {
                this.tvPrice.setText("");
            } else {
                StringBuilder priceStringBuilder = new StringBuilder();
                for (int j = 0; j < prices.size(); j++) {
                    if (j > 0) {
                        priceStringBuilder.append("\n");
                    }
                    priceStringBuilder.append(String.format(Locale.CHINA, "%s-%s 电费%.2f元/度 服务费 %.2f元/度", new Object[]{prices.get(j).getStartTime(), prices.get(j).getEndTime(), Float.valueOf(prices.get(j).getElecPrice()), Float.valueOf(prices.get(j).getServicePrice())}));
                }
                this.tvPrice.setText(priceStringBuilder.toString());
            }
            this.tvParkingPrice.setText(StringUtil.toDisplayText(this.pileInfo.getParkingPriceDes()));
            this.tvAddress.setText(StringUtil.toDisplayText(this.pileInfo.getAddress()));
            // The introduction and its companion view tvIntroB are shown or hidden together. GONE
            // is used here, unlike the INVISIBLE fields above, so a missing introduction takes no
            // space.
            if (TextUtils.isEmpty(this.pileInfo.getStationIntro())) {
                this.tvStationIntro.setVisibility(View.GONE);
                this.tvIntroB.setVisibility(View.GONE);
                return;
            }
            this.tvIntroB.setVisibility(View.VISIBLE);
            this.tvStationIntro.setVisibility(View.VISIBLE);
            this.tvStationIntro.setText(this.pileInfo.getStationIntro());
            return;
        }
        // A null station loads an empty model so Glide shows its placeholder drawable, sets the
        // image count to "1", and blanks or hides every other field.
        Glide.with(this).load("").placeholder(R.drawable.img_promotino_hor).into(this.ivImage);
        this.tvImageNumber.setText("1");
        this.tvStationName.setText("");
        this.tvOperatorName.setVisibility(View.INVISIBLE);
        this.tvOperatorName.setText("");
        this.tvStationTypeName.setVisibility(View.INVISIBLE);
        this.tvStationTypeName.setText("");
        this.tvOpenTime.setVisibility(View.INVISIBLE);
        this.tvOpenTime.setText("");
        this.tvSlow.setText("");
        this.tvFast.setText("");
        this.tvPrice.setText("");
        this.tvParkingPrice.setText("");
        this.tvAddress.setText("");
        this.tvStationIntro.setVisibility(View.GONE);
        this.tvIntroB.setVisibility(View.GONE);
    }

    @OnClick({2131231459})
    void into() {
        try {
            JoinPoint joinPoint = Factory.makeJP(intoJoinPoint, this, this);
            try {
                // The station id goes to EquipmentListActivity under "station_id"; with no
                // station, only a toast is shown.
                if (this.pileInfo != null) {
                    Intent intent = new Intent(getContext(), EquipmentListActivity.class);
                    intent.putExtra("station_id", this.pileInfo.getId());
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "网点信息为空！", Toast.LENGTH_SHORT).show();
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @OnClick({2131231107})
    void nav() {
        try {
            JoinPoint joinPoint = Factory.makeJP(navJoinPoint, this, this);
            try {
                // The dialog reports the app type the user picked. Types 2 and 1 each lead to one
                // navigation app, and any other value does nothing.
                new MapNaivDialog(getContext(), new ResultCallback2<Integer>() {
                    @Override
                    public void onResult(Integer appType) {
                        LatLng latLng;
                        // If the app is installed and the user's own location is known, navigation
                        // runs from "我的位置" to the station's coordinates and name. An unknown
                        // location shows a toast instead. If the app is missing, installApp is
                        // called with its package name.
                        if (appType.intValue() == 2) {
                            if (MapNavigator.getInstance().isBaiduMapInstalled()) {
                                latLng = MainAppcation.getInstance().getMyLatLng();
                                if (latLng == null) {
                                    AppUtils.showToast("找不到您的定位信息，请稍后再试！");
                                    return;
                                } else {
                                    MapNavigator.getInstance().navigateWithBaidu(ChargeStationFragment.this.getContext(), String.valueOf(latLng.latitude), String.valueOf(latLng.longitude), "我的位置", ChargeStationFragment.this.pileInfo.getLat(), ChargeStationFragment.this.pileInfo.getLng(), ChargeStationFragment.this.pileInfo.getStationName(), 2);
                                    return;
                                }
                            }
                            MapNavigator.getInstance().installApp(ChargeStationFragment.this.getContext(), "com.baidu.BaiduMap");
                        } else if (appType.intValue() == 1) {
                            if (MapNavigator.getInstance().isAmapInstalled()) {
                                latLng = MainAppcation.getInstance().getMyLatLng();
                                if (latLng == null) {
                                    AppUtils.showToast("找不到您的定位信息，请稍后再试！");
                                    return;
                                } else {
                                    MapNavigator.getInstance().navigateWithAmap(ChargeStationFragment.this.getContext(), String.valueOf(latLng.latitude), String.valueOf(latLng.longitude), "我的位置", ChargeStationFragment.this.pileInfo.getLat(), ChargeStationFragment.this.pileInfo.getLng(), ChargeStationFragment.this.pileInfo.getStationName(), 2);
                                    return;
                                }
                            }
                            MapNavigator.getInstance().installApp(ChargeStationFragment.this.getContext(), "com.autonavi.minimap");
                        }
                    }
                }).show();
                // Runs as soon as show() returns, without waiting for the dialog callback.
                if (this.pileInfo != null) {
                    int cityId = 0;
                    try {
                        // A city id that does not parse, null included, leaves cityId at 0; for
                        // example "abc" gives 0.
                        cityId = Integer.parseInt(this.pileInfo.getCityId());
                    } catch (Exception e) {
                    }
                    StationTracker.trackNaviToChargingStation(getContext(), null, this.pileInfo.getOperatorName(), null, this.pileInfo.getStationSn(), this.pileInfo.getStationName(), cityId);
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Two view ids are bound to this handler.
     */
    @OnClick({2131231097, 2131231719})
    void showStationPictures() {
        try {
            JoinPoint joinPoint = Factory.makeJP(pictureJoinPoint, this, this);
            try {
                if (this.pileInfo != null) {
                    ArrayList<String> pictureArray = this.pileInfo.getImageArray();
                    // The viewer opens only when there is at least one image URL; the list goes
                    // under the "mData" extra.
                    if (pictureArray != null && pictureArray.size() != 0) {
                        int i;
                        Intent intent = new Intent(getContext(), ShowImageActivity.class);
                        intent.putStringArrayListExtra("mData", pictureArray);
                        startActivity(intent);
                        // Tracking runs after the viewer starts and uses the same rule as nav(): 0
                        // for a city id that does not parse.
                        try {
                            i = Integer.parseInt(this.pileInfo.getCityId());
                        } catch (Exception e) {
                            i = 0;
                        }
                        StationTracker.trackViewStationImage(getContext(), null, this.pileInfo.getOperatorName(), null, this.pileInfo.getStationSn(), this.pileInfo.getStationName(), i);
                    }
                }
            } finally {
                // The click report runs whether or not a station or any images were present.
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Shows one station's cars as a swipeable pager of car cards and lets a signed-in user pick a
 * return station and request a booking preview. Station data arrives as a parcelable argument or
 * from saved state, and is replaced whenever a NetworkCarsWrapper is posted on EventBus while the
 * fragment is started. updateUI then sorts the cars by descending soc, rebuilds the pages and
 * indicator dots, and resets the return choice. The chosen return station id is kept as a tag on
 * returnStation, with -1 meaning none, and currentCarIndex picks the car for the return search and
 * the preview request.
 */
package com.melveren.yongche.ui.timeshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.R;
import com.melveren.yongche.adapter.FragmentStatePagerAdapter;
import com.melveren.yongche.analytics.TimeShareTracker;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.message.CheckUserStatusEvent;
import com.melveren.yongche.message.NetworkCarsWrapper;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.request.TimeShareSubscribePreviewRequest;
import com.melveren.yongche.model.response.AppConfig;
import com.melveren.yongche.model.response.Car;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.StationCars;
import com.melveren.yongche.model.response.TimeShareSubscribePreview;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.ui.authority.AuthorizeDriverActivity;
import com.melveren.yongche.ui.authority.NewIdentityAuthorizeActivity;
import com.melveren.yongche.ui.authority.SignInActivity;
import com.melveren.yongche.ui.common.NetworkDetailActivity;
import com.melveren.yongche.ui.timeshare.poi.TSPoiSearchActivity;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.LoadingDialog;
import com.melveren.yongche.widgets.TimeShareSubscribeDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Listens to its own pager to keep the indicator dots, price tip and subscribe button in step with
 * the visible car, and to its checkbox to copy the take station into the return station.
 */
public class StationCardFragment extends Fragment implements ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener {

    public final static String TAG = "StationCardFragment";

    /**
     * Request code for the return-station search; onActivityResult only acts on results that carry
     * this code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_RETURN_STATION = 121;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.carParkingPriceTipView)
    LinearLayout carParkingPriceTipView;

    @BindView(R.id.tvCarParkingPriceTip)
    TextView tvCarParkingPriceTip;

    @BindView(R.id.ll_indicator)
    LinearLayout mIndicator;

    @BindView(R.id.takeStation)
    LinearLayout takeStation;

    @BindView(R.id.tvTakeStation)
    TextView tvTakeStation;

    @BindView(R.id.returnStation)
    LinearLayout returnStation;

    @BindView(R.id.tvReturnStation)
    TextView tvReturnStation;

    @BindView(R.id.sameWithTake)
    LinearLayout sameWithTake;

    @BindView(R.id.tvSameWithTake)
    TextView tvSameWithTake;

    @BindView(R.id.tvSubscribe)
    TextView tvSubscribe;

    @BindView(R.id.flGuideStation)
    LinearLayout flGuideStation;

    @BindView(R.id.tvGuideStationName)
    TextView tvGuideStationName;

    @BindView(R.id.checkbox)
    CheckBox checkbox;

    @BindView(R.id.ivStationCasual)
    ImageView ivStationCasual;
    @BindView(R.id.ivReturnStationCasual)
    ImageView ivReturnStationCasual;

    @BindView(R.id.ivGuideClose)
    ImageView ivGuideClose;

    /**
     * Key used for both the creation arguments and the saved instance state, so onCreate can read
     * either source the same way.
     */
    private final static String STATION_CARS_KEY = "station_cars";

    /**
     * Page fragments for the pager, one per car in sorted order; updateUI clears and refills the
     * list before a new adapter is attached.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Current station and its cars; after updateUI sorts the list in place, index i here matches
     * pager page i and indicator dot i.
     */
    private StationCars stationCars;

    /**
     * Index of the visible page and of its car in stationCars.getCars(); updateUI resets it to 0
     * and onPageSelected updates it.
     */
    private int currentCarIndex = 0;

    /**
     * Created lazily and reused for every preview request, so at most one loading dialog belongs
     * to this fragment.
     */
    private LoadingDialog loadingDialog;

    /**
     * Packs the station into the arguments bundle so the fragment can be recreated by the
     * framework without a custom constructor.
     */
    public static StationCardFragment newInstance(StationCars wrapper) {

        StationCardFragment fragment = new StationCardFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATION_CARS_KEY, wrapper);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, because onSaveInstanceState stores the latest
        // station, which may have been replaced by an event after creation.
        if (savedInstanceState != null) {
            stationCars = savedInstanceState.getParcelable(STATION_CARS_KEY);
        } else if (getArguments() != null) {
            stationCars = getArguments().getParcelable(STATION_CARS_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network_card, container, false);
        ButterKnife.bind(this, view);
        fragments = new ArrayList<>();
        // The fragment list must exist before updateUI runs, since updateUI clears it and adds one
        // CarCardFragment per car.
        viewpager.addOnPageChangeListener(this);

        checkbox.setOnCheckedChangeListener(this);
        // Wraps the stored station in the same event type the bus delivers, so the first render
        // and later updates share the single updateUI path.
        NetworkCarsWrapper networkCarsWrapper = new NetworkCarsWrapper(stationCars);
        updateUI(networkCarsWrapper);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means station updates posted while
        // the fragment is stopped are not delivered to updateUI.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (stationCars != null) {
            outState.putParcelable(STATION_CARS_KEY, stationCars);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.flGuideStation)
    void guideStation() {
        // Recommended-station banner: a guest is sent to sign in; otherwise the banner tag must
        // hold the NetworkInfo that updateUI stored from the first recommendation.
        if (MainAppcation.getInstance().getCurrentUser() == null) {
            startActivity(new Intent(getContext(), SignInActivity.class));
        } else if (flGuideStation.getTag() != null && flGuideStation.getTag() instanceof NetworkInfo) {
            if (stationCars.getCars() == null || stationCars.getCars().size() == 0) {
                Toast.makeText(getContext(), "没有可用车辆！", Toast.LENGTH_SHORT).show();
                return;
            }
            NetworkInfo info = (NetworkInfo) flGuideStation.getTag();
            returnStation.setTag(R.id.tagTimeShareReturnStationId, info.getId());
            tvReturnStation.setText(StringUtil.formatText(info.getName()));
            tvReturnStation.setTextColor(getResources().getColor(R.color.text_3d));

            // Hiding the banner and clearing its tag makes the recommendation usable only once
            // until updateUI shows it again.
            flGuideStation.setVisibility(View.GONE);
            flGuideStation.setTag(null);

            // The casual badge next to the return station follows the type code of the station
            // just chosen.
            if ("casual".equals(info.getTypeCode())) {
                ivReturnStationCasual.setVisibility(View.VISIBLE);
            } else {
                ivReturnStationCasual.setVisibility(View.GONE);
            }

            // Checking the box fires onCheckedChanged, which rewrites the return fields from
            // stationCars; this only happens when the recommended station is the take station
            // itself, so the id stays the same.
            if (info.getId() == stationCars.getId()) {
                checkbox.setChecked(true);
            }

            // Location is sent as a JSON array of latitude then longitude strings, or as an empty
            // array when the app has no current position.
            JSONArray loc = new JSONArray();
            LatLng latLng = MainAppcation.getInstance().getMyLatLng();
            if (latLng != null) {
                loc.put(String.valueOf(latLng.latitude));
                loc.put(String.valueOf(latLng.longitude));
            }

            // The second-to-last argument is one of two station-type labels chosen by whether the
            // take station's type code is casual; the last one records how the return station was
            // chosen.
            TimeShareTracker.trackTimeShareReturnStationSelected(getContext(), loc, "预约界面", 0,
                    stationCars.getSn(), stationCars.getName(), null, null,
                    null, null, null,
                    "casual".equals(stationCars.getTypeCode()) ? "百步亭" : "合作网点", "猜你喜欢");
        } else {
            Toast.makeText(getContext(), "网点数据为空！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closing the banner also clears its tag, so a later tap on the banner area only shows the
     * empty-data toast.
     */
    @OnClick(R.id.ivGuideClose)
    void guideClose() {
        flGuideStation.setVisibility(View.GONE);
        flGuideStation.setTag(null);
    }

    /**
     * Opens the parking-price rules page in the app's web view and records that it was opened.
     */
    @OnClick(2131231085)
    void clickCarParkingDetail(){
        Intent intent = new Intent(getContext(), CommentWebviewActivity.class);
        intent.putExtra("url", "https://h5.carshare.example/app/static/casual-parking-rule/");
        startActivity(intent);
        TimeShareTracker.trackTimeShareOpenParkingPriceRulePage(getContext());
    }

    /**
     * Both casual badges, for the take and the return station, open the same rules page, which is
     * why the two cases share one body.
     */
    @OnClick({R.id.ivStationCasual, R.id.ivReturnStationCasual})
    void ivStationCasual(View view) {
        switch (view.getId()){
            case R.id.ivStationCasual:
            case R.id.ivReturnStationCasual:
                Intent intent = new Intent(getContext(), CommentWebviewActivity.class);
                intent.putExtra("url", "https://h5.carshare.example/app/static/casual-rule/");
                startActivity(intent);
                TimeShareTracker.trackTimeShareOpenCasualStationRulePage(getContext());
                break;
        }
    }

    /**
     * A second clickable view bound by raw id that reuses the take-station detail action.
     */
    @OnClick(2131231126)
    void stationDetail() {
        takeStationDetail();
    }

    /**
     * Opens the detail screen for the take station by its id; with no station loaded the click
     * does nothing.
     */
    @OnClick({R.id.takeStation, R.id.tvTakeStation})
    void takeStationDetail() {

        if (stationCars != null) {
            Intent intent = new Intent(getContext(), NetworkDetailActivity.class);
            intent.putExtra(NetworkDetailActivity.INTENT_NETWORK_ID, stationCars.getId());
            startActivity(intent);
        }
    }

    @OnClick(R.id.sameWithTake)
    void selectSameStation() {
        // Return to the take station: requires a signed-in user, a loaded station and at least one
        // car, the same checks as the other return-station paths.
        if (MainAppcation.getInstance().getCurrentUser() == null) {
            startActivity(new Intent(getContext(), SignInActivity.class));
        } else if (stationCars == null) {
            Toast.makeText(getContext(), "网店数据为空！", Toast.LENGTH_SHORT).show();
        } else {

            if (stationCars.getCars() == null || stationCars.getCars().size() == 0) {
                Toast.makeText(getContext(), "没有可用车辆！", Toast.LENGTH_SHORT).show();
                return;
            }

            // The tag is written before setChecked, and when the box was unchecked the listener
            // then writes the same id again and also sets the casual badge; if the box was already
            // checked no listener runs.
            returnStation.setTag(R.id.tagTimeShareReturnStationId, stationCars.getId());
            tvReturnStation.setText(StringUtil.formatText(stationCars.getName()));
            tvReturnStation.setTextColor(getResources().getColor(R.color.text_3d));
            checkbox.setChecked(true);

            JSONArray loc = new JSONArray();
            LatLng latLng = MainAppcation.getInstance().getMyLatLng();
            if (latLng != null) {
                loc.put(String.valueOf(latLng.latitude));
                loc.put(String.valueOf(latLng.longitude));
            }

            TimeShareTracker.trackTimeShareReturnStationSelected(getContext(), loc, "预约界面", 0,
                    stationCars.getSn(), stationCars.getName(), null, null,
                    null, null, null,
                    "casual".equals(stationCars.getTypeCode()) ? "百步亭" : "合作网点", "同取车网点");
        }
    }

    /**
     * Starts the return-station search; the chosen station comes back through onActivityResult.
     */
    @OnClick({R.id.returnStation, R.id.tvReturnStation})
    void selectReturnStation() {
        if (MainAppcation.getInstance().getCurrentUser() == null) {
            startActivity(new Intent(getContext(), SignInActivity.class));
        } else if (stationCars == null) {
            Toast.makeText(getContext(), "网店数据为空！", Toast.LENGTH_SHORT).show();
        } else {

            if (stationCars.getCars() == null || stationCars.getCars().size() == 0) {
                Toast.makeText(getContext(), "没有可用车辆！", Toast.LENGTH_SHORT).show();
                return;
            }

            // The search screen gets only the take station's location and id, wrapped in a new
            // NetworkInfo, plus the serial of the car on the visible page.
            Intent intent = new Intent(getContext(), TSPoiSearchActivity.class);
            NetworkInfo info = new NetworkInfo();
            info.setLocation(stationCars.getLocation());
            info.setId(stationCars.getId());

            // The cast picks the Parcelable overload of putExtra, so the station is passed as a
            // parcel.
            intent.putExtra("take_station", (Parcelable) info);

            // Always true here after the earlier empty-cars return; it guards the
            // get(currentCarIndex) that follows.
            if (stationCars != null && stationCars.getCars() != null && stationCars.getCars().size() > 0) {
                intent.putExtra("carSn", stationCars.getCars().get(currentCarIndex).getCarSn());
            }
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult under REQUEST_CODE_RETURN_STATION.
            startActivityForResult(intent, REQUEST_CODE_RETURN_STATION);
        }
    }

    /**
     * Booking preview: needs at least one car and a chosen return station, then requests a preview
     * for the visible car and shows either the preview dialog or a dialog chosen by error code.
     */
    @OnClick(R.id.tvSubscribe)
    void subscribe() {
        if (stationCars.getCars() == null || stationCars.getCars().size() == 0) {
            Toast.makeText(getContext(), "没有可用车辆！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The tag holds an Integer that updateUI always sets before any click, so the cast unboxes
        // either -1 or a station id.
        int returnId = (int) returnStation.getTag(R.id.tagTimeShareReturnStationId);

        // -1 is the no-return-station value written by updateUI and by unchecking the box; the
        // request is not sent until a station is chosen.
        if (returnId == -1) {
            final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.title("还车网点为必选")
                    .message("选择后可预估费用；最终还车时可还至任一分时网点")
                    .bottomText("我知道了", null).build().show();
            return;
        }

        // The request names the visible car, the take station and the chosen return station, so
        // the preview matches what the user sees.
        TimeShareSubscribePreviewRequest request = new TimeShareSubscribePreviewRequest();
        final Car car = stationCars.getCars().get(currentCarIndex);
        request.setCarSn(car.getCarSn());
        request.setTakeStationId(stationCars.getId());
        request.setReturnStationId(returnId);

        // The loading dialog is closed on both callback paths, in error and in onPreviewLoaded.
        showLoading();

        // success casts the payload to TimeShareSubscribePreview; a null payload shows a toast
        // instead of the dialog.
        TimeShareModel.getInstance().subscribePreview(request, new ModelCallBack() {
            @Override
            public void success(Object obj) {
                onPreviewLoaded((TimeShareSubscribePreview) obj);
            }

            @Override
            public void error(int errorCode, String message) {
                hideLoading();
                showSubscribeError(errorCode, message);
            }

            // The dialog also gets the car's genre id and the station's operation city id,
            // captured through the final car local and the stationCars field.
            public void onPreviewLoaded(TimeShareSubscribePreview preview) {
                hideLoading();
                if (preview != null) {
                    TimeShareSubscribeDialog dialog = new TimeShareSubscribeDialog(getActivity(), preview, car.getCarGenreId(), stationCars.getOperationCityId());
                    dialog.show();
                } else {
                    Toast.makeText(getContext(), "数据为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Car-selected tracking runs once the request has been handed to the model, whatever the
        // callback later reports.
        TimeShareTracker.trackTimeShareCarSelected(getContext(), stationCars.getSn(), stationCars.getName(),
                null, null, null, null, null,
                car.getCarSn(), car.getCarNumber(), String.valueOf(car.getCarGenreId()), car.getCarGenreName(), "分时");
    }

    /**
     * Turns a failed preview into a user action by code: most codes open a dialog whose right or
     * bottom button leads to sign-up steps, a deposit page, station selection or a retry, and
     * 100105 and unknown codes show the server message as a toast.
     */
    private void showSubscribeError(int errorCode, String message) {
        if (errorCode == 100101) {
            String messageId = getResources().getString(R.string.remind_not_authority);

            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.message(messageId).leftText("取消", null)
                    .rightText("去认证", new EventCallback() {
                        @Override
                        public void onEvent() {
                            startActivity(new Intent(getContext(), NewIdentityAuthorizeActivity.class));
                        }
                    }).build().show();
        } else if (errorCode == 100104) {
            String messageId = getResources().getString(R.string.remind_driving_expire);

            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.message(messageId).leftText("取消", null)
                    .rightText("去提交", new EventCallback() {
                        @Override
                        public void onEvent() {
                            startActivity(new Intent(getContext(), AuthorizeDriverActivity.class));
                        }
                    }).build().show();
        } else if (errorCode == 100020) {
            String messageId = getResources().getString(R.string.remind_short_baozhengjin_buzu);

            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.message(messageId).leftText("取消", null)
                    .rightText("去交纳", new EventCallback() {
                        @Override
                        public void onEvent() {
                            Intent intent = new Intent(getContext(), CommentWebviewActivity.class);
                            intent.putExtra("url", "https://h5.carshare.example/app/main/#/wallet/deposit-share?from=main_card");
                            startActivity(intent);
                        }
                    }).build().show();
        } else if (errorCode == 603005) {//当前有用车订单
            String messageId = getResources().getString(R.string.remind_current_has_order);
            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.message(messageId).bottomText("我知道了", null).build().show();
        } else if (errorCode == 603007) {
            // The limit in the message comes from the app config's subscribe number and falls back
            // to 3 when no config is loaded, so with no config the text reads that today's 3
            // bookings are used up.
            AppConfig appConfig = MainAppcation.getInstance().getAppConfig();
            int push_subscribe_number = 3;
            if (appConfig != null) {
                push_subscribe_number = appConfig.getSubscribeNumber();
            }
            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.message(String.format(Locale.CHINA, "今日的%d次预定次数已用完，暂不可用车", push_subscribe_number)).bottomText("我知道了", null).build().show();
        } else if (errorCode == 602005) {//必须选还车网点
            final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.title("请选择还车网点")
                    .message("可查看还车点围栏，还车更直观，若变更目的地，可更换还车网点")
                    .bottomText("去选择", new EventCallback() {
                        @Override
                        public void onEvent() {
                            selectReturnStation();
                        }
                    }).build().show();

        } else if (errorCode == 602007) {//取车网点被禁用
            final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.message("该取车网点被禁用，请选择其他网点").bottomText("确定", null).build().show();
        } else if (errorCode == 602008) {//还车网点被禁用
            final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.message("该还车网点被禁用，请选择其他网点").bottomText("确定", null).build().show();

        } else if (errorCode == 601003) {//车辆已离线
            // Retry calls subscribe again, which reruns its checks and reads the current car and
            // return station at that moment.
            final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.message("可能是因为网络等故障，车辆已离线，请重试")
                    .leftText("取消", null).rightText("重试", new EventCallback() {
                @Override
                public void onEvent() {
                    subscribe();
                }
            }).build().show();
        } else if (errorCode == 100102) {
            String messageId = getResources().getString(R.string.remind_authority_checking);
            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.message(messageId).bottomText("我知道了", null).build().show();
        } else if (errorCode == 100103) {
            String messageId = getResources().getString(R.string.remind_authority_not_pass);
            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.message(messageId).leftText("取消", null).rightText("去认证",
                    new EventCallback() {
                        @Override
                        public void onEvent() {
                            // Instead of opening a screen here, it posts CheckUserStatusEvent so
                            // whoever subscribes to that event decides where to go.
                            EventBus.getDefault().post(new CheckUserStatusEvent());
                        }
                    }).build().show();
        } else if (errorCode == 100105) {
            // Both this code and the default branch show the server's message, passed through
            // StringUtil.formatText, as a short toast.
            Toast.makeText(getContext(), StringUtil.formatText(message), Toast.LENGTH_SHORT).show();
        }else if (errorCode == 603010) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.message(message).leftText("暂不用车", null).rightText("去处理",
                    new EventCallback() {
                        @Override
                        public void onEvent() {
                            Intent intent = new Intent(getContext(), CommentWebviewActivity.class);
                            intent.putExtra("url", "https://h5.carshare.example/app/main/#/violation");
                            startActivity(intent);
                        }
                    }).show();
        } else {
            Toast.makeText(getContext(), StringUtil.formatText(message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a RESULT_OK answer to the return-station request with a non-null station_info extra
     * changes the selection; a cancelled search leaves it unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_RETURN_STATION) {
                NetworkInfo info = data.getParcelableExtra("station_info");
                if (info != null) {
                    // Unchecking first matters: the listener resets the tag to -1 and the
                    // placeholder text, and the lines after it then write the picked station; in
                    // the other order the pick would be wiped.
                    checkbox.setChecked(false);
                    returnStation.setTag(R.id.tagTimeShareReturnStationId, info.getId());
                    tvReturnStation.setText(StringUtil.formatText(info.getName()));
                    tvReturnStation.setTextColor(getResources().getColor(R.color.text_3d));

                    if ("casual".equals(info.getTypeCode())) {
                        ivReturnStationCasual.setVisibility(View.VISIBLE);
                    } else {
                        ivReturnStationCasual.setVisibility(View.GONE);
                    }

                    // A manual pick also dismisses the recommendation banner and clears its tag,
                    // as the banner's own click does.
                    flGuideStation.setVisibility(View.GONE);
                    flGuideStation.setTag(null);

                    JSONArray loc = new JSONArray();
                    LatLng latLng = MainAppcation.getInstance().getMyLatLng();
                    if (latLng != null) {
                        loc.put(String.valueOf(latLng.latitude));
                        loc.put(String.valueOf(latLng.longitude));
                    }

                    // Unlike the other two tracking calls, this one reports the picked station's
                    // own sn, name, city and district.
                    TimeShareTracker.trackTimeShareReturnStationSelected(getContext(), loc, "预约界面", 0,
                            info.getSn(), info.getName(), String.valueOf(info.getOperationCityId()), info.getOperationCityName(),
                            String.valueOf(info.getDistrictId()), info.getDistrictName(), null,
                            "casual".equals(info.getTypeCode()) ? "百步亭" : "合作网点", "用户手动选择");
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Moves the enabled state from the old dot to the new one before updating currentCarIndex, so
     * the old index must still be valid for the indicator built by updateUI.
     */
    @Override
    public void onPageSelected(int i) {
        mIndicator.getChildAt(currentCarIndex).setEnabled(false);
        mIndicator.getChildAt(i).setEnabled(true);
        currentCarIndex = i;

        final List<Car> cars = stationCars.getCars();

        // The size check keeps get(i) in range; for example with 3 cars, pages 0 to 2 pass and any
        // larger index skips the price tip.
        if(cars!=null && cars.size()>=i+1){
            final String priceTip = cars.get(i).getCarParkingPriceTip();
            if(!TextUtils.isEmpty(priceTip)){
                if(carParkingPriceTipView.getVisibility() !=View.VISIBLE){
                    carParkingPriceTipView.setVisibility(View.VISIBLE);
                }

                // The tip view animates, and its text switches to the new car's tip only in
                // onAnimationEnd, so the old tip stays shown while the animation runs.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_timeshare_car_switch);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The tip is rendered as HTML, so markup in the car's price tip is applied
                        // rather than shown as text.
                        tvCarParkingPriceTip.setText(Html.fromHtml(priceTip));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                carParkingPriceTipView.startAnimation(animation);

            }else{
                carParkingPriceTipView.setVisibility(View.GONE);
            }
        }

        // Button state follows the visible car's isSubscribeAble flag; with no cars the button is
        // disabled.
        if (stationCars == null || stationCars.getCars() == null || stationCars.getCars().size() == 0) {
            updateSubscribeButton(false);
        } else {
            if (cars.size() - 1 >= i) {
                if (cars.get(i).isSubscribeAble()) {
                    updateSubscribeButton(true);
                } else {
                    updateSubscribeButton(false);
                }
            } else {
                updateSubscribeButton(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * A new adapter is built on the current fragment list each time, which moves the pager back to
     * its first page in step with currentCarIndex being reset to 0.
     */
    private void setupPager() {
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread whether called from onCreateView or delivered by EventBus, since it
     * touches views; it replaces the station, resets all selection state and rebuilds the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(NetworkCarsWrapper wrapper) {
        // Reset before the pager is rebuilt, because the new adapter starts at page 0 and
        // onPageSelected may not fire for that first page.
        currentCarIndex = 0;
        stationCars = wrapper.getStationCars();
        tvTakeStation.setText(stationCars.getName());

        //初始化还车网点、推荐还车网点
        returnStation.setTag(R.id.tagTimeShareReturnStationId, -1);
        // Together with the -1 tag just written, the grey placeholder text marks that no return
        // station is chosen; setChecked(false) then only fires the listener if the box was
        // checked.
        tvReturnStation.setText("选择还车点");
        tvReturnStation.setTextColor(getResources().getColor(R.color.color_c0));
        checkbox.setChecked(false);
        ivReturnStationCasual.setVisibility(View.GONE);

        // Only the first recommended return station is offered, and it is stored on the banner's
        // tag for guideStation to read.
        List<NetworkInfo> recommend = stationCars.getRecommendReturnStations();

        //推荐还车网点提示
        if (recommend != null && recommend.size() > 0) {
            flGuideStation.setVisibility(View.VISIBLE);
            NetworkInfo info = recommend.get(0);
            String content = "去：" + info.getName();
            // Labels longer than 13 characters are cut to 13 and followed by an ellipsis; for
            // example a 20-character label keeps its first 13 characters plus "...".
            if (content.length() > 13) {
                content = content.substring(0, 13) + "...";
            }
            tvGuideStationName.setText(content);
            flGuideStation.setTag(info);
        } else {
            flGuideStation.setVisibility(View.GONE);
            flGuideStation.setTag(null);
        }

        // This is the station's own list, so the sort below reorders it in place, and every later
        // get(index) on it uses the sorted order.
        final List<Car> cars = stationCars.getCars();
        // With no cars the pager and dots are hidden and the button is greyed out with a no-cars
        // label; the casual badge still follows the station's type code.
        if (cars == null || cars.size() == 0) {
            carParkingPriceTipView.setVisibility(View.GONE);
            if ("casual".equals(stationCars.getTypeCode())) {
                ivStationCasual.setVisibility(View.VISIBLE);
            } else {
                ivStationCasual.setVisibility(View.GONE);
            }
            viewpager.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            tvSubscribe.setText("此网点暂无车辆");
            tvSubscribe.setClickable(false);
            tvSubscribe.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.common_rectangle_gray_shape));
            tvSubscribe.setTextColor(getContext().getResources().getColor(R.color.color_common_rectangle_select));
        } else {

            // The parking price tip is shown on load only for casual stations, taken from the
            // first car after no sort yet, and hidden when that tip is empty.
            if ("casual".equals(stationCars.getTypeCode())) {
                ivStationCasual.setVisibility(View.VISIBLE);

                    final String returnPriceTipId = cars.get(0).getCarParkingPriceTip();
                    if(!TextUtils.isEmpty(returnPriceTipId)){
                        carParkingPriceTipView.setVisibility(View.VISIBLE);
                        tvCarParkingPriceTip.setText(Html.fromHtml(returnPriceTipId));
                    }else{
                        carParkingPriceTipView.setVisibility(View.GONE);
                    }

            } else {
                carParkingPriceTipView.setVisibility(View.GONE);
                ivStationCasual.setVisibility(View.GONE);
            }

            viewpager.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.VISIBLE);
            tvSubscribe.setText("预定车辆");
            tvSubscribe.setClickable(true);

            //按照soc从大到小排序
            Collections.sort(cars, new CarSocComparator());
            // Fragments and dots are cleared first, so a repeated update never leaves pages or
            // dots from the previous station.
            int size = cars.size();
            fragments.clear();
            mIndicator.removeAllViews();
            for (int i = 0; i < size; i++) {
                // Each card gets its 1-based position and the total, for example 2 and 3 for the
                // middle car of three, plus the take station's id and sn.
                CarCardFragment carCardFragment = CarCardFragment.newInstance(i + 1, size, cars.get(i),
                        stationCars.getId(), stationCars.getSn());
                fragments.add(carCardFragment);

                View view = new View(getContext());
                view.setBackgroundResource(R.drawable.indicator_background);
                view.setEnabled(false);
                // Each dot is a 6dp square, and every dot after the first gets a 7.5dp left
                // margin, so three dots span 6+7.5+6+7.5+6 = 33dp.
                int size6 = AppUtils.dpToPx(6);
                int size75 = AppUtils.dpToPx(7.5f);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size6, size6);
                if (i != 0) {
                    params.leftMargin = size75;
                }
                mIndicator.addView(view, params);
            }
            // The first car's flag sets the initial button state, because onPageSelected is not
            // relied on for page 0.
            if (!cars.get(0).isSubscribeAble()) {
                updateSubscribeButton(false);
            } else {
                updateSubscribeButton(true);
            }
            // Every dot was added disabled, so enabling the one at index 0 marks the first page as
            // current.
            mIndicator.getChildAt(currentCarIndex).setEnabled(true);
            setupPager();
        }
    }

    /**
     * 同取车网点还车复选框状态变化时更新还车网点
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also fires when code calls setChecked and the state changes; checking copies the take
        // station into the return fields, unchecking resets them to -1 and the placeholder.
        if (isChecked) {
            if (stationCars == null) {
                Toast.makeText(getContext(), "网店数据为空！", Toast.LENGTH_SHORT).show();
            } else {
                returnStation.setTag(R.id.tagTimeShareReturnStationId, stationCars.getId());
                tvReturnStation.setText(StringUtil.formatText(stationCars.getName()));
                tvReturnStation.setTextColor(getResources().getColor(R.color.text_3d));
                if ("casual".equals(stationCars.getTypeCode())) {
                    ivReturnStationCasual.setVisibility(View.VISIBLE);
                } else {
                    ivReturnStationCasual.setVisibility(View.GONE);
                }
            }
        } else {
            returnStation.setTag(R.id.tagTimeShareReturnStationId, -1);
            tvReturnStation.setText("选择还车点");
            tvReturnStation.setTextColor(getResources().getColor(R.color.color_c0));
            ivReturnStationCasual.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts cars by soc from high to low; for example socs 40, 80, 60 come out as 80, 60, 40, and
     * equal values compare as 0.
     */
    private static class CarSocComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            Car networkInfo1 = (Car) o1;
            Car networkInfo2 = (Car) o2;

            return compareSoc(networkInfo1, networkInfo2);
        }

        /**
         * Returns 1 when the first car has the lower soc, which puts higher soc first in the
         * ascending order Collections.sort produces.
         */
        public int compareSoc(Car networkInfo1, Car networkInfo2) {
            if (networkInfo1.getSoc() < networkInfo2.getSoc()) {
                return 1;
            } else if (networkInfo1.getSoc() > networkInfo2.getSoc()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * An already showing dialog is dismissed and shown again, so repeated calls reuse the one
     * instance rather than stacking new ones.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    /**
     * Safe to call before any request, since the dialog is only created by showLoading.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sets clickable state, background, text colour and label together, so an enabled button
     * always reads as bookable and a disabled one as not bookable.
     */
    private void updateSubscribeButton(boolean isSubscribable) {
        if (isSubscribable) {
            tvSubscribe.setClickable(true);
            tvSubscribe.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.common_rectangle_black_shape));
            tvSubscribe.setTextColor(getContext().getResources().getColor(R.color.white));
            tvSubscribe.setText("预定车辆");
        } else {
            tvSubscribe.setClickable(false);
            tvSubscribe.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.common_rectangle_gray_shape));
            tvSubscribe.setTextColor(getContext().getResources().getColor(R.color.color_common_rectangle_select));
            tvSubscribe.setText("车辆不可预定");
        }
    }

}

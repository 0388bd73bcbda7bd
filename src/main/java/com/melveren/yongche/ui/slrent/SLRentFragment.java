/*
 * Drives the short-rent and long-rent booking screen: the user picks pick-up and return times,
 * stations and (for long rent) a rental period, then asks for the cars those stations can offer.
 * Most of the booking state lives in view tags rather than fields: chosen times sit under
 * tag_slrent_select_time as millisecond Longs, stations under tag_slrent_station_sn and
 * tag_slrent_city_id, the long-rent period in the plain tag of its text view, and the in-progress
 * order in the tag of its bar. refreshSelection(true), reached from onCreateView, seeds those
 * tags, and sLrentSelectCar later reads them back, so it relies on that first run. The presenter
 * feeds data back through the SLRentView callbacks (showStation, showRentPeriod, showAds and the
 * rest), which update both the views and the cached fields. Station choices come back through
 * onActivityResult under request code 3.
 */
package com.melveren.yongche.ui.slrent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.R;
import com.melveren.yongche.adapter.LoopBannerAdapter;
import com.melveren.yongche.analytics.AdvertisementClickTracker;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.components.fragment.BaseTransactionFragment;
import com.melveren.yongche.common.widgets.timepicker.builder.StringPickerBuilder;
import com.melveren.yongche.common.widgets.timepicker.builder.TimePickerBuilder;
import com.melveren.yongche.common.widgets.timepicker.listener.OnStringSelectListener;
import com.melveren.yongche.common.widgets.timepicker.listener.OnTimeSelectListener;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.request.CarModelListRequest;
import com.melveren.yongche.model.response.ADInfo;
import com.melveren.yongche.model.response.ADSInfoVo;
import com.melveren.yongche.model.response.LongRentPeriod;
import com.melveren.yongche.model.response.LongRentSubscribeCarGenreList;
import com.melveren.yongche.model.response.NearbyStation;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.SLRentCurrentOrder;
import com.melveren.yongche.model.response.ShortRentSubscribeCarGenreList;
import com.melveren.yongche.tools.TimeFormatter;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.ui.authority.AuthorizeDriverActivity;
import com.melveren.yongche.ui.authority.NewIdentityAuthorizeActivity;
import com.melveren.yongche.ui.authority.SignInActivity;
import com.melveren.yongche.ui.slrent.util.DateHelper;
import com.melveren.yongche.ui.slrent.view.SLRentView;
import com.melveren.yongche.ui.slrent.longrent.LongSelectCarGenreActivity;
import com.melveren.yongche.ui.slrent.poi.SLRentPoiSearchActivity;
import com.melveren.yongche.ui.slrent.presenter.SLRentPresenter;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.LoadingDialog;
import com.melveren.yongche.widgets.loopbanner.IconHintView;
import com.melveren.yongche.widgets.loopbanner.RollPagerView;
import com.melveren.yongche.widgets.loopbanner.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 短租长租首页，包含tab，广告，上一次订单在途等信息展示
 */

public class SLRentFragment extends BaseTransactionFragment implements SLRentView {
    public static final String TAG = "SLRentFragment";

    @BindView(R.id.slrentTabBkg)
    LinearLayout slrentTabBkg;       //Tab背景

    @BindView(R.id.tvSLRentCurrentOrder)
    TextView tvSLRentCurrentOrder;   //当前在途订单

    //短租相关ID
    @BindView(R.id.rlShortTabView)
    RelativeLayout rlShortTabView;          //短租View组
    @BindView(R.id.tvTabShortRent1)
    TextView tvTabShortRent1;               //选项1名
    @BindView(R.id.tvTabShortRent2)
    TextView tvTabShortRent2;               //选项1时间段
    @BindView(R.id.tvStartData)
    TextView tvStartData;                   //取车日期
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;                   //取车时间
    @BindView(R.id.tvDayNum)
    TextView tvDayNum;                      //租车天数
    @BindView(R.id.tvEndData)
    TextView tvEndData;                     //还车日期
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;                     //还车时间

    //长租相关ID
    @BindView(R.id.llLongTabView)
    LinearLayout llLongTabView;             //长租View组
    @BindView(R.id.tvTabLongRent1)
    TextView tvTabLongRent1;                //选项2名
    @BindView(R.id.tvTabLongRent2)
    TextView tvTabLongRent2;                //选项2时间段
    @BindView(R.id.tvLongRentCarRentTime)
    TextView tvLongRentCarRentTime;         //租车时长
    @BindView(R.id.tvLongRentTakeTime)
    TextView tvLongRentTakeTime;            //取车时间

    @BindView(R.id.ivSlrentCarTimeTag)
    ImageView ivSlrentCarTimeTag;               //长租租车时长问题tag


    @BindView(R.id.rpv_ads)
    RollPagerView rpv;
    @BindView(R.id.iv_ads)
    ImageView ivAds;

    LoopBannerAdapter bannerAdapter;

    //公用下半部分部分相关ID
    @BindView(R.id.tvTakeStation)
    TextView tvTakeStation;             //取车网点
    @BindView(R.id.tvReturnStation)
    TextView tvReturnStation;           //还车网点
    @BindView(R.id.tvSelectCar)
    TextView tvSelectCar;               //选择车辆

    private Integer cityId = null;

    /**
     * Built with this fragment as its view, so every presenter result returns through the
     * SLRentView methods below.
     */
    private SLRentPresenter presenter = new SLRentPresenter(this);

    /**
     * This list instance is handed to bannerAdapter, so showAds refills it in place (clear then
     * addAll) rather than swapping in a new list the adapter would never see.
     */
    List<ADSInfoVo.DataBean> adList = new ArrayList<>();

    /**
     * Remember the last times picked in each short-rent picker, only so the picker can reopen on
     * them; the times actually sent in a request are read from the view tags.
     */
    private Long startMillis, endMillis;
    /**
     * Last long-rent pick-up time chosen, used only to preselect the picker on reopening.
     */
    private Long longTakeMillis;

    /**
     * Result of the last nearby-station lookup; null together with a null cityId makes the
     * long-rent tab show that the city has no long-rent service.
     */
    private NearbyStation nearbyStation;
    /**
     * Cached rental-period list for the current city; null whenever the city has no periods or the
     * lookup failed.
     */
    private LongRentPeriod longRentPeriod;
    /**
     * Period value that the period picker opens on; reset to the first entry each time a new
     * period list arrives.
     */
    private String selectedRentPeriod = null;
    private LoadingDialog loadingDialog;

    public static SLRentFragment newInstance() {
        return new SLRentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slrent, container, false);
        // Views must be bound before setupBanner, because it calls refreshSelection, which reads
        // and tags the bound views.
        ButterKnife.bind(this, view);
        setupBanner();
        return view;
    }

    //初始配置banner数据
    private void setupBanner() {
        // Runs before the adapter exists and seeds the time, city-id and station tags that the
        // click handlers later cast and unbox. With true it also starts the nearby-station and
        // refresh requests.
        refreshSelection(true);

        bannerAdapter = new LoopBannerAdapter(rpv,
                getActivity(), adList, true);
        rpv.setAdapter(bannerAdapter);
        rpv.setHintView(new IconHintView(getActivity(), R.drawable.viewpager_selected,
                R.drawable.viewpager_default, Util.dip2px(getActivity(), 50)));
    }

    //数据初始加载项
    @Override
    protected void loadData() {
        presenter.loadInitialData();
    }

    /**
     * Resets the default times for whichever tab is visible. Short rent: pick-up is now and return
     * is three days later, so the day count gets daysBetween of two instants 3 days apart. Long
     * rent: pick-up is now plus one day. With withCurrent true it also clears both station city
     * ids to 0, meaning not chosen, and reloads the stations and other data. Tab switches pass
     * false, so the chosen stations are kept.
     */
    public void refreshSelection(boolean withCurrent) {
        if (rlShortTabView.getVisibility() == View.VISIBLE) {
            // A fresh Calendar is taken and date is read before add shifts it by 3 days, so date
            // keeps the start and date1 the end.
            Calendar current = DateHelper.currentCalendar();
            Date date = current.getTime();
            current.add(Calendar.DATE, 3);
            Date date1 = current.getTime();

            String tvStartDataContent = DateHelper.formatDate(date,
                    "");
            String tvStartTimeContent = DateHelper.formatDate(date,
                    "")
                    + DateHelper.formatDate(date, "");
            String tvEndDataContent = DateHelper.formatDate(date1,
                    "");

            String tvEndTimeContent = DateHelper.formatDate(date1,
                    "") +
                    DateHelper.formatDate(date, "");

            tvStartData.setText(tvStartDataContent);
            tvStartTime.setText(tvStartTimeContent);
            // The raw start millis is kept in the tag. This is what sLrentSelectCar and
            // showEndTimePicker read; the text is only for display.
            tvStartData.setTag(R.id.tag_slrent_select_time, date.getTime());

            tvEndData.setText(tvEndDataContent);
            tvEndTime.setText(tvEndTimeContent);
            tvEndData.setTag(R.id.tag_slrent_select_time, date1.getTime());

            tvDayNum.setText(String.format(Locale.CHINA,
                    "", DateHelper.daysBetween(date.getTime(), date1.getTime())));

        } else if (llLongTabView.getVisibility() == View.VISIBLE) {
            Calendar current = DateHelper.currentCalendar();
            current.add(Calendar.DATE, 1);
            Date time = current.getTime();
            String tvLongRentTakeTimeContent = DateHelper.formatDate(time,
                    "")
                    + DateHelper.formatDate(time,
                    "")
                    + "  " +
                    DateHelper.formatDate(time, "");
            tvLongRentTakeTime.setText(tvLongRentTakeTimeContent);
            tvLongRentTakeTime.setTag(R.id.tag_slrent_select_time, time.getTime());
        }

        // City ids go back to 0 before the lookup, so until showStation answers, sLrentSelectCar
        // treats both stations as unset.
        if (withCurrent) {
            tvTakeStation.setTag(R.id.tag_slrent_city_id, 0);
            tvReturnStation.setTag(R.id.tag_slrent_city_id, 0);

            //刷新网点信息
            LatLng myLatLng = MainAppcation.getInstance().getMyLatLng();
            // Without a known location the nearby-station lookup is skipped and the stations stay
            // unset until the user picks them; refreshData still runs.
            if (myLatLng != null) {
                presenter.loadNearbyStation(myLatLng.longitude, myLatLng.latitude);
            }
            presenter.refreshData();
        }
    }

    /**
     * Opens the in-progress order stored on the bar by showCurrentOrder. The tag is null after
     * hideCurrentOrder, so a tap then does nothing.
     */
    @OnClick(R.id.tvSLRentCurrentOrder)
    void progressingOrder() {
        //进入订单详情
        Object sLRentCurrentOrder =
                tvSLRentCurrentOrder.getTag(R.id.tagSLRentProgressingOrderBar);
        if (sLRentCurrentOrder != null
                && sLRentCurrentOrder instanceof SLRentCurrentOrder) {
            SLRentCurrentOrder currentOrder = (SLRentCurrentOrder) sLRentCurrentOrder;
            SLRentCurrentOrder.Intro orderInfo = currentOrder.getOrderInfo();
            if (orderInfo != null) {
                String rentType = orderInfo.getRentType();
                if (!TextUtils.isEmpty(rentType)) {
                    // SHORT and LONG_RENT both go to the order detail screen keyed by order_sn.
                    // LONG goes to OldLongRentActivity with the car and order numbers. Any other
                    // rent type is ignored.
                    switch (rentType) {
                        case "SHORT":
                        case "LONG_RENT":
                            String orderSn = currentOrder.getOrderInfo().getOrderSn();
                            Intent intent = new Intent(getContext(), SLRentOrderDetailActivity.class);
                            intent.putExtra("order_sn", orderSn);
                            startActivity(intent);
                            break;
                        case "LONG":
                            Intent longIntent = new Intent(getContext(), OldLongRentActivity.class);
                            longIntent.putExtra("", orderInfo.getCarSn());
                            longIntent.putExtra("orderSn", orderInfo.getOrderSn());
                            startActivity(longIntent);
                            break;
                    }
                }
            }

        }
    }

    /**
     * Both station rows open the same search screen. station_type 1 means pick-up and 2 means
     * return, and onActivityResult reads that value back to know which row to fill.
     */
    @OnClick({R.id.takeStation, R.id.returnStation})
    void sLrentSelectStation(View view) {
        //进入网点选择页面
        Intent intent = new Intent(getContext(), SLRentPoiSearchActivity.class);
        if (view.getId() == R.id.takeStation) {
            intent.putExtra("station_type", 1);
        } else if (view.getId() == R.id.returnStation) {
            intent.putExtra("station_type", 2);
        }
        // Request code 3 is the value onActivityResult checks before reading the chosen station.
        startActivityForResult(intent, 3);
    }

    /**
     * Tapping either the start date or start time opens the start picker; each of the other two
     * opens the return picker.
     */
    @OnClick({R.id.tvStartData, R.id.tvStartTime, R.id.tvEndData, R.id.tvEndTime})
    void sLrentSelectTime(View view) {
        //时间选择
        if (view.getId() == R.id.tvStartData
                || view.getId() == R.id.tvStartTime) {
            //起始时间
            showStartTimePicker();
        } else {
            //结束时间
            showEndTimePicker();
        }
    }

    /**
     * Opens the advertisement the presenter holds in a web view, then reports the click with the
     * region code and city name stored in preferences. Nothing happens while the presenter has no
     * ad.
     */
    @OnClick(R.id.iv_ads)
    void sLRentAd() {
        //跳转广告
        ADInfo ad = presenter.getAdInfo();
        if (ad != null) {
            String link = ad.getLink();
            Intent intent = new Intent(getContext(), CommentWebviewActivity.class);
            intent.putExtra("url", link);
            startActivity(intent);
            String regionCode = PrefsUtil.loadDecodedString("region_code");
            String cityName = PrefsUtil.loadDecodedString("city_name");
            AdvertisementClickTracker.trackAdvertisementClick(getContext(), ad.getAdvertisement_id(), ad.getAdvertisement_title(), "", regionCode, cityName);
        }
    }

    //取车时间选择，选定后默认还车时间为三天后
    private void showStartTimePicker() {
        // After a start is chosen, the return is moved to three days later and the return picker
        // opens at once, so the user is led through both choices. For example, picking day 10 at
        // 09:00 sets the return to day 13 at 09:00, and the day count is computed from those two
        // tags.
        OnTimeSelectListener listener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Calendar date, View v) {
                // The start millis and tag are recorded before date.add below changes the same
                // Calendar to the return instant.
                startMillis = date.getTimeInMillis();
                tvStartData.setText(DateHelper.formatDate(date.getTime(), ""));
                tvStartData.setTag(R.id.tag_slrent_select_time, date.getTimeInMillis());
                String tvStartTimeContent = DateHelper.formatDate(date.getTime(), "")
                        + DateHelper.formatDate(date.getTime(), "");
                tvStartTime.setText(tvStartTimeContent);

                // This changes the picker's Calendar in place, so from here on date holds the
                // default return time, not the start.
                date.add(Calendar.DATE, 3);
                tvEndData.setText(DateHelper.formatDate(date.getTime(), ""));
                tvEndData.setTag(R.id.tag_slrent_select_time, date.getTimeInMillis());
                String tvEndTimeContent = DateHelper.formatDate(date.getTime(), "")
                        + DateHelper.formatDate(date.getTime(), "");
                tvEndTime.setText(tvEndTimeContent);

                tvDayNum.setText(String.format(Locale.CHINA,
                        "", DateHelper.daysBetween((Long) tvStartData.getTag(R.id.tag_slrent_select_time),
                                (Long) tvEndData.getTag(R.id.tag_slrent_select_time))));
                showEndTimePicker();
            }
        };

        // Stays null until a start has been chosen once, so the first opening has no preselected
        // value.
        Calendar checked = null;
        if (startMillis != null) {
            checked = Calendar.getInstance(Locale.CHINA);
            checked.setTimeInMillis(startMillis);
        }

        // The picker is anchored at the current time, so the start cannot be set earlier than now.
        TimePickerBuilder pickerView = new TimePickerBuilder(getContext(), listener)
                .setTitle("")
                .isCyclic(false)
                .setCalendar(DateHelper.currentCalendar())
                .setCustomerNum(60)
                .defaultChecked(checked);
        pickerView.build().show();
    }

    //还车时间选择，最早为取车时间一天后
    private void showEndTimePicker() {
        // The earliest return is exactly 24 hours (86400000 ms) after the start held in the
        // tvStartData tag. A start of day 10 at 09:00 allows returns from day 11 at 09:00. The tag
        // must already hold a Long; refreshSelection or the start picker sets it.
        Calendar earliest = Calendar.getInstance(Locale.CHINA);
        earliest.setTimeInMillis((Long) tvStartData.getTag(R.id.tag_slrent_select_time) + 86400000L);

        OnTimeSelectListener listener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Calendar date, View v) {
                // Only the return changes here; the start tag is read again so the day count
                // matches the current pair.
                endMillis = date.getTimeInMillis();
                tvEndData.setText(DateHelper.formatDate(date.getTime(), ""));
                tvEndData.setTag(R.id.tag_slrent_select_time, date.getTimeInMillis());
                String tvEndTimeContent = DateHelper.formatDate(date.getTime(), "")
                        + DateHelper.formatDate(date.getTime(), "");
                tvEndTime.setText(tvEndTimeContent);

                tvDayNum.setText(String.format(Locale.CHINA,
                        "", DateHelper.daysBetween((Long) tvStartData.getTag(R.id.tag_slrent_select_time),
                                (Long) tvEndData.getTag(R.id.tag_slrent_select_time))));
            }
        };

        Calendar checked = null;
        if (endMillis != null) {
            checked = Calendar.getInstance(Locale.CHINA);
            checked.setTimeInMillis(endMillis);
        }

        TimePickerBuilder pickerView = new TimePickerBuilder(getContext(), listener)
                .setTitle("")
                .isCyclic(false)
                .setCalendar(earliest)
                .setCustomerNum(29)
                .filterOverTime(true)
                .defaultChecked(checked);
        pickerView.build().show();
    }

    //Tab切换
    @OnClick({R.id.sLRentTabShort, R.id.sLRentTabLong})
    void sLrentTabNavigation(View view) {
        // Swaps the tab background, which group of inputs is visible and the highlighted label
        // colours. The visible group is what refreshSelection and sLrentSelectCar later test to
        // decide between short and long rent.
        switch (view.getId()) {
            case R.id.sLRentTabShort:
                slrentTabBkg.setBackgroundResource(R.drawable.longrent_nav_shorttime);
                rlShortTabView.setVisibility(View.VISIBLE);
                llLongTabView.setVisibility(View.GONE);

                tvTabShortRent1.setTextColor(getResources().getColor(R.color.text_3d));
                tvTabShortRent2.setTextColor(getResources().getColor(R.color.text_3d));
                tvTabLongRent1.setTextColor(getResources().getColor(R.color.white));
                tvTabLongRent2.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.sLRentTabLong:
                slrentTabBkg.setBackgroundResource(R.drawable.longrent_nav_longtime);
                rlShortTabView.setVisibility(View.GONE);
                llLongTabView.setVisibility(View.VISIBLE);

                tvTabLongRent1.setTextColor(getResources().getColor(R.color.text_3d));
                tvTabLongRent2.setTextColor(getResources().getColor(R.color.text_3d));
                tvTabShortRent1.setTextColor(getResources().getColor(R.color.white));
                tvTabShortRent2.setTextColor(getResources().getColor(R.color.white));
                // With neither a nearby station nor a chosen city there is no city to look up
                // periods for, so the period row is disabled and its tag cleared. sLrentSelectCar
                // then stops at the empty period.
                if (nearbyStation == null && cityId == null) {
                    tvLongRentCarRentTime.setText("该城市暂未开通长租业务");
                    tvLongRentCarRentTime.setTag("");
                    tvLongRentCarRentTime.setClickable(false);
                } else {
                    // Reuse the cached period list when it has entries and default to its first
                    // entry; otherwise clear the row and ask the presenter, whose answer arrives
                    // in showRentPeriod or showRentPeriodError.
                    if (longRentPeriod != null && longRentPeriod.getRentPeriod() != null && longRentPeriod.getRentPeriod().size() > 0) {
                        String day = longRentPeriod.getRentPeriod().get(0);
                        // Dates are reset for the newly visible tab only; the stations are kept
                        // because false is passed.
                        tvLongRentCarRentTime.setText(day+ "");
                        tvLongRentCarRentTime.setTag(day);
                        tvLongRentCarRentTime.setClickable(true);
                        selectedRentPeriod = day+ "";
                    } else {
                        tvLongRentCarRentTime.setText("");
                        tvLongRentCarRentTime.setTag("");
                        tvLongRentCarRentTime.setClickable(true);
                        presenter.loadRentPeriod(cityId);
                    }
                }
                break;
        }
        //刷新日期
        refreshSelection(false);
    }

    /**
     * The long-rent pick-up picker is anchored two hours after now, so pick-up must be at least
     * two hours away.
     */
    @OnClick({R.id.tvLongRentTakeTime})
    void longRentTakeTime() {
        //时间选择
        Calendar current = DateHelper.currentCalendar();
        current.add(Calendar.HOUR_OF_DAY, 2);

        OnTimeSelectListener listener = new OnTimeSelectListener() {
            public void onTimeSelect(Calendar date, View v) {
                // As with the short-rent pickers, the field only preselects the picker, while the
                // tag holds the value sent with the request.
                longTakeMillis = date.getTimeInMillis();
                String tvLongRentTakeTimeContent = DateHelper.formatDate(date.getTime(),
                        "")
                        + DateHelper.formatDate(date.getTime(),
                        "")
                        + " " +
                        DateHelper.formatDate(date.getTime(), "");
                tvLongRentTakeTime.setText(tvLongRentTakeTimeContent);
                tvLongRentTakeTime.setTag(R.id.tag_slrent_select_time, date.getTimeInMillis());
            }
        };

        Calendar checked = null;
        if (longTakeMillis != null) {
            checked = Calendar.getInstance(Locale.CHINA);
            checked.setTimeInMillis(longTakeMillis);
        }

        TimePickerBuilder pickerView = new TimePickerBuilder(getContext(), listener)
                .setTitle("")
                .isCyclic(false)
                .setCalendar(current)
                .setCustomerNum(60)
                .defaultChecked(checked);
        pickerView.build().show();
    }

    /**
     * The period picker opens only when a location fix exists; otherwise a toast asks the user to
     * try later.
     */
    @OnClick({R.id.tvLongRentCarRentTime})
    void longRentLease() {
        //租赁时间选择
        LatLng myLatLng = MainAppcation.getInstance().getMyLatLng();
        if (myLatLng == null) {
            Toast.makeText(getContext(), "暂未获取到您的定位信息，请稍后再试！", Toast.LENGTH_SHORT).show();
        } else {
            showRentPeriodPicker(longRentPeriod);
        }
    }

    /**
     * Shows the cached period list, and reports missing data when the list is null or empty. That
     * happens after showRentPeriodError, which leaves the row clickable.
     */
    private void showRentPeriodPicker(LongRentPeriod longRentPeriod) {
        if (longRentPeriod == null || longRentPeriod.getRentPeriod() == null
                || longRentPeriod.getRentPeriod().size() == 0) {
            AppUtils.showToast("未获取到租期数据");
            return;
        }
        // Two forms of the choice are stored. The tag takes data, which sLrentSelectCar parses as
        // the day count. selectedRentPeriod takes originData, which the picker uses next time as
        // its default choice.
        OnStringSelectListener selectListener = new OnStringSelectListener() {
            @Override
            public void onStringSelect(String originData, String data) {
                tvLongRentCarRentTime.setTag(data);
                tvLongRentCarRentTime.setText(data+ "");
                selectedRentPeriod = originData;
            }
        };

        StringPickerBuilder pickerBuilder = new StringPickerBuilder(getContext(), selectListener)
                .setData(longRentPeriod.getRentPeriod())
                .defaultChecked(selectedRentPeriod);

        pickerBuilder.build().show();
    }

    /**
     * Checks run in order, each failing check showing its own message and stopping: signed in,
     * pick-up city set, return city set, same city for both, both station numbers present, then
     * the tab's own times or period. Only when every check passes is a car list request sent.
     */
    @OnClick(R.id.tvSelectCar)
    void sLrentSelectCar() {
        if (MainAppcation.getInstance().getCurrentUser() == null) {
            Intent intent = new Intent(getContext(), SignInActivity.class);
            startActivity(intent);
        } else {
            // These casts unbox Integer tags. refreshSelection(true), showStation and
            // onActivityResult always store a number here, with 0 meaning no station chosen.
            int takeCityId = (int) tvTakeStation.getTag(R.id.tag_slrent_city_id);
            int returnCityId = (int) tvReturnStation.getTag(R.id.tag_slrent_city_id);
            if (takeCityId == 0) {
                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            } else if (returnCityId == 0) {
                Toast.makeText(getContext(), "请选择还车网点！", Toast.LENGTH_SHORT).show();
            } else if (takeCityId != returnCityId) {
                Toast.makeText(getContext(), "暂不支持异地取还车", Toast.LENGTH_SHORT).show();
            } else {
                String takeStationSn = (String) tvTakeStation.getTag(R.id.tag_slrent_station_sn);
                String returnStationSn = (String) tvReturnStation.getTag(R.id.tag_slrent_station_sn);
                if (TextUtils.isEmpty(takeStationSn)) {
                    Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(returnStationSn)) {
                    Toast.makeText(getContext(), "请选择还车网点", Toast.LENGTH_SHORT).show();
                } else {
                    if (rlShortTabView.getVisibility() == View.VISIBLE) {
                        //短租时的数据
                        long startTime = (long) tvStartData.getTag(R.id.tag_slrent_select_time);
                        long endTime = (long) tvEndData.getTag(R.id.tag_slrent_select_time);
                        if (startTime <= 0) {
                            Toast.makeText(getContext(), "请选择取车时间", Toast.LENGTH_SHORT).show();
                        } else if (endTime <= 0) {
                            Toast.makeText(getContext(), "请选择还车时间", Toast.LENGTH_SHORT).show();
                        } else {
                            final CarModelListRequest request = new CarModelListRequest();
                            request.setTakeStationSn(takeStationSn);
                            request.setReturnStationSn(returnStationSn);
                            // Both times are sent as "yyyy-MM-dd HH:mm" text, so seconds and
                            // milliseconds from the picker are dropped.
                            request.setRentStartTime(TimeFormatter.formatMillis(startTime,
                                    false,
                                    "yyyy-MM-dd HH:mm"));
                            request.setRentEndTime(TimeFormatter.formatMillis(endTime,
                                    false,
                                    "yyyy-MM-dd HH:mm"));

                            //获取网点车型列表
                            showLoading();
                            SLRentModel.getInstance().getStationCarGenreList(request,
                                    new ModelCallBack<ShortRentSubscribeCarGenreList>() {
                                        @Override
                                        public void success(ShortRentSubscribeCarGenreList data) {
                                            // The loading dialog is dismissed before the isAdded
                                            // check, so it closes even when the fragment has
                                            // already been detached. The rest is skipped then,
                                            // because it needs a context.
                                            hideLoading();
                                            if (!isAdded()) {
                                                return;
                                            }
                                            Intent intent = new Intent(getContext(), SelectCarGenreActivity.class);
                                            // The request is passed along with the result so the
                                            // next screen knows the stations and times the list
                                            // was fetched for.
                                            intent.putExtra("request_bean", request);
                                            intent.putExtra("data", data);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void error(int code, String msg) {
                                            hideLoading();
                                            if (!isAdded()) {
                                                return;
                                            }
                                            // Three server codes get dialogs, each falling back to
                                            // a string resource when the server message is empty.
                                            // 613002 uses remind_current_has_order with a single
                                            // button. 613004 uses remind_not_authority and offers
                                            // identity authorization. 613005 uses
                                            // remind_driving_expire and offers driver
                                            // authorization. Any other code shows the message as a
                                            // toast.
                                            if (613002 == code) {
                                                String message = TextUtils.isEmpty(msg) ? getResources().getString(R.string.remind_current_has_order) : msg;
                                                new CommonDialog.Builder(getActivity())
                                                        .message(message)
                                                        .bottomText("", null)
                                                        .build().show();
                                            } else if (613004 == code) {
                                                String message = TextUtils.isEmpty(msg) ? getResources().getString(R.string.remind_not_authority) : msg;
                                                new CommonDialog.Builder(getActivity())
                                                        .message(message)
                                                        .leftText("", null)
                                                        .rightText("", new EventCallback() {
                                                            @Override
                                                            public void onEvent() {
                                                                Intent intent = new Intent(getContext(), NewIdentityAuthorizeActivity.class);
                                                                startActivity(intent);
                                                            }
                                                        }).build().show();
                                            } else if (613005 == code) {
                                                String message = TextUtils.isEmpty(msg) ? getResources().getString(R.string.remind_driving_expire) : msg;
                                                new CommonDialog.Builder(getActivity())
                                                        .message(message)
                                                        .leftText("", null)
                                                        .rightText("", new EventCallback() {
                                                            @Override
                                                            public void onEvent() {
                                                                Intent intent = new Intent(getContext(), AuthorizeDriverActivity.class);
                                                                startActivity(intent);
                                                            }
                                                        }).build().show();
                                            } else {
                                                Toast.makeText(getContext(), StringUtil.toDisplayText(msg), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }
                    } else {
                        //长租数据
                        final String rentDay = (String) tvLongRentCarRentTime.getTag();
                        if (TextUtils.isEmpty(rentDay)) {
                            AppUtils.showToast("");
                        } else {
                            long rentStartTime = (long) tvLongRentTakeTime.getTag(R.id.tag_slrent_select_time);
                            if (rentStartTime <= 0) {
                                Toast.makeText(getContext(), "请选择取车时间", Toast.LENGTH_SHORT).show();
                            } else {
                                final CarModelListRequest request = new CarModelListRequest();
                                request.setRentStartTime(TimeFormatter.formatMillis(rentStartTime,
                                        false,
                                        "yyyy-MM-dd HH:mm"));
                                request.setTakeStationSn(takeStationSn);
                                request.setReturnStationSn(returnStationSn);
                                // A period that does not parse as an integer leaves the day count
                                // unset in the request; the exception is swallowed and the request
                                // still goes out.
                                try {
                                    request.setRentDays(Integer.parseInt(rentDay));
                                } catch (Exception ex) {
                                }

                                //获取网点车型列表
                                showLoading();
                                // Same flow as the short-rent request, but through the long-rent
                                // endpoint, which opens the long-rent car list.
                                SLRentModel.getInstance().getLongRentStationCarGenreList(request,
                                        new ModelCallBack<LongRentSubscribeCarGenreList>() {
                                            @Override
                                            public void success(LongRentSubscribeCarGenreList data) {
                                                hideLoading();
                                                if (!isAdded()) {
                                                    return;
                                                }
                                                Intent intent = new Intent(getContext(), LongSelectCarGenreActivity.class);
                                                intent.putExtra("request_bean", request);
                                                intent.putExtra("data", data);
                                                // The day count is passed separately, with -1 when
                                                // the period text is not a number.
                                                try {
                                                    intent.putExtra("rent_day", Integer.parseInt(rentDay));
                                                } catch (Exception ex) {
                                                    intent.putExtra("rent_day", -1);
                                                }
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void error(int code, String msg) {
                                                hideLoading();
                                                if (!isAdded()) {
                                                    return;
                                                }
                                                // Error handling matches the short-rent branch code
                                                // for code.
                                                if (613002 == code) {
                                                    String message = TextUtils.isEmpty(msg) ? getResources().getString(R.string.remind_current_has_order) : msg;
                                                    new CommonDialog.Builder(getActivity())
                                                            .message(message)
                                                            .bottomText("", null)
                                                            .build().show();
                                                } else if (613004 == code) {
                                                    String message = TextUtils.isEmpty(msg) ? getResources().getString(R.string.remind_not_authority) : msg;
                                                    new CommonDialog.Builder(getActivity())
                                                            .message(message)
                                                            .leftText("", null)
                                                            .rightText("", new EventCallback() {
                                                                @Override
                                                                public void onEvent() {
                                                                    Intent intent = new Intent(getContext(), NewIdentityAuthorizeActivity.class);
                                                                    startActivity(intent);
                                                                }
                                                            }).build().show();
                                                } else if (613005 == code) {
                                                    String message = TextUtils.isEmpty(msg) ? getResources().getString(R.string.remind_driving_expire) : msg;
                                                    new CommonDialog.Builder(getActivity())
                                                            .message(message)
                                                            .leftText("", null)
                                                            .rightText("", new EventCallback() {
                                                                @Override
                                                                public void onEvent() {
                                                                    Intent intent = new Intent(getContext(), AuthorizeDriverActivity.class);
                                                                    startActivity(intent);
                                                                }
                                                            }).build().show();
                                                } else {
                                                    Toast.makeText(getContext(), StringUtil.toDisplayText(msg), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results under request code 3 from the station search are handled, so a
        // cancelled search changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                //网点选择
                NetworkInfo networkInfo = data.getParcelableExtra("network_info");
                if (networkInfo != null) {
                    // A missing type gives -1, which matches neither branch, and the result is
                    // ignored.
                    int type = data.getIntExtra("result_station_type", -1);

                    if (type == 1) {
                        //取车网点
                        tvTakeStation.setTextColor(getResources().getColor(R.color.long_station_text));
                        tvTakeStation.setText(networkInfo.getName());
                        tvTakeStation.setTag(R.id.tag_slrent_station_sn, networkInfo.getSn());
                        tvTakeStation.setTag(R.id.tag_slrent_city_id, networkInfo.getOperationCityId());

                        // Only the pick-up station decides the city. Periods are reloaded only
                        // when that city is new or different, so picking another station in the
                        // same city keeps the current period.
                        if (cityId == null || cityId != networkInfo.getOperationCityId()) {
                            cityId = networkInfo.getOperationCityId();
                            presenter.loadRentPeriod(cityId);
                        }
                    } else if (type == 2) {
                        //还车网点
                        tvReturnStation.setTextColor(getResources().getColor(R.color.long_station_text));
                        tvReturnStation.setText(networkInfo.getName());
                        tvReturnStation.setTag(R.id.tag_slrent_station_sn, networkInfo.getSn());
                        tvReturnStation.setTag(R.id.tag_slrent_city_id, networkInfo.getOperationCityId());
                    }
                }

            }
        }
    }

    /**
     * The order object is kept on the bar so progressingOrder can open it when tapped.
     */
    @Override
    public void showCurrentOrder(@NonNull SLRentCurrentOrder sLRentCurrentOrder) {
        //展示在途订单
        tvSLRentCurrentOrder.setVisibility(View.VISIBLE);
        tvSLRentCurrentOrder.setTag(R.id.tagSLRentProgressingOrderBar, sLRentCurrentOrder);
    }

    @Override
    public void hideCurrentOrder() {
        tvSLRentCurrentOrder.setVisibility(View.GONE);
        tvSLRentCurrentOrder.setTag(R.id.tagSLRentProgressingOrderBar, null);
    }

    @Override
    public void showStation(NearbyStation station) {
        nearbyStation = station;
        if (station != null) {
            cityId = station.getCityId();
            presenter.loadRentPeriod(cityId);

            tvTakeStation.setTextColor(getResources().getColor(R.color.long_station_text));
            tvReturnStation.setTextColor(getResources().getColor(R.color.long_station_text));
            tvTakeStation.setText(StringUtil.toDisplayText(station.getStationName()));
            tvReturnStation.setText(StringUtil.toDisplayText(station.getStationName()));

            tvTakeStation.setTag(R.id.tag_slrent_station_sn, station.getStationSn());
            tvTakeStation.setTag(R.id.tag_slrent_city_id, station.getCityId());

            tvReturnStation.setTag(R.id.tag_slrent_station_sn, station.getStationSn());
            tvReturnStation.setTag(R.id.tag_slrent_city_id, station.getCityId());
        } else {
            tvTakeStation.setTextColor(getResources().getColor(R.color.long_station_hint));
            tvReturnStation.setTextColor(getResources().getColor(R.color.long_station_hint));
            tvTakeStation.setText("");
            tvReturnStation.setText("请选择还车网点");

            tvTakeStation.setTag(R.id.tag_slrent_station_sn, "");
            tvTakeStation.setTag(R.id.tag_slrent_city_id, 0);

            tvReturnStation.setTag(R.id.tag_slrent_station_sn, "");
            tvReturnStation.setTag(R.id.tag_slrent_city_id, 0);
        }
    }

    /**
     * A null or empty period list disables the row and clears its tag, which blocks the long-rent
     * request. Otherwise the list is cached and its first entry becomes both the shown value and
     * the picker default.
     */
    @Override
    public void showRentPeriod(LongRentPeriod longRentPeriod) {
        if (longRentPeriod == null || longRentPeriod.getRentPeriod() == null
                || longRentPeriod.getRentPeriod().size() <= 0) {
            this.longRentPeriod = null;
            tvLongRentCarRentTime.setText("该城市暂未开通长租业务");
            tvLongRentCarRentTime.setTag("");
            tvLongRentCarRentTime.setClickable(false);
            ivSlrentCarTimeTag.setVisibility(View.GONE);
        } else {
            this.longRentPeriod = longRentPeriod;
            String day = longRentPeriod.getRentPeriod().get(0);
            tvLongRentCarRentTime.setText(day+ "");
            tvLongRentCarRentTime.setTag(day);
            tvLongRentCarRentTime.setClickable(true);
            selectedRentPeriod = day+ "";
            ivSlrentCarTimeTag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRentPeriodError(int code, String msg) {
        longRentPeriod = null;
        tvLongRentCarRentTime.setText("");
        tvLongRentCarRentTime.setTag("");
        tvLongRentCarRentTime.setClickable(true);
        ivSlrentCarTimeTag.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAds(final ADInfo info) {
        // Needs a non-null info, because getItems is called at once on it.
        if (info != null && info.getItems().size() != 0) {
            rpv.setVisibility(View.VISIBLE);
            adList.clear();
            adList.addAll(info.getItems());
            bannerAdapter.notifyDataSetChanged();

            // A single ad is shown as a static image with the banner paused and hidden. A tap
            // opens its advertisement link, if it has one, with its name as the title.
            if (adList.size() == 1) {
                rpv.setHintVewGone();
                rpv.pause();
                rpv.setVisibility(View.GONE);
                ivAds.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(info.getItems().get(0).getImage())
                        .into(ivAds);
                ivAds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(info.getItems().get(0).getAdvertisement_link())) {
                            Intent intent = new Intent(getActivity(), CommentWebviewActivity.class);
                            intent.putExtra("title", info.getItems().get(0).getName());
                            intent.putExtra("url", adList.get(0).getAdvertisement_link());
                            startActivity(intent);
                        }
                    }
                });
            } else {
                // Two or more ads use the rolling banner. Its hint dots are rebuilt, it resumes
                // rolling, and the static image is hidden.
                rpv.setHintView(new IconHintView(getActivity(), R.drawable.viewpager_selected, R.drawable.viewpager_default, Util.dip2px(getActivity(), 50)));
                rpv.resume();
                rpv.setVisibility(View.VISIBLE);
                ivAds.setVisibility(View.GONE);
            }
        } else {
            rpv.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideAds(int code, String msg) {
        rpv.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused later, and show is skipped while it is
        // already up, so overlapping requests do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Calling this before any showLoading does nothing, because no dialog has been created
        // yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}

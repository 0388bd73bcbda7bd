/*
 * Drives the main map page. It keeps the selected tab, the station lists and the city and zoom
 * caches, and passes model results on to the MainPageView. Calls from the view (start, switchTab,
 * onLocationUpdate and the locate methods) lead to loadStationsIfEmpty, loadTimeShareStations or
 * loadChargingStations. These fill the shared station lists and then call renderStations, which
 * draws whichever tab is current at that moment. Results arrive later through ModelCallBack
 * instances and RxJava observers, so the tab or the lists may have changed since the request; the
 * top-bar callbacks check currentTab again for that reason. The first location update only clears
 * firstLocation, so the first station load comes from start or switchTab.
 */
package com.melveren.yongche.ui.main.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.melveren.yongche.R;
import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.compat.notification.NotificationUtils;
import com.melveren.yongche.base.lifecycle.AppLifecycleMonitor;
import com.melveren.yongche.common.marqueeview.ComplexItemEntity;
import com.melveren.yongche.map.cluster.ClusterItem;
import com.melveren.yongche.map.helper.LocationHelper;
import com.melveren.yongche.message.TimeShareStationsReq;
import com.melveren.yongche.model.CarModel;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.CommonModel;
import com.melveren.yongche.model.MessageModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.StationModel;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.request.BaseRequest;
import com.melveren.yongche.model.request.ChargingStationDetailReq;
import com.melveren.yongche.model.request.ChargingStationsRequest;
import com.melveren.yongche.model.request.CityRequest;
import com.melveren.yongche.model.request.StationsRequest;
import com.melveren.yongche.model.request.TimeShareNearStationRequest;
import com.melveren.yongche.model.request.TimeShareStationCarsRequest;
import com.melveren.yongche.model.response.ADSInfoVo;
import com.melveren.yongche.model.response.AppConfig;
import com.melveren.yongche.model.response.ChargingCurrentOrder;
import com.melveren.yongche.model.response.ChargingStations;
import com.melveren.yongche.model.response.City;
import com.melveren.yongche.model.response.CityZoom;
import com.melveren.yongche.model.response.MessageVersionInfo;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.NoticeResponse;
import com.melveren.yongche.model.response.PileStationInfo;
import com.melveren.yongche.model.response.ResponseBigCustomerOrder;
import com.melveren.yongche.model.response.ResponseCarList;
import com.melveren.yongche.model.response.StationCars;
import com.melveren.yongche.model.response.TimeShareNotice;
import com.melveren.yongche.presenter.BasePresenter;
import com.melveren.yongche.tools.LogUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.main.view.MainPageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MainViewPresenter extends BasePresenter {
    private static final String TAG = "MainViewPresenter";

    /**
     * Set once in the constructor; every result, toast and loading state is pushed through this
     * view, including from the anonymous callbacks below.
     */
    private MainPageView view;

    /**
     * The Guide tip helper.
     */
    public GuideTipHelper guideTipHelper = new GuideTipHelper();

    /**
     * An inner, non-static class, so it can reach the presenter's view field. It picks at most one
     * startup hint: the guide, or else the notification tip.
     */
    public class GuideTipHelper {

        /**
         * Reads the stored isXinshou flag, and the guide branch does not run the notification-tip
         * check. So a call shows either the guide, the tip or nothing, never both.
         */
        public void checkGuideOrNotice() {
            boolean xinshou = PrefsUtil.getBoolean("isXinshou");
            if (xinshou) {
                // The flag is cleared before the guide is shown, so a later call goes on to the
                // notification-tip check instead.
                PrefsUtil.putBoolean("isXinshou", false);
                view.showGuide();
            } else if (shouldShowNotificationTip()) {
                view.openNotificationTip();
            }
        }

        /**
         * Returns true only when app notifications are switched off and either no time is stored
         * yet or the stored time is at least 720 hours old. Each true result stores the current
         * time, which spaces the tips out.
         */
        private boolean shouldShowNotificationTip() {
            boolean shouldShowNotification = false;
            // When notifications are enabled, the stored timestamp is left untouched and false is
            // returned.
            boolean areSwitchOn = NotificationUtils.areNotificationsEnabled(MainAppcation.getInstance());
            if (!areSwitchOn) {
                long timeStamp = PrefsUtil.getLong("show_notification_close_tip");
                // A stored 0 means no tip time has been saved yet. The first check with
                // notifications off shows the tip at once and starts the interval.
                if (timeStamp == 0) {
                    timeStamp = Calendar.getInstance(Locale.CHINA).getTimeInMillis();
                    PrefsUtil.put("show_notification_close_tip", timeStamp);
                    shouldShowNotification = true;
                } else {
                    // The threshold is HOUR_IN_MILLIS times 12 * 60: 3,600,000 × 720 =
                    // 2,592,000,000 ms, which is 720 hours or 30 days. BigDecimal keeps the
                    // product exact before longValue converts it back.
                    BigDecimal oneHourValue = new BigDecimal(
                            String.valueOf(DateUtils.HOUR_IN_MILLIS));
                    BigDecimal eigtheenHoursValue = new BigDecimal(String.valueOf(12 * 60));
                    BigDecimal thredhold = oneHourValue.multiply(eigtheenHoursValue);
                    Calendar calendarNow = Calendar.getInstance(Locale.CHINA);
                    // Example: with stored time T and now T + 2,592,000,000, the difference equals
                    // the threshold, so the tip shows and T is replaced by now. One millisecond
                    // earlier, false is returned and T stays.
                    if ((calendarNow.getTimeInMillis() - timeStamp) >= thredhold.longValue()) {
                        PrefsUtil.put("show_notification_close_tip", calendarNow.getTimeInMillis());
                        shouldShowNotification = true;
                    }
                }
            }
            return shouldShowNotification;
        }
    }

    /**
     * The Current tab.
     */
    private int currentTab = R.id.fenshi;

    /**
     * The Cities.
     */
    private ArrayList<City> cities;
    /**
     * Zoom data is taken from the first charging-station response while this is null or empty.
     * After that it is not replaced, and getChargingCitys reaches the view only on that first
     * fill.
     */
    private ArrayList<CityZoom> cityZooms;
    /**
     * Counts the TimeShareStationsReq events posted when the time-share list comes back empty. It
     * is only ever increased here, so the presenter posts at most three such events over its life.
     */
    private int loadingCount = 0;
    /**
     * True until the first onLocationUpdate call, valid or not. That call skips the reloads, which
     * leaves the first station load to start and switchTab.
     */
    private boolean firstLocation = true;
    /**
     * The Time share stations.
     */
    @NonNull
    public ArrayList<ClusterItem> timeShareStations = new ArrayList<>();
    /**
     * The Charging stations.
     */
    @NonNull
    public ArrayList<ClusterItem> chargingStations = new ArrayList<>();
    /**
     * The Region code.
     */
    private String regionCode = PrefsUtil.getString("region_code");

    /**
     * Built with the application context. The locate methods call its synchronous getFromLocation
     * inside Observable.create on the io scheduler, keeping the lookup off the main thread.
     */
    private GeocodeSearch geocodeSearch = new GeocodeSearch(MainAppcation.getInstance());

    /**
     * Instantiates a new Main view presenter.
     *
     * @param mainView the main view
     */
    public MainViewPresenter(MainPageView mainView) {
        this.view = StringUtil.checkNotNull(mainView, "IMainView不能为null");
    }

    /**
     * Starts the page: shows or loads the stations of the current tab, refreshes the top bars and
     * loads the app config. Later loads follow the location updates (see onLocationUpdate); the
     * message check comes with onUserLoggedIn.
     */
    public void start() {
        // The stations of the default tab are shown or requested first. refreshTopBars and
        // loadAppConfig then send their own requests without waiting for the station result.
        loadStationsIfEmpty();
        refreshTopBars();
        loadAppConfig();
    }

    /**
     * Switch tab.
     *
     * @param checkedId the checked id
     */
    public void switchTab(int checkedId) {
        // Selecting the tab that is already current does nothing, so no page render, top-bar
        // request or station load is repeated.
        if (currentTab != checkedId) {
            switch (checkedId) {
                case R.id.changshi:
                    view.renderSLRentPage();
                    break;
                case R.id.chongdian:
                    view.renderChargePage();
                    break;
                case R.id.dakehu:
                    view.renderBigCustomerPage();
                    break;
                case R.id.fenshi:
                    view.renderTimeSharePage();
                    break;
                default:
                    break;
            }
            // currentTab still holds the old id here, so this clears the markers of the tab being
            // left. Example: fenshi to chongdian calls renderChargePage, then
            // renderStations(fenshi, null), then loads or reuses the charging list. When the new
            // tab is changshi, no clearing call is made.
            if (checkedId != R.id.changshi) {
                view.renderStations(currentTab, null);
            }
            // Must be updated before refreshTopBars and loadStationsIfEmpty, because both switch
            // on currentTab.
            currentTab = checkedId;
            refreshTopBars();
            loadStationsIfEmpty();
        }
    }

    /**
     * Gets current tab.
     *
     * @return the current tab
     */
    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Refresh view.
     */
    public void refreshView() {
        // Only the top bars are refreshed; the station lists are neither reloaded nor redrawn.
        refreshTopBars();
    }

    /**
     * On user logged in.
     *
     * @param code the code
     */
    public void onUserLoggedIn(int code) {

        // The message check runs only when a user is set; checkNewMessage applies the same guard
        // again itself.
        if (MainAppcation.getInstance().getCurrentUser() != null) {
            //检测新消息
            checkNewMessage();
        }
    }

    /**
     * On location update.
     *
     * @param isDataValid the is data valid
     * @param latLng      the lat lng
     */
    public void onLocationUpdate(boolean isDataValid, LatLng latLng) {
        // A valid update after the first one reloads the current tab's stations with the saved
        // regionCode and no loading UI. It then rechecks messages for a logged-in user, the app
        // config and the top bars. On changshi and dakehu only the non-station refreshes run.
        if (isDataValid) {
            if (!firstLocation) {
                if (currentTab == R.id.chongdian) {
                    //加载冲电桩站点
                    loadChargingStations(false, regionCode);
                } else if (currentTab == R.id.fenshi) {
                    loadTimeShareStations(false, regionCode);
                }
                if (MainAppcation.getInstance().getCurrentUser() != null) {
                    checkNewMessage();
                }
                loadAppConfig();
                refreshTopBars();
            }
        } else {
            // The no-network toast is suppressed while the app is in the background, so only a
            // visible page gets it.
            if (!AppLifecycleMonitor.getInstance().isInBackground()) {
                view.showToast(0, "检测到您没有连接网络，请连接网络后再使用！");
            }
        }
        // Runs for valid and invalid updates alike, so an invalid first update also uses up the
        // one-time skip.
        if (firstLocation) {
            firstLocation = false;
        }
    }

    /**
     * Load app config.
     */
    public void loadAppConfig() {
        // The config is fetched only when none is cached. The error path stores null, so a later
        // call, for example from a location update, tries again.
        if (MainAppcation.getInstance().getAppConfig() == null) {
            CommonModel.getInstance().getConfigOptions(new ModelCallBack() {
                @Override
                public void success(Object data) {
                    AppConfig appConfig = (AppConfig) data;
                    onConfigLoaded(appConfig);
                }

                public void onConfigLoaded(AppConfig config) {
                    MainAppcation.getInstance().setAppConfig(config);
                }

                @Override
                public void error(int code, String msg) {
                    MainAppcation.getInstance().setAppConfig(null);
                }
            });
        }
    }

    /**
     * showLoadingUI controls both showing and dismissing the loading UI. A call that shows it
     * dismisses it in both the success and the error path. Errors bring no message; they only
     * close the loading UI.
     */
    public void loadNotice(boolean showLoadingUI) {
        if (showLoadingUI) {
            view.showLoadingUI();
        }
        // A fresh BaseRequest with no fields set is sent for the notice.
        CommonModel.getInstance().notice(new BaseRequest(), new ModelCallBack() {
            @Override
            public void success(@NonNull Object data) {
                onNoticeLoaded((NoticeResponse) data);
            }

            public void onNoticeLoaded(@NonNull NoticeResponse response) {
                if (showLoadingUI) {
                    view.dismissLoadingUI();
                }
                view.showNotice(response);
            }

            @Override
            public void error(int code, String msg) {
                if (showLoadingUI) {
                    view.dismissLoadingUI();
                }
            }
        });
    }

    /**
     * The ad list and errors go straight to the view. No loading UI is shown and nothing is cached
     * in the presenter.
     */
    public void loadAdInfo(int spaceId, String code) {
        CommonModel.getInstance().getWindowAdsList(spaceId, code, new ModelCallBack() {
            @Override
            public void success(Object data) {
                onAdInfoLoaded((List<ADSInfoVo.DataBean>) data);
            }

            public void onAdInfoLoaded(List<ADSInfoVo.DataBean> data) {
                view.loadAdInfoSuccess(data);
            }

            @Override
            public void error(int code, String msg) {
                view.loadAdInfoError(code, msg);
            }
        });
    }

    /**
     * Uses the same show and dismiss pairing as loadNotice. On failure the inherited handleError
     * gets the code first, then the view receives false with null data.
     */
    public void loadBigCustomerOrderStatus(boolean showLoadingUI) {
        if (showLoadingUI) {
            view.showLoadingUI();
        }
        OrderModel.getInstance().getBigCustomerOrderStatus(new ModelCallBack() {
            @Override
            public void success(@NonNull Object data) {
                onOrderStatusLoaded((ResponseBigCustomerOrder) data);
            }

            public void onOrderStatusLoaded(@NonNull ResponseBigCustomerOrder data) {
                if (showLoadingUI) {
                    view.dismissLoadingUI();
                }
                view.getBigCustomerOrderStatusResult(true, data, null);
            }

            @Override
            public void error(int code, String msg) {
                if (showLoadingUI) {
                    view.dismissLoadingUI();
                }
                LogUtils.logError(TAG, "访问Model--获取大客户订单信息状态--失败");
                handleError(code, msg);
                view.getBigCustomerOrderStatusResult(false, null, null);
            }
        });
    }

    /**
     * The view gets (true, data, 0, null) on success and (false, null, code, msg) on failure.
     * Unlike loadBigCustomerOrderStatus, no handleError call is made.
     */
    public void loadBigCustomerCarList(boolean showLoadingUI) {
        if (showLoadingUI) {
            view.showLoadingUI();
        }
        CarModel.getInstance().getBigCustomerCarList(new ModelCallBack() {
            @Override
            public void success(@NonNull Object data) {
                onCarListLoaded((ResponseCarList) data);
            }

            public void onCarListLoaded(@NonNull ResponseCarList data) {
                if (showLoadingUI) {
                    view.dismissLoadingUI();
                }
                view.refreshBigCustomerCarList(true, data, 0, null);
            }

            @Override
            public void error(int code, String msg) {
                if (showLoadingUI) {
                    view.dismissLoadingUI();
                }
                view.refreshBigCustomerCarList(false, null, code, msg);
            }
        });
    }

    /**
     * Check new message.
     */
    public void checkNewMessage() {
        if (MainAppcation.getInstance().getCurrentUser() != null) {
            // Fetches the server's message version ids and compares them with the client record
            // saved under MESSAGE_CLIENT_KEY to set the new-message badge.
            MessageModel.getInstance().getAllMessageId(new ModelCallBack() {
                @Override
                public void success(Object data) {
                    MessageVersionInfo serverInfo = (MessageVersionInfo) data;
                    onMessageVersionLoaded(serverInfo);
                }

                public void onMessageVersionLoaded(MessageVersionInfo serverInfo) {
                    // The server info is stored and then read back. If PrefsUtil returns nothing
                    // for the server key, the badge is hidden.
                    PrefsUtil.put(AppConstants.MESSAGE_SERVER_KEY, serverInfo);
                    MessageVersionInfo serverVersion = (MessageVersionInfo) PrefsUtil.getObject(AppConstants.MESSAGE_SERVER_KEY);
                    MessageVersionInfo clientVersion = (MessageVersionInfo) PrefsUtil.getObject(AppConstants.MESSAGE_CLIENT_KEY);
                    if (serverVersion == null) {
                        view.hideNewMessage();
                    } else {
                        // New messages are judged by the sum of the three version ids. Example:
                        // server 3 + 2 + 5 = 10 against a client sum of 9 shows the badge, while a
                        // client sum of 10 or more hides it.
                        int serverSum = serverVersion.getActivityVersionId() + serverVersion.getSystemVersionId() + serverVersion
                                .getUserVersionId();
                        // With no client record yet, any positive server sum counts as new, and a
                        // sum of 0 hides the badge.
                        if (clientVersion == null) {
                            if (serverSum > 0) {
                                view.showNewMessage();
                            } else {
                                view.hideNewMessage();
                            }
                        } else {
                            int clientSum = clientVersion.getActivityVersionId() + clientVersion.getSystemVersionId() + clientVersion
                                    .getUserVersionId();
                            if (clientSum < serverSum) {
                                view.showNewMessage();
                            } else {
                                view.hideNewMessage();
                            }
                        }
                    }
                }

                @Override
                public void error(int code, String msg) {
                    // Errors hide the badge instead of keeping its previous state.
                    handleError(code, msg);
                    view.hideNewMessage();
                }
            });
        }
    }

    /**
     * Locate and load charging stations.
     *
     * @param latLng      the lat lng
     * @param showLoading the show loading
     */
    public void locateAndLoadChargingStations(final LatLng latLng, final boolean showLoading) {
        // Reverse-geocodes latLng to an area code, stores it in regionCode and loads the charging
        // stations for it. A failed lookup resets the location display and closes the loading UI.
        if (showLoading) {
            view.showLoadingUI();
        }
        // subscribe runs on the io scheduler and the observer on the main thread, so the view
        // calls below happen on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                // 3000 is the search radius in metres, and "autonavi" is AMap's coordinate type
                // for the point.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 3000, "autonavi");
                RegeocodeAddress address = geocodeSearch.getFromLocation(query);
                if (address != null && !TextUtils.isEmpty(address.getAdCode())) {
                    String adCode = address.getAdCode();
                    // The last two characters become 00. For example, 110105 becomes 110100, so
                    // codes that differ only there map to one value. Codes of two characters or
                    // fewer pass through unchanged.
                    if (adCode.length() > 2) {
                        adCode = adCode.substring(0, adCode.length() - 2) + "00";
                    }
                    e.onNext(adCode);
                } else {
                    // A null address or empty code becomes an error. Observable.create also routes
                    // exceptions thrown by getFromLocation to onError.
                    e.onError(new Throwable());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull String data) {
                onAdCodeReceived(data);
            }

            public void onAdCodeReceived(String data) {
                // regionCode is overwritten before the load, so later location updates, tab
                // switches and the time-share tab reuse this code.
                regionCode = data;
                loadChargingStations(showLoading, regionCode);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The view falls back to SHOW_LOCATION_NORMAL. regionCode keeps its previous
                // value, and no station request is sent.
                view.showLocationInView(MainActivity.SHOW_LOCATION_NORMAL);
                if (showLoading) {
                    view.dismissLoadingUI();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Locate and load time share stations.
     *
     * @param latLng      the lat lng
     * @param showLoading the show loading
     */
    public void locateAndLoadTimeShareStations(final LatLng latLng, final boolean showLoading) {
        // Same lookup and trimming as locateAndLoadChargingStations, but the code feeds
        // loadTimeShareStations.
        if (showLoading) {
            view.showLoadingUI();
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 3000, "autonavi");
                RegeocodeAddress address = geocodeSearch.getFromLocation(query);
                if (address != null && !TextUtils.isEmpty(address.getAdCode())) {
                    String adCode = address.getAdCode();
                    // Same rule as the charging path: 110105 becomes 110100, and codes of two
                    // characters or fewer are kept.
                    if (adCode.length() > 2) {
                        adCode = adCode.substring(0, adCode.length() - 2) + "00";
                    }
                    e.onNext(adCode);
                } else {
                    e.onError(new Throwable());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull String data) {
                onAdCodeReceived(data);
            }

            public void onAdCodeReceived(String data) {
                // regionCode is shared with the charging tab, so the most recently located code
                // serves both tabs.
                regionCode = data;
                loadTimeShareStations(showLoading, regionCode);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Errors here, including exceptions from getFromLocation, reset the location
                // display and close the loading UI without loading stations.
                view.showLocationInView(MainActivity.SHOW_LOCATION_NORMAL);
                if (showLoading) {
                    view.dismissLoadingUI();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Requests all time-share stations for the given area and replaces timeShareStations with the
     * result before redrawing.
     */
    private void loadTimeShareStations(final boolean showLoading, String adCode) {
        showLoadingIfNeeded(showLoading);
        StationsRequest stationsRequest = new StationsRequest();
        // Every time-share station query sends rent type 1 and type "all". loadTimeShareCities
        // sends the same rent type as a string.
        stationsRequest.setRentType(1);
        stationsRequest.setType("all");
        // With an empty code no city id is set. A non-numeric code shows a debug toast, and the
        // request still goes out without a city id.
        if (!TextUtils.isEmpty(adCode)) {
            try {
                stationsRequest.setOperationCityId(Integer.parseInt(adCode));
            } catch (Exception e) {
                view.showDebugToast(0, "定位获取的adCode出现了错误！");
            }
        }
        StationModel.getInstance().getList(stationsRequest, new ModelCallBack() {
            @Override
            public void success(Object data) {
                ArrayList<NetworkInfo> stations = (ArrayList<NetworkInfo>) data;
                onStationsLoaded(stations);
            }

            public void onStationsLoaded(ArrayList<NetworkInfo> stations) {
                dismissLoadingIfNeeded(showLoading);
                // A null result keeps the previous list, while an empty list clears it.
                if (stations != null) {
                    timeShareStations.clear();
                    timeShareStations.addAll(stations);
                }
                // Draws for currentTab, which may have changed since the request; another tab then
                // gets its own list.
                renderStations();
                // An empty list posts a TimeShareStationsReq event. loadingCount values 0, 1 and 2
                // pass the check, so at most three events are posted.
                if (timeShareStations.size() == 0) {
                    if (loadingCount <= 2) {
                        loadingCount += 1;
                        EventBus.getDefault().post(new TimeShareStationsReq());
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingIfNeeded(showLoading);
                // A failed load keeps the current list and markers and only shows the error toast.
                view.showToast(code, msg);
            }
        });

    }

    /**
     * Load charging stations.
     *
     * @param showLoading the show loading
     * @param adCode      the ad code
     */
    public void loadChargingStations(final boolean showLoading, String adCode) {
        showLoadingIfNeeded(showLoading);
        ChargingStationsRequest request = new ChargingStationsRequest();
        // The city id stays -1 when adCode is null or not numeric, since parseInt throws for both.
        // That case also asks LocationHelper for a region check, and the request is still sent.
        int cityId = -1;
        try {
            cityId = Integer.parseInt(adCode);
        } catch (Exception e) {
            LocationHelper.getInstance().requestRegionCheck();
        }
        request.setCityId(cityId);
        ChargingPileModel.getInstance().chargingStations(request, new ModelCallBack() {
            @Override
            public void success(Object data) {
                ChargingStations stations = (ChargingStations) data;
                onChargingStationsLoaded(stations);
            }

            public void onChargingStationsLoaded(ChargingStations stations) {
                dismissLoadingIfNeeded(showLoading);
                // Zooms are taken only while none are cached, so later responses for other cities
                // do not change them.
                if (cityZooms == null || cityZooms.size() == 0) {
                    cityZooms = stations.getCityZooms();
                    view.getChargingCitys(stations.getCityZooms());
                }
                // Unlike the time-share path, a null or empty station list keeps the old charging
                // markers instead of clearing them.
                if (stations.getStations() != null && stations.getStations().size() > 0) {
                    chargingStations.clear();
                    chargingStations.addAll(stations.getStations());
                }
                // renderStations draws for currentTab. If the user has since left chongdian, that
                // tab's own list is drawn instead.
                renderStations();
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingIfNeeded(showLoading);
                view.showToast(code, msg);
            }
        });

    }

    /**
     * Callers pass the same flag to this helper and to dismissLoadingIfNeeded, so a request that
     * shows the loading UI closes it on success or error.
     */
    private void showLoadingIfNeeded(boolean show) {
        if (show) {
            view.showLoadingUI();
        }
    }

    private void dismissLoadingIfNeeded(boolean show) {
        if (show) {
            view.dismissLoadingUI();
        }
    }

    /**
     * Load station cars.
     *
     * @param stationId   the station id
     * @param showLoading the show loading
     */
    public void loadStationCars(final @NonNull int stationId, final boolean showLoading) {
        // The position is added only when a location is known; without it the request carries just
        // the station id.
        showLoadingIfNeeded(showLoading);
        TimeShareStationCarsRequest request = new TimeShareStationCarsRequest();
        request.setStationId(stationId);
        LatLng latLng = MainAppcation.getInstance().getMyLatLng();
        if (latLng != null) {
            request.setLatitude(latLng.latitude);
            request.setLongitude(latLng.longitude);
        }
        TimeShareModel.getInstance().stationCars(request, new ModelCallBack() {
            @Override
            public void success(Object data) {
                StationCars stationCars = (StationCars) data;
                onStationCarsLoaded(stationCars);
            }

            public void onStationCarsLoaded(StationCars stationCars) {
                dismissLoadingIfNeeded(showLoading);
                // false here and true in loadNearbyStations tell the view which of the two
                // requests produced the cards.
                view.renderTimeShareStationCard(stationCars, false);
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingIfNeeded(showLoading);
                // An error with code -999 closes the loading UI without a toast; every other code
                // shows one.
                if (code != -999) {
                    view.showToast(code, msg);
                }
            }
        });
    }

    /**
     * Load time share cities.
     *
     * @param showLoading the show loading
     */
    public void loadTimeShareCities(final boolean showLoading) {
        // Cities are fetched only while the cache is null or empty. A cached non-empty list goes
        // to the view at once, without a request or loading UI.
        if (cities == null || cities.size() <= 0) {
            showLoadingIfNeeded(showLoading);
            CityRequest request = new CityRequest();
            request.setRentType(String.valueOf(1));
            StationModel.getInstance().haveStationCityList(request, new ModelCallBack() {
                @Override
                public void success(Object data) {
                    ArrayList<City> citys = (ArrayList<City>) data;
                    onCitiesLoaded(citys);
                }

                public void onCitiesLoaded(ArrayList<City> citys) {
                    dismissLoadingIfNeeded(showLoading);
                    // An empty success stores a list of size 0. The view is not told, and the next
                    // call fetches again.
                    cities = citys;
                    if (cities != null && cities.size() > 0) {
                        view.getTimeShareCitys(cities);
                    }
                }

                @Override
                public void error(int code, String msg) {
                    dismissLoadingIfNeeded(showLoading);
                    // Errors reset the cache so the next call fetches again, and the message
                    // appears only as a debug toast.
                    cities = null;
                    view.showDebugToast(code, msg);
                }
            });
        } else {
            view.getTimeShareCitys(cities);
        }
    }

    /**
     * Load pile station detail.
     *
     * @param stationId the station id
     */
    public void loadChargingStationDetail(int stationId) {
        // No loading UI is shown. The detail fills the charging card, and errors become a toast.
        ChargingStationDetailReq request = new ChargingStationDetailReq();
        request.setId(stationId);
        ChargingPileModel.getInstance().stationDetail(request, new ModelCallBack() {
            @Override
            public void success(Object data) {
                PileStationInfo info = (PileStationInfo) data;
                onDetailLoaded(info);
            }

            public void onDetailLoaded(PileStationInfo info) {
                view.renderChargingStationCard(info);
            }

            @Override
            public void error(int code, String msg) {
                view.showToast(code, msg);
            }
        });
    }

    /**
     * 加载附近有车的站点
     *
     * @param showLoading true表示展示正在加载框，false表示不展示正在加载框
     * @param latitude    point的纬度
     * @param longitude   point的经度
     */
    public void loadNearbyStations(boolean showLoading, double latitude, double longitude) {
        // Shows the loading UI when asked; both result paths close it with the same flag.
        showLoadingIfNeeded(showLoading);
        TimeShareNearStationRequest request = new TimeShareNearStationRequest();
        request.setLatitude(latitude);
        request.setLongitude(longitude);
        // Every nearby query sets withCasualStation to true along with the given point.
        request.setWithCasualStation(true);

        TimeShareModel.getInstance().nearHavaCarStation(request, new ModelCallBack() {
            @Override
            public void success(Object data) {
                StationCars stationCars = (StationCars) data;
                onStationCarsLoaded(stationCars);
            }

            public void onStationCarsLoaded(StationCars stationCars) {
                dismissLoadingIfNeeded(showLoading);
                view.renderTimeShareStationCard(stationCars, true);
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingIfNeeded(showLoading);
                // Same -999 rule as loadStationCars: that code closes the loading UI without a
                // toast.
                if (code != -999) {
                    view.showToast(code, msg);
                }
            }
        });
    }

    /**
     * Refresh top bars.
     */
    public void refreshTopBars() {
        // All three bars are hidden first. Logged-out users and the changshi and dakehu tabs
        // therefore end with no bars, and only chongdian and fenshi request new content.
        this.view.dismissTimeShareTopBar();
        this.view.dismissTimeShareUserNotice();
        this.view.dismissChargingTopBar();
        if (MainAppcation.getInstance().getCurrentUser() != null) {
            switch (currentTab) {
                case R.id.changshi:
                    break;
                case R.id.chongdian:
                    ChargingPileModel.getInstance().checkCurrentOrder(new ModelCallBack() {
                        @Override
                        public void success(Object data) {
                            ChargingCurrentOrder order = (ChargingCurrentOrder) data;
                            onCurrentOrderLoaded(order);
                        }

                        public void onCurrentOrderLoaded(ChargingCurrentOrder data) {
                            // The tab is checked again when the response arrives, because the user
                            // may have left chongdian while the request was running. A stale
                            // result then hides the bar instead of showing it.
                            if (currentTab == R.id.chongdian) {
                                if (data != null) {
                                    // The bar shows only for an order with processing set; a null
                                    // order or no processing hides it.
                                    if (data.isHasProcessing()) {
                                        view.showChargingTopBar(data);
                                    } else {
                                        view.dismissChargingTopBar();
                                    }
                                } else {
                                    view.dismissChargingTopBar();
                                }
                            } else {
                                view.dismissChargingTopBar();
                            }
                        }

                        @Override
                        public void error(int code, String msg) {
                            view.dismissChargingTopBar();
                        }
                    });
                    break;
                case R.id.fenshi:
                    // The top notice needs a saved city_code; without one, only the user notice is
                    // requested.
                    String cityCode = PrefsUtil.getString("city_code");
                    if (!TextUtils.isEmpty(cityCode)) {
                        TimeShareModel.getInstance().topNotice(cityCode, new ModelCallBack() {
                            @Override
                            public void success(Object data) {
                                ArrayList<ComplexItemEntity> noticeList = (ArrayList<ComplexItemEntity>) data;
                                onTopNoticeLoaded(noticeList);
                            }

                            public void onTopNoticeLoaded(ArrayList<ComplexItemEntity> data) {
                                // As on the charging tab, a response that arrives after leaving
                                // fenshi hides the bar. A null or empty list hides it as well.
                                if (currentTab == R.id.fenshi) {
                                    if (data != null && data.size() > 0) {
                                        view.showTimeShareTopBar(data);
                                    } else {
                                        view.dismissTimeShareTopBar();
                                    }
                                } else {
                                    view.dismissTimeShareTopBar();
                                }
                            }

                            @Override
                            public void error(int code, String msg) {
                                view.dismissTimeShareTopBar();
                            }
                        });
                    }
                    // Sent whether or not a city code exists, and independently of the top-notice
                    // request.
                    TimeShareModel.getInstance().userNotice(new ModelCallBack() {
                        @Override
                        public void success(Object data) {
                            TimeShareNotice notice = (TimeShareNotice) data;
                            onUserNoticeLoaded(notice);
                        }

                        public void onUserNoticeLoaded(TimeShareNotice data) {
                            // Only a non-null notice on the still-current fenshi tab is shown; any
                            // other outcome hides it.
                            if (currentTab == R.id.fenshi) {
                                if (data != null) {
                                    view.showTimeShareUserNotice(data);
                                } else {
                                    view.dismissTimeShareUserNotice();
                                }
                            } else {
                                view.dismissTimeShareUserNotice();
                            }

                        }

                        @Override
                        public void error(int code, String msg) {
                            view.dismissTimeShareUserNotice();
                        }
                    });
                    break;
                default:
                    // Repeats the dismissals done above; this branch is reached for dakehu and any
                    // unknown id.
                    view.dismissTimeShareTopBar();
                    view.dismissTimeShareUserNotice();
                    view.dismissChargingTopBar();
                    break;
            }
        }
    }

    /**
     * A cached non-empty list is redrawn without a request. An empty list triggers a load with the
     * loading UI and the saved regionCode; for chongdian, a non-numeric code means city id -1.
     */
    private void loadStationsIfEmpty() {
        switch (currentTab) {
            case R.id.changshi:
                renderStations();
                break;
            case R.id.chongdian:
                if (chargingStations.size() > 0) {
                    renderStations();
                } else {
                    loadChargingStations(true, regionCode);
                }
                break;
            case R.id.dakehu:
                renderStations();
                break;
            case R.id.fenshi:
                if (timeShareStations.size() > 0) {
                    renderStations();
                } else {
                    loadTimeShareStations(true, regionCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the list that belongs to currentTab. changshi gets no call, dakehu gets null, and an
     * unknown tab gets null plus a debug toast.
     */
    private void renderStations() {
        switch (currentTab) {
            case R.id.changshi:
                break;
            case R.id.chongdian:
                view.renderStations(currentTab, chargingStations);
                break;
            case R.id.dakehu:
                view.renderStations(currentTab, null);
                break;
            case R.id.fenshi:
                view.renderStations(currentTab, timeShareStations);
                break;
            default:
                view.renderStations(currentTab, null);
                view.showDebugToast(0, "出现了逻辑性的错误！");
                break;
        }
    }
}

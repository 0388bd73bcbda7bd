/*
 * Declares the callbacks that drive the main page's display: map station clusters and station
 * cards, top bars and notices, loading state, toasts, switching between service pages, and results
 * for city lists, ads and big-customer orders and cars. Several displays come as show and dismiss
 * pairs, so each shown element has its own way to be removed.
 */
package com.melveren.yongche.ui.main.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.melveren.yongche.common.marqueeview.ComplexItemEntity;
import com.melveren.yongche.map.cluster.ClusterItem;
import com.melveren.yongche.model.response.ADSInfoVo;
import com.melveren.yongche.model.response.ChargingCurrentOrder;
import com.melveren.yongche.model.response.City;
import com.melveren.yongche.model.response.CityZoom;
import com.melveren.yongche.model.response.NoticeResponse;
import com.melveren.yongche.model.response.PileStationInfo;
import com.melveren.yongche.model.response.ResponseBigCustomerOrder;
import com.melveren.yongche.model.response.ResponseCarList;
import com.melveren.yongche.model.response.StationCars;
import com.melveren.yongche.model.response.TimeShareNotice;

import java.util.ArrayList;
import java.util.List;

public interface MainPageView{

    /**
     * The cluster list is nullable, so implementations must handle a null list as well as an empty
     * one.
     */
    void renderStations(int serviceType, @Nullable ArrayList<ClusterItem> clusterItems);

    void dismissTimeShareTopBar();

    void dismissChargingTopBar();

    void showTimeShareUserNotice(@NonNull TimeShareNotice notice);

    void dismissTimeShareUserNotice();

    void showChargingTopBar(@NonNull ChargingCurrentOrder takeCarOrderInfo);

    void showNewMessage();

    void hideNewMessage();

    void showLoadingUI();

    void dismissLoadingUI();

    void openNotificationTip();

    void showToast(int code, String msg);

    void showGuide();

    void renderTimeSharePage();

    void renderSLRentPage();

    void renderChargePage();

    void renderBigCustomerPage();

    /**
     * Success and failure arrive through one call, so the flag decides whether the order response
     * or the error string is the meaningful value.
     */
    void getBigCustomerOrderStatusResult(boolean isSuccess,
                                         ResponseBigCustomerOrder responseBigCustomerOrder,
                                         String error);

    void getTimeShareCitys(ArrayList<City> cityList);

    void getChargingCitys(ArrayList<CityZoom> cityList);

    void showNotice(NoticeResponse data);

    void showLocationInView(int mode);

    /**
     * Ad loading reports through this method and loadAdInfoError, which carries a code and message
     * like showToast.
     */
    void loadAdInfoSuccess(List<ADSInfoVo.DataBean> dataBeanList);

    void loadAdInfoError(int code, String msg);

    /**
     * notices must be non-null, but the signature does not exclude an empty list.
     */
    void showTimeShareTopBar(@NonNull ArrayList<ComplexItemEntity> notices);

    /**
     * The page number comes with each result, so an implementation can tell which page of the car
     * list this result fills.
     */
    void refreshBigCustomerCarList(boolean isSuccess,
                                   ResponseCarList responseCarList,
                                   int page,
                                   String msg);

    void showDebugToast(int code, String msg);

    /**
     * The selected flag arrives with the station data, so the same card can be drawn in either
     * state.
     */
    void renderTimeShareStationCard(StationCars stationCars, boolean selected);

    void renderChargingStationCard(PileStationInfo pileStationInfo);
}

package com.melveren.yongche.ui.slrent.presenter;

import android.support.annotation.NonNull;

import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.model.CommonModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.response.ADInfo;
import com.melveren.yongche.model.response.LongRentPeriod;
import com.melveren.yongche.model.response.NearbyStation;
import com.melveren.yongche.model.response.SLRentCurrentOrder;
import com.melveren.yongche.presenter.BasePresenter;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.ui.slrent.view.SLRentView;

/**
 * Presenter of the rent home page (short and long rent): the banner ad, the nearest station, the
 * long-rent periods of a city and the order still in progress.
 */
public class SLRentPresenter extends BasePresenter {

    private SLRentView view;

    /**
     * The last ad loaded for the page, read back by the view when the single ad image is tapped.
     */
    private ADInfo adInfo;

    public SLRentPresenter(SLRentView view) {
        // The fragment creates this at field initialisation, so nothing here may touch its views.
        this.view = view;
    }

    /**
     * First load of the page: the banner ad of the current city. Stations and the current order
     * follow from the view's own refresh (loadNearbyStation and refreshData).
     */
    public void loadInitialData() {
        loadAd();
    }

    /**
     * Reloads what can change while the page is shown: the order in progress.
     */
    public void refreshData() {
        loadCurrentOrder();
    }

    /**
     * The ad last shown, or null before the ad has loaded or after it failed.
     */
    public ADInfo getAdInfo() {
        return adInfo;
    }

    private void loadAd() {
        // The city code stored by the location helper selects the city's ads. An empty code
        // asks for the default ads.
        String cityCode = PrefsUtil.loadDecodedString("city_code");
        CommonModel.getInstance().getAdForSLRent(cityCode, new ModelCallBack<ADInfo>() {
            @Override
            public void success(ADInfo data) {
                adInfo = data;
                view.showAds(data);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                adInfo = null;
                view.hideAds(errorCode, errorMsg);
            }
        });
    }

    /**
     * 附近网点。The view passes the longitude first.
     */
    public void loadNearbyStation(double longitude, double latitude) {
        SLRentModel.getInstance().nearbyStation(latitude, longitude, new ModelCallBack<NearbyStation>() {
            @Override
            public void success(NearbyStation data) {
                // A null station (none nearby) resets both station fields to their hints.
                view.showStation(data);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                handleError(errorCode, errorMsg);
                view.showStation(null);
            }
        });
    }

    /**
     * 长租租期。A null city id has no periods, so the view is told so without a request.
     */
    public void loadRentPeriod(Integer cityId) {
        if (cityId == null || cityId == 0) {
            view.showRentPeriod(null);
            return;
        }
        view.showLoading();
        SLRentModel.getInstance().rentPeriod(cityId, new ModelCallBack<LongRentPeriod>() {
            @Override
            public void success(LongRentPeriod data) {
                view.hideLoading();
                // An empty list tells the view that the city has no long rent.
                view.showRentPeriod(data);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                view.hideLoading();
                view.showRentPeriodError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 在途订单。Only a logged-in user has orders, so without one the bar is hidden.
     */
    private void loadCurrentOrder() {
        if (MainAppcation.getInstance().getCurrentUser() == null) {
            view.hideCurrentOrder();
            return;
        }
        SLRentModel.getInstance().currentOrder(new ModelCallBack<SLRentCurrentOrder>() {
            @Override
            public void success(SLRentCurrentOrder data) {
                // No data, or data without an order, means nothing is in progress.
                if (data != null && data.getOrderInfo() != null) {
                    showOrder(data);
                } else {
                    view.hideCurrentOrder();
                }
            }

            private void showOrder(@NonNull SLRentCurrentOrder data) {
                view.showCurrentOrder(data);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                handleError(errorCode, errorMsg);
                view.hideCurrentOrder();
            }
        });
    }
}

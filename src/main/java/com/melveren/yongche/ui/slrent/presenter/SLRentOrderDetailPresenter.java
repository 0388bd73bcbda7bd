package com.melveren.yongche.ui.slrent.presenter;

import android.text.TextUtils;

import com.melveren.yongche.model.BaseCallback;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.ModelType3Callback;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.ReturnCarCheckResponse;
import com.melveren.yongche.model.response.SLRentOrderInfo;
import com.melveren.yongche.presenter.BasePresenter;
import com.melveren.yongche.ui.slrent.view.SLRentOrderDetailView;

/**
 * Presenter of the rent order detail page: loads the order and runs the checks before using and
 * before returning the car. Every request shows the loading dialog and dismisses it on both
 * outcomes.
 */
public class SLRentOrderDetailPresenter extends BasePresenter {

    private SLRentOrderDetailView view;

    public SLRentOrderDetailPresenter(SLRentOrderDetailView view) {
        // Created at the activity's field initialisation, before onCreate, so no view is touched.
        this.view = view;
    }

    /**
     * 订单详情
     */
    public void loadOrderDetail(String orderSn) {
        // Without an order number there is nothing to load; the page only gets a message.
        if (TextUtils.isEmpty(orderSn)) {
            view.showToast(-1, "订单号为空！");
            return;
        }
        view.showLoadingDialog();
        SLRentModel.getInstance().orderDetail(orderSn, new ModelCallBack<SLRentOrderInfo>() {
            @Override
            public void success(SLRentOrderInfo data) {
                view.dissmissLoadingDialog();
                view.render(data);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                view.dissmissLoadingDialog();
                onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * 还车检查。The whole result goes to the view, whose code decides the next step. second is
     * false for the first check and true after the user confirmed the 610030 dialog; it selects
     * which view callback gets the result.
     */
    public void returnCarCheck(String orderSn, final boolean second) {
        view.showLoadingDialog();
        SLRentModel.getInstance().returnCarCheck(orderSn, new ModelType3Callback<DataResp<ReturnCarCheckResponse>>() {
            @Override
            public void success(DataResp<ReturnCarCheckResponse> data) {
                view.dissmissLoadingDialog();
                if (second) {
                    view.returnCarSecondCheckResult(data);
                } else {
                    view.returnCarFirstCheckResult(data);
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                // Only local failures (no network, bad reply) arrive here.
                view.dissmissLoadingDialog();
                view.showToast(errorCode, errorMsg);
            }
        });
    }

    /**
     * 开始用车检查。A pass lets the view open the pre-use photo check.
     */
    public void startUsingCheck(String orderSn) {
        view.showLoadingDialog();
        SLRentModel.getInstance().startUsingCheck(orderSn, new BaseCallback() {
            @Override
            public void success() {
                view.dissmissLoadingDialog();
                view.startUsingCheckPass();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                view.dissmissLoadingDialog();
                onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * -999 (login expired) goes through handleError, which opens sign-in. Every failure is also
     * shown by the view, so handleError's own toast for the other codes is not used.
     */
    private void onFailure(int errorCode, String errorMsg) {
        if (errorCode == -999) {
            handleError(errorCode, errorMsg);
        }
        view.showToast(errorCode, errorMsg);
    }
}

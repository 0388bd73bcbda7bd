/*
 * Sends order-detail and order-tips requests through the TimeShareModel singleton and turns each
 * reply into view calls. loadOrder always ends in exactly one of loadOrderSuccess or
 * loadOrderError, and loadTips always ends in renderTip. The view field is the only shared state,
 * and every callback tests it before using it.
 */
package com.melveren.yongche.ui.timeshare.presenter;

import android.arch.lifecycle.LifecycleOwner;
import android.text.TextUtils;

import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.request.TimeShareOrderSnRequest;
import com.melveren.yongche.model.response.TimeShareOrderInfo;
import com.melveren.yongche.presenter.BasePresenter;
import com.melveren.yongche.ui.timeshare.view.TimeShareOrderView;

import java.util.ArrayList;

/**
 * Presenter of the time-share order detail page: loads the order, whose status drives the page,
 * and the tips shown in its marquee. It observes the page's lifecycle; after the page is destroyed
 * late replies are dropped.
 */
public class TimeShareOrderDetailPresenter extends BasePresenter {

    /**
     * The constructor sets this and onDestroy clears it; each callback reads it again when its
     * reply arrives.
     */
    private TimeShareOrderView view;

    public TimeShareOrderDetailPresenter(TimeShareOrderView view) {
        this.view = view;
    }

    /**
     * 订单详情
     *
     * @param orderSn     订单号
     * @param showLoading 是否显示加载框
     */
    public void loadOrder(String orderSn, final boolean showLoading) {
        // A null or empty order number fails at once with code -1. No dialog has been shown yet,
        // so none needs dismissing.
        if (TextUtils.isEmpty(orderSn)) {
            view.loadOrderError(-1, "订单号为空！");
            return;
        }
        if (showLoading) {
            view.showLoadingDialog();
        }
        TimeShareOrderSnRequest request = new TimeShareOrderSnRequest();
        request.setOrderSn(orderSn);
        TimeShareModel.getInstance().orderDetail(request, new ModelCallBack<TimeShareOrderInfo>() {
            @Override
            public void success(TimeShareOrderInfo data) {
                if (view == null) {
                    return;
                }
                // The callback captures showLoading, so the dialog is dismissed only when this
                // call showed it.
                if (showLoading) {
                    view.dismissLoadingDialog();
                }
                // An empty reply is no order: the page treats it like a failed load.
                if (data == null) {
                    view.loadOrderError(-401, "订单详情为空！");
                } else {
                    view.loadOrderSuccess(data);
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                if (view == null) {
                    return;
                }
                if (showLoading) {
                    view.dismissLoadingDialog();
                }
                // Code -999 goes to handleError first, but loadOrderError still follows for it, as
                // it does for every other code.
                if (errorCode == -999) {
                    handleError(errorCode, errorMsg);
                }
                view.loadOrderError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 订单提示。A failure only clears the marquee, the order itself stays shown.
     */
    public void loadTips(String orderSn) {
        // Unlike loadOrder, this does not check orderSn; the request is sent with whatever value
        // is given.
        TimeShareOrderSnRequest request = new TimeShareOrderSnRequest();
        request.setOrderSn(orderSn);
        TimeShareModel.getInstance().orderTips(request, new ModelCallBack<ArrayList<String>>() {
            @Override
            public void success(ArrayList<String> data) {
                // A successful reply is passed on as it is, so renderTip may receive null or an
                // empty list here too.
                if (view != null) {
                    view.renderTip(data);
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                if (view != null) {
                    view.renderTip(null);
                }
            }
        });
    }

    @Override
    public void onDestroy(LifecycleOwner provider) {
        // Once the view is cleared after super.onDestroy, every later success or error callback
        // stops at its null test.
        super.onDestroy(provider);
        // Replies still on their way must not reach the destroyed page.
        view = null;
    }
}

/*
 * Runs three independent requests for the payment page. The first gets the order's current charge,
 * parsed here from JSON text. The second counts the coupons usable for a given amount, and the
 * third makes the wallet payment. Results reach the view as (code, message, data), or as a whole
 * DataResp for the payment. Error replies are first checked for -999, so an expired login is
 * handled before the view answers. Only the charge and the payment touch the loading dialog.
 */
package com.melveren.yongche.presenter.usecar;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.GetUserOrderMoneyRequest;
import com.melveren.yongche.model.request.PayOrderRequest;
import com.melveren.yongche.model.response.CouponsCountResponse;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.ResponseUserOrderMoney;
import com.melveren.yongche.presenter.BasePresenter;
import com.melveren.yongche.ui.usecar.view.OrderPayView;

/**
 * Presenter of the short-time order payment page: the running amount of the order (with an
 * optional coupon), the number of usable coupons and the wallet payment that ends the order.
 */
public class OrderPayPresenter extends BasePresenter {

    private OrderPayView view;

    public OrderPayPresenter(OrderPayView view) {
        // Built at the activity's field initialisation, so no view is touched here.
        this.view = view;
    }

    /**
     * 订单当前计费金额
     *
     * @param orderId       订单id
     * @param tboxSim       车载终端卡号
     * @param userCouponsId 选用的优惠券，null 为不用券
     * @param showLoading   是否显示加载框（定时刷新时不显示）
     */
    public void requestUserOrderMoney(String orderId, String tboxSim, String userCouponsId, final boolean showLoading) {
        if (showLoading) {
            view.showLoadingDialog();
        }
        GetUserOrderMoneyRequest request = new GetUserOrderMoneyRequest(orderId, tboxSim, userCouponsId);
        OrderModel.getInstance().getUserOrderMoney(request, new ModelCallBack<String>() {
            @Override
            public void success(String data) {
                if (showLoading) {
                    view.dismissLoadingDialog();
                }
                // The amount arrives as JSON text; text that does not parse gives a null amount,
                // which the view reports as a failed fetch.
                ResponseUserOrderMoney money = null;
                try {
                    // fastjson returns null for null text, so an empty body also ends as a null
                    // amount sent with code 0.
                    money = JSON.parseObject(data, ResponseUserOrderMoney.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Code 0 is passed even when parsing failed, so a null money is the only sign of
                // failure here.
                view.getUserOrderMoneyResult(0, null, money);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                if (showLoading) {
                    view.dismissLoadingDialog();
                }
                checkLogin(errorCode, errorMsg);
                view.getUserOrderMoneyResult(errorCode, errorMsg, null);
            }
        });
    }

    /**
     * 钱包结算并锁车。The whole result goes to the view (0 paid, 100010 balance too low, 3003 car
     * outside the return area).
     */
    public void payOrder(final boolean showLoading, PayOrderRequest request) {
        if (showLoading) {
            view.showLoadingDialog();
        }
        OrderModel.getInstance().payOrder(request, new ModelCallBack<DataResp<String>>() {
            @Override
            public void success(DataResp<String> data) {
                if (showLoading) {
                    view.dismissLoadingDialog();
                }
                // Payment results, failures included, arrive here inside the DataResp. So the -999
                // check reads its error code on this path, not in error.
                checkLogin(data.getErrCode(), data.getErrMsg());
                view.payOrderResult(data);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                if (showLoading) {
                    view.dismissLoadingDialog();
                }
                // A transport error is wrapped in a DataResp with the same code and message. The
                // view therefore handles both outcomes through payOrderResult alone, reading the
                // same fields either way.
                DataResp<String> resp = new DataResp<>();
                resp.setErrCode(errorCode);
                resp.setErrMsg(errorMsg);
                view.payOrderResult(resp);
            }
        });
    }

    /**
     * 可用优惠券数量（按本次金额）。Runs without a loading dialog.
     */
    public void requestUserCouponsCount(float money) {
        UserModel.getInstance().getUserCouponsCount(money, new ModelCallBack<CouponsCountResponse>() {
            @Override
            public void success(CouponsCountResponse data) {
                // The count is passed on unchecked, so a null body reaches the view with code 0.
                view.getUserCouponsCount(0, null, data);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                // Only this failure path checks the login; a successful count never carries -999
                // here.
                checkLogin(errorCode, errorMsg);
                view.getUserCouponsCount(errorCode, errorMsg, null);
            }
        });
    }

    /**
     * Only -999 (login expired) is passed to handleError, which opens sign-in. The view shows
     * the other failures itself.
     */
    private void checkLogin(int errorCode, String errorMsg) {
        // The message travels with the code only so that handleError receives both unchanged.
        if (errorCode == -999) {
            handleError(errorCode, errorMsg);
        }
    }
}

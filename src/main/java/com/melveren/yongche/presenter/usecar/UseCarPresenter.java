/*
 * Runs five independent requests for the use-car screen, each sent through one model singleton and
 * answered through one view method. With showLoading, showLoadingUI runs before the request and
 * dismissLoadingUI runs before the view's answer on either outcome. Error paths call checkLogin
 * first, so -999 is handed to BasePresenter before the view sees the code. Answers come in three
 * shapes: (code, message, data) for the order and the car, a success flag for seeking and
 * cancelling, and the whole DataResp for the return-area check.
 */
package com.melveren.yongche.presenter.usecar;

import com.melveren.yongche.model.CarModel;
import com.melveren.yongche.model.CoordModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.request.CarNearestCoordRequest;
import com.melveren.yongche.model.request.NewGetCarInfoByIdRequest;
import com.melveren.yongche.model.request.Seek_carRequest;
import com.melveren.yongche.model.request.Seek_carResponse;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.model.response.CurrentOrder;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.presenter.BasePresenter;
import com.melveren.yongche.tools.LogUtils;
import com.melveren.yongche.ui.usecar.view.UseCarView;

/**
 * Presenter of the short-time use-car screen: the current order (reservation or in use), the car
 * of a reservation, seeking the car, cancelling the reservation and the check that the car stands
 * in a return area. With showLoading the loading UI is shown and dismissed on both outcomes.
 */
public class UseCarPresenter extends BasePresenter {

    /**
     * The log tag shared by the two LogUtils.d lines in checkInNearestNetwork and seekCar.
     */
    private static final String TAG = "UseCarPresenter";

    private UseCarView view;

    public UseCarPresenter(UseCarView view) {
        // Built at the activity's field initialisation, so no view is touched here.
        this.view = view;
    }

    /**
     * 当前订单。Code 0 carries the order; any other code carries the message.
     */
    public void loadCurrentOrder(final boolean showLoading) {
        if (showLoading) {
            view.showLoadingUI();
        }
        OrderModel.getInstance().getNowCarOrder(new ModelCallBack<CurrentOrder>() {
            @Override
            public void success(CurrentOrder data) {
                if (showLoading) {
                    view.dismissLoadingUI();
                }
                // The order is passed on with code 0 even when it is null, so the view must deal
                // with a missing order itself.
                view.getNowCarOrderResult(0, null, data);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                if (showLoading) {
                    view.dismissLoadingUI();
                }
                checkLogin(errorCode, errorMsg);
                // On failure the order slot is null and the code says why, for example -999 after
                // the login check above.
                view.getNowCarOrderResult(errorCode, errorMsg, null);
            }
        });
    }

    /**
     * 结束用车前检查车辆是否在还车网点范围内。The server finds the order in use from the signed-in
     * user, so the order id only goes to the log. The whole result goes to the view (0 passes,
     * 5008 outside the return area).
     */
    public void checkInNearestNetwork(String orderId, final boolean showLoading) {
        LogUtils.d(TAG, "checkInNearestNetwork: orderId=" + orderId);
        if (showLoading) {
            view.showLoadingUI();
        }
        // A new, empty CarNearestCoordRequest is sent; nothing from this method's arguments goes
        // into it.
        CoordModel.getInstance().checkInNearestNetwork(new CarNearestCoordRequest(), new ModelCallBack<DataResp<String>>() {
            @Override
            public void success(DataResp<String> data) {
                if (showLoading) {
                    view.dismissLoadingUI();
                }
                // Outcomes such as 5008 arrive inside the DataResp, so -999 is looked for in its
                // errCode here as well.
                checkLogin(data.getErrCode(), data.getErrMsg());
                view.checkInNearestNetworkResult(data);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                // The model reports failures through success as well; this keeps the view's
                // answer complete should it ever come here.
                if (showLoading) {
                    view.dismissLoadingUI();
                }
                DataResp<String> resp = new DataResp<>();
                resp.setErrCode(errorCode);
                resp.setErrMsg(errorMsg);
                // On this path checkLogin is not called before the view receives the wrapped code.
                view.checkInNearestNetworkResult(resp);
            }
        });
    }

    /**
     * 寻车
     *
     * @param eventType 发起寻车的面板事件（301 预约中，306 用车中），只记入日志
     */
    public void seekCar(int eventType, Seek_carRequest request, final boolean showLoading) {
        LogUtils.d(TAG, "seekCar: event=" + eventType);
        if (showLoading) {
            view.showLoadingUI();
        }
        CarModel.getInstance().seekCar(request, new ModelCallBack<Seek_carResponse>() {
            @Override
            public void success(Seek_carResponse data) {
                if (showLoading) {
                    view.dismissLoadingUI();
                }
                // data is not checked for null here, unlike the short-time panel's seekCar. A
                // reply without a body is still reported as success true with null data.
                view.seekCarResult(true, data, 0, null);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                if (showLoading) {
                    view.dismissLoadingUI();
                }
                checkLogin(errorCode, errorMsg);
                // The view gets isSuccess false with no data, plus the original code and message.
                view.seekCarResult(false, null, errorCode, errorMsg);
            }
        });
    }

    /**
     * 取消预约
     */
    public void cancelSubscribe(String subscribeOrderId, final boolean showLoading) {
        if (showLoading) {
            view.showLoadingUI();
        }
        OrderModel.getInstance().cancelSubscribe(subscribeOrderId, new ModelCallBack<String>() {
            @Override
            public void success(String data) {
                if (showLoading) {
                    view.dismissLoadingUI();
                }
                // The server's text is handed on as is. On failure the error message takes the
                // same slot, so only the flag tells them apart.
                view.cancelSubscribeResult(true, data);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                if (showLoading) {
                    view.dismissLoadingUI();
                }
                checkLogin(errorCode, errorMsg);
                // The error code is dropped at this point; only the message reaches the view,
                // after the -999 check has seen the code.
                view.cancelSubscribeResult(false, errorMsg);
            }
        });
    }

    /**
     * 预约车辆的信息（位置）。Code 0 carries the car; any other code carries the message.
     */
    public void getCarInfo(final boolean showLoading, NewGetCarInfoByIdRequest request) {
        if (showLoading) {
            view.showLoadingUI();
        }
        // The car's information comes through CoordModel, the same model used for the return-area
        // check, not through CarModel.
        CoordModel.getInstance().getCarInfoById(request, new ModelCallBack<CarInfo>() {
            @Override
            public void success(CarInfo data) {
                if (showLoading) {
                    view.dismissLoadingUI();
                }
                // A null car still arrives with code 0, so the view must handle a missing car
                // itself.
                view.getCarInfoResult(0, null, data);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                if (showLoading) {
                    view.dismissLoadingUI();
                }
                checkLogin(errorCode, errorMsg);
                view.getCarInfoResult(errorCode, errorMsg, null);
            }
        });
    }

    /**
     * Only -999 (login expired) is passed to handleError, which opens sign-in. The view shows
     * the other failures itself.
     */
    private void checkLogin(int errorCode, String errorMsg) {
        // Every other code goes only to the view, which shows its own message for it.
        if (errorCode == -999) {
            handleError(errorCode, errorMsg);
        }
    }
}

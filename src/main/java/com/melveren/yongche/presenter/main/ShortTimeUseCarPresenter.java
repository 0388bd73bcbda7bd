/*
 * Each of the three methods sends one CarModel request and answers the view through its own result
 * method. On failure, checkLogin runs first, so an expired login is handled before the view sees
 * the code. The requests share nothing but the view, so several can be in flight at once. With
 * showLoading set on more than one, saveState and restoreState are each called once per request.
 */
package com.melveren.yongche.presenter.main;

import com.melveren.yongche.model.CarModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Get_car_statusRequest;
import com.melveren.yongche.model.request.Handle_car_doorRequest;
import com.melveren.yongche.model.request.Seek_carRequest;
import com.melveren.yongche.model.request.Seek_carResponse;
import com.melveren.yongche.model.response.ResponseCarStatus;
import com.melveren.yongche.presenter.BasePresenter;
import com.melveren.yongche.ui.main.view.LoadingCallback;

/**
 * Car operations of the short-time in-use panel: battery status, seeking the car and the doors.
 * Each result reaches the view as (isSuccess, data, code, msg); the loading state is shown with
 * saveState and ended with restoreState on both outcomes.
 */
public class ShortTimeUseCarPresenter extends BasePresenter {

    private LoadingCallback view;

    public ShortTimeUseCarPresenter(LoadingCallback view) {
        this.view = view;
    }

    /**
     * 获取车辆状态（电量、续航）
     *
     * @param carId       车辆id
     * @param type        车辆类型（1 短租）
     * @param showLoading 是否显示加载框
     */
    public void getCarStatus(Object carId, int type, final boolean showLoading) {
        if (showLoading) {
            view.saveState();
        }
        // carId and type go into the request exactly as given; nothing is checked here.
        CarModel.getInstance().getCarStatus(new Get_car_statusRequest(carId, type), new ModelCallBack<ResponseCarStatus>() {
            @Override
            public void success(ResponseCarStatus data) {
                if (showLoading) {
                    view.restoreState();
                }
                // A reply without data cannot fill the battery fields, so it counts as failed.
                if (data != null) {
                    view.onCarStatusResult(true, data, 0, null);
                } else {
                    view.onCarStatusResult(false, null, -401, "返回数据 data = null");
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                if (showLoading) {
                    view.restoreState();
                }
                // Running this before the view's callback means that on -999 the sign-in handling
                // starts before the view shows its own failure.
                checkLogin(errorCode, errorMsg);
                view.onCarStatusResult(false, null, errorCode, errorMsg);
            }
        });
    }

    /**
     * 寻车（鸣笛闪灯），成功时返回车辆位置
     */
    public void seekCar(Seek_carRequest request, final boolean showLoading) {
        if (showLoading) {
            view.saveState();
        }
        CarModel.getInstance().seekCar(request, new ModelCallBack<Seek_carResponse>() {
            @Override
            public void success(Seek_carResponse data) {
                if (showLoading) {
                    view.restoreState();
                }
                // The view posts the position on, so a reply without one counts as failed.
                if (data != null) {
                    view.onSeekCarResult(true, data, 0, null);
                } else {
                    view.onSeekCarResult(false, null, -401, "返回数据 data = null");
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                if (showLoading) {
                    view.restoreState();
                }
                // The same order as in getCarStatus applies: the login check comes first, then the
                // view receives the code and message with no data.
                checkLogin(errorCode, errorMsg);
                view.onSeekCarResult(false, null, errorCode, errorMsg);
            }
        });
    }

    /**
     * 开关车门。The server answers "true" when the door command was carried out; the view checks
     * that text.
     */
    public void handleCarDoor(Handle_car_doorRequest request, final boolean showLoading) {
        if (showLoading) {
            view.saveState();
        }
        CarModel.getInstance().handleCarDoor(request, new ModelCallBack<String>() {
            @Override
            public void success(String data) {
                if (showLoading) {
                    view.restoreState();
                }
                // Any reply text, including null or "false", is reported with isSuccess true.
                // Whether the door actually moved is left to the view's check of the text.
                view.onDoorResult(true, data, 0, null);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                if (showLoading) {
                    view.restoreState();
                }
                checkLogin(errorCode, errorMsg);
                // A failed door request passes null data, so the view's text check never sees a
                // value on this path.
                view.onDoorResult(false, null, errorCode, errorMsg);
            }
        });
    }

    /**
     * Only -999 (login expired) is passed to handleError, which opens sign-in. The view shows
     * its own failure text for the other codes, so handleError's toasts are not used.
     */
    private void checkLogin(int errorCode, String errorMsg) {
        // Every other code, -401 included, is left to the view alone.
        if (errorCode == -999) {
            handleError(errorCode, errorMsg);
        }
    }
}

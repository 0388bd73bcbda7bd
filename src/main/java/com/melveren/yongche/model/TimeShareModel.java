/*
 * Wraps each time-share rental endpoint of the remote service as an asynchronous call. A method
 * builds or takes a request bean, turns it into parameters with ApiUtils.getParams, enqueues the
 * call from ApiManager.getTimeShareService() and later reports one outcome to the caller's
 * callback. handleResponse from BaseModel wraps each String body in a DataResp, and only errCode 0
 * counts as success. On success the data string is parsed into the typed result, passed on raw, or
 * dropped when the callback takes no value. Transport failures go through handleFailure, so
 * network and server errors reach the same error(code, msg) method; the lazily created singleton
 * is the only shared state.
 */
package com.melveren.yongche.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melveren.yongche.common.marqueeview.ComplexItemEntity;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.BaseRequest;
import com.melveren.yongche.model.request.CancelReverseRequest;
import com.melveren.yongche.model.request.PresetReturnStationRequest;
import com.melveren.yongche.model.request.QueryFeeInfoRequest;
import com.melveren.yongche.model.request.TSHandCarRequest;
import com.melveren.yongche.model.request.TimeShareActivityRequest;
import com.melveren.yongche.model.request.TimeShareNearStationRequest;
import com.melveren.yongche.model.request.TimeShareOrderSnRequest;
import com.melveren.yongche.model.request.TimeShareReturnRequest;
import com.melveren.yongche.model.request.TimeShareStationCarsRequest;
import com.melveren.yongche.model.request.TimeShareSubscribePreviewRequest;
import com.melveren.yongche.model.request.TimeShareSubscribeRequest;
import com.melveren.yongche.model.request.TimeShareUserOrdersRequest;
import com.melveren.yongche.model.response.CancelReserveReasons;
import com.melveren.yongche.model.response.CancelSubscribeResponse;
import com.melveren.yongche.model.response.CarNowLocation;
import com.melveren.yongche.model.response.CarPin;
import com.melveren.yongche.model.response.CommentInfo;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.QueryFeeInfoResponse;
import com.melveren.yongche.model.response.StationCars;
import com.melveren.yongche.model.response.TimeShareActivitys;
import com.melveren.yongche.model.response.TimeShareNotice;
import com.melveren.yongche.model.response.TimeShareOrderFee;
import com.melveren.yongche.model.response.TimeShareOrderInfo;
import com.melveren.yongche.model.response.TimeShareOrderList;
import com.melveren.yongche.model.response.TimeShareReturnCarCheck;
import com.melveren.yongche.model.response.TimeShareReturnResponse;
import com.melveren.yongche.model.response.TimeShareSubscribePreview;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时租赁的Model。Every method posts its request bean and hands the parsed data or the error to
 * its callback. The body is read as text by BaseModel.handleResponse (showMsg false, so the callers show the
 * messages), then parsed with fastjson.
 */
public class TimeShareModel extends BaseModel {

    /**
     * Prefix of the log label handed to handleResponse and handleFailure; each method appends its
     * own name with no separator, giving labels such as "TimeShareModelstationCars".
     */
    private static final String TAG = "TimeShareModel";

    /**
     * Holds the one shared model once getInstance has created it; stays null until the first
     * getInstance call.
     */
    public static TimeShareModel instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private TimeShareModel() {
    }

    public static TimeShareModel getInstance() {
        // First check skips the lock once the instance exists, so later calls only read the field.
        if (null == instance) {
            // Locking on the class object lets one thread at a time reach the creation step.
            synchronized (TimeShareModel.class) {
                // Second check inside the lock: a thread that waited while another thread created
                // the instance finds it set and does not create a second one.
                if (null == instance) {
                    instance = new TimeShareModel();
                }
            }
        }
        // Every caller after the first creation gets this same object back.
        return instance;
    }

    /**
     * 网点及其车辆
     */
    public void stationCars(TimeShareStationCarsRequest request, final ModelCallBack<StationCars> callBack) {
        // The request bean is flattened by ApiUtils.getParams and the call is enqueued, so this
        // method returns at once and the result arrives later through callBack.
        Call<String> call = ApiManager.getTimeShareService().stationCars(ApiUtils.getParams(request));
        // enqueue runs the request asynchronously, and Retrofit then calls exactly one of
        // onResponse or onFailure for it, so the callback gets one report per call.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // handleResponse turns the raw String body into a DataResp; the label names this
                // endpoint in the log, and false is the flag every method in this class passes.
                DataResp<String> resp = handleResponse(response, TAG + "stationCars", false);
                // Zero is the only success code; any other value is forwarded to error with its
                // message unchanged.
                if (resp.getErrCode() == 0) {
                    // fastjson maps the data string onto a StationCars object, and the result is
                    // handed over as parsed, without further checks.
                    callBack.success(JSON.parseObject(resp.getData(), StationCars.class));
                } else {
                    // The server's code and message reach the caller as they are, so the caller
                    // decides what to show.
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            // Called when no HTTP response was obtained at all, for example on a timeout or a lost
            // connection.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // handleFailure converts the Throwable into a DataResp, so the caller sees the
                // same error(code, msg) form as for a rejected request.
                DataResp<String> resp = handleFailure(t, TAG + "stationCars");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 离指定位置最近的有车网点
     */
    public void nearHavaCarStation(TimeShareNearStationRequest request, final ModelCallBack<StationCars> callBack) {
        // Same flow as stationCars but against nearHaveCarStation; the result type is again
        // StationCars, so one handler can serve both lookups.
        Call<String> call = ApiManager.getTimeShareService().nearHaveCarStation(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The log label keeps the method's spelling, giving
                // "TimeShareModelnearHavaCarStation".
                DataResp<String> resp = handleResponse(response, TAG + "nearHavaCarStation", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), StationCars.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "nearHavaCarStation");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 顶部通知。ComplexItemEntity has no setters, so Gson fills its fields by name.
     */
    public void topNotice(String cityCode, final ModelCallBack<ArrayList<ComplexItemEntity>> callBack) {
        // The request bean is built here from the city code, so callers pass only the string; a
        // null cityCode is stored as it comes.
        TopNoticeRequest request = new TopNoticeRequest();
        // The private field can be assigned here because the nested class belongs to this class.
        request.cityCode = cityCode;
        Call<String> call = ApiManager.getTimeShareService().topNotice(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "topNotice", false);
                if (resp.getErrCode() == 0) {
                    // Gson rather than fastjson parses this list; the anonymous TypeToken subclass
                    // keeps the element type ArrayList<ComplexItemEntity> at runtime, which
                    // erasure would otherwise lose, so the callback receives typed entries.
                    callBack.success(new Gson().fromJson(resp.getData(), new TypeToken<ArrayList<ComplexItemEntity>>() {
                    }.getType()));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "topNotice");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 用户提示（null data 时回调 null）
     */
    public void userNotice(final ModelCallBack<TimeShareNotice> callBack) {
        // A plain BaseRequest adds no fields of its own, so the call sends only what
        // ApiUtils.getParams draws from the base bean.
        BaseRequest request = new BaseRequest();
        Call<String> call = ApiManager.getTimeShareService().userNotice(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "userNotice", false);
                if (resp.getErrCode() == 0) {
                    // Parsed with fastjson into TimeShareNotice, and the result goes to success
                    // with no check.
                    callBack.success(JSON.parseObject(resp.getData(), TimeShareNotice.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "userNotice");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 预订预览
     */
    public void subscribePreview(TimeShareSubscribePreviewRequest request, final ModelCallBack<TimeShareSubscribePreview> callBack) {
        // Common flow; the result is the parsed TimeShareSubscribePreview, and nothing in this
        // class links it to the later subscribe call.
        Call<String> call = ApiManager.getTimeShareService().subscribePreview(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "subscribePreview", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), TimeShareSubscribePreview.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "subscribePreview");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 套餐活动列表
     */
    public void activityList(TimeShareActivityRequest request, final ModelCallBack<ArrayList<TimeShareActivitys>> callBack) {
        // The request bean is sent as given; the reply is a list, not a single object.
        Call<String> call = ApiManager.getTimeShareService().activityList(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "activityList", false);
                if (resp.getErrCode() == 0) {
                    // The anonymous TypeReference subclass carries ArrayList<TimeShareActivitys>
                    // into fastjson; with a plain class argument the elements would come back as
                    // generic JSON objects rather than TimeShareActivitys.
                    callBack.success(JSON.parseObject(resp.getData(), new TypeReference<ArrayList<TimeShareActivitys>>() {
                    }));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "activityList");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 预订车辆
     */
    public void subscribe(TimeShareSubscribeRequest request, final ModelCallBack<TimeShareOrderInfo> callBack) {
        // On success this yields a TimeShareOrderInfo, the same type orderDetail returns, so a new
        // booking and a fetched order can be shown by the same code.
        Call<String> call = ApiManager.getTimeShareService().subscribe(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "subscribe", false);
                if (resp.getErrCode() == 0) {
                    // The booking result is parsed with no check on its contents, and no local
                    // state is updated, so callers keep the order themselves.
                    callBack.success(JSON.parseObject(resp.getData(), TimeShareOrderInfo.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "subscribe");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 当前订单费用
     */
    public void userOrderFee(TimeShareOrderSnRequest request, final ModelCallBack<TimeShareOrderFee> callBack) {
        // Takes a TimeShareOrderSnRequest like carLocation, returnCarPreCheck, orderDetail and
        // pay, so one request bean for an order can be reused across these calls.
        Call<String> call = ApiManager.getTimeShareService().userOrderFee(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "userOrderFee", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), TimeShareOrderFee.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "userOrderFee");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 车辆位置
     */
    public void carLocation(TimeShareOrderSnRequest request, final ModelCallBack<CarNowLocation> callBack) {
        // Each call is a single fetch; this method does not repeat itself, so any polling of the
        // car's position is done by the caller.
        Call<String> call = ApiManager.getTimeShareService().carLocation(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "carLocation", false);
                if (resp.getErrCode() == 0) {
                    // The position is parsed into CarNowLocation and passed on as received.
                    callBack.success(JSON.parseObject(resp.getData(), CarNowLocation.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "carLocation");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 寻车
     */
    public void carOperatorFind(TSHandCarRequest request, final BaseCallback callBack) {
        // Reports through BaseCallback, which takes no value: on errCode 0 any data string is
        // discarded.
        Call<String> call = ApiManager.getTimeShareService().carOperatorFind(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "carOperatorFind", false);
                if (resp.getErrCode() == 0) {
                    // success() carries nothing, so the caller learns only that the server
                    // answered with code 0.
                    callBack.success();
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "carOperatorFind");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 锁门
     */
    public void carOperatorLock(TSHandCarRequest request, final BaseCallback callBack) {
        // Same value-less flow as carOperatorFind, against the lock endpoint.
        Call<String> call = ApiManager.getTimeShareService().carOperatorLock(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "carOperatorLock", false);
                if (resp.getErrCode() == 0) {
                    callBack.success();
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "carOperatorLock");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 开门
     */
    public void carOperatorUnlock(TSHandCarRequest request, final ModelCallBack<CarPin> callBack) {
        // Unlike find and lock, unlock returns data: the success path parses a CarPin, so a caller
        // needs a ModelCallBack here, not a BaseCallback.
        Call<String> call = ApiManager.getTimeShareService().carOperatorUnlock(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "carOperatorUnlock", false);
                if (resp.getErrCode() == 0) {
                    // The parsed CarPin goes to the caller as is.
                    callBack.success(JSON.parseObject(resp.getData(), CarPin.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "carOperatorUnlock");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 预设还车网点
     */
    public void presetReturnStation(PresetReturnStationRequest request, final ModelCallBack<String> callBack) {
        // The station choice is sent in the request bean, and the reply is not mapped to a type.
        Call<String> call = ApiManager.getTimeShareService().presetReturnStation(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "presetReturnStation", false);
                if (resp.getErrCode() == 0) {
                    // No JSON parsing here: the caller gets the server's data string unchanged, so
                    // any change in its format reaches the caller directly.
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "presetReturnStation");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 还车前检查
     */
    public void returnCarPreCheck(TimeShareOrderSnRequest request, final ModelCallBack<TimeShareReturnCarCheck> callBack) {
        // Fetches the check result only; this method does not hold back returnCar, so any order
        // between the two calls is kept by callers.
        Call<String> call = ApiManager.getTimeShareService().returnCarPreCheck(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "returnCarPreCheck", false);
                if (resp.getErrCode() == 0) {
                    // The check result is parsed into TimeShareReturnCarCheck and handed over
                    // without interpretation.
                    callBack.success(JSON.parseObject(resp.getData(), TimeShareReturnCarCheck.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "returnCarPreCheck");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 费用明细
     */
    public void QueryFeeInfo(QueryFeeInfoRequest request, final ModelCallBack<QueryFeeInfoResponse> callBack) {
        // The method name starts with a capital letter while the service method is queryFeeInfo;
        // the log label follows the method's own spelling, "TimeShareModelQueryFeeInfo".
        Call<String> call = ApiManager.getTimeShareService().queryFeeInfo(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "QueryFeeInfo", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), QueryFeeInfoResponse.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "QueryFeeInfo");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 取消预订原因
     */
    public void getCancelReserveReasons(final ModelCallBack<List<CancelReserveReasons>> callBack) {
        // Like userNotice, sends a BaseRequest with no fields of its own.
        BaseRequest request = new BaseRequest();
        Call<String> call = ApiManager.getTimeShareService().cancelReserveReasons(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getCancelReserveReasons", false);
                if (resp.getErrCode() == 0) {
                    // The TypeReference keeps List<CancelReserveReasons> at runtime so fastjson
                    // builds CancelReserveReasons elements; the concrete list class is picked by
                    // fastjson.
                    callBack.success(JSON.parseObject(resp.getData(), new TypeReference<List<CancelReserveReasons>>() {
                    }));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getCancelReserveReasons");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 可取消预订次数
     */
    public void getCancelSubscribeTimes(final ModelCallBack<CancelSubscribeResponse> callBack) {
        // Reads the remaining cancel count with another field-less BaseRequest.
        BaseRequest request = new BaseRequest();
        Call<String> call = ApiManager.getTimeShareService().cancelSubscribeTimes(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getCancelSubscribeTimes", false);
                if (resp.getErrCode() == 0) {
                    // The count is parsed into CancelSubscribeResponse and not compared with
                    // anything here; doCancelReserve does not consult it.
                    callBack.success(JSON.parseObject(resp.getData(), CancelSubscribeResponse.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getCancelSubscribeTimes");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 取消预订
     */
    public void doCancelReserve(CancelReverseRequest request, final BaseCallback callBack) {
        // The request type is CancelReverseRequest and the service method is cancelReserve;
        // success carries no data.
        Call<String> call = ApiManager.getTimeShareService().cancelReserve(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "doCancelReserve", false);
                if (resp.getErrCode() == 0) {
                    // Only code 0 is reported; the server's data string, if any, is dropped.
                    callBack.success();
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "doCancelReserve");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 查看订单评价
     */
    public void showShortComment(TimeShareOrderSnRequest request, final ModelCallBack<CommentInfo> callBack) {
        // Reads the comment on an order; submitShortComment writes one, and the two share no state
        // in this class.
        Call<String> call = ApiManager.getTimeShareService().showShortComment(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "showShortComment", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), CommentInfo.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "showShortComment");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 订单列表
     */
    public void userOrders(TimeShareUserOrdersRequest request, final ModelCallBack<TimeShareOrderList> callBack) {
        // The list request is passed in whole, and whatever fields it holds are sent as given.
        Call<String> call = ApiManager.getTimeShareService().userOrders(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "userOrders", false);
                if (resp.getErrCode() == 0) {
                    // Parsed into a single TimeShareOrderList object rather than a bare list, so
                    // the data string must be a JSON object for this to yield a result.
                    callBack.success(JSON.parseObject(resp.getData(), TimeShareOrderList.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "userOrders");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 订单详情
     */
    public void orderDetail(TimeShareOrderSnRequest request, final ModelCallBack<TimeShareOrderInfo> callBack) {
        // Same request type and result type as subscribe's result, parsed the same way.
        Call<String> call = ApiManager.getTimeShareService().orderDetail(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "orderDetail", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), TimeShareOrderInfo.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "orderDetail");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 订单提示（滚动显示的文字）
     */
    public void orderTips(TimeShareOrderSnRequest request, final ModelCallBack<ArrayList<String>> callBack) {
        // Fetches the tip texts for one order identified by the TimeShareOrderSnRequest.
        Call<String> call = ApiManager.getTimeShareService().orderTips(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "orderTips", false);
                if (resp.getErrCode() == 0) {
                    // TypeReference<ArrayList<String>> makes fastjson return the tips as a list of
                    // strings instead of a generic JSON array.
                    callBack.success(JSON.parseObject(resp.getData(), new TypeReference<ArrayList<String>>() {
                    }));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "orderTips");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 还车
     */
    public void returnCar(TimeShareReturnRequest request, final ModelCallBack<TimeShareReturnResponse> callBack) {
        // Returns a TimeShareReturnResponse; returnCarPreCheck and returnCarImgFeedback are
        // separate calls that this method neither makes nor waits for.
        Call<String> call = ApiManager.getTimeShareService().returnCar(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "returnCar", false);
                if (resp.getErrCode() == 0) {
                    // The return result is parsed and passed on with no local follow-up.
                    callBack.success(JSON.parseObject(resp.getData(), TimeShareReturnResponse.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "returnCar");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 支付订单
     */
    public void pay(TimeShareOrderSnRequest request, final BaseCallback callBack) {
        // Pays by order number alone through a TimeShareOrderSnRequest; success() carries no
        // payment data back.
        Call<String> call = ApiManager.getTimeShareService().pay(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "pay", false);
                if (resp.getErrCode() == 0) {
                    callBack.success();
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "pay");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 还车照片：images 为七牛 key，以分号分隔
     */
    public void returnCarImgFeedback(String orderSn, String images, final BaseCallback callBack) {
        // Builds ReturnCarImgRequest from the two strings, so callers need no request class of
        // their own.
        ReturnCarImgRequest request = new ReturnCarImgRequest();
        request.orderSn = orderSn;
        // images is sent as given, with no splitting and no check of the separator or of empty
        // keys.
        request.images = images;
        Call<String> call = ApiManager.getTimeShareService().returnCarImgFeedback(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "returnCarImgFeedback", false);
                if (resp.getErrCode() == 0) {
                    callBack.success();
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "returnCarImgFeedback");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 提交订单评价：star 星级（1-5），content 评价内容
     */
    public void submitShortComment(String orderSn, int star, String content, final ModelCallBack<String> callBack) {
        // Packs the three arguments into the private ShortCommentRequest before the call.
        ShortCommentRequest request = new ShortCommentRequest();
        request.orderSn = orderSn;
        // star is copied without a range check; keeping it within the allowed stars is left to the
        // caller or the server.
        request.star = star;
        request.content = content;
        Call<String> call = ApiManager.getTimeShareService().submitShortComment(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "submitShortComment", false);
                if (resp.getErrCode() == 0) {
                    // The data string is passed on raw, as in presetReturnStation.
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "submitShortComment");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 顶部通知的请求参数
     */
    private static class TopNoticeRequest extends BaseRequest {
        /**
         * Set only by topNotice; nothing in this class reads it back, the whole object goes to
         * ApiUtils.getParams.
         */
        private String cityCode;
    }

    /**
     * 还车照片的请求参数
     */
    private static class ReturnCarImgRequest extends BaseRequest {
        /**
         * Order number of the returned car, set by returnCarImgFeedback.
         */
        private String orderSn;
        /**
         * Image keys joined into one string by the caller and stored unchanged.
         */
        private String images;
    }

    /**
     * 订单评价的请求参数
     */
    private static class ShortCommentRequest extends BaseRequest {
        /**
         * Order that the comment belongs to, set by submitShortComment.
         */
        private String orderSn;
        /**
         * Star rating as passed by the caller, unvalidated here.
         */
        private int star;
        /**
         * Comment text as passed by the caller; null or empty text is stored unchanged.
         */
        private String content;
    }
}

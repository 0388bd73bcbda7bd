/*
 * Wraps each short-rent and long-rent endpoint of the SL rent service in one method that builds
 * the request, enqueues it through Retrofit and reports back through a callback. Every method
 * turns its input into params with ApiUtils.getParams and gets the call from
 * ApiManager.getSLRentService(). In onResponse, the inherited handleResponse turns the reply into
 * a DataResp. A zero errCode is success, and the data string is then parsed with fastjson into the
 * type the callback expects. Transport failures pass through handleFailure, so they reach the
 * caller as the same code and message pair. The only shared state is the lazily built singleton,
 * and the calls do not depend on each other's order.
 */
package com.melveren.yongche.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.BaseRequest;
import com.melveren.yongche.model.request.CarModelListRequest;
import com.melveren.yongche.model.request.MaterielListRequest;
import com.melveren.yongche.model.request.ReRentPayRequest;
import com.melveren.yongche.model.request.SLCancelReasonReq;
import com.melveren.yongche.model.request.SLConfirmRentAgainReq;
import com.melveren.yongche.model.request.SLQueryCouponReq;
import com.melveren.yongche.model.request.SLRentAgainDetailReq;
import com.melveren.yongche.model.request.SLRentCarOperator;
import com.melveren.yongche.model.request.SLRentConfirmOrderRequest;
import com.melveren.yongche.model.request.SLRentCouponListReq;
import com.melveren.yongche.model.request.SLRentOrderListRequest;
import com.melveren.yongche.model.request.SLRentReturnRequest;
import com.melveren.yongche.model.request.SLRentStartRequest;
import com.melveren.yongche.model.request.SLRentThirdPaySignRequest;
import com.melveren.yongche.model.request.TimeShareOrderSnRequest;
import com.melveren.yongche.model.response.CarPin;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.LongRentSubscribeCarGenreList;
import com.melveren.yongche.model.response.LongRentPeriod;
import com.melveren.yongche.model.response.MaterielInfo;
import com.melveren.yongche.model.response.NearbyStation;
import com.melveren.yongche.model.response.ReturnCarCheckResponse;
import com.melveren.yongche.model.response.SLCancelReason;
import com.melveren.yongche.model.response.SLQueryCouponRes;
import com.melveren.yongche.model.response.SLRentAgainConfirmRes;
import com.melveren.yongche.model.response.SLRentAgainDetailRes;
import com.melveren.yongche.model.response.SLRentCancelOrderCheckData;
import com.melveren.yongche.model.response.SLRentConfirmOrder;
import com.melveren.yongche.model.response.SLRentCurrentOrder;
import com.melveren.yongche.model.response.SLRentFindCar;
import com.melveren.yongche.model.response.SLRentOrderInfo;
import com.melveren.yongche.model.response.SLRentOrderList;
import com.melveren.yongche.model.response.SLRentPayInfo;
import com.melveren.yongche.model.response.SLRentSubmitOrderInfo;
import com.melveren.yongche.model.response.SLRentThirdPaySign;
import com.melveren.yongche.model.response.ShortRentSubscribeCarGenreList;
import com.melveren.yongche.model.response.UserCouponsListResponse;

import java.util.ArrayList;

/**
 * 短租/长租（SL rent）的Model。Every method posts its request bean and hands the parsed data or the
 * error to its callback. The body is read as text by BaseModel.handleResponse (showMsg false, so the callers
 * show the messages), then parsed with fastjson.
 */
public class SLRentModel extends BaseModel {

    /**
     * Prefix for the log label passed to handleResponse and handleFailure. Each method appends its
     * own name with no separator, so orderList is labelled SLRentModelorderList and returnCarCheck
     * is labelled SLRentModelreturnCarCheck.
     */
    private static final String TAG = "SLRentModel";

    /**
     * The one shared instance. It stays null until the first getInstance call creates it, and
     * every later call returns that same object.
     */
    public static SLRentModel instance;

    /**
     * Private, so within this class new instances come only from getInstance.
     */
    private SLRentModel() {
    }

    public static SLRentModel getInstance() {
        // The outer null check skips the lock once the instance exists. The inner check, made
        // while holding the lock, stops a thread that was waiting on the lock from building a
        // second instance after another thread has already built one.
        if (null == instance) {
            synchronized (SLRentModel.class) {
                if (null == instance) {
                    instance = new SLRentModel();
                }
            }
        }
        return instance;
    }

    /**
     * 订单列表
     */
    public void orderList(SLRentOrderListRequest request, final ModelCallBack<SLRentOrderList> callBack) {
        // Posts the order-list query; enqueue returns at once and one of the two callbacks below
        // runs when the exchange ends.
        Call<String> call = ApiManager.getSLRentService().orderList(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "orderList", false);
                // Zero is the only code treated as success. Parsing happens only on this branch,
                // so the error path never hands the caller a partly built SLRentOrderList.
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), SLRentOrderList.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Retrofit calls onFailure when no usable reply arrived, for example when the
                // connection fails. handleFailure turns the Throwable into the same errCode and
                // errMsg pair, so callers handle server errors and transport errors in one error
                // method.
                DataResp<String> resp = handleFailure(t, TAG + "orderList");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 取消原因列表
     */
    public void getCacelReason(final ModelCallBack<ArrayList<SLCancelReason>> callBack) {
        // The cancel-reason endpoint takes no fields beyond those of a bare BaseRequest, so an
        // empty one is sent.
        BaseRequest request = new BaseRequest();
        Call<String> call = ApiManager.getSLRentService().cancelReasons(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getCacelReason", false);
                if (resp.getErrCode() == 0) {
                    // A TypeReference subclass is needed because a plain Class cannot carry the
                    // element type of ArrayList<SLCancelReason> past erasure. Without it, fastjson
                    // would fill the list with generic JSON objects instead of SLCancelReason
                    // items.
                    callBack.success(JSON.parseObject(resp.getData(), new TypeReference<ArrayList<SLCancelReason>>() {
                    }));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getCacelReason");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 取消订单
     */
    public void doCancelRentOrder(SLCancelReasonReq request, final ModelCallBack<String> callBack) {
        // Cancelling hands the raw data string to the caller without parsing it. Any structure in
        // the reply is left for the caller to read.
        Call<String> call = ApiManager.getSLRentService().cancelOrder(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "doCancelRentOrder", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "doCancelRentOrder");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 取消订单前检查
     */
    public void cancelOrderCheck(String orderSn, final ModelCallBack<SLRentCancelOrderCheckData> callBack) {
        // Wraps the single order number in a TimeShareOrderSnRequest. payInfo, pay, orderDetail,
        // returnCarCheck and startUsingCheck build their request the same way.
        TimeShareOrderSnRequest request = new TimeShareOrderSnRequest();
        request.setOrderSn(orderSn);
        Call<String> call = ApiManager.getSLRentService().cancelOrderCheck(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "cancelOrderCheck", false);
                if (resp.getErrCode() == 0) {
                    // The check result is parsed into SLRentCancelOrderCheckData, so the caller
                    // can read its fields before deciding to call doCancelRentOrder.
                    callBack.success(JSON.parseObject(resp.getData(), SLRentCancelOrderCheckData.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "cancelOrderCheck");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 可用优惠券列表
     */
    public void getRentCouponsList(SLRentCouponListReq request, final ModelCallBack<UserCouponsListResponse> callBack) {
        // Fetches the full list of usable coupons as one UserCouponsListResponse. doQueryConpons
        // below asks only for the count, as an SLQueryCouponRes, and both follow the same
        // zero-code rule.
        Call<String> call = ApiManager.getSLRentService().couponList(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getRentCouponsList", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), UserCouponsListResponse.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getRentCouponsList");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 可用优惠券数量
     */
    public void doQueryConpons(SLQueryCouponReq request, final ModelCallBack<SLQueryCouponRes> callBack) {
        // Like the list call, the count is parsed only when errCode is 0; any other code goes to
        // error with the server message.
        Call<String> call = ApiManager.getSLRentService().queryCoupons(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "doQueryConpons", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), SLQueryCouponRes.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "doQueryConpons");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 续租详情
     */
    public void getRentAgainDetail(SLRentAgainDetailReq request, final ModelCallBack<SLRentAgainDetailRes> callBack) {
        // Fetches the detail for a short-rent renewal. doConfirmRentAgain then sends the
        // confirmation, and both report any nonzero code as a plain error.
        Call<String> call = ApiManager.getSLRentService().rentAgainDetail(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getRentAgainDetail", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), SLRentAgainDetailRes.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getRentAgainDetail");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 确认续租
     */
    public void doConfirmRentAgain(SLConfirmRentAgainReq request, final ModelCallBack<SLRentAgainConfirmRes> callBack) {
        // Short-rent renewal confirm. Unlike doLongRentConfirmRentAgain, a nonzero server code
        // here drops any data and goes to error.
        Call<String> call = ApiManager.getSLRentService().confirmRentAgain(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "doConfirmRentAgain", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), SLRentAgainConfirmRes.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "doConfirmRentAgain");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 长租确认续租：613009 等业务错误码连同 data 一起交给调用方
     */
    public void doLongRentConfirmRentAgain(SLConfirmRentAgainReq request, final ModelType3Callback<DataResp<SLRentAgainConfirmRes>> callBack) {
        // Same request bean as doConfirmRentAgain, sent to the long-rent endpoint. The
        // ModelType3Callback receives the whole DataResp so the caller can branch on the code.
        Call<String> call = ApiManager.getSLRentService().longRentConfirmRentAgain(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "doLongRentConfirmRentAgain", false);
                // Server codes, 0 or not, reach success with the parsed data; only local errors go to error.
                if (localErrorFilter(resp)) {
                    // A new DataResp is built because the raw one holds its data as text. The code
                    // and message are copied over unchanged and only the data is converted. For
                    // example, a reply with errCode 613009 reaches success carrying that code and
                    // the parsed SLRentAgainConfirmRes, so the caller must check getErrCode before
                    // treating the renewal as done.
                    DataResp<SLRentAgainConfirmRes> result = new DataResp<>();
                    result.setErrCode(resp.getErrCode());
                    result.setErrMsg(resp.getErrMsg());
                    result.setData(JSON.parseObject(resp.getData(), SLRentAgainConfirmRes.class));
                    callBack.success(result);
                } else {
                    // Reached only when localErrorFilter rejects the reply; the data is not parsed
                    // on this branch.
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures only ever reach error, so success is always called with a
                // reply that came from the server.
                DataResp<String> resp = handleFailure(t, TAG + "doLongRentConfirmRentAgain");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 开始用车
     */
    public void startUsing(SLRentStartRequest request, final BaseCallback callBack) {
        // BaseCallback takes no payload, so on a zero code any data in the reply is dropped and
        // only completion is reported.
        Call<String> call = ApiManager.getSLRentService().startUsing(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "startUsing", false);
                if (resp.getErrCode() == 0) {
                    callBack.success();
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "startUsing");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 还车
     */
    public void returnCar(SLRentReturnRequest request, final BaseCallback callBack) {
        // Like startUsing, this reports only success or an error code. returnCarCheck is the
        // separate call that returns checked data for the same order number.
        Call<String> call = ApiManager.getSLRentService().returnCar(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "returnCar", false);
                if (resp.getErrCode() == 0) {
                    callBack.success();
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
     * 短租网点车型列表
     */
    public void getStationCarGenreList(CarModelListRequest request, final ModelCallBack<ShortRentSubscribeCarGenreList> callBack) {
        // Short-rent models at a station are parsed into ShortRentSubscribeCarGenreList. The
        // long-rent variant below sends the same CarModelListRequest type to another endpoint and
        // parses into LongRentSubscribeCarGenreList, so the two share a request bean but not a
        // result type.
        Call<String> call = ApiManager.getSLRentService().stationCarGenreList(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getStationCarGenreList", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), ShortRentSubscribeCarGenreList.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getStationCarGenreList");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 长租网点车型列表
     */
    public void getLongRentStationCarGenreList(CarModelListRequest request, final ModelCallBack<LongRentSubscribeCarGenreList> callBack) {
        // Differs from getStationCarGenreList only in the endpoint and the class the data is
        // parsed into.
        Call<String> call = ApiManager.getSLRentService().longRentStationCarGenreList(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getLongRentStationCarGenreList", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), LongRentSubscribeCarGenreList.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getLongRentStationCarGenreList");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 短租确认订单
     */
    public void confirmOrder(SLRentConfirmOrderRequest request, final ModelCallBack<SLRentConfirmOrder> callBack) {
        // confirmOrder and longRentConfirmOrder both parse into SLRentConfirmOrder and differ only
        // in the endpoint, so a change to that class affects both flows.
        Call<String> call = ApiManager.getSLRentService().confirmOrder(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "confirmOrder", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), SLRentConfirmOrder.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "confirmOrder");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 长租确认订单
     */
    public void longRentConfirmOrder(SLRentConfirmOrderRequest request, final ModelCallBack<SLRentConfirmOrder> callBack) {
        // Long-rent confirm keeps the plain zero-code contract. It is the submit and
        // renewal-confirm steps of the long-rent flow that pass nonzero codes on with data.
        Call<String> call = ApiManager.getSLRentService().longRentConfirmOrder(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "longRentConfirmOrder", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), SLRentConfirmOrder.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "longRentConfirmOrder");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 短租提交订单
     */
    public void submitOrder(SLRentConfirmOrderRequest request, final ModelCallBack<SLRentPayInfo> callBack) {
        // The short-rent submit returns payment details at once as SLRentPayInfo, the same type
        // payInfo fetches later by order number.
        Call<String> call = ApiManager.getSLRentService().submitOrder(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "submitOrder", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), SLRentPayInfo.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "submitOrder");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 长租提交订单：613009 等业务错误码连同 data 一起交给调用方
     */
    public void longRentSubmitOrder(SLRentConfirmOrderRequest request, final ModelType3Callback<DataResp<SLRentSubmitOrderInfo>> callBack) {
        // Unlike submitOrder, the long-rent submit parses into SLRentSubmitOrderInfo and hands
        // nonzero server codes to success together with the data.
        Call<String> call = ApiManager.getSLRentService().longRentSubmitOrder(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "longRentSubmitOrder", false);
                // Server codes, 0 or not, reach success with the parsed data; only local errors go to error.
                if (localErrorFilter(resp)) {
                    // The code and message are copied before the data text is parsed, so the
                    // caller receives one object holding all three. Because success also fires for
                    // nonzero codes, the caller must read result.getErrCode() before assuming the
                    // order was placed.
                    DataResp<SLRentSubmitOrderInfo> result = new DataResp<>();
                    result.setErrCode(resp.getErrCode());
                    result.setErrMsg(resp.getErrMsg());
                    result.setData(JSON.parseObject(resp.getData(), SLRentSubmitOrderInfo.class));
                    callBack.success(result);
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "longRentSubmitOrder");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 支付信息
     */
    public void payInfo(String orderSn, final ModelCallBack<SLRentPayInfo> callBack) {
        // Reads the payment details of an existing order, looked up only by its order number.
        TimeShareOrderSnRequest request = new TimeShareOrderSnRequest();
        request.setOrderSn(orderSn);
        Call<String> call = ApiManager.getSLRentService().payInfo(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "payInfo", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), SLRentPayInfo.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "payInfo");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 钱包支付
     */
    public void pay(String orderSn, final BaseCallback callBack) {
        // Wallet payment needs only the order number. On a zero code the callback gets no payload,
        // so any updated order state must be fetched with another call such as orderDetail or
        // payInfo.
        TimeShareOrderSnRequest request = new TimeShareOrderSnRequest();
        request.setOrderSn(orderSn);
        Call<String> call = ApiManager.getSLRentService().pay(ApiUtils.getParams(request));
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
     * 续租钱包支付
     */
    public void reRentPay(ReRentPayRequest request, final ModelCallBack<String> callBack) {
        // Renewal payment uses its own ReRentPayRequest and, unlike pay, passes the raw data
        // string to the caller unparsed.
        Call<String> call = ApiManager.getSLRentService().reRentPay(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "reRentPay", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "reRentPay");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 第三方支付签名
     */
    public void thirdPayInit(SLRentThirdPaySignRequest request, final ModelCallBack<SLRentThirdPaySign> callBack) {
        // Fetches the signature data that a third-party payment needs and parses it into
        // SLRentThirdPaySign. On a nonzero code no signature object is produced and the caller
        // gets only the code and message.
        Call<String> call = ApiManager.getSLRentService().thirdPayInit(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "thirdPayInit", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), SLRentThirdPaySign.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "thirdPayInit");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 开门
     */
    public void unlock(SLRentCarOperator request, final ModelCallBack<CarPin> callBack) {
        // unlock, lock and find all take the same SLRentCarOperator request. unlock parses its
        // data into CarPin, lock returns the raw string and find parses into SLRentFindCar.
        Call<String> call = ApiManager.getSLRentService().unlock(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "unlock", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), CarPin.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "unlock");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 锁门
     */
    public void lock(SLRentCarOperator request, final ModelCallBack<String> callBack) {
        Call<String> call = ApiManager.getSLRentService().lock(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "lock", false);
                if (resp.getErrCode() == 0) {
                    // The lock reply is passed on as text, with no parsing step.
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "lock");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 寻车
     */
    public void find(SLRentCarOperator request, final ModelCallBack<SLRentFindCar> callBack) {
        Call<String> call = ApiManager.getSLRentService().find(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "find", false);
                if (resp.getErrCode() == 0) {
                    // The car-finding reply becomes an SLRentFindCar only on a zero code.
                    callBack.success(JSON.parseObject(resp.getData(), SLRentFindCar.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "find");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 物料列表
     */
    public void materielList(MaterielListRequest request, final ModelCallBack<ArrayList<MaterielInfo>> callBack) {
        // Like getCacelReason, the list is parsed through a TypeReference so that each element
        // becomes a MaterielInfo rather than a generic JSON object.
        Call<String> call = ApiManager.getSLRentService().materielList(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "materielList", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), new TypeReference<ArrayList<MaterielInfo>>() {
                    }));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "materielList");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 附近网点：离给定位置最近的可租网点
     */
    public void nearbyStation(double latitude, double longitude, final ModelCallBack<NearbyStation> callBack) {
        // The nested request's private fields can be assigned here because Java lets an enclosing
        // class reach the private members of its nested classes.
        NearbyStationRequest request = new NearbyStationRequest();
        request.latitude = latitude;
        request.longitude = longitude;
        Call<String> call = ApiManager.getSLRentService().nearbyStation(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "nearbyStation", false);
                if (resp.getErrCode() == 0) {
                    // The reply is parsed into a single NearbyStation, not a list, so the caller
                    // receives one station per query.
                    callBack.success(JSON.parseObject(resp.getData(), NearbyStation.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "nearbyStation");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 长租租期：该城市可选的租期
     */
    public void rentPeriod(Integer cityId, final ModelCallBack<LongRentPeriod> callBack) {
        // cityId is an Integer, so a null passes into the request unchanged instead of failing on
        // unboxing here.
        RentPeriodRequest request = new RentPeriodRequest();
        request.cityId = cityId;
        Call<String> call = ApiManager.getSLRentService().rentPeriod(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "rentPeriod", false);
                if (resp.getErrCode() == 0) {
                    // The city's choices are parsed into one LongRentPeriod object on a zero code.
                    callBack.success(JSON.parseObject(resp.getData(), LongRentPeriod.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "rentPeriod");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 在途订单（无在途订单时 data 为空，回调 null）
     */
    public void currentOrder(final ModelCallBack<SLRentCurrentOrder> callBack) {
        // Like getCacelReason, this endpoint needs only the base fields, so an empty BaseRequest
        // is sent.
        BaseRequest request = new BaseRequest();
        Call<String> call = ApiManager.getSLRentService().currentOrder(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "currentOrder", false);
                if (resp.getErrCode() == 0) {
                    // Because success may receive null, as noted above, callers must treat null as
                    // having no order in progress rather than as an error.
                    callBack.success(JSON.parseObject(resp.getData(), SLRentCurrentOrder.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "currentOrder");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 订单详情
     */
    public void orderDetail(String orderSn, final ModelCallBack<SLRentOrderInfo> callBack) {
        TimeShareOrderSnRequest request = new TimeShareOrderSnRequest();
        request.setOrderSn(orderSn);
        // Loads one order by its number. Any nonzero code goes to error and no SLRentOrderInfo is
        // built.
        Call<String> call = ApiManager.getSLRentService().orderDetail(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "orderDetail", false);
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), SLRentOrderInfo.class));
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
     * 还车前检查：610030、613008、616001 等业务错误码连同 data 一起交给调用方
     */
    public void returnCarCheck(String orderSn, final ModelType3Callback<DataResp<ReturnCarCheckResponse>> callBack) {
        TimeShareOrderSnRequest request = new TimeShareOrderSnRequest();
        request.setOrderSn(orderSn);
        // The third method using the code-plus-data contract: the caller gets a
        // DataResp<ReturnCarCheckResponse> whose errCode may be nonzero while still carrying
        // parsed data.
        Call<String> call = ApiManager.getSLRentService().returnCarCheck(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "returnCarCheck", false);
                // Server codes, 0 or not, reach success with the parsed data; only local errors go to error.
                if (localErrorFilter(resp)) {
                    // For example, errCode 616001 from the server reaches success with its message
                    // and the parsed ReturnCarCheckResponse, so the caller can branch on the code
                    // and still read the checked data.
                    DataResp<ReturnCarCheckResponse> result = new DataResp<>();
                    result.setErrCode(resp.getErrCode());
                    result.setErrMsg(resp.getErrMsg());
                    result.setData(JSON.parseObject(resp.getData(), ReturnCarCheckResponse.class));
                    callBack.success(result);
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "returnCarCheck");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 开始用车前检查
     */
    public void startUsingCheck(String orderSn, final BaseCallback callBack) {
        TimeShareOrderSnRequest request = new TimeShareOrderSnRequest();
        request.setOrderSn(orderSn);
        // Unlike returnCarCheck, this check reports only pass or fail. A zero code calls success
        // with no data, anything else goes to error with the server message, and startUsing is the
        // separate call that begins use.
        Call<String> call = ApiManager.getSLRentService().startUsingCheck(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "startUsingCheck", false);
                if (resp.getErrCode() == 0) {
                    callBack.success();
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "startUsingCheck");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 附近网点的请求参数
     */
    private static class NearbyStationRequest extends BaseRequest {
        /**
         * Written only by nearbyStation just before the request is turned into params; nothing
         * else in the shown code sets these fields.
         */
        private double latitude;
        private double longitude;
    }

    /**
     * 长租租期的请求参数
     */
    private static class RentPeriodRequest extends BaseRequest {
        /**
         * Set only by rentPeriod. It is kept as an Integer, so a missing city stays null instead
         * of becoming 0.
         */
        private Integer cityId;
    }
}

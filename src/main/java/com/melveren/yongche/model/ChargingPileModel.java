/*
 * Issues the charging-pile API calls through Retrofit's enqueue and reports each outcome to a
 * callback. Most calls get a typed DataResp<T> from Retrofit and call success(data) only when
 * errCode is 0. They skip BaseModel's code handling, so a -999 from them does not sign the user
 * out. The others get the raw body as a String and run it through handleResponse, which applies
 * that handling. They then either parse "data" with fastjson or give the whole DataResp to the
 * caller. Every enqueue failure becomes -404 and every non-2xx status becomes -403.
 */
package com.melveren.yongche.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.BaseRequest;
import com.melveren.yongche.model.request.ChargeorderInfoRequest;
import com.melveren.yongche.model.request.ChargingStationDetailReq;
import com.melveren.yongche.model.request.ChargingStationsRequest;
import com.melveren.yongche.model.request.CharingStateRequest;
import com.melveren.yongche.model.request.EquipmentDetailRequest;
import com.melveren.yongche.model.request.PreChargeCheckRequest;
import com.melveren.yongche.model.request.StartChargeRequest;
import com.melveren.yongche.model.request.StationEquipmentRequest;
import com.melveren.yongche.model.request.StopChargeRequest;
import com.melveren.yongche.model.request.Charging_pile_detailRequest;
import com.melveren.yongche.model.request.Charging_pile_listRequest;
import com.melveren.yongche.model.request.Charing_statingRequest;
import com.melveren.yongche.model.request.Debit_moneyRequest;
import com.melveren.yongche.model.request.Get_Pile_Order_ListRequest;
import com.melveren.yongche.model.request.Get_order_infoRequest;
import com.melveren.yongche.model.request.Start_chargeRequest;
import com.melveren.yongche.model.request.Stop_chargeRequest;
import com.melveren.yongche.model.request.UserPileOrdersRequest;
import com.melveren.yongche.model.response.ChargeOrderDetail;
import com.melveren.yongche.model.response.ChargingCurrentOrder;
import com.melveren.yongche.model.response.ChargingStations;
import com.melveren.yongche.model.response.CharingState;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.EquipmentInfo;
import com.melveren.yongche.model.response.PileStationInfo;
import com.melveren.yongche.model.response.PileUserOrders;
import com.melveren.yongche.model.response.ResponseChargingPileList;
import com.melveren.yongche.model.response.ResponsePileDetail;
import com.melveren.yongche.model.response.ResponsePileOrderListBean;
import com.melveren.yongche.model.response.ResponseStartCharge;

import java.util.ArrayList;
import java.util.HashMap;

public class ChargingPileModel extends BaseModel {

    /**
     * Hides BaseModel.TAG inside this class. Calls below pass TAG plus a method name, and
     * handleResponse prefixes BaseModel's TAG again, giving for example
     * "Model--ChargingPileModelchargingPileList".
     */
    private static final String TAG = "ChargingPileModel";

    public static ChargingPileModel instance;

    /**
     * Private, so getInstance is the only way to obtain the model.
     */
    private ChargingPileModel() {
    }

    /**
     * Checks null without the lock for the common case, then again under the class lock. Two
     * threads racing on the first call therefore assign the instance only once between them.
     */
    public static ChargingPileModel getInstance() {
        if (null == instance) {
            synchronized (ChargingPileModel.class) {
                if (null == instance) {
                    instance = new ChargingPileModel();
                }
            }
        }
        return instance;
    }

    /**
     * 校验是否有进行中订单
     * @param modelCallBack
     */
    public void checkCurrentOrder(final ModelCallBack<ChargingCurrentOrder> modelCallBack) {
        Call<DataResp<ChargingCurrentOrder>> call = ApiManager.getChargingPileService().checkCurrentOrder(ApiUtils.getParams(new BaseRequest()));
        call.enqueue(new Callback<DataResp<ChargingCurrentOrder>>() {
            @Override
            public void onResponse(Call<DataResp<ChargingCurrentOrder>> call, Response<DataResp<ChargingCurrentOrder>> response) {

                if (response.isSuccessful()) {
                    DataResp<ChargingCurrentOrder> dataResp = response.body();
                    // Success requires both a 2xx status and errCode 0 in the decoded body.
                    if (dataResp.getErrCode() == 0) {
                        modelCallBack.success(dataResp.getData());
                    } else {
                        // Any nonzero errCode is reported as -403 with the generic network
                        // message. Unlike the other typed calls, the server's own code and text
                        // never reach the caller here.
                        modelCallBack.error(-403, "网络异常，请稍后重试");
                    }
                } else {
                    modelCallBack.error(-403, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<DataResp<ChargingCurrentOrder>> call, Throwable t) {
                modelCallBack.error(-404, "当前网络不可用，请检查你的网络设置");
            }
        });
    }

    /**
     * o	获取服务附近的充电桩
     * @param request
     * @param modelCallBack
     */
    public void chargingStations(ChargingStationsRequest request, final ModelCallBack<ChargingStations> modelCallBack) {
        // ApiUtils.getParams turns the request into the parameter map, and Retrofit's converter
        // decodes the typed body before onResponse runs.
        Call<DataResp<ChargingStations>> call
                = ApiManager.getChargingPileService().chargingStations(ApiUtils.getParams(request));
        call.enqueue(new Callback<DataResp<ChargingStations>>() {
            @Override
            public void onResponse(Call<DataResp<ChargingStations>> call, Response<DataResp<ChargingStations>> response) {
                if (response.isSuccessful()) {
                    DataResp<ChargingStations> dataResp = response.body();
                    if (dataResp.getErrCode() == 0) {
                        modelCallBack.success(dataResp.getData());
                    } else {
                        // Server codes such as 3001 reach the caller with the server's message. No
                        // toast is shown, because handleAppException is not called on this path.
                        modelCallBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
                    }
                } else {
                    // A non-2xx status is reported as the local -403 without reading the body.
                    modelCallBack.error(-403, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<DataResp<ChargingStations>> call, Throwable t) {
                // Covers calls that got no HTTP reply at all; each becomes -404 whatever the
                // Throwable is.
                modelCallBack.error(-404, "当前网络不可用，请检查你的网络设置");
            }
        });
    }

    /**
     * o	充电站详情
     * @param req
     * @param modelCallBack
     */
    public void stationDetail(ChargingStationDetailReq req, final ModelCallBack<PileStationInfo> modelCallBack) {

        // Same typed flow as chargingStations: errCode 0 yields the decoded PileStationInfo, and
        // any other code yields the server's code and message.
        Call<DataResp<PileStationInfo>> call
                = ApiManager.getChargingPileService().stationDetail(ApiUtils.getParams(req));
        call.enqueue(new Callback<DataResp<PileStationInfo>>() {
            @Override
            public void onResponse(Call<DataResp<PileStationInfo>> call, Response<DataResp<PileStationInfo>> response) {
                if (response.isSuccessful()) {
                    DataResp<PileStationInfo> DataResp = response.body();
                    if (DataResp.getErrCode() == 0) {
                        modelCallBack.success(DataResp.getData());
                    } else {
                        modelCallBack.error(DataResp.getErrCode(), DataResp.getErrMsg());
                    }
                } else {
                    modelCallBack.error(-403, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<DataResp<PileStationInfo>> call, Throwable t) {
                modelCallBack.error(-404, "当前网络不可用，请检查你的网络设置");
            }
        });
    }

    /**
     * o	获取充电站下设备列表
     */
    public void stationEquipments(String stationid,final ModelCallBack<ArrayList<EquipmentInfo>> modelCallBack) {
        // Builds the request from the id alone, so callers pass only the station id.
        StationEquipmentRequest request = new StationEquipmentRequest();
        request.setStationId(stationid);

        Call<DataResp<ArrayList<EquipmentInfo>>> call
                = ApiManager.getChargingPileService().stationEquipments(ApiUtils.getParams(request));
        call.enqueue(new Callback<DataResp<ArrayList<EquipmentInfo>>>() {
            @Override
            public void onResponse(Call<DataResp<ArrayList<EquipmentInfo>>> call, Response<DataResp<ArrayList<EquipmentInfo>>> response) {
                if (response.isSuccessful()) {
                    DataResp<ArrayList<EquipmentInfo>> DataResp = response.body();
                    if (DataResp.getErrCode() == 0) {
                        // The list is passed on exactly as decoded, without a null or empty check.
                        modelCallBack.success(DataResp.getData());
                    } else {
                        modelCallBack.error(DataResp.getErrCode(), DataResp.getErrMsg());
                    }
                } else {
                    modelCallBack.error(-403, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<DataResp<ArrayList<EquipmentInfo>>> call, Throwable t) {
                modelCallBack.error(-404, "当前网络不可用，请检查你的网络设置");
            }
        });
    }

    /**
     * Hands every outcome to one callBack as a DataResp, and the caller branches on errCode. A 2xx
     * gives the server reply, another status gives a locally built -403, and a failure gives -404.
     */
    public void preChargeCheck(PreChargeCheckRequest request, final ModelTypeCallback modelTypeCallback) {
        HashMap<String, String> params = ApiUtils.getParams(request);
        Call<DataResp<String>> call = ApiManager.getChargingPileService().preChargeCheck(params);
        call.enqueue(new Callback<DataResp<String>>() {
            @Override
            public void onResponse(Call<DataResp<String>> call, Response<DataResp<String>> response) {
                if (response.isSuccessful()) {
                    DataResp<String> dataResp = response.body();
                    // No errCode check and no handleAppException here, so even a -999 reply goes
                    // only to the caller.
                    modelTypeCallback.callBack(dataResp);
                } else {
                    DataResp<String> dataResp = new DataResp<>();
                    dataResp.setErrCode(-403);
                    dataResp.setErrMsg("网络异常，请稍后重试");
                    modelTypeCallback.callBack(dataResp);
                }
            }

            @Override
            public void onFailure(Call<DataResp<String>> call, Throwable t) {
                DataResp<String> dataResp = new DataResp<>();
                dataResp.setErrCode(-404);
                dataResp.setErrMsg("当前网络不可用，请检查你的网络设置");
                modelTypeCallback.callBack(dataResp);
            }
        });
    }

    /**
     * 开始充电
     * @param request
     * @param modelCallBack
     */
    public void startCharge(StartChargeRequest request, final ModelCallBack<ResponseStartCharge> modelCallBack) {

        // This overload takes StartChargeRequest and returns a typed ResponseStartCharge. The
        // Start_chargeRequest overload further down calls startChargeOld and returns "data" as raw
        // JSON text.
        Call<DataResp<ResponseStartCharge>> call
                = ApiManager.getChargingPileService().startCharge(ApiUtils.getParams(request));
        call.enqueue(new Callback<DataResp<ResponseStartCharge>>() {
            @Override
            public void onResponse(Call<DataResp<ResponseStartCharge>> call, Response<DataResp<ResponseStartCharge>> response) {
                if (response.isSuccessful()) {
                    DataResp<ResponseStartCharge> dataResp = response.body();
                    if (dataResp.getErrCode() == 0) {
                        modelCallBack.success(dataResp.getData());
                    } else {
                        modelCallBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
                    }
                } else {
                    modelCallBack.error(-403, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<DataResp<ResponseStartCharge>> call, Throwable t) {
                modelCallBack.error(-404, "当前网络不可用，请检查你的网络设置");
            }
        });
    }

    /**
     * o	获取设备详情
     * @param detailRequest
     * @param modelCallBack
     */
    public void equipmentDetail(EquipmentDetailRequest detailRequest, final ModelCallBack<EquipmentInfo> modelCallBack) {

        // Same typed flow; the decoded EquipmentInfo is passed to success without a null check
        // when errCode is 0.
        Call<DataResp<EquipmentInfo>> call
                = ApiManager.getChargingPileService().equipmentDetail(ApiUtils.getParams(detailRequest));
        call.enqueue(new Callback<DataResp<EquipmentInfo>>() {
            @Override
            public void onResponse(Call<DataResp<EquipmentInfo>> call, Response<DataResp<EquipmentInfo>> response) {
                if (response.isSuccessful()) {
                    DataResp<EquipmentInfo> dataResp = response.body();
                    if (dataResp.getErrCode() == 0) {
                        modelCallBack.success(dataResp.getData());
                    } else {
                        modelCallBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
                    }
                } else {
                    modelCallBack.error(-403, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<DataResp<EquipmentInfo>> call, Throwable t) {
                modelCallBack.error(-404, "当前网络不可用，请检查你的网络设置");
            }
        });
    }

    /**
     * 充电状况
     * @param request
     * @param modelCallBack
     */
    public void chargingStating(CharingStateRequest request, final ModelCallBack<CharingState> modelCallBack) {

        // Calls the service's chargingStatus endpoint. The Charing_statingRequest overload further
        // down calls chargingStating and hands back the whole DataResp instead.
        Call<DataResp<CharingState>> call
                = ApiManager.getChargingPileService().chargingStatus(ApiUtils.getParams(request));
        call.enqueue(new Callback<DataResp<CharingState>>() {
            @Override
            public void onResponse(Call<DataResp<CharingState>> call, Response<DataResp<CharingState>> response) {
                if (response.isSuccessful()) {
                    DataResp<CharingState> dataResp = response.body();
                    if (dataResp.getErrCode() == 0) {
                        modelCallBack.success(dataResp.getData());
                    } else {
                        modelCallBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
                    }
                } else {
                    modelCallBack.error(-403, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<DataResp<CharingState>> call, Throwable t) {
                modelCallBack.error(-404, "当前网络不可用，请检查你的网络设置");
            }
        });
    }

    /**
     * 停止充电
     * @param request
     * @param modelCallBack
     */
    public void stopCharge(StopChargeRequest request, final ModelCallBack<String> modelCallBack) {
        // Reads the body as a String and runs handleResponse with showMsg false. No toast appears
        // for -1, 3001 or 10002, yet a -999 code still signs the user out before error is called.
        Call<String> call = ApiManager.getChargingPileService().stopCharge(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> dataResp = handleResponse(response, "ChargingPileModelstopCharge", false);
                if (dataResp.getErrCode() == 0) {
                    // data is the reply's "data" field as text, or "" when the field is absent,
                    // since getDataResp reads it with optString.
                    modelCallBack.success(dataResp.getData());
                } else {
                    modelCallBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The literal tag has no TAG prefix from this class, so the entry is logged as
                // "Model--ChargingPileModelstopCharge".
                DataResp<String> dataResp = handleFailure(t, "ChargingPileModelstopCharge");
                modelCallBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
            }
        });
    }

    /**
     * o	用户充电订单列表
     * @param request
     * @param modelCallBack
     */
    public void userOrders(UserPileOrdersRequest request, final ModelCallBack<PileUserOrders> modelCallBack) {
        // Typed flow like chargingStations: errCode 0 gives the decoded PileUserOrders, and other
        // codes give the server's code and message.
        Call<DataResp<PileUserOrders>> call
                = ApiManager.getChargingPileService().userOrders(ApiUtils.getParams(request));
        call.enqueue(new Callback<DataResp<PileUserOrders>>() {
            @Override
            public void onResponse(Call<DataResp<PileUserOrders>> call, Response<DataResp<PileUserOrders>> response) {
                if (response.isSuccessful()) {
                    DataResp<PileUserOrders> dataResp = response.body();
                    if (dataResp.getErrCode() == 0) {
                        modelCallBack.success(dataResp.getData());
                    } else {
                        modelCallBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
                    }
                } else {
                    modelCallBack.error(-403, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<DataResp<PileUserOrders>> call, Throwable t) {
                modelCallBack.error(-404, "当前网络不可用，请检查你的网络设置");
            }
        });
    }
    /**
     * o	用户充电订单详情
     * @param orderSn
     * @param modelCallBack
     */
    public void userOrderDetail(String orderSn, final ModelCallBack<ChargeOrderDetail> modelCallBack) {
        // Wraps the order number in a ChargeorderInfoRequest, so callers pass only orderSn.
        ChargeorderInfoRequest request = new ChargeorderInfoRequest();
        request.setOrderSn(orderSn);
        Call<DataResp<ChargeOrderDetail>> call
                = ApiManager.getChargingPileService().userOrderDetail(ApiUtils.getParams(request));
        call.enqueue(new Callback<DataResp<ChargeOrderDetail>>() {
            @Override
            public void onResponse(Call<DataResp<ChargeOrderDetail>> call, Response<DataResp<ChargeOrderDetail>> response) {
                if (response.isSuccessful()) {
                    DataResp<ChargeOrderDetail> dataResp = response.body();
                    if (dataResp.getErrCode() == 0) {
                        modelCallBack.success(dataResp.getData());
                    } else {
                        modelCallBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
                    }
                } else {
                    modelCallBack.error(-403, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<DataResp<ChargeOrderDetail>> call, Throwable t) {
                modelCallBack.error(-404, "当前网络不可用，请检查你的网络设置");
            }
        });
    }

    /**
     * 充电桩列表（旧版）
     */
    public void chargingPileList(Charging_pile_listRequest request, final ModelCallBack<ResponseChargingPileList> callBack) {
        // Uses handleResponse with its default showMsg true. A -1, 3001 or 10002 reply both shows
        // a toast and reaches error, and a -999 also triggers sign-out.
        HashMap<String, String> params = ApiUtils.getParams(request);
        Call<String> call = ApiManager.getChargingPileService().chargingPileList(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "chargingPileList");
                if (resp.getErrCode() == 0) {
                    // fastjson parses the JSON text held in "data" into ResponseChargingPileList
                    // before success is called.
                    callBack.success(JSON.parseObject(resp.getData(), ResponseChargingPileList.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "chargingPileList");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 充电桩详情（旧版）
     */
    public void chargingPileDetail(Charging_pile_detailRequest request, final ModelCallBack<ResponsePileDetail> callBack) {
        // Same String flow as chargingPileList, with toasts on; on errCode 0 "data" is parsed into
        // ResponsePileDetail.
        HashMap<String, String> params = ApiUtils.getParams(request);
        Call<String> call = ApiManager.getChargingPileService().chargingPileDetail(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "chargingPileDetail");
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), ResponsePileDetail.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "chargingPileDetail");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 开始充电（旧版），data 原样返回（ResponseStartCharge 的 JSON）
     */
    public void startCharge(Start_chargeRequest request, final ModelCallBack<String> callBack) {
        HashMap<String, String> params = ApiUtils.getParams(request);
        Call<String> call = ApiManager.getChargingPileService().startChargeOld(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "startCharge");
                if (resp.getErrCode() == 0) {
                    // Passes the "data" JSON text through unparsed, so the caller decodes it.
                    callBack.success(resp.getData());
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "startCharge");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 充电桩订单列表（旧版）
     */
    public void getOrderList(Get_Pile_Order_ListRequest request, final ModelCallBack<ResponsePileOrderListBean> callBack) {
        // Same String flow with toasts on; on errCode 0 "data" is parsed into
        // ResponsePileOrderListBean.
        HashMap<String, String> params = ApiUtils.getParams(request);
        Call<String> call = ApiManager.getChargingPileService().getOrderList(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> resp = handleResponse(response, TAG + "getOrderList");
                if (resp.getErrCode() == 0) {
                    callBack.success(JSON.parseObject(resp.getData(), ResponsePileOrderListBean.class));
                } else {
                    callBack.error(resp.getErrCode(), resp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getOrderList");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 充电状态（旧版）。整个 DataResp 交给调用方，data 为 ResponseCharingStating 的 JSON
     */
    public void chargingStating(Charing_statingRequest request, final ModelCallBack<DataResp> callBack) {
        HashMap<String, String> params = ApiUtils.getParams(request);
        Call<String> call = ApiManager.getChargingPileService().chargingStating(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // showMsg false keeps toasts off for server error codes, since the caller receives
                // the whole DataResp.
                DataResp<String> resp = handleResponse(response, TAG + "chargingStating", false);
                // success is called for every HTTP reply, including a non-2xx status (-403) and
                // server error codes, so the caller must check errCode. Only transport failures go
                // to error.
                callBack.success(resp);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "chargingStating");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 充电桩订单详情（旧版）。整个 DataResp 交给调用方，data 为 ResponsePileOrderDetail 的 JSON
     */
    public void getOrderInfo(Get_order_infoRequest request, final ModelCallBack<DataResp<String>> callBack) {
        HashMap<String, String> params = ApiUtils.getParams(request);
        Call<String> call = ApiManager.getChargingPileService().getOrderInfo(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Like the old chargingStating: toasts off, and success receives the full DataResp
                // whatever its errCode.
                DataResp<String> resp = handleResponse(response, TAG + "getOrderInfo", false);
                callBack.success(resp);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "getOrderInfo");
                callBack.error(resp.getErrCode(), resp.getErrMsg());
            }
        });
    }

    /**
     * 充电订单钱包扣款（旧版）。整个 DataResp 交给调用方（0 成功，100010 余额不足，data 为 OrderAmountDTO）
     */
    public void debitMoney(Debit_moneyRequest request, final ModelTypeCallback modelTypeCallback) {
        // Every outcome, including the -404 failure, goes to the single callBack, so the caller
        // branches on errCode alone.
        HashMap<String, String> params = ApiUtils.getParams(request);
        Call<String> call = ApiManager.getChargingPileService().debitMoney(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // With showMsg false, codes such as 3001 reach the caller without a toast, while
                // -999 still redirects to sign-in.
                DataResp<String> resp = handleResponse(response, TAG + "debitMoney", false);
                modelTypeCallback.callBack(resp);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> resp = handleFailure(t, TAG + "debitMoney");
                modelTypeCallback.callBack(resp);
            }
        });
    }

    /**
     * 停止充电（旧版请求），与 StopChargeRequest 同一接口
     */
    public void stopCharge(Stop_chargeRequest request, final ModelCallBack<String> modelCallBack) {
        // Sends the Stop_chargeRequest type to the same stopCharge endpoint as the
        // StopChargeRequest overload, with the same handling and log tag.
        Call<String> call = ApiManager.getChargingPileService().stopCharge(ApiUtils.getParams(request));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> dataResp = handleResponse(response, "ChargingPileModelstopCharge", false);
                if (dataResp.getErrCode() == 0) {
                    modelCallBack.success(dataResp.getData());
                } else {
                    modelCallBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> dataResp = handleFailure(t, "ChargingPileModelstopCharge");
                modelCallBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
            }
        });
    }
}

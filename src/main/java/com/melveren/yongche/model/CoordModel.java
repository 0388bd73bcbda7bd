/*
 * Fetches map data, meaning stations, charging piles, cars and station images, from the coordinate
 * service and hands it to callers through ModelCallBack. Each method turns its request into a
 * parameter map with ApiUtils.getParams and enqueues the Retrofit call. In onResponse,
 * handleResponse reduces the reply to a DataResp whose error code selects success or error;
 * transport failures go through handleFailure instead. Code 0 with usable data becomes a parsed
 * model, -401 reports missing data, and -405 reports a JSON parse failure. Only getMultiPileCoord
 * keeps state: it stores the last full pile list in DataCache and falls back to it when a fresh
 * reply gives no new list.
 */
package com.melveren.yongche.model;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.cache.DataCache;
import com.melveren.yongche.model.request.CarNearestCoordRequest;
import com.melveren.yongche.model.request.ChargingPileNetworkInfoReq;
import com.melveren.yongche.model.request.GetCoordCarListInfoRequest;
import com.melveren.yongche.model.request.GetNetworkCoordInfoRequest;
import com.melveren.yongche.model.request.GetNetworkImgsRequest;
import com.melveren.yongche.model.request.MultiNetCoordinateRequest;
import com.melveren.yongche.model.request.NewGetCarInfoByIdRequest;
import com.melveren.yongche.model.response.BatteryChargeCoordInfo;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.model.response.CoordInfo;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.MultiCoordInfo;
import com.melveren.yongche.model.response.MultiPileCoordInfo;
import com.melveren.yongche.model.response.NetworkCars;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.PileCoord;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.tools.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoordModel extends BaseModel {
    /**
     * Log tag used by the cache messages in getMultiPileCoord.
     */
    private static final String TAG = "CoordModel";
    /**
     * The private constructor forces all access through getInstance.
     */
    private CoordModel() {
    }

    public static CoordModel instance;

    /**
     * Creates the single instance on first use. The second null check, inside the lock, stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static CoordModel getInstance() {
        if (instance == null) {
            synchronized (CoordModel.class) {
                if (instance == null)
                    instance = new CoordModel();
            }
        }
        return instance;
    }

    public void getMultiNetCoordInfo(int cityCode, final ModelCallBack<MultiCoordInfo> callBack) {
        MultiNetCoordinateRequest multiNetCoordinateRequest = new MultiNetCoordinateRequest(cityCode);
        HashMap<String, String> map = ApiUtils.getParams(multiNetCoordinateRequest);
        ApiManager.getCoordService().requestMultiNetCoordinate(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-zero code from handleResponse reaches the caller unchanged through the
                // final else.
                DataResp<String> dataResp = handleResponse(response, "CoordModel" + "getMultiNetCoordInfo", false);
                if (dataResp.getErrCode() == 0) {
                    String jsonString = dataResp.getData();
                    if (!TextUtils.isEmpty(jsonString)) {
                        MultiCoordInfo multiCoordInfo = new MultiCoordInfo();
                        try {
                            JSONObject json = new JSONObject(jsonString);
                            // optInt yields 0 for a missing or non-numeric key, so a reply without
                            // is_update counts as not updated.
                            int times = 0, isUpdate = 0;
                            try {
                                times = json.optInt("times");
                                isUpdate = json.optInt("is_update");
                            } catch (Exception e) {
                                times = 0;
                            }
                            // Only is_update 1 carries a points list. Otherwise the caller gets a
                            // MultiCoordInfo with none of its setters called, and no points are
                            // parsed.
                            if (isUpdate == 1) {
                                JSONArray jsonArray = json.optJSONArray("points");
                                List<NetworkInfo> networkInfoList = new ArrayList<NetworkInfo>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each array element is turned back into JSON text and parsed
                                    // on its own into a NetworkInfo, keeping the server's order.
                                    String pointStr = jsonArray.get(i).toString();
                                    networkInfoList.add(JsonUtils.getInstance().fromJson(pointStr, NetworkInfo.class));
                                }
                                multiCoordInfo.setTimes(times);
                                multiCoordInfo.setIsUpdate(isUpdate);
                                multiCoordInfo.setNetworkInfos(networkInfoList);
                                callBack.success(multiCoordInfo);
                            } else
                                callBack.success(multiCoordInfo);
                        } catch (JSONException e) {
                            // A JSONException from building the object or reading an array element
                            // is reported as -405 instead of reaching the caller as an exception.
                            callBack.error(-405, "JSON解析异常");
                            e.printStackTrace();
                        }
                    } else callBack.error(-401, "返回数据 data = null");
                } else callBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> errorResp = handleFailure(t, "CoordModel");
                callBack.error(errorResp.getErrCode(), errorResp.getErrMsg());
            }
        });
    }

    public void getNetworkInfo(int networkId, final ModelCallBack<CoordInfo> callBack){
        GetNetworkCoordInfoRequest request = new GetNetworkCoordInfoRequest();
        request.setNetworkId(networkId);

        HashMap<String, String> map = ApiUtils.getParams(request);
        ApiManager.getCoordService().getNetworkInfo(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> dataResp = handleResponse(response, "CoordModel" + "getNetworkInfo", false);
                if (dataResp.getErrCode() == 0) {
                    String jsonString = dataResp.getData();
                    if (!TextUtils.isEmpty(jsonString)) {
                        // Whatever JsonUtils returns is passed to success; this method has no null
                        // check, unlike getCoordChargingInfo.
                        CoordInfo coordInfo = JsonUtils.getInstance().fromJson(jsonString, CoordInfo.class);
                        callBack.success(coordInfo);
                    } else callBack.error(-401, "返回数据 data = null");
                } else callBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> errorResp = handleFailure(t, "CoordModel" + "getNetworkInfo");
                callBack.error(errorResp.getErrCode(), errorResp.getErrMsg());
            }
        });
    }

    public void getCoordCarListInfo(GetCoordCarListInfoRequest getCoordCarListInfoRequest, final ModelCallBack<NetworkCars> callBack){
        HashMap<String, String> map = ApiUtils.getParams(getCoordCarListInfoRequest);
        ApiManager.getCoordService().requestCoordCarListInfo(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> dataResp = handleResponse(response, "CoordModel" + "getCoordCarListInfo", false);
                if (dataResp.getErrCode() == 0) {
                    // There is no empty-data check here: whatever fastjson returns for the data
                    // string goes straight to success.
                    NetworkCars networks = JSON.parseObject(dataResp.getData(),
                            NetworkCars.class);
                    callBack.success(networks);

                } else {
                    callBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> errorResp = handleFailure(t, "CoordModel" + "getCoordCarListInfo");
                callBack.error(errorResp.getErrCode(), errorResp.getErrMsg());
            }
        });
    }

    /**
     * 查询网点充电电池信息
     */
    public void getCoordChargingInfo(int networkId, final ModelCallBack<BatteryChargeCoordInfo> callBack){
        // The network id goes into the request through its constructor.
        ChargingPileNetworkInfoReq request = new ChargingPileNetworkInfoReq(networkId);
        HashMap<String, String> map = ApiUtils.getParams(request);
        ApiManager.getCoordService().requestChargingCoordInfo(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> dataResp = handleResponse(response, "CoordModel" + "getCoordChargingInfo", false);
                if (0 == dataResp.getErrCode()) {
                    String data = dataResp.getData();
                    BatteryChargeCoordInfo networkInfo = JsonUtils.getInstance().fromJson(data, BatteryChargeCoordInfo.class);
                    // A null parse result is reported as -401, the same code other methods use for
                    // missing data.
                    if (null != networkInfo)
                        callBack.success(networkInfo);
                    else
                        callBack.error(-401, "返回数据 data = null");
                } else callBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> errorResp = handleFailure(t, "CoordModel");
                callBack.error(errorResp.getErrCode(), errorResp.getErrMsg());
            }
        });
    }

    /**
     * 查询所有充电桩
     */
    public void getMultiPileCoord(int cityCode, final ModelCallBack<MultiPileCoordInfo> callBack) {
        // Uses the same city request type as getMultiNetCoordInfo, but sends it to the charging
        // pile service call.
        MultiNetCoordinateRequest request = new MultiNetCoordinateRequest(cityCode);
        HashMap<String, String> map = ApiUtils.getParams(request);
        ApiManager.getCoordService().requestMultiChargingPile(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> dataResp = handleResponse(response, "CoordModel" + "getMultiPileCoord", false);
                if (dataResp.getErrCode() == 0) {
                    String jsonString = dataResp.getData();
                    if (!TextUtils.isEmpty(jsonString)) {
                        MultiPileCoordInfo multiInfo = new MultiPileCoordInfo();
                        try {
                            int times = 0, isUpdate = 0;
                            JSONObject json = new JSONObject(jsonString);
                            try {
                                times = json.optInt("times");
                                isUpdate = json.optInt("is_update");
                            } catch (Exception e) {
                                e.printStackTrace();
                                isUpdate = 0;
                                times = 0;
                            }
                            // is_update 1 means a full fresh list. It is parsed, delivered, and
                            // then stored in DataCache, replacing the copy the other branches fall
                            // back to.
                            if (isUpdate == 1) {
                                List<PileCoord> pointList = new ArrayList<PileCoord>();
                                JSONArray jsonArray = json.optJSONArray("points");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String pointStr = jsonArray.get(i).toString();
                                    PileCoord point = JsonUtils.getInstance().fromJson(pointStr, PileCoord.class);
                                    pointList.add(point);
                                }
                                multiInfo.setTimes(times);
                                multiInfo.setIsUpdate(isUpdate);
                                multiInfo.setPoints(pointList);
                                callBack.success(multiInfo);
                                DataCache.cache(multiInfo);
                            } else {
                                // Not updated: the cached list is returned with isUpdate set to 0,
                                // so the caller can tell it is not new. With no cache, the caller
                                // gets -401.
                                MultiPileCoordInfo tempInfo = DataCache.getCache(new MultiPileCoordInfo());
                                if (null != tempInfo) {
                                    tempInfo.setIsUpdate(0);
                                    callBack.success(tempInfo);
                                    LogUtils.print(TAG, "网点信息没有更新，读取缓存成功");
                                } else {
                                    callBack.error(-401, "返回数据 data = null");
                                    LogUtils.print(TAG, "网点信息没有更新，读取缓存为null");
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body is logged and reported as -405.
                            callBack.error(-405, "JSON解析异常");
                            e.printStackTrace();
                        }
                    } else {
                        // Empty data also falls back to the cache. Here the cached isUpdate is
                        // passed through as stored, and a list saved by the update branch was
                        // stored with 1.
                        MultiPileCoordInfo tempInfo = DataCache.getCache(new MultiPileCoordInfo());
                        if (null != tempInfo) {
                            callBack.success(tempInfo);
                            LogUtils.print(TAG, "数据为null,已读取缓存");
                        } else {
                            callBack.error(-401, "返回数据 data = null");
                            LogUtils.print(TAG, "数据为null,缓存也为null");
                        }
                    }
                } else {
                    // A server error code stays hidden from the caller while a cached list exists;
                    // the code is reported only when there is no cache.
                    MultiPileCoordInfo tempInfo = DataCache.getCache(new MultiPileCoordInfo());
                    if (null != tempInfo) {
                        callBack.success(tempInfo);
                    } else {
                        callBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure follows the same rule: the cached list if there is one,
                // otherwise the error built by handleFailure. For example, if an earlier load
                // succeeded and the device is now offline, the caller still receives that earlier
                // list through success.
                DataResp<String> errorResp = handleFailure(t, "CoordModel");
                MultiPileCoordInfo tempInfo = DataCache.getCache(new MultiPileCoordInfo());
                if (null != tempInfo) {
                    callBack.success(tempInfo);
                } else {
                    callBack.error(errorResp.getErrCode(), errorResp.getErrMsg());
                }
            }
        });
    }

    public void checkInNearestNetwork(CarNearestCoordRequest request, final ModelCallBack<DataResp<String>> callBack) {
        HashMap<String, String> map = ApiUtils.getParams(request);
        ApiManager.getCoordService().checkInNearestNetwork(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Unlike the other methods, every outcome, failures included, goes to success with
                // the raw DataResp, so the caller must check its error code itself.
                DataResp<String> dataResp = handleResponse(response, "CoordModel" + "checkInNearestNetwork");
                callBack.success(dataResp);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> errorResp = handleFailure(t, "CoordModel" + "checkInNearestNetwork");
                callBack.success(errorResp);
            }
        });
    }

    /**
     * networkId is typed Object and passed straight to the request. The data string is returned
     * unparsed, and only a non-zero code goes to error.
     */
    public void getNetworkImgs(Object networkId, final ModelCallBack<String> callBack) {
        GetNetworkImgsRequest request = new GetNetworkImgsRequest();
        request.setNetworkId(networkId);
        HashMap<String, String> map = ApiUtils.getParams(request);
        ApiManager.getCoordService().getNetworkImgs(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> dataResp = handleResponse(response, "CoordModel" + "getNetworkImgs");
                if (dataResp.getErrCode() == 0)
                    callBack.success(dataResp.getData());
                else
                    callBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> errorResp = handleFailure(t, "CoordModel" + "getNetworkImgs");
                callBack.error(errorResp.getErrCode(), errorResp.getErrMsg());
            }
        });
    }

    public void getCarInfoById(NewGetCarInfoByIdRequest newGetCarInfoByIdRequest, final ModelCallBack<CarInfo> callBack) {
        HashMap<String, String> map = ApiUtils.getParams(newGetCarInfoByIdRequest);
        ApiManager.getCoordService().getCarInfoById(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DataResp<String> dataResp = handleResponse(response, "CoordModel" + "getCarInfoById");
                if (dataResp.getErrCode() == 0) {
                    // Parsed with fastjson, as in getCoordCarListInfo, rather than with JsonUtils,
                    // and without an empty-data check.
                    CarInfo carInfo = JSON.parseObject(dataResp.getData(), CarInfo.class);
                    callBack.success(carInfo);
                } else {
                    callBack.error(dataResp.getErrCode(), dataResp.getErrMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DataResp<String> errorResp = handleFailure(t, "CoordModel");
                callBack.error(errorResp.getErrCode(), errorResp.getErrMsg());
            }
        });
    }

}

/*
 * Declares the station calls; the first four decode replies into DataResp wrappers while the last
 * three return text. For the decoded ones, a reply that does not fit the target type reaches
 * enqueue's onFailure instead of onResponse. On an HTTP error status body() is null for both
 * kinds.
 */
package com.melveren.yongche.model.api;

import com.melveren.yongche.model.response.City;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.model.response.StationCarList;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 网点接口
 */
public interface StationService {

    @FormUrlEncoded // 网点列表
    @POST(value = "/v26/station/list")
    Call<DataResp<ArrayList<NetworkInfo>>> getList(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 网点详情
    @POST(value = "/v26/station/detail")
    Call<DataResp<NetworkInfo>> stationDetail(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 有网点的城市列表
    @POST(value = "/v26/station/have-station-city-list")
    Call<DataResp<ArrayList<City>>> haveStationCityList(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 网点车辆列表
    @POST(value = "/v26/station/car-list")
    Call<DataResp<StationCarList>> carList(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Returns text even though the calls above it decode, so the caller parses this reply itself.
     */
    @FormUrlEncoded // 是否满足还车条件
    @POST(value = "/v26/station/check-end-car-condition")
    Call<String> checkEndCarCondition(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 网点图片
    @POST(value = "/v26/station/get-network-imgs")
    Call<String> getNetworkImgs(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 车辆信息
    @POST(value = "/v26/station/get-car-info-by-id")
    Call<String> getCarInfoById(@FieldMap HashMap<String, String> paramsMap);
}

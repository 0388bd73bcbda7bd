/*
 * Declares Retrofit calls for car operations. Each call sends every entry of the caller's HashMap
 * as a form field in a POST body and hands back the reply as text. A returned Call runs once,
 * through execute or enqueue, and must be cloned to retry.
 */
package com.melveren.yongche.model.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Car operation endpoints. Every method returns the raw body, which CarModel parses through
 * BaseModel.handleResponse.
 */
public interface CarService {

    /**
     * The same endpoint opens and closes doors, so the fields in the map must say which. A null
     * map, key or value makes Retrofit throw IllegalArgumentException.
     */
    @FormUrlEncoded // 开关车门
    @POST(value = "/v26/car/handle-car-door")
    Call<String> handleCarDoor(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 寻车
    @POST(value = "/v26/car/seek-car")
    Call<String> seekCar(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 寻车（长租）
    @POST(value = "/v26/car/search-car")
    Call<String> searchCar(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 车辆状态
    @POST(value = "/v26/car/get-car-status")
    Call<String> getCarStatus(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 网点长租车型列表
    @POST(value = "/v26/car/get-long-order-car-genre-list")
    Call<String> getLongOrderCarGenreList(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 大客户车辆列表
    @POST(value = "/v26/car/get-big-customer-car-list")
    Call<String> getBigCustomerCarList(@FieldMap HashMap<String, String> paramsMap);
}

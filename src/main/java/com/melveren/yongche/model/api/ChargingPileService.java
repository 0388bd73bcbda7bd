/*
 * Retrofit interface for the charging-pile endpoints, obtained through
 * ApiManager.getChargingPileService. Every method posts a form-encoded body whose fields are the
 * map's entries. Two groups share it. The first uses paths without a leading slash, and all its
 * methods but stopCharge return DataResp types parsed by Gson. The second uses /v26 paths that
 * start with a slash, and its methods return the raw body as a String for the caller to parse.
 */
package com.melveren.yongche.model.api;

import com.melveren.yongche.model.response.ChargeOrderDetail;
import com.melveren.yongche.model.response.ChargingCurrentOrder;
import com.melveren.yongche.model.response.ChargingStations;
import com.melveren.yongche.model.response.CharingState;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.EquipmentInfo;
import com.melveren.yongche.model.response.PileStationInfo;
import com.melveren.yongche.model.response.PileUserOrders;
import com.melveren.yongche.model.response.ResponseStartCharge;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChargingPileService {

    /**
     * With no leading slash, Retrofit resolves this path relative to the base URL's own path. The
     * /v26 paths below start with a slash, so they resolve from the host root and drop any path
     * the base URL carries.
     */
    @FormUrlEncoded
    @POST(value = "charging/stations/allInCityNew")
    Call<DataResp<ChargingStations>> chargingStations(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "charging/stations/detail")
    Call<DataResp<PileStationInfo>> stationDetail(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "charging/equipments/stationEquipments")
    Call<DataResp<ArrayList<EquipmentInfo>>> stationEquipments(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "charging/equipments/equipmentDetail")
    Call<DataResp<EquipmentInfo>> equipmentDetail(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "charging/orders/preChargeCheck")
    Call<DataResp<String>> preChargeCheck(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "charging/orders/startChargeForApp")
    Call<DataResp<ResponseStartCharge>> startCharge(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "charging/orders/chargingStatus")
    Call<DataResp<CharingState>> chargingStatus(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "charging/orders/checkCurrentOrder")
    Call<DataResp<ChargingCurrentOrder>> checkCurrentOrder(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Unlike its neighbours, this returns the body as raw text through the scalars converter, so
     * the caller has to parse any result itself.
     */
    @FormUrlEncoded
    @POST(value = "charging/orders/stopCharge")
    Call<String> stopCharge(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "charging/orders/userOrders")
    Call<DataResp<PileUserOrders>> userOrders(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "charging/orders/userOrderDetail")
    Call<DataResp<ChargeOrderDetail>> userOrderDetail(@FieldMap HashMap<String, String> paramsMap);

    /*
     * 旧版充电桩接口（/v26/charging-pile/）
     */
    @FormUrlEncoded
    @POST(value = "/v26/charging-pile/charging-pile-list")
    Call<String> chargingPileList(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/charging-pile/charging-pile-detail")
    Call<String> chargingPileDetail(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Posts to a different start-charge endpoint than startCharge. This one gets back raw text,
     * while startCharge gets a typed ResponseStartCharge.
     */
    @FormUrlEncoded
    @POST(value = "/v26/charging-pile/start-charge")
    Call<String> startChargeOld(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/charging-pile/charging-stating")
    Call<String> chargingStating(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/charging-pile/get-order-info")
    Call<String> getOrderInfo(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Returns the raw response body and nothing here maps it to a type, so the caller must read
     * whether the debit succeeded from that text.
     */
    @FormUrlEncoded
    @POST(value = "/v26/charging-pile/debit-money")
    Call<String> debitMoney(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded
    @POST(value = "/v26/charging-pile/get-order-list")
    Call<String> getOrderList(@FieldMap HashMap<String, String> paramsMap);
}

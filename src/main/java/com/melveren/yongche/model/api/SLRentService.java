/*
 * Declares the rental calls for short and long rentals, from station and car-model lists through
 * confirming, submitting, paying, opening, finding and returning a car. Each posts the caller's
 * map as form fields and returns a single-use Call with a text body. The check endpoints are
 * separate requests, so any check-then-act order is kept by the caller, and the server state can
 * change between the two calls. Short and long rentals often have paired methods on different
 * paths, so picking a method also picks the rental kind the server handles.
 */
package com.melveren.yongche.model.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Short- and long-rent (SL rent) endpoints. Every method returns the raw body, which SLRentModel
 * parses through BaseModel.handleResponse.
 */
public interface SLRentService {

    /**
     * On an HTTP error status the body is null and the server's reply sits in the Response's
     * errorBody.
     */
    @FormUrlEncoded // 订单列表
    @POST(value = "/v26/sl-rent/order-list")
    Call<String> orderList(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 取消原因
    @POST(value = "/v26/sl-rent/cancel-reasons")
    Call<String> cancelReasons(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 取消订单
    @POST(value = "/v26/sl-rent/cancel-order")
    Call<String> cancelOrder(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Nothing links this to cancelOrder; a caller that skips it still reaches the cancel endpoint.
     */
    @FormUrlEncoded // 取消订单前检查
    @POST(value = "/v26/sl-rent/cancel-order-check")
    Call<String> cancelOrderCheck(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 可用优惠券列表
    @POST(value = "/v26/sl-rent/coupon-list")
    Call<String> couponList(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 可用优惠券数量
    @POST(value = "/v26/sl-rent/query-coupons")
    Call<String> queryCoupons(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 续租详情
    @POST(value = "/v26/sl-rent/rent-again-detail")
    Call<String> rentAgainDetail(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 确认续租
    @POST(value = "/v26/sl-rent/confirm-rent-again")
    Call<String> confirmRentAgain(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Long-rent counterpart of confirmRentAgain; the two differ only in path.
     */
    @FormUrlEncoded // 长租确认续租
    @POST(value = "/v26/sl-rent/long-rent-confirm-rent-again")
    Call<String> longRentConfirmRentAgain(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 开始用车
    @POST(value = "/v26/sl-rent/start-using")
    Call<String> startUsing(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 还车
    @POST(value = "/v26/sl-rent/return-car")
    Call<String> returnCar(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 短租网点车型列表
    @POST(value = "/v26/sl-rent/station-car-genre-list")
    Call<String> stationCarGenreList(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 长租网点车型列表
    @POST(value = "/v26/sl-rent/long-rent-station-car-genre-list")
    Call<String> longRentStationCarGenreList(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 短租确认订单
    @POST(value = "/v26/sl-rent/confirm-order")
    Call<String> confirmOrder(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 长租确认订单
    @POST(value = "/v26/sl-rent/long-rent-confirm-order")
    Call<String> longRentConfirmOrder(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 短租提交订单
    @POST(value = "/v26/sl-rent/submit-order")
    Call<String> submitOrder(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 长租提交订单
    @POST(value = "/v26/sl-rent/long-rent-submit-order")
    Call<String> longRentSubmitOrder(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 支付信息
    @POST(value = "/v26/sl-rent/pay-info")
    Call<String> payInfo(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Paired with reRentPay for renewals; each settles a different kind of charge through its own
     * path.
     */
    @FormUrlEncoded // 钱包支付
    @POST(value = "/v26/sl-rent/pay")
    Call<String> pay(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 续租钱包支付
    @POST(value = "/v26/sl-rent/re-rent-pay")
    Call<String> reRentPay(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Returns only the signing data for an outside payment; the payment itself does not pass
     * through this interface.
     */
    @FormUrlEncoded // 第三方支付签名
    @POST(value = "/v26/sl-rent/third-pay-init")
    Call<String> thirdPayInit(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Same idea as TimeShareService.carOperatorUnlock and CarService.handleCarDoor, but on its own
     * path, so the calls are not interchangeable.
     */
    @FormUrlEncoded // 开门
    @POST(value = "/v26/sl-rent/unlock")
    Call<String> unlock(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 锁门
    @POST(value = "/v26/sl-rent/lock")
    Call<String> lock(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 寻车
    @POST(value = "/v26/sl-rent/find")
    Call<String> find(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 物料列表
    @POST(value = "/v26/sl-rent/materiel-list")
    Call<String> materielList(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 附近网点
    @POST(value = "/v26/sl-rent/nearby-station")
    Call<String> nearbyStation(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 长租租期
    @POST(value = "/v26/sl-rent/rent-period")
    Call<String> rentPeriod(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 在途订单
    @POST(value = "/v26/sl-rent/current-order")
    Call<String> currentOrder(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Shares its name with TimeShareService.orderDetail but hits a different path; which interface
     * created the Call decides the handler.
     */
    @FormUrlEncoded // 订单详情
    @POST(value = "/v26/sl-rent/order-detail")
    Call<String> orderDetail(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 还车前检查
    @POST(value = "/v26/sl-rent/return-car-check")
    Call<String> returnCarCheck(@FieldMap HashMap<String, String> paramsMap);

    /**
     * A null key or value in the map makes Retrofit throw IllegalArgumentException when the
     * request is built.
     */
    @FormUrlEncoded // 开始用车前检查
    @POST(value = "/v26/sl-rent/start-using-check")
    Call<String> startUsingCheck(@FieldMap HashMap<String, String> paramsMap);
}

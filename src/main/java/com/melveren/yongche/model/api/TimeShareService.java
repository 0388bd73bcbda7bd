/*
 * Declares the time-share calls, covering one trip from finding a station with cars through
 * subscribing, operating the car, returning it, paying and commenting. Each posts the caller's map
 * as form fields and returns a single-use Call whose body is text. Preview, pre-check and count
 * endpoints are separate requests, so any step order they imply is kept by the caller, and the
 * server can change state in between. Several names here, such as orderDetail, returnCar and pay,
 * also appear in SLRentService with other paths.
 */
package com.melveren.yongche.model.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Time-share endpoints. Every method returns the raw body, which TimeShareModel parses through
 * BaseModel.handleResponse.
 */
public interface TimeShareService {

    @FormUrlEncoded // 网点车辆
    @POST(value = "/v26/time-share/station-cars")
    Call<String> stationCars(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 最近有车网点
    @POST(value = "/v26/time-share/near-have-car-station")
    Call<String> nearHaveCarStation(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 顶部通知
    @POST(value = "/v26/time-share/top-notice")
    Call<String> topNotice(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 用户提示
    @POST(value = "/v26/time-share/user-notice")
    Call<String> userNotice(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Separate from subscribe; nothing here carries the preview's result into the booking request,
     * so the caller resends whatever fields the booking needs.
     */
    @FormUrlEncoded // 预订预览
    @POST(value = "/v26/time-share/subscribe-preview")
    Call<String> subscribePreview(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 套餐活动
    @POST(value = "/v26/time-share/activity-list")
    Call<String> activityList(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 预订
    @POST(value = "/v26/time-share/subscribe")
    Call<String> subscribe(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 当前订单费用
    @POST(value = "/v26/time-share/user-order-fee")
    Call<String> userOrderFee(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 车辆位置
    @POST(value = "/v26/time-share/car-location")
    Call<String> carLocation(@FieldMap HashMap<String, String> paramsMap);

    /**
     * The three car-operator calls each take only the map, so the car being acted on must be named
     * by its fields.
     */
    @FormUrlEncoded // 寻车
    @POST(value = "/v26/time-share/car-operator-find")
    Call<String> carOperatorFind(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 锁门
    @POST(value = "/v26/time-share/car-operator-lock")
    Call<String> carOperatorLock(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 开门
    @POST(value = "/v26/time-share/car-operator-unlock")
    Call<String> carOperatorUnlock(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 预设还车网点
    @POST(value = "/v26/time-share/preset-return-station")
    Call<String> presetReturnStation(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Separate from returnCar; a caller that skips it still reaches the return endpoint.
     */
    @FormUrlEncoded // 还车前检查
    @POST(value = "/v26/time-share/return-car-pre-check")
    Call<String> returnCarPreCheck(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 费用明细
    @POST(value = "/v26/time-share/query-fee-info")
    Call<String> queryFeeInfo(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 取消预订原因
    @POST(value = "/v26/time-share/cancel-reserve-reasons")
    Call<String> cancelReserveReasons(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 取消预订次数
    @POST(value = "/v26/time-share/cancel-subscribe-times")
    Call<String> cancelSubscribeTimes(@FieldMap HashMap<String, String> paramsMap);

    /**
     * cancelSubscribeTimes and cancelReserveReasons are separate reads; cancelReserve does not
     * call them.
     */
    @FormUrlEncoded // 取消预订
    @POST(value = "/v26/time-share/cancel-reserve")
    Call<String> cancelReserve(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 查看评价
    @POST(value = "/v26/time-share/show-short-comment")
    Call<String> showShortComment(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 订单列表
    @POST(value = "/v26/time-share/user-orders")
    Call<String> userOrders(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 订单详情
    @POST(value = "/v26/time-share/order-detail")
    Call<String> orderDetail(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 订单提示
    @POST(value = "/v26/time-share/order-tips")
    Call<String> orderTips(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 还车
    @POST(value = "/v26/time-share/return-car")
    Call<String> returnCar(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Shares its name with SLRentService.pay but posts to another path, so the interface that
     * built the Call picks the handler.
     */
    @FormUrlEncoded // 支付订单
    @POST(value = "/v26/time-share/pay")
    Call<String> pay(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Sent as form fields like the rest, so any image data must already be text in the map; this
     * method has no multipart part.
     */
    @FormUrlEncoded // 还车照片
    @POST(value = "/v26/time-share/return-car-img-feedback")
    Call<String> returnCarImgFeedback(@FieldMap HashMap<String, String> paramsMap);

    /**
     * On an HTTP error status the body is null and the server's text is in errorBody.
     */
    @FormUrlEncoded // 提交评价
    @POST(value = "/v26/time-share/submit-short-comment")
    Call<String> submitShortComment(@FieldMap HashMap<String, String> paramsMap);
}

/*
 * Declares the older order calls for reservations, running orders, payments, comments and
 * long-rent bookings. Each posts the caller's map as form fields and returns a single-use Call
 * whose body comes back as text. Nothing here chains calls, so steps such as estimating before
 * reserving or checking the user before ordering are put in order by the caller. Retrofit reads
 * these annotations when a method is first called, so a malformed one fails at that call rather
 * than at startup.
 */
package com.melveren.yongche.model.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Legacy short-rent and long-rent order endpoints. Every method returns the raw body, which
 * OrderModel parses through BaseModel.handleResponse.
 */
public interface OrderService {

    /**
     * Field order in the body follows HashMap iteration, which has no fixed order, so the server
     * gets the same fields in no set sequence.
     */
    @FormUrlEncoded // 检查用户状态
    @POST(value = "/v26/order/check-user")
    Call<String> checkUser(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Values are URL-encoded as given, so an already encoded value is encoded again: a value
     * holding %20 goes out as %2520.
     */
    @FormUrlEncoded // 预估费用
    @POST(value = "/v26/order/get-valuation")
    Call<String> getValuation(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 预约车辆
    @POST(value = "/v26/order/subscribe-car-order")
    Call<String> subscribeCarOrder(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 取消预约
    @POST(value = "/v26/order/cancel-subscribe")
    Call<String> cancelSubscribe(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 当前订单状态
    @POST(value = "/v26/order/get-user-now-order-status")
    Call<String> getUserNowOrderStatus(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 当前用车金额
    @POST(value = "/v26/order/get-user-order-money")
    Call<String> getUserOrderMoney(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 设置还车网点
    @POST(value = "/v26/order/set-return-car-network")
    Call<String> setReturnCarNetwork(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 异常还车
    @POST(value = "/v26/order/exception-return-car")
    Call<String> exceptionReturnCar(@FieldMap HashMap<String, String> paramsMap);

    /**
     * This list is separate from SLRentService.orderList and TimeShareService.userOrders; each
     * reaches its own path and handler.
     */
    @FormUrlEncoded // 订单列表
    @POST(value = "/v26/order/get-user-order-list")
    Call<String> getUserOrderList(@FieldMap HashMap<String, String> paramsMap);

    /**
     * On an HTTP error status the Response body is null and the server's text is in errorBody.
     */
    @FormUrlEncoded // 订单详情
    @POST(value = "/v26/order/get-order-info-by-id")
    Call<String> getOrderInfoById(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 订单评价
    @POST(value = "/v26/order/get-order-comment-info")
    Call<String> getOrderCommentInfo(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 提交评价
    @POST(value = "/v26/order/submit-order-comment")
    Call<String> submitOrderComment(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 大客户订单状态
    @POST(value = "/v26/order/get-big-customer-order-status")
    Call<String> getBigCustomerOrderStatus(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 长租续租信息
    @POST(value = "/v26/order/get-user-renewal-longrent-order-info")
    Call<String> getUserRenewalLongrentOrderInfo(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 提交长租预约
    @POST(value = "/v26/order/submit-longrent-subscribe")
    Call<String> submitLongrentSubscribe(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 取消长租预约
    @POST(value = "/v26/order/cancel-longrent-subscribe")
    Call<String> cancelLongrentSubscribe(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 长租钱包支付
    @POST(value = "/v26/order/longrent-order-wallet-pay")
    Call<String> longrentOrderWalletPay(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 添加支付订单
    @POST(value = "/v26/order/pay-add-pay-order")
    Call<String> payAddPayOrder(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Differs from SLRentService.currentOrder only by path; the service that built the Call
     * decides which handler answers.
     */
    @FormUrlEncoded // 当前短租订单
    @POST(value = "/v26/order/get-now-car-order")
    Call<String> getNowCarOrder(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 短租订单钱包结算
    @POST(value = "/v26/order/pay-order")
    Call<String> payOrder(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 输入PIN码后下单用车
    @POST(value = "/v26/order/add-user-order")
    Call<String> addUserOrder(@FieldMap HashMap<String, String> paramsMap);
}

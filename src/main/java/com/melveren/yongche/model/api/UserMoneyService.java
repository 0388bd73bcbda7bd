/*
 * Declares wallet, refund, coupon and payment-signature calls; each posts the caller's map as form
 * fields and returns the reply as text through a single-use Call.
 */
package com.melveren.yongche.model.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 钱包、支付签名、退款、兑换券接口
 */
public interface UserMoneyService {

    @FormUrlEncoded // 账户流水
    @POST(value = "/v26/user-money/get-user-account-record")
    Call<String> getUserAccountRecord(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 兑换电子券
    @POST(value = "/v26/user-money/redeem-electronic-coupons")
    Call<String> redeemElectronicCoupons(@FieldMap HashMap<String, String> paramsMap);

    /**
     * A read that is separate from applyRefundMoney; the refund request carries only what the
     * caller puts in its map.
     */
    @FormUrlEncoded // 可退款明细
    @POST(value = "/v26/user-money/refund-total-list-details")
    Call<String> refundTotalListDetails(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 申请退款
    @POST(value = "/v26/user-money/apply-refund-money")
    Call<String> applyRefundMoney(@FieldMap HashMap<String, String> paramsMap);

    /**
     * Each payment channel has its own signature endpoint. The reply is only the data to sign
     * with, and the payment itself happens outside this interface.
     */
    @FormUrlEncoded // 支付宝支付签名
    @POST(value = "/v26/user-money/get-ali-pay-sign")
    Call<String> getAliPaySign(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 微信支付签名
    @POST(value = "/v26/user-money/get-weixin-pay-sign")
    Call<String> getWeixinPaySign(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 长租订单支付签名
    @POST(value = "/v26/user-money/get-longrent-order-pay-sign")
    Call<String> getLongrentOrderPaySign(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 长租预约押金钱包支付
    @POST(value = "/v26/user-money/long-rent-order-subscribe-pay")
    Call<String> longRentOrderSubscribePay(@FieldMap HashMap<String, String> paramsMap);
}

/*
 * Wraps the wallet endpoints (account records, coupon redemption, refund listing and application,
 * payment signatures for Alipay, WeChat and long-rent orders, and the long-rent booking wallet
 * payment) behind asynchronous Retrofit calls. Each method turns its request object into a string
 * map, gives it to the service from ApiManager, enqueues the call, and passes the reply or failure
 * through the inherited handleResponse or handleFailure to get a DataResp. Most methods then split
 * on the error code: 0 goes to callBack.success and any other value to callBack.error.
 * longRentOrderSubscribePay instead hands every DataResp to the caller, which must check the code
 * itself.
 */
package com.melveren.yongche.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.http.RequestManager;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.Apply_refund_moneyRequest;
import com.melveren.yongche.model.request.Get_ali_pay_signRequest;
import com.melveren.yongche.model.request.Get_longrent_order_pay_signRequest;
import com.melveren.yongche.model.request.Get_user_account_recordRequest;
import com.melveren.yongche.model.request.Get_weixin_pay_signRequest;
import com.melveren.yongche.model.request.LongRentSubscribeRequest;
import com.melveren.yongche.model.request.Redeem_electronic_couponsRequest;
import com.melveren.yongche.model.request.RequestRefundTotalListDetails;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.Get_user_account_recordResponse;
import com.melveren.yongche.model.response.ResponseMoneyListRefund;
import com.melveren.yongche.model.response.ResponseUserCouponsList;

import java.util.HashMap;
import java.util.List;

/**
 * 钱包、支付签名、退款与兑换券的Model
 */
public class UserMoneyModel extends BaseModel {
	/**
	 * Log tag for this class. Per-call tags append the method name, e.g. "UserMoneyModelapplyRefundMoney".
	 */
	private static final String TAG = "UserMoneyModel";

	/**
	 * Private so that getInstance is the only way to get an object of this class.
	 */
	private UserMoneyModel() {
	}

	/**
	 * Double-checked locking: the outer null check skips the lock once instance is set, and the
	 * inner check under the class lock stops two threads that both saw null from each creating an
	 * object.
	 */
	public static UserMoneyModel getInstance() {
		if (instance == null) {
			synchronized (UserMoneyModel.class) {
				if (instance == null) {
					instance = new UserMoneyModel();
				}
			}
		}
		return instance;
	}

	/**
	 * Written only by getInstance in this class.
	 */
	public static UserMoneyModel instance;

	/**
	 * 账户流水
	 */
	public void getUserAccountRecord(Get_user_account_recordRequest request, final ModelCallBack<Get_user_account_recordResponse> callBack) {
		// ApiUtils.getParams turns the request's fields into the map that the service method takes
		// as its parameters.
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getUserMoneyService().getUserAccountRecord(params);
		// enqueue returns at once, so this method returns before any result, and the caller learns
		// the outcome only through success or error.
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getUserAccountRecord");
				// Only an error code of exactly 0 counts as success, and only then is data parsed
				// by fastjson into the response type.
				if (resp.getErrCode() == 0) {
					callBack.success(JSON.parseObject(resp.getData(), Get_user_account_recordResponse.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// Transport failures such as no connection or a timeout end up here, and
				// handleFailure turns the Throwable into a DataResp so the caller gets the same
				// error(code, msg) call as for a server-side error.
				DataResp<String> resp = handleFailure(t, TAG + "getUserAccountRecord");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 兑换电子券
	 */
	public void redeemElectronicCoupons(Redeem_electronic_couponsRequest request, final ModelCallBack<ResponseUserCouponsList> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getUserMoneyService().redeemElectronicCoupons(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "redeemElectronicCoupons");
				if (resp.getErrCode() == 0) {
					// A successful redeem gives the caller a parsed coupon list, not just a
					// status.
					callBack.success(JSON.parseObject(resp.getData(), ResponseUserCouponsList.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "redeemElectronicCoupons");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 可退款明细，data 为数组
	 */
	public void refundTotalListDetails(RequestRefundTotalListDetails request, final ModelCallBack<List<ResponseMoneyListRefund>> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getUserMoneyService().refundTotalListDetails(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "refundTotalListDetails");
				if (resp.getErrCode() == 0) {
					// parseArray needs data to be a JSON array; each element becomes one
					// ResponseMoneyListRefund in the list passed to success.
					callBack.success(JSON.parseArray(resp.getData(), ResponseMoneyListRefund.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "refundTotalListDetails");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 申请退款
	 */
	public void applyRefundMoney(Apply_refund_moneyRequest request, final ModelCallBack<String> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getUserMoneyService().applyRefundMoney(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "applyRefundMoney");
				if (resp.getErrCode() == 0) {
					// Data is passed to success as a raw string with no parsing, so the caller
					// decides how to read it.
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "applyRefundMoney");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 支付宝支付签名，data 原样返回
	 */
	public void getAliPaySign(Get_ali_pay_signRequest request, final ModelCallBack<String> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getUserMoneyService().getAliPaySign(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getAliPaySign");
				if (resp.getErrCode() == 0) {
					// The signature string goes to the caller as received; nothing here checks or
					// changes it.
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getAliPaySign");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 微信支付签名，data 原样返回
	 */
	public void getWeixinPaySign(Get_weixin_pay_signRequest request, final ModelCallBack<String> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getUserMoneyService().getWeixinPaySign(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getWeixinPaySign");
				if (resp.getErrCode() == 0) {
					// Same flow as getAliPaySign; only the service method and log tag differ.
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getWeixinPaySign");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 长租订单支付签名，data 原样返回。请求为旧版 BaseBeanRequest，按其公共字段组成表单
	 */
	public void getLongrentOrderPaySign(Get_longrent_order_pay_signRequest request, final ModelCallBack<String> callBack) {
		// The map comes from RequestManager.getParams instead of ApiUtils.getParams; the rest of
		// the flow matches the other signature methods.
		HashMap<String, String> params = RequestManager.getParams(request);
		Call<String> call = ApiManager.getUserMoneyService().getLongrentOrderPaySign(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getLongrentOrderPaySign");
				if (resp.getErrCode() == 0) {
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getLongrentOrderPaySign");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 长租预约押金钱包支付。整个 DataResp 交给调用方（0 成功，100010 余额不足，data 为金额信息）。
	 */
	public void longRentOrderSubscribePay(LongRentSubscribeRequest request, final ModelTypeCallback callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getUserMoneyService().longRentOrderSubscribePay(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// This is the only call here that passes a third argument, false, to
				// handleResponse. The whole DataResp is then passed on, so a non-zero code reaches
				// the caller together with its data, not just as a code and message.
				DataResp<String> resp = handleResponse(response, TAG + "longRentOrderSubscribePay", false);
				callBack.callBack(resp);
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// Failures also go through the single callBack method, so the caller handles both
				// outcomes in one place and tells them apart only by the error code.
				DataResp<String> resp = handleFailure(t, TAG + "longRentOrderSubscribePay");
				callBack.callBack(resp);
			}
		});
	}
}

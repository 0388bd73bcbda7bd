/*
 * Wraps four big-customer API calls behind one lazily created singleton. Each method turns its
 * request into a string parameter map with ApiUtils.getParams and enqueues the matching call of
 * ApiManager's big-customer service. The reply then goes through the inherited handleResponse, or
 * handleFailure, into a DataResp. Error code 0 means success: the two info calls parse the data
 * string with fastjson into their response type, while the join and quit calls pass the raw data
 * string on. Every other outcome, transport failures included, reaches callBack.error with the
 * code and message from the DataResp.
 */
package com.melveren.yongche.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.BaseRequest;
import com.melveren.yongche.model.request.Confirm_joinRequest;
import com.melveren.yongche.model.request.Confirm_quitRequest;
import com.melveren.yongche.model.request.Get_big_customer_infoRequest;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.ResponseBigCustomerInfo;
import com.melveren.yongche.model.response.ResponseBigCustomerInviteInfo;

import java.util.HashMap;

/**
 * 大客户（企业用车）的Model
 */
public class BigCustomerModel extends BaseModel {
	/**
	 * Log tag for this class. Per-call tags append the method name, e.g. "BigCustomerModelconfirmJoin".
	 */
	private static final String TAG = "BigCustomerModel";

	/**
	 * Private, so instances come only from getInstance.
	 */
	private BigCustomerModel() {
	}

	/**
	 * Double-checked locking: the unsynchronized first test skips the lock once the instance
	 * exists, and the second test inside the lock stops two racing threads from each creating an
	 * instance.
	 */
	public static BigCustomerModel getInstance() {
		if (instance == null) {
			synchronized (BigCustomerModel.class) {
				if (instance == null) {
					instance = new BigCustomerModel();
				}
			}
		}
		return instance;
	}

	/**
	 * Written only by getInstance in this class.
	 */
	public static BigCustomerModel instance;

	/**
	 * 大客户邀请信息
	 */
	public void getBigCustomerInviteInfo(final ModelCallBack<ResponseBigCustomerInviteInfo> callBack) {
		// The invite query has no parameters of its own, so a bare BaseRequest is converted and
		// whatever getParams derives from it makes up the whole map.
		HashMap<String, String> params = ApiUtils.getParams(new BaseRequest());
		Call<String> call = ApiManager.getBigCustomerService().getBigCustomerInviteInfo(params);
		// enqueue runs the request off the calling thread, and Retrofit delivers onResponse or
		// onFailure later. On Android that is normally the main thread, so callBack is never
		// invoked before this method returns.
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getBigCustomerInviteInfo");
				// Only code 0 counts as success. Every other code, whatever handleResponse derived
				// it from, goes to error along with the DataResp's message.
				if (resp.getErrCode() == 0) {
					// parseObject maps the JSON in the data string onto
					// ResponseBigCustomerInviteInfo; fastjson returns null for a null or empty
					// text, so an empty data field reaches success as null.
					callBack.success(JSON.parseObject(resp.getData(), ResponseBigCustomerInviteInfo.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// handleFailure turns transport failures such as no network, a timeout or a
				// cancelled call into the same DataResp shape, so callers see one error path for
				// failed replies and failed requests alike.
				DataResp<String> resp = handleFailure(t, TAG + "getBigCustomerInviteInfo");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 大客户信息
	 */
	public void getBigCustomerInfo(Get_big_customer_infoRequest request, final ModelCallBack<ResponseBigCustomerInfo> callBack) {
		// The parameter map is built now, before enqueue, so changing the request object after
		// this call does not affect the query that is sent.
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getBigCustomerService().getBigCustomerInfo(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getBigCustomerInfo");
				if (resp.getErrCode() == 0) {
					// Follows the same 0-means-success rule as the invite call, but the data is
					// parsed into ResponseBigCustomerInfo.
					callBack.success(JSON.parseObject(resp.getData(), ResponseBigCustomerInfo.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getBigCustomerInfo");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 确认加入大客户（type 0 不同意，1 同意）
	 */
	public void confirmJoin(Confirm_joinRequest request, final ModelCallBack<String> callBack) {
		// The join decision travels inside the request. This method does not inspect it, so
		// whatever type the caller set is what gets sent.
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getBigCustomerService().confirmJoin(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "confirmJoin");
				if (resp.getErrCode() == 0) {
					// The data string is passed through unparsed, exactly as handleResponse
					// extracted it.
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "confirmJoin");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 确认退出大客户
	 */
	public void confirmQuit(Confirm_quitRequest request, final ModelCallBack<String> callBack) {
		// Follows the same flow as confirmJoin, but against the quit endpoint; success likewise
		// receives the raw data string.
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getBigCustomerService().confirmQuit(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "confirmQuit");
				if (resp.getErrCode() == 0) {
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "confirmQuit");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}
}

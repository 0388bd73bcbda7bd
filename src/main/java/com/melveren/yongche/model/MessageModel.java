/*
 * Fetches the latest message ids and the user, system and promotion message lists, each as one
 * asynchronous Retrofit call on the message service, from the single instance that getInstance
 * returns. Each method builds its params with ApiUtils.getParams. Replies with errCode 0 are
 * parsed with fastjson and sent to success; other codes and handleFailure results go to error.
 * Unlike CarModel and OrderModel, it calls the two-argument handleResponse. The two list methods
 * parse through TypeReference so the generic element type is kept.
 */
package com.melveren.yongche.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.GetAllMessageIdRequest;
import com.melveren.yongche.model.request.Get_activity_listRequest;
import com.melveren.yongche.model.request.Get_system_message_listRequest;
import com.melveren.yongche.model.request.Get_user_message_listRequest;
import com.melveren.yongche.model.response.BaseListResponse;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.MessageVersionInfo;
import com.melveren.yongche.model.response.PromotionMessageListBean;
import com.melveren.yongche.model.response.ResponseSystemMessageListBean;
import com.melveren.yongche.model.response.ResponseUserMessageListBean;

import java.util.HashMap;

/**
 * 消息的Model
 */
public class MessageModel extends BaseModel {
	/**
	 * Log tag for this class. Per-call tags append the method name, e.g. "MessageModelgetAllMessageId".
	 */
	private static final String TAG = "MessageModel";

	/**
	 * Private, so getInstance is the only place a MessageModel is created.
	 */
	private MessageModel() {
	}

	public static MessageModel getInstance() {
		// The unlocked check lets calls after the first one skip the class lock.
		if (instance == null) {
			synchronized (MessageModel.class) {
				// Rechecked under the lock because two threads may both have seen null; only the
				// first creates the instance.
				if (instance == null) {
					instance = new MessageModel();
				}
			}
		}
		return instance;
	}

	/**
	 * Written only by getInstance in this class.
	 */
	public static MessageModel instance;

	/**
	 * 各类消息的最新id
	 */
	public void getAllMessageId(final ModelCallBack<MessageVersionInfo> callBack) {
		// The caller supplies nothing, so the request bean is built here.
		HashMap<String, String> params = ApiUtils.getParams(new GetAllMessageIdRequest());
		Call<String> call = ApiManager.getMessageService().getAllMessageId(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// Two-argument handleResponse, unlike the models that pass showMsg false
				// explicitly.
				DataResp<String> resp = handleResponse(response, TAG + "getAllMessageId");
				if (resp.getErrCode() == 0) {
					// Parsed into MessageVersionInfo only on errCode 0, so error replies never
					// reach the parser.
					callBack.success(JSON.parseObject(resp.getData(), MessageVersionInfo.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getAllMessageId");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 用户消息列表
	 */
	public void getUserMessageList(Get_user_message_listRequest request, final ModelCallBack<BaseListResponse<ResponseUserMessageListBean>> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getMessageService().getUserMessageList(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getUserMessageList");
				if (resp.getErrCode() == 0) {
					// The anonymous TypeReference subclass records
					// BaseListResponse<ResponseUserMessageListBean> at compile time, so fastjson
					// builds the list elements as that bean instead of generic JSON objects.
					callBack.success(JSON.parseObject(resp.getData(), new TypeReference<BaseListResponse<ResponseUserMessageListBean>>() {
					}));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getUserMessageList");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 系统消息列表
	 */
	public void getSystemMessageList(Get_system_message_listRequest request, final ModelCallBack<BaseListResponse<ResponseSystemMessageListBean>> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getMessageService().getSystemMessageList(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getSystemMessageList");
				if (resp.getErrCode() == 0) {
					// Same TypeReference technique as the user list, here for
					// ResponseSystemMessageListBean elements.
					callBack.success(JSON.parseObject(resp.getData(), new TypeReference<BaseListResponse<ResponseSystemMessageListBean>>() {
					}));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getSystemMessageList");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 活动消息列表。列表在返回体的 data 中，整个返回体解析为 PromotionMessageListBean
	 */
	public void getPromotionList(Get_activity_listRequest request, final ModelCallBack<PromotionMessageListBean> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getMessageService().getPromotionList(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getPromotionList");
				if (resp.getErrCode() == 0) {
					// resp is used only as the errCode gate and for the error message; the success
					// value comes from response.body(), not resp.getData().
					callBack.success(JSON.parseObject(response.body(), PromotionMessageListBean.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getPromotionList");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}
}

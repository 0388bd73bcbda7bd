/*
 * Wraps the shared, non-station server endpoints behind one lazily created instance. These cover
 * config, app version, notices, ads, long-rent pay signing, questionnaire, bank list, pay
 * privilege and car lookup. Each method turns a request object into a parameter map with
 * ApiUtils.getParams, enqueues an asynchronous Retrofit call, and reports back through the
 * ModelCallBack with parsed data or an error code and message. Calls typed as DataResp<T> are
 * unwrapped directly. String calls go through the inherited handleResponse or handleFailure and
 * are then parsed with fastjson, Gson or JsonUtils. The calls share no state apart from the
 * singleton itself.
 */
package com.melveren.yongche.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.melveren.yongche.http.HttpManager;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.cache.DataCache;
import com.melveren.yongche.model.request.AdRequest;
import com.melveren.yongche.model.request.BaseRequest;
import com.melveren.yongche.model.request.Get_info_by_caridRequest;
import com.melveren.yongche.model.request.Get_question_listRequest;
import com.melveren.yongche.model.request.LongRentSubscribePaySignRequest;
import com.melveren.yongche.model.request.VersionRequest;
import com.melveren.yongche.model.response.ADInfo;
import com.melveren.yongche.model.response.ADSInfoVo;
import com.melveren.yongche.model.response.AppConfig;
import com.melveren.yongche.model.response.BaseListResponse;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.Get_user_pay_privilegeResponse;
import com.melveren.yongche.model.response.NoticeResponse;
import com.melveren.yongche.model.response.ResponseBankListBean;
import com.melveren.yongche.model.response.ResponseQuestionListBean;
import com.melveren.yongche.model.response.ResponseVersion;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.JsonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 通用的Model
 * 
 */
public class CommonModel extends BaseModel {
	/**
	 * Log tag passed to handleFailure, and prefixed to the method name where a call needs a more
	 * specific tag.
	 */
	private static final String TAG = "CommonModel";

	private CommonModel() {
	}

	/**
	 * Double-checked creation: the outer null check skips locking once the instance exists, and
	 * the inner check stops two threads that both saw null from each building a model.
	 */
	public static CommonModel getInstance() {
		if (instance == null) {
			synchronized (CommonModel.class) {
				if (instance == null) {
					instance = new CommonModel();
				}
			}
		}
		return instance;
	}

	/**
	 * Holds the single shared model assigned by getInstance; because it is public and non-final,
	 * any assignment elsewhere replaces the instance every caller gets.
	 */
	public static CommonModel instance;

	/**
	 * 获取配置项
	 *
	 * @param callBack
	 */
	public void getConfigOptions(final ModelCallBack<AppConfig> callBack) {
		// A bare BaseRequest is used because this endpoint takes no fields beyond what getParams
		// adds for every request.
		HashMap<String, String> params = ApiUtils.getParams(new BaseRequest());
		Call<DataResp<AppConfig>> call = ApiManager.getCommonService().getConfigOptions(params);
		call.enqueue(new Callback<DataResp<AppConfig>>() {
			@Override
			public void onResponse(Call<DataResp<AppConfig>> call, Response<DataResp<AppConfig>> response) {
				// This call is typed as DataResp<AppConfig>, so Retrofit has already converted the
				// body. Any non-2xx status is reported as -403 without reading the body, and
				// transport failures in onFailure become -404.
				if (response.isSuccessful()) {
					DataResp<AppConfig> body = response.body();
					// An errCode of 0 is the success marker; any other code is forwarded together
					// with the server's own message.
					if (body.getErrCode() == 0) {
						callBack.success(body.getData());
					} else {
						callBack.error(body.getErrCode(), body.getErrMsg());
					}
				} else {
					callBack.error(-403, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(Call<DataResp<AppConfig>> call, Throwable t) {
				callBack.error(-404, "当前网络不可用，请检查你的网络设置");
			}
		});
	}

	/**
	 * 获得应用版本
	 *
	 * @param callBack
	 */
	public void getAppVersion(final ModelCallBack<ResponseVersion> callBack) {
		// The request carries the installed version code and device model so the server can answer
		// for this build.
		VersionRequest request = new VersionRequest(AppUtils.getVersionCode(), AppUtils.getDeviceModel());
		HashMap<String, String> map = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getCommonService().requestAppVersion(map);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// handleResponse turns the raw String body into a DataResp<String>; its data field
				// is still JSON text that is parsed below.
				DataResp<String> resp = handleResponse(response, "CommonModel--getAppVersion");
				if (resp.getErrCode() == 0) {
					String data = resp.getData();
					// Null or empty data is reported as -401 instead of being handed to the
					// parser.
					if (!TextUtils.isEmpty(data)) {
						ResponseVersion result = JSON.parseObject(data, ResponseVersion.class);
						callBack.success(result);
					} else {
						callBack.error(-401, "返回数据 data = null");
					}
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG);
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 获取公告
	 */
	public void notice(BaseRequest request, final ModelCallBack<NoticeResponse> callBack) {
		HashMap<String, String> map = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getCommonService().requestNotice(map);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, "CommonModel--notice", false);
				if (resp.getErrCode() == 0) {
					String data = resp.getData();
					if (!TextUtils.isEmpty(data)) {
						// Parsing is wrapped so that malformed JSON is reported as -405 through
						// the callback instead of throwing out of the Retrofit callback.
						try {
							NoticeResponse result = JsonUtils.getInstance().fromJson(data, NoticeResponse.class);
							callBack.success(result);
						} catch (Exception e) {
							callBack.error(-405, "JSON解析异常");
							e.printStackTrace();
						}
					} else {
						callBack.error(-401, "返回数据 data = null");
					}
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG);
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 获取广告
	 *
	 * @param callBack
	 */
	public void getAdInfoForScreen(int type, String city, final ModelCallBack<ADInfo> callBack) {
		// Type and city are packed into an AdRequest; unlike getAdForSLRent, this goes through
		// HttpManager's common service rather than ApiManager's.
		HashMap<String, String> params = ApiUtils.getParams(new AdRequest(type, city));
		Call<String> call = HttpManager.getCommonService().getAdInfo(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, "CommonModel--getAdInfoForScreen", false);
				if (resp.getErrCode() == 0) {
					// Data is parsed without an emptiness check, so the null test below is what
					// catches data that parsed to nothing, reporting -401.
					ADInfo adInfo = JSON.parseObject(resp.getData(), ADInfo.class);
					if (adInfo != null) {
						callBack.success(adInfo);
					} else {
						callBack.error(-401, "返回数据 data = null");
					}
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG);
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 获取广告
	 *
	 * @param callBack
	 */
	public void getAdForSLRent(String city, final ModelCallBack<ADInfo> callBack) {
		// Behaves like getAdInfoForScreen, except the ad type is fixed to 4 and the call goes
		// through ApiManager's service.
		AdRequest request = new AdRequest(4, city);
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getCommonService().getAdInfo(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, "CommonModel--getAdForSLRent", false);
				if (resp.getErrCode() == 0) {
					ADInfo adInfo = JSON.parseObject(resp.getData(), ADInfo.class);
					if (adInfo != null) {
						callBack.success(adInfo);
					} else {
						callBack.error(-401, "返回数据 data = null");
					}
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG);
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}


	/**
	 * Skips handleResponse and parses the whole body with Gson into ADSInfoVo, which carries its
	 * own errCode, errMsg and data list. A null or empty body, as on a non-2xx response, gives
	 * null and is reported as -403.
	 */
	public void getWindowAdsList(int type, String city, final ModelCallBack<List<ADSInfoVo.DataBean>> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(new AdRequest(type, city));
		Call<String> call = HttpManager.getCommonService().getAdInfo(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				ADSInfoVo responseBody = new Gson().fromJson(response.body(), ADSInfoVo.class);
				if (responseBody != null) {
					if (responseBody.getErrCode() == 0) {
						if (responseBody != null) {
							callBack.success(responseBody.getData());
						} else {
							callBack.error(-401, "返回数据 data = null");
						}
					} else {
						callBack.error(responseBody.getErrCode(), responseBody.getErrMsg());
					}
				} else {
					callBack.error(-403, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG);
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * The sign is returned as the raw data string, with no further parsing, when errCode is 0.
	 */
	public void getLongSubscribePaySign(LongRentSubscribePaySignRequest request, final ModelCallBack<String> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getCommonService().getLongSubscribePaySign(params);
		call.enqueue(new Callback<String>() {

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, "CommonModel--getLongSubscribePaySign");
				if (resp.getErrCode() == 0) {
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG);
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 获取问卷调查题目
	 */
	public void getQuestionList(Get_question_listRequest request, final ModelCallBack<BaseListResponse<ResponseQuestionListBean>> callBack) {
		// The request is converted to a parameter map inline and sent on the common service's
		// question-list endpoint.
		Call<String> call = ApiManager.getCommonService().getQuestionList(ApiUtils.getParams(request));
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getQuestionList");
				if (resp.getErrCode() == 0) {
					// The anonymous TypeReference keeps the generic element type at runtime, so
					// list items become ResponseQuestionListBean objects rather than generic maps.
					BaseListResponse<ResponseQuestionListBean> baselist = JSON.parseObject(resp.getData(), new TypeReference<BaseListResponse<ResponseQuestionListBean>>() {
					});
					callBack.success(baselist);
					// The raw data JSON is cached under the key get_question_list only after
					// success has been delivered, so the callback runs before the cache is
					// written.
					DataCache.cache("get_question_list", resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getData());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getQuestionList");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 获取银行列表
	 *
	 * @param callBack
	 */
	public void getBankList(final ModelCallBack<ResponseBankListBean> callBack) {
		Call<String> call = ApiManager.getCommonService().getBankList(ApiUtils.getParams(new BaseRequest()));
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getBankList");
				if (resp.getErrCode() == 0) {
					// The parsed result goes straight to success with no null check, so callers
					// should be ready for an empty result.
					ResponseBankListBean result = JSON.parseObject(resp.getData(), ResponseBankListBean.class);
					callBack.success(result);
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getBankList");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 获取用户支付权限信息
	 *
	 * @param callBack
	 */
	public void getUserPayPrivilege(final ModelCallBack<Get_user_pay_privilegeResponse> callBack) {
		Call<String> call = ApiManager.getCommonService().getUserPayPrivilege(ApiUtils.getParams(new BaseRequest()));
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getUserPayPrivilege");
				if (resp.getErrCode() == 0) {
					// Same handling as getBankList: errCode 0 yields the parsed object; anything
					// else forwards the server's code and message.
					Get_user_pay_privilegeResponse result = JSON.parseObject(resp.getData(), Get_user_pay_privilegeResponse.class);
					callBack.success(result);
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getUserPayPrivilege");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 根据车辆id获取车辆信息
	 */
	public void getInfoByCarId(Get_info_by_caridRequest request, final ModelCallBack<CarInfo> callBack) {
		Call<String> call = ApiManager.getCommonService().getInfoByCarId(ApiUtils.getParams(request));
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getInfoByCarId");
				if (resp.getErrCode() == 0) {
					// Looks the car up through the common service; StationModel.getCarInfoById
					// does a similar lookup on the station service.
					CarInfo result = JSON.parseObject(resp.getData(), CarInfo.class);
					callBack.success(result);
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getInfoByCarId");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}
}

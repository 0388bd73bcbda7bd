/*
 * Wraps the user-facing backend calls (verification codes, sign-in, registration, profile,
 * passwords, PIN, balance, credit score, coupons, document checks and feedback) as asynchronous
 * Retrofit requests that report back through a ModelCallBack. Most methods follow one path: a
 * request object goes through ApiUtils.getParams to become a string map, the matching service
 * method is enqueued, and the reply is turned into a DataResp by the inherited handleResponse or
 * handleFailure. An errCode of 0 sends the data to success, either as raw text or parsed with
 * fastjson into the typed result; any other code goes to error with the server's code and message.
 * getUserPoints, the Face++ OCR calls and the Wx calls skip that helper and judge the raw Retrofit
 * response themselves. The class keeps no per-call state, so calls may run at the same time; the
 * only shared state is the singleton reached through getInstance.
 */
package com.melveren.yongche.model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.BaseRequest;
import com.melveren.yongche.model.request.Change_user_infoRequest;
import com.melveren.yongche.model.request.CheckMsgCodeRequest;
import com.melveren.yongche.model.request.Feedback_Problem_CategoryRequest;
import com.melveren.yongche.model.request.Get_user_coupons_listRequest;
import com.melveren.yongche.model.request.Invite_register_configRequest;
import com.melveren.yongche.model.request.LoginRequest;
import com.melveren.yongche.model.request.ResetPhoneReq;
import com.melveren.yongche.model.request.ResetUserPasswordReq;
import com.melveren.yongche.model.request.SendSmsRequest;
import com.melveren.yongche.model.request.UploadDrivingLisenceInfoRequest;
import com.melveren.yongche.model.request.UploadUserIDInfoRequest;
import com.melveren.yongche.model.request.UserFeedbackRequest;
import com.melveren.yongche.model.response.CouponsCountResponse;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.FacePlusDrivingWrapper;
import com.melveren.yongche.model.response.FacePlusIDWrapper;
import com.melveren.yongche.model.response.Get_user_zhimascoreRsponse;
import com.melveren.yongche.model.response.ResponseInviteRegisterConfig;
import com.melveren.yongche.model.response.ResponseZhimaAuthorize;
import com.melveren.yongche.model.response.UploadDrivingLisenceResponse;
import com.melveren.yongche.model.response.UploadUserIDInfoResponse;
import com.melveren.yongche.model.response.UserCouponsResponse;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.model.response.UserInfoCheckStatus;
import com.melveren.yongche.model.response.UserMoneyInfo;
import com.melveren.yongche.model.response.UserPoints;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * 用户、登录、认证与反馈的Model
 */
public class UserModel extends BaseModel {
	/**
	 * Log tag for this class. Per-call tags append the method name, e.g. "UserModelgetUserInfo".
	 */
	private static final String TAG = "UserModel";

	/**
	 * Private so that callers obtain the model only through getInstance.
	 */
	private UserModel() {
	}

	/**
	 * Lazily creates the shared model on first use and returns the same object afterwards; each
	 * method enqueues its own Call, so reusing one instance carries no state from one request to
	 * the next.
	 */
	public static UserModel getInstance() {
		// The first null test avoids taking the class lock on every call once the instance exists.
		if (instance == null) {
			synchronized (UserModel.class) {
				// Checked again under the lock so that a thread that was blocked on the lock
				// reuses the instance created by the thread that held it, rather than replacing
				// it.
				if (instance == null) {
					instance = new UserModel();
				}
			}
		}
		return instance;
	}

	/**
	 * Written only by getInstance in this class.
	 */
	public static UserModel instance;

	/**
	 * 获取验证码（登录）
	 */
	public void signInGetCode(String phone, final ModelCallBack<String> callBack) {
		// Passes a null type to SendSmsRequest and calls the same requestVCodeNoLogin endpoint as
		// the method below; the two differ only in whether a purpose type is sent.
		HashMap<String, String> params = ApiUtils.getParams(new SendSmsRequest(phone, null));
		Call<String> call = ApiManager.getUserService().requestVCodeNoLogin(params);
		// enqueue returns at once and the request runs in the background; exactly one of
		// onResponse or onFailure is called later, so the caller must not expect a result when
		// this method returns.
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// onResponse also runs for HTTP error statuses, so handleResponse is what folds
				// status, body and server error fields into one DataResp; errCode 0 is the only
				// value this method treats as success.
				DataResp<String> resp = handleResponse(response, TAG + "signInGetCode");
				if (resp.getErrCode() == 0) {
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// onFailure covers transport errors such as no connection or timeout;
				// handleFailure turns the Throwable into a code and message, so the caller sees
				// the same error(code, msg) shape as for server-side errors.
				DataResp<String> resp = handleFailure(t, TAG + "signInGetCode");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 获取验证码（未登录），type 为验证码用途
	 */
	public void requestVCodeNoLogin(String phone, int type, final ModelCallBack<String> callBack) {
		// The caller's int type goes straight into SendSmsRequest, so the same endpoint can serve
		// several purposes, such as registration or password reset, chosen by the caller.
		HashMap<String, String> params = ApiUtils.getParams(new SendSmsRequest(phone, type));
		Call<String> call = ApiManager.getUserService().requestVCodeNoLogin(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "requestVCodeNoLogin");
				if (resp.getErrCode() == 0) {
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "requestVCodeNoLogin");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 校验短信验证码
	 */
	public void checkMsgCode(String phone, String code, final ModelCallBack<String> callBack) {
		// Only checks the code against the server; the data string on success is passed through
		// unparsed.
		HashMap<String, String> params = ApiUtils.getParams(new CheckMsgCodeRequest(phone, code));
		Call<String> call = ApiManager.getUserService().checkMsgCode(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "checkMsgCode");
				if (resp.getErrCode() == 0) {
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "checkMsgCode");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 验证码登录，成功返回 UserInfo
	 */
	public void signIn(LoginRequest request, final ModelCallBack<UserInfo> callBack) {
		// The caller builds the LoginRequest, and it is serialised unchanged, so every login field
		// is set outside this class.
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getUserService().signIn(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "signIn");
				if (resp.getErrCode() == 0) {
					// The data text is parsed into UserInfo with fastjson before it is delivered;
					// a successful sign-in hands the caller an object, not raw JSON.
					callBack.success(JSON.parseObject(resp.getData(), UserInfo.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "signIn");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 获取用户信息
	 */
	public void getUserInfo(final ModelCallBack<UserInfo> callBack) {
		// No field is set on the request: the parameter map holds only what ApiUtils.getParams
		// produces from a plain BaseRequest.
		HashMap<String, String> params = ApiUtils.getParams(new BaseRequest());
		Call<String> call = ApiManager.getUserService().requestUserInfo(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getUserInfo");
				if (resp.getErrCode() == 0) {
					callBack.success(JSON.parseObject(resp.getData(), UserInfo.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getUserInfo");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 退出登录
	 */
	public void logout(final ModelCallBack<String> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(new BaseRequest());
		// Only the server call happens here; nothing in this method clears local login state, so
		// the caller must do that after success.
		Call<String> call = ApiManager.getUserService().logout(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "logout");
				if (resp.getErrCode() == 0) {
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "logout");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 修改用户信息
	 */
	public void changeUserInfo(Change_user_infoRequest request, final ModelCallBack<String> callBack) {
		// The caller's Change_user_infoRequest is sent as is; on success only the raw data text
		// comes back, so the caller must call getUserInfo to see the updated profile.
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getUserService().changeUserInfo(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "changeUserInfo");
				if (resp.getErrCode() == 0) {
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "changeUserInfo");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 重置登录密码
	 */
	public void resetUserPassword(ResetUserPasswordReq request, final ModelCallBack<String> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		// Sent unchanged from the caller's ResetUserPasswordReq; the data text on success is
		// passed through without parsing.
		Call<String> call = ApiManager.getUserService().resetUserPassword(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "resetUserPassword");
				if (resp.getErrCode() == 0) {
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "resetUserPassword");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 更换手机号
	 */
	public void requestResetPhone(ResetPhoneReq request, final ModelCallBack<String> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		// Like the password reset, the request is built entirely by the caller and the raw data
		// text is returned.
		Call<String> call = ApiManager.getUserService().requestResetPhone(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "requestResetPhone");
				if (resp.getErrCode() == 0) {
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "requestResetPhone");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 获取用户余额信息
	 */
	public void getUserMoneyInfo(final ModelCallBack<UserMoneyInfo> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(new BaseRequest());
		Call<String> call = ApiManager.getUserService().requestGetUserMoney(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getUserMoneyInfo");
				if (resp.getErrCode() == 0) {
					// The balance arrives as JSON in data and is parsed into UserMoneyInfo here.
					callBack.success(JSON.parseObject(resp.getData(), UserMoneyInfo.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getUserMoneyInfo");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 获取用户认证状态
	 */
	public void getCheckUserInfoStatus(final ModelCallBack<UserInfoCheckStatus> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(new BaseRequest());
		Call<String> call = ApiManager.getUserService().requestCheckUserInfoStatus(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getCheckUserInfoStatus");
				if (resp.getErrCode() == 0) {
					// The certification status object is parsed from data; the caller reads the
					// individual states from UserInfoCheckStatus.
					callBack.success(JSON.parseObject(resp.getData(), UserInfoCheckStatus.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getCheckUserInfoStatus");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 芝麻信用授权
	 */
	public void zhimaAuthorize(final ModelCallBack<ResponseZhimaAuthorize> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(new BaseRequest());
		Call<String> call = ApiManager.getUserService().zhimaAuthorize(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "zhimaAuthorize");
				if (resp.getErrCode() == 0) {
					// The authorisation reply is parsed into ResponseZhimaAuthorize; what the
					// caller does with it next depends on that type's fields.
					callBack.success(JSON.parseObject(resp.getData(), ResponseZhimaAuthorize.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "zhimaAuthorize");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 获取芝麻信用分
	 */
	public void getUserZhimaScore(final ModelCallBack<Get_user_zhimascoreRsponse> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(new BaseRequest());
		Call<String> call = ApiManager.getUserService().getUserZhimaScore(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getUserZhimaScore");
				if (resp.getErrCode() == 0) {
					// The score reply is parsed into Get_user_zhimascoreRsponse, with the type
					// name used as it stands.
					callBack.success(JSON.parseObject(resp.getData(), Get_user_zhimascoreRsponse.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getUserZhimaScore");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 邀请注册配置
	 */
	public void inviteRegisterConfig(Invite_register_configRequest request, final ModelCallBack<ResponseInviteRegisterConfig> callBack) {
		// Unlike couponsShareConfig below, this call takes a caller-built request, so the caller
		// can supply extra parameters.
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getUserService().inviteRegisterConfig(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "inviteRegisterConfig");
				if (resp.getErrCode() == 0) {
					callBack.success(JSON.parseObject(resp.getData(), ResponseInviteRegisterConfig.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "inviteRegisterConfig");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 优惠券分享配置
	 */
	public void couponsShareConfig(final ModelCallBack<ResponseInviteRegisterConfig> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(new BaseRequest());
		Call<String> call = ApiManager.getUserService().couponsShareConfig(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "couponsShareConfig");
				if (resp.getErrCode() == 0) {
					// Parses into ResponseInviteRegisterConfig, the same type as
					// inviteRegisterConfig, so one sharing screen can use either reply.
					callBack.success(JSON.parseObject(resp.getData(), ResponseInviteRegisterConfig.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "couponsShareConfig");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 反馈问题分类，data 为 JSON 数组文本，原样返回
	 */
	public void userFeedbackProblemCategory(Feedback_Problem_CategoryRequest request, final ModelCallBack<String> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getUserService().userFeedbackProblemCategory(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "userFeedbackProblemCategory");
				if (resp.getErrCode() == 0) {
					// The category list is not parsed here; the caller receives the array text and
					// must parse it itself.
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "userFeedbackProblemCategory");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 提交问题反馈
	 */
	public void userFeedBackProblem(UserFeedbackRequest request, final ModelCallBack<String> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		// Submits the caller's UserFeedbackRequest; any uploaded image references must already be
		// in that request.
		Call<String> call = ApiManager.getUserService().userFeedBackProblem(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "userFeedBackProblem");
				if (resp.getErrCode() == 0) {
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "userFeedBackProblem");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 获取七牛上传 token（data 即 token）
	 */
	public void getQiNiuTokenFeedback(final ModelCallBack<String> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(new BaseRequest());
		Call<String> call = ApiManager.getUserService().getQiNiuTokenFeedback(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getQiNiuTokenFeedback");
				if (resp.getErrCode() == 0) {
					// The data text is the upload token itself, so the caller should fetch it
					// again rather than cache it past its server-side lifetime.
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getQiNiuTokenFeedback");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 用户优惠券列表
	 */
	public void getUserCouponsList(Get_user_coupons_listRequest request, final ModelCallBack<UserCouponsResponse> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		Call<String> call = ApiManager.getUserService().getUserCouponsList(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getUserCouponsList");
				if (resp.getErrCode() == 0) {
					// Paging or filter fields come from the caller's Get_user_coupons_listRequest;
					// the reply is parsed into UserCouponsResponse.
					callBack.success(JSON.parseObject(resp.getData(), UserCouponsResponse.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getUserCouponsList");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 身份证识别（自动审核）
	 */
	public void doUploadUserInfo(UploadUserIDInfoRequest request, final ModelCallBack<UploadUserIDInfoResponse> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		// The service method is named uploadIDandGetIDInfo; its reply is parsed into
		// UploadUserIDInfoResponse.
		Call<String> call = ApiManager.getUserService().uploadIDandGetIDInfo(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "doUploadUserInfo");
				if (resp.getErrCode() == 0) {
					callBack.success(JSON.parseObject(resp.getData(), UploadUserIDInfoResponse.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "doUploadUserInfo");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 驾驶证识别（自动审核）
	 */
	public void doUploadDrivingLisenceInfo(UploadDrivingLisenceInfoRequest request, final ModelCallBack<UploadDrivingLisenceResponse> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		// Uses the same request and response types as doAutoUploadAllPic and doManHandleCheck;
		// only the endpoint differs, so the caller decides the check stage by which method it
		// calls.
		Call<String> call = ApiManager.getUserService().uploadDrivingLisenceInfo(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "doUploadDrivingLisenceInfo");
				if (resp.getErrCode() == 0) {
					callBack.success(JSON.parseObject(resp.getData(), UploadDrivingLisenceResponse.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "doUploadDrivingLisenceInfo");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 提交全部证件（自动审核）
	 */
	public void doAutoUploadAllPic(UploadDrivingLisenceInfoRequest request, final ModelCallBack<UploadDrivingLisenceResponse> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		// Calls the AutoUploadAllPic service method with the same UploadDrivingLisenceInfoRequest
		// type used for the single licence upload.
		Call<String> call = ApiManager.getUserService().AutoUploadAllPic(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "doAutoUploadAllPic");
				if (resp.getErrCode() == 0) {
					callBack.success(JSON.parseObject(resp.getData(), UploadDrivingLisenceResponse.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "doAutoUploadAllPic");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 提交人工审核
	 */
	public void doManHandleCheck(UploadDrivingLisenceInfoRequest request, final ModelCallBack<UploadDrivingLisenceResponse> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(request);
		// Sends the same request type to manHandleCheck, the endpoint used here for manual review,
		// and parses the same UploadDrivingLisenceResponse.
		Call<String> call = ApiManager.getUserService().manHandleCheck(params);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "doManHandleCheck");
				if (resp.getErrCode() == 0) {
					callBack.success(JSON.parseObject(resp.getData(), UploadDrivingLisenceResponse.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "doManHandleCheck");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 用户积分（Gson 直接解析为 DataResp<UserPoints>）
	 */
	public void getUserPoints(final ModelCallBack<UserPoints> callBack) {
		HashMap<String, String> params = ApiUtils.getParams(new BaseRequest());
		// This service method returns a DataResp typed by Retrofit's converter, so handleResponse
		// is not used and the status and error codes are checked by hand below.
		Call<DataResp<UserPoints>> call = ApiManager.getUserService().getUserPoints(params);
		call.enqueue(new Callback<DataResp<UserPoints>>() {
			@Override
			public void onResponse(Call<DataResp<UserPoints>> call, Response<DataResp<UserPoints>> response) {
				// isSuccessful is true only for HTTP 2xx; any other status sends error code -403
				// with a generic network message, without the server's own errMsg.
				if (response.isSuccessful()) {
					DataResp<UserPoints> body = response.body();
					// errCode 0 delivers the already-decoded UserPoints; any other value passes
					// the server's code and message through unchanged.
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
			public void onFailure(Call<DataResp<UserPoints>> call, Throwable t) {
				// Every transport failure maps to the fixed code -404 and a fixed message; the
				// Throwable itself is not logged or passed on here.
				callBack.error(-404, "当前网络不可用，请检查你的网络设置");
			}
		});
	}

	/**
	 * Face++ 身份证识别
	 */
	public void getFacePlusIDInfo(Bitmap bitmap, final ModelCallBack<FacePlusIDWrapper> callBack) {
		// getFacePlusParams compresses and encodes the bitmap on the calling thread before the
		// call is enqueued, so a large image delays the caller, not the network thread.
		Call<FacePlusIDWrapper> call = ApiManager.getFacePlusService().ocrIdCard(getFacePlusParams(bitmap));
		call.enqueue(new Callback<FacePlusIDWrapper>() {
			@Override
			public void onResponse(Call<FacePlusIDWrapper> call, Response<FacePlusIDWrapper> response) {
				// Face++ replies are delivered whole as FacePlusIDWrapper with no errCode check,
				// so the caller must inspect the wrapper for recognition errors; a 2xx reply with
				// an empty body goes to error -403.
				if (response.isSuccessful() && response.body() != null) {
					callBack.success(response.body());
				} else {
					callBack.error(-403, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(Call<FacePlusIDWrapper> call, Throwable t) {
				callBack.error(-404, "当前网络不可用，请检查你的网络设置");
			}
		});
	}

	/**
	 * Face++ 驾驶证识别
	 */
	public void getFacePlusDringingInfo(Bitmap bitmap, final ModelCallBack<FacePlusDrivingWrapper> callBack) {
		// Same flow as getFacePlusIDInfo with the ocrDriverLicense endpoint and
		// FacePlusDrivingWrapper result.
		Call<FacePlusDrivingWrapper> call = ApiManager.getFacePlusService().ocrDriverLicense(getFacePlusParams(bitmap));
		call.enqueue(new Callback<FacePlusDrivingWrapper>() {
			@Override
			public void onResponse(Call<FacePlusDrivingWrapper> call, Response<FacePlusDrivingWrapper> response) {
				if (response.isSuccessful() && response.body() != null) {
					callBack.success(response.body());
				} else {
					callBack.error(-403, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(Call<FacePlusDrivingWrapper> call, Throwable t) {
				callBack.error(-404, "当前网络不可用，请检查你的网络设置");
			}
		});
	}

	/**
	 * Face++ 表单：api_key、api_secret（占位值，需按账号配置）与 JPEG 图片的 base64。
	 */
	private HashMap<String, String> getFacePlusParams(Bitmap bitmap) {
		// The JPEG bytes build up in memory; the output size depends on the image, not on the
		// bitmap dimensions alone.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 80 on Android's 0 to 100 scale trades file size against OCR legibility.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		HashMap<String, String> params = new HashMap<>();
		// The keys api_key, api_secret and image_base64 are the form field names sent to the OCR
		// service.
		params.put("api_key", FACE_PLUS_API_KEY);
		params.put("api_secret", FACE_PLUS_API_SECRET);
		// NO_WRAP keeps the Base64 text on one line with no newline characters; every 3 bytes
		// become 4 characters, so a 30,000-byte JPEG becomes 40,000 characters.
		params.put("image_base64", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
		return params;
	}

	private static final String FACE_PLUS_API_KEY = "YOUR_FACEPP_API_KEY";
	private static final String FACE_PLUS_API_SECRET = "YOUR_FACEPP_API_SECRET";

	/**
	 * 微信授权换取 access_token，返回微信接口的原始 JSON
	 */
	public void doGetWxToken(String appid, String secret, String code, String grantType, final ModelTypeCallback4 callBack) {
		// The four values are passed straight to the service method; this call goes to the Wx
		// endpoint rather than the app backend, so no ApiUtils.getParams map is built.
		Call<String> call = ApiManager.getUserService().doGetWxToken(appid, secret, code, grantType);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// TextUtils.isEmpty is true for both null and zero-length text, so a 2xx reply
				// with no body is reported as an error rather than passed on.
				if (response.isSuccessful() && !TextUtils.isEmpty(response.body())) {
					// The raw body is handed over without any errCode check, so an error payload
					// returned with HTTP 2xx still arrives through callBack and must be detected
					// by the caller.
					callBack.callBack(response.body());
				} else {
					callBack.error("网络异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// ModelTypeCallback4 errors carry only a message; no code is passed, unlike
				// ModelCallBack.
				callBack.error("当前网络不可用，请检查你的网络设置");
			}
		});
	}

	/**
	 * 获取微信用户信息，返回微信接口的原始 JSON
	 */
	public void doGetWxUserInfo(String accessToken, String openid, final ModelTypeCallback4 callBack) {
		// Same handling as doGetWxToken: the access token and openid from the token reply are
		// passed straight through and the raw JSON is returned.
		Call<String> call = ApiManager.getUserService().doGetWxUserInfo(accessToken, openid);
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response.isSuccessful() && !TextUtils.isEmpty(response.body())) {
					callBack.callBack(response.body());
				} else {
					callBack.error("网络异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				callBack.error("当前网络不可用，请检查你的网络设置");
			}
		});
	}

	/**
	 * 密码登录，成功返回 UserInfo
	 */
	public void login(String phone, String password, final ModelCallBack<UserInfo> callBack) {
		// The request object is built here from plain arguments instead of being passed in by the
		// caller; PasswordLoginRequest is private to this class.
		PasswordLoginRequest request = new PasswordLoginRequest();
		request.phone = phone;
		request.password = password;
		Call<String> call = ApiManager.getUserService().login(ApiUtils.getParams(request));
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// Uses the three-argument handleResponse with false, unlike the methods above; the
				// meaning of that flag is defined in BaseModel, so check it there before copying
				// this pattern.
				DataResp<String> resp = handleResponse(response, TAG + "login", false);
				if (resp.getErrCode() == 0) {
					callBack.success(JSON.parseObject(resp.getData(), UserInfo.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "login");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 注册，成功返回 UserInfo（注册即登录）
	 */
	public void register(String phone, String code, String password, final ModelCallBack<UserInfo> callBack) {
		// Phone, SMS code and password all go into one RegisterRequest, so the code must have been
		// requested earlier through requestVCodeNoLogin.
		RegisterRequest request = new RegisterRequest();
		request.phone = phone;
		request.code = code;
		request.password = password;
		Call<String> call = ApiManager.getUserService().register(ApiUtils.getParams(request));
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "register", false);
				if (resp.getErrCode() == 0) {
					// A successful registration returns a parsed UserInfo, the same shape as
					// login, so the caller can treat the user as signed in.
					callBack.success(JSON.parseObject(resp.getData(), UserInfo.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "register");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 获取当前用户可用优惠券数量
	 */
	public void getUserCouponsCount(float money, final ModelCallBack<CouponsCountResponse> callBack) {
		// The float money goes into the request unchanged; for example 12.5 is sent as the order
		// amount, and the server counts which coupons apply to it.
		CouponsCountRequest request = new CouponsCountRequest();
		request.money = money;
		Call<String> call = ApiManager.getUserService().getUserCouponsCount(ApiUtils.getParams(request));
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "getUserCouponsCount", false);
				if (resp.getErrCode() == 0) {
					// The count reply is parsed into CouponsCountResponse.
					callBack.success(JSON.parseObject(resp.getData(), CouponsCountResponse.class));
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "getUserCouponsCount");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 修改登录密码（新旧密码均为加密后的文本）
	 */
	public void alterUserPassword(String oldPassword, String newPassword, final ModelCallBack<String> callBack) {
		// Both password values are sent exactly as given; any encryption must happen before this
		// method is called.
		AlterPasswordRequest request = new AlterPasswordRequest();
		request.oldPassword = oldPassword;
		request.newPassword = newPassword;
		Call<String> call = ApiManager.getUserService().alterUserPassword(ApiUtils.getParams(request));
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "alterUserPassword", false);
				if (resp.getErrCode() == 0) {
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "alterUserPassword");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 设置用车PIN码
	 */
	public void resetUserPin(String pin, final ModelCallBack<String> callBack) {
		PinRequest request = new PinRequest();
		request.pin = pin;
		// The PIN is sent as given in one field; no length or format check is made here.
		Call<String> call = ApiManager.getUserService().resetUserPin(ApiUtils.getParams(request));
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "resetUserPin", false);
				if (resp.getErrCode() == 0) {
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "resetUserPin");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 意见反馈
	 */
	public void feedback(String content, final ModelCallBack<String> callBack) {
		FeedbackRequest request = new FeedbackRequest();
		request.content = content;
		// Unlike userFeedBackProblem, only the content text is sent, with no category or images.
		Call<String> call = ApiManager.getUserService().feedback(ApiUtils.getParams(request));
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "feedback", false);
				if (resp.getErrCode() == 0) {
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "feedback");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 推荐网点：address 推荐的地址，reason 推荐理由
	 */
	public void feedbackNewNetwork(String address, String reason, final ModelCallBack<String> callBack) {
		NewNetworkRequest request = new NewNetworkRequest();
		request.address = address;
		request.reason = reason;
		// The address and reason are sent as separate fields, and neither is checked for null or
		// empty here.
		Call<String> call = ApiManager.getUserService().feedbackNewNetwork(ApiUtils.getParams(request));
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				DataResp<String> resp = handleResponse(response, TAG + "feedbackNewNetwork", false);
				if (resp.getErrCode() == 0) {
					callBack.success(resp.getData());
				} else {
					callBack.error(resp.getErrCode(), resp.getErrMsg());
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				DataResp<String> resp = handleFailure(t, TAG + "feedbackNewNetwork");
				callBack.error(resp.getErrCode(), resp.getErrMsg());
			}
		});
	}

	/**
	 * 密码登录的请求参数
	 */
	private static class PasswordLoginRequest extends BaseRequest {
		/**
		 * Set only by login in the enclosing class; Java lets the outer class write these private
		 * fields directly.
		 */
		private String phone;
		private String password;
	}

	/**
	 * 注册的请求参数
	 */
	private static class RegisterRequest extends BaseRequest {
		/**
		 * Set only by register in the enclosing class.
		 */
		private String phone;
		private String code;
		private String password;
	}

	/**
	 * 优惠券数量的请求参数：money 为本次订单金额
	 */
	private static class CouponsCountRequest extends BaseRequest {
		/**
		 * A float, so amounts with many decimal places may not keep their exact value.
		 */
		private float money;
	}

	/**
	 * 修改密码的请求参数
	 */
	private static class AlterPasswordRequest extends BaseRequest {
		/**
		 * Set only by alterUserPassword in the enclosing class.
		 */
		private String oldPassword;
		private String newPassword;
	}

	/**
	 * 设置PIN码的请求参数
	 */
	private static class PinRequest extends BaseRequest {
		/**
		 * Set only by resetUserPin in the enclosing class.
		 */
		private String pin;
	}

	/**
	 * 意见反馈的请求参数
	 */
	private static class FeedbackRequest extends BaseRequest {
		/**
		 * Set only by feedback in the enclosing class.
		 */
		private String content;
	}

	/**
	 * 推荐网点的请求参数
	 */
	private static class NewNetworkRequest extends BaseRequest {
		/**
		 * Set only by feedbackNewNetwork, together with reason.
		 */
		private String address;
		private String reason;
	}
}

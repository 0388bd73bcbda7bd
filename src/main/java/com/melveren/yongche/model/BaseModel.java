/*
 * Turns Retrofit replies whose bodies are raw strings into DataResp or NewDataResp objects that
 * hold a code, a message and the "data" field as JSON text, and reacts app-wide to some server
 * codes. handleResponse and NewhandleResponse check the HTTP status and hand the body to
 * getDataResp or getNewDataResp for parsing. They then pass the code to handleAppException, which
 * may sign the user out or show a toast. handleFailure covers calls that got no reply, and
 * localErrorFilter separates locally made codes from server codes.
 */
package com.melveren.yongche.model;

import retrofit2.Response;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melveren.yongche.app.ApplicationHelper;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.lifecycle.AppLifecycleMonitor;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.NewDataResp;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.LogUtils;
import com.melveren.yongche.ui.authority.SignInActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 概述：基础Model
 */

public class BaseModel {
    /**
     * Prefix for log tags: handleResponse and handleFailure prepend it to the caller's tag, so a
     * tag "Foo" is logged as "Model--Foo".
     */
    public static final String TAG = "Model--";

    protected String networkErrorStr = "请求接口异常，可能是网络超时";
    /**
     * 处理网络请求错误及操作，设置错误码及错误信息
     *
     * @param response 网络请求返回参数
     * @param tag      Model调用接口的tag，用于区分在哪个Model使用
     * @return 处理后的错误码及错误信息
     */
    protected DataResp<String> handleResponse(Response<String> response,
                                                    String tag) {
        // Shows toasts by default; pass false to the three-argument form to keep -1, 3001 and
        // 10002 silent.
        return handleResponse(response, tag, true);
    }

    /**
     * Only a 2xx reply is parsed and checked by handleAppException; any other status becomes a
     * local -403 without reading the body. showMsg gates only the toasts, so a -999 code still
     * signs the user out when it is false.
     */
    public DataResp<String> handleResponse(Response<String> response,
                                                 String tag, boolean showMsg) {
        DataResp<String> dataResp;

        if (response.isSuccessful()) {
            dataResp = getDataResp(response.body());
            //统一判定异常(-999 -1 3001 10002)
            handleAppException(dataResp.getErrCode(), dataResp.getErrMsg(), showMsg);
        } else {
            dataResp = new DataResp<>();
            dataResp.setErrCode(-403);
            dataResp.setErrMsg("网络异常，请稍后重试");
        }
        // Logs both outcomes, the parsed server reply and the local -403, under TAG plus the
        // caller's tag.
        LogUtils.logResponse(dataResp, TAG + tag);
        return dataResp;
    }

    /**
     * Same flow as handleResponse for replies that keep the code as a string under "code" with
     * "msg". The code is turned into an int only to drive handleAppException, and nothing is
     * logged here.
     */
    public NewDataResp<String> NewhandleResponse(Response<String> response,
                                                 String tag, boolean showMsg) {
        NewDataResp<String> dataResp;

        if (response.isSuccessful()) {
            dataResp = getNewDataResp(response.body());
            //统一判定异常(-999 -1 3001 10002)
            handleAppException(Integer.valueOf(dataResp.getCode()), dataResp.getMsg(), showMsg);
        } else {
            dataResp = new NewDataResp<>();
            // The code stays a string in this type, so the local failure is "-403" rather than the
            // int used by DataResp.
            dataResp.setCode("-403");
            dataResp.setMsg("网络异常，请稍后重试");
        }
        return dataResp;
    }

    /**
     * 处理网络请求失败，设置错误码及错误信息
     *
     * @param t   Throwable
     * @param tag Model调用接口的tag，用于区分在哪个Model使用
     * @return 处理后的错误码及错误信息
     */
    protected DataResp<String> handleFailure(Throwable t,
                                                   String tag) {
        // The Throwable is not inspected; every failure maps to the local code -404.
        DataResp<String> dataResp = new DataResp<>();
        dataResp.setErrCode(-404);
        dataResp.setErrMsg("当前网络不可用，请检查你的网络设置");
        LogUtils.logResponse(dataResp, TAG + tag);
        return dataResp;
    }

    /**
     * 解析网络请求的基础返回数据
     *
     * @param responseStr 服务器返回的String类型数据
     * @return 标准返回数据
     */
    protected DataResp<String> getDataResp(String responseStr) {
        return getDataResp(responseStr, null);
    }

    protected NewDataResp<String> getNewDataResp(String responseStr) {
        return getNewDataResp(responseStr, null);
    }

    /**
     * 解析网络请求的基础返回数据
     *
     * @param responseStr 服务器返回的String类型数据
     * @param fieldName   未使用，data字段固定为"data"
     * @return 标准返回数据
     */
    protected NewDataResp<String> getNewDataResp(String responseStr, String fieldName) {
        String code = null;
        String msg = null;
        String dataStr = null;
        NewDataResp<String> dataResp;

        // A null or empty body is treated like a network fault (-403, null data), not a parse
        // error.
        if (!TextUtils.isEmpty(responseStr)) {
            //解析返回内容
            try {
                JSONObject jObject = new JSONObject(responseStr);
                // optString yields "" for a missing key, so a body without "code" gives an empty
                // code string. A "data" object or array comes back as its JSON text for later
                // parsing.
                code = jObject.optString("code");
                msg = jObject.optString("msg");
                dataStr = jObject.optString("data");
            } catch (JSONException e) {
                // Malformed JSON throws in the constructor before any field is read, so the reply
                // becomes -405 with the parse message and null data.
                code = String.valueOf(-405);
                msg = "JSON解析异常";
                e.printStackTrace();
            }

            dataResp = new NewDataResp<>();
            dataResp.setCode(code);
            dataResp.setMsg(msg);
            dataResp.setData(dataStr);
        } else {
            dataResp = new NewDataResp<>();
            dataResp.setCode("-403");
            dataResp.setMsg("网络异常，请稍后重试");
            dataResp.setData(null);
        }

        return dataResp;
    }

    /**
     * 解析网络请求的基础返回数据
     *
     * @param responseStr 服务器返回的String类型数据
     * @param fieldName   未使用，data字段固定为"data"
     * @return 标准返回数据
     */
    protected DataResp<String> getDataResp(String responseStr, String fieldName) {
        // Starts at -1, but every path below overwrites it: with the parsed value, with -405 on
        // bad JSON, or with -403 on an empty body.
        int errCode = -1;
        String errMsg = null;
        String dataStr = null;
        DataResp<String> dataResp;

        if (!TextUtils.isEmpty(responseStr)) {
            //解析返回内容
            try {
                JSONObject jObject = new JSONObject(responseStr);
                // optInt returns 0 when "errCode" is missing or not a number, so a reply like
                // {"data":{"id":5}} counts as success. Its data becomes the text {"id":5}, because
                // optString turns a nested object into its JSON form.
                errCode = jObject.optInt("errCode");
                errMsg = jObject.optString("errMsg");
                dataStr = jObject.optString("data");
            } catch (JSONException e) {
                errCode = -405;
                errMsg = "JSON解析异常";
                e.printStackTrace();
            }

            dataResp = new DataResp<>();
            dataResp.setErrCode(errCode);
            dataResp.setErrMsg(errMsg);
            dataResp.setData(dataStr);
        } else {
            dataResp = new DataResp<>();
            dataResp.setErrCode(-403);
            dataResp.setErrMsg("网络异常，请稍后重试");
            dataResp.setData(null);
        }

        return dataResp;
    }

    /**
     * 检查数据是否返回结果
     *
     * @param dataResp 接口返回的基础请求的结果
     * @return true--远程接口返回结果，false--本地错误或无结果
     */
    protected boolean localErrorFilter(DataResp dataResp) {
        if (dataResp != null) {
            int errCode = dataResp.getErrCode();
            // True only for codes sent by the server. For example, errCode 3001 or 0 gives true,
            // while -404 (transport failure), -403 (bad status or empty body) or -405 (bad JSON)
            // gives false.
            return -403 != errCode && -404 != errCode
                    && -406 != errCode
                    && -401 != errCode
                    && -405 != errCode;
        }

        // A null DataResp counts as no remote result.
        return false;
    }

    protected void handleAppException(int errCode, String errMsg) {
        // This two-argument form always shows the toast for -1, 3001 and 10002.
        handleAppException(errCode, errMsg, true);
    }


    /**
     * Codes other than -999, -1, 3001 and 10002, including 0, fall through the switch with no
     * effect.
     */
    protected void handleAppException(int errCode, String errMsg, boolean showMsg) {
        switch (errCode) {
            // Clears the stored user and opens sign-in, but only when the lifecycle monitor
            // reports the app in the foreground.
            case -999:
                //token 过期
                if (AppLifecycleMonitor.getInstance().isForeground()) {
                    // Clears the stored user and runs ApplicationHelper's logout before any
                    // navigation, so both happen even when no sign-in screen is opened.
                    MainAppcation.getInstance().clearUser();
                    //退出登录 清除登录缓存
                    ApplicationHelper.getInstance().logoutUdesk();
                    // No new SignInActivity is started while loginIsTop is true.
                    if (!MainAppcation.getInstance().loginIsTop) {
                        Intent intent = new Intent(MainAppcation.getInstance(), SignInActivity.class);
                        Activity activity = MainAppcation.getInstance().getTopActivity();
                        // With no top activity the intent is started from the application context,
                        // which Android allows only with FLAG_ACTIVITY_NEW_TASK.
                        if (activity == null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainAppcation.getInstance().startActivity(intent);
                        } else {
                            activity.startActivity(intent);
                        }
                    }

                }
                break;
            case -1:
                //统一输出错误信息
                if (showMsg) {
                    // Shows the server's errMsg. With showMsg false the code and message still
                    // reach the caller inside the DataResp.
                    AppUtils.showToast(errMsg);
                }
                break;
            case 3001:
                //统一输出错误信息
                if (showMsg) {
                    AppUtils.showToast(errMsg);
                }
                break;
            case 10002:
                //统一输出错误信息
                if (showMsg) {
                    AppUtils.showToast(errMsg);
                }
                break;
        }
    }

    /**
     * Runs the same -999 sign-out and redirect as handleAppException and ignores every other code,
     * so it never shows a toast.
     */
    protected void loginCatch(int errCode) {
        if (-999 == errCode) {
            if (AppLifecycleMonitor.getInstance().isForeground()) {
                MainAppcation.getInstance().clearUser();
                //退出登录 清除登录缓存
                ApplicationHelper.getInstance().logoutUdesk();
                if (!MainAppcation.getInstance().loginIsTop) {
                    Intent intent = new Intent(MainAppcation.getInstance(), SignInActivity.class);
                    Activity activity = MainAppcation.getInstance().getTopActivity();
                    if (activity == null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainAppcation.getInstance().startActivity(intent);
                    } else {
                        activity.startActivity(intent);
                    }
                }

            }
        }
    }
}

/*
 * Sends each BaseBeanRequest as a form POST through one lazily created Volley queue. send() adds
 * the current user's token when the request needs login, collects the request's public fields by
 * reflection and queues a StringRequest that decodes the body as UTF-8. Volley then delivers on
 * the main thread to handleResponse, which reads the JSON envelope, caches data when the request
 * asks for it, and routes the result. Transport failures skip handleResponse and reach the
 * ErrorListener as the raw VolleyError.
 */
package com.melveren.yongche.http;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.model.cache.DataCache;
import com.melveren.yongche.model.request.BaseBeanRequest;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.ui.authority.SignInActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley 请求（旧版页面）：把 BaseBeanRequest 的公共字段作为表单 POST 到 getUrl()。
 * 返回体为 {"errCode":0,"errMsg":"","data":...}：errCode 为 0 时把 data 文本交给 ResponseListener，
 * 其他错误码以 MyVolleyError（errorMessage = errMsg）交给 ErrorListener；-999 时清除登录并打开登录页。
 */
public class RequestManager {

    private static RequestManager instance;

    /**
     * Created on the first send from the application context, so it outlives any activity;
     * cancel() never creates it.
     */
    private RequestQueue requestQueue;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MainAppcation.getInstance());
        }
        return requestQueue;
    }

    /**
     * 只提交，不关心结果
     */
    public void submit(BaseBeanRequest request) {
        // With no listeners results are dropped, but a successful reply may still be cached and a
        // -999 reply still logs the user out.
        send(null, request, null, null);
    }

    /**
     * 发送请求，tag 用于 cancel
     */
    public void send(Object tag, final BaseBeanRequest request, final ResponseListener listener, final ErrorListener errorListener) {
        // The token is written into the request object before the parameters are collected, so it
        // is sent as a form field; without a current user the field keeps its previous value.
        if (request.isLogin()) {
            UserInfo user = MainAppcation.getInstance().getCurrentUser();
            if (user != null) {
                request.token = user.getToken();
            }
        }
        // Parameters are captured once here, so changes made to the request after send() are not
        // sent.
        final Map<String, String> params = getParams(request);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, request.getUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(request, response, listener, errorListener);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (errorListener != null) {
                            // Timeouts, missing connections and HTTP error statuses arrive here as
                            // Volley's own errors, not as MyVolleyError.
                            errorListener.putError(error);
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // The body is read as UTF-8 whatever charset the response header names; the
                    // stock StringRequest uses the header and falls back to ISO-8859-1.
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    parsed = new String(response.data);
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // POST 不重试，超时与 HttpManager 的长超时一致
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1f));
        // Every call goes to the network; nothing is read from or stored in Volley's disk cache.
        stringRequest.setShouldCache(false);
        if (tag != null) {
            // Only tagged requests can be stopped through cancel(tag); submit() sends untagged
            // ones.
            stringRequest.setTag(tag);
        }
        getRequestQueue().add(stringRequest);
    }

    public void cancel(Object tag) {
        // Before the first send there is no queue and nothing to cancel; a cancelled Volley
        // request delivers neither callback.
        if (tag != null && requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    private void handleResponse(BaseBeanRequest request, String response, ResponseListener listener, ErrorListener errorListener) {
        int errCode;
        String errMsg;
        String data;
        try {
            JSONObject jObject = new JSONObject(response);
            // optInt gives 0 when errCode is missing, so an envelope without it counts as success.
            errCode = jObject.optInt("errCode");
            errMsg = jObject.optString("errMsg");
            // optString gives an object or array in data as its JSON text, and a missing data as
            // an empty string.
            data = jObject.optString("data");
        } catch (JSONException e) {
            // -405 marks a body that is not JSON; the error listener then gets MyVolleyError
            // carrying JSON解析异常.
            errCode = -405;
            errMsg = "JSON解析异常";
            data = null;
        }
        if (errCode == 0) {
            if (request.isCache()) {
                DataCache.cache(request.getCacheString(), data);
            }
            if (listener != null) {
                listener.onResponse(data);
            }
            return;
        }
        // After logging out and opening sign-in, this still falls through and reports the error.
        if (errCode == -999) {
            toSignIn();
        }
        if (errorListener != null) {
            MyVolleyError error = new MyVolleyError();
            error.errorMessage = errMsg;
            errorListener.putError(error);
        }
    }

    /**
     * token 过期：清除登录并打开登录页
     */
    private void toSignIn() {
        MainAppcation app = MainAppcation.getInstance();
        app.clearUser();
        // While loginIsTop is set, only the stored user is cleared and no screen is opened.
        if (!app.loginIsTop) {
            Activity activity = app.getTopActivity();
            // Without a top activity the application context starts sign-in, which requires
            // NEW_TASK.
            if (activity == null) {
                Intent intent = new Intent(app, SignInActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
            } else {
                activity.startActivity(new Intent(activity, SignInActivity.class));
            }
        }
    }

    /**
     * 表单参数：请求的全部公共实例字段（含 BaseBeanRequest 的 rnd、client、uid、token、sign、version），
     * 值为 toString()，null 不发送。
     */
    public static HashMap<String, String> getParams(BaseBeanRequest request) {
        HashMap<String, String> params = new HashMap<>();
        // getFields lists public fields only, including inherited ones, so private and protected
        // fields are never sent.
        for (Field field : request.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(request);
                if (value != null) {
                    // Field names become parameter names as they are; e.g. a public Integer page =
                    // 2 sends page=2, while page = null sends nothing.
                    params.put(field.getName(), value.toString());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return params;
    }
}

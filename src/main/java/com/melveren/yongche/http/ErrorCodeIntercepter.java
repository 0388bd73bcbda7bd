/*
 * Watches every response that passes through an OkHttp client and logs its URL and status code.
 * When the server answers 503, it also broadcasts an ErrorEvent on the default EventBus, and it
 * returns every response unchanged.
 */
package com.melveren.yongche.http;

import android.util.Log;

import com.melveren.yongche.message.ErrorEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ErrorCodeIntercepter implements Interceptor {

    public static final int STATUS_TOO_FREQUENT = 503;
    public static final String TOO_FREQUENT_MESSAGE = "操作太频繁,请稍后再试";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        Log.e("CreateInterceptor", " request url " + response.request().url());
        Log.e("CreateInterceptor", "  response code " + response.code());

        // Only the event is raised here; the response still returns to the caller, so the
        // request's own error handling also runs.
        if (response.code() == STATUS_TOO_FREQUENT) {
            EventBus.getDefault().post(new ErrorEvent(TOO_FREQUENT_MESSAGE,STATUS_TOO_FREQUENT));
        }
        return response;
    }

    public class CreateInterceptorExceptioin extends Error {
        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}

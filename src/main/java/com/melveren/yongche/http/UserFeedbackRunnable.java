/*
 * Submits a user feedback request and turns the server's JSON reply into Handler messages. run
 * first replaces each non-empty image path among img1 to img6 with a prefixed base64 string. It
 * then sends the request through the user service with a blocking call and passes the body, or
 * null on an I/O error, to handleResponse. handleResponse picks between two pairs of message codes
 * by problem_type and, on failure, attaches the server's or a local error text.
 */
package com.melveren.yongche.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.UserFeedbackRequest;
import com.melveren.yongche.tools.BitmapUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class UserFeedbackRunnable implements Runnable {
	private Handler handler;
	private UserFeedbackRequest request;

	public UserFeedbackRunnable(Handler handler, UserFeedbackRequest request) {
		this.handler = handler;
		this.request = request;
	}


    @Override
    public void run() {
        // 处理图片
        if (!TextUtils.isEmpty(request.img1)) {
            // The request is changed in place; a path that does not decode to a bitmap, such as a
            // missing file, is left as a plain path and still sent.
            Bitmap bitmap1 = BitmapFactory.decodeFile(request.img1);
            if (bitmap1 != null) {
                // The value becomes suffix:jpg;base64; followed by BitmapUtils' encoding of the
                // decoded bitmap, and the other five images use the same form.
                request.img1 = "suffix:jpg;base64;" + BitmapUtils.encodeToBase64(bitmap1);
            }
        }
        if (!TextUtils.isEmpty(request.img2)) {
            Bitmap bitmap2 = BitmapFactory.decodeFile(request.img2);
            if (bitmap2 != null) {
                request.img2 = "suffix:jpg;base64;" + BitmapUtils.encodeToBase64(bitmap2);
            }
        }
        if (!TextUtils.isEmpty(request.img3)) {
            Bitmap bitmap3 = BitmapFactory.decodeFile(request.img3);
            if (bitmap3 != null) {
                request.img3 = "suffix:jpg;base64;" + BitmapUtils.encodeToBase64(bitmap3);
            }
        }
        if (!TextUtils.isEmpty(request.img4)) {
            Bitmap bitmap4 = BitmapFactory.decodeFile(request.img4);
            if (bitmap4 != null) {
                request.img4 = "suffix:jpg;base64;" + BitmapUtils.encodeToBase64(bitmap4);
            }
        }
        if (!TextUtils.isEmpty(request.img5)) {
            Bitmap bitmap5 = BitmapFactory.decodeFile(request.img5);
            if (bitmap5 != null) {
                request.img5 = "suffix:jpg;base64;" + BitmapUtils.encodeToBase64(bitmap5);
            }
        }
        if (!TextUtils.isEmpty(request.img6)) {
            Bitmap bitmap6 = BitmapFactory.decodeFile(request.img6);
            if (bitmap6 != null) {
                request.img6 = "suffix:jpg;base64;" + BitmapUtils.encodeToBase64(bitmap6);
            }
        }
        // 请求参数
        HashMap<String, String> paramsMap = ApiUtils.getParams(request);
        Call<String> call = ApiManager.getUserService().userFeedBackProblem(paramsMap);
        try {
            // execute blocks until the reply arrives, so run must not be on the main thread; only
            // IOException is caught here.
            handleResponse(call.execute().body());
        }catch (IOException e) {
            handleResponse(null);
            e.printStackTrace();
        }
    }

    private void handleResponse(String response) {
        // Null and empty bodies take the else branch below and report 请求服务器异常.
        if (!TextUtils.isEmpty(response)) {
            // 处理bom
            if (response.startsWith("\uFEFF")) {
                // A leading byte order mark would make JSONObject reject the text, so it is
                // dropped first.
                response = response.substring(1);
            }
            try {
                JSONObject resJson = new JSONObject(response);
                // A reply without errCode defaults to -1 and is handled as failure, as is any
                // other nonzero value.
                int code = resJson.optInt("errCode", -1);
                // optString gives an empty string when errMsg is missing, so the failure message's
                // obj is never null here.
                String message = resJson
                        .optString("errMsg");
                if (code == 0) {
                    // 成功：问题类型 1 发送 62，其他发送 64
                    if(request.problem_type == 1){
                        handler.sendEmptyMessage(62);
                    }else{
                        handler.sendEmptyMessage(64);
                    }
                } else {
                    // 失败：问题类型 1 发送 63，其他发送 65
                    Message msg;
                    if(request.problem_type == 1){
                        msg = handler.obtainMessage(63);
                    }else{
                        msg = handler.obtainMessage(65);
                    }
                    msg.obj = message;
                    handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                // Text that is not JSON, such as an HTML error page, lands here and reports 解析异常
                // with the same problem_type choice.
                Message msg;
                if(request.problem_type == 1){
                    msg = handler.obtainMessage(63);
                }else{
                    msg = handler.obtainMessage(65);
                }
                msg.obj = "解析异常";
                handler.sendMessage(msg);
                e.printStackTrace();
            }
        } else {
            Message msg;
            if(request.problem_type == 1){
                msg = handler.obtainMessage(63);
            }else{
                msg = handler.obtainMessage(65);
            }
            msg.obj = "请求服务器异常";
            handler.sendMessage(msg);
        }
    }
}

/*
 * Sends a user audit image request through the user service's blocking upload call and reports the
 * outcome to a Handler as messages. The Handler gets progress 1 and 2 first, then either progress
 * 3 followed by success carrying the response body, or failure. Because execute blocks, run
 * belongs on a worker thread. readFileAsString is an unrelated helper that returns a file's bytes
 * as text.
 */
package com.melveren.yongche.http;

import android.os.Handler;
import android.os.Message;

import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.UploadUserAuditImgReq;
import com.melveren.yongche.tools.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;

public class UploadUserAuditImageRunnable implements Runnable {
    /**
     * These values equal UploadDrivingLicenseRunnable's codes, so a Handler serving both cannot
     * tell from the what field which upload sent a message.
     */
    public static final int MSG_PROGRESS = 101;  //进度
    public static final int MSG_FAILURE = 102;  //失败
    public static final int MSG_SUCCESS = 103;  //成功

    private static final String TAG = "UploadAudioRunnable";
    private Handler handler;
    private UploadUserAuditImgReq request;

    public UploadUserAuditImageRunnable(Handler handler, UploadUserAuditImgReq request) {
        this.handler = handler;
        this.request = request;
    }


    @Override
    public void run() {
        // Each send uses a newly obtained Message since one still in the queue cannot be reused,
        // and the Handler receives them in send order.
        Message msg = handler.obtainMessage(MSG_PROGRESS);
        msg.arg1 = 1;
        handler.sendMessage(msg);
        msg = handler.obtainMessage(MSG_PROGRESS);
        msg.arg1 = 2;
        handler.sendMessage(msg);
        LogUtils.log(TAG, "上传结果==开始上传");
        // With no request, the Handler sees progress 1 and 2 and then failure, and nothing is sent
        // to the server.
        if (request == null) {
            msg = handler.obtainMessage(MSG_FAILURE);
            handler.sendMessage(msg);
        } else {
            HashMap<String, String> paramsMap = ApiUtils.getParams(request);
            Call<String> call = ApiManager.getUserService().uploadUserAuditImage(paramsMap);
            try {
                String response = call.execute().body();
                msg = handler.obtainMessage(MSG_PROGRESS);
                msg.arg1 = 3;
                handler.sendMessage(msg);
                msg = handler.obtainMessage(MSG_SUCCESS);
                msg.obj = response;
                handler.sendMessage(msg);
                // The log is written after the success message is queued, so it may appear after
                // the Handler has already reacted.
                LogUtils.log(TAG, "上传结果==得到响应");
            } catch (Exception e) {
                // This failure message carries no obj, unlike the success message, and progress 3
                // is skipped.
                msg = handler.obtainMessage(MSG_FAILURE);
                handler.sendMessage(msg);
                LogUtils.log(TAG, "上传结果== 失败");
                e.printStackTrace();
            }
        }

    }


    /**
     * 读取文件
     */
    public String readFileAsString(String image) {
        // Returns null when the file is absent or a read throws. Otherwise it returns the whole
        // content, gathered in 1024-byte chunks and decoded with the default charset.
        File file = new File(image);
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int h = 0;
                while ((h = in.read(b)) != -1) {
                    out.write(b, 0, h);
                }
                byte[] res = out.toByteArray();
                LogUtils.log(TAG, "读取成功");
                return new String(res);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

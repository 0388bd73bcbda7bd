package com.melveren.yongche.ui.timeshare;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BasePhotoActivity;
import com.melveren.yongche.model.BaseCallback;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.tools.AppUtils;

import java.io.File;

/**
 * Photos of the time-share car before it is returned, asked for by the return pre-check ("none"
 * or "expire"). The user shoots the left front, right front, back and inside; each photo goes to
 * Qiniu, and the four keys are sent with TimeShareModel.returnCarImgFeedback for the "orderSn"
 * extra. RESULT_OK then tells TimeShareUseCarFragment to submit the return. "showTip" (the
 * reason earlier photos were refused) is shown when given; "isCasual" (the check allows skipping)
 * offers returning without photos.
 */
public class ReturnCheckActivity extends BasePhotoActivity implements View.OnClickListener {

    private static final int[] PHOTO_VIEW_IDS = {R.id.ivLeftFront, R.id.ivRightFront, R.id.ivBack, R.id.ivInside};
    private static final String[] PHOTO_NAMES = {"左前方", "右前方", "正后方", "车内"};

    private String orderSn;
    private String qiniuToken;
    private final String[] photoKeys = new String[PHOTO_VIEW_IDS.length];
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_check);
        orderSn = getIntent().getStringExtra("orderSn");
        if (TextUtils.isEmpty(orderSn)) {
            AppUtils.showToast("订单不存在");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText("还车拍照");
        String showTip = getIntent().getStringExtra("showTip");
        ((TextView) findViewById(R.id.tvTip)).setText(!TextUtils.isEmpty(showTip) ? showTip
                : "请拍摄车辆左前方、右前方、正后方和车内照片，提交后即可还车");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tvSubmit).setOnClickListener(this);
        View skip = findViewById(R.id.tvSkip);
        if (getIntent().getBooleanExtra("isCasual", false)) {
            skip.setVisibility(View.VISIBLE);
            skip.setOnClickListener(this);
        }
        for (int id : PHOTO_VIEW_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        fetchQiniuToken();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.tvSubmit) {
            submit();
        } else if (id == R.id.tvSkip) {
            setResult(RESULT_OK);
            finish();
        } else {
            for (int i = 0; i < PHOTO_VIEW_IDS.length; i++) {
                if (PHOTO_VIEW_IDS[i] == id) {
                    takePhoto(i);
                }
            }
        }
    }

    private void takePhoto(int index) {
        currentIndex = index;
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        TakePhoto takePhoto = getTakePhoto();
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).create(), false);
        takePhoto.onPickFromCapture(Uri.fromFile(file));
    }

    @Override
    public void takeSuccess(TResult result) {
        if (result == null || currentIndex < 0) {
            return;
        }
        String path = result.getImage().getCompressPath();
        if (TextUtils.isEmpty(path)) {
            AppUtils.showToast("压缩图片路径为空");
            return;
        }
        uploadPhoto(currentIndex, path);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        AppUtils.showToast(msg);
    }

    private void fetchQiniuToken() {
        UserModel.getInstance().getQiNiuTokenFeedback(new ModelCallBack<String>() {
            @Override
            public void success(String data) {
                qiniuToken = data;
            }

            @Override
            public void error(int code, String msg) {
                AppUtils.showToast(msg);
            }
        });
    }

    private void uploadPhoto(final int index, final String path) {
        if (TextUtils.isEmpty(qiniuToken)) {
            AppUtils.showToast("上传失败请重试");
            fetchQiniuToken();
            return;
        }
        photoKeys[index] = null;
        showLoading();
        MainAppcation.getInstance().getUploadManager().put(path, null, qiniuToken, (key, info, response) -> {
            dismissLoading();
            if (info.isOK() && response != null) {
                photoKeys[index] = response.optString("key");
                Glide.with(ReturnCheckActivity.this).load(path).into((ImageView) findViewById(PHOTO_VIEW_IDS[index]));
            } else {
                AppUtils.showToast("上传失败请重试");
            }
        }, null);
    }

    private void submit() {
        StringBuilder images = new StringBuilder();
        for (int i = 0; i < photoKeys.length; i++) {
            if (TextUtils.isEmpty(photoKeys[i])) {
                AppUtils.showToast("请拍摄" + PHOTO_NAMES[i] + "照片");
                return;
            }
            if (i > 0) {
                images.append(";");
            }
            images.append(photoKeys[i]);
        }
        showLoading();
        TimeShareModel.getInstance().returnCarImgFeedback(orderSn, images.toString(), new BaseCallback() {
            @Override
            public void success() {
                dismissLoading();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
                AppUtils.showToast(msg);
            }
        });
    }
}

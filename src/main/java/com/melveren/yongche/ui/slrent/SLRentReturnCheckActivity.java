/*
 * Runs the photo check a renter must pass before returning a car: each of six image slots opens
 * the camera, the compressed shot is uploaded to Qiniu storage through the inner PhotoUploader,
 * and submit sends the upload keys to the return API. takePhoto stores the tapped slot in
 * currentViewId, and takeSuccess or takeFail later read that field to pick the slot index, so a
 * tap on another slot before the camera result arrives changes which slot receives it.
 * localPhotoPaths and remotePhotoUrls are parallel six-element arrays shared by the activity and
 * the uploader, and a slot counts as ready only when both are set. A countdown started in onCreate
 * sends the user to the order detail screen when it stops.
 */
package com.melveren.yongche.ui.slrent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.qiniu.android.http.ResponseInfo;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BasePhotoActivity;
import com.melveren.yongche.callback.EventCallback;
import com.melveren.yongche.model.BaseCallback;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.BaseRequest;
import com.melveren.yongche.model.request.SLRentReturnRequest;
import com.melveren.yongche.model.response.AppConfig;
import com.melveren.yongche.model.response.QiNiuTokenRes;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.MyTimerTextView;
import com.melveren.yongche.widgets.ReturnCarDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.UUID;

/**
 * 描述: 还车检查activity
 */
public class SLRentReturnCheckActivity extends BasePhotoActivity {

    /**
     * Intent extra keys read in onCreate: the order number is required, and a true four_seat flag
     * shows the ivMustTip hint.
     */
    public static final String INTENT_ORDER_SN = "orderSn";
    public static final String INTENT_CAR_FOUR_SEAT = "four_seat";

    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.ivFrontRow)
    ImageView ivFrontRow;
    @BindView(R.id.ivBackRow)
    ImageView ivBackRow;
    @BindView(R.id.ivDeadAstern)
    ImageView ivDeadAstern;
    @BindView(R.id.ivOther)
    ImageView ivOther;
    @BindView(R.id.timerView)
    MyTimerTextView timerView;
    @BindView(R.id.ivMustTip)
    ImageView ivMustTip;

    //订单号
    private String orderSn;
    //拍照超时时间
    private int takePhotoTimeout;

    //选择的图片本地地址(左前方、右前方、正后方、前排、后排、其他)
    private String[] localPhotoPaths = new String[6];
    //服务器返回的路径
    private String[] remotePhotoUrls = new String[6];

    //当前操作的图片id
    private int currentViewId;

    //拍照上传
    private PhotoUploader uploader = new PhotoUploader();

    /**
     * Reads the extras and the timeout, then starts the countdown; an empty order number shows a
     * toast and finishes before any timer listener is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_return_check);
        ButterKnife.bind(this);

        orderSn = getIntent().getStringExtra(INTENT_ORDER_SN);
        if (getIntent().getBooleanExtra(INTENT_CAR_FOUR_SEAT, false)) {
            ivMustTip.setVisibility(View.VISIBLE);
        } else {
            ivMustTip.setVisibility(View.GONE);
        }

        // The default is 15 × 60 = 900, and the app config value replaces it only when that value
        // is positive, so a missing config or a value of 0 keeps 900.
        takePhotoTimeout = 15 * 60;//默认15分钟
        AppConfig config = MainAppcation.getInstance().getAppConfig();
        if (config != null && config.getAppTakePhotoGraph() > 0) {
            takePhotoTimeout = config.getAppTakePhotoGraph();
        }

        if (TextUtils.isEmpty(orderSn) || takePhotoTimeout <= 0) {
            Toast.makeText(this, "参数为空！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // When the countdown stops, the user is told the return was not finished and the order
        // detail screen is opened for the same order; this activity is not finished here.
        timerView.setTimerListener(new MyTimerTextView.TimerListener() {
            @Override
            public void start() {

            }

            @Override
            public void stop() {
                Toast.makeText(SLRentReturnCheckActivity.this, "未完成还车，若需还车请再次拍照还车", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(SLRentReturnCheckActivity.this, SLRentOrderDetailActivity.class);
                intent.putExtra("order_sn", orderSn);
                startActivity(intent);
            }

            @Override
            public void onTimer(int time) {

            }
        });
        timerView.setType(1);
        timerView.setTime(takePhotoTimeout);
        timerView.startTimer(takePhotoTimeout, takePhotoTimeout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown as the activity is destroyed.
        timerView.stopTimer(false);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    /**
     * Every photo slot shares this handler; the tapped view's id is saved so the camera result,
     * which arrives later through takeSuccess or takeFail, can be matched to its slot.
     */
    @OnClick({R.id.ivLeft, R.id.ivRight, R.id.ivFrontRow, R.id.ivBackRow, R.id.ivDeadAstern, R.id.ivOther})
    void takePhoto(View view) {
        currentViewId = view.getId();
        //使用手机拍照
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        TakePhoto takePhoto = getTakePhoto();
        // Compression limits are 100 × 1024 = 102,400 bytes and 800 pixels; takeSuccess uses the
        // compressed path, not the raw capture.
        int maxSize = 100 * 1024;
        int maxPixels = 800;
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(maxPixels)
                .create();
        takePhoto.onEnableCompress(config, false);
        takePhoto.onPickFromCapture(imageUri);
    }

    /**
     * A slot whose upload is still running or has failed has a null key and counts as missing.
     * Example: slots 0 and 1 uploaded, slot 2 photographed but its upload pending, so index
     * becomes 2 and the toast is shown.
     */
    @OnClick(R.id.tvSubmit)
    void submit() {
        //判断必填项是否已填写
        int index = -1;
        // Slots 0 to 3 (left front, right front, center back, front row) must have a local photo
        // and a finished upload key. The first empty one stops submission.
        for (int i = 0; i < localPhotoPaths.length; i++) {
            if (i <= 3) {//后排和其他为选填
                if (TextUtils.isEmpty(localPhotoPaths[i]) || TextUtils.isEmpty(remotePhotoUrls[i])) {
                    index = i;
                    break;
                }
            }
        }
        if (index != -1) {
            Toast.makeText(this, "有必填的照片未上传", Toast.LENGTH_SHORT).show();
            return;
        }

        submitReturnRequest();
    }

    /**
     * Copies the six upload keys into the request in slot order; slots 4 and 5 are optional and
     * may be sent as null. On success the order detail screen opens; on failure the error code
     * picks the feedback.
     */
    private void submitReturnRequest() {
        SLRentReturnRequest request = new SLRentReturnRequest();
        request.setOrderSn(orderSn);
        request.setUserId(MainAppcation.getInstance().getCurrentUser().getUserId());
        request.setReturnType("user");
        request.setLeftFront(remotePhotoUrls[0]);
        request.setRightFront(remotePhotoUrls[1]);
        request.setCenterBack(remotePhotoUrls[2]);
        request.setFrontRow(remotePhotoUrls[3]);
        request.setBackRow(remotePhotoUrls[4]);
        request.setOther(remotePhotoUrls[5]);
        showLoading();
        SLRentModel.getInstance().returnCar(request, new BaseCallback() {
            @Override
            public void success() {
                dismissLoading();
                Intent intent = new Intent(SLRentReturnCheckActivity.this, SLRentOrderDetailActivity.class);
                intent.putExtra("order_sn", orderSn);
                startActivity(intent);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismissLoading();
                showReturnError(errorCode, errorMsg);
            }
        });
    }

    /**
     * The code is turned into decimal text, so 5100 becomes "5100" and opens the two-button
     * dialog, while -51 becomes "-51" and does not match; exactly 612002 opens a one-button
     * notice; every other code shows the server message as a toast.
     */
    private void showReturnError(int errorCode, String errorMsg) {
        String errorCodeStr = String.valueOf(errorCode);
        if (!TextUtils.isEmpty(errorCodeStr) && errorCodeStr.startsWith("51")) {
            new ReturnCarDialog(SLRentReturnCheckActivity.this, "车辆未响应，请重试", "重试", "联系客服后台还车", new EventCallback() {
                @Override
                public void onEvent() {
                    //车辆未响应，请重试按钮
                }
            }, new EventCallback() {
                // The second option opens the in-app web view on the service page.
                @Override
                public void onEvent() {
                    //联系客服后台还车
                    Intent intent = new Intent(SLRentReturnCheckActivity.this, CommentWebviewActivity.class);
                    intent.putExtra("url", "https://h5.rental.example/app/main/#/service-center");
                    startActivity(intent);
                }
            }).show();
        } else if (612002 == errorCode) {
            new CommonDialog.Builder(this)
                    .message("车辆不在网点内，请查看网点位置，若因定位不准无法还车，可联系客服后台还车")
                    .bottomText("我知道了", null)
                    .build().show();
        } else {
            AppUtils.showToast(errorMsg);
        }
    }


    /**
     * Stores the compressed path in the tapped slot, clears its old key and starts the upload;
     * clearing first makes submit treat the slot as missing until this new upload reports success,
     * so the old key is not sent while the new one is pending.
     */
    @Override
    public void takeSuccess(TResult result) {
        if (result != null) {
            String path = result.getImage().getCompressPath();
            // Slot order: the rear view is index 2 and the front row index 3, matching the request
            // fields in submitReturnRequest rather than the order of the @OnClick list.
            switch (currentViewId) {
                case R.id.ivLeft://左前方
                    localPhotoPaths[0] = path;
                    remotePhotoUrls[0] = null;//即使原来有url，也得清空
                    uploader.uploadImage(ivLeft, 0);
                    break;
                case R.id.ivRight://右前方
                    localPhotoPaths[1] = path;
                    remotePhotoUrls[1] = null;
                    uploader.uploadImage(ivRight, 1);
                    break;
                case R.id.ivDeadAstern://正后方
                    localPhotoPaths[2] = path;
                    remotePhotoUrls[2] = null;
                    uploader.uploadImage(ivDeadAstern, 2);
                    break;
                case R.id.ivFrontRow://前排
                    localPhotoPaths[3] = path;
                    remotePhotoUrls[3] = null;
                    uploader.uploadImage(ivFrontRow, 3);
                    break;
                case R.id.ivBackRow://后排
                    localPhotoPaths[4] = path;
                    remotePhotoUrls[4] = null;
                    uploader.uploadImage(ivBackRow, 4);
                    break;
                case R.id.ivOther://其他
                    localPhotoPaths[5] = path;
                    remotePhotoUrls[5] = null;
                    uploader.uploadImage(ivOther, 5);
                    break;
            }
        }
    }

    /**
     * A failed capture empties the tapped slot, so a photo uploaded earlier for it must be taken
     * again before submit passes.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        AppUtils.showToast(msg);
        switch (currentViewId) {
            case R.id.ivLeft://左前方
                localPhotoPaths[0] = null;
                remotePhotoUrls[0] = null;
                break;
            case R.id.ivRight://右前方
                localPhotoPaths[1] = null;
                remotePhotoUrls[1] = null;
                break;
            case R.id.ivDeadAstern://正后方
                localPhotoPaths[2] = null;
                remotePhotoUrls[2] = null;
                break;
            case R.id.ivFrontRow://前排
                localPhotoPaths[3] = null;
                remotePhotoUrls[3] = null;
                break;
            case R.id.ivBackRow://后排
                localPhotoPaths[4] = null;
                remotePhotoUrls[4] = null;
                break;
            case R.id.ivOther://其他
                localPhotoPaths[5] = null;
                remotePhotoUrls[5] = null;
                break;
        }
    }

    //拍照上传工具类
    class PhotoUploader {

        /**
         * Upload token cached after the first fetch and reused by later uploads from this
         * activity; it is written on the io thread by doOnNext and again on the main thread in
         * onNext.
         */
        private String qiNiuToken;

        /**
         * flatMap maps "getToken" and then "uploadImage" in order on the io thread, and
         * uploadPhoto runs syncPut inside the mapper itself, blocking that thread until Qiniu
         * answers. uploadPhoto reads qiNiuToken, so the token step must have set it by the time
         * the second item is mapped. Results arrive on the main thread; any error from either step
         * lands in onError and shows a toast, leaving the slot's key null so submit still blocks.
         */
        @SuppressLint("CheckResult")
        public void uploadImage(final ImageView view, final int index) {
            Observable.just("getToken", "uploadImage")
                    .flatMap(new Function<String, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(String s) throws Exception {
                            return "getToken".equals(s) ? getQiNiuToken() : uploadPhoto(index);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(Object t) {
                            if (t instanceof QiNiuTokenRes) {
                                qiNiuToken = ((QiNiuTokenRes) t).getData();
                            } else if (t instanceof UploadResult) {
                                showUploadResult(view, (UploadResult) t, index);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtils.showToast("上传失败请重试");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        //获取七牛token，已有则直接使用
        private Observable getQiNiuToken() {
            if (TextUtils.isEmpty(qiNiuToken)) {
                return ApiManager.getUserService().getQiNiuTokenForRx(ApiUtils.getParams(new BaseRequest()))
                        .doOnNext(res -> qiNiuToken = res.getData()); // the upload step right after reads it on this thread
            } else {
                QiNiuTokenRes qiNiuTokenRes = new QiNiuTokenRes();
                qiNiuTokenRes.setErrCode(0);
                qiNiuTokenRes.setData(qiNiuToken);
                return Observable.just(qiNiuTokenRes);
            }
        }

        //上传图片到七牛
        private Observable uploadPhoto(int index) {
            String key = generateFileKey(localPhotoPaths[index]);
            ResponseInfo responseInfo = MainAppcation.getInstance().getUploadManager()
                    .syncPut(localPhotoPaths[index], key, qiNiuToken, null);
            return Observable.just(new UploadResult(responseInfo, key));
        }

        //显示图片的上传结果
        private void showUploadResult(ImageView view, UploadResult result, int index) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {//activity是否被销毁了
                if (result == null) {
                    AppUtils.showToast("上传失败请重试");
                    return;
                }
                if (result.getResponseInfo().isOK()) {
                    remotePhotoUrls[index] = result.getKey();
                    //加载图片
                    Glide.with(SLRentReturnCheckActivity.this)
                            .load(localPhotoPaths[index])
                            .into(view);
                } else {
                    remotePhotoUrls[index] = null;
                    AppUtils.showToast("上传失败请重试");
                }
            }
        }

        //获取图片唯一key
        private String generateFileKey(String path) {
            return UUID.randomUUID().toString().replaceAll("\\-", "") + path.substring(path.lastIndexOf("."));
        }

        //上传结果
        class UploadResult {
            /**
             * Pairs the upload response with the key it was stored under, so showUploadResult can
             * keep the key only when isOK reports success.
             */
            private ResponseInfo responseInfo;
            private String key;

            public UploadResult(ResponseInfo responseInfo, String key) {
                this.responseInfo = responseInfo;
                this.key = key;
            }

            public ResponseInfo getResponseInfo() {
                return responseInfo;
            }

            public void setResponseInfo(ResponseInfo responseInfo) {
                this.responseInfo = responseInfo;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }
        }
    }


}

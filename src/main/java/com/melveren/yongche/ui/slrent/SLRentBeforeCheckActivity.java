/*
 * Screen where the driver photographs the vehicle before a rental starts, then submits the photos
 * to begin the order. Tapping one of four image slots records which slot was tapped and opens the
 * camera. A successful capture stores the compressed file path for that slot and starts an upload.
 * When the upload succeeds, the returned object key goes into the matching remotePaths entry.
 * Submit checks that the first three slots have keys, sends them with the order sn in a start
 * request, and on success opens the order detail screen.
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
import com.melveren.yongche.model.BaseCallback;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.BaseRequest;
import com.melveren.yongche.model.request.SLRentStartRequest;
import com.melveren.yongche.model.response.QiNiuTokenRes;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.webview.CommentWebviewActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.UUID;

public class SLRentBeforeCheckActivity extends BasePhotoActivity {

  /**
   * Intent extra key for the order being checked; onCreate shows a toast and calls finish when the
   * value is absent or empty.
   */
  public static final String INTENT_ORDER_SN = "orderSn";
  @BindView(R.id.ivLeft)
  ImageView ivLeft;
  @BindView(R.id.ivRight)
  ImageView ivRight;
  @BindView(R.id.ivDeadAstern)
  ImageView ivDeadAstern;
  @BindView(R.id.ivOther)
  ImageView ivOther;
  /**
   * Id of the image view last tapped; takePhoto records it because the photo callbacks receive
   * only the result, not which slot it belongs to.
   */
  private int currentViewId;
  private String orderSn;

  /**
   * Slots 0 to 3 stand for ivLeft, ivRight, ivDeadAstern and ivOther; this array holds the local
   * compressed file paths to upload.
   */
  private String[] uploadedPaths = new String[4];
  /**
   * Same slots, holding each successful upload's object key; a null entry means the slot has no
   * usable upload, and submit requires slots 0 to 2.
   */
  private String[] remotePaths = new String[4];

  private ImageUploader imageUploader = new ImageUploader();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rent_before_check);
    ButterKnife.bind(this);
    orderSn = getIntent().getStringExtra(INTENT_ORDER_SN);
    if (TextUtils.isEmpty(orderSn)) {
      Toast.makeText(this, "订单sn为空！", Toast.LENGTH_SHORT).show();
      finish();
    }
  }

  @OnClick(R.id.back)
  void back() {
    finish();
  }

  @OnClick({R.id.ivLeft, R.id.ivRight, R.id.ivDeadAstern, R.id.ivOther})
  void takePhoto(View view) {
    currentViewId = view.getId();
    // Each capture gets a fresh file named by the current millisecond under temp on external
    // storage; mkdirs creates that folder the first time.
    File file = new File(Environment.getExternalStorageDirectory(),
        "/temp/" + System.currentTimeMillis() + ".jpg");
    if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
    Uri imageUri = Uri.fromFile(file);
    TakePhoto takePhoto = getTakePhoto();
    // Compression caps the output at 100 * 1024 = 102400 bytes and 800 pixels before the file is
    // uploaded.
    CompressConfig config = new CompressConfig.Builder()
        .setMaxSize(100 * 1024)
        .setMaxPixel(800)
        .create();
    takePhoto.onEnableCompress(config, false);
    // Opens the camera writing into imageUri; the outcome arrives later in takeSuccess or
    // takeFail.
    takePhoto.onPickFromCapture(imageUri);
  }

  @OnClick(R.id.tvQuestion)
  void service() {
    Intent intent = new Intent(this, CommentWebviewActivity.class);
    intent.putExtra("url", "https://h5.carshare.example/app/main/#/service-center?from=slrent_before_check");
    startActivity(intent);
  }

  @OnClick(R.id.tvSubmit)
  void submit() {
    int nullIndex = -1;
    // Only slots 0 to 2 are checked: for example, remotePaths {k0, null, k2, null} stops at i = 1
    // and blocks submission, while {k0, k1, k2, null} passes.
    for (int i = 0; i < uploadedPaths.length; i++) {
      //其他可以可以不传
      if (i > 2) break;
      if (TextUtils.isEmpty(remotePaths[i])) {
        nullIndex = i;
        break;
      }
    }
    if (nullIndex != -1) {
      Toast.makeText(this, "有必填的照片未上传", Toast.LENGTH_SHORT).show();
      return;
    }
    startRental();
  }

  private void startRental() {
    // Slots map to request fields in a fixed order: left front, right front, center back, then
    // other, which is set only when it was uploaded.
    SLRentStartRequest req = new SLRentStartRequest();
    req.setOrderSn(orderSn);
    req.setLeftFront(remotePaths[0]);
    req.setRightFront(remotePaths[1]);
    req.setCenterBack(remotePaths[2]);
    if (remotePaths[3] != null) req.setOther(remotePaths[3]);
    showLoading();
    // Both callback methods call dismissLoading, so the loading indicator shown above closes on
    // either outcome.
    SLRentModel.getInstance().startUsing(req, new BaseCallback() {
      @Override
      public void success() {
        dismissLoading();
        Toast.makeText(SLRentBeforeCheckActivity.this, "订单已开始", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(SLRentBeforeCheckActivity.this, SLRentOrderDetailActivity.class);
        // The detail screen receives the order under the key order_sn, which differs from
        // INTENT_ORDER_SN.
        intent.putExtra("order_sn", orderSn);
        startActivity(intent);
      }

      @Override
      public void error(int code, String msg) {
        dismissLoading();
        // On failure the view tags are cleared but remotePaths is left intact, so pressing submit
        // again resends the same keys without uploading again.
        ivLeft.setTag(null);
        ivRight.setTag(null);
        ivDeadAstern.setTag(null);
        ivOther.setTag(null);
        Toast.makeText(SLRentBeforeCheckActivity.this, StringUtil.toDisplayText(msg), Toast.LENGTH_SHORT)
            .show();
      }
    });
  }

  @Override
  public void takeSuccess(TResult result) {
    // A null result is ignored; otherwise the compressed path goes into the slot chosen by
    // currentViewId.
    if (result == null) return;
    String path = result.getImage().getCompressPath();
    switch (currentViewId) {
      case R.id.ivLeft:
        uploadedPaths[0] = path;
        // Clearing the old key first means submit refuses this slot until the new upload succeeds.
        remotePaths[0] = null;
        imageUploader.upload(ivLeft, 0);
        break;
      case R.id.ivRight:
        uploadedPaths[1] = path;
        remotePaths[1] = null;
        imageUploader.upload(ivRight, 1);
        break;
      case R.id.ivDeadAstern:
        uploadedPaths[2] = path;
        remotePaths[2] = null;
        imageUploader.upload(ivDeadAstern, 2);
        break;
      case R.id.ivOther:
        uploadedPaths[3] = path;
        remotePaths[3] = null;
        imageUploader.upload(ivOther, 3);
        break;
      default:
        break;
    }
  }

  @Override
  public void takeFail(TResult result, String msg) {
    // A failed capture empties the tapped slot, both local path and key, so a required photo must
    // be taken again.
    AppUtils.showToast(msg);
    switch (currentViewId) {
      case R.id.ivLeft:
        uploadedPaths[0] = null;
        remotePaths[0] = null;
        break;
      case R.id.ivRight:
        uploadedPaths[1] = null;
        remotePaths[1] = null;
        break;
      case R.id.ivDeadAstern:
        uploadedPaths[2] = null;
        remotePaths[2] = null;
        break;
      case R.id.ivOther:
        uploadedPaths[3] = null;
        remotePaths[3] = null;
        break;
      default:
        break;
    }
  }

  class ImageUploader {

    /**
     * Upload token cached across uploads; it is fetched once and reused after that.
     */
    private String token;

    @SuppressLint("CheckResult")
    public void upload(ImageView ivPlacedPicture, int index) {
      // Two items pass through flatMap in order: the first fetches or reuses the token, and the
      // second performs the upload. The work runs on the io scheduler, and results are delivered
      // on the main thread.
      Observable.just("getToken", "uploadImage")
          .flatMap(new Function<String, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(String s) throws Exception {
              if ("getToken".equals(s)) {
                return getUploadToken();
              } else {
                // uploadImage does its blocking put inside apply, when flatMap maps the second
                // item, so it uses whatever token holds at that moment.
                return uploadImage(index);
              }
            }
          })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Object>() {
            // The Disposable is not kept, so this chain is not cancelled when the activity closes;
            // showUploadResult checks for a destroyed activity instead.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
              // Token results only refresh the cache; an upload result updates the slot and its
              // image view.
              if (o instanceof QiNiuTokenRes) {
                token = ((QiNiuTokenRes) o).getData();
              } else if (o instanceof UploadResult) {
                showUploadResult(ivPlacedPicture, (UploadResult) o, index);
              }
            }

            @Override
            public void onError(Throwable e) {
              // After an error the slot's key stays null, since takeSuccess cleared it, so submit
              // keeps blocking until a retry succeeds.
              AppUtils.showToast("上传失败请重试");
            }

            @Override
            public void onComplete() {

            }
          });
    }

    private Observable getUploadToken() {
      if (TextUtils.isEmpty(token)) {
        return ApiManager.getUserService().getQiNiuTokenForRx(ApiUtils.getParams(new BaseRequest()))
                .doOnNext(res -> token = res.getData()); // the upload step right after reads it on this thread
      } else {
        // A cached token is wrapped in a response marked errCode 0, so onNext handles it exactly
        // like a fetched one.
        QiNiuTokenRes res = new QiNiuTokenRes();
        res.setErrCode(0);
        res.setData(token);
        return Observable.just(res);
      }
    }

    private Observable uploadImage(int index) {
      String key = generateObjectKey(uploadedPaths[index]);
      // syncPut blocks the calling io thread until the Qiniu upload finishes, then returns its
      // ResponseInfo.
      ResponseInfo response =
          MainAppcation.getInstance().getUploadManager().syncPut(uploadedPaths[index], key, token, null);
      UploadResult result = new UploadResult(response, key);
      return Observable.just(result);
    }

    private void showUploadResult(ImageView ivPlacedPicture, UploadResult uploadResult, int index) {
      // isDestroyed exists from API 17 onward, so older versions skip this guard; on newer ones it
      // stops work for a destroyed activity.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) return;
      if (uploadResult == null) {
        AppUtils.showToast("上传失败请重试");
        return;
      }
      // Only an OK response records the key; the preview loads the local file, not the uploaded
      // copy.
      if (uploadResult.getResponse().isOK()) {
        remotePaths[index] = uploadResult.getKey();
        Glide.with(SLRentBeforeCheckActivity.this)
            .load(uploadedPaths[index]).into(ivPlacedPicture);
      } else {
        remotePaths[index] = null;
        AppUtils.showToast("上传失败请重试");
      }
    }

    /**
     * @param path 文件路径
     * @return 随机生成并保留原文件后缀的对象名
     */
    private String generateObjectKey(String path) {
      // Hyphens are stripped from a random UUID, leaving 32 hex characters, and the extension from
      // the last dot is appended, so a path such as /temp/123.jpg yields those 32 characters plus
      // .jpg.
      return UUID.randomUUID().toString().replaceAll("\\-", "") + path.substring(path.lastIndexOf("."));
    }

    /**
     * Pairs an upload response with the key it was stored under, so onNext can record that key
     * after a success.
     */
    class UploadResult {
      private ResponseInfo response;
      private String key;

      public UploadResult(ResponseInfo response, String key) {
        this.response = response;
        this.key = key;
      }

      public ResponseInfo getResponse() {
        return response;
      }

      public void setResponse(ResponseInfo response) {
        this.response = response;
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

/*
 * Collects the front and counterpart photos of a driving licence, uploads each to Qiniu storage,
 * and runs a licence check once both are stored. Tapping a photo slot opens TakePhotoActivity, and
 * the captured image comes back as a FacePlusDrivingInfo event on the main thread. That image is
 * decoded for the preview and uploaded with the token fetched in onCreate. Each successful upload
 * records a URL and sets a per-side flag; when both flags are set the check runs, and its result
 * either unlocks submit or shows a dialog and resets both slots. Submit sends the identity picture
 * and both licence URLs together behind a timed progress dialog, then opens
 * NewAuthorizeCompleteActivity with the outcome.
 */
package com.melveren.yongche.ui.authority;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.R;
import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseAutoActivity;
import com.melveren.yongche.dialog.CommonDialog1;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.NewQinNiuRequest;
import com.melveren.yongche.model.request.UploadDrivingLisenceInfoRequest;
import com.melveren.yongche.model.response.FacePlusDrivingInfo;
import com.melveren.yongche.model.response.FacePlusIDInfo;
import com.melveren.yongche.model.response.NewQiniuRes;
import com.melveren.yongche.model.response.UploadDrivingLisenceResponse;
import com.melveren.yongche.tools.BitmapUtils;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.UploadProgressDialog;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 自动授权 驾驶证拍摄
 */
public class NewDrivingLicenseActivity extends BaseAutoActivity {


    /**
     * Request types passed to TakePhotoActivity as the "type" extra and compared with
     * FacePlusDrivingInfo.getType() to pick which slot a photo fills.
     */
    public static final int TYPE_DRIVING_1 = 6;
    public static final int TYPE_DRIVING_2 = 7;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_right_title_white)
    TextView tvRightTitleWhite;


    private String idNumber = "";
    private String driverName = "";
    private String licenseNumber = "";
    /**
     * Type of the last camera request; getDrivingData also uses it to send a photo to the front
     * slot.
     */
    private int currentPhotoType = 0;
    private String unusedFrontCache = "";
    private String frontImageData = "";
    private String counterpartImageData = "";
    /**
     * Upload token set by requestQiniuToken; it stays empty if that call fails or has not returned
     * yet, and whatever it holds when a photo arrives is what uploadPhoto receives.
     */
    private String qiniuToken = "";
    @BindView(R.id.iv_driving_1)
    ImageView ivDriving1;
    @BindView(R.id.iv_driving_2)
    ImageView ivDriving2;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;


    /**
     * Public URLs of the uploaded sides, empty until uploadPhoto succeeds for that side;
     * submitDrivingInfo and uploadAllPhotos both send them as they stand.
     */
    String drivingFrontUrl = "";
    String drivingCounterpartUrl = "";
    /**
     * Identity picture URL from the "IDStr" extra, forwarded unchanged to the bulk upload, the
     * completion screen and the manual review screen.
     */
    private String idPicUrl;
    /**
     * Per-side upload flags; an upload completion calls submitDrivingInfo only while both are
     * true.
     */
    private boolean frontUploaded;
    private boolean counterpartUploaded;

    @BindView(R.id.tv_name_text)
    TextView tvNameText;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_num_text)
    TextView tvNumText;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.ll_normal)
    LinearLayout llNormal;
    @BindView(R.id.ll_success)
    LinearLayout llSuccess;
    @BindView(R.id.iv_take_photo_icon_1)
    ImageView ivTakePhotoIcon1;
    @BindView(R.id.iv_take_photo_icon_2)
    ImageView ivTakePhotoIcon2;

    FacePlusIDInfo idInfo;

    /**
     * Created anew on each submit, so progressRunnable and the upload callbacks act on the dialog
     * of the current submit.
     */
    UploadProgressDialog uploadDialog;

    /**
     * Views are bound before initViews touches them, and the token request starts here so it can
     * return before the first photo is taken.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_driving_license);
        ButterKnife.bind(this);
        readIntentExtras();
        initViews();
        requestQiniuToken();
    }

    private void initViews() {
        title.setText("实名认证");
        // Submit is enabled only by a successful submitDrivingInfo, so the bulk upload can only
        // follow a passed licence check.
        tvSubmit.setEnabled(false);
    }

    private void readIntentExtras() {
        idPicUrl = getIntent().getStringExtra("IDStr");
    }

    @OnClick({R.id.back, R.id.iv_driving_1, R.id.iv_driving_2, R.id.tv_submit})
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.iv_driving_1) {
            // The camera icon is hidden before the camera opens; getDrivingData shows it again if
            // the returned image cannot be decoded.
            ivTakePhotoIcon1.setVisibility(View.GONE);
            openTakePhoto(TYPE_DRIVING_1);
        } else if (view.getId() == R.id.iv_driving_2) {
            ivTakePhotoIcon2.setVisibility(View.GONE);
            openTakePhoto(TYPE_DRIVING_2);
        } else if (view.getId() == R.id.tv_submit) {
            uploadAllPhotos();
        }
    }

    /**
     * Created on the main thread with the activity, so progressRunnable runs there and may touch
     * the dialog; onDestroy and both upload callbacks clear it with
     * removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();
    /**
     * Percentage shown by progressRunnable; both upload callbacks reset it to 0 so the next submit
     * starts from zero.
     */
    private int progress = 0;
    private boolean stopRequested = false;
    private boolean fastModeEnabled = false;
    private boolean slowModeEnabled = false;

    // Advances the upload progress bar with a delay that grows as it nears completion
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Past 100 the dialog is dismissed and nothing is reposted, which ends the loop; e.g.
            // at 100 the run shows 100 and posts again after 2000 ms, and the run at 101
            // dismisses.
            if (progress > 100) {
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
                return;
            }

            updateProgress(progress);

            // Up to 30 the step delay grows from 100 to 500 ms, so 0 to 10 takes about 1 s and 10
            // to 20 about 2 s; without fast mode nothing is posted at 28 to 30, so the bar holds
            // at 28 until an upload callback arrives.
            if (progress <= 30) {
                if (fastModeEnabled) {
                    handler.postDelayed(this, 100);
                } else {
                    if (progress < 10) {
                        handler.postDelayed(this, 100);
                    } else if (progress < 20) {
                        handler.postDelayed(this, 200);
                    } else if (progress < 25) {
                        handler.postDelayed(this, 300);
                    } else if (progress < 28) {
                        handler.postDelayed(this, 500);
                    }
                }
            } else if (slowModeEnabled) {
                // Slow mode steps every 50 ms for any value above 30.
                handler.postDelayed(this, 50);
            } else {
                // Delays climb toward the end so the bar slows as it nears 100; the run at 98
                // waits 20000 ms, holding the bar at 98 for about 20 s unless the upload returns
                // first.
                if (progress < 50) {
                    handler.postDelayed(this, 100);
                } else if (progress < 60) {
                    handler.postDelayed(this, 200);
                } else if (progress < 70) {
                    handler.postDelayed(this, 300);
                } else if (progress < 80) {
                    handler.postDelayed(this, 400);
                } else if (progress < 90) {
                    handler.postDelayed(this, 500);
                } else if (progress < 95) {
                    handler.postDelayed(this, 1000);
                } else if (progress < 98) {
                    handler.postDelayed(this, 2000);
                } else if (progress < 99) {
                    handler.postDelayed(this, 20000);
                } else {
                    handler.postDelayed(this, 2000);
                }
            }

            // Incremented after the next run is scheduled, so each run displays the value it found
            // and the following run shows one more.
            progress++;
        }
    };



    /**
     * Ignores updates before the dialog exists or after it is dismissed.
     */
    private void updateProgress(int prog) {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.setProgress(prog);
        }
    }


    /**
     * Requests an upload token for a fixed bucket; Gson returns null for a null body, so a missing
     * body or missing data leaves qiniuToken unchanged.
     */
    private void requestQiniuToken() {
        NewQinNiuRequest request = new NewQinNiuRequest();
        request.setBucket("api-autoaudit");

        ApiManager.getUserService().getQiNiuTokenFeedback1(ApiUtils.getParams(request))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Gson gson = new Gson();
                        final NewQiniuRes res = gson.fromJson(response.body(), NewQiniuRes.class);
                        if (res != null && res.getData() != null) {
                            qiniuToken = res.getData().getToken();
                        }
                    }

                    // A failed request leaves qiniuToken empty, and photo uploads still go ahead
                    // with that value.
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
    }

    /**
     * Sends the identity picture and both licence URLs in one request while a simulated progress
     * bar runs; both outcomes open NewAuthorizeCompleteActivity, with "isSuccess" telling them
     * apart and "message" added only on error.
     */
    private void uploadAllPhotos() {
        // Disabled for the duration so a second tap cannot start a parallel submit; each callback
        // enables it again.
        tvSubmit.setEnabled(false);
        uploadDialog = new UploadProgressDialog(this);
        uploadDialog.show();
        handler.postDelayed(progressRunnable,100);

        UploadDrivingLisenceInfoRequest request = new UploadDrivingLisenceInfoRequest();
        request.setIdentityFrontImg(idPicUrl);
        request.setDrivingLicenceFrontImg(drivingFrontUrl);
        request.setDrivingLicenceCounterpartImg(drivingCounterpartUrl);
        UserModel.getInstance().doAutoUploadAllPic(request, new ModelCallBack<UploadDrivingLisenceResponse>() {
            @Override
            public void success(UploadDrivingLisenceResponse response) {
                // The loop is stopped before 99 is forced, so it cannot move the bar past it; the
                // dialog is dismissed 500 ms later so 99 is briefly visible.
                handler.removeCallbacksAndMessages(null);
                uploadDialog.setProgress(99);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadDialog.dismiss();
                    }
                },500);
                progress = 0;
                Intent intent = new Intent(NewDrivingLicenseActivity.this, NewAuthorizeCompleteActivity.class);
                intent.putExtra("isSuccess",true);
                intent.putExtra("idPic",idPicUrl);
                intent.putExtra("drivingFront",drivingFrontUrl);
                intent.putExtra("drivingPart",drivingCounterpartUrl);
                startActivity(intent);
                tvSubmit.setEnabled(true);
            }

            @Override
            public void error(int errorCode, String msg) {
                // Same wind-down as on success: stop the loop, show 99, dismiss after 500 ms and
                // reset progress.
                handler.removeCallbacksAndMessages(null);
                uploadDialog.setProgress(99);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadDialog.dismiss();
                    }
                },500);
                progress = 0;
                Intent intent = new Intent(NewDrivingLicenseActivity.this, NewAuthorizeCompleteActivity.class);
                intent.putExtra("isSuccess",false);
                intent.putExtra("message",msg);
                intent.putExtra("idPic",idPicUrl);
                intent.putExtra("drivingFront",drivingFrontUrl);
                intent.putExtra("drivingPart",drivingCounterpartUrl);
                startActivity(intent);
                tvSubmit.setEnabled(true);
            }
        });
    }

    /**
     * Request code 3 gets no handling in onActivityResult, which only calls super; the photo is
     * read from the FacePlusDrivingInfo event instead.
     */
    private void openTakePhoto(int type) {
        Intent intent = new Intent(this, TakePhotoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isNeedFacepp", false);
        intent.putExtra("isFromAuto", true);
        startActivityForResult(intent, 3);
        // Recorded after the camera starts; getDrivingData reads it when the event arrives.
        currentPhotoType = type;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check skips registration when onStart runs again after the camera
        // screen closes, since EventBus throws on a duplicate registration.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Registration lasts from onStart to onDestroy rather than to onStop, so an event posted
        // while the camera screen covers this one is still delivered.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so it can set views directly. The decoded bitmap only becomes a
     * string here; the file at path is what gets uploaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDrivingData(FacePlusDrivingInfo drivingInfo) {
        int type = drivingInfo.getType();
        String path = drivingInfo.getFilePath();

        int screenWidth = ScreenUtils.getScreenWidth((Context) this);
        int screenHeight = ScreenUtils.getScreenHeight((Context) this);
        int photoHeight = (int) getResources().getDimension(R.dimen.dp_249);
        int photoWidth = (int) getResources().getDimension(R.dimen.dp_429);

        Bitmap bitmap = null;
        // Decode bounds: if the slot width resolves to 1000 px, a 1080 px wide screen decodes at
        // slot size, while a 720 px screen decodes at full screen size.
        if (screenWidth > photoWidth) {
            bitmap = BitmapUtils.decodeBitmap(AppConstants.IMAGE_CACHE_FILE,
                    photoWidth, photoHeight);
        } else {
            bitmap = BitmapUtils.decodeBitmap(AppConstants.IMAGE_CACHE_FILE,
                    screenWidth, screenHeight);
        }

        // If the shared cache file cannot be decoded, the event's own file is tried.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
        }

        // With no bitmap the slot returns to its placeholder and the camera icon reappears;
        // nothing is uploaded and the flags keep their values.
        if (bitmap == null) {
            if (type == TYPE_DRIVING_1) {
                com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.driving_1)).into(ivDriving1);
                ivTakePhotoIcon1.setVisibility(View.VISIBLE);
            } else if (type == TYPE_DRIVING_2) {
                com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.driving_2)).into(ivDriving2);
                ivTakePhotoIcon2.setVisibility(View.VISIBLE);
            }
        } else {
            // The front branch runs when either the event type or the last camera request is the
            // front, so an event is handled as the back side only when the last request was not
            // for the front.
            if (type == TYPE_DRIVING_1 || currentPhotoType == TYPE_DRIVING_1) {
                // A side's flag is cleared when its new bitmap decodes and set again only when
                // its upload succeeds. The automatic submit in uploadPhoto waits for both flags,
                // so it only runs from an upload completion once both sides have uploaded.
                frontUploaded = false;
                frontImageData = BitmapUtils.bitmapToString(bitmap);
                uploadPhoto(1, path, qiniuToken);
            } else if (type == TYPE_DRIVING_2) {
                counterpartUploaded = false;
                counterpartImageData = BitmapUtils.bitmapToString(bitmap);
                uploadPhoto(2, path, qiniuToken);
            }
        }
    }

    /**
     * Runs the licence check on the two stored URLs, without the identity picture that
     * uploadAllPhotos adds; a loading indicator covers the call and is dismissed on both paths.
     */
    private void submitDrivingInfo() {
        UploadDrivingLisenceInfoRequest request = new UploadDrivingLisenceInfoRequest();
        request.setDrivingLicenceFrontImg(drivingFrontUrl);
        request.setDrivingLicenceCounterpartImg(drivingCounterpartUrl);
        showLoading();
        UserModel.getInstance().doUploadDrivingLisenceInfo(request, new ModelCallBack<UploadDrivingLisenceResponse>() {
            @Override
            public void success(UploadDrivingLisenceResponse response) {
                // A pass enables submit and shows the result panel, with the expiry value (parsed
                // by Long.valueOf, so it must be a plain number) in tvName and the licence number
                // in tvNum.
                tvSubmit.setEnabled(true);
                tvSubmit.setTextColor(getResources().getColor(R.color.white));
                tvSubmit.setBackgroundColor(getResources().getColor(R.color.text_3d));
                llSuccess.setVisibility(View.VISIBLE);
                llNormal.setVisibility(View.GONE);
                tvName.setText(DateUtils.formatDate(Long.valueOf(response.getExpireDate())));
                tvNum.setText(response.getNum());
                dismissLoading();
            }

            @Override
            public void error(int errorCode, final String msg) {
                dismissLoading();
                // Error codes pick the dialog: -1 and 100130 to 100149 offer manual review or
                // retake, 10010 to 100129 offer only a return to MainActivity, and any other code
                // shows none; e.g. 100140 gets two buttons, 100100 one, and 5 none.
                if (errorCode == -1) {
                    new CommonDialog.Builder(NewDrivingLicenseActivity.this)
                            .message(msg)
                            .leftText("去人工审核", new EventCallback() {
                                @Override
                                public void onEvent() {
                                    // Manual review passes the identity picture on, then resets
                                    // both slots the same way a retake does.
                                    Intent intent = new Intent(NewDrivingLicenseActivity.this, AuthorizeActivity.class);
                                    intent.putExtra("idPic",idPicUrl);
                                    startActivity(intent);
                                    com.bumptech.glide.Glide.with(NewDrivingLicenseActivity.this)
                                            .load(Integer.valueOf(R.drawable.card5))
                                            .into(ivDriving1);

                                    com.bumptech.glide.Glide.with(NewDrivingLicenseActivity.this)
                                            .load(Integer.valueOf(R.drawable.card7))
                                            .into(ivDriving2);
                                    // Both slots are reset together, so both sides must be
                                    // photographed and uploaded again before the check can rerun.
                                    frontUploaded = false;
                                    counterpartUploaded = false;
                                }
                            })
                            .rightText("重新拍摄", new EventCallback() {
                                @Override
                                public void onEvent() {
                                    // Retake only resets the previews and flags; the user taps the
                                    // slots again to open the camera.
                                    com.bumptech.glide.Glide.with(NewDrivingLicenseActivity.this)
                                            .load(Integer.valueOf(R.drawable.card5))
                                            .into(ivDriving1);

                                    com.bumptech.glide.Glide.with(NewDrivingLicenseActivity.this)
                                            .load(Integer.valueOf(R.drawable.card7))
                                            .into(ivDriving2);
                                    frontUploaded = false;
                                    counterpartUploaded = false;
                                }
                            }).build().show();
                } else if (100130 <= errorCode && errorCode <= 100149) {
                    new CommonDialog.Builder(NewDrivingLicenseActivity.this)
                            .message(msg).leftText("去人工审核", new EventCallback() {
                        @Override
                        public void onEvent() {
                            Intent intent = new Intent(NewDrivingLicenseActivity.this, AuthorizeActivity.class);
                            intent.putExtra("idPic",idPicUrl);
                            startActivity(intent);
                            com.bumptech.glide.Glide.with(NewDrivingLicenseActivity.this)
                                    .load(Integer.valueOf(R.drawable.card5))
                                    .into(ivDriving1);
                            com.bumptech.glide.Glide.with(NewDrivingLicenseActivity.this)
                                    .load(Integer.valueOf(R.drawable.card7))
                                    .into(ivDriving2);
                            frontUploaded = false;
                            counterpartUploaded = false;
                        }
                    })
                            .rightText("重新拍摄", new EventCallback() {
                                @Override
                                public void onEvent() {
                                    com.bumptech.glide.Glide.with(NewDrivingLicenseActivity.this)
                                            .load(Integer.valueOf(R.drawable.card5))
                                            .into(ivDriving1);
                                    com.bumptech.glide.Glide.with(NewDrivingLicenseActivity.this)
                                            .load(Integer.valueOf(R.drawable.card7))
                                            .into(ivDriving2);
                                    frontUploaded = false;
                                    counterpartUploaded = false;
                                }
                            }).build().show();
                } else if (10010 <= errorCode && errorCode <= 100129) {
                    new CommonDialog.Builder(NewDrivingLicenseActivity.this).message(msg).bottomText("回首页", new EventCallback() {
                        @Override
                        public void onEvent() {
                            Intent intent = new Intent(NewDrivingLicenseActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    }).build().show();
                }
                // Whatever the code, a failed check leaves submit disabled and greyed and the
                // result panel hidden, so the bulk upload cannot follow.
                tvSubmit.setBackgroundColor(getResources().getColor(R.color.col2));
                tvSubmit.setTextColor(getResources().getColor(R.color.white));
                tvSubmit.setEnabled(false);
                llSuccess.setVisibility(View.GONE);
                llNormal.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Uploads the file at path with no key given, so the stored key is read from the response
     * JSON; a side whose upload fails keeps its old URL and a cleared flag.
     */
    private void uploadPhoto(final int type, final String path, String token) {
        MainAppcation app = (MainAppcation) getApplication();
        app.getUploadManagerZone1().put(path, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    if (info.isOK()) {
                        // A response without "key" throws JSONException, which the catch below
                        // prints, leaving the flag unset.
                        String infoKey = response.getString("key");
                        if (type == 1) {
                            // The public URL is a fixed host prefix plus the key, and the slot
                            // then shows the uploaded copy through Glide.
                            drivingFrontUrl = "http://static3.images.example/" + infoKey;
                            frontUploaded = true;
                            com.bumptech.glide.Glide.with(NewDrivingLicenseActivity.this).load(drivingFrontUrl).into(ivDriving1);
                        } else if (type == 2) {
                            drivingCounterpartUrl = "http://static3.images.example/" + infoKey;
                            counterpartUploaded = true;
                            com.bumptech.glide.Glide.with(NewDrivingLicenseActivity.this).load(drivingCounterpartUrl).into(ivDriving2);
                        }
                        // Checked after every completion; e.g. front then back completing triggers
                        // the check on the back's completion, while retaking only the back after a
                        // failed check cannot trigger it because the front flag was cleared too.
                        if (frontUploaded && counterpartUploaded) {
                            submitDrivingInfo();
                        }
                    } else {
                        // A failed upload shows a non-cancelable dialog and does not trigger the
                        // check.
                        CommonDialog1 dialog = new CommonDialog1(NewDrivingLicenseActivity.this, R.style.tansdialog);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

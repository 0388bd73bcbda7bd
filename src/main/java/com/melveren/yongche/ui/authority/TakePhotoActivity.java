/*
 * Runs a full-screen camera screen that captures one document or face photo inside a masked frame,
 * lets the user confirm it or take it again, and returns the saved file path as the activity
 * result. onCreate reads the intent extras and registers with EventBus, then initViews sizes the
 * mask, sets the prompt and routes shutter taps through a throttle and a storage-permission check
 * to CameraHelper.takePicture. CameraHelper reports back through onCapture, which decodes a
 * preview and, depending on captureType, starts a recognition request or stores a base64 image in
 * PhotoStore. The filePath, faceIdInfo and drivingInfo fields carry results from onCapture and the
 * recognition callbacks to confirmPhoto, and showErrorAndRetake resets them.
 */
package com.melveren.yongche.ui.authority;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.R;
import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.base.compat.rom.DialogCallback;
import com.melveren.yongche.camera.CameraHelper;
import com.melveren.yongche.camera.CaptureCallback;
import com.melveren.yongche.message.AbnormalityPremissionMsg;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.response.FacePlusDrivingInfo;
import com.melveren.yongche.model.response.FacePlusDrivingWrapper;
import com.melveren.yongche.model.response.FacePlusIDInfo;
import com.melveren.yongche.model.response.FacePlusIDWrapper;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.BitmapUtils;
import com.melveren.yongche.tools.PhotoStore;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.widgets.MaskSurfaceView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CaptureCallback so that CameraHelper, which is handed this activity in takePicture,
 * can deliver the result to onCapture.
 */
public class TakePhotoActivity extends BaseActivity implements View.OnClickListener, CaptureCallback {

    private ImageView takePhotoButton;
    private LinearLayout finishLayout;
    /**
     * Comes from the "type" extra and selects the prompt, the recognition call, the PhotoStore
     * field and the EventBus posts; the default 0 matches none of the branches, so the photo is
     * only returned as a path.
     */
    private int captureType = 0;
    /**
     * Set only by a successful onCapture and cleared by close and showErrorAndRetake; confirmPhoto
     * treats an empty value as a failed shot.
     */
    private String filePath;
    private ImageView previewImage;
    private MaskSurfaceView maskSurfaceView;
    private ImageView angleImage1, angleImage2, angleImage3, angleImage4;
    private TextView messageText;
    /**
     * Held in a field so the click listeners built inside showAuthorizeDialog can dismiss the
     * dialog they belong to.
     */
    AlertDialog dialog;
    /**
     * First card returned by ID recognition; null means recognition failed or has not run, and
     * confirmPhoto then refuses type 4 when needFacePlus is set.
     */
    private FacePlusIDInfo faceIdInfo;
    /**
     * Starts as an empty instance so that type 6 without recognition and type 11 have an object to
     * read or post; recognition replaces it with the first card or sets it to null on failure.
     */
    private FacePlusDrivingInfo drivingInfo = new FacePlusDrivingInfo();
    /**
     * Read from the "isNeedFacepp" extra; when false, types 4 and 6 skip recognition and
     * confirmPhoto skips their checks.
     */
    private boolean needFacePlus = true;

    /**
     * When true, confirming type 6 or type 7 also posts a FacePlusDrivingInfo over EventBus.
     */
    private boolean isFromAuto = false;

    @Override
    public void setStatusBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        // Both flags are read before initViews and before any capture, because onCapture and
        // confirmPhoto branch on them.
        needFacePlus = getIntent().getBooleanExtra("isNeedFacepp", true);
        isFromAuto = getIntent().getBooleanExtra("isFromAuto", false);

        // The check prevents a double-registration error if onCreate runs again on the same
        // instance; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews();
    }

    /**
     * Builds a cancelable dialog with the given text: one button opens AuthorizeActivity and both
     * buttons dismiss the dialog through the dialog field.
     */
    private void showAuthorizeDialog(String text) {

        View dialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_authorize, null);
        TextView confirmTv = (TextView) dialogContent.findViewById(R.id.tv_content);
        TextView viewTv = (TextView) dialogContent.findViewById(R.id.tv_to_manhandle);
        TextView end_inviteTv = (TextView) dialogContent.findViewById(R.id.tv_retakephoto);
        confirmTv.setText(text);
        viewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TakePhotoActivity.this, AuthorizeActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        end_inviteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogContent);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
    }

    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        maskSurfaceView = (MaskSurfaceView) findViewById(R.id.surface_view);
        angleImage1 = (ImageView) findViewById(R.id.angle1);
        angleImage2 = (ImageView) findViewById(R.id.angle2);
        angleImage3 = (ImageView) findViewById(R.id.angle3);
        angleImage4 = (ImageView) findViewById(R.id.angle4);
        messageText = (TextView) findViewById(R.id.tv_message);
        previewImage = (ImageView) findViewById(R.id.image_view);
        takePhotoButton = (ImageView) findViewById(R.id.iv_take_photo);
        TextView reTakeButton = (TextView) findViewById(R.id.tv_recapture);
        TextView finishButton = (TextView) findViewById(R.id.tv_ok);
        finishLayout = (LinearLayout) findViewById(R.id.ll_take_finish_layout);
        finishLayout.setVisibility(View.GONE);
        reTakeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        // The mask fills the screen width minus the margin on each side, with a height of three
        // fifths of its width; for example, a 1080 px screen and a 45 px margin give 990 by 594.
        int margin = getResources().getDimensionPixelSize(R.dimen.dp_15);
        int maskWidth = ScreenUtils.getScreenWidth((Context) this) - margin * 2;
        maskSurfaceView.setMaskSize(maskWidth, maskWidth * 3 / 5);
        // For types not listed below, the prompt keeps whatever the layout sets.
        captureType = getIntent().getIntExtra("type", 0);
        if (captureType == 4) {
            messageText.setText("请将身份证正面放置在相框内");
        } else if (captureType == 5) {
            messageText.setText("请保持面部和证件清晰");
        } else if (captureType == 6) {
            messageText.setText("请将驾驶证主页放置在相框内");
        } else if (captureType == 7) {
            messageText.setText("请将驾驶证副页放置在相框内");
        } else if (captureType == 11) {
            messageText.setText("请将驾驶证主页放置在相框内");
        } else if (captureType == 12) {
            messageText.setText("请将驾驶证副页放置在相框内");
        }
        // The screen always opens in capture mode with the preview image and the confirm buttons
        // hidden.
        setCaptureState(true, captureType);

        // READ_EXTERNAL_STORAGE is only requested from API 16 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // throttleFirst passes the first tap in each 2-second window and drops the rest, so
            // quick repeated taps cannot start overlapping captures; ensure turns each tap into a
            // single Boolean that is true only if every listed permission is granted.
            addDisposable(RxView.clicks(takePhotoButton)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .compose(getRxPermissions().ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Boolean granted) throws Exception {
                            if (granted) {
                                CameraHelper.getInstance().takePicture(TakePhotoActivity.this);
                            } else {
                                // On refusal a settings dialog is shown, and the activity finishes
                                // if the user declines it there too.
                                showPermissionDialog(TakePhotoActivity.this, "设置权限", "拍照需要授权读取手机存储权限，是否授权？",
                                        new DialogCallback() {
                                            @Override
                                            public void onDenied() {
                                                TakePhotoActivity.this.finish();
                                            }
                                        });
                            }
                        }
                    }));
        } else {
            // Same pipeline as above, but it asks only for write access.
            addDisposable(RxView.clicks(takePhotoButton)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .compose(getRxPermissions().ensure(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Boolean granted) throws Exception {
                            if (granted) {
                                CameraHelper.getInstance().takePicture(TakePhotoActivity.this);
                            } else {
                                showPermissionDialog(TakePhotoActivity.this, "设置权限", "拍照需要授权读取手机存储权限，是否授权？",
                                        new DialogCallback() {
                                            @Override
                                            public void onDenied() {
                                                TakePhotoActivity.this.finish();
                                            }
                                        });
                            }
                        }
                    }));
        }
    }

    /**
     * Switches between two layouts: capture mode shows the camera mask, the corner guides, the
     * prompt and the shutter, and review mode shows the decoded photo and the retake/confirm row.
     */
    private void setCaptureState(boolean capture, int type) {
        if (capture) {
            maskSurfaceView.setVisibility(View.VISIBLE);
            angleImage1.setVisibility(View.VISIBLE);
            angleImage2.setVisibility(View.VISIBLE);
            angleImage3.setVisibility(View.VISIBLE);
            angleImage4.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
            takePhotoButton.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
        } else {
            angleImage1.setVisibility(View.GONE);
            angleImage2.setVisibility(View.GONE);
            angleImage3.setVisibility(View.GONE);
            angleImage4.setVisibility(View.GONE);
            maskSurfaceView.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            takePhotoButton.setVisibility(View.GONE);
            finishLayout.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // The path is cleared and the camera released before finishing, so nothing is
                // returned and the camera is not left open.
                filePath = null;
                CameraHelper.getInstance().release();
                finish();
                break;
            case R.id.tv_recapture:
                // Goes back to capture mode and restarts the preview, so the next shutter tap
                // produces a fresh onCapture.
                setCaptureState(true, captureType);
                CameraHelper.getInstance().restartPreview();
                break;
            case R.id.tv_ok:
                confirmPhoto();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the result intent only when a path exists, then adds type-specific extras and
     * EventBus posts before handing back "filePath" and "type" with RESULT_OK.
     */
    private void confirmPhoto() {
        if (TextUtils.isEmpty(filePath)) {
            showErrorAndRetake("出现错误，重新拍照！");
        } else {
            Intent intent = new Intent();
            // With recognition on, an ID photo is accepted only if recognizeIdCard stored a card;
            // otherwise the user has to retake.
            if (captureType == 4 && needFacePlus) {
                if (faceIdInfo != null) {
                    intent.putExtra("face_bean", faceIdInfo);
                } else {
                    showErrorAndRetake("出现错误，重新拍照！");
                    return;
                }
            }
            if (captureType == 6) {
                if (needFacePlus) {
                    // drivingInfo is null here only after a failed recognition, which has already
                    // forced a retake.
                    if (drivingInfo != null) {
                        intent.putExtra("face_bean", drivingInfo);
                        // The type and path are written onto the recognized object, so subscribers
                        // receive the card data together with where the photo is stored.
                        drivingInfo.setType(captureType);
                        drivingInfo.setFilePath(filePath);
                        EventBus.getDefault().post(drivingInfo);
                    } else {
                        showErrorAndRetake("出现错误，重新拍照！");
                        return;
                    }
                } else if (isFromAuto) {
                    drivingInfo.setType(captureType);
                    drivingInfo.setFilePath(filePath);
                    EventBus.getDefault().post(drivingInfo);
                }
            }
            if (captureType == 7 && isFromAuto) {
                // Type 7 never runs recognition, so a new object carries only the type and path.
                FacePlusDrivingInfo dd = new FacePlusDrivingInfo();
                dd.setType(captureType);
                dd.setFilePath(filePath);
                EventBus.getDefault().post(dd);
            }
            // The camera is released before the result is set, which matches the close button
            // path.
            CameraHelper.getInstance().release();
            intent.putExtra("filePath", filePath);
            intent.putExtra("type", captureType);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Delivered on the main thread because it opens a dialog; declining the dialog closes the
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void abnormalityError(AbnormalityPremissionMsg msg) {
        showPermissionDialog(this, "设置权限", "您没有授权使用相机权限，是否去授权？",
                new DialogCallback() {
                    @Override
                    public void onDenied() {
                        TakePhotoActivity.this.finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard avoids an EventBus error if registration did not happen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives the capture result from CameraHelper; on failure or an empty path the screen goes
     * back to capture mode, and otherwise it switches to review mode before decoding.
     */
    @Override
    public void onCapture(final boolean success, final String filePath) {
        if (!success) {
            showErrorAndRetake("拍照失败，请重新拍照！");
        } else {
            if (TextUtils.isEmpty(filePath)) {
                showErrorAndRetake("拍照失败，请重新拍照！");
                return;
            }
            this.filePath = filePath;
            setCaptureState(false, captureType);

            // The preview is decoded from AppConstants.IMAGE_CACHE_FILE with bounds capped at 720
            // by 1080; for example, a 1080-wide screen uses 720 by 1080, while a 480 by 800 screen
            // uses its own size.
            int screenWidth = ScreenUtils.getScreenWidth((Context) this);
            int screenHeight = ScreenUtils.getScreenHeight((Context) this);
            Bitmap bitmap;
            if (screenWidth > 720) {
                bitmap = BitmapUtils.loadScaledBitmap(AppConstants.IMAGE_CACHE_FILE, 720, 1080);
            } else {
                bitmap = BitmapUtils.loadScaledBitmap(AppConstants.IMAGE_CACHE_FILE, screenWidth, screenHeight);
            }
            // If the scaled load yields nothing, the file at the reported path is decoded at full
            // size instead.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(filePath);
            }
            if (bitmap == null) {
                showErrorAndRetake("拍照失败，请重新拍照！");
                return;
            }
            previewImage.setImageBitmap(bitmap);
            // Types 4 and 6 hand the bitmap to recognition when needFacePlus is set, and types 5,
            // 7, 11 and 12 encode it right away into PhotoStore with the "suffix:jpg;base64;"
            // prefix.
            if (captureType == 4) {
                if (needFacePlus) {
                    recognizeIdCard(bitmap);
                }
            } else if (captureType == 5) {
                // The loading indicator wraps an encode that runs on this thread and is dismissed
                // before the method returns.
                showLoading();
                String binary = "suffix:jpg;base64;" + BitmapUtils.toBase64(bitmap);
                PhotoStore.getInstance().getIdentityInfo().setPeople_and_identity_img(binary);
                dismissLoading();
            } else if (captureType == 6) {
                if (needFacePlus) {
                    recognizeDrivingLicense(bitmap);
                }
            } else if (captureType == 7) {
                showLoading();
                String binary = "suffix:jpg;base64;" + BitmapUtils.toBase64(bitmap);
                PhotoStore.getInstance().getIdentityInfo().setDriving_licence_counterpart_img(binary);
                dismissLoading();
            } else if (captureType == 11) {
                showLoading();
                String binary = "suffix:jpg;base64;" + BitmapUtils.toBase64(bitmap);
                PhotoStore.getInstance().getDrivingInfo().setDriving_license_front_img(binary);
                // The expiry date is copied from drivingInfo, which is the initial empty object
                // unless a recognition on this screen has replaced it.
                PhotoStore.getInstance().getDrivingInfo().setExpire_date(drivingInfo.getValid_date());
                dismissLoading();
            } else if (captureType == 12) {
                showLoading();
                String binary = "suffix:jpg;base64;" + BitmapUtils.toBase64(bitmap);
                PhotoStore.getInstance().getDrivingInfo().setDriving_license_copy_img(binary);
                dismissLoading();
            }
        }
    }

    /**
     * Shows the message, restarts the preview, returns to capture mode and clears the path, so a
     * later confirm without a new shot hits the empty-path error.
     */
    private void showErrorAndRetake(String errorMsg) {
        AppUtils.showToast(errorMsg);
        CameraHelper.getInstance().restartPreview();
        setCaptureState(true, captureType);
        filePath = null;
    }

    /**
     * Shows loading before the null check so that both the early exit and every callback path end
     * with dismissLoading.
     */
    private void recognizeIdCard(final Bitmap bitmap) {
        showLoading();
        if (bitmap == null) {
            dismissLoading();
            showErrorAndRetake("bitmap为null,请重新进行拍照！");
            return;
        }
        UserModel.getInstance().getFacePlusIDInfo(bitmap, new ModelCallBack() {
            @Override
            public void success(@NonNull Object data) {
                handleIdCardResult((FacePlusIDWrapper) data);
            }

            // Only the first card is used; the image is written to PhotoStore only on success, so
            // a failed attempt leaves the stored image as it was.
            public void handleIdCardResult(@NonNull FacePlusIDWrapper data) {
                List<FacePlusIDInfo> cards = data.getCards();
                if (cards != null && cards.size() > 0) {
                    FacePlusIDInfo card = cards.get(0);
                    if (card != null) {
                        faceIdInfo = card;
                        String binary = "suffix:jpg;base64;" + BitmapUtils.toBase64(bitmap);
                        PhotoStore.getInstance().getIdentityInfo().setIdentity_front_img(binary);
                        dismissLoading();
                        return;
                    }
                }
                dismissLoading();
                // Clearing faceIdInfo makes confirmPhoto reject a type 4 photo until a later
                // recognition succeeds.
                faceIdInfo = null;
                showErrorAndRetake("自动识别失败，请确保身份证件清晰有效");
            }

            @Override
            public void error(int errorState, String message) {
                dismissLoading();
                faceIdInfo = null;
                showErrorAndRetake("自动识别失败，请确保身份证件清晰有效");
            }
        });
    }

    /**
     * Follows the same flow as recognizeIdCard, but stores the license image and its valid date
     * instead.
     */
    private void recognizeDrivingLicense(final Bitmap bitmap) {
        showLoading();
        if (bitmap == null) {
            dismissLoading();
            showErrorAndRetake("bitmap为null,请重新进行拍照！");
            return;
        }
        UserModel.getInstance().getFacePlusDringingInfo(bitmap, new ModelCallBack() {
            @Override
            public void success(@NonNull Object data) {
                handleDrivingLicenseResult((FacePlusDrivingWrapper) data);
            }

            public void handleDrivingLicenseResult(@NonNull FacePlusDrivingWrapper data) {
                List<FacePlusDrivingInfo> cards = data.getCards();
                if (cards != null && cards.size() > 0) {
                    FacePlusDrivingInfo card = cards.get(0);
                    if (card != null) {
                        // The recognized card replaces drivingInfo, so confirmPhoto attaches and
                        // posts the recognized data rather than the empty instance.
                        drivingInfo = card;
                        // Type 6 writes into the identity record, and type 11 writes into the
                        // driving record; any other type keeps only drivingInfo.
                        if (captureType == 6) {
                            String binary = "suffix:jpg;base64;" + BitmapUtils.toBase64(bitmap);
                            PhotoStore.getInstance().getIdentityInfo().setDriving_licence_front_img(binary);
                            PhotoStore.getInstance().getIdentityInfo().setDriving_license_expire(drivingInfo.getValid_date());
                        } else if (captureType == 11) {
                            String binary = "suffix:jpg;base64;" + BitmapUtils.toBase64(bitmap);
                            PhotoStore.getInstance().getDrivingInfo().setDriving_license_front_img(binary);
                            PhotoStore.getInstance().getDrivingInfo().setExpire_date(drivingInfo.getValid_date());
                        }
                        dismissLoading();
                        return;
                    }
                }
                dismissLoading();
                // Setting drivingInfo to null makes confirmPhoto force a retake for type 6 when
                // recognition is on.
                drivingInfo = null;
                showErrorAndRetake("自动识别失败，请确保驾驶证清晰有效");
            }

            @Override
            public void error(int errorState, String message) {
                dismissLoading();
                drivingInfo = null;
                showErrorAndRetake("自动识别失败，请确保驾驶证清晰有效");
            }
        });
    }
}

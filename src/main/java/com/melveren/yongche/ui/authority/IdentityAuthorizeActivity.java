/*
 * Collects photos of the front and back of an identity card, plus the holder's name and number,
 * then hands on to DrivinglicenseActivity. Image taps are throttled and gated on the camera
 * permission before TakePhotoActivity opens with a side type. onActivityResult decodes the preview
 * and, for the front side, fills name, number and address from the recognition data attached to
 * that reply. Once both sides have decoded, the next button becomes active; goNext writes the
 * fields into PhotoStore's audit info and forwards the check status this screen received. The
 * image cache is cleared when the activity is destroyed.
 */
package com.melveren.yongche.ui.authority;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.R;
import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.base.compat.rom.DialogCallback;
import com.melveren.yongche.model.response.FacePlusIDInfo;
import com.melveren.yongche.model.response.UserInfoCheckStatus;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.BitmapUtils;
import com.melveren.yongche.tools.CacheUtils;
import com.melveren.yongche.tools.PhotoStore;
import com.melveren.yongche.tools.ScreenUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * @descrip : 实名认证->上传身份证页
 */
@Deprecated
public class IdentityAuthorizeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 身份证正面
     */
    public static final int TYPE_ID_FONT = 4;

    /**
     * 身份证反面
     */
    public static final int TYPE_ID_PEOPLE = 5;

    private ImageView frontImage;
    private ImageView peopleImage;
    private ImageView frontTakePhotoIcon;
    private ImageView peopleTakePhotoIcon;
    private EditText nameEdit;
    private EditText idCardEdit;
    private TextView nextButton;
    /**
     * Set when that side's bitmap decodes and cleared by startTakePhoto for the same side; both
     * must be true to unlock the next button.
     */
    private boolean frontLoaded;
    private boolean peopleLoaded;

    /**
     * Taken from the "bean" extra, or a placeholder with status -1 when none was passed; forwarded
     * unchanged to DrivinglicenseActivity.
     */
    private UserInfoCheckStatus checkStatus;
    private String address;//记录提交实名认证的地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_authorize);

        initTitleBar();

        initViews();

        checkStatus = (UserInfoCheckStatus) getIntent().getSerializableExtra("bean");
        if (checkStatus == null) {
            checkStatus = new UserInfoCheckStatus();
            checkStatus.setCheckStatus(-1);
        }
    }

    private void initTitleBar() {
        // Back taps within 2 seconds of the previous one are ignored.
        addDisposable(RxView.clicks(findViewById(R.id.back))
                        .throttleFirst(2L, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Object aVoid) throws Exception {
                                finish();
                            }
                        }));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("身份认证");
    }

    private void initViews() {
        frontImage = (ImageView) findViewById(R.id.iv_identity_front);
        frontTakePhotoIcon = (ImageView) findViewById(R.id.iv_take_photo_icon_1);
        peopleImage = (ImageView) findViewById(R.id.iv_identity_people);
        peopleTakePhotoIcon = (ImageView) findViewById(R.id.iv_take_photo_icon_2);
        nameEdit = (EditText) findViewById(R.id.et_name);
        idCardEdit = (EditText) findViewById(R.id.et_idcard);
        nextButton = (TextView) findViewById(R.id.tv_next_step);
        nextButton.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so it is switched off afterwards until both
        // sides have decoded.
        nextButton.setClickable(false);

        // Taps within 2 seconds of the last are dropped; each remaining tap asks for CAMERA and
        // emits whether it was granted.
        addDisposable(RxView.clicks(frontImage)
                        .throttleFirst(2L, TimeUnit.SECONDS)
                        .compose(getRxPermissions().ensure(new String[]{"android.permission.CAMERA"}))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    startTakePhoto(TYPE_ID_FONT);
                                } else {
                                    // Without the permission a settings prompt appears, and if the
                                    // dialog reports denial this screen finishes.
                                    showPermissionDialog(IdentityAuthorizeActivity.this, "设置权限", "您没有同意使用相机权限，是否去设置页面打开相机权限？", new DialogCallback() {
                                        @Override
                                        public void onDenied() {
                                            finish();
                                        }
                                    });
                                }
                            }
                        }));

        // Same throttle and permission flow as the front image, for the back side.
        addDisposable(RxView.clicks(peopleImage)
                        .throttleFirst(2L, TimeUnit.SECONDS)
                        .compose(getRxPermissions().ensure(new String[]{"android.permission.CAMERA"}))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    startTakePhoto(TYPE_ID_PEOPLE);
                                } else {
                                    showPermissionDialog(IdentityAuthorizeActivity.this, "设置权限", "您没有同意使用相机权限，是否去设置页面打开相机权限？", new DialogCallback() {
                                        @Override
                                        public void onDenied() {
                                            finish();
                                        }
                                    });
                                }
                            }
                        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the next button uses this listener; the image taps go through the Rx
            // subscriptions.
            case R.id.tv_next_step:
                goNext();
                break;
            default:
                break;
        }
    }

    private void goNext() {
        String name = nameEdit.getText().toString();
        String idCard = idCardEdit.getText().toString();
        // Both fields may hold recognised or hand-typed text; only emptiness is checked, not
        // format.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard)) {
            // Writes straight into PhotoStore's audit info, so that object must exist by now;
            // address is the value kept from the last front-side recognition.
            PhotoStore.getInstance().getAuditInfo().setIdentity(idCard);
            PhotoStore.getInstance().getAuditInfo().setIdentity_name(name);
            PhotoStore.getInstance().getAuditInfo().setIdentity_address(address);
            Intent intent = new Intent(IdentityAuthorizeActivity.this, DrivinglicenseActivity.class);
            intent.putExtra("bean", checkStatus);
            // This activity is not finished, so going back from the licence step returns here with
            // the fields as they were.
            startActivity(intent);
        } else {
            AppUtils.showToast("身份信息识别失败，请您手动输入");
        }
    }

    /**
     * 启动照片拍摄
     *
     * @param type 类型标识
     */
    private void startTakePhoto(int type) {
        // Clears the chosen side's flag before capture, so a retake whose bitmap fails to decode
        // leaves that side counted as not loaded.
        if (type == TYPE_ID_FONT) {
            frontTakePhotoIcon.setVisibility(View.GONE);
            frontLoaded = false;
        } else if (type == TYPE_ID_PEOPLE) {
            peopleTakePhotoIcon.setVisibility(View.GONE);
            peopleLoaded = false;
        }
        Intent intent = new Intent(IdentityAuthorizeActivity.this, TakePhotoActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("filePath");
            int type = data.getIntExtra("type", 0);
            int screenWidth = ScreenUtils.getScreenWidth(IdentityAuthorizeActivity.this);
            int screenHeight = ScreenUtils.getScreenHeight(IdentityAuthorizeActivity.this);
            int imageHeight = (int) getResources().getDimension(R.dimen.dp_249);
            int imageWidth = (int) getResources().getDimension(R.dimen.dp_429);
            Bitmap bitmap;
            // Sampled to the preview box on screens wider than it, otherwise to the screen size;
            // filePath is only a full-size fallback.
            if (screenWidth > imageWidth) {
                bitmap = BitmapUtils.decodeSampledBitmap(AppConstants.IMAGE_CACHE_FILE, imageWidth, imageHeight);
            } else {
                bitmap = BitmapUtils.decodeSampledBitmap(AppConstants.IMAGE_CACHE_FILE, screenWidth, screenHeight);
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(filePath);
            }
            // No bitmap: restore the placeholder and hint icon and skip the unlock check; the flag
            // stays false from startTakePhoto.
            if (bitmap == null) {
                if (type == TYPE_ID_FONT) {
                    //设置默认显示图
                    frontImage.setImageResource(R.drawable.id_front);
                    frontTakePhotoIcon.setVisibility(View.VISIBLE);
                } else if (type == TYPE_ID_PEOPLE) {
                    peopleImage.setImageResource(R.drawable.id_people_icon);
                    peopleTakePhotoIcon.setVisibility(View.VISIBLE);
                }
                return;
            } else {
                if (type == TYPE_ID_FONT) {
                    frontLoaded = true;
                    frontImage.setImageBitmap(bitmap);
                    //获取识别的身份信息并填入到视图中
                    FacePlusIDInfo idInfo = data.getParcelableExtra("face_bean");
                    String name = idInfo.getName();
                    String identity = idInfo.getId_card_number();
                    String address = idInfo.getAddress();
                    // A missing address is stored as an empty string, so this path never leaves
                    // address null.
                    if (!TextUtils.isEmpty(address)) {
                        this.address = address;
                    } else {
                        this.address = "";
                    }
                    // A missing field is cleared and given a red hint asking for manual entry,
                    // which goNext then requires before moving on.
                    if (!TextUtils.isEmpty(identity)) {
                        idCardEdit.setText(identity);
                    } else {
                        idCardEdit.setText("");
                        idCardEdit.setHint("身份证号码识别失败，请手动输入");
                        idCardEdit.setHintTextColor(getResources().getColor(R.color.remind_red));
                    }
                    if (!TextUtils.isEmpty(name)) {
                        nameEdit.setText(name);
                    } else {
                        nameEdit.setText("");
                        nameEdit.setHint("身份证姓名识别失败，请手动输入");
                        nameEdit.setHintTextColor(getResources().getColor(R.color.remind_red));
                    }
                } else if (type == TYPE_ID_PEOPLE) {
                    peopleLoaded = true;
                    peopleImage.setImageBitmap(bitmap);
                }
            }
            // Runs after every decoded result, so whichever side loads second unlocks and restyles
            // the next button.
            if (peopleLoaded && frontLoaded) {
                nextButton.setClickable(true);
                nextButton.setTextColor(getResources().getColor(R.color.text_3d));
                nextButton.setBackgroundResource(R.drawable.shape_common_active);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheUtils.clear();
    }
}

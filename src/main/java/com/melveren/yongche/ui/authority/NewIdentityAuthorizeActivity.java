/*
 * Lets a user verify identity by photographing the front of an ID card. On creation it binds
 * views, disables the next-step button and asks the backend for an upload token in the background.
 * Tapping the card image checks camera permission and opens TakePhotoActivity. The returned photo
 * is checked for readability, uploaded to Qiniu storage with the token, shown with Glide, and its
 * URL is sent to the server through UserModel. A successful check fills in name and number, swaps
 * the normal panel for the success panel and enables next step, which hands the stored URL to
 * NewDrivingLicenseActivity; an error resets the screen and may offer manual review, a retake or a
 * return home.
 */
package com.melveren.yongche.ui.authority;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.R;
import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseAutoActivity;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.NewQinNiuRequest;
import com.melveren.yongche.model.request.UploadUserIDInfoRequest;
import com.melveren.yongche.model.response.NewQiniuRes;
import com.melveren.yongche.model.response.UploadUserIDInfoResponse;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.BitmapUtils;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.widgets.CommonDialog;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新版实名认证页
 */
public class NewIdentityAuthorizeActivity extends BaseAutoActivity {


    /**
     * These fields are filled by NewIdentityAuthorizeActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate, and its unbind sets them back to null.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.iv_identity_front)
    ImageView ivIdentityFront;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R.id.tv_right_title_white)
    TextView tvRightTitleWhite;
    @BindView(R.id.ll_normal)
    LinearLayout llNormal;
    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.tv_name_text)
    TextView tvNameText;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_num_text)
    TextView tvNumText;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.ll_success)
    LinearLayout llSuccess;

    /**
     * 七牛云下载的key
     */
    private String uploadedImageKey = "";
    /**
     * 七牛云的token
     */
    private String qiniuToken = "";
    /**
     * 身份证正面照（OK认证成功后获取的链接）
     */
    private String idStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before ButterKnife.bind looks up views, and
        // initViews uses those bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_authorize);
        ButterKnife.bind(this);
        initViews();
        // Only starts the request. qiniuToken is assigned later, when the response arrives.
        fetchQiniuToken();
    }

    /**
     * 初始化视图，给各种View赋默认值
     */
    private void initViews() {
        title.setText("实名认证");
        // Next step stays disabled until the server accepts an uploaded ID photo. onClick checks
        // this state before navigating.
        tvNextStep.setEnabled(false);
    }

    @OnClick({R.id.back, R.id.iv_identity_front, R.id.tv_next_step})
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.iv_identity_front || view.getId() == R.id.iv_take_photo_icon_1) {
            // Without camera permission, a permission dialog is shown and the method returns
            // without opening the camera.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(this, "设置权限", "您没有授权使用相机权限，将不能进行拍照，是否去授权？", null);
                return;
            }
            Intent intent = new Intent(getApplicationContext(), TakePhotoActivity.class);
            intent.putExtra("isNeedFacepp", false);
            intent.putExtra("type", 4);
            // 请求码 3：拍照返回
            startActivityForResult(intent, 3);
        } else if (view.getId() == R.id.tv_next_step) {
            if (tvNextStep.isEnabled()) {  // 下一步按钮可操作
                // idStr is assigned only in handleUploadResponse, so it holds the URL of an image
                // the server accepted.
                Intent intent = new Intent(this, NewDrivingLicenseActivity.class);
                intent.putExtra("IDStr", idStr);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and only request code 3 is acted on.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    String state = Environment.getExternalStorageState();
                    // External storage must be mounted because the captured image is read from
                    // AppConstants.IMAGE_CACHE_FILE.
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        // 获取屏幕宽度
                        int screenWidth = ScreenUtils.getScreenWidth((Context) this);
                        // 获取屏幕高度
                        int screenHeight = ScreenUtils.getScreenHeight((Context) this);
                        Bitmap bMap;
                        // Caps the decode size on wide screens. For example, a 1080-pixel-wide
                        // screen decodes at 720x1280, while a 480x800 screen decodes at its own
                        // size.
                        if (screenWidth > 720) {
                            bMap = BitmapUtils.decodeSampledBitmap(AppConstants.IMAGE_CACHE_FILE, 720, 1280);
                        } else {
                            bMap = BitmapUtils.decodeSampledBitmap(AppConstants.IMAGE_CACHE_FILE, screenWidth, screenHeight);
                        }
                        // Falls back to a full-size decode when the sampled decode returns null.
                        if (bMap == null) {
                            bMap = BitmapFactory.decodeFile(AppConstants.IMAGE_CACHE_FILE);
                        }
                        // The bitmap only proves that the cached image can be read. The upload
                        // uses the filePath extra from the result, not this bitmap.
                        if (bMap != null) {
                            String imagePath = data.getStringExtra("filePath");  // 获取图片在本地存储的地址
                            uploadImage(imagePath, qiniuToken);
                        } else {
                            AppUtils.showToast("未检测到图片");
                        }
                    } else {
                        AppUtils.showToast("没有SD卡");
                    }
            }
        }
    }

    /**
     * 从后台获取七牛云的上传token
     */
    private void fetchQiniuToken() {
        NewQinNiuRequest request = new NewQinNiuRequest();
        // Requests a token for the api-autoaudit bucket. The body arrives as a raw String and is
        // parsed with Gson.
        request.setBucket("api-autoaudit");
        ApiManager.getUserService().getQiNiuTokenFeedback1(ApiUtils.getParams(request)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                NewQiniuRes res = new Gson().fromJson(response.body(), NewQiniuRes.class);
                // A null body or missing data leaves qiniuToken unchanged. A failed request
                // changes nothing either, and no retry is made.
                if (res != null && res.getData() != null) {
                    qiniuToken = res.getData().getToken();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * 将拍摄的照片上传到到七牛云上
     *
     * @param imagePath 拍摄的照片存储的本地地址
     * @param upToken   七牛云返回的Token值
     */
    private void uploadImage(String imagePath, String upToken) {
        // Uses the UploadManager held by the application object rather than creating one for each
        // upload.
        UploadManager uploadManager = ((MainAppcation) getApplication()).getUploadManagerZone1();
        // 调用七牛接口
        uploadManager.put(imagePath, null, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    if (info.isOK()) {
                        // getString throws when the reply has no key. The catch only logs the
                        // error, so no dialog appears in that case.
                        uploadedImageKey = response.getString("key");
                        // Glide加载图片
                        Glide.with(NewIdentityAuthorizeActivity.this).load("http://static.cdn.example/" + uploadedImageKey).into(ivIdentityFront);
                        // 上传身份证信息到服务器
                        uploadIdentityInfo("http://static.cdn.example/" + uploadedImageKey);
                    } else {
                        // Any non-OK upload shows the failure dialog and leaves the screen state
                        // as it was.
                        showUploadFailedDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * 上传身份证正面照的地址到服务器上
     *
     * @param imageUrl 图片的访问地址
     */
    private void uploadIdentityInfo(final String imageUrl) {
        UploadUserIDInfoRequest request = new UploadUserIDInfoRequest();
        request.setIdentityFrontImg(imageUrl);
        // The loading indicator stays up until either callback calls dismissLoading.
        showLoading();
        UserModel.getInstance().doUploadUserInfo(request, new ModelCallBack() {
            @Override
            public void success(Object res) {
                // Casts the model result to UploadUserIDInfoResponse. Any other type throws
                // ClassCastException here.
                handleUploadResponse((UploadUserIDInfoResponse) res);
            }

            // Switches to the verified state. It enables next step with active colours, shows the
            // success panel with the returned name and number, and records the URL for the next
            // screen.
            public void handleUploadResponse(UploadUserIDInfoResponse res) {
                tvNextStep.setEnabled(true);
                tvNextStep.setTextColor(getResources().getColor(R.color.white));
                tvNextStep.setBackgroundColor(getResources().getColor(R.color.status_bar_color_1));
                llSuccess.setVisibility(View.VISIBLE);
                llNormal.setVisibility(View.GONE);
                tvName.setText(res.getName());
                tvNum.setText(res.getNum());
                idStr = imageUrl;
                dismissLoading();
            }

            @Override
            public void error(int errorCode, String msg) {
                dismissLoading();
                // Error code -1 and codes 100130 to 100149 get the same two-button dialog. Manual
                // review opens AuthorizeActivity, while retake restores the placeholder picture
                // and clicks the card image to restart the camera flow. For example, code 100135
                // lands in the second branch.
                if (errorCode == -1) {
                    new CommonDialog.Builder(NewIdentityAuthorizeActivity.this).message(msg)
                            .leftText("去人工审核", new EventCallback() {
                                @Override
                                public void onEvent() {
                                    // 跳转到人工审核界面
                                    Intent intent = new Intent(NewIdentityAuthorizeActivity.this, AuthorizeActivity.class);
                                    // The placeholder picture is restored after the review screen
                                    // is started, so returning here shows the empty card again.
                                    startActivity(intent);
                                    Glide.with(NewIdentityAuthorizeActivity.this).load(R.drawable.card4).into(ivIdentityFront);
                                }
                            })
                            .rightText("重新拍摄", new EventCallback() {
                                @Override
                                public void onEvent() {
                                    Glide.with(NewIdentityAuthorizeActivity.this).load(R.drawable.card4).into(ivIdentityFront);
                                    ivIdentityFront.performClick();   // 主动触发点击事件
                                }
                            })
                            .build().show();
                } else if (errorCode >= 100130 && errorCode <= 100149) {
                    new CommonDialog.Builder(NewIdentityAuthorizeActivity.this).message(msg)
                            .leftText("去人工审核", new EventCallback() {
                                @Override
                                public void onEvent() {
                                    // 跳转到人工审核界面
                                    Intent intent = new Intent(NewIdentityAuthorizeActivity.this, AuthorizeActivity.class);
                                    startActivity(intent);
                                    Glide.with(NewIdentityAuthorizeActivity.this).load(R.drawable.card4).into(ivIdentityFront);
                                }
                            }).rightText("重新拍摄", new EventCallback() {// 重新拍摄
                        @Override
                        public void onEvent() {
                            Glide.with(NewIdentityAuthorizeActivity.this).load(R.drawable.card4).into(ivIdentityFront);
                            ivIdentityFront.performClick();
                        }
                    }).build().show();
                } else if (errorCode >= 10010 && errorCode <= 100129) {
                    new CommonDialog.Builder(NewIdentityAuthorizeActivity.this).message(msg)
                            .bottomText("回首页", new EventCallback() {
                                @Override
                                public void onEvent() {
                                    Intent intent = new Intent(NewIdentityAuthorizeActivity.this, MainActivity.class);
                                    startActivity(intent);
                                }
                            }).build().show();
                }
                // Runs after every error branch, dialog or not. It greys out and disables next
                // step and brings back the normal panel, undoing any earlier success display.
                tvNextStep.setBackgroundColor(getResources().getColor(R.color.col2));
                tvNextStep.setTextColor(getResources().getColor(R.color.white));  // 上传失败后把"下一步"按钮置灰
                tvNextStep.setEnabled(false);  // 不能点击
                llSuccess.setVisibility(View.GONE);
                llNormal.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 照片上传失败后，弹窗
     */
    private void showUploadFailedDialog() {
        // Passes no callback for the button, so the dialog only informs the user and starts no
        // retry.
        new CommonDialog.Builder(this)
                .message("照片上传失败，请检查网络稍后重试。")
                .bottomText("我知道了", null)
                .build()
                .show();
    }
}

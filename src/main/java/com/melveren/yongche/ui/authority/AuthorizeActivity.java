/*
 * Collects four verification photos (ID front, licence front, licence back, person holding ID) and
 * submits them for manual review. onCreate builds the views, loads photo paths and any earlier
 * review result from the launching Intent, then wires click listeners by review state. It also
 * requests a Qiniu upload token and the camera permission. Each retaken photo goes through
 * TakePhotoActivity, onActivityResult and a Qiniu upload, which stores the resulting URL in
 * auditImgRequest. Submitting copies those four values into a review request and shows a simulated
 * progress dialog until the callback returns.
 */
package com.melveren.yongche.ui.authority;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melveren.yongche.R;
import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.base.compat.rom.DialogCallback;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.api.ApiManager;
import com.melveren.yongche.model.api.ApiUtils;
import com.melveren.yongche.model.request.NewQinNiuRequest;
import com.melveren.yongche.model.request.UploadDrivingLisenceInfoRequest;
import com.melveren.yongche.model.request.UploadUserAuditImgReq;
import com.melveren.yongche.model.response.NewQiniuRes;
import com.melveren.yongche.model.response.UploadDrivingLisenceResponse;
import com.melveren.yongche.model.response.UserInfoCheckStatus;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.BitmapUtils;
import com.melveren.yongche.tools.ImageOptions;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.main.SideBarFragment;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.UploadProgressDialog;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthorizeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AuthorizeActivity";
    /**
     * Both arrays share one slot order, as in the openCamera doc: 0 ID front, 1 licence front, 2
     * licence back, 3 person with ID. uploadImage's type and selectedIndex use the same numbering.
     */
    private ImageView[] photoViews = new ImageView[4];
    private TextView[] reasonViews = new TextView[4];
    private TextView submitButton;
    private ImageView backButton;
    private LinearLayout contentLayout;
    private TextView titleView;

    private TextView noPassMessageView;
    /**
     * Set by onClick just before the camera opens. onActivityResult and dataChang read it later to
     * know which slot the returned photo fills, so it must not change while the camera activity is
     * open.
     */
    private int selectedIndex;
    /**
     * Never null after initData; a missing Intent extra is replaced by a status of -1, which
     * initEvent and onClick treat as a first submission.
     */
    private UserInfoCheckStatus checkStatus;
    /**
     * Holds the four image values that are submitted. Each may hold an Intent path, an earlier
     * reviewed URL, an uploaded URL or a base64 string from dataChang, depending on which wrote it
     * last.
     */
    private UploadUserAuditImgReq auditImgRequest = new UploadUserAuditImgReq();
    //获取到的从上个界面传来的图片路径
    private String idPicPath =  "";
    private String drivingFrontPath =  "";
    private String drivingPartPath =  "";

    public static final int TYPE_DRIVING_1 = 6;//驾驶证正面
    public static final int TYPE_DRIVING_2 = 7;//反面
    public static final int PEPLE = 8;

    /**
     * Filled asynchronously by fetchUploadToken; stays null until that call succeeds, and
     * uploadImage receives whatever value is present at that moment.
     */
    private String uploadToken;
    UploadProgressDialog uploadDialog;
    /**
     * Created during activity construction, so it posts to the main thread; progressRunnable and
     * the submit callbacks cancel work through it.
     */
    private Handler handler = new Handler();
    /**
     * Current simulated percentage. It is reset to 0 after each submit result so the next
     * submission starts from the beginning.
     */
    private int progress = 0;

    private boolean pending = false;
    private boolean fastStart = false;
    private boolean fastFinish = false;

    // 模拟提交进度：间隔逐步变长，直到提交结果返回
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            // At 100 one more tick is scheduled; the tick that sees 101 takes the dismiss branch.
            if (progress <= 100) {
                updateProgress(progress);
                if (progress <= 30) {
                    if(fastStart){
                        handler.postDelayed(progressRunnable, 100);
                    }else {
                        if (progress < 10) {
                            handler.postDelayed(progressRunnable, 100);
                        } else if (progress < 20) {
                            handler.postDelayed(progressRunnable, 200);
                        } else if (progress < 25) {
                            handler.postDelayed(progressRunnable, 300);
                        } else if (progress < 28) {
                            handler.postDelayed(progressRunnable, 500);
                        }
                    }
                } else {
                    if(fastFinish){
                        handler.postDelayed(progressRunnable, 50);
                    }else {
                        if (progress < 50) {
                            handler.postDelayed(progressRunnable, 100);
                        } else if (progress < 60) {
                            handler.postDelayed(progressRunnable, 200);
                        } else if (progress < 70) {
                            handler.postDelayed(progressRunnable, 300);
                        } else if (progress < 80) {
                            handler.postDelayed(progressRunnable, 400);
                        } else if (progress < 90) {
                            handler.postDelayed(progressRunnable, 500);
                        } else if (progress < 95) {
                            handler.postDelayed(progressRunnable, 1000);
                        } else if (progress < 98) {
                            handler.postDelayed(progressRunnable, 2000);
                        } else if (progress < 99) {
                            handler.postDelayed(progressRunnable, 20000);
                        } else {
                            handler.postDelayed(progressRunnable, 2000);
                        }
                    }

                }
                // Incremented after the repost is scheduled, so the delay chosen above is based on
                // the value just displayed.
                progress++;
            } else {
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
            }


        }
    };


    // 回传结果：type 为结果类型，obj 为回传的值。
    @Override
    public Object dataChang(int type, Object obj) {

        // Type 0 carries a Bitmap. Only slots 0 and 1 are handled: the preview is shown and the
        // field is stored as a base64 string with a jpg prefix, replacing any URL stored for that
        // slot. Other types and slots change nothing.
        switch (type) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                switch (selectedIndex) {
                    case 0:
                        photoViews[selectedIndex].setImageBitmap(bitmap);
                        auditImgRequest.setIdentity_front_img("suffix:jpg;base64;" + BitmapUtils.toBase64(bitmap));
                        break;
                    case 1:
                        photoViews[selectedIndex].setImageBitmap(bitmap);
                        auditImgRequest.setDriving_licence_front_img("suffix:jpg;base64;" + BitmapUtils.toBase64(bitmap));
                        break;
                }
                break;
            case 1:
                break;

        }
        // Passes selectedIndex, not type, to the superclass together with the same object.
        return super.dataChang(selectedIndex, obj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because the other two steps touch the views. initData must run
        // before initEvent because initEvent dereferences checkStatus, which initData makes
        // non-null.
        setContentView(R.layout.activity_authorize);
        initView();
        initData();
        initEvent();

        // Started early so the token is usually available by the time the first photo comes back
        // from the camera.
        fetchUploadToken();

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                // Only a denial is handled; finishing on onDenied closes the screen, because
                // photos cannot be retaken without the camera.
                if (!aBoolean) {
                    showPermissionDialog(AuthorizeActivity.this, "设置权限", "没有使用相机权限将不能进行实名认证拍照，是否同意授权？", new DialogCallback() {
                        @Override
                        public void onDenied() {
                            finish();
                        }
                    });
                }
            }
        });

    }

    /**
     * Asks the user service for a token for the audit bucket. The String body is parsed with Gson,
     * and only a parsed result with data updates uploadToken. On network failure, or when the
     * response or its data is null, the token keeps its earlier value.
     */
    private void fetchUploadToken() {
        NewQinNiuRequest request = new NewQinNiuRequest();
        request.setBucket("api-autoaudit");
        ApiManager.getUserService().getQiNiuTokenFeedback1(ApiUtils.getParams(request)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                NewQiniuRes res = gson.fromJson(response.body(), NewQiniuRes.class);
                if (res != null && res.getData() != null) {
                    uploadToken = res.getData().getToken();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Uploads the file at path with Qiniu using the given token. On success it stores the bucket
     * URL prefix plus the returned key in the field chosen by type (0 to 3, same order as the
     * slots). Types outside 0 to 3 store nothing.
     */
    private void uploadImage(final int type, String path, String token) {

        ((MainAppcation) getApplication()).getUploadManagerZone1().put(path, null,
                token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        try {
                            if (info.isOK()) {
                                String bucketUrl = "http://static3.images.example/";
                                String keyName = response.getString("key");
                                //type：0 ：身份证正面照
                                if (type == 0) {
                                    auditImgRequest.setIdentity_front_img(bucketUrl + keyName);

                                } else if (type == 1) {// 驾驶证正面
                                    auditImgRequest.setDriving_licence_front_img(bucketUrl + keyName);
                                }else if(type ==2){//驾驶证反面
                                    auditImgRequest.setDriving_licence_counterpart_img(bucketUrl + keyName);
                                }else if(type ==3){//手持身份证照片
                                    auditImgRequest.setPeople_and_identity_img(bucketUrl + keyName);
                                }

                                // The submit button is enabled and recoloured only once all four
                                // fields are non-empty, whatever their source. This check runs
                                // only after a successful upload.
                                if (!TextUtils.isEmpty(auditImgRequest.getIdentity_front_img()) &&
                                        !TextUtils.isEmpty(auditImgRequest.getDriving_licence_front_img()) &&
                                        !TextUtils.isEmpty(auditImgRequest.getDriving_licence_counterpart_img()) &&
                                        !TextUtils.isEmpty(auditImgRequest.getPeople_and_identity_img())) {
                                    submitButton.setEnabled(true);
                                    submitButton.setBackgroundColor(getResources().getColor(R.color.text_3d));
                                }

                            } else {
                                // A failed upload leaves the slot's earlier value and the preview
                                // from onActivityResult in place, so the preview can differ from
                                // what is submitted.
                                new CommonDialog.Builder(AuthorizeActivity.this).message("照片上传失败，请检查网络稍后重试。").bottomText("我知道了", null).build().show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
    }

    /**
     * Binds the four photo and reason views in slot order; the ids must match the img0 to img3
     * cases in onClick.
     */
    public void initView() {

        photoViews[0] = (ImageView) findViewById(R.id.img0);
        photoViews[1] = (ImageView) findViewById(R.id.img1);
        photoViews[2] = (ImageView) findViewById(R.id.img2);
        photoViews[3] = (ImageView) findViewById(R.id.img3);

        reasonViews[0] = (TextView) findViewById(R.id.text0);
        reasonViews[1] = (TextView) findViewById(R.id.text1);
        reasonViews[2] = (TextView) findViewById(R.id.text2);
        reasonViews[3] = (TextView) findViewById(R.id.text3);
        submitButton = (TextView) findViewById(R.id.sumbit);
        backButton = (ImageView) findViewById(R.id.back);
        contentLayout = (LinearLayout) findViewById(R.id.lin);
        titleView = (TextView) findViewById(R.id.title);
        noPassMessageView = (TextView) findViewById(R.id.no_pass_message);

    }


    public void initData() {

        titleView.setText("提交人工审核");
        // Any of these extras may be null or absent; each guard below skips Glide for an empty
        // value, leaving the layout's default image.
        idPicPath= getIntent().getStringExtra("idPic");
        drivingFrontPath= getIntent().getStringExtra("drivingFront");
        drivingPartPath= getIntent().getStringExtra("drivingPart");
        //显示上个界面传来的图片
        if(!TextUtils.isEmpty(idPicPath)){
            Glide.with(this).load(idPicPath).into(photoViews[0]);
        }
        if(!TextUtils.isEmpty(drivingFrontPath)){
            Glide.with(this).load(drivingFrontPath).into(photoViews[1]);
        }
        if(!TextUtils.isEmpty(drivingPartPath)){
            Glide.with(this).load(drivingPartPath).into(photoViews[2]);
        }

        // The earlier review result, passed as a Serializable extra under the key bean.
        checkStatus = (UserInfoCheckStatus) getIntent().getSerializableExtra("bean");

        // A missing result is treated as status -1, the first-submission case, so later code can
        // call checkStatus methods without null checks.
        if (checkStatus == null) {
            checkStatus = new UserInfoCheckStatus();
            checkStatus.setCheckStatus(-1);
        }

        // Only non-empty earlier URLs are copied, so each slot that failed review stays null in
        // the request and onClick can require a new photo for it.
        if (checkStatus.getUserCheckedInfo() != null) {
            if (!TextUtils.isEmpty(checkStatus.getUserCheckedInfo().getIDFrontImg())) {
                auditImgRequest.setIdentity_front_img(checkStatus.getUserCheckedInfo().getIDFrontImg());
            }
            if (!TextUtils.isEmpty(checkStatus.getUserCheckedInfo().getDrivingLicenceFrontImg())) {
                auditImgRequest.setDriving_licence_front_img(checkStatus.getUserCheckedInfo().getDrivingLicenceFrontImg());
            }
            if (!TextUtils.isEmpty(checkStatus.getUserCheckedInfo().getDrivingLicenceCounterpartImg())) {
                auditImgRequest.setDriving_licence_counterpart_img(checkStatus.getUserCheckedInfo().getDrivingLicenceCounterpartImg());
            }
            if (!TextUtils.isEmpty(checkStatus.getUserCheckedInfo().getPeopleAndIDImg())) {
                auditImgRequest.setPeople_and_identity_img(checkStatus.getUserCheckedInfo().getPeopleAndIDImg());
            }
        }

    }

    public void initEvent() {

        // Status -1: every slot can be retaken. The Intent paths overwrite any values copied in
        // initData because this runs afterwards; slot 3 has no Intent path, so it fills only from
        // a camera upload.
        if (checkStatus.getCheckStatus() == -1) {
            photoViews[0].setOnClickListener(this);
            photoViews[1].setOnClickListener(this);
            photoViews[2].setOnClickListener(this);
            photoViews[3].setOnClickListener(this);

            if(!TextUtils.isEmpty(idPicPath)){
                auditImgRequest.setIdentity_front_img(idPicPath);
            }
            if(!TextUtils.isEmpty(drivingFrontPath)){
                auditImgRequest.setDriving_licence_front_img(drivingFrontPath);
            }
            if(!TextUtils.isEmpty(drivingPartPath)){
                auditImgRequest.setDriving_licence_counterpart_img(drivingPartPath);
            }

        } else {

            // For a reviewed submission, an empty image URL marks a rejected slot. That slot shows
            // its rejection reason and can be retaken. An accepted slot shows the stored image,
            // gets no click listener and cannot be retaken.
            if (checkStatus.getUserCheckedInfo() != null) {
                submitButton.setText("提交");

                String idFrontImg = checkStatus.getUserCheckedInfo().getIDFrontImg();
                // 身份证正面

                if (TextUtils.isEmpty(idFrontImg)) {
                    // The reason is built before the check below, so a null reason would read as
                    // null in the text, but the view is hidden in that case.
                    String text0 = "(未通过：" + checkStatus.getUserCheckedInfo().getIDFrontFalseReason() + ")";
                    reasonViews[0].setText(text0);
                    photoViews[0].setOnClickListener(this);
                    //为空判断驳回原因是否为空
                    if(TextUtils.isEmpty(checkStatus.getUserCheckedInfo().getIDFrontFalseReason())){
                        reasonViews[0].setVisibility(View.GONE);
                    }else {
                        reasonViews[0].setVisibility(View.VISIBLE);
                    }
                } else {
                    // Accepted images load through Universal Image Loader with the shared
                    // placeholder drawable; the other three slots repeat this same pattern.
                    DisplayImageOptions options = ImageOptions.getDisplayOptions(R.drawable.tongguo_moren);
                    ImageLoader.getInstance().displayImage(idFrontImg, photoViews[0], options);
                    reasonViews[0].setVisibility(View.GONE);
                }

                // 驾驶证正面
                String drivingLicenceFrontImg = checkStatus.getUserCheckedInfo().getDrivingLicenceFrontImg();
                if (TextUtils.isEmpty(drivingLicenceFrontImg)) {
                    String text1 = "(未通过：" + checkStatus.getUserCheckedInfo().getDrivingLicenceFrontFalseReason() + ")";
                    reasonViews[1].setText(text1);
                    photoViews[1].setOnClickListener(this);
                    //为空判断驳回原因是否为空
                    if(TextUtils.isEmpty(checkStatus.getUserCheckedInfo().getDrivingLicenceFrontFalseReason())){
                        reasonViews[1].setVisibility(View.GONE);
                    }else{
                        reasonViews[1].setVisibility(View.VISIBLE);
                    }
                } else {
                    DisplayImageOptions options = ImageOptions.getDisplayOptions(R.drawable.tongguo_moren);
                    ImageLoader.getInstance().displayImage(drivingLicenceFrontImg, photoViews[1], options);
                    reasonViews[1].setVisibility(View.GONE);
                }

                // 驾驶证反面
                String drivingLicenceCounterpartImg = checkStatus.getUserCheckedInfo().getDrivingLicenceCounterpartImg();

                if (TextUtils.isEmpty(drivingLicenceCounterpartImg)) {
                    String text2 = "(未通过：" + checkStatus.getUserCheckedInfo().getDrivingLicenceCounterpartFalseReason() + ")";
                    reasonViews[2].setText(text2);
                    photoViews[2].setOnClickListener(this);

                    //为空判断驳回原因是否为空
                    if(TextUtils.isEmpty(checkStatus.getUserCheckedInfo().getDrivingLicenceCounterpartFalseReason())){
                        reasonViews[2].setVisibility(View.GONE);
                    }else{
                        reasonViews[2].setVisibility(View.VISIBLE);
                    }
                } else {
                    DisplayImageOptions options = ImageOptions.getDisplayOptions(R.drawable.tongguo_moren);
                    ImageLoader.getInstance().displayImage(drivingLicenceCounterpartImg, photoViews[2], options);
                    reasonViews[2].setVisibility(View.GONE);
                }

                // 人证
                String peopleAndIDImg = checkStatus.getUserCheckedInfo().getPeopleAndIDImg();

                if (TextUtils.isEmpty(peopleAndIDImg)) {
                    String text3 = "(未通过：" + checkStatus.getUserCheckedInfo().getPeopleAndIDFalseReason() + ")";
                    reasonViews[3].setText(text3);
                    photoViews[3].setOnClickListener(this);

                    //为空判断驳回原因是否为空
                    if(TextUtils.isEmpty(checkStatus.getUserCheckedInfo().getPeopleAndIDFalseReason())){
                        reasonViews[3].setVisibility(View.GONE);
                    }else{
                        reasonViews[3].setVisibility(View.VISIBLE);
                    }
                } else {
                    DisplayImageOptions options = ImageOptions.getDisplayOptions(R.drawable.tongguo_moren);
                    ImageLoader.getInstance().displayImage(peopleAndIDImg, photoViews[3], options);
                    reasonViews[3].setVisibility(View.GONE);
                }
            } else {
                // Neither the -1 status nor earlier review info: every slot is opened for a
                // retake, with no reasons shown.
                photoViews[0].setOnClickListener(this);
                photoViews[1].setOnClickListener(this);
                photoViews[2].setOnClickListener(this);
                photoViews[3].setOnClickListener(this);
            }
        }

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Each image click records its slot before opening the camera; the result handler relies
        // on this value.
        switch (view.getId()) {
            case R.id.img0:
                selectedIndex = 0;
                openCamera(selectedIndex);

                break;
            case R.id.img1:
                selectedIndex = 1;
                openCamera(selectedIndex);

                break;
            case R.id.img2:
                selectedIndex = 2;
                openCamera(selectedIndex);

                break;
            case R.id.img3:
                selectedIndex = 3;
                openCamera(selectedIndex);

                break;
            case R.id.sumbit:
                // The same three-way split as in initEvent. A first submission or a result without
                // review info needs all four fields non-null. A reviewed submission checks only
                // the slots that were rejected.
                if (checkStatus.getCheckStatus() == -1) {

                    // These checks test for null, not empty, so an empty string set elsewhere
                    // would pass.
                    if (auditImgRequest.getIdentity_front_img() == null ||
                            auditImgRequest.getDriving_licence_front_img() == null ||
                            auditImgRequest.getDriving_licence_counterpart_img() == null ||
                            auditImgRequest.getPeople_and_identity_img() == null) {

                        AppUtils.showToast("请先添加完照片");
                    } else {
                        submitAuthorization();
                    }

                }
                else if(checkStatus.getUserCheckedInfo() != null){

                    // A rejected slot (empty earlier URL) must have a new value. Accepted slots
                    // were prefilled in initData and pass automatically. The first missing slot
                    // shows the toast and returns.
                    if (TextUtils.isEmpty(checkStatus.getUserCheckedInfo().getIDFrontImg()) && auditImgRequest.getIdentity_front_img() == null) {
                        AppUtils.showToast("请先添加完未通过的照片");
                        return;
                    } else if (TextUtils.isEmpty(checkStatus.getUserCheckedInfo().getDrivingLicenceFrontImg()) && auditImgRequest.getDriving_licence_front_img() == null) {
                        AppUtils.showToast("请先添加完未通过的照片");
                        return;
                    } else if (TextUtils.isEmpty(checkStatus.getUserCheckedInfo().getDrivingLicenceCounterpartImg()) && auditImgRequest.getDriving_licence_counterpart_img() == null) {
                        AppUtils.showToast("请先添加完未通过的照片");
                        return;
                    } else if (TextUtils.isEmpty(checkStatus.getUserCheckedInfo().getPeopleAndIDImg()) && auditImgRequest.getPeople_and_identity_img() == null) {
                        AppUtils.showToast("请先添加完未通过的照片");
                        return;
                    } else{
                        submitAuthorization();
                    }
                }
                else {

                    if (auditImgRequest.getIdentity_front_img() == null ||
                            auditImgRequest.getDriving_licence_front_img() == null ||
                            auditImgRequest.getDriving_licence_counterpart_img() == null ||
                            auditImgRequest.getPeople_and_identity_img() == null) {

                        AppUtils.showToast("请先添加完照片");
                    } else {
                        submitAuthorization();
                    }

                }


                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Ignores updates once the dialog is dismissed or before it exists, so late ticks cannot touch
     * a closed dialog.
     */
    private void updateProgress(int process) {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.setProgress(process);
        }
    }

    /**
     * Disables the button to block double submission, starts the simulated progress and sends the
     * four current image values. Both callbacks reset progress and re-enable the button.
     */
    private void submitAuthorization() {

        submitButton.setEnabled(false);

        uploadDialog = new UploadProgressDialog(this);
        uploadDialog.show();
        handler.postDelayed(progressRunnable, 100);

        UploadDrivingLisenceInfoRequest drivingLisenceInfoRequest = new UploadDrivingLisenceInfoRequest();
        drivingLisenceInfoRequest.setIdentityFrontImg(auditImgRequest.getIdentity_front_img());
        drivingLisenceInfoRequest.setDrivingLicenceFrontImg(auditImgRequest.getDriving_licence_front_img());
        drivingLisenceInfoRequest.setDrivingLicenceCounterpartImg(auditImgRequest.getDriving_licence_counterpart_img());
        drivingLisenceInfoRequest.setPeopleAndIdentityImg(auditImgRequest.getPeople_and_identity_img());

        UserModel.getInstance().doManHandleCheck(drivingLisenceInfoRequest, new ModelCallBack() {
            @Override
            public void success(Object obj) {
                handleSuccess((UploadDrivingLisenceResponse) obj);
            }

            //成功时
            public void handleSuccess(UploadDrivingLisenceResponse uploadDrivingLisenceResponse) {
                // Removes every pending post on this handler, which stops progressRunnable. The
                // delayed dismiss uses a fresh Handler so this removal cannot cancel it.
                handler.removeCallbacksAndMessages(null);
                // Jumps the bar to 99, then the dialog closes after 500 ms, so the user briefly
                // sees it near full.
                uploadDialog.setProgress(99);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadDialog.dismiss();
                    }
                }, 500);
                progress = 0;
                submitButton.setEnabled(true);
                AppUtils.showToast("提交成功，加急审核中");
                // Notifies SideBarFragment with code 12 before going back to MainActivity and
                // closing this screen.
                MainAppcation.getInstance().notifyDataSetChanged(SideBarFragment.class, 12);
                Intent intent = new Intent(AuthorizeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }

            //失败时
            @Override
            public void error(int errCode, String msg) {
                // Failure follows the same teardown as success but keeps the screen open and shows
                // the server message, so the user can resubmit.
                handler.removeCallbacksAndMessages(null);
                uploadDialog.setProgress(99);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadDialog.dismiss();
                    }
                }, 500);
                progress = 0;
                submitButton.setEnabled(true);
                Toast.makeText(AuthorizeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * 打开相机
     *
     * @param index 0:身份证正面 1:驾驶证正面 2:驾驶证反面 3:头与身份证
     */
    private void openCamera(int index) {

        // The permission is checked again on each tap, because it may have been refused at
        // start-up or revoked later; without it, only a dialog with no callback is shown.
        if (ContextCompat.checkSelfPermission(AuthorizeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog(this, "设置权限", "您没有授权使用相机权限，将不能进行拍照，是否去授权？", null);
        } else {
            Intent mIntent = new Intent(getApplicationContext(), TakePhotoActivity.class);
            // The slot is mapped to the type TakePhotoActivity expects: 0 gives 4, 1 gives
            // TYPE_DRIVING_1 (6), 2 gives TYPE_DRIVING_2 (7), 3 gives 5.
            mIntent.putExtra("isNeedFacepp", false);
            if (index == 0) {
                mIntent.putExtra("type", 4);
            } else if (index == 1) {
                mIntent.putExtra("type", AuthorizeActivity.TYPE_DRIVING_1);
            } else if (index == 2) {
                mIntent.putExtra("type", AuthorizeActivity.TYPE_DRIVING_2);
            } else if (index == 3) {
                mIntent.putExtra("type", 5);
            }
            // Request code 3 is the only one onActivityResult handles.
            startActivityForResult(mIntent, 3);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed camera results are ignored, so the slot keeps its previous image and
        // value.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 3:
                    // The preview is read from the shared image cache file, which needs mounted
                    // external storage; without it only a toast is shown and nothing is uploaded.
                    String state = Environment.getExternalStorageState();
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        int screenWidth = ScreenUtils.getScreenWidth(this);
                        int screenHeight = ScreenUtils.getScreenHeight(this);
                        Bitmap cameraBitmap;
                        // Caps the decoded preview size. For example, a 1080-pixel-wide screen
                        // decodes at 720x1280, while a 720-wide screen uses its own size.
                        if (screenWidth > 720) {
                            cameraBitmap = BitmapUtils.loadScaledBitmap(AppConstants.IMAGE_CACHE_FILE, 720, 1280);
                        } else {
                            cameraBitmap = BitmapUtils.loadScaledBitmap(AppConstants.IMAGE_CACHE_FILE, screenWidth, screenHeight);
                        }

                        // A bitmap that fails to decode skips both the preview and the upload.
                        if (cameraBitmap != null) {

                            // The preview comes from the cache file, but the upload below uses the
                            // filePath extra returned by TakePhotoActivity, with selectedIndex as
                            // the upload type.
                            photoViews[selectedIndex].setImageBitmap(cameraBitmap);
                            switch (selectedIndex) {
                                case 0:
                                    uploadImage(0, data.getStringExtra("filePath"), uploadToken);
                                    break;
                                case 1:
                                    uploadImage(1, data.getStringExtra("filePath"), uploadToken);
                                    break;
                                case 2:
                                    uploadImage(2, data.getStringExtra("filePath"), uploadToken);
                                    break;
                                case 3:
                                    uploadImage(3, data.getStringExtra("filePath"), uploadToken);
                                    break;

                                default:
                                    break;
                            }


                        }
                    } else {
                        AppUtils.showToast("没有SD卡");
                    }
                    break;

            }
        }

    }


}

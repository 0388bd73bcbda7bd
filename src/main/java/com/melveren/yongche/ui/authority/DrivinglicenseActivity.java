/*
 * Lets the user photograph the front and back pages of a driving licence, previews each shot, and
 * uploads the audit data held in PhotoStore once both pages have decoded. Each image tap opens
 * TakePhotoActivity with a page type. The reply comes back through onActivityResult, which sets a
 * per-page loaded flag and unlocks the submit button when both flags are true. On submit, an
 * upload runnable runs on ExecutorManager and reports through UploadHandler, which stores the
 * server reply in uploadedPath and sets stage flags, while progressRunnable advances a simulated
 * percentage in a dialog. When that counter passes 100, the stored reply is parsed; a parsable
 * reply clears PhotoStore, notifies the side bar and opens AuthorizeVerifyActivity.
 */
package com.melveren.yongche.ui.authority;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melveren.yongche.R;
import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.http.ExecutorManager;
import com.melveren.yongche.http.UploadUserAuditImageRunnable;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.BitmapUtils;
import com.melveren.yongche.tools.PhotoStore;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.ui.main.SideBarFragment;
import com.melveren.yongche.widgets.UploadProgressDialog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descrip : 实名认证->上传驾驶证界面
 */
@Deprecated
public class DrivinglicenseActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DrivinglicenseActivity";

    /**
     * Page type codes are sent to TakePhotoActivity as the "type" extra and read back from its
     * result to choose which preview to fill.
     */
    public static final int TYPE_DRIVING_1 = 6;//驾驶证正页
    public static final int TYPE_DRIVING_2 = 7;//驾驶证副页

    private ImageView drivingImage1;
    private ImageView drivingImage2;
    private ImageView takePhotoIcon1;
    private ImageView takePhotoIcon2;
    private TextView submitButton;
    /**
     * Set only when that page's bitmap decoded; both must be true before submit unlocks.
     */
    private boolean driving1Loaded;
    private boolean driving2Loaded;
    /**
     * Raw server reply stored from MSG_SUCCESS and reset to null on each submit; a null value when
     * the simulated progress ends counts as failure.
     */
    private String uploadedPath;
    private UploadProgressDialog progressDialog;
    /**
     * Created with the activity, so it is bound to the looper of the thread that builds the
     * activity; the upload runnable posts its outcome to it.
     */
    private UploadHandler uploadHandler = new UploadHandler(this);
    private Handler progressHandler = new Handler();
    /**
     * Simulated percentage shown in the dialog, stepped by progressRunnable from 0 upward; it is
     * not tied to bytes actually sent.
     */
    private int progress = 0;
    /**
     * Set by UploadHandler from MSG_PROGRESS stage numbers 1 to 3; progressRunnable reads
     * stage2Done and stage3Done to shorten its delays.
     */
    private boolean stage1Done = false;
    private boolean stage2Done = false;
    private boolean stage3Done = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drivinglicense);
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("身份认证");
    }

    private void initViews() {
        drivingImage1 = (ImageView) findViewById(R.id.iv_driving_1);
        drivingImage2 = (ImageView) findViewById(R.id.iv_driving_2);
        takePhotoIcon1 = (ImageView) findViewById(R.id.iv_take_photo_icon_1);
        takePhotoIcon2 = (ImageView) findViewById(R.id.iv_take_photo_icon_2);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        drivingImage1.setOnClickListener(this);
        drivingImage2.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the button is switched off after it; it
        // becomes clickable only in onActivityResult once both pages have decoded.
        submitButton.setClickable(false);
        setSubmitEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_driving_1:
                // The camera hint icon is hidden before capture; onActivityResult shows it again
                // only if no bitmap could be decoded.
                takePhotoIcon1.setVisibility(View.GONE);
                startTakePhoto(TYPE_DRIVING_1);
                break;
            case R.id.iv_driving_2:
                takePhotoIcon2.setVisibility(View.GONE);
                startTakePhoto(TYPE_DRIVING_2);
                break;
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 提交点操作
     */
    private void submit() {
        // Upload data comes from the PhotoStore singleton, filled by earlier steps; without it no
        // dialog or upload starts.
        if (PhotoStore.getInstance().getAuditInfo() == null) {
            AppUtils.showToast("请先添加完照片");
            return;
        }
        //进度效果初始化
        progress = 0;
        stage1Done = false;
        stage2Done = false;
        stage3Done = false;
        // Cleared so that a reply from an earlier attempt cannot be read as this attempt's result.
        uploadedPath = null;
        progressDialog = new UploadProgressDialog(DrivinglicenseActivity.this);
        progressDialog.show();
        // The simulated progress starts 100 ms after the dialog appears and runs alongside the
        // real upload started below.
        progressHandler.postDelayed(progressRunnable, 100);
        //上传操作
        ExecutorManager.getInstance().execute(new UploadUserAuditImageRunnable(uploadHandler, PhotoStore.getInstance().getAuditInfo()));
    }

    /**
     * 启动照片拍摄
     *
     * @param type 带回的类型说明
     */
    private void startTakePhoto(int type) {
        Intent intent = new Intent(DrivinglicenseActivity.this, TakePhotoActivity.class);
        intent.putExtra("type", type);
        // Request code 3 is the only one onActivityResult acts on.
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("filePath");
            int type = data.getIntExtra("type", 0);
            int screenWidth = ScreenUtils.getScreenWidth(DrivinglicenseActivity.this);
            int screenHeight = ScreenUtils.getScreenHeight(DrivinglicenseActivity.this);
            int imageHeight = (int) getResources().getDimension(R.dimen.dp_249);
            int imageWidth = (int) getResources().getDimension(R.dimen.dp_429);
            Bitmap bitmap;
            if (screenWidth > imageWidth) {
                // Decodes the shared cache file, sampled to the preview box when the screen is
                // wider than that box and otherwise to the screen size. For example, a 1080 px
                // wide screen and an 858 px image width give a decode for 858 px by imageHeight.
                // filePath is only the fallback below, decoded at full size.
                bitmap = BitmapUtils.decodeSampledBitmap(AppConstants.IMAGE_CACHE_FILE, imageWidth, imageHeight);
            } else {
                bitmap = BitmapUtils.decodeSampledBitmap(AppConstants.IMAGE_CACHE_FILE, screenWidth, screenHeight);
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(filePath);
            }
            // Neither decode worked: restore the placeholder and hint icon, leave the loaded flag
            // as it was, and skip the submit check.
            if (bitmap == null) {
                //加载默认图片
                if (type == TYPE_DRIVING_1) {
                    drivingImage1.setImageResource(R.drawable.driving_1);
                    takePhotoIcon1.setVisibility(View.VISIBLE);
                } else if (type == TYPE_DRIVING_2) {
                    drivingImage2.setImageResource(R.drawable.driving_2);
                    takePhotoIcon2.setVisibility(View.VISIBLE);
                }
                return;
            } else {
                if (type == TYPE_DRIVING_1) {
                    driving1Loaded = true;
                    drivingImage1.setImageBitmap(bitmap);
                } else if (type == TYPE_DRIVING_2) {
                    driving2Loaded = true;
                    drivingImage2.setImageBitmap(bitmap);
                }
            }
            // Both pages must have decoded at least once during this activity's life before submit
            // unlocks.
            if (driving1Loaded && driving2Loaded) {
                submitButton.setClickable(true);
                setSubmitEnabled(true);
            }
        }
    }

    /**
     * 根据类型改变提交按钮的颜色展示
     *
     * @param enabled true-激活，否则false
     */
    private void setSubmitEnabled(boolean enabled) {
        // Changes only colours and background; callers set clickability separately.
        if (enabled) {
            submitButton.setTextColor(getResources().getColor(R.color.text_3d));
            submitButton.setBackgroundResource(R.drawable.shape_common_active);
        } else {
            submitButton.setTextColor(getResources().getColor(R.color.text_white));
            submitButton.setBackgroundResource(R.drawable.shape_common_normal);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理上传过程中的进度问题
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick on progressHandler shows the current value, picks the next delay from that
            // value and the stage flags, then increments. Up to 30, once stage 2 is done it ticks
            // every 100 ms; before that the delay grows from 100 ms below 10 to 500 ms below 28.
            // Above 30, once stage 3 is done it ticks every 50 ms; before that the delay grows
            // from 100 ms below 50 to 2000 ms from 95 on. For example, at 85 without stage 3 the
            // next tick comes 500 ms later.
            if (progress <= 100) {
                updateProgress(progress);
                if (progress <= 30) {
                    if (stage2Done) {//二阶段完成，执行到结束阶段
                        progressHandler.postDelayed(progressRunnable, 100);
                    } else {
                        if (progress < 10) {
                            progressHandler.postDelayed(progressRunnable, 100);
                        } else if (progress < 20) {
                            progressHandler.postDelayed(progressRunnable, 200);
                        } else if (progress < 25) {
                            progressHandler.postDelayed(progressRunnable, 300);
                        } else if (progress < 28) {
                            progressHandler.postDelayed(progressRunnable, 500);
                        }
                    }
                } else {
                    if (stage3Done) {//三阶段完成，执行到结束阶段
                        progressHandler.postDelayed(progressRunnable, 50);
                    } else {
                        if (progress < 50) {
                            progressHandler.postDelayed(progressRunnable, 100);
                        } else if (progress < 60) {
                            progressHandler.postDelayed(progressRunnable, 200);
                        } else if (progress < 70) {
                            progressHandler.postDelayed(progressRunnable, 300);
                        } else if (progress < 80) {
                            progressHandler.postDelayed(progressRunnable, 400);
                        } else if (progress < 90) {
                            progressHandler.postDelayed(progressRunnable, 500);
                        } else if (progress < 95) {
                            progressHandler.postDelayed(progressRunnable, 1000);
                        } else if (progress < 98) {
                            progressHandler.postDelayed(progressRunnable, 2000);
                        } else if (progress < 99) {
                            progressHandler.postDelayed(progressRunnable, 2000);
                        } else {
                            progressHandler.postDelayed(progressRunnable, 2000);
                        }
                    }
                }
                // Incremented after scheduling, so the next tick sees the new value; the tick that
                // finds 101 takes the else branch and posts nothing more.
                ++progress;
            } else {//无论是什么情况，模拟上传结束
                //把模拟的待定状态去掉，显示真实状态
                if (uploadedPath == null) {//上传失败
                    showToast("网络状态不是很好，上传失败！");
                } else {//显示真正的上传结果
                    parseUploadResult(uploadedPath);
                }
            }
        }
    };

    /**
     * Static and holding only a weak reference, so queued upload messages do not keep a closed
     * activity alive; messages that arrive after it is collected are dropped.
     */
    public static class UploadHandler extends Handler {
        WeakReference<DrivinglicenseActivity> activityRef;

        UploadHandler(DrivinglicenseActivity activity) {
            activityRef = new WeakReference<DrivinglicenseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DrivinglicenseActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case UploadUserAuditImageRunnable.MSG_SUCCESS://上传结束，携带服务器响应
                        if (msg.obj != null) {
                            // Only stores the reply; it is shown when the simulated progress
                            // passes 100.
                            activity.setUploadPath(msg.obj.toString());
                        } else {
                            activity.showToast("上传失败，未得到服务器响应！");
                        }
                        break;
                    case UploadUserAuditImageRunnable.MSG_FAILURE://上传失败
                        // showToast dismisses the dialog at once, but progressRunnable keeps
                        // ticking; if it passes 100 with uploadedPath still null, a second failure
                        // toast follows.
                        activity.showToast("上传失败，请重新上传！");
                        break;
                    case UploadUserAuditImageRunnable.MSG_PROGRESS://上传阶段进度
                        if (msg.arg1 == 1) {
                            activity.stage1Done = true;
                        } else if (msg.arg1 == 2) {
                            activity.stage2Done = true;
                        } else if (msg.arg1 == 3) {
                            activity.stage3Done = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void setUploadPath(String uploadedPath) {
        this.uploadedPath = uploadedPath;
    }

    /**
     * 解析上传实名认证请求的json响应
     *
     * @param json      字符串json
     */
    private void parseUploadResult(String json) {
        // Dismissed first, so the dialog is closed whichever exit below is taken.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (!TextUtils.isEmpty(json)) {
            //去掉BOM头
            if (json.startsWith("\ufeff")) {
                json = json.substring(1);
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                int errCode = jsonObject.optInt("errCode");
                String errMsg = jsonObject.optString("errMsg");
                String data = jsonObject.optString("data");

                DataResp dataResp = new DataResp();
                dataResp.setErrCode(errCode);
                dataResp.setErrMsg(errMsg);
                dataResp.setData(data);

                // The server's errMsg is shown whatever errCode is; any parsable reply goes on to
                // the completion steps below.
                AppUtils.showToast(dataResp.getErrMsg());
            } catch (JSONException e) {
                showToast("数据解析异常！");
                e.printStackTrace();
                return;
            }
            //实名认证全部完成
            PhotoStore.getInstance().release();
            Log.d(TAG, "parseResult: 释放内存！");
            //回到个人中心，将状态改为待审核
            MainAppcation.getInstance().notifyDataSetChanged(SideBarFragment.class, 12);
            Intent intent = new Intent(DrivinglicenseActivity.this, AuthorizeVerifyActivity.class);
            startActivity(intent);
            finish();
        } else {//响应中没有数据则提示重新上传
            showToast("上传失败，未得到服务器响应！");
        }
    }

    private void showToast(String msg) {
        // Every message path ends the upload dialog first; a null msg only dismisses it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (msg != null) {
            Toast.makeText(DrivinglicenseActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 用于在上传文件过程中同步更新progressDialog的进度
     *
     * @param progress 进度
     */
    private void updateProgress(int progress) {
        // Ticks can still arrive after a failure toast has dismissed the dialog; the isShowing
        // check makes those ticks leave the dialog alone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(progress);
        }
    }
}

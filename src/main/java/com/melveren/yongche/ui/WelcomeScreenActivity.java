/*
 * Runs the splash screen: it shows an advertisement or a fallback logo, checks for an app update,
 * then sends the user to the guide, the main screen, or the main screen plus the advertised web
 * page. onCreate starts the ad, version and config requests together. The ad callbacks schedule a
 * delayed MSG_JUMP through WelcomeHandler, which calls jumpToNext only while autoJump is still
 * true. A pending update sets autoJump to false, so timed jumps are ignored and the update dialog,
 * permission and download callbacks decide when jumpToNext or finish runs. The adClicked and
 * autoJump flags are shared by click handlers, image-loader callbacks and the handler.
 */
package com.melveren.yongche.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.yongche.GuideActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.analytics.AdvertisementClickTracker;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.base.compat.rom.DialogCallback;
import com.melveren.yongche.callback.EventCallback;
import com.melveren.yongche.callback.ResultCallback2;
import com.melveren.yongche.download.DownloadManager;
import com.melveren.yongche.model.CommonModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.response.ADInfo;
import com.melveren.yongche.model.response.AppConfig;
import com.melveren.yongche.model.response.JPushNotifaction;
import com.melveren.yongche.model.response.ResponseVersion;
import com.melveren.yongche.presenter.CommonPresenter;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.ImageOptions;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.StatusBarUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.CountDownProgressView;
import com.melveren.yongche.widgets.NewVersionDialog;
import com.melveren.yongche.widgets.UpdateAppDialog;

import java.lang.ref.WeakReference;

public class WelcomeScreenActivity extends BaseActivity implements WelcomeView, View.OnClickListener {
    private static final String TAG = "WelcomeScreenActivity";

    //跳转下一页消息
    private final static int MSG_JUMP = 102;
    /**
     * Holds the activity only weakly, so delayed MSG_JUMP messages still queued do not keep a
     * destroyed activity in memory.
     */
    private WelcomeHandler handler = new WelcomeHandler(this);
    private CommonPresenter presenter = new CommonPresenter(this);
    /**
     * While true, MSG_JUMP messages lead to jumpToNext; once an update is offered or the skip case
     * in onClick runs it becomes false, and only direct calls navigate.
     */
    private boolean autoJump = true;
    /**
     * Set when the ad image is tapped; makes jumpToNext open the ad link and keeps the countdown's
     * finish from posting another jump.
     */
    private boolean adClicked = false;

    private ImageView adImage;
    private CountDownProgressView skipView;
    /**
     * Delay used for timed jumps when an ad exists: 3 seconds gives 3000 ms in loadAdInfoSuccess.
     */
    private int adDurationSeconds = 3;

    /**
     * Latest ad from loadAdInfoSuccess; may be null, which jumpToNext checks before opening its
     * link.
     */
    ADInfo adInfo;
    /**
     * Push payload read from the launching intent and forwarded to MainActivity under the same
     * "bean" key.
     */
    private JPushNotifaction jPushNotification;

    /**
     * Set only when an update is available; startDownload and its callbacks read its URL, version
     * name and force flag.
     */
    private ResponseVersion.VersionInfo versionInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_welcome);
        ButterKnife.bind(this);

        initView();

        loadConfig();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setTransparent(this);
    }

    public void initView() {
        adImage = findViewById(R.id.iv_ad);
        skipView = findViewById(R.id.tv_skip);
        skipView.setOnClickListener(this);
        adImage.setOnClickListener(this);
        // Both views stay hidden until the ad request returns.
        skipView.setVisibility(View.GONE);//进度条
        adImage.setVisibility(View.GONE);//广告图
        skipView.setProgressListener(new CountDownProgressView.OnProgressListener() {
            @Override
            public void onProgress(int progress) {
                // Shows the progress value plus one, so a reported 0 appears as 1.
                skipView.setTexts((progress + 1) + "");
            }

            @Override
            public void onProgressFinish() {
                // When the ad was tapped, jumpToNext has already run from onClick, so no second
                // jump is posted.
                if (adClicked == false) {
                    handler.sendEmptyMessageDelayed(MSG_JUMP, 0);
                }
            }
        });

        // This listener replaces the activity registered above, so a tap on the skip view stops
        // the countdown and posts MSG_JUMP at once; the jump still happens only if autoJump is
        // true.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipView.stop();
                handler.sendEmptyMessageDelayed(MSG_JUMP, 0);
            }
        });
    }

    /**
     * 加载配置项
     */
    private void loadConfig() {

        // The stored region code goes with the ad request; the three requests below start without
        // waiting on each other, so their callbacks can arrive in any order.
        String regionCode = PrefsUtil.loadDecodedString("city_code");
        presenter.loadAdInfo(1, regionCode);

        //本地推送处理
        jPushNotification = (JPushNotifaction) getIntent().getSerializableExtra("bean");

        //获取更新内容
        presenter.loadAppVersion();

        //获取app配置信息
        CommonModel.getInstance().getConfigOptions(new ModelCallBack() {
            @Override
            public void success(Object arg) {
                onConfigLoaded((AppConfig) arg);
            }

            // A failed config fetch is ignored and does not hold up navigation.
            @Override
            public void error(int errorCode, String err) {

            }

            public void onConfigLoaded(AppConfig result) {
                MainAppcation.getInstance().setAppConfig(result);
            }
        });
    }


    /**
     * 显示提示新版本升级Dialog
     *
     * @param versionInfo 新版本信息描述
     */
    private void showUpdateDialog(ResponseVersion.VersionInfo versionInfo) {
        // Skips the dialog if a jump has already finished the activity, since the version reply
        // can arrive after the ad timers.
        if (isFinishing()) {
            return;
        }
        new NewVersionDialog(this, versionInfo, new ResultCallback2<ResponseVersion.VersionInfo>() {
            @Override
            public void onResult(ResponseVersion.VersionInfo versionInfo) {
                // Accepting the update needs storage permission before the download can start.
                requestStoragePermission();
            }
        }, new EventCallback() {
            @Override
            public void onEvent() {
                // Declining continues directly, because autoJump is already false and no handler
                // message would navigate.
                jumpToNext();
            }
        }).show();
    }


    protected void jumpToNext() {
        // On first launch the flag is cleared before opening the guide, so later launches go to
        // the main screen instead.
        boolean first = PrefsUtil.getBoolean2("");
        if (first) {
            PrefsUtil.saveBoolean("", false);
            Intent intent = new Intent(WelcomeScreenActivity.this, GuideActivity.class);
            startActivity(intent);
        } else {
            if (adClicked == true) {
                if (adInfo != null) {
                    //进入首页
                    Intent intent2 = new Intent(WelcomeScreenActivity.this, MainActivity.class);
                    intent2.putExtra("bean", jPushNotification);
                    startActivity(intent2);
                    overridePendingTransition(R.anim.welcome_activity_in, R.anim.welcome_activity_out);
                    //添加广告跳转
                    Intent intent = new Intent(WelcomeScreenActivity.this, CommentWebviewActivity.class);
                    intent.putExtra("title", StringUtil.encodeTitle(adInfo.getName()));
                    intent.putExtra("url", adInfo.getLink());
                    startActivity(intent);

                    String regionCode = PrefsUtil.loadDecodedString("region_code");
                    String cityName = PrefsUtil.loadDecodedString("city_name");

                    // Records the click with the stored region code and city name; the fourth
                    // argument is passed empty.
                    AdvertisementClickTracker.trackAdvertisementClick(this, adInfo.getAdvertisement_id(), adInfo.getAdvertisement_title(), "", regionCode, cityName);
                } else {

                    //进入首页
                    Intent intent2 = new Intent(WelcomeScreenActivity.this, MainActivity.class);
                    intent2.putExtra("bean", jPushNotification);
                    startActivity(intent2);
                    overridePendingTransition(R.anim.welcome_activity_in, R.anim.welcome_activity_out);
                }
            } else {
                //进入首页
                Intent intent2 = new Intent(WelcomeScreenActivity.this, MainActivity.class);
                intent2.putExtra("bean", jPushNotification);
                startActivity(intent2);
                overridePendingTransition(R.anim.welcome_activity_in, R.anim.welcome_activity_out);
            }
        }
        // Every branch ends here, so the splash does not stay in the back stack; later handler
        // messages are then dropped by the isFinishing check.
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                // Clearing autoJump keeps any queued MSG_JUMP from starting a second navigation.
                autoJump = false;
                jumpToNext();
                break;
            case R.id.lin:
                jumpToNext();
                break;
            case R.id.iv_ad:
                // The flag must be set before jumpToNext so it picks the ad branch; stopping the
                // countdown keeps its finish from firing later.
                adClicked = true;
                skipView.stop();
                jumpToNext();
                break;
            default:
                break;
        }
    }

    @Override
    public void loadAdInfoSuccess(ADInfo result) {
        // The image view is shown in every case, with either the ad or the logo fallback.
        adImage.setVisibility(View.VISIBLE);
        adInfo = result;
        // No ad: show the logo and move on after 1000 ms.
        if (adInfo == null) {
            adImage.setImageResource(R.drawable.welcome_logo);
            handler.sendEmptyMessageDelayed(MSG_JUMP, 1000);
        } else {
            // With the default 3 seconds this is 3000 ms, used when the ad has no image and when
            // loading the image fails.
            long duration = adDurationSeconds * 1000;
            if (TextUtils.isEmpty(adInfo.getImages())) {
                adImage.setImageResource(R.drawable.welcome_logo);
                handler.sendEmptyMessageDelayed(MSG_JUMP, duration);
            } else {

                // The countdown stays hidden until the image has loaded; from then on its finish,
                // not a delayed message, drives the jump.
                skipView.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(adInfo.getImages(), adImage, ImageOptions.getOptionsForResource(R.drawable.welcome_logo), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // A failed image load falls back to a plain timed jump, since the
                        // countdown never started.
                        handler.sendEmptyMessageDelayed(MSG_JUMP, duration);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // 广告图加载完成后才显示倒计时
                        if (skipView != null) {
                            skipView.setVisibility(View.VISIBLE);
                            skipView.start();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }
    }

    @Override
    public void loadAdInfoError(int errorCode, String err) {
        // An ad request error behaves like a null ad: logo, then a jump after 1000 ms.
        adImage.setVisibility(View.VISIBLE);
        adImage.setImageResource(R.drawable.welcome_logo);
        handler.sendEmptyMessageDelayed(MSG_JUMP, 1000);
    }

    @Override
    public void loadAppVersionSuccess(ResponseVersion info) {
        if (info != null) {
            // Only a value of 1 means an update; any other value leaves the normal timed jump in
            // place.
            if (info.getHasVersionUpdate() == 1) {
                versionInfo = info.getVersionInfo();
                // Disabling autoJump stops the ad timers from leaving the screen while the update
                // dialog is open.
                autoJump = false;
                showUpdateDialog(versionInfo);
            }
        }
    }

    @Override
    public void loadAppVersionError(int errorCode, String err) {

    }

    /**
     * Created with the activity on the main thread, so its messages are handled on that thread's
     * looper.
     */
    private static class WelcomeHandler extends Handler {
        WeakReference<WelcomeScreenActivity> activityRef;

        WelcomeHandler(WelcomeScreenActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final WelcomeScreenActivity activity = activityRef.get();
            // Ignores messages once the activity is gone or finishing, so a jump that already
            // called finish is not repeated.
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case MSG_JUMP:
                        if (activity.autoJump) {
                            activity.jumpToNext();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    private void requestStoragePermission() {
        // READ_EXTERNAL_STORAGE exists only from API 16, so older devices are asked for write
        // access alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getRxPermissions().request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe((new io.reactivex.functions.Consumer<Boolean>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                startDownload();
                            } else {
                                // On refusal the user gets a dialog; choosing to deny closes this
                                // screen without navigating.
                                showPermissionDialog(WelcomeScreenActivity.this, "", "您没有授权使用存储卡权限，是否去授权？",
                                        new DialogCallback() {
                                            @Override
                                            public void onDenied() {
                                                finish();
                                            }
                                        });
                            }
                        }
                    }));
        } else {
            getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe((new io.reactivex.functions.Consumer<Boolean>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                startDownload();
                            } else {
                                showPermissionDialog(WelcomeScreenActivity.this, "", "您没有授权使用存储卡权限，是否去授权？",
                                        new DialogCallback() {
                                            @Override
                                            public void onDenied() {
                                                finish();
                                            }
                                        });
                            }
                        }
                    }));
        }
    }

    private void startDownload() {
        // The dialog's event callback cancels the running download.
        final UpdateAppDialog updateDialog = new UpdateAppDialog(this, null, new EventCallback() {
            @Override
            public void onEvent() {
                DownloadManager.getInstance().cancelDownload(true);
            }
        });
        // The saved name is built from the version name, e.g. version 2.1 gives
        // yongche-android2.1.
        DownloadManager.getInstance().download(versionInfo.getUrl(), "yongche-android" + versionInfo.getVersionName(),
                new DownloadManager.DownloadListener() {
                    @Override
                    public void onStart() {
                        updateDialog.show();
                    }

                    @Override
                    public void onProgress(int progress) {
                        updateDialog.setProgress(progress);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onCancel() {
                        // A cancelled forced update closes the screen without navigating; a
                        // cancelled optional one continues to the next screen.
                        if (versionInfo.getIsForceUpdate() == 1) {
                            finish();
                        } else {
                            jumpToNext();
                        }
                    }

                    @Override
                    public void onError(String err) {
                        // On error the message is shown and startup continues, whatever the force
                        // flag.
                        AppUtils.showToast(err);
                        jumpToNext();
                    }
                });

    }

}

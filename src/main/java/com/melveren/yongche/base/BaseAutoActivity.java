/*
 * Base screen with the same lifecycle duties as BaseActivity: MainAppcation registration, status
 * bar, MobclickAgent, loading dialog, RxPermissions and disposables. It has no dialog list and no
 * handleAction. onCreateView swaps the plain FrameLayout, LinearLayout and RelativeLayout tags for
 * the autolayout Auto versions as layouts are inflated. The loading dialog is not built in
 * onCreate, only on the first showLoading. dataChang always returns null.
 */
package com.melveren.yongche.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.compat.rom.DialogCallback;
import com.melveren.yongche.base.compat.rom.PermissionGrantCallback;
import com.melveren.yongche.base.compat.rom.SettingPermission;
import com.melveren.yongche.tools.StatusBarUtils;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.LoadingDialog;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.functions.Consumer;

public class BaseAutoActivity extends AppCompatActivity implements BaseInterface{

    private CommonDialog permissionDialog;
    protected LoadingDialog loadingDialog;
    private io.reactivex.disposables.CompositeDisposable disposables;//统一管理RxJava的关闭

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainAppcation.getInstance().addBaseInterFace(this);

        setStatusBar();
    }

    @Override
    public View onCreateView(String name, Context context,AttributeSet attrs) {
        View view = null;
        // The three checks are separate ifs, but the constants differ, so at most one of them
        // matches.
        if (name.equals(FRAME_LAYOUT)){
            view = new AutoFrameLayout(context, attrs);
        }

        if (name.equals(LINEAR_LAYOUT)) {
            view = new AutoLinearLayout(context, attrs);
        }

        if (name.equals(RELATIVE_LAYOUT)) {
            view = new AutoRelativeLayout(context, attrs);
        }

        return view == null ? super.onCreateView(name, context, attrs) : view;
    }

    public void setStatusBar(){
        StatusBarUtils.setStatusBar(this);
    }

    /** 友盟统计 */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /** 友盟统计 */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private RxPermissions rxPermissions;

    /**
     * The field stays null until this first call. A dialog that is already showing is dismissed
     * and shown again, so every call re-shows it.
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog.show();
    }

    protected void dismissLoading() {
        // Does nothing before the first showLoading or after onDestroy.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * 处理权限事件，封装类 Rxpermissions
     */
    protected RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    @SuppressLint("CheckResult")
    protected void requestPermissionsWithCallback(final PermissionGrantCallback grantCallback, final DialogCallback dialogCallback) {
        getRxPermissions().request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean granted) throws Exception {
                        if (granted) {
                            if (grantCallback != null){
                                grantCallback.onGranted();
                            }
                        } else {
                            if (dialogCallback != null) {
                                dialogCallback.onDenied();
                            }
                            if (ContextCompat.checkSelfPermission(BaseAutoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                showPermissionDialog(BaseAutoActivity.this, "设置权限", "没有授权使用SD卡权限将不能正常使用示例出行的部分功能，是否去授权？", null);
                            }

                            if (ContextCompat.checkSelfPermission(BaseAutoActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(BaseAutoActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                                showPermissionDialog(BaseAutoActivity.this, "设置权限", "没有授权使用定位权限将不能正常使用示例出行的部分功能，是否去授权？", null);
                            }
                        }
                    }
                });

    }


    /**
     * 显示没有授权的dialog
     */
    protected final void showPermissionDialog(final Activity activity, String title, String message, final DialogCallback dialogCallback) {

        // A new dialog is built on every call. "取消" calls dialogCallback.onDenied when it is
        // non-null, and "去设置" opens the permission settings through SettingPermission.
        new CommonDialog.Builder(activity)
                .title(title)
                .message(message)
                .leftText("取消", new EventCallback() {
                    @Override
                    public void onEvent() {
                        if (dialogCallback != null){
                            dialogCallback.onDenied();
                        }
                    }
                })
                .rightText("去设置", new EventCallback() {
                    @Override
                    public void onEvent() {
                        new SettingPermission().gotoPermissionSetting(activity);
                    }
                }).build()
                .show();

    }

    @Override
    protected void onDestroy() {
        // The loading and permission dialogs are dismissed and nulled and RxPermissions is
        // dropped. Subscriptions are then disposed, and last the screen is unregistered from
        // MainAppcation.
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }
        if (rxPermissions != null){
            rxPermissions = null;
        }

        unDisposable();

        MainAppcation.getInstance().removeBaseInterFace(this);
    }

    /**
     * These are the tag names that onCreateView compares against.
     */
    private final static String FRAME_LAYOUT = "FrameLayout";
    private final static String RELATIVE_LAYOUT = "RelativeLayout";
    private final static String LINEAR_LAYOUT = "LinearLayout";

    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        // A new container is created when none exists or isDisposed() returns true, before the disposable
        // is added.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Leaves a disposed container behind, which addDisposable replaces on its next call.
     */
    public void unDisposable() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public Object dataChang(int eventCode, Object data) {
        // Ignores every event and always answers null.
        return null;
    }
}

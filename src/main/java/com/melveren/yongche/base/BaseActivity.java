/*
 * Base screen that registers itself with MainAppcation in onCreate and removes itself in
 * onDestroy, sets the status bar and reports resume and pause to MobclickAgent. It holds a loading
 * dialog, a list of extra dialogs, a lazily built RxPermissions and a CompositeDisposable of
 * RxJava subscriptions, and onDestroy dismisses or releases all of them.
 * requestPermissionsWithCallback asks for a fixed set of permissions in one request. On denial it
 * calls the denial callback first, then opens settings dialogs through showPermissionDialog.
 * Events passed to dataChang are forwarded to handleAction, which subclasses override.
 */
package com.melveren.yongche.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.compat.rom.DialogCallback;
import com.melveren.yongche.base.compat.rom.PermissionGrantCallback;
import com.melveren.yongche.base.compat.rom.SettingPermission;
import com.melveren.yongche.tools.StatusBarUtils;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.LoadingDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity implements BaseInterface{

    private CommonDialog permissionDialog;

    private ArrayList<Dialog> dialogs;
    /**
     * The list is created on the first call and allows duplicates. onDestroy dismisses every
     * dialog in it that is still showing, then clears the list and sets it to null.
     */
    protected void addDialog(Dialog dialog){
        if(dialogs == null){
            dialogs = new ArrayList<>();
        }
        dialogs.add(dialog);
    }

    protected LoadingDialog loadingDialog;
    /** A field for the intents a screen builds and starts. */
    protected Intent intent;
    private io.reactivex.disposables.CompositeDisposable disposables;//统一管理RxJava的关闭

    /**
     * Returns the live list itself, not a copy. It is null before the first addDialog and again
     * after onDestroy.
     */
    public ArrayList<Dialog> getDialogs() {
        return dialogs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with removeBaseInterFace at the end of onDestroy.
        MainAppcation.getInstance().addBaseInterFace(this);

        setStatusBar();
        // Created here so that screens can show loadingDialog directly; showLoading reuses it.
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Sets the text of the title bar, the TextView with id title in the screen's layout. Does
     * nothing when the layout has none.
     */
    public void setTitleText(String text) {
        TextView titleView = (TextView) findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(text);
        }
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
     * The dialog is rebuilt when it is null, for example after onDestroy has cleared it. It is
     * shown only when not already showing, so repeated calls leave a single visible dialog.
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        // Only hides the dialog and keeps the instance, so a later showLoading reuses it.
        if (loadingDialog != null) loadingDialog.dismiss();
    }



    /**
     * 处理权限事件，封装类 Rxpermissions
     */
    protected RxPermissions getRxPermissions() {
        // Built once per activity on first use; onDestroy drops the reference.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        return rxPermissions;
    }

    /**
     * The request emits a single Boolean that is true only when every listed permission is
     * granted. The subscription is not kept, which is why CheckResult is suppressed. On false,
     * dialogCallback.onDenied runs first, then up to two settings dialogs can open, one for
     * storage and one for location. Example: the user grants location but denies storage, so only
     * the storage dialog appears.
     */
    @SuppressLint("CheckResult")
    protected void requestPermissionsWithCallback(final PermissionGrantCallback grantCallback, final DialogCallback dialogCallback) {
        // From JELLY_BEAN (API 16) on, READ_EXTERNAL_STORAGE is also requested. The storage dialog
        // opens if either READ or WRITE is missing, and the location dialog checks only
        // ACCESS_FINE_LOCATION. The other branch does not request READ, and it checks FINE or
        // COARSE for location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getRxPermissions().request(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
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
                                if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                        || ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    // A null callback is passed, so the cancel button of these
                                    // dialogs calls nothing.
                                    showPermissionDialog(BaseActivity.this, "设置权限", "没有授权使用SD卡权限将不能正常使用示例出行的部分功能，是否去授权？", null);
                                }
                                if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                                    showPermissionDialog(BaseActivity.this, "设置权限", "没有授权使用定位权限将不能正常使用示例出行的部分功能，是否去授权？", null);
                                }
                            }
                        }
                    });
        } else {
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
                                if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    showPermissionDialog(BaseActivity.this, "设置权限", "没有授权使用SD卡权限将不能正常使用示例出行的部分功能，是否去授权？", null);
                                }

                                if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                        || ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                                    showPermissionDialog(BaseActivity.this, "设置权限", "没有授权使用定位权限将不能正常使用示例出行的部分功能，是否去授权？", null);
                                }
                            }
                        }
                    });
        }


    }


    /**
     * requestPermissionsWithCallback for two plain actions: onGranted when every permission is
     * granted, onDenied otherwise (before the settings dialogs).
     */
    protected void requestAppPermissions(final Runnable onGranted, final Runnable onDenied) {
        // Both Runnables must be non-null. A null one throws NullPointerException when its branch
        // is taken.
        requestPermissionsWithCallback(new PermissionGrantCallback() {
            @Override
            public void onGranted() {
                onGranted.run();
            }
        }, new DialogCallback() {
            @Override
            public void onDenied() {
                onDenied.run();
            }
        });
    }

    /**
     * 显示没有授权的dialog
     */
    protected final void showPermissionDialog(final Activity activity, String title, String message, final DialogCallback dialogCallback) {

        // A new dialog is built on every call. "取消" calls dialogCallback.onDenied when it is
        // non-null, and "去设置" passes the activity to SettingPermission.gotoPermissionSetting.
        new CommonDialog.Builder(activity)
                .title(title)
                .message(message)
                .leftText("取消", new EventCallback() {
                    @Override
                    public void onEvent() {
                        if (dialogCallback != null) {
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
        super.onDestroy();
        // The steps run in order: the loading and permission dialogs are dismissed and their
        // fields nulled, the listed dialogs are dismissed, RxPermissions is dropped, subscriptions
        // are disposed, and finally the screen is unregistered from MainAppcation.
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
        if (dialogs != null && dialogs.size()>0){
            for (Dialog dialog : dialogs) {
                // Null entries are skipped, and only dialogs still showing are dismissed.
                if (dialog!= null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            dialogs.clear();
            dialogs = null;
        }
        if (rxPermissions != null){
            rxPermissions = null;
        }

        // Disposes every subscription added through addDisposable.
        unDisposable();

        MainAppcation.getInstance().removeBaseInterFace(this);


    }

    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        // A new container replaces the old one when none exists or isDisposed() returns true. A disposable
        // is never added to a container for which isDisposed() is true.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * After dispose the container stays non-null but disposed, so the next addDisposable builds a
     * new one. A repeated call does nothing further.
     */
    public void unDisposable() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * BaseInterface's close request ends this screen with finish().
     */
    @Override
    public void finishActivity() {
        finish();
    }

    /** BaseView's closePage, for the screens that implement BaseView: closes this screen. */
    public void closePage() {
        finish();
    }

    @Override
    public Object dataChang(int eventCode, Object data) {
        // The event goes to handleAction, which ignores it and returns null unless a subclass
        // overrides one of the two to answer.
        return handleAction(eventCode, data);
    }

    /**
     * Answers an event sent to this screen through MainAppcation.notifyDataSetChanged. By default
     * it does nothing and returns null.
     */
    public Object handleAction(int actionId, Object object) {
        return null;
    }
}

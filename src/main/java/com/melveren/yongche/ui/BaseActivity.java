/*
 * Base screen that every subclass inherits: on create it styles the status bar and registers
 * itself with the application, it reports resume and pause to Umeng analytics, and it offers a
 * lazily built loading dialog. On destroy it undoes this in reverse: it drops the dialog,
 * unregisters the activity and asks the application to cancel requests made for it.
 */
package com.melveren.yongche.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseView;
import com.melveren.yongche.tools.StatusBarUtils;
import com.melveren.yongche.widgets.LoadingDialog;

public class BaseActivity extends AppCompatActivity implements BaseView {
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so a subclass that overrides initWindow has its version
        // applied before the rest of its own onCreate.
        initWindow();
        MainAppcation.getInstance().addActivity(this);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public Object handleAction(int actionId, Object object) {
        // The default handles no action and returns null for every actionId.
        return null;
    }

    /**
     * 初始化窗口
     */
    public void initWindow() {
        StatusBarUtils.setStatusBar(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void showLoading() {
        // The dialog is built on first use and reused after that, so repeated calls show the same
        // instance.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field lets the dialog be collected along with this activity; a later
            // showLoading would build a fresh one.
            loadingDialog = null;
        }
        MainAppcation.getInstance().removeActivity(this);
        MainAppcation.getInstance().cancelRequests(this);
    }
}

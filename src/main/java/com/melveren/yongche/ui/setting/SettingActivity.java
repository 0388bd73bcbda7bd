/*
 * Runs the settings screen, sending each row tap to another screen, the app market or the logout
 * flow. onCreate sets the layout and then binds the back button and the row listeners. onClick
 * dispatches on the tapped view id. Logout goes from a confirmation dialog to logoutRequest, which
 * waits for the server before clearing local user data.
 */
package com.melveren.yongche.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.R;
import com.melveren.yongche.WebActivity;
import com.melveren.yongche.app.ApplicationHelper;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.message.SideBarFragmentResetEvent;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.authority.CheckPhoneActivity;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.widgets.CustomLayout;
import com.melveren.yongche.widgets.TipDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Both binding steps look views up with findViewById, so they must run after
        // setContentView or they would get null.
        bindBackButton();
        initView();
    }

    private void bindBackButton() {
        // throttleFirst passes the first click and drops any others within the next 2 seconds, so
        // a burst of taps calls finish only once; the subscription is handed to addDisposable.
        addDisposable(RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        finish();
                    }
                }));
        ((TextView) findViewById(R.id.title)).setText("设置");
    }

    public void initView() {
        TextView mTuichu = (TextView) findViewById(R.id.tuichu);
        CustomLayout mGuanyu = (CustomLayout) findViewById(R.id.guanyu);
        CustomLayout mFalv = (CustomLayout) findViewById(R.id.falv);
        CustomLayout mJianyi = (CustomLayout) findViewById(R.id.jianyi);
        CustomLayout mPinjia = (CustomLayout) findViewById(R.id.pinjia);
        CustomLayout mWenti = (CustomLayout) findViewById(R.id.wenti);
        final CustomLayout mFindUsecarPin = (CustomLayout) findViewById(R.id.cl_find_usecar_pin);
        CustomLayout mResetPhone = (CustomLayout) findViewById(R.id.cl_reset_phone);

        mGuanyu.setOnClickListener(this);
        mFalv.setOnClickListener(this);
        mJianyi.setOnClickListener(this);
        mPinjia.setOnClickListener(this);
        mTuichu.setOnClickListener(this);
        mFindUsecarPin.setOnClickListener(this);
        mWenti.setOnClickListener(this);
        mResetPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All eight views registered in initView share this listener, so the view id decides the
        // action; any other id falls through to default and does nothing.
        switch (view.getId()) {
            case R.id.pinjia:
                AppUtils.openAppMarket();
                break;
            case R.id.guanyu:
                // The Intents here are built with the application object as context rather than
                // this activity, except the phone-reset one below.
                startActivity(new Intent(MainAppcation.getInstance(), AboutOurSelfActivity.class));
                break;
            case R.id.falv:
                Intent intent = new Intent(MainAppcation.getInstance(), WebActivity.class);
                intent.putExtra("url", "https://api.carservice.example:7101/v26/web/user-agreement");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.jianyi:
                startActivity(new Intent(MainAppcation.getInstance(), AppFeedbackActivity.class));
                break;
            case R.id.tuichu:
                // Logging out needs a second step: logoutRequest runs only when the dialog's
                // callback fires, so dismissing the dialog leaves the session untouched.
                new TipDialog(this, "温馨提示", "您确定退出登录吗?", new EventCallback() {
                    @Override
                    public void onEvent() {
                        logoutRequest();
                    }
                }).show();
                break;
            case R.id.cl_find_usecar_pin:
                startActivity(new Intent(MainAppcation.getInstance(), ResetPinActivity.class));
                break;
            case R.id.wenti:
                startActivity(new Intent(MainAppcation.getInstance(), QuestionListActivity.class));
                break;
            case R.id.cl_reset_phone:
                startActivity(new Intent(this, CheckPhoneActivity.class));
                break;
            default:
                break;
        }
    }

    public void logoutRequest() {
        // The loading indicator is shown before the request and dismissed on both the success and
        // error paths, so neither outcome leaves it on screen.
        showLoading();
        UserModel.getInstance().logout(new ModelCallBack() {

            @Override
            public void success(Object result) {
                // A null result is passed on as a null message instead of being cast.
                String message = result == null ? null : (String) result;
                onLogoutSuccess(message);

            }

            // The local logout happens only after the server reports success. The stored user is
            // cleared, logoutUdesk is called, MainActivity is started and the side bar reset
            // event is posted. This screen is not finished here.
            public void onLogoutSuccess(String result) {
                dismissLoading();
                MainAppcation.getInstance().clearUser();
                ApplicationHelper.getInstance().logoutUdesk();
                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().post(new SideBarFragmentResetEvent());
            }

            @Override
            public void error(int code, String message) {
                // On failure only the loading indicator is removed; the user stays signed in and
                // on this screen, and the code and message are not shown.
                dismissLoading();

            }
        });
    }
}

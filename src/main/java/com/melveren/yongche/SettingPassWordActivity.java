/*
 * Security settings screen with a throttled back button, a fixed title and two rows. Clicks on the
 * rows go to one onClick that picks the next screen by view id: one opens ChangePasswordActivity,
 * the other ResetPinActivity. Any other registered view falls to the default branch and nothing
 * happens.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.ui.setting.ChangePasswordActivity;
import com.melveren.yongche.ui.setting.ResetPinActivity;
import com.melveren.yongche.widgets.CustomLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SettingPassWordActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_password_setting);
        setupTitleBar();
        this.initView();
    }

    private void setupTitleBar() {
        // Only the first back click in each 2-second window finishes the activity; the
        // subscription is kept through addDisposable.
        addDisposable(RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        SettingPassWordActivity.this.finish();
                    }
                }));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("安全设置");
    }

    /**
     * 初始化布局
     */
    public void initView() {
        // The denglu row opens the change-password screen in onClick.
        CustomLayout changePassword = (CustomLayout) findViewById(R.id.denglu);
        CustomLayout resetPin = (CustomLayout) findViewById(R.id.cl_find_usecar_pin);
        ImageView back = (ImageView) this.findViewById(R.id.right);
        changePassword.setOnClickListener(this);
        resetPin.setOnClickListener(this);
        // This image is registered with the same listener, so its clicks reach onClick and land in
        // the default branch.
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_find_usecar_pin:
                // The Intent is built with the application context from
                // MainAppcation.getInstance(), while startActivity is called on this activity.
                startActivity(new Intent(MainAppcation.getInstance(), ResetPinActivity.class));
                break;
            case R.id.denglu:
                startActivity(new Intent(MainAppcation.getInstance(), ChangePasswordActivity.class));
                break;
            default:
                break;
        }
    }
}

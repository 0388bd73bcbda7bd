/*
 * Lets the user replace their phone number: they type a new number, ask for an SMS code, then
 * submit the number with the code. Input is gathered here and both requests go to
 * ResetPhonePresenter, which answers through the ResetPhoneView callbacks below. A successful code
 * request starts a Timer whose ticks pass through ResetCountdownHandler to run a 60-second
 * countdown on the get-code button. The timer field is non-null only while that countdown runs,
 * and the text watcher reads it to tell.
 */
package com.melveren.yongche.ui.authority;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.presenter.authority.ResetPhonePresenter;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.authority.view.ResetPhoneView;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.main.SideBarFragment;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ResetPhoneActivity extends BaseActivity implements View.OnClickListener, ResetPhoneView {

    private EditText phoneEdit, codeEdit;
    private TextView getCodeText, resetText;
    private Timer timer;
    private boolean codeSent;
    /**
     * Built with this activity as its view, so its results come back through the
     * requestVerification*, resetPhone* and loading callbacks below.
     */
    private ResetPhonePresenter presenter = new ResetPhonePresenter(this);

    /**
     * Seconds left on the get-code button; the handler decrements it once per tick and puts it
     * back to 60 when it reaches zero.
     */
    private int countdown = 60;
    /**
     * Created during construction on the main thread, so its messages are handled there and may
     * touch views.
     */
    private ResetCountdownHandler countdownHandler = new ResetCountdownHandler(this);
    private String phone;

    /**
     * Holds the activity only weakly, so a pending tick does not keep a closed screen reachable;
     * once the activity is collected, ticks do nothing.
     */
    private static class ResetCountdownHandler extends Handler {
        WeakReference<ResetPhoneActivity> activityRef;

        ResetCountdownHandler(ResetPhoneActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    ResetPhoneActivity activity = activityRef.get();
                    if (activity == null) {
                        break;
                    }
                    // Example: the first tick turns 60 into 59 and shows "(59秒)重新获取"; the sixtieth
                    // tick reaches 0.
                    activity.countdown--;
                    activity.getCodeText.setText(String.format(Locale.CANADA, "(%d秒)重新获取", activity.countdown));
                    // At zero the button is re-enabled and relabelled, and the timer is cancelled
                    // and nulled so the text watcher may enable the button again.
                    if (activity.countdown == 0) {
                        activity.getCodeText.setClickable(true);
                        activity.getCodeText.setBackgroundResource(R.drawable.shape_common_active);
                        activity.getCodeText.setText("重新获取");
                        activity.countdown = 60;
                        activity.timer.cancel();
                        activity.timer = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_phone);

        phone = getIntent().getStringExtra("phone");
        initViews();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(this);
        titleView.setText("更改手机号");

        phoneEdit = (EditText) findViewById(R.id.et_new_phone);
        codeEdit = (EditText) findViewById(R.id.et_vcode);
        //get code button
        getCodeText = (TextView) findViewById(R.id.tv_get_vcode);
        // reset phone number button
        resetText = (TextView) findViewById(R.id.tv_reset);
        getCodeText.setOnClickListener(this);
        // Both buttons start disabled and grey; only the text watcher enables them.
        getCodeText.setClickable(false);
        getCodeText.setBackgroundResource(R.drawable.shape_common_normal);
        resetText.setOnClickListener(this);
        resetText.setClickable(false);
        resetText.setBackgroundResource(R.drawable.shape_common_normal);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters enables the buttons. Other lengths leave the buttons as
                // they already are.
                if (s.toString().length() == 11) {
                    // While a countdown runs the timer is non-null, so editing the number does not
                    // re-enable the get-code button early.
                    if (timer == null) {
                        getCodeText.setClickable(true);
                        getCodeText.setBackgroundResource(R.drawable.shape_common_active);
                    }

                    resetText.setClickable(true);
                    resetText.setBackgroundResource(R.drawable.shape_common_active);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_get_vcode:
                //获取短信验证码
                presenter.requestVerification(phoneEdit.getText().toString(), 3, true);
                break;
            case R.id.tv_reset:
                //重置
                presenter.resetPhone(phoneEdit.getText().toString(), codeEdit.getText().toString(), true);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestVerificationSuccess() {
        /**
         * 倒计时业务开始
         */
        getCodeText.setClickable(false);
        codeSent = true;
        getCodeText.setBackgroundResource(R.drawable.shape_common_normal);
        // The first tick comes after 10 ms and then every 1000 ms. TimerTask runs on the Timer's
        // own thread, so it only posts message 0, and the handler does the view work.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(0);
            }
        }, 10, 1000);
    }

    @Override
    public void requestVerificationError(String errMessage) {
        AppUtils.showToast(errMessage);
    }

    @Override
    public void resetPhoneSuccess() {
        AppUtils.showToast("修改手机号成功");
        // Tells SideBarFragment, through the application, that its data changed, using code 13.
        MainAppcation.getInstance().notifyDataSetChanged(SideBarFragment.class, 13);
        startActivity(new Intent(ResetPhoneActivity.this, MainActivity.class));
    }

    @Override
    public void resetPhoneError(String errMessage) {
        AppUtils.showToast(errMessage);
    }

    @Override
    public void showLoadingDialog() {
        showLoading();
    }

    @Override
    public void dismissLoadingDialog() {
        dismissLoading();
    }

}

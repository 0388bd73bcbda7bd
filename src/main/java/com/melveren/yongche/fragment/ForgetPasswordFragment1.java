/*
 * First step of the password reset: it sends an SMS code to a valid phone number, shows a
 * countdown on the code button, then checks the typed code with the server. When the check passes,
 * it hands the phone and code to the ResetStepListener. The fragment registers itself with the
 * application in onCreateView and unregisters in finishActivity, and it reports page start and end
 * to analytics on resume and pause.
 */
package com.melveren.yongche.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivityInterface;
import com.melveren.yongche.listener.ResetStepListener;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.tools.CountDownTimer;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.widgets.LoadingDialog;

import java.util.Locale;

public class ForgetPasswordFragment1 extends Fragment implements View.OnClickListener, BaseActivityInterface {
	private EditText phoneInput;
	private EditText verificationCodeInput;
	private TextView getCodeButton;
	private ResetStepListener listener;
	/**
	 * The seconds shown on the code button. It counts down on each timer tick and is reset to 60
	 * when the timer finishes.
	 */
	private int countdownSeconds;
	private CountDownTimer countDownTimer;

	public void setListener(ResetStepListener pListener) {
		listener = pListener;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_forgetpassword1, container, false);
		// Registered with the application object; finishActivity removes this registration.
		MainAppcation.getInstance().addBaseInterFace(this);
		initViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ForGetPasswordActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ForGetPasswordActivity");
	}

	public void initViews(View view) {
		TextView nextStep = (TextView) view.findViewById(R.id.next);
		phoneInput = (EditText) view.findViewById(R.id.phone);
		verificationCodeInput = (EditText) view.findViewById(R.id.et_verification_code);
		getCodeButton = (TextView) view.findViewById(R.id.getyanzhengma);
		countdownSeconds = 60;
		nextStep.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		// The button starts out clickable and is disabled only while a countdown is running.
		getCodeButton.setClickable(true);
	}

	/**
	 * Created on first use and reused after that, shared by the show and dismiss calls in the
	 * callbacks.
	 */
	private LoadingDialog loadingDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getyanzhengma:
			// The phone number is checked before any request, so an invalid number only shows a
			// toast.
			if (DateUtils.isValidPhone(phoneInput.getText().toString())) {
				if (loadingDialog != null) {
					loadingDialog.show();
				} else {
					loadingDialog = new LoadingDialog(getContext());
					loadingDialog.show();
				}
				UserModel.getInstance().requestVCodeNoLogin(phoneInput.getText().toString(), 2, new ModelCallBack() {
					public void handleCodeSent(@NonNull String form) {
						try {
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
							// Disabling the button stops the user from asking for another code
							// while the countdown runs.
							getCodeButton.setClickable(false);
							// The timer is set to (60 + 1) * 1000 = 61000 ms and ticks every 1000
							// ms. Each tick shows the current value and then lowers it, so the
							// first tick shows "60秒".
							countDownTimer = new CountDownTimer((countdownSeconds + 1) * 1000,
									1000L);
							countDownTimer.setTickListener(new CountDownTimer.TickListener() {

								@Override
								public void onTick(long millisUntilFinished) {
									getCodeButton.setText(String.format(Locale.CHINA, "%d秒", countdownSeconds));
									countdownSeconds--;
								}

								@Override
								public void onFinish() {
									// Resets the counter and the button so the next code request
									// starts a full countdown again.
									countdownSeconds = 60;
									countDownTimer.cancel();
									getCodeButton.setClickable(true);
									getCodeButton.setText("获取验证码");
									getCodeButton.setBackgroundResource(R.drawable.verification_code_background_yellow);
								}
							});
							getCodeButton.setBackgroundResource(R.drawable.myborder4);
							countDownTimer.start();
						} catch (Exception ex) {
							// Any exception while setting up the countdown only dismisses the
							// loading dialog.
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
						}
					}

					@Override
					public void success(@NonNull Object obj) {
						handleCodeSent((String) obj);
					}

					@Override
					public void error(int status, String desc) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				});
			} else {
				AppUtils.showToast("请输入正确的手机号码");
			}
			break;
		case R.id.next:
			verifyMsgCode();
			break;
		}
	}

	private void verifyMsgCode() {
		if (!DateUtils.isValidPhone(phoneInput.getText().toString())) {
			AppUtils.showToast("请输入正确的手机号码");
			return;
		}
		// The code check here only requires at least 4 characters.
		if (!DateUtils.isMinLength(verificationCodeInput.getText().toString(), 4)) {
			AppUtils.showToast("手机验证码为4到6位");
			return;
		}
		UserModel.getInstance().checkMsgCode(phoneInput.getText().toString(),
				verificationCodeInput.getText().toString(), new ModelCallBack() {

					public void handleVerifySuccess(String form) {
						// Without a listener, a verified code leads nowhere.
						if (listener != null) {
							listener.onCodeVerified(phoneInput.getText().toString(), verificationCodeInput.getText().toString());
						}
					}

					@Override
					public void success(Object obj) {
						handleVerifySuccess((String) obj);
					}

					@Override
					public void error(int status, String desc) {
						// Shows the server's error text directly.
						Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
					}

				});
	}

	@Override
	public void finishActivity() {
		MainAppcation.getInstance().removeBaseInterFace(this);
	}

	@Override
	public Object dataChang(int type, Object obj) {
		// Returns the object unchanged and does nothing else.
		return obj;
	}

}

/*
 * Second step of the password reset: it takes the phone and code from the first step, checks the
 * new password twice, and sends the encrypted password to the server. setPhone and setCode must be
 * called before the user taps next, because submit reads both fields. On success the host activity
 * is closed. Registration with the application and analytics page tracking follow the same pattern
 * as the first step.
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
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.ResetUserPasswordReq;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.tools.PasswordEncryptUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.widgets.LoadingDialog;

public class ForgetPasswordFragment2 extends Fragment implements View.OnClickListener, BaseActivityInterface {
	private EditText password1Input, password2Input;
	private String phone, code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_forgetpassword2, container, false);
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
		password1Input = (EditText) view.findViewById(R.id.password1);
		password2Input = (EditText) view.findViewById(R.id.password2);
		TextView nextStep = (TextView) view.findViewById(R.id.next);
		nextStep.setOnClickListener(this);
	}

	private LoadingDialog loadingDialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// Checks the length first and then that both entries match, so the user sees at most
			// one toast per tap.
			if (!DateUtils.isMinLength(password1Input.getText().toString(), 6)) {
				AppUtils.showToast("密码至少为6位");
				return;
			}
			if (!password1Input.getText().toString().equals(password2Input.getText().toString())) {
				AppUtils.showToast("两次输入密码不同");
				return;
			}
			if (loadingDialog != null) {
				loadingDialog.show();
			} else {
				loadingDialog = new LoadingDialog(getContext());
				loadingDialog.show();
			}
			ResetUserPasswordReq request = new ResetUserPasswordReq();
			request.setPhone(getPhone());
			// The code must be a string of digits: Integer.parseInt throws on null or non-numeric
			// text.
			request.setCode(Integer.parseInt(getCode()));
			// Only the encrypted form of the password is put in the request.
			request.setPassword(PasswordEncryptUtils.encrypt(password1Input.getText().toString()));
			UserModel.getInstance().resetUserPassword(request, new ModelCallBack() {
				public void handleResetSuccess(@NonNull String form) {
					Toast.makeText(getActivity(), "密码修改成功", Toast.LENGTH_SHORT).show();
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					// Closing the activity ends the reset flow. Errors only dismiss the dialog so
					// the user can try again.
					getActivity().finish();
				}

				@Override
				public void success(@NonNull Object obj) {
					handleResetSuccess((String) obj);
				}

				@Override
				public void error(int status, String desc) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}

			});
			break;
		}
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

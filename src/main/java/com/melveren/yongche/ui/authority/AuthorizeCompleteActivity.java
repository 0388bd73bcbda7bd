/*
 * Shows the Zhima authorization step of real-name verification. onCreate wires the back button and
 * title, then asks UserModel for the user's check status. If the user is already authorized, the
 * authorization block is hidden. Otherwise the block is shown and the go button is wired to
 * onClick, which requests an authorization URL and opens it in WebActivity.
 */
package com.melveren.yongche.ui.authority;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.base.BaseInterface;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.response.ResponseZhimaAuthorize;
import com.melveren.yongche.model.response.UserInfoCheckStatus;
import com.melveren.yongche.WebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 个人认证 芝麻授权
 */
@Deprecated
public class AuthorizeCompleteActivity extends BaseActivity implements View.OnClickListener, BaseInterface {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_rzcomplete);
				initTitleBar();
				checkAuthorizeStatus();
		}

		private void initTitleBar() {
				// throttleFirst lets only the first tap in each 2-second window through, so a
				// quick double tap calls finish once. The subscription is handed to addDisposable.
				addDisposable(RxView.clicks(findViewById(R.id.back))
						.throttleFirst(2, TimeUnit.SECONDS)
						.subscribeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<Object>() {
								@Override
								public void accept(@NonNull Object o) throws Exception {
										finish();
								}
						}));
				TextView title = (TextView) findViewById(R.id.title);
				title.setText("实名认证");
		}



		private void checkAuthorizeStatus() {
				// The loading indicator goes up before the async call, and both callbacks dismiss
				// it, so it does not outlive the reply.
				showLoading();
				UserModel.getInstance().getCheckUserInfoStatus(new ModelCallBack<UserInfoCheckStatus>() {
						@Override
						public void success(@android.support.annotation.NonNull UserInfoCheckStatus status) {
								dismissLoading();
								// The go listener is attached only in the not-authorized branch.
								// Until the reply arrives, or when the user is already authorized,
								// this class gives the go button no handler.
								if (status.getIsZhimaAuthorize() == 1) { // 1表示已授权 0表示未授权
										findViewById(R.id.zhima).setVisibility(View.GONE);
								} else {
										findViewById(R.id.zhima).setVisibility(View.VISIBLE);
										findViewById(R.id.go).setOnClickListener(AuthorizeCompleteActivity.this);
								}
						}

						@Override
						public void error(int code, String msg) {
								// On error the block's visibility is left untouched and no message
								// is shown.
								dismissLoading();
						}
				});
		}

		@Override
		public void onClick(View v) {
				switch (v.getId()) {
						case R.id.back:
								finish();
								break;
						case R.id.go:
								showLoading();
								// On success the returned authorize_url opens in WebActivity
								// and this screen finishes, so going back skips it. On error the
								// loading indicator is dismissed and the user stays here and can
								// tap again.
								UserModel.getInstance().zhimaAuthorize(new ModelCallBack<ResponseZhimaAuthorize>() {
										@Override
										public void success(ResponseZhimaAuthorize data) {
												dismissLoading();
												// The intent is built from the application context
												// but started from this activity, so it opens in
												// this activity's task.
												Intent intent = new Intent(MainAppcation.getInstance(),
														WebActivity.class);
												intent.putExtra("url", data.authorize_url);
												intent.putExtra("title", "芝麻信用");
												startActivity(intent);
												finish();
										}

										@Override
										public void error(int code, String msg) {
												dismissLoading();
										}
								});
								break;
						default:
								break;
				}
		}

}

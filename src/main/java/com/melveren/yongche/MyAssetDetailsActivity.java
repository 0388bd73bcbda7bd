/*
 * Fetches one user message by the id in the "id" extra and shows its time, its HTML body in a
 * WebView and its title. It uses the same layout and request flow as the system message screen,
 * but with user-message fields and no city prefix.
 */
package com.melveren.yongche;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.request.Get_user_message_by_idRequest;
import com.melveren.yongche.model.response.ResponseUserMessageById;

/**
 * 描述: 我的资产查看详细消息
 */
public class MyAssetDetailsActivity extends BaseActivity {

	private TextView timeView;
	private TextView titleView;
	private WebView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagedetails);
		initViews(); initData(); setListeners();
	}

	public void initViews() {
		timeView = (TextView) findViewById(R.id.message_time);
		contentView = (WebView) findViewById(R.id.message_content);
		titleView = (TextView) findViewById(R.id.message_title);
	}

	public void initData() {
		setTitleText("我的消息");
		String id = getIntent().getStringExtra("id");
		// Concatenating with "" turns a missing extra into the literal text "null" instead of a
		// null id.
		loadMessage(id + "");
	}

	public void setListeners() {

	}

	/**
	 * 根据用户消息ID加载消息数据
	 */
	private void loadMessage(String id) {
		// The id goes into user_message_id and is sent through the app's shared request queue.
		Get_user_message_by_idRequest request = new Get_user_message_by_idRequest();
		request.user_message_id = id;
		loadingDialog.show();
		MainAppcation.getInstance().sendRequest(this, request, new ResponseListener() {
			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}

			public void handleResponse(String response) {
				loadingDialog.dismiss();
				ResponseUserMessageById bean = JSON.parseObject(response, ResponseUserMessageById.class);
				if (bean != null) {
					timeView.setText(bean.modified_on);
					// With a null base URL, the body is rendered as UTF-8 HTML, so relative links
					// have no origin.
					contentView.loadDataWithBaseURL(null, bean.user_message_content, "text/html", "utf-8", null);
					titleView.setText(bean.user_message_title);
				}
			}
		}, new ErrorListener() {
			@Override
			public void putError(VolleyError error) {
				// Errors only close the loading dialog; the time, title and body stay as the
				// layout left them.
				loadingDialog.dismiss();
			}
		});
	}
}

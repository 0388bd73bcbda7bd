/*
 * Shows one activity message in detail. initData reads the "id" extra and sends a
 * Get_activity_by_idRequest through the app-wide sender. A loading dialog stays up until the
 * success or the error callback dismisses it. A successful reply is parsed with fastjson into
 * ResponseActivityById, whose modified time, title and HTML content fill two text views and the
 * web view; the back icon just finishes the activity.
 */
package com.melveren.yongche;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.request.Get_activity_by_idRequest;
import com.melveren.yongche.model.response.ResponseActivityById;

public class ActivityListDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView backIcon;
	private TextView titleView, messageTitleView, timeView;
	private WebView contentWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagedetails);
		// The order matters: initViews must assign the views first, because initData and
		// initListeners use them and would otherwise hit null fields.
		initViews(); initData(); initListeners();
	}

	public void initViews() {
		backIcon = (ImageView) findViewById(R.id.back);
		timeView = (TextView) findViewById(R.id.message_time);
		contentWebView = (WebView) findViewById(R.id.message_content);
		messageTitleView = (TextView) findViewById(R.id.message_title);
		titleView=(TextView) findViewById(R.id.title);
	}

	public void initData() {
		titleView.setText("\u6d3b\u52a8\u6d88\u606f");
		// If the intent carries no "id" extra, the request is still sent, with a null activity_id.
		String id = getIntent().getStringExtra("id");
		loadActivityDetail(id);
	}

	private void loadActivityDetail(String activity_id) {
		Get_activity_by_idRequest request = new Get_activity_by_idRequest();
		request.activity_id = activity_id;
		loadingDialog.show();
		MainAppcation.getApp().sendRequest(this, request, new ResponseListener() {

			@Override
			public void onResponse(Object o) {
				parseDetail((String) o);
			}

			public void parseDetail(String json) {
				// The dialog is dismissed before parsing, so it closes even when the reply parses
				// to null and no view is filled.
				loadingDialog.dismiss();
				ResponseActivityById result = JSON.parseObject(json,
						ResponseActivityById.class);
				if (result != null) {
					timeView.setText(result.modified_on);
					// The content string is rendered as UTF-8 HTML with no base URL and no history
					// URL.
					contentWebView.loadDataWithBaseURL(null,
							result.activity_content, "text/html", "utf-8", null);
					messageTitleView.setText(result.activity_title);
				}
			}
		}, new ErrorListener() {

			@Override
			public void putError(VolleyError error) {
				loadingDialog.dismiss();
			}
		});

	}

	public void initListeners() {
		backIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		default:
			break;
		}
	}

}

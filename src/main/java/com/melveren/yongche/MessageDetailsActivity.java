/*
 * Loads one system message by the id in the "id" extra and shows its time, its HTML body in a
 * WebView and its title, with the city name in brackets in front when one is given. A failed
 * request only closes the loading dialog and leaves the views empty.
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
import com.melveren.yongche.model.request.Get_system_message_by_idRequest;
import com.melveren.yongche.model.response.ResponseSystemMessageById;

public class MessageDetailsActivity extends BaseActivity {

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
		setTitleText("系统消息");
		String id = getIntent().getStringExtra("id");
		// The id is sent as received; a missing extra means a null message_id.
		loadMessage(id);
	}

	public void setListeners() {

	}

	/**
	 * 根据消息系统ID加载消息数据
	 */
	private void loadMessage(String id) {
		Get_system_message_by_idRequest request = new Get_system_message_by_idRequest();
		request.message_id = id;
		loadingDialog.show();
		MainAppcation.getInstance().sendRequest(this, request, new ResponseListener() {
			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}

			public void handleResponse(String response) {
				loadingDialog.dismiss();
				ResponseSystemMessageById bean = JSON.parseObject(response, ResponseSystemMessageById.class);
				if (bean != null) {
					timeView.setText(bean.modified_on);
					// With a null base URL, the content is rendered as UTF-8 HTML with no origin
					// for relative links.
					contentView.loadDataWithBaseURL(null, bean.system_message_content, "text/html", "utf-8", null);
					String title = "";
					// Example: city "A" and title "B" give "【A】B"; a null or empty city gives just
					// "B".
					if (bean.city_name != null && !bean.city_name.equals("")) {
						title = "【" + bean.city_name + "】";
					}
					title += bean.system_message_title;
					titleView.setText(title);
				}
			}
		}, new ErrorListener() {
			@Override
			public void putError(VolleyError error) {
				// On error the views keep their layout defaults.
				loadingDialog.dismiss();
			}
		});
	}
}

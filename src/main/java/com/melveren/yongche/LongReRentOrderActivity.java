/*
 * Renews a long-term rental order. loadOrderInfo fetches the order and fills the current return
 * time, plate and car image, then chains into loadRenewalInfo. That call fetches the per-duration
 * deposit, rent and availability maps. refreshPriceView uses the selected duration's id to read
 * those maps, derive the new return date and decide whether paying is allowed. It runs after the
 * renewal info arrives and each time UseTimeActivity returns a duration. Pay fetches the user's
 * money info before opening LongRentOrderPayActivity; the "go" button opens a wallet page for the
 * deposit difference held in price.
 */
package com.melveren.yongche;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.log.ErrorLogUtils;
import com.melveren.yongche.tools.ImageOptions;
import com.melveren.yongche.util.DistanceFormatter;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.Get_order_info_by_idRequest;
import com.melveren.yongche.model.request.Get_user_renewal_longrent_order_infoRequest;
import com.melveren.yongche.model.response.BaseResponse;
import com.melveren.yongche.model.response.ResponseLongRentOrderInfo;
import com.melveren.yongche.model.response.ResponseOrderInfoById;
import com.melveren.yongche.model.response.UserMoneyInfo;
import com.melveren.yongche.model.response.UserTimeBean;
import com.melveren.yongche.widgets.CustomLayout;
import com.melveren.yongche.webview.MyWalletWebviewActivity;
import com.melveren.yongche.wxapi.WXPayEntryActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class LongReRentOrderActivity extends BaseActivity implements View.OnClickListener {
	private CustomLayout depositLayout, selectTimeLayout, returnTimeLayout, newReturnTimeLayout;
	private TextView carNumberView, timeView, moneyView, payButton, payMoneyView, infoView;
	private ImageView carImageView;
	/**
	 * initViews gives this a default time of 1 and a display name; its getId() is the key into
	 * every per-duration map.
	 */
	private UserTimeBean selectTimeBean = new UserTimeBean();
	private String orderId;
	private ResponseLongRentOrderInfo longrentOrderBean;
	private ResponseOrderInfoById orderBean;
	/**
	 * This becomes false only when refreshPriceView finds the chosen duration unavailable; the pay
	 * click then returns without doing anything.
	 */
	private boolean canPay = true;
	/**
	 * This is the deposit for the duration minus the frozen money, set only when renewal is
	 * unavailable and reset to 0 otherwise. It is sent, formatted, as the wallet page's initial
	 * amount.
	 */
	double price = 0.0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_longrerent_order);
		initViews(); initData(); initListeners();
	}

	public void initViews() {
		carNumberView = (TextView) findViewById(R.id.chexing);
		payButton = (TextView) findViewById(R.id.pay);
		carImageView = (ImageView) findViewById(R.id.img);
		depositLayout = (CustomLayout) findViewById(R.id.yajin);
		moneyView = (TextView) findViewById(R.id.money);
		timeView = (TextView) findViewById(R.id.time);
		payMoneyView = (TextView) findViewById(R.id.payMoney);
		infoView = (TextView) findViewById(R.id.myinfo);
		returnTimeLayout = (CustomLayout) findViewById(R.id.returnTime);
		selectTimeLayout = (CustomLayout) findViewById(R.id.seclectTime);
		newReturnTimeLayout = (CustomLayout) findViewById(R.id.newReturnTime);
		selectTimeBean.time = 1;
		selectTimeBean.name = "1\u4e2a\u6708";
	}

	public void initData() {
		setTitleText("\u7eed\u7528");
		orderId = getIntent().getStringExtra("order_id");
		// The pay button starts with the inactive border background until refreshPriceView decides
		// availability.
		payButton.setBackgroundResource(R.drawable.myborder);
		loadOrderInfo(orderId);
	}

	@Override
	public Object handleAction(int msgId, Object data) {
		switch (msgId) {
		case 0:// 关闭当前页面
			finish();
			break;
		case 1:
			// Message 1 refetches only the renewal info, without showing the dialog or reloading
			// the order.
			loadRenewalInfo(orderId);
			break;
		default:
			break;
		}
		return super.handleAction(msgId, data);
	}

	private void loadOrderInfo(final String orderId) {
		// On success this dialog stays up through the chained renewal request, whose reply or
		// error dismisses it.
		loadingDialog.show();
		Get_order_info_by_idRequest request = new Get_order_info_by_idRequest();
		request.order_id = orderId;
		MainAppcation.getApp().sendRequest(this, request, new ResponseListener() {

			@Override
			public void onResponse(Object o) {
				parseOrderInfo((String) o);
			}

			public void parseOrderInfo(String json) {
				// This parse assumes a reply with a non-null info; the fields below are read
				// without checks.
				orderBean = JSON.parseObject(json, ResponseOrderInfoById.class);
				// 加载订单详情
				returnTimeLayout.setText2(DistanceFormatter.formatDateTime(orderBean.info.long_rent_repay_date));
				carNumberView.setText(orderBean.info.car_number);
				ImageLoader.getInstance().displayImage(orderBean.info.car_genre_img, carImageView,ImageOptions.getDisplayOptions(R.drawable.moren));
				// The chaining ensures orderBean is set before refreshPriceView reads its repay
				// date.
				loadRenewalInfo(orderId);
			}
		}, new ErrorListener() {

			@Override
			public void putError(VolleyError error) {
				loadingDialog.dismiss();
			}
		});
	}

	private void loadRenewalInfo(String order_id) {
		Get_user_renewal_longrent_order_infoRequest request = new Get_user_renewal_longrent_order_infoRequest();
		request.order_id = order_id;
		MainAppcation.getApp().sendRequest(this, request, new ResponseListener() {

			@Override
			public void onResponse(Object o) {
				parseRenewalInfo((String) o);
			}

			public void parseRenewalInfo(String json) {
				loadingDialog.dismiss();
				// The envelope is parsed through a TypeReference; its data is itself a JSON string
				// and is parsed a second time.
				BaseResponse<String> response = JSON.parseObject(json,new TypeReference<BaseResponse<String>>(){});
				// Any errCode other than 0 shows the bottom panel with errMsg and hides the "go"
				// button, so no difference payment is offered.
				switch (response.errCode) {
				case 0:
					longrentOrderBean = JSON.parseObject(response.data, ResponseLongRentOrderInfo.class);
					refreshPriceView();
					break;
				default:
					findViewById(R.id.bottom).setVisibility(View.VISIBLE);
					findViewById(R.id.go).setVisibility(View.GONE);
					infoView.setText(response.errMsg);
					break;
				}
			}
		}, new ErrorListener() {

			@Override
			public void putError(VolleyError error) {
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * 刷新价格
	 */
	protected void refreshPriceView() {
		// Map keys are the id concatenated to an empty string, so id 3 reads key "3".
		depositLayout.setText2(longrentOrderBean.deposit_money_array.getString("" + selectTimeBean.getId()) + "\u5143");
		selectTimeLayout.setText2(selectTimeBean.name);
		timeView.setText(selectTimeBean.name);
		moneyView.setText(longrentOrderBean.rentcar_money_array.getString("" + selectTimeBean.getId()) + "\u5143");
		payMoneyView.setText(longrentOrderBean.rentcar_money_array.getString("" + selectTimeBean.getId()) + "\u5143");
		try {
			// 换算还车时间
			int time = selectTimeBean.getId();
			String returnTim = orderBean.info.long_rent_repay_date;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = sdf.parse(returnTim);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.MONTH, time);
			newReturnTimeLayout.setText2(DistanceFormatter.formatDateTime(sdf.format(c.getTime())));
		} catch (Exception e) {
			// If the date cannot be parsed, the error is logged and the new return time keeps its
			// previous text.
			ErrorLogUtils.log(e);
		}

		// 判断是否可以续租
		String canRerent = longrentOrderBean.usable_month_array.getString("" + selectTimeBean.getId());
		if (canRerent != null&&canRerent.equals("0")) {
			canPay=false;
			payButton.setBackgroundResource(R.drawable.myborder);
			findViewById(R.id.bottom).setVisibility(View.VISIBLE);
			// For example, deposit "3000" and frozen money 1000 give a price of 2000. A missing
			// deposit entry makes parseDouble throw here.
			price=Double.parseDouble(longrentOrderBean.deposit_money_array.getString("" + selectTimeBean.getId()))-longrentOrderBean.car_frozen_money;
			infoView.setText(longrentOrderBean.disabled_content);
		} else {
			price=0;
			canPay = true;
			payButton.setBackgroundResource(R.drawable.onclickbackground1);
			findViewById(R.id.bottom).setVisibility(View.GONE);
		}
	}

	public void initListeners() {
		selectTimeLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
		findViewById(R.id.go).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on the result code, not the request code; 6 means UseTimeActivity returned
		// a duration bean.
		switch (resultCode) {
		case 6:// 选择好时间
			selectTimeBean = (UserTimeBean) data.getSerializableExtra("bean");
			refreshPriceView();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay:// 支付
			// Paying also requires that the renewal info has loaded and a duration is selected.
			if (!canPay || selectTimeBean == null || longrentOrderBean == null) {
				return;
			}
			loadingDialog.show();
			UserModel.getInstance().getUserMoneyInfo(new ModelCallBack() {

				@Override
				public void success(@NonNull Object o) {
					openPayPage((UserMoneyInfo) o);
				}

				public void openPayPage(@NonNull UserMoneyInfo result) {
					loadingDialog.dismiss();
					// The pay page gets the order, the duration id as tenancy_type, the rent for
					// that duration, the money info and a re-rent flag.
					intent = new Intent(MainAppcation.getApp(),LongRentOrderPayActivity.class);
					intent.putExtra("order_id", orderId);
					intent.putExtra("tenancy_type", selectTimeBean.getId());
					intent.putExtra("longRentMoney",longrentOrderBean.rentcar_money_array.getString("" + selectTimeBean.getId()));
					intent.putExtra("moneyBean", result);
					intent.putExtra("isReRent", true);
					// The shared static payType is set before the page starts; the
					// deposit-difference path sets 5 instead.
					WXPayEntryActivity.payType = 2;
					startActivity(intent);
				}

				@Override
				public void error(int status, String msg) {
					loadingDialog.dismiss();
				}
			});
			break;
		case R.id.seclectTime:// 选择时间
			if (longrentOrderBean != null) {
				// The picker opens only after renewal info exists, so refreshPriceView has maps to
				// read when a duration comes back.
				intent = new Intent(MainAppcation.getApp(),UseTimeActivity.class);
				startActivityForResult(intent, 6);
			}
			break;
		case R.id.go://跳转交纳差价
			intent=new Intent(MainAppcation.getApp(), MyWalletWebviewActivity.class);
			intent.putExtra("url", "https://h5.carrental.example/app/wallet/#/depositRent?from=long_re_rent_order");
			intent.putExtra("flag", 1);
			// When renewal is allowed, price is 0, so the page opens with a zero initial amount.
			intent.putExtra("initMoney", DistanceFormatter.formatMoney(""+price));
			WXPayEntryActivity.payType = 5;
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}

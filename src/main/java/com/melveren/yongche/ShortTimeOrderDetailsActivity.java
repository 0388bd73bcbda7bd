/*
 * Shows one short-time rental order passed in the launching Intent, filling rows with its stored
 * charges, times and status. onCreate binds views, fills data, then draws the status label, and
 * that later status pass overrides some visibility set while filling data. For in-use ("2") or
 * locked ("5") orders, live charges are requested from OrderModel and overwrite the rows when the
 * callback arrives. Already-commented orders fetch and show their rating. A returned, uncommented
 * order turns the status label into a button that opens the rating dialog, whose result redraws
 * the status and refreshes the order list fragment.
 */
package com.melveren.yongche;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.listener.CommentSubmitListener;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.request.GetUserOrderMoneyRequest;
import com.melveren.yongche.model.request.Get_order_comment_infoRequest;
import com.melveren.yongche.model.response.OrderBeanResponse;
import com.melveren.yongche.model.response.ResponseOrderCommentInfo;
import com.melveren.yongche.model.response.ResponseUserOrderMoney;
import com.melveren.yongche.ui.myinfo.ShortTimeOrderFragment;
import com.melveren.yongche.util.DistanceFormatter;
import com.melveren.yongche.widgets.CustomLayout;
import com.melveren.yongche.widgets.PinJiaTipDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Needed because showOrderMoney builds a SimpleDateFormat without a locale.
 */
@SuppressLint("SimpleDateFormat")
public class ShortTimeOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView statusView, nameView, descriptionView, addressView, commentView, driverMoneyView;
	private CustomLayout carOnMoneyLayout, carOffMoneyLayout, discountAmountLayout, payMoneyLayout, addTimeLayout, orderNumberLayout,
			payTypeLayout, returnTimeLayout, dayTimesLayout, dayMoneyLayout, todayMaxMoneyLayout, serviceLayout, lockLayout;
	/**
	 * Five rating stars; showOrderComment lights index i when i + 1 is at most the order's star
	 * count.
	 */
	private ImageView[] starViews = new ImageView[5];
	private LinearLayout commentLayout;
	private RelativeLayout driverLayout;

	/**
	 * Read from the Intent in initData and changed in onClick after a comment is submitted, so
	 * updateStatusView always reads the current state.
	 */
	private OrderBeanResponse orderBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetails);
		// Order matters: initData and initListeners use the views found by bindViews, and
		// updateStatusView in initListeners must run after initData so its hiding of rows wins.
		bindViews(); initData(); initListeners();
	}

	public void bindViews() {
		carOnMoneyLayout = (CustomLayout) findViewById(R.id.cl_car_on_money);
		carOffMoneyLayout = (CustomLayout) findViewById(R.id.cl_car_off_money);
		discountAmountLayout = (CustomLayout) findViewById(R.id.cl_discount_amount);
		payMoneyLayout = (CustomLayout) findViewById(R.id.cl_pay_money);
		addTimeLayout = (CustomLayout) findViewById(R.id.cl_add_time);
		orderNumberLayout = (CustomLayout) findViewById(R.id.cl_order_number);
		payTypeLayout = (CustomLayout) findViewById(R.id.cl_order_paytype);
		returnTimeLayout = (CustomLayout) findViewById(R.id.cl_return_time);
		dayTimesLayout = (CustomLayout) findViewById(R.id.cl_day_times);
		dayMoneyLayout = (CustomLayout) findViewById(R.id.cl_day_money);
		todayMaxMoneyLayout = (CustomLayout) findViewById(R.id.cl_today_max_money);
		serviceLayout = (CustomLayout) findViewById(R.id.fuwu);
		lockLayout = (CustomLayout) findViewById(R.id.suodan);
		statusView = (TextView) findViewById(R.id.status);
		nameView = (TextView) findViewById(R.id.name);
		descriptionView = (TextView) findViewById(R.id.miaoshu);
		addressView = (TextView) findViewById(R.id.address);
		commentView = (TextView) findViewById(R.id.mycomment);
		commentLayout = (LinearLayout) findViewById(R.id.lin);
		driverLayout = (RelativeLayout) findViewById(R.id.shifu);
		driverMoneyView = (TextView) findViewById(R.id.shifumoney);
		starViews[0] = (ImageView) findViewById(R.id.img0);
		starViews[1] = (ImageView) findViewById(R.id.img1);
		starViews[2] = (ImageView) findViewById(R.id.img2);
		starViews[3] = (ImageView) findViewById(R.id.img3);
		starViews[4] = (ImageView) findViewById(R.id.img4);
	}

	public void initData() {
		setTitleText("订单详情");
		// The Intent must carry this extra; the next line dereferences it with no null check.
		orderBean = (OrderBeanResponse) getIntent().getSerializableExtra("orderbean");
		// Appends " — " and the return network only when that name is non-null and non-empty, e.g.
		// "A" and "B" give "A — B", while "A" and "" give "A".
		addressView.setText(orderBean.add_network_name + ((orderBean.return_network_name == null || orderBean.return_network_name.equals("")) ? "" : " — " + orderBean.return_network_name));

		// In-use and locked orders leave these rows to the live-money callback below; every other
		// status uses the stored totals.
		if (orderBean.order_status.equals("2") || orderBean.order_status.equals("5")) {
			// 用车中或锁定状态
		} else {
			driverLayout.setVisibility(View.VISIBLE);
			nameView.setText(orderBean.car_number);

			// The minute total arrives as a string and must parse as an integer. Hours are taken
			// modulo 24 and omitted when that is zero, e.g. 90 gives "1小时30分钟" and 1500 gives
			// "1小时0分钟".
			int carOnMinute = Integer.parseInt(orderBean.car_on_minute_today_total);
			carOnMoneyLayout.setText2(((carOnMinute / 60) % 24 == 0 ? "" : (carOnMinute / 60) % 24 + "小时") + carOnMinute % 60 + "分钟" + "    " + orderBean.car_on_money_today_total + "元");

			// A zero total replaces the formatted text with the no-charge label.
			if (carOnMinute == 0)
				carOnMoneyLayout.setText2("无计费");

			int carOffMinute = Integer.parseInt(orderBean.car_off_minute_today_total);
			carOffMoneyLayout.setText2(((carOffMinute / 60) % 24 == 0 ? "" : (carOffMinute / 60) % 24 + "小时") + carOffMinute % 60 + "分钟" + "    " + orderBean.car_off_money_today_total + "元");

			if (carOffMinute == 0)
				carOffMoneyLayout.setText2("无计费");

			discountAmountLayout.setText2(orderBean.discount_amount + "元");

			payMoneyLayout.setText2(orderBean.pay_money + "元");

			driverMoneyView.setText(orderBean.pay_money + "元");

			// add_time is in seconds; the long literal makes the multiplication to milliseconds
			// happen in long arithmetic.
			addTimeLayout.setText2(DistanceFormatter.formatDate(orderBean.add_time * 1000L, "yyyy-MM-dd HH:mm:ss"));

			orderNumberLayout.setText2(orderBean.order_sn);

			payTypeLayout.setText2(DistanceFormatter.payTypeName(orderBean.pay_way_type));

			returnTimeLayout.setText2(DistanceFormatter.formatDate(orderBean.return_time * 1000L, "yyyy-MM-dd HH:mm:ss"));

			dayTimesLayout.setText2(orderBean.day_times + "天");

			todayMaxMoneyLayout.setText2(orderBean.today_max_money + "元");

		}

		// Set for every status; for statuses 2 and 5 the callback later replaces it with the live
		// total.
		dayMoneyLayout.setText2(orderBean.day_money_total + "元");

		// updateStatusView runs after this and hides the lock row again unless the status is "5".
		if (orderBean != null && orderBean.lock_minute_total != 0) {// 锁定费用
			lockLayout.setVisibility(View.VISIBLE);
			lockLayout.setText2(DistanceFormatter.formatMinutes(orderBean.lock_minute_total));
		} else {
			lockLayout.setVisibility(View.GONE);
		}

		// A zero service fee hides both the row and the fuwuview view, though the text is still
		// set below.
		if (orderBean.send_car_service_money == 0) {// 送车费用
			serviceLayout.setVisibility(View.GONE);
			findViewById(R.id.fuwuview).setVisibility(View.GONE);
		}
		serviceLayout.setText2(DistanceFormatter.formatMoney(orderBean.send_car_service_money) + "元");

		if (orderBean.order_status.equals("2") || orderBean.order_status.equals("5")) {// 用车中或锁定状态
			driverLayout.setVisibility(View.GONE);
			payMoneyLayout.setVisibility(View.VISIBLE);
			// Dismissed in both the success and error callbacks.
			loadingDialog.show();
			GetUserOrderMoneyRequest getUserOrderMoneyRequest = new GetUserOrderMoneyRequest(orderBean.order_id, orderBean.car_tbox_sim);
			OrderModel.getInstance().getCurrentUserOrderMoney(getUserOrderMoneyRequest, new ModelCallBack() {

				@Override
				public void success(@NonNull Object result) {
					showOrderMoney((String) result);
				}

				// Replaces the stored values with the live ones parsed from the response JSON.
				// Unlike the stored path, a zero minute total here shows "0分钟" rather than the
				// no-charge label.
				public void showOrderMoney(@NonNull String json) {
					loadingDialog.dismiss();
					SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String str2 = formatter2.format(new Date(orderBean.add_time * 1000L));
					addTimeLayout.setText2(str2 + "");
					orderNumberLayout.setText2(orderBean.order_sn);
					ResponseUserOrderMoney responseUserOrderMoney = JSON.parseObject(json, ResponseUserOrderMoney.class);
					nameView.setText(orderBean.car_number);
					if (responseUserOrderMoney.getOrderMoneyInfoArr().send_car_service_money == 0) {
						serviceLayout.setVisibility(View.GONE);
						findViewById(R.id.fuwuview).setVisibility(View.GONE);
					}
					serviceLayout.setText2(DistanceFormatter.formatMoney(responseUserOrderMoney.getOrderMoneyInfoArr().send_car_service_money) + "元");
					payMoneyLayout.setText2(responseUserOrderMoney.getMoney() + "元");
					dayTimesLayout.setText2(responseUserOrderMoney.getOrderMoneyInfoArr().today_money_times + "天");
					dayMoneyLayout.setText2(responseUserOrderMoney.getOrderMoneyInfoArr().today_money_total + "元");
					todayMaxMoneyLayout.setText2(responseUserOrderMoney.getOrderMoneyInfoArr().today_max_money + "元");
					// E.g. a total of 125 gives 2 hours and 5 minutes, shown as "2小时5分钟".
					int carOnHour = Integer.parseInt(responseUserOrderMoney.getOrderMoneyInfoArr().car_on_minute_total) / 60;
					int carOnMinute = Integer.parseInt(responseUserOrderMoney.getOrderMoneyInfoArr().car_on_minute_total) % 60;
					carOnMoneyLayout.setText2((carOnHour % 24 == 0 ? "" : carOnHour % 24 + "小时") + carOnMinute + "分钟 " + responseUserOrderMoney.getOrderMoneyInfoArr().car_on_money_total + "元");
					int carOffHour = Integer.parseInt(responseUserOrderMoney.getOrderMoneyInfoArr().car_off_minute_total) / 60;
					int carOffMinute = Integer.parseInt(responseUserOrderMoney.getOrderMoneyInfoArr().car_off_minute_total) % 60;
					carOffMoneyLayout.setText2((carOffHour % 24 == 0 ? "" : carOffHour % 24 + "小时") + carOffMinute + "分钟   " + responseUserOrderMoney.getOrderMoneyInfoArr().car_off_money_total + "元");
					// This runs after updateStatusView, so for an in-use order it can show the
					// lock row that the status pass hid.
					if (responseUserOrderMoney.getOrderMoneyInfoArr().lock_minute_total != 0) {
						lockLayout.setVisibility(View.VISIBLE);
						lockLayout.setText2(DistanceFormatter.formatMinutes(responseUserOrderMoney.getOrderMoneyInfoArr().lock_minute_total));
					} else {
						lockLayout.setVisibility(View.GONE);
					}
				}

				@Override
				public void error(int errorCode, String message) {
					// No message is shown; the rows keep whatever they held before the request.
					loadingDialog.dismiss();
				}
			});
		} else {
			// For every status reaching this branch the pay row is hidden; the paid amount still
			// appears in driverMoneyView.
			if (orderBean != null && !orderBean.order_status.equals("2")) {
				payMoneyLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Registers the click target before drawing it; updateStatusView decides whether it is
	 * actually clickable.
	 */
	public void initListeners() {
		statusView.setOnClickListener(this);
		updateStatusView();
	}

	/**
	 * 更新订单状态布局
	 */
	private void updateStatusView() {
		// Reset first so each redraw starts non-clickable with no lock row; only an uncommented
		// returned order becomes clickable, and only status "5" re-shows the lock row.
		statusView.setClickable(false);
		lockLayout.setVisibility(View.GONE);
		switch (orderBean.order_status) {
		case "1":// 已下单
			statusView.setText("已下单");
			break;
		case "2":// 用车中
			statusView.setText("用车中");
			discountAmountLayout.setVisibility(View.GONE);
			returnTimeLayout.setVisibility(View.GONE);
			payTypeLayout.setVisibility(View.GONE);
			break;
		case "3":// 已还车
			statusView.setText("已还车");
			// An uncommented returned order gets the button style and label that opens the rating
			// dialog in onClick.
			if (orderBean.is_comment.equals("0")) {// 未评价
				statusView.setTextColor(ContextCompat.getColor(this, R.color.yellow));
				statusView.setBackgroundResource(R.drawable.dingdan_pingjia_btn);
				statusView.setText("去评价");
				statusView.setClickable(true);
			} else {
				statusView.setTextColor(ContextCompat.getColor(this, R.color.color6));
				statusView.setBackgroundDrawable(null);
			}
			break;
		case "4":// 已取消
			statusView.setText("已取消");
			break;
		case "5":// 锁定
			statusView.setText("锁定");
			discountAmountLayout.setVisibility(View.GONE);
			returnTimeLayout.setVisibility(View.GONE);
			payTypeLayout.setVisibility(View.GONE);
			if (orderBean != null && orderBean.lock_minute_total != 0) {// 锁定费用
				lockLayout.setVisibility(View.VISIBLE);
				lockLayout.setText2(DistanceFormatter.formatMinutes(orderBean.lock_minute_total));
			}
			break;

		// Any unrecognised status code is labelled as locked.
		default:
			statusView.setText("锁定");
			break;
		}
		// Clears the button style for every status except "3", so it cannot linger on other
		// states.
		if (!orderBean.order_status.equals("3")) {
			statusView.setTextColor(ContextCompat.getColor(this, R.color.color6));
			statusView.setBackgroundDrawable(null);
		}
		// Commented orders load their rating once; this also runs again after a comment is
		// submitted in onClick.
		if (orderBean.is_comment.equals("1")) {// 取评价信息
			statusView.setClickable(false);
			loadOrderComment();
		}
	}

	/**
	 * 获取评论信息
	 */
	private void loadOrderComment() {
		// The request carries only the order id.
		Get_order_comment_infoRequest request = new Get_order_comment_infoRequest();
		request.order_id = orderBean.order_id;
		loadingDialog.show();
		MainAppcation.getInstance().sendRequest(this, request, new ResponseListener() {

			@Override
			public void onResponse(Object result) {
				parseCommentInfo((String) result);
			}

			public void parseCommentInfo(String json) {
				// The dialog is dismissed before parsing so it closes even when parsing fails;
				// parse errors are swallowed, and the comment section is made visible only after
				// the rating is shown.
				try {
					loadingDialog.dismiss();
					ResponseOrderCommentInfo orderCommentInfo = JSON.parseObject(json, ResponseOrderCommentInfo.class);
					showOrderComment(orderCommentInfo);
					commentLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
			}

		}, new ErrorListener() {

			@Override
			public void putError(VolleyError error) {
				// On a network error the comment section is not made visible.
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * 显示评论信息
	 * 
	 * @param orderCommentInfo
	 */
	private void showOrderComment(ResponseOrderCommentInfo orderCommentInfo) {
		// E.g. order_star 3 lights indices 0 to 2 and leaves 3 and 4 in the normal icon.
		for (int i = 0; i < starViews.length; i++) {
			if (i + 1 <= orderCommentInfo.order_star) {
				starViews[i].setImageResource(R.drawable.xing_icon_dis);
			} else {
				starViews[i].setImageResource(R.drawable.xing_icon_nor);
			}
		}
		descriptionView.setText(DistanceFormatter.starDescription(orderCommentInfo.order_star));
		commentView.setText(orderCommentInfo.content);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.status:
			// The result code and message are ignored; any result marks the order commented and
			// returned, redraws the status, which loads the new comment, and asks the order list
			// fragment to refresh.
			PinJiaTipDialog pinJiaTipDialog = new PinJiaTipDialog(this, orderBean, new CommentSubmitListener() {
				@Override
				public void onResult(int code, String message) {
					orderBean.is_comment = "1";
					orderBean.order_status = "3";
					updateStatusView();
					MainAppcation.getInstance().notifyDataSetChanged(ShortTimeOrderFragment.class, 0);
				}
			});
			pinJiaTipDialog.show();
			break;
		}
	}

}

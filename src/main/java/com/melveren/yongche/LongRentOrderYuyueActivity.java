/*
 * Runs the long-rent reservation screen for one network: it either builds a new reservation or
 * shows an existing one passed in as JSON. The car genres come from the "bean" extra and feed an
 * image pager. The shared index selected ties the pager, the arrow buttons and updateGenreInfo
 * together. updateGenreInfo copies the chosen genre, tenancy length and prices into request and
 * moneyBean. Submitting sends request and opens the payment screen, and cancelling sends a cancel
 * request; both post a MainDataChangeEvent and close. Once the reservation is paid, editable is
 * false and every editing control is locked.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.melveren.yongche.adapter.RollViewPager;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.listener.CommentSubmitListener;
import com.melveren.yongche.listener.ConfirmListener;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.request.Cancel_longrent_subscribeRequest;
import com.melveren.yongche.model.request.Submit_longrent_subscribeRequest;
import com.melveren.yongche.model.response.Get_network_car_genre_listResponse;
import com.melveren.yongche.model.response.LongRentMoneyBean;
import com.melveren.yongche.model.response.LongRentSubscribeBean;
import com.melveren.yongche.model.response.ResponseLongRentSubscribe;
import com.melveren.yongche.model.response.UserTimeBean;
import com.melveren.yongche.widgets.LongRentDateTimePickDialog;
import com.melveren.yongche.widgets.TipDialog;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LongRentOrderYuyueActivity extends BaseActivity implements View.OnClickListener {

	private ImageView left_button, right_button, back, phone;
	private TextView right_title, title, chexing, time, name, yajin, userTime2, userMoney, yuYajin, dingjin;
	private TextView userTime;
	private String network_name;
	private EditText salesman_code;
	private String network_id;
	private LinearLayout adContainer;
	private LinearLayout lin1, lin2;
	private LongRentSubscribeBean subscribeBean;
	private Get_network_car_genre_listResponse adapterBean;
	private LongRentDateTimePickDialog dialog;
	/**
	 * Index into both adapterBean.carGenreList and urls, so the two lists must stay the same
	 * length and order; initRollPager fills urls one entry per genre.
	 */
	private int selected = 0;
	/**
	 * Submit request built once in initData, then changed by the date dialog callback, by
	 * updateGenreInfo and, for the salesman code, by submitSubscribe just before sending.
	 */
	private Submit_longrent_subscribeRequest request;
	/**
	 * Amounts as shown on screen; diJin is handed to the payment screen after a successful submit.
	 */
	private LongRentMoneyBean moneyBean;
	/**
	 * Chosen tenancy; its time (in months) is the string key used to look up prices in the genre's
	 * money arrays.
	 */
	private UserTimeBean userTimeBean;
	private ArrayList<String> urls = new ArrayList<String>();
	private RollViewPager mRollViewPager;
	/**
	 * Cleared in initData when the existing reservation has a nonzero pay_finish_time; every edit
	 * handler in onClick returns early while it is false.
	 */
	private boolean editable = true;
	private RelativeLayout userTimeRel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_longrent_order_subscribe);
		initViews(); initData(); setListeners();
	}

	public void initViews() {
		left_button = (ImageView) findViewById(R.id.left_button);
		right_button = (ImageView) findViewById(R.id.right_button);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		chexing = (TextView) findViewById(R.id.chexing);
		phone = (ImageView) findViewById(R.id.phone);
		time = (TextView) findViewById(R.id.time);
		userTime = (TextView) findViewById(R.id.userTime);
		name = (TextView) findViewById(R.id.name);
		yajin = (TextView) findViewById(R.id.yajin);
		userTime2 = (TextView) findViewById(R.id.userTime2);
		userMoney = (TextView) findViewById(R.id.userMoney);
		yuYajin = (TextView) findViewById(R.id.yuYajin);
		dingjin = (TextView) findViewById(R.id.dingjin);
		right_title = (TextView) findViewById(R.id.right_title);
		lin1 = (LinearLayout) findViewById(R.id.lin1);
		lin2 = (LinearLayout) findViewById(R.id.lin2);
		adContainer = (LinearLayout) findViewById(R.id.scene_ad);
		userTimeRel = (RelativeLayout) findViewById(R.id.userTimeRel);
		salesman_code = (EditText) findViewById(R.id.salesman_code);
	}

	public void initData() {
		right_title.setText("了解更多");
		ViewGroup.LayoutParams linearParams = adContainer.getLayoutParams();
		// Example: on a 1080-pixel-wide screen, 1080 * 7 / 11 = 687 in integer division, and the
		// height becomes 687 * 2 / 3 = 458.
		linearParams.width = ScreenUtils.getScreenWidth(this) * 7 / 11;//控制图片的宽度
		linearParams.height = linearParams.width * 2 / 3;
		adContainer.setLayoutParams(linearParams);
		moneyBean = new LongRentMoneyBean();
		title.setText("长时预约");

		String adapter = getIntent().getStringExtra("bean");
		adapterBean = JSON.parseObject(adapter, Get_network_car_genre_listResponse.class);
		String JSONString = getIntent().getStringExtra("JSONString");
		// No JSONString means a new reservation, whose network comes from separate extras; -1 is
		// the marker for a missing int extra.
		if (JSONString == null || JSONString.equals("")) {
			int intentNetworkId = getIntent().getIntExtra("network_id", -1);
			if (intentNetworkId != -1) {
				network_id = String.valueOf(intentNetworkId);
			} else {
				network_id = null;
			}
			network_name = getIntent().getStringExtra("network_name");
		} else {
			subscribeBean = JSON.parseObject(JSONString, LongRentSubscribeBean.class);
			network_id = subscribeBean.getSubscribe_network_id();
			network_name = subscribeBean.getNetwork_name();
		}
		name.setText(network_name);
		dialog = new LongRentDateTimePickDialog(this, new CommentSubmitListener() {
			@Override
			public void onResult(int id, String startTime) {
				time.setText(startTime);
				request.take_date = startTime;
			}
		});
		request = new Submit_longrent_subscribeRequest();
		// A network id must be present by now, since Integer.parseInt throws NumberFormatException
		// on null or non-numeric text.
		request.network_id = Integer.parseInt(network_id);
		request.salesman_code = salesman_code.getText().toString();
		if (subscribeBean != null) {
			lin2.setVisibility(View.VISIBLE);
			request.subscribe_id = subscribeBean.subscribe_id;
			request.salesman_code = subscribeBean.salesman_code;
			salesman_code.setText("" + subscribeBean.salesman_code);
			// A nonzero pay_finish_time marks a paid reservation, which is shown read-only with
			// the paid deposit and without the submit row.
			if (subscribeBean.pay_finish_time != 0) {
				editable = false;
				userTime.setCompoundDrawables(null, null, null, null);
				lin1.setVisibility(View.GONE);
				findViewById(R.id.rel).setVisibility(View.VISIBLE);
				dingjin.setText(subscribeBean.pay_money + "元");
				// A stored salesman code of "0" hides the salesman row entirely; any other code
				// stays visible but cannot be edited.
				if (subscribeBean.salesman_code.equals("0")) {
					findViewById(R.id.lin).setVisibility(View.GONE);
				} else {
					salesman_code.setEnabled(false);
				}
			}
		} else {
			lin2.setVisibility(View.GONE);
		}
		// This must run before updateGenreInfo. It fills urls and moves selected to the genre of
		// the existing reservation. It also closes the screen when the network has no car types,
		// and then nothing else is filled.
		initRollPager();
		// initRollPager finishes the activity when the network has no car genres; returning here
		// skips code that would index an empty list.
		if (isFinishing()) {
			return;
		}

		if (subscribeBean != null) {
			if (userTimeBean == null)
				userTimeBean = new UserTimeBean();
			// The label is built from the month count, for example 3 gives "3个月", with fixed
			// labels replacing the count for 6 and 12.
			userTimeBean.time = subscribeBean.tenancy_type;
			userTimeBean.name = (subscribeBean.tenancy_type + "个月");
			if (userTimeBean.time == 6) {
				userTimeBean.name = "半年";
			}
			if (userTimeBean.time == 12) {
				userTimeBean.name = "一年";
			}
		} else {
			if (userTimeBean == null) {
				userTimeBean = new UserTimeBean();
			}
			userTimeBean.time = 1;
			userTimeBean.name = "1个月";
		}
		// updateGenreInfo writes the current genre prices for the tenancy; the block after it then
		// overwrites deposit and rent with the amounts stored on the existing reservation, so
		// those saved amounts are what is shown.
		updateGenreInfo();
		if (subscribeBean != null) {
			yajin.setText(subscribeBean.deposit_money + "元");
			moneyBean.yaJing = subscribeBean.deposit_money;
			userMoney.setText(subscribeBean.rentcar_money + "元");
			moneyBean.zuJin = subscribeBean.rentcar_money;
		}
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (subscribeBean != null) {
			try {
				Date date1 = sdf.parse(subscribeBean.take_date);
				// Formatting and reparsing today drops the time of day, so the comparison below is
				// by whole days.
				Date date2 = sdf.parse(sdf.format(date));
				//取车时间距离今天天数
				if (date1.getTime() < date2.getTime()) {
					time.setText(sdf.format(date));
					request.take_date = sdf.format(date);
					dialog.setMaxCalendar(adapterBean.carGenreList.get(selected).car_longrent_subscribe_days);
					dialog.setInitDateTime(sdf.format(date));
					AppUtils.showToast("取车时间已过");
				} else {
					request.take_date = subscribeBean.take_date;
					time.setText(subscribeBean.take_date);
					dialog.setInitDateTime(subscribeBean.take_date);
					dialog.setMaxCalendar(adapterBean.carGenreList.get(selected).car_longrent_subscribe_days);
				}
			} catch (Exception e) {
			}
		} else {
			Calendar calendar = Calendar.getInstance();
			// 设置日历中的某个日期
			calendar.setTime(date);
			// 向日历中加一天
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			date = calendar.getTime();
			time.setText(sdf.format(date));
			request.take_date = sdf.format(date);
			// The pickup date picker is capped by the selected genre's maximum number of
			// reservation days.
			dialog.setMaxCalendar(adapterBean.carGenreList.get(selected).car_longrent_subscribe_days);
		}
	}

	private void initRollPager() {
		// A network without genres ends the screen; the caller checks isFinishing afterwards.
		if (adapterBean.carGenreList == null || adapterBean.carGenreList.size() == 0) {
			AppUtils.showToast("该网点暂无车型");
			finish();
			return;
		}
		int size = adapterBean.carGenreList.size();
		for (int i = 0; i < size; i++) {
			String url = adapterBean.carGenreList.get(i).car_genre_url;
			urls.add(url);
			// The existing reservation's genre is matched by id; if no genre matches, selected
			// stays at 0, and if several match, the last one wins.
			if (subscribeBean != null && subscribeBean.car_genre_id.equals(adapterBean.carGenreList.get(i).car_genre_id)) {
				selected = i;
			}
		}
		mRollViewPager = new RollViewPager(this, null, R.drawable.dot_focus, R.drawable.dot_normal,
				new RollViewPager.OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
					}
				});
		mRollViewPager.setUriList(urls);
		mRollViewPager.start();
		adContainer.removeAllViews();
		adContainer.addView(mRollViewPager);
		mRollViewPager.setCurrentItem(selected);
		// Paging is blocked and the arrows are hidden for a paid reservation, so its genre cannot
		// change.
		mRollViewPager.setNoScroll(!editable);
		if (editable) {
			left_button.setVisibility(View.VISIBLE);
			right_button.setVisibility(View.VISIBLE);
			mRollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int i) {
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageSelected(int position) {
					// Swiping updates selected and refreshes prices and the request for the new
					// genre.
					selected = position;
					updateGenreInfo();
				}
			});
		} else {
			left_button.setVisibility(View.INVISIBLE);
			right_button.setVisibility(View.INVISIBLE);
		}
	}

	private void updateGenreInfo() {
		// The arrow images mark the ends of the list; for example, with 3 genres and selected 2,
		// the right arrow gets the end image.
		if (selected == 0) {
			left_button.setImageResource(R.drawable.left);
		} else {
			left_button.setImageResource(R.drawable.left1);
		}
		if (selected != urls.size() - 1 && urls.size() != 0) {
			right_button.setImageResource(R.drawable.right1);
		} else {
			right_button.setImageResource(R.drawable.right);
		}
		//设置车型名称
		if (adapterBean != null && adapterBean.carGenreList != null && adapterBean.carGenreList.size() > 0) {
			request.car_genre_id = adapterBean.carGenreList.get(selected).car_genre_id;
			if (userTimeBean != null) {
				// The tenancy length is copied into the request here, so a genre or tenancy change
				// is reflected in what submitSubscribe sends.
				request.tenancy_type = userTimeBean.time;
			}
			chexing.setText(adapterBean.carGenreList.get(selected).car_genre_name);
			if (userTimeBean == null) {
				// Without a chosen tenancy, prices fall back to the one-month key "1"; otherwise
				// the key is the month count, for example "6" for six months.
				yajin.setText(adapterBean.carGenreList.get(selected).deposit_money_array.getString("1") + "元");
				moneyBean.yaJing = adapterBean.carGenreList.get(selected).deposit_money_array.getString("1");
			} else {
				yajin.setText(adapterBean.carGenreList.get(selected).deposit_money_array.getString(userTimeBean.time
						+ "") + "元");
				moneyBean.yaJing = adapterBean.carGenreList.get(selected).deposit_money_array
						.getString(userTimeBean.time + "");
			}
			if (userTimeBean != null) {
				userTime.setText(userTimeBean.name);
				userTime2.setText(userTimeBean.name);
			}
			if (userTimeBean == null) {
				userMoney.setText(adapterBean.carGenreList.get(selected).rentcar_money_array.getString("1") + "元");
				moneyBean.zuJin = adapterBean.carGenreList.get(selected).rentcar_money_array.getString("1");
			} else {
				userMoney.setText(adapterBean.carGenreList.get(selected).rentcar_money_array.getString(userTimeBean.time
						+ "") + "元");
				moneyBean.zuJin = adapterBean.carGenreList.get(selected).rentcar_money_array
						.getString(userTimeBean.time + "");
			}
			// Each genre has its own reservation deposit, which is shown on the pay button and
			// stored for the payment screen.
			yuYajin.setText("确定支付" + adapterBean.carGenreList.get(selected).longrent_subscribe_deposit + "元订金");
			moneyBean.diJin = adapterBean.carGenreList.get(selected).longrent_subscribe_deposit;
		}
	}

	/**
	 * 设置监听
	 */
	public void setListeners() {
		back.setOnClickListener(this);
		left_button.setOnClickListener(this);
		right_button.setOnClickListener(this);
		lin1.setOnClickListener(this);
		userTimeRel.setOnClickListener(this);
		time.setOnClickListener(this);
		lin2.setOnClickListener(this);
		phone.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch keys on resultCode 6, which UseTimeActivity is expected to return along with
		// a serialized UserTimeBean under "bean".
		switch (resultCode) {
			case 6:
				userTimeBean = (UserTimeBean) data.getSerializableExtra("bean");
				updateGenreInfo();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.userTimeRel:
				if (!editable) {
					return;
				}
				// The tenancy picker opens with request code 6; its result arrives in
				// onActivityResult.
				intent = new Intent(MainAppcation.getInstance(), UseTimeActivity.class);
				startActivityForResult(intent, 6);
				break;
			case R.id.lin1:
				if (!editable) {
					return;
				}
				submitSubscribe();
				break;
			// The cancel row is visible only when an existing reservation was passed in, so
			// subscribeBean is set whenever this branch runs.
			case R.id.lin2: {
				String contentString = "";
				if (editable) {
					contentString = "确定取消预约吗？";
				} else {
					// For a paid reservation, the prompt quotes the paid amount from
					// subscribeBean.pay_money.
					contentString = "取消预约后，您支付的订金" + subscribeBean.pay_money + "元将会退回到您的车辆押金中，确定要取消吗？";
				}
				// Within this block, the local TipDialog named dialog hides the date picker field
				// of the same name.
				TipDialog dialog = new TipDialog(this, "温馨提示", contentString, new ConfirmListener() {
					@Override
					public void onConfirm() {
						cancelSubscribe();
					}
				});
				dialog.show();
				break;
			}
			case R.id.time:
				if (!editable) {
					return;
				}
				// The picker's limit is reset on every open because each genre allows a different
				// number of days ahead.
				dialog.setMaxCalendar(adapterBean.carGenreList.get(selected).car_longrent_subscribe_days);
				dialog.show();
				dialog.setStrTitle("最长预约取车天数:" + adapterBean.carGenreList.get(selected).car_longrent_subscribe_days
						+ "天");
				break;
			case R.id.left_button:
				if (!editable) {
					return;
				}
				// Stepping stops at the first genre; the pager item follows selected.
				if (selected != 0) {
					selected--;
					mRollViewPager.setCurrentItem(selected);
				}
				break;
			case R.id.phone:
				final TipDialog phoneTipDialog = new TipDialog(this, "温馨提示", "555-0100", new ConfirmListener() {
					@Override
					public void onConfirm() {
						// The CALL action dials at once without the dialer and needs the
						// CALL_PHONE permission.
						Intent callPhone = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + "555-0100"));
						startActivity(callPhone);
					}
				});
				phoneTipDialog.show();
				phoneTipDialog.setRightText("呼叫");
				if (phoneTipDialog.getView() != null) {
					phoneTipDialog.getView().setVisibility(View.GONE);
				}
				break;
			case R.id.right_button:
				if (!editable) {
					return;
				}
				if (urls != null && urls.size() > 0) {
					// Stepping stops at the last genre, whose index is urls.size() - 1.
					if (selected != urls.size() - 1) {
						selected++;
						mRollViewPager.setCurrentItem(selected);
					}
				}
				break;
		}
	}

	private void cancelSubscribe() {
		Cancel_longrent_subscribeRequest request = new Cancel_longrent_subscribeRequest();
		// Cancels by the id of the reservation passed in through JSONString.
		request.subscribe_id = subscribeBean.subscribe_id;
		loadingDialog.show();
		MainAppcation.getInstance().sendRequest(this, request, new ResponseListener() {
			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}

			public void handleResponse(String response) {
				loadingDialog.dismiss();
				// Any successful response counts as cancelled: the same data-change event that
				// submitSubscribe posts is sent and the screen closes.
				EventBus.getDefault().post(new MainDataChangeEvent(6, null));
				finish();
			}
		}, new ErrorListener() {
			@Override
			public void putError(VolleyError error) {
				// On failure only the loading dialog is closed; the screen stays open for another
				// try.
				loadingDialog.dismiss();
			}
		});
	}

	private void submitSubscribe() {
		// The salesman code is reread at submit time so that text typed after initData is sent.
		request.salesman_code = salesman_code.getText().toString();
		loadingDialog.show();
		MainAppcation.getInstance().sendRequest(this, request, new ResponseListener() {
			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}

			public void handleResponse(String response) {
				loadingDialog.dismiss();
				// The new reservation's id from the response becomes order_id for the payment
				// screen.
				ResponseLongRentSubscribe tips = JSON.parseObject(response, ResponseLongRentSubscribe.class);
				intent = new Intent(MainAppcation.getInstance(), LongRentOrderPayActivity.class);
				intent.putExtra("order_id", tips.subscribe_id);
				// The amount passed on is the genre's reservation deposit stored by
				// updateGenreInfo, not the rent or the car deposit.
				intent.putExtra("longRentMoney", moneyBean.diJin);
				startActivity(intent);
				EventBus.getDefault().post(new MainDataChangeEvent(6, null));
				finish();
			}
		}, new ErrorListener() {
			@Override
			public void putError(VolleyError error) {
				loadingDialog.dismiss();
			}
		});
	}

}

/*
 * Runs the lease-renewal screen, where a user extends a long-term car rental and pays for it from
 * their wallet. On create, the order is fetched first. Its success handler then fetches the
 * renewal terms, so the current return date is known before refreshViews adds the chosen number of
 * months to it. The selected period (selectedTime) keys the string-indexed deposit, rent and
 * availability arrays in rentOrderInfo. The pay and period-picker clicks do nothing until those
 * terms have loaded. A successful wallet payment posts a MainDataChangeEvent and closes the
 * screen.
 */
package com.melveren.yongche.ui.longrent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.yongche.R;
import com.melveren.yongche.UseTimeActivity;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.log.ErrorLogUtils;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.listener.ConfirmListener;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.ModelTypeCallback;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.request.Get_order_info_by_idRequest;
import com.melveren.yongche.model.request.Get_user_renewal_longrent_order_infoRequest;
import com.melveren.yongche.model.request.LongRentPayWalletRequest;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.OrderAmountDTO;
import com.melveren.yongche.model.response.ResponseLongRentOrderInfo;
import com.melveren.yongche.model.response.ResponseOrderInfoById;
import com.melveren.yongche.model.response.UserTimeBean;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.tools.ImageOptions;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.webview.MyWalletWebviewActivity;
import com.melveren.yongche.widgets.CommonDialog;
import com.melveren.yongche.widgets.CustomLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * SimpleDateFormat is built without an explicit locale in refreshViews, which is why that lint
 * warning is suppressed for the class.
 */
@SuppressLint("SimpleDateFormat")
public class LongReRentOrderActivity extends BaseActivity implements View.OnClickListener{

	private CustomLayout depositLayout;
	private TextView rentMoneyText;
	private TextView periodText;
	private TextView payMoneyText;
	/**
	 * Read once from the "order_id" intent extra, then reused by both loads and by the wallet
	 * payment request.
	 */
	private String orderId;
	private TextView carNumberText;
	private ImageView carImage;
	private TextView payButton;
	private TextView disabledContentText;
	private CustomLayout returnTimeLayout;
	private CustomLayout selectTimeLayout;
	private CustomLayout newReturnTimeLayout;
	/**
	 * Stays null until the renewal request returns errCode 0; onClick checks it before opening the
	 * picker or paying.
	 */
	private ResponseLongRentOrderInfo rentOrderInfo;
	/**
	 * Set by the first load; refreshViews reads its long_rent_repay_date to work out the new
	 * return time.
	 */
	private ResponseOrderInfoById orderInfo;
	/**
	 * Only non-zero when the chosen period is not rentable: the deposit for that period minus
	 * car_frozen_money, e.g. a deposit of "5000" with 3000 frozen gives 2000.
	 */
	double payableDeposit;
	/**
	 * Replaced wholesale by the bean returned from UseTimeActivity, so every price lookup follows
	 * whatever period was last picked.
	 */
	private UserTimeBean selectedTime = new UserTimeBean();
	/**
	 * Starts true, but the pay click also requires rentOrderInfo, so paying is impossible before
	 * the renewal terms arrive.
	 */
	private boolean payEnabled = true;
	
	@Override
	public Object dataChang(int code, Object bean) {
		switch (code) {
		case 0:
			finish();
			break;
		case 1:
			loadRenewalInfo(orderId);
			break;

		default:
			break;
		}
		return super.dataChang(code, bean);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_longrerent_order);
		setupTitleBar();
		initView();
	}

	private void setupTitleBar() {
		// throttleFirst drops repeat back taps for two seconds after the first, so one finish()
		// runs per burst.
		addDisposable(
				RxView.clicks(findViewById(R.id.back))
				.throttleFirst(2, TimeUnit.SECONDS)
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(@NonNull Object o) throws Exception {
						finish();
					}
				}));
		((TextView)findViewById(R.id.title)).setText("续用");
	}

	public void initView() {
		carNumberText = (TextView) findViewById(R.id.chexing);
		payButton = (TextView) findViewById(R.id.pay);
		carImage = (ImageView) findViewById(R.id.img);
		depositLayout = (CustomLayout) findViewById(R.id.yajin);
		rentMoneyText = (TextView) findViewById(R.id.money);
		periodText = (TextView) findViewById(R.id.time);
		payMoneyText = (TextView) findViewById(R.id.payMoney);
		disabledContentText = (TextView) findViewById(R.id.myinfo);
		returnTimeLayout = (CustomLayout) findViewById(R.id.returnTime);
		selectTimeLayout = (CustomLayout) findViewById(R.id.seclectTime);
		newReturnTimeLayout = (CustomLayout) findViewById(R.id.newReturnTime);
//		首次进来默认1个月
		selectedTime.time = 1; 
		selectedTime.name = "1个月";
		selectTimeLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);
		findViewById(R.id.go).setOnClickListener(this);
		orderId = getIntent().getStringExtra("order_id");
		// The pay button starts with the inactive background; refreshViews swaps it once the
		// chosen period is known to be rentable.
		payButton.setBackgroundResource(R.drawable.myborder);
		loadOrderInfo(orderId);
	}

	private void loadOrderInfo(String orderId) {
		// The loading indicator stays up across both chained requests and is dismissed in the
		// renewal callback or in this call's error path.
		showLoading();
		Get_order_info_by_idRequest request = new Get_order_info_by_idRequest();
		request.setOrder_id(orderId);
		OrderModel.getInstance().getOrderInfoById(request, new ModelCallBack() {
			
			@Override
			public void success(Object bean) {
				showOrderInfo((ResponseOrderInfoById) bean);
			}

			private void showOrderInfo(ResponseOrderInfoById object) {
				orderInfo = object;
				returnTimeLayout.setText2(DateUtils.formatDate(orderInfo.info.long_rent_repay_date));
				carNumberText.setText(orderInfo.info.car_number);
		        ImageLoader.getInstance().displayImage(orderInfo.info.car_genre_img, carImage,
		                ImageOptions.getDisplayOptions(R.drawable.moren));
		        // The renewal fetch is started only here, after orderInfo is assigned, because
		        // refreshViews dereferences orderInfo.info.
		        loadRenewalInfo(orderId);
			}
			
			@Override
			public void error(int statusCode, String errorMsg) {
				// On failure the renewal terms are never requested, so rentOrderInfo stays null
				// and pay and picker clicks are ignored.
				dismissLoading();
			}
		});
	}
	
	private void loadRenewalInfo(String orderId){
		Get_user_renewal_longrent_order_infoRequest requst = new Get_user_renewal_longrent_order_infoRequest();
		requst.setOrder_id(orderId);
		OrderModel.getInstance().getUserRenewalLongrentOrderInfo(requst, new ModelCallBack() {
			@Override
			public void success(Object bean) {
				// The callback hands back an untyped Object; the renewal data arrives as a JSON
				// string inside DataResp and is parsed below.
				handleRenewalResponse((DataResp<String>) bean);
			}

			private void handleRenewalResponse(DataResp<String> object) {
				dismissLoading();
				switch (object.getErrCode()) {
				case 0:
					rentOrderInfo = JSON.parseObject(object.getData(), ResponseLongRentOrderInfo.class);
					refreshViews();
					break;

				default:
					// Any non-zero errCode shows the bottom bar with the server's message and
					// hides the "go" button, which leads to the deposit top-up page.
					findViewById(R.id.bottom).setVisibility(View.VISIBLE);
					findViewById(R.id.go).setVisibility(View.GONE);
					disabledContentText.setText(object.getErrMsg());
					break;
				}
			}
			
			@Override
			public void error(int statusCode, String errorMsg) {
				dismissLoading();
			}
		});
	}

	protected void refreshViews() {
		// Each price array is keyed by the period id as a string, e.g. id 1 looks up "1"; the same
		// key drives the deposit, rent, paid amount and availability.
		depositLayout.setText2(rentOrderInfo.deposit_money_array.getString(""+selectedTime.getId())+"元");
	    selectTimeLayout.setText2(selectedTime.name);
		periodText.setText(selectedTime.name);
		rentMoneyText.setText(rentOrderInfo.rentcar_money_array.getString(""+selectedTime.getId())+"元");
//      实付款
		payMoneyText.setText(rentOrderInfo.rentcar_money_array.getString(""+selectedTime.getId())+"元");
//     新的归还时间
		try {
			int month = selectedTime.getId();
			String returnTime = orderInfo.info.long_rent_repay_date;
			// The pattern must match long_rent_repay_date exactly; a mismatch throws
			// ParseException, which is caught below and leaves the old new-return-time text
			// unchanged.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = df.parse(returnTime);  
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Calendar clamps to the end of a shorter month, so a 31st plus one month lands on
			// that month's last day, not in the next month.
			calendar.add(Calendar.MONTH, month);
			newReturnTimeLayout.setText2(DateUtils.formatDate(df.format(calendar.getTime())));
		} catch (Exception e) {
			ErrorLogUtils.log(e);
		}
		// Only the literal "0" blocks renting; a missing key (null) or any other value is treated
		// as rentable.
		String usable_month_array = rentOrderInfo.usable_month_array.getString(""+selectedTime.getId());//是否能租
		if(usable_month_array != null && usable_month_array.equals("0")){//不能租
			payEnabled = false;
			payButton.setBackgroundResource(R.drawable.myborder);
			findViewById(R.id.bottom).setVisibility(View.VISIBLE);
			// Double.parseDouble throws if the deposit entry for this key is missing or not
			// numeric.
			payableDeposit = Double.parseDouble(rentOrderInfo.deposit_money_array.getString(""+selectedTime.getId()))-rentOrderInfo.car_frozen_money;
			disabledContentText.setText(rentOrderInfo.disabled_content);
		}else{
			payableDeposit = 0;
			payEnabled = true;
			payButton.setBackgroundResource(R.drawable.onclickbackground1);
			findViewById(R.id.bottom).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code; the picker is expected to return code
		// 6 with the chosen UserTimeBean under "bean".
		switch (resultCode) {
		case 6:
			selectedTime = (UserTimeBean) data.getSerializableExtra("bean");
		    refreshViews();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.seclectTime:
			// The picker is opened with request code 6 only after the renewal terms exist, since
			// refreshViews needs them when the result comes back.
			if(rentOrderInfo != null){
				Intent intent = new Intent(MainAppcation.getInstance(), UseTimeActivity.class);
				startActivityForResult(intent, 6);
			}
			break;
		case R.id.pay:
			if(payEnabled && selectedTime != null && rentOrderInfo != null){
				// The confirmation text and the charged amount come from the same
				// rentcar_money_array entry, so what the user sees matches what is sent.
				String message = "确定后，将从您的钱包充值余额中扣除"+rentOrderInfo.rentcar_money_array.getString(""+selectedTime.getId())+"元";
				new CommonDialog(this, message, "取消", "确定", null, new ConfirmListener() {
					@Override
					public void onConfirm() {
						showLoading();
						LongRentPayWalletRequest request = new LongRentPayWalletRequest();
						//字符串传
						request.setMoney(rentOrderInfo.rentcar_money_array.getString(""+selectedTime.getId()));
						request.setPayType(5);
						request.setOrder_id(orderId);
						// The tenancy type sent to the server is the same period id used as the
						// price key.
						request.setTenancy_type(selectedTime.getId());
						OrderModel.getInstance().longrentOrderWalletPay(request, new ModelTypeCallback() {

							@Override
							public void callBack(@android.support.annotation.NonNull DataResp<String> resp) {
								dismissLoading();
								switch (resp.getErrCode()){

									case 0:
										AppUtils.showToast("支付成功！");
										// Event code 6 is broadcast before finishing so other
										// screens listening on EventBus can refresh after the
										// payment.
										EventBus.getDefault().post(new MainDataChangeEvent(6,null));
										finish();
										break;
									// Code 100010 is handled as insufficient wallet balance; with
									// no data only the server message is shown, otherwise the
									// amount and balance are parsed for the top-up dialog.
									case 100010:
										if(TextUtils.isEmpty(resp.getData())){
											AppUtils.showToast(resp.getErrMsg());
										}else {
											OrderAmountDTO orderAmountDTO = JsonUtils.getInstance().fromJson(resp.getData(), OrderAmountDTO.class);
											String message ;
											// If the data does not parse into an OrderAmountDTO,
											// the dialog falls back to the bare top-up prompt.
											if (orderAmountDTO != null) {
												message = "本次续租费用："  + orderAmountDTO.getAmount() + "元\n"
														+ "您的钱包充值余额：" + orderAmountDTO.getAccountAmount() + "元\n"
														+ "钱包余额不足，去充值？";
											} else {
												message = "钱包余额不足，去充值？";
											}
											new CommonDialog(LongReRentOrderActivity.this, message , "取消", "确定", null, new ConfirmListener() {
												@Override
												public void onConfirm() {
													Intent intent = new Intent(LongReRentOrderActivity.this, MyWalletWebviewActivity.class);
													intent.putExtra("url", "https://h5.carrental.example/app/wallet/#/pay?type=balance&from=long_re_rent_order");
													startActivity(intent);
												}
											}).show();
										}
										break;
									default:
										AppUtils.showToast(resp.getErrMsg());
										break;
								}
							}
						});
					}
				}).show();	
			}
			break;
		case R.id.go:
			// Opens the wallet web page for deposits; this button is hidden whenever the renewal
			// request fails.
			Intent intent = new Intent(this, MyWalletWebviewActivity.class);
			intent.putExtra("url", "https://h5.carrental.example/app/wallet/#/depositRent?from=long_re_rent_order");
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
}

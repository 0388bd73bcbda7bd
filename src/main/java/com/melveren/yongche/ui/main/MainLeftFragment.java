/*
 * Drives the main screen's side menu. It shows the user's nickname or masked phone, the
 * identity-verification status and the enterprise-invite status, and routes each menu tap to a
 * screen. initContent looks up the views and initListeners binds their clicks. loadLazyData resets
 * the mode flag and calls refreshUserInfo, which paints from the cached user and then starts
 * network requests for invite info, a fresh profile and, when not yet verified, the verification
 * status. The fields checkStatus and inviteInfo are filled by those callbacks and reused by the
 * verification and enterprise taps, which fetch again when the cached value cannot decide the
 * route. dataChang lets the host trigger a full refresh or a status-only reload.
 */
package com.melveren.yongche.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveren.yongche.AuthorizeZhimaIsActivity;
import com.melveren.yongche.BigCustomerActivity;
import com.melveren.yongche.ChangeUserInfoActivity;
import com.melveren.yongche.CompanyUserActivity;
import com.melveren.yongche.FeedbackActivity;
import com.melveren.yongche.MyShareActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.dialog.GuideDialog;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.BigCustomerModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.response.CustomHeightBean;
import com.melveren.yongche.model.response.ResponseBigCustomerInviteInfo;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.model.response.UserInfoCheckStatus;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.authority.AuthorizeActivity;
import com.melveren.yongche.ui.authority.AuthorizeVerifyActivity;
import com.melveren.yongche.ui.authority.NewAuthorizeCompleteActivity;
import com.melveren.yongche.ui.authority.NewIdentityAuthorizeActivity;
import com.melveren.yongche.ui.authority.SignInActivity;
import com.melveren.yongche.ui.myinfo.MyOrderActivity;
import com.melveren.yongche.ui.setting.QuestionListActivity;
import com.melveren.yongche.ui.setting.SettingActivity;
import com.melveren.yongche.webview.MyWalletWebviewActivity;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class MainLeftFragment extends BaseFragment implements View.OnClickListener {

	private ImageView   headImage,dividerView;
	private TextView   problemView, phoneView, orderView, shareView, feedbackView;
    private TextView walletView,settingView,authStatusView,couponView,enterpriseStatusView,switchModeView;
	private RelativeLayout authLayout,enterpriseLayout;
	/**
	 * Stays null until the first successful invite request; an enterprise tap while it is null
	 * fetches first and navigates from the result.
	 */
	private ResponseBigCustomerInviteInfo inviteInfo;
    private TextView zhimaView;
	private TextView newbieView;
	/**
	 * Flips on every mode-switch tap and is set back to false by each loadLazyData.
	 */
	private boolean isPersonalMode = false;
    /**
     * Starts as an empty object rather than null, so startAuthentication's null check only matters
     * after a callback has replaced it.
     */
    private UserInfoCheckStatus checkStatus = new UserInfoCheckStatus();

	@Override
	public int getLayoutId() {
		return R.layout.fragment_leftmain;
	}

	@Override
	public void initContent() {
		lazyLoadEnabled = false;
		headImage = (ImageView) findView(R.id.headimg);
		phoneView = (TextView) findView(R.id.phone);
		orderView = (TextView) findView(R.id.order);
        walletView= (TextView) findView(R.id.mywallet);
		authLayout = (RelativeLayout) findView(R.id.renzheng);
		authStatusView = (TextView) findView(R.id.status);
		enterpriseLayout = (RelativeLayout) findView(R.id.qiye);
		enterpriseStatusView= (TextView) findView(R.id.qiye_status);
		shareView = (TextView) findView(R.id.tuijian);
		problemView = (TextView) findView(R.id.problem);
		settingView = (TextView) findView(R.id.setting);
		newbieView = (TextView) findView(R.id.xinshou);
        zhimaView = (TextView)findView(R.id.zhima);
		feedbackView =(TextView)findView(R.id.feedback);
		couponView =(TextView)findView(R.id.my_tiket);
		dividerView = (ImageView) findView(R.id.fengexian);
		switchModeView = (TextView) findView(R.id.qiehuan);
	}

    @Override
	public void loadLazyData() {
		isPersonalMode = false;
		refreshUserInfo();
	}

	/**
	 * Paints first from the user cached in the application object so the menu fills at once, then
	 * asks the server for data that overrides it.
	 */
	private void refreshUserInfo() {
		UserInfo userInfo = MainAppcation.getInstance().getCurrentUser();
		// A logged-out user sees "未登录" in grey for both statuses, and the enterprise divider and
		// mode switch are hidden.
		if (userInfo == null) {
			authStatusView.setText("未登录");
			enterpriseStatusView.setText("未登录");
			authStatusView.setTextColor(Color.parseColor("#999999"));
			enterpriseStatusView.setTextColor(Color.parseColor("#999999"));
			//隐藏分割线
			dividerView.setVisibility(View.GONE);
			switchModeView.setVisibility(View.GONE);

		} else {
			String nickname = userInfo.getNickname();
			// A non-empty nickname is preferred; otherwise the phone is shown.
			if(!TextUtils.isEmpty(nickname)){
				phoneView.setText(nickname);
			}else {
				String phone = userInfo.getPhone();
				if (!TextUtils.isEmpty(phone)) {
					// At least 11 characters are required because substring(7, 11) reads up to
					// index 10; "12345678901" becomes "123****8901", and shorter numbers are shown
					// unmasked.
					if (phone.length() >= 11) {
						String phoneStr = phone.substring(0, 3) + "****" + phone.substring(7, 11);
						phoneView.setText(phoneStr);
					}else {
						phoneView.setText(phone);
					}
				}else {
					phoneView.setText("");
				}
			}


			// A non-zero stored enterprise status shows the divider and mode switch; zero or unset
			// hides both.
			boolean isCompanyAuth = PrefsUtil.getInt("big_customer_status_info") != 0;
			if (!isCompanyAuth){
				//如果未企业认证，则隐藏分割线
				dividerView.setVisibility(View.GONE);
				switchModeView.setVisibility(View.GONE);
			}else {
				dividerView.setVisibility(View.VISIBLE);
				switchModeView.setVisibility(View.VISIBLE);
			}

			// Only status 1 is shown straight from the cache; any other value asks the server via
			// loadAuthStatus, because only the server result tells which pending or failed state
			// applies.
			int status = userInfo.getCheckDataStatus();
			checkStatus.setCheckStatus(status);
			if(userInfo.getCheckDataStatus()==1){
				authStatusView.setText("已认证");
			}else{
				loadAuthStatus();
			}
			// Both requests start at once without waiting for each other.
			loadBigCustomerInfo(false);
			// When the fresh profile is still unverified, its callback calls loadAuthStatus as
			// well, so such a user gets a status request from here and from there.
			loadUserInfo();
		}

	}

 /**
  * Maps the server status to label and colour: -1 "待认证" and 0 "未通过" in red, 1 "已认证" and 2 "待审核" in
  * grey. Other codes and request failures leave the label as it was. Unlike requestAuthRoute, it
  * never opens a screen.
  */
 private void loadAuthStatus(){
		 showLoading();
		 UserModel.getInstance().getCheckUserInfoStatus(new ModelCallBack<UserInfoCheckStatus>() {
			 @Override
			 public void success(@NonNull UserInfoCheckStatus resultInfo) {
				 dismissLoading();
				 checkStatus = resultInfo;
				 switch (checkStatus.getCheckStatus()){
					 case -1:
						 authStatusView.setText("待认证");
						 authStatusView.setTextColor(Color.parseColor("#f66767"));
						 break;
					 case 0://未通过
						 authStatusView.setText("未通过");
						 authStatusView.setTextColor(Color.parseColor("#f66767"));
						 break;
					 case 1://已通过
						 authStatusView.setText("已认证");
						 authStatusView.setTextColor(Color.parseColor("#999999"));
						 break;
					 case 2://待审核
						 authStatusView.setText("待审核");
						 authStatusView.setTextColor(Color.parseColor("#999999"));
						 break;
				 }
			 }

			 @Override
			 public void error(int errorId, String errorMsg) {
				 dismissLoading();
			 }
		 });
 }

	private void loadUserInfo(){
		showLoading();
		UserModel.getInstance().getUserInfo(new ModelCallBack<UserInfo>() {
			@Override
			public void success(@NonNull UserInfo resultInfo) {
				dismissLoading();
				// Saving makes later getCurrentUser calls, such as the login check in onClick, see
				// the fresh profile.
				MainAppcation.getInstance().saveUser(resultInfo);
				String nickname = resultInfo.getNickname();
				if(!TextUtils.isEmpty(nickname)){
					phoneView.setText(nickname);
				}else {
					String phone = resultInfo.getPhone();
					if (!TextUtils.isEmpty(phone)) {
						if (phone.length() >= 11) {
							String phoneStr = phone.substring(0, 3) + "****" + phone.substring(7, 11);
							phoneView.setText(phoneStr);
						}else {
							phoneView.setText(phone);
						}
					}else {
						phoneView.setText("");
					}
				}



				boolean isCompanyAuth = PrefsUtil.getInt("big_customer_status_info") != 0;
				if (!isCompanyAuth){
					//如果未企业认证，则隐藏分割线
					dividerView.setVisibility(View.GONE);
					switchModeView.setVisibility(View.GONE);
				}else {
					dividerView.setVisibility(View.VISIBLE);
					switchModeView.setVisibility(View.VISIBLE);
				}
				int status = resultInfo.getCheckDataStatus();
				checkStatus.setCheckStatus(status);
				if(resultInfo.getCheckDataStatus()==1){
					authStatusView.setText("已认证");
				}else{
					loadAuthStatus();
				}
			}

			@Override
			public void error(int errorId, String errorMsg) {
				dismissLoading();
			}
		});
	}

    @Override
    protected void initListeners() {
        bindClickListeners();
    }
    /**
     * With isJustClick false this only refreshes the label, red "新的邀请!" when join_big_customer is
     * -1 and blank otherwise. With true it also opens a screen once the answer arrives.
     */
    public void loadBigCustomerInfo(final boolean isJustClick){
        showLoading();
        BigCustomerModel.getInstance().getBigCustomerInviteInfo(new ModelCallBack<ResponseBigCustomerInviteInfo>() {
            @Override
            public void success(@NonNull ResponseBigCustomerInviteInfo resultInfo) {
                dismissLoading();
                inviteInfo = resultInfo;
                if (inviteInfo.join_big_customer == -1) {
                    enterpriseStatusView.setText("新的邀请!");
					enterpriseStatusView.setTextColor(Color.parseColor("#ff0000"));
                } else {
					enterpriseStatusView.setText("");
				}
                if (isJustClick){
                    // 0 leads to CompanyUserActivity; any other value opens BigCustomerActivity
                    // with the invite info as extra "bean".
                    if (inviteInfo.join_big_customer == 0){
                        startActivity(new Intent(getContext(), CompanyUserActivity.class));
                        return;
                    }
                    Intent intent = new Intent(MainAppcation.getInstance(), BigCustomerActivity.class);
                    intent.putExtra("bean",inviteInfo);
                    startActivity(intent);
                }
            }

            @Override
            public void error(int errorId, String errorMsg) {
                // On failure the route falls back to the stored enterprise flag: non-zero opens
                // BigCustomerActivity without a bean, zero opens CompanyUserActivity; a non-click
                // refresh opens nothing.
                dismissLoading();
                Intent intent = null;
                boolean isCompanyAuth = PrefsUtil.getInt("big_customer_status_info") != 0;
                if (isCompanyAuth){
                    if(isJustClick){
                        intent = new Intent(MainAppcation.getInstance(),BigCustomerActivity.class);
                    }
                }else {
                    if(isJustClick){
                        intent = new Intent(MainAppcation.getInstance(),CompanyUserActivity.class);
                    }
                }
                if(isJustClick){
                    startActivity(intent);
                }
            }
        });

    }
	/**
	 * All thirteen clickable views share onClick; the fields must already be filled by
	 * initContent.
	 */
	public void bindClickListeners() {
        switchModeView.setOnClickListener(this);
		orderView.setOnClickListener(this);
		headImage.setOnClickListener(this);
        walletView.setOnClickListener(this);
		authLayout.setOnClickListener(this);
		enterpriseLayout.setOnClickListener(this);
		shareView.setOnClickListener(this);
        problemView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        newbieView.setOnClickListener(this);
        zhimaView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
        couponView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every tap checks login first, so a logged-out user lands on sign-in whichever item was
		// touched.
		if(MainAppcation.getInstance().getCurrentUser() == null ){//未登录
			startActivity(new Intent(getActivity(), SignInActivity.class));
			return;
		}
		switch (v.getId()) {
		case R.id.headimg: //头像
			startActivity(new Intent(MainAppcation.getInstance(), ChangeUserInfoActivity.class));
			break;

		case R.id.order: //我的订单
			startActivity(new Intent(MainAppcation.getInstance(), MyOrderActivity.class));
			break;

        case R.id.mywallet://我的钱包
            startActivity(new Intent(MainAppcation.getInstance(),MyWalletWebviewActivity.class));
			break;
        case R.id.my_tiket://我的卡券
			// Unlike the wallet item, the coupon item reuses the same web view activity but passes
			// its own title and URL.
			Intent ticketIntent = new Intent(MainAppcation.getInstance(),MyWalletWebviewActivity.class);
			ticketIntent.putExtra("title", "我的卡券");
			ticketIntent.putExtra("url", "https://h5.rental.example/app/coupon/");
			startActivity(ticketIntent);
			break;
		case R.id.renzheng:    //认证
			startAuthentication();
			break;

		case R.id.xinshou: // 新手快速入门
			new GuideDialog(getActivity()).show();
			break;
		case R.id.zhima://芝麻信用
			startActivity( new Intent(MainAppcation.getInstance(), AuthorizeZhimaIsActivity.class ));
			break;
        case R.id.qiehuan: // 切换模式
			// The label names the mode the next tap switches to. The tap then posts a
			// MainDataChangeEvent with code 9 and a bean flagged 11 on the default EventBus.
			isPersonalMode = !isPersonalMode;
			if(isPersonalMode){
				switchModeView.setText("切换个人用车");
			}else {
				switchModeView.setText("切换企业用车");
			}
			AppUtils.showToast("正在切换");
			CustomHeightBean bean = new CustomHeightBean();
			bean.flag = 11;
			EventBus.getDefault().post(new MainDataChangeEvent(9, bean));
			break;

		case R.id.qiye:
			// With cached invite info, 0 opens CompanyUserActivity, -1 fetches again before
			// routing, and other values open BigCustomerActivity with the cached bean. Without it,
			// a fetch decides.
			if (inviteInfo != null){
				if (inviteInfo.join_big_customer == 0){
					startActivity(new Intent(getContext(), CompanyUserActivity.class));
				}else if (inviteInfo.join_big_customer == -1){
					loadBigCustomerInfo(true);
				}else {
					Intent intent = new Intent(MainAppcation.getInstance(), BigCustomerActivity.class);
					intent.putExtra("bean",inviteInfo);
					startActivity(intent);
				}
			}else {
				loadBigCustomerInfo(true);
			}
			break;

		case R.id.tuijian: //我要推荐

			startActivity(new Intent(MainAppcation.getInstance(), MyShareActivity.class));
			break;

		case R.id.problem: //常见问题
			startActivity(new Intent(MainAppcation.getInstance(), QuestionListActivity.class));
			break;

		case R.id.setting: //设置
			startActivity(new Intent(MainAppcation.getInstance(), SettingActivity.class));
			break;

			case R.id.feedback://意见反馈
				startActivity(new Intent(MainAppcation .getInstance(), FeedbackActivity.class));
				break;
		}
	}

	/**
	 * A cached status of 1 opens the completion screen directly; any other status asks the server,
	 * so routing never relies on a stale pending or rejected state.
	 */
	private void startAuthentication(){
		if(MainAppcation.getInstance().getCurrentUser() == null ){//未登录
			AppUtils.showToast("请登陆后再进行认证");
			return ;
		}
		//判断认证状态
		if(checkStatus == null){
			requestAuthRoute();
			return;
		}
		//已认证状态
		if(checkStatus.getCheckStatus() == 1){
			Intent intent = new Intent(getContext(), NewAuthorizeCompleteActivity.class);
			intent.putExtra("isSuccess", true);
			startActivity(intent);
			return;
		}
		requestAuthRoute();
	}

	/**
	 * Updates the label like loadAuthStatus and then navigates: -1 to identity entry and 0 to
	 * AuthorizeActivity, both with the status as "bean"; 1 to the completion screen; 2 to the
	 * verification screen. Failures only hide the loading indicator.
	 */
	private void requestAuthRoute(){
		showLoading();
		UserModel.getInstance().getCheckUserInfoStatus(new ModelCallBack<UserInfoCheckStatus>() {
			@Override
			public void success(@NonNull UserInfoCheckStatus resultInfo) {
				dismissLoading();
				checkStatus = resultInfo;
				switch (checkStatus.getCheckStatus()){
					case -1://待认证
						authStatusView.setText("待认证");
						authStatusView.setTextColor(Color.parseColor("#f66767"));
						Intent intent = new Intent(getContext(),NewIdentityAuthorizeActivity.class);
						intent.putExtra("bean",checkStatus);
						startActivity(intent);
						break;
					case 0://未通过
						authStatusView.setText("未通过");
						authStatusView.setTextColor(Color.parseColor("#f66767"));
						Intent resultIntent = new Intent(getContext(),AuthorizeActivity.class);
						resultIntent.putExtra("bean",checkStatus);
						startActivity(resultIntent);
						break;
					case 1://已通过
						authStatusView.setText("已认证");
						authStatusView.setTextColor(Color.parseColor("#999999"));
						Intent finishIntent = new Intent(getContext(),NewAuthorizeCompleteActivity.class);
						finishIntent.putExtra("isSuccess",true);
						startActivity(finishIntent);
						break;
					case 2://待审核
						authStatusView.setText("待审核");
						authStatusView.setTextColor(Color.parseColor("#999999"));
						Intent approvedIntent = new Intent(getContext(),AuthorizeVerifyActivity.class);
						startActivity(approvedIntent);
						break;
				}
			}

			@Override
			public void error(int errorId, String errorMsg) {
				dismissLoading();
			}
		});
	}


	/**
	 * rootView is null before the view exists, and loading then would touch views not yet looked
	 * up.
	 */
	public void refreshIfLoggedIn(){
		if(rootView != null){
			loadLazyData();
		}
	}

	@Override
	public Object dataChang(int flag, Object date) {
		switch (flag) {
			case 0:
				refreshIfLoggedIn();
				break;
			case 2://认证状态改变
				loadAuthStatus();
				break;
			default:
				break;
		}
		return super.dataChang(flag, date);
	}
}

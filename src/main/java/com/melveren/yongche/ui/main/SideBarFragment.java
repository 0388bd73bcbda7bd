/*
 * Drives the app's slide-out side menu. It has a header that shows the signed-in user's masked
 * phone number or nickname and an identity-check badge, plus menu entries that open native screens
 * or in-app web pages. Nearly every entry first checks for a current user and sends signed-out
 * users to the sign-in screen. Header state comes from the cached user and preference flags, then
 * is refined by asynchronous calls to the user, big-customer and common models, whose callbacks
 * restyle views and may navigate. Other components push changes through dataChang flags and an
 * EventBus reset event. Two 500 ms animations collapse the header into a second page and expand it
 * back, using pixel sizes that initDimensions must compute first.
 */
package com.melveren.yongche.ui.main;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melveren.yongche.BigCustomerActivity;
import com.melveren.yongche.ChangeUserInfoActivity;
import com.melveren.yongche.CompanyUserActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.analytics.AdvertisementClickTracker;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseInterface;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.message.SideBarFragmentResetEvent;
import com.melveren.yongche.model.BigCustomerModel;
import com.melveren.yongche.model.CommonModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.response.ADSInfoVo;
import com.melveren.yongche.model.response.ResponseBigCustomerInviteInfo;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.model.response.UserInfoCheckStatus;
import com.melveren.yongche.model.response.UserPoints;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.ui.authority.AuthorizeActivity;
import com.melveren.yongche.ui.authority.AuthorizeVerifyActivity;
import com.melveren.yongche.ui.authority.NewAuthorizeCompleteActivity;
import com.melveren.yongche.ui.authority.NewIdentityAuthorizeActivity;
import com.melveren.yongche.ui.authority.SignInActivity;
import com.melveren.yongche.ui.feedback.RecommendNetworkActivity;
import com.melveren.yongche.ui.order.OrderActivity;
import com.melveren.yongche.ui.setting.SettingActivity;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with MainAppcation through addBaseInterFace in onCreateView and removed again in both
 * finishActivity and onDestroy; dataChang is its entry point for flag-based updates from elsewhere
 * in the app.
 */
public class SideBarFragment extends Fragment implements BaseInterface
{

	/**
	 * Views bound by ButterKnife in onCreateView; they stay null until bind runs, so no method
	 * that touches them may be called before the view exists.
	 */
	@BindView(R.id.fl_header)
	FrameLayout header;

	@BindView(R.id.iv_user_avatar)
	ImageView userAvatar;

	@BindView(R.id.tv_phone)
	TextView phone;

	@BindView(R.id.tv_coupons)
	TextView tvCoupons;

    @BindView(R.id.tv_change_company)
    TextView changeCompany;

	@BindView(R.id.tv_authorize_status)
	TextView authorizeStatus;

	@BindView(R.id.fl_body)
	FrameLayout body;

	@BindView(R.id.tv_company)
	TextView company;

	@BindView(R.id.iv_arrow_down) ImageView ivArrowDown;

	/**
	 * The two menu layouts: collapsing the header hides page1 and shows page2, and expanding does
	 * the reverse.
	 */
	@BindView(R.id.rel_page1) RelativeLayout page1;

	@BindView(R.id.ll_page_2) LinearLayout page2;

	@BindView(R.id.iv_arrow_up) ImageView arrowUp;

	@BindView(R.id.liner) LinearLayout liner;

	@BindView(R.id.iv_aids) ImageView ivAids;
    /**
     * Red dot beside the invite entries, managed only when the version code is 310; it stays
     * visible until the invite page has been opened once.
     */
    @BindView(R.id.iv_red_point) ImageView ivRedPoint;
    /**
     * Reminder mark on the company entry, shown until the user first taps that entry.
     */
    @BindView(R.id.ivCompanyRemind) ImageView ivCompanyRemind;
    @BindView(R.id.line) View line;
    @BindView(R.id.tvUserPoints) TextView tvUserPoints;
    @BindView(R.id.rl_friend) RelativeLayout rlFriend;
    @BindView(R.id.tv_invite_friends_1) TextView tvInviteFriends1;
    @BindView(R.id.tv_invite_friends_2) TextView tvInviteFriends2;
    @BindView(R.id.tv_new_user_guide_1) TextView tvNewUserGuide1;
    @BindView(R.id.tv_new_user_guide_2) TextView tvNewUserGuide2;
    @BindView(R.id.tv_order) TextView tvOrder;
    @BindView(R.id.tv_recommand_network_1) TextView tvRecommandNetwork1;
    @BindView(R.id.tv_recommand_network_2) TextView tvRecommandNetwork2;
    @BindView(R.id.tv_setting) TextView tvSetting;
    @BindView(R.id.tv_violation) TextView tvViolation;
    @BindView(R.id.tv_wallet) TextView tvWallet;

    /**
     * Handles the main menu rows; each row needs a signed-in user, and the shared guard below
     * returns before the switch for signed-out users.
     */
    @OnClick({R.id.tv_order, R.id.tv_setting, R.id.tv_violation, R.id.tv_wallet, R.id.tv_coupons, R.id.tv_change_company})
	void clickMenu(View view)
	{
		if (MainAppcation.getInstance().getCurrentUser() == null)
		{
			startActivity(new Intent(getContext(), SignInActivity.class));
			return;
		}

		switch (view.getId())
        {
            case R.id.tv_order:
                startActivity(new Intent(getContext(), OrderActivity.class));
                break;
            case R.id.tv_setting:
                Intent intent = new Intent(MainAppcation.getInstance(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_coupons:
                Intent intentCoupons = new Intent(getContext(), CommentWebviewActivity.class);
                intentCoupons.putExtra("title", "");
                intentCoupons.putExtra("url", "https://h5.rideapp.example/app/main/#/coupon?from=side_bar");
                startActivity(intentCoupons);
                break;
            case R.id.tv_wallet:
                Intent intentWallet = new Intent(getContext(), CommentWebviewActivity.class);
                intentWallet.putExtra("title", "");
                intentWallet.putExtra("url", "https://h5.rideapp.example/app/main/#/wallet?from=side_bar");
                startActivity(intentWallet);
                break;
            case R.id.tv_change_company:
                // Flips a mode flag kept only in this fragment and swaps the button label between
                // two fixed strings; flag 14 in dataChang sets the flag back to false without
                // touching the label.
                isPersonalMode = !isPersonalMode;
                if (isPersonalMode) {
                    changeCompany.setText("切换个人用车");
                }else {
                    changeCompany.setText("切换企业用车");
                }
                AppUtils.showToast("");
                // Broadcasts flag 12 with no payload over EventBus so other subscribers can react
                // to the mode switch.
                EventBus.getDefault()
                        .post(new MainDataChangeEvent(12, null));
                break;
            case R.id.tv_violation:
                Intent intentViolation = new Intent(getActivity(), CommentWebviewActivity.class);
                intentViolation.putExtra("url","https://h5.rideapp.example/app/main/#/violation");
                startActivity(intentViolation);
                break;
        }
	}

	/**
	 * Handles the secondary entries; like clickMenu it routes signed-out users to sign-in before
	 * any case runs.
	 */
	@OnClick({R.id.tv_invite_friends_2, R.id.tv_invite_friends_1, R.id.tv_new_user_guide_1, R.id.tv_new_user_guide_2,
			  R.id.tv_recommand_network_2, R.id.tv_recommand_network_1, R.id.tv_company })
	void clickOther(View view)
	{
		if (MainAppcation.getInstance().getCurrentUser() == null)
		{
			startActivity(new Intent(getContext(), SignInActivity.class));
			return;
		}

		Intent intent;
		switch (view.getId())
        {
            case R.id.tv_company:
                ivCompanyRemind.setVisibility(View.GONE);
                Intent bigCustomerWebViewIntent = new Intent(getContext(), CommentWebviewActivity.class);
                bigCustomerWebViewIntent.putExtra("url", "https://h5.rideapp.example/app/main/#/company/company-page");
                startActivity(bigCustomerWebViewIntent);
                // Persisting false makes refreshUserInfo keep the reminder hidden from now on,
                // because getBooleanOrDefault returns true only while the key has never been
                // written.
                PrefsUtil.saveBoolean("sidebar_company_remind", false);
                break;
            case R.id.tv_invite_friends_1:
            case R.id.tv_invite_friends_2:
                Intent intentFriends = new Intent(getContext(), CommentWebviewActivity.class);
                intentFriends.putExtra("url", "https://h5.rideapp.example/app/main/#/invite?from=side_bar");
                intentFriends.putExtra("title", "");
                startActivity(intentFriends);
                // The red-dot bookkeeping applies only on version code 310. Storing the version
                // name makes the saved string non-empty, and refreshUserInfo reads that as already
                // seen.
                if (AppUtils.getVersionCode() == 310) {
                    PrefsUtil.saveEncodedString("RedPointVersionleft", AppUtils.getVersionName());
                    ivRedPoint.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_new_user_guide_1:
            case R.id.tv_new_user_guide_2:
                intent = new Intent(getContext(), CommentWebviewActivity.class);
                intent.putExtra("url", "https://h5.rideapp.example/app/main/#/service-center?from=side_bar");
                intent.putExtra("title", "");
                getContext().startActivity(intent);
                break;
            case R.id.tv_recommand_network_1:
            case R.id.tv_recommand_network_2:
                if (MainAppcation.getInstance().getCurrentUser() != null)
                {
                    startActivity(new Intent(getContext(), RecommendNetworkActivity.class));
                } else
                {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                }
                break;
        }
	}

	/**
	 * Avatar opens profile editing; the badge triggers a fresh identity-check lookup that restyles
	 * the badge and then navigates according to the result.
	 */
	@OnClick({R.id.iv_user_avatar, R.id.tv_authorize_status})
	void clickHeader(View view)
	{
		if (MainAppcation.getInstance().getCurrentUser() == null)
		{
			startActivity(new Intent(getContext(), SignInActivity.class));
			return;
		}

		switch (view.getId())
        {
            case R.id.iv_user_avatar:
                Intent intent = new Intent(getContext(), ChangeUserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_authorize_status:
                // The dialog stays up until either callback calls hideLoading, blocking repeat
                // taps while the request runs.
                showLoading();
                UserModel.getInstance()
                        .getCheckUserInfoStatus(new ModelCallBack<UserInfoCheckStatus>() {
                            @Override
                            public void success(UserInfoCheckStatus data)
                            {
                                hideLoading();
                                // Stored so handleAuthorizeStatus can pass the fresh result to the
                                // next screen when the status is 0.
                                checkStatusInfo = data;

                                // Statuses -1 and 0 get the red background with a right arrow, and
                                // 1 and 2 get the yellow background with no arrow; any other value
                                // leaves the badge as it was. The same mapping appears in three
                                // other places and must be kept in step.
                                switch (data.getCheckStatus()) {
                                    case -1:
                                        authorizeStatus.setText("");
                                        authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_red_bkg));
                                        authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right), null);
                                        break;
                                    case 0:
                                        authorizeStatus.setText("");
                                        authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_red_bkg));
                                        authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right), null);
                                        break;
                                    case 1:
                                        authorizeStatus.setText("");
                                        authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_yellow_bkg));
                                        authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                        break;
                                    case 2:
                                        authorizeStatus.setText("");
                                        authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_yellow_bkg));
                                        authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                        break;
                                }

                                // Navigation runs after styling, so the badge already matches the
                                // status when the next screen opens.
                                handleAuthorizeStatus(checkStatusInfo.getCheckStatus());
                            }

                            @Override
                            public void error(int result_code, String error_request)
                            {
                                hideLoading();
                                // When the request fails, the status cached on the user is used
                                // instead. If no user is cached, nothing is styled and no screen
                                // opens.
                                UserInfo user = MainAppcation.getInstance().getCurrentUser();
                                if (user != null)
                                {

                                    switch (user.getCheckDataStatus()) {
                                        case -1:
                                            authorizeStatus.setText("");
                                            authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_red_bkg));
                                            authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right), null);
                                            break;
                                        case 0:
                                            authorizeStatus.setText("");
                                            authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_red_bkg));
                                            authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right), null);
                                            break;
                                        case 1:
                                            authorizeStatus.setText("");
                                            authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_yellow_bkg));
                                            authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                            break;
                                        case 2:
                                            authorizeStatus.setText("");
                                            authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_yellow_bkg));
                                            authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                            break;
                                    }


                                    // On this path handleAuthorizeStatus sees the last stored
                                    // checkStatusInfo, which is null if no lookup has succeeded
                                    // yet.
                                    int checkDataStatus = user.getCheckDataStatus();
                                    handleAuthorizeStatus(checkDataStatus);
                                }
                            }
                        });
                break;
        }
	}

	/**
	 * Opens the points page directly with no sign-in check, unlike the other entries.
	 */
	@OnClick(R.id.tvUserPoints) void toPoints()
	{
		Intent intentPoints = new Intent(getContext(), CommentWebviewActivity.class);
		intentPoints.putExtra("url", "https://h5.rideapp.example/app/main/#/user-points/my-points");
		startActivity(intentPoints);
	}

	/**
	 * Last identity-check result from either loadAuthorizeStatus or the badge tap;
	 * handleAuthorizeStatus reads it for statuses 0 and 1.
	 */
	private UserInfoCheckStatus checkStatusInfo;
	/**
	 * Local mode flag toggled by the change-company button; it is not persisted, so a new fragment
	 * instance starts at false.
	 */
	private boolean isPersonalMode = false;

	/**
	 * Maps a check status to the screen that opens next: -1 to NewIdentityAuthorizeActivity, 0 to
	 * AuthorizeActivity, 1 to the completion screen and 2 to AuthorizeVerifyActivity. Other values
	 * open nothing.
	 */
	private void handleAuthorizeStatus(int status)
	{
		switch (status)
		{
            case -1:
                startActivity(new Intent(getContext(), NewIdentityAuthorizeActivity.class));
                break;
            case 0:
                Intent intent = new Intent(getContext(), AuthorizeActivity.class);
                // Passes the stored lookup result under the "bean" key; that value is null when
                // the error path runs before any successful lookup.
                intent.putExtra("bean", checkStatusInfo);
                startActivity(intent);
                break;
            case 1:
                // Caching status 1 on the saved user lets refreshUserInfo style the badge locally
                // next time without another network request. The write is skipped when no lookup
                // result is stored.
                if (checkStatusInfo != null)
                {
                    UserInfo user = MainAppcation.getInstance().getCurrentUser();
                    if (user != null)
                    {
                        user.setCheckDataStatus(1);
                        MainAppcation.getInstance().saveUser(user);
                    }
                }

                Intent successIntent = new Intent(getContext(), NewAuthorizeCompleteActivity.class);
                successIntent.putExtra("isSuccess", true);
                startActivity(successIntent);

                break;
            case 2:
                startActivity(new Intent(getContext(), AuthorizeVerifyActivity.class));
                break;
        }
	}

	/**
	 * Fetches the big-customer invite info, updates the company entry icon, and opens
	 * BigCustomerActivity only when isOpenActivity is true. onStart and refreshUserInfo call it
	 * with false, so those calls only refresh the icon.
	 */
	public void loadBigCustomerInfo(final boolean isOpenActivity)
	{
		showLoading();
		BigCustomerModel.getInstance()
				.getBigCustomerInviteInfo(new ModelCallBack<ResponseBigCustomerInviteInfo>() {
					@Override
					public void success(ResponseBigCustomerInviteInfo data)
					{
						hideLoading();
						if (data != null)
                        {
                            bigCustomerInviteInfo = data;

                            // A join_big_customer value of -1 selects the invite variant of the
                            // top icon, and any other value selects the plain one; isAdded guards
                            // getResources against a detached fragment.
                            if (bigCustomerInviteInfo.join_big_customer == -1) {
                                if (isAdded()) company.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.qiye_usecar_invite), null, null);
                            } else {
                                if (isAdded()) company.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.qiye_usecar), null, null);
                            }

                            // Carries the fetched info under "bean"; a null response skips both
                            // the icon and the navigation, and only hides the dialog.
                            if (isOpenActivity) {
                                Intent intent = new Intent(getContext(), BigCustomerActivity.class);
                                intent.putExtra("bean", bigCustomerInviteInfo);
                                startActivity(intent);
                             }
						}
					}

					@Override
					public void error(int result_code, String error_request)
					{
						hideLoading();
						// Offline fallback: a non-zero stored big-customer status opens
						// BigCustomerActivity without a bean, while zero or a missing value opens
						// CompanyUserActivity. Nothing opens when isOpenActivity is false.
						int big_customer_status_info = PrefsUtil.getInt("big_customer_status_info");
						if (big_customer_status_info != 0) {
                            if (isOpenActivity) startActivity(new Intent(getContext(), BigCustomerActivity.class));
                        } else {
                            if (isOpenActivity) startActivity(new Intent(getContext(), CompanyUserActivity.class));
                        }

					}
				});
	}

	/**
	 * Last successful invite info, kept so it can be passed to BigCustomerActivity.
	 */
	private ResponseBigCustomerInviteInfo bigCustomerInviteInfo;
	/**
	 * Pixel sizes filled once by initDimensions. Each Delta field is expanded minus collapsed, so
	 * the animations compute one value as expanded minus fraction times delta and the reverse as
	 * collapsed plus fraction times delta.
	 */
	int page2Offset;

	int expandedHeaderHeight;
	int collapsedHeaderHeight;
	int headerHeightDelta;

	int avatarMarginLeftExpanded;
	int avatarMarginLeftCollapsed;
	int avatarMarginLeftDelta;
	int avatarSizeExpanded;
	int avatarSizeCollapsed;
	int avatarSizeDelta;
	int avatarMarginTopExpanded;
	int avatarMarginTopCollapsed;

	int phoneMarginTopExpanded;
	int phoneMarginTopCollapsed;
	int phoneMarginTopDelta;
	int phoneMarginLeft;

	int authorizeMarginTopExpanded;
	int authorizeMarginTopCollapsed;
	int authorizeMarginTopDelta;
	int authorizeMarginLeft;
	/**
	 * Single dialog created lazily by showLoading and reused by every loading call in this
	 * fragment.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Called back through SideBarFragmentCreateViewClosure with the state of onCreateView. onCreateView is not woven
	 * here, so this builds the view as onCreateView does.
	 */
	static final View createView(SideBarFragment fragment, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, JoinPoint joinPoint) {
		return fragment.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_side_bar, container, false);

		ButterKnife.bind(this, view);
		// Subscribes this fragment to MainAppcation's dataChang calls for as long as it lives.
		MainAppcation.getInstance().addBaseInterFace(this);
		// onCreateView can run again on the same instance when its view is recreated, and EventBus
		// throws if an already registered subscriber registers again.
		if(!EventBus.getDefault().isRegistered(this)){
		    EventBus.getDefault().register(this);
        }


		// 初始化各宽高参数
		initDimensions();

		// Passes false because onStart performs the first big-customer load.
		refreshUserInfo(false);

		return  view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}


	/**
	 * Limits the onStart big-customer load to the first start of this instance; later starts skip
	 * it, and dataChang flags 12 and 14 reload it instead.
	 */
	private boolean hasStarted = false;

	@Override
	public void onStart()
	{
		super.onStart();

		if (!hasStarted)
		{
			hasStarted = true;
			// Skipped for signed-out users; after sign-in, the dataChang refresh path loads it.
			if (MainAppcation.getInstance().getCurrentUser() != null) loadBigCustomerInfo(false);
		}
	}

	/**
	 * Rebuilds the header from the cached user and preferences. When isNeedLoadBigCustomer is true
	 * it also refetches the big-customer info. Requires the bound views, so it must run after
	 * ButterKnife.bind.
	 */
	public void refreshUserInfo(final boolean isNeedLoadBigCustomer)
	{
		UserInfo user = MainAppcation.getInstance().getCurrentUser();
		if (user != null)
        {
            // A zero or missing stored big-customer status hides the change-company button; any
            // other value shows it.
            int big_customer_status_info = PrefsUtil.getInt("big_customer_status_info");
            if (big_customer_status_info == 0) {
                changeCompany.setVisibility(View.GONE);
            } else {
                changeCompany.setVisibility(View.VISIBLE);
            }

            // The tag stores the nickname so the collapse and expand animations can repad and
            // restore it. A null tag tells them the text is a phone number and must be left alone.
            String nickname = user.getNickname();
            if (TextUtils.isEmpty(nickname))
            {
                String phoneNo = user.getPhone();
                if (!TextUtils.isEmpty(phoneNo))
                {
                    // Numbers of 11 or more characters keep the first 3 and characters 7 to 10, so
                    // 12345678901 shows as 123****8901 and anything past the eleventh character is
                    // dropped. Shorter numbers are shown unmasked.
                    if (phoneNo.length() >= 11)
                    {
                        String phoneHead = phoneNo.substring(0, 3);
                        String phoneTail = phoneNo.substring(7, 11);
                        phone.setText(phoneHead + "****" + phoneTail);
                    } else
                    {
                        phone.setText(phoneNo);
                    }
                }else {
                    phone.setText("");
                }

                phone.setTag(null);
            } else
            {
                phone.setTag(nickname);
                phone.setText(nickname);
            }

            // Status 1 is styled locally with no request; every other value asks the server
            // through loadAuthorizeStatus, which only styles the badge and never navigates.
            int checkDataStatus = user.getCheckDataStatus();
            if (checkDataStatus == 1)
            {
                authorizeStatus.setText("");
                authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_yellow_bkg));
                authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else
            {
                loadAuthorizeStatus();
            }

            if (isNeedLoadBigCustomer) loadBigCustomerInfo(false);
        } else {
            // Signed-out state blanks the name and badge text and hides the mode button. The
            // red-dot and reminder checks below still run.
            changeCompany.setVisibility(View.GONE);
            phone.setText("");
            authorizeStatus.setText("");
        }
        if (AppUtils.getVersionCode() == 310) {
            String redPoint = PrefsUtil.loadDecodedString("RedPointVersionleft");
            if (TextUtils.isEmpty(redPoint)) {
                ivRedPoint.setVisibility(View.VISIBLE);
            } else {
                ivRedPoint.setVisibility(View.GONE);
            }
        }

        // Defaults to true, so the reminder shows until tapping the company entry writes false.
        boolean showCompanyRemind = PrefsUtil.getBooleanOrDefault("sidebar_company_remind", true);
        if (showCompanyRemind) ivCompanyRemind.setVisibility(View.VISIBLE);
        else ivCompanyRemind.setVisibility(View.GONE);

	}

	/**
	 * Background badge refresh used by refreshUserInfo; unlike the badge tap it shows no dialog
	 * and opens no screen.
	 */
	private void loadAuthorizeStatus()
	{
		UserModel.getInstance()
				.getCheckUserInfoStatus(new ModelCallBack<UserInfoCheckStatus>() {
					@Override
					public void success(UserInfoCheckStatus data)
					{
						// The result is stored before the isAdded check, so a later badge tap can
						// still use it after the fragment has detached and reattached.
						checkStatusInfo = data;
						if (!isAdded()) {
							return;
						}

						switch (data.getCheckStatus()) {
							case -1:
								authorizeStatus.setText("");
								authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_red_bkg));
								authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right), null);
								break;
							case 0:
								authorizeStatus.setText("");
								authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_red_bkg));
								authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right), null);
								break;
							case 1:
								authorizeStatus.setText("");
								authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_yellow_bkg));
								authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
								break;
							case 2:
								authorizeStatus.setText("");
								authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_yellow_bkg));
								authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
								break;
						}
					}

					@Override
					public void error(int result_code, String error_request)
					{
						// The error fallback styles from the user's cached status, with the same
						// four-way mapping as the success path.
						if (!isAdded()) {
							return;
						}
						UserInfo user = MainAppcation.getInstance().getCurrentUser();
						if (user != null)
                        {
                            switch (user.getCheckDataStatus()) {
                                case -1:
                                    authorizeStatus.setText("");
                                    authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_red_bkg));
                                    authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right), null);
                                    break;
                                case 0:
                                    authorizeStatus.setText("");
                                    authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_red_bkg));
                                    authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right), null);
                                    break;
                                case 1:
                                    authorizeStatus.setText("");
                                    authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_yellow_bkg));
                                    authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    break;
                                case 2:
                                    authorizeStatus.setText("");
                                    authorizeStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_bar_authorize_yellow_bkg));
                                    authorizeStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    break;
                            }
                        }
					}
				});
	}

	/**
	 * Converts the fixed dp layout sizes to pixels once. It needs an attached context because
	 * dpToPx reads the display density, and it must run before either animation reads these
	 * fields.
	 */
	private void initDimensions()
	{
		page2Offset = dpToPx(300);

		expandedHeaderHeight = dpToPx(160);
		collapsedHeaderHeight = dpToPx(110);
		// At density 2.0 the header runs from 320 px to 220 px, so headerHeightDelta is 100 px and
		// a halfway collapse sets the height to 270 px.
		headerHeightDelta = expandedHeaderHeight - collapsedHeaderHeight;

		avatarMarginLeftExpanded = dpToPx(100);
		avatarMarginLeftCollapsed = dpToPx(60);
		avatarMarginLeftDelta = avatarMarginLeftExpanded - avatarMarginLeftCollapsed;

		avatarSizeExpanded = dpToPx(68);
		avatarSizeCollapsed = dpToPx(48);
		avatarSizeDelta = avatarSizeExpanded - avatarSizeCollapsed;

		avatarMarginTopExpanded = dpToPx(35);
		avatarMarginTopCollapsed = dpToPx(32);

		phoneMarginTopExpanded = dpToPx(104);
		phoneMarginTopCollapsed = dpToPx(37);
		phoneMarginTopDelta = phoneMarginTopExpanded - phoneMarginTopCollapsed;
		phoneMarginLeft = dpToPx(37);

		authorizeMarginTopExpanded = dpToPx(127);
		authorizeMarginTopCollapsed = dpToPx(60);
		authorizeMarginTopDelta = authorizeMarginTopExpanded - authorizeMarginTopCollapsed;
		authorizeMarginLeft = dpToPx(15);
	}


	/**
	 * Collapses the header: the avatar shrinks and slides left, the name and badge move up and
	 * right, and page2 slides up into view.
	 */
	@OnClick(R.id.iv_arrow_up)
	void clickArrowUp()
	{
        // The left shift chosen here stays in the field, so a later expand animates back from the
        // same offset. Badge text of 5 or more characters uses 28 dp, and anything shorter uses 15
        // dp.
        if (authorizeStatus.getText().toString().length() >= 5) {
            authorizeMarginLeft = dpToPx(28);
        } else {
            authorizeMarginLeft = dpToPx(15);
        }
		// The pages switch at once; only the header geometry and the page2 margin are animated.
		page1.setVisibility(View.GONE);
		page2.setVisibility(View.VISIBLE);

		// The animator runs from 0 to 100 over 500 ms, and each update divides by 100 to get a
		// fraction from 0 to 1 for the interpolation.
		ValueAnimator anim = ValueAnimator.ofFloat(0, 100);
		anim.setDuration(500);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				float value = (float) animation.getAnimatedValue() / 100.0f;

				FrameLayout.LayoutParams page2Params = (FrameLayout.LayoutParams) page2.getLayoutParams();
				// The top margin falls from page2Offset to 0, so page2 rises by 300 dp over the
				// animation.
				page2Params.setMargins(0, (int) (page2Offset * (1 - value)), 0, 0);

				// The height shrinks linearly from expanded to collapsed. requestLayout is needed
				// because mutating the LayoutParams field alone does not schedule a new layout.
				header.getLayoutParams().height = (int) (expandedHeaderHeight - value * headerHeightDelta);
				header.requestLayout();

				FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) userAvatar.getLayoutParams();
				// The top margin stays at the expanded value for the whole collapse, while the
				// left margin and the square size both shrink toward their collapsed values.
				avatarParams.setMargins((int) (avatarMarginLeftExpanded - value * avatarMarginLeftDelta), avatarMarginTopExpanded, 0, 0);
				avatarParams.width = (int) (avatarSizeExpanded - value * avatarSizeDelta);
				avatarParams.height = (int) (avatarSizeExpanded - value * avatarSizeDelta);
				userAvatar.setLayoutParams(avatarParams);

				FrameLayout.LayoutParams phoneParams = (FrameLayout.LayoutParams) phone.getLayoutParams();
				// The left margin grows from 0 to phoneMarginLeft as the top margin drops from 104
				// dp to 37 dp.
				phoneParams.setMargins((int) (phoneMarginLeft * value), (int) (phoneMarginTopExpanded - value * phoneMarginTopDelta), 0, 0);
				phone.setLayoutParams(phoneParams);

				FrameLayout.LayoutParams authorizeStatusParams = (FrameLayout.LayoutParams) authorizeStatus.getLayoutParams();
				authorizeStatusParams.setMargins((int) (authorizeMarginLeft * value), (int) (authorizeMarginTopExpanded - value * authorizeMarginTopDelta), 0, 0);
				authorizeStatus.setLayoutParams(authorizeStatusParams);
			}
		});
		anim.start();

		// Only a nickname is padded; masked phone numbers have a null tag and keep their text.
		Object o = phone.getTag();
		if (o != null)
        {
            String phoneNo = (String) o;
            if (!TextUtils.isEmpty(phoneNo))
            {
                // 昵称不足11位时用空格补齐
                int space = 0;

                String tempPhoneNo = phoneNo;
                // A nickname of 3 characters gives space = 8, so eight spaces are appended for a
                // total of 11 characters, the same count as the 3 + 4 + 4 masked phone form.
                // Nicknames of 11 or more characters are left as they are.
                if (tempPhoneNo.length() < 11)
                {
                    space = 11 - tempPhoneNo.length();
                }

                for (int i = 0; i < space; i++)
                {
                    StringBuilder builder = new StringBuilder();
                    builder.append(phoneNo).append(" ");
                    phoneNo = builder.toString();
                }

                phone.setText(phoneNo);
            }
        }
	}

	/**
	 * Opens the first banner's link in the web view when it has one, then records the click with
	 * the stored region code and city name.
	 */
	@OnClick(R.id.iv_aids)
	public void onAidsClick()
	{
		if (adsList.size() > 0 && !TextUtils.isEmpty(adsList.get(0).getAdvertisement_link()))
        {
            Intent intent1 = new Intent(getActivity(), CommentWebviewActivity.class);
            intent1.putExtra("url", adsList.get(0).getAdvertisement_link());
            startActivity(intent1);
        }

        // 侧边栏弹窗广告点击
        final String regionCode = PrefsUtil.loadDecodedString("region_code");
        // Both values come from encoded preferences and go to the click tracker unchanged.
        final String cityName = PrefsUtil.loadDecodedString("city_name");
        AdvertisementClickTracker.trackAdvertisementClick(getActivity(),
                adsList.get(0).getAdvertisement_id(),
                adsList.get(0).getAdvertisement_title(),
                "",
                regionCode, cityName);
	}

    /**
     * Delivered on the main thread, so it can run the expand animation directly; it replays that
     * animation even when the header is already expanded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SideBarFragmentResetEvent event)
    {
        clickArrowDown();
    }

	/**
	 * Reverses clickArrowUp. The fixed avatar top margin here is the collapsed value, and page1
	 * fades from transparent to opaque as the header grows back.
	 */
	@OnClick(R.id.iv_arrow_down)
	void clickArrowDown()
	{
		page1.setVisibility(View.VISIBLE);
		page2.setVisibility(View.GONE);

		ValueAnimator anim = ValueAnimator.ofFloat(0, 100);
		anim.setDuration(500);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				float value = (float) animation.getAnimatedValue() / 100.0f;

				FrameLayout.LayoutParams page2Params = (FrameLayout.LayoutParams) page2.getLayoutParams();
				page2Params.setMargins(0, (int) (page2Offset * value), 0, 0);

				// The height grows from collapsed to expanded; at density 2.0 a fraction of 0.25
				// gives 220 + 25 = 245 px.
				header.getLayoutParams().height = (int) (collapsedHeaderHeight + value * headerHeightDelta);
				header.requestLayout();

				FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) userAvatar.getLayoutParams();
				avatarParams.setMargins((int) (avatarMarginLeftCollapsed + value * avatarMarginLeftDelta), avatarMarginTopCollapsed, 0, 0);
				avatarParams.width = (int) (avatarSizeCollapsed + value * avatarSizeDelta);
				avatarParams.height = (int) (avatarSizeCollapsed + value * avatarSizeDelta);
				userAvatar.setLayoutParams(avatarParams);

				FrameLayout.LayoutParams phoneParams = (FrameLayout.LayoutParams) phone.getLayoutParams();
				phoneParams.setMargins((int) (phoneMarginLeft * (1 - value)), (int) (phoneMarginTopCollapsed + value * phoneMarginTopDelta), 0, 0);
				phone.setLayoutParams(phoneParams);

				FrameLayout.LayoutParams authorizeStatusParams = (FrameLayout.LayoutParams) authorizeStatus.getLayoutParams();
				authorizeStatusParams.setMargins((int) (authorizeMarginLeft * (1 - value)), (int) (authorizeMarginTopCollapsed + value * authorizeMarginTopDelta), 0, 0);
				authorizeStatus.setLayoutParams(authorizeStatusParams);

				// page1 is made visible before the animator starts, so it fades in from alpha 0 at
				// the first update to 1 at the end.
				page1.setAlpha((value));
			}
		});
		anim.start();

		// Writing the stored nickname back removes the spaces added during the collapse.
		Object o = phone.getTag();
		if (o != null)
        {
            String phoneNo = (String) o;
            phone.setText(phoneNo);
        }
	}

	/**
	 * Detaches this fragment from MainAppcation's dataChang callbacks; onDestroy makes the same
	 * call.
	 */
	@Override
	public void finishActivity()
	{
		MainAppcation.getInstance().removeBaseInterFace(this);
	}

	/**
	 * Before any flag is checked, each call reloads the banner ads whenever a city code is stored.
	 * Flag 13 rewrites only the name text, 12 refreshes the header and big-customer info, and 14
	 * also resets the mode flag. Flag 15 bounces the up arrow and 16 reloads the points. The
	 * return value is always null.
	 */
	@Override
	public Object dataChang(int flag_msg, Object object)
	{
        // The stored city code is passed as the second argument with ad type 7.
        if (!TextUtils.isEmpty(PrefsUtil.loadDecodedString("city_code"))) {
            loadWindowAds(7, PrefsUtil.loadDecodedString("city_code"));
        }

        // Applies the same nickname-or-masked-phone rule as refreshUserInfo but leaves the view
        // tag unchanged.
        if (flag_msg == 13)
        {
            if (isAdded())
            {
                UserInfo user = MainAppcation.getInstance().getCurrentUser();
                if (user != null)
                {
                    String nickname = user.getNickname();
                    if (TextUtils.isEmpty(nickname))
                    {
                        String phoneNo = user.getPhone();
                        if (!TextUtils.isEmpty(phoneNo))
                        {
                            if (phoneNo.length() >= 11)
                            {
                                String phoneHead = phoneNo.substring(0, 3);
                                String phoneTail = phoneNo.substring(7, 11);
                                phone.setText(phoneHead + "****" + phoneTail);
                            } else
                            {
                                phone.setText(phoneNo);
                            }
                        }else {
                            phone.setText("");
                        }
                    } else
                    {
                        phone.setText(nickname);
                    }
                }
            }
        } else if (flag_msg == 12)
        {
            // The isAdded guards keep view and resource calls away from a detached fragment.
            if (isAdded()) refreshUserInfo(true);
        } else if (flag_msg == 14)
        {
            // Cleared before the refresh so later toggles start again from the false state.
            isPersonalMode = false;
            if (isAdded()) refreshUserInfo(true);
        } else if (flag_msg == 15) {
            // Only the bounce runs here; it does not collapse the header.
            if(isAdded()) startArrowAnimation();
        } else if (flag_msg == 16) {
			// Shows the available points as text; on failure the previous value stays.
			UserModel.getInstance().getUserPoints(new ModelCallBack<UserPoints>() {
				@Override
				public void success(UserPoints data) {
					if (data != null) {
						tvUserPoints.setText(data.getIntegralAvailable() + "");
					}
				}
				@Override
				public void error(int result_code, String error_request) {

				}
			});
		}
		// No flag produces a value for the caller.
		return null;
	}

    /**
     * Backing list for the banner; onAidsClick reads its first element.
     */
    private List<ADSInfoVo.DataBean> adsList = new ArrayList<>();

    /**
     * Fetches banner ads for the given type. When the first entry has an image, it loads that
     * image with Glide, replaces adsList and shows the banner; otherwise it hides the banner.
     */
    public void loadWindowAds(int adType, String cityName)
    {
        CommonModel.getInstance().getWindowAdsList(adType, cityName,
            new ModelCallBack<List<ADSInfoVo.DataBean>>()
            {
                @Override public void success(List<ADSInfoVo.DataBean> data)
                {
                    // Only the first entry is checked; a list whose first item has no image hides
                    // the banner even if later items have images.
                    if (data.size() > 0 && !TextUtils.isEmpty(data.get(0).getImage()))
                    {
                        Glide.with(getActivity())
                                .load(data.get(0).getImage())
                                .into(ivAids);
                        // The list is replaced only when a usable first image exists, so an empty
                        // or failed reload hides the banner but keeps the previous entries.
                        adsList.clear();
                        adsList.addAll(data);
                        ivAids.setVisibility(View.VISIBLE);
                    } else
                    {
                        ivAids.setVisibility(View.GONE);
                    }

                }

                @Override public void error(int result_code, String error_request)
                {
                    ivAids.setVisibility(View.GONE);
                }
            });
    }

    /**
     * Bounces the up arrow to draw attention to the collapse control.
     */
    private void startArrowAnimation() {
        // Absolute TranslateAnimation values are in pixels, so the arrow rises 20 px whatever the
        // screen density.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -20);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        // A repeat count of 5 means 6 passes in all. REVERSE makes them alternate up and down, so
        // the sixth pass brings the arrow back to its resting place.
        animation.setRepeatCount(5);
        animation.setRepeatMode(Animation.REVERSE);
        arrowUp.startAnimation(animation);
    }

	/**
	 * Rounds to the nearest pixel: at density 1.5, 37 dp gives 55.5 + 0.5 = 56.0, so 56 px. Needs
	 * an attached context.
	 */
	private int dpToPx(float dp)
	{
		return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Reuses one dialog and restarts it if it is already showing. Overlapping requests share it,
	 * so the first request to finish hides it for all of them.
	 */
	protected void showLoading()
	{
		if (loadingDialog == null)
		{
			loadingDialog = new LoadingDialog(getContext());
		}
		if (loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
		loadingDialog.show();
	}

	/**
	 * Safe to call before any dialog exists; dismiss is skipped when none has been created.
	 */
	protected void hideLoading()
	{
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
	}


	/**
	 * EventBus is unregistered here rather than when the view is destroyed, matching the single
	 * registration kept across view recreation by the guard in onCreateView.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
		MainAppcation.getInstance().removeBaseInterFace(this);
	}
}

/*
 * Coupon detail screen. It shows a cash or discount coupon passed in the intent as "bean", with
 * its validity dates, and lets the user share it. Share settings (thumbnail, link, title, text)
 * come from an asynchronous config request made on creation. The link is built from the current
 * user's id and phone plus the redeem code, with a hash that also covers the app key. The title
 * bar's share icon opens a platform picker at once when a link is known; otherwise it requests the
 * config again and opens the picker when the reply arrives.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.CallbackPackage.DialogResultListener;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.response.ResponseInviteRegisterConfig;
import com.melveren.yongche.model.response.ResponseUserCouponsList;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.tools.ApiKeys;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.HashUtil;
import com.melveren.yongche.tools.PhoneUtils;
import com.melveren.yongche.widgets.ShareDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ShowDHQActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Signed share link. It stays null until a config reply has a non-empty share_url, and its
     * emptiness decides whether a click fetches the config again.
     */
    private String shareUrl;
    /**
     * Taken from the "redeem_code" extra; it goes into both the link and the hashed string.
     */
    private String redeemCode;
    /**
     * Default thumbnail from an app drawable, replaced by the config's image URL when one is
     * given.
     */
    private UMImage shareThumb = new UMImage(MainAppcation.getInstance(), R.drawable.guanyu_icon);
    private String shareTitle;
    private String shareContent;
    /**
     * Rebuilt from the current fields each time the share dialog opens.
     */
    private UMWeb shareMedia;
    private TextView couponMoneyView;
    private TextView typeNameView;
    private TextView typeTipView;
    private TextView dateView;

    /**
     * Static description of onClick, from which a join point is built on each click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("ShowDHQActivity.java", ShowDHQActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.melveren.yongche.ShowDHQActivity", "android.view.View", "v", "", "void"), 211);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_dhq);
        initTitleBar();
        initView();
        initData();
    }

    private void initTitleBar() {
        // The back button closes the screen. throttleFirst ignores further taps within 2 seconds
        // of the first, and the subscription is registered through addDisposable.
        addDisposable(RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        finish();
                    }
                }));

        TextView title = findViewById(R.id.title);
        title.setText("兑换券");
        // The right-hand icon acts as the share button and is routed to onClick.
        ImageView right = findViewById(R.id.right);
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.drawable.couple_share);
        right.setOnClickListener(this);
    }

    public void initView() {
        couponMoneyView = findViewById(R.id.tv_coupons_money);
        typeNameView = findViewById(R.id.tv_type_name);
        typeTipView = findViewById(R.id.tv_type_tip);
        dateView = findViewById(R.id.tv_date);
    }

    public void initData() {
        ResponseUserCouponsList bean = (ResponseUserCouponsList) getIntent().getSerializableExtra("bean");
        redeemCode = getIntent().getStringExtra("redeem_code");
        // coupons_type 1 is a cash coupon; any other value is shown as a discount coupon.
        if (bean.coupons_type == 1) {
            //现金券
            String money = PhoneUtils.formatMoney(bean.coupons_money);
            // "￥" gets the small size and only the next character, index 1, gets the large one.
            // For example, if the formatted amount is "15.5", only "1" is enlarged and the rest
            // keeps the view's own size.
            SpannableString spannableString = new SpannableString("￥" + money);
            spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dp_25)), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dp_12)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            typeNameView.setText("现金券");
            couponMoneyView.setText(spannableString);
            typeTipView.setText("在线支付可享受现金优惠");
        } else {
            typeNameView.setText("折扣券");
            // The discount is divided by 10 for display, so 85 becomes "8.5折" and 80 becomes
            // "8.0折". Everything before the last character is large, and the final "折" is small.
            SpannableString spannableString = new SpannableString(bean.coupons_discount / 10.0 + "折");
            spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dp_25)), 0, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.dp_12)), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponMoneyView.setText(spannableString);
            typeTipView.setText("在线支付可享受折扣优惠");
        }
        // A value of 0 means no time limit. Otherwise the text depends on which dates are
        // non-empty: only the end date, only the start date, or both as a range.
        if (bean.is_restrict_time == 0) {
            dateView.setText("此券不限制使用时间");
        } else {
            if (bean.start_date == null || bean.start_date.equals("")) {
                // 截止日期
                dateView.setText("截止使用日期" + bean.end_date);
            } else {
                if (bean.end_date == null || bean.end_date.equals("")) {
                    dateView.setText("起始使用日期" + bean.start_date);
                } else {
                    dateView.setText(bean.start_date + "至" + bean.end_date);
                }
            }
        }
        // Fetches the share settings in the background without opening the dialog.
        requestShareConfig(false);
    }

    /**
     * isShareDialog tells the reply whether to open the picker. Errors are ignored, so a failed
     * request leaves the share fields as they were.
     */
    private void requestShareConfig(final boolean isShareDialog) {
        UserModel.getInstance().couponsShareConfig(new ModelCallBack() {
            @Override
            public void success(Object data) {
                ResponseInviteRegisterConfig config = (ResponseInviteRegisterConfig) data;
                dismissLoading();
                // Each config field replaces the current value only when it is non-empty.
                if (!config.share_image.equals("")) {
                    shareThumb = new UMImage(MainAppcation.getInstance(), config.share_image);
                }
                if (!config.share_url.equals("")) {
                    UserInfo user = MainAppcation.getInstance().getCurrentUser();
                    // The hashed string is the link's parameters in the same order with the app
                    // key appended as a further segment. The link itself carries only the hash, in
                    // sign, and not the key.
                    String s = "uid=" + user.getUserId() + "&redeem_code=" + redeemCode + "&phone=" + user.getPhone() + "&" + ApiKeys.getAppKey();
                    String sign = HashUtil.hash(s);
                    // For example, user 7, code AB1 and phone p give
                    // share_url?uid=7&redeem_code=AB1&phone=p&sign= followed by the hash of
                    // "uid=7&redeem_code=AB1&phone=p&" plus the key.
                    shareUrl = config.share_url + "?uid=" + user.getUserId() + "&redeem_code=" + redeemCode + "&phone=" + user.getPhone() + "&sign=" + sign;
                }
                if (!config.share_title.equals("")) {
                    shareTitle = config.share_title;
                }
                if (!config.share_content.equals("")) {
                    shareContent = config.share_content;
                }
                if (isShareDialog) {
                    showShareDialog();
                }
            }

            @Override
            public void error(int errorCode, String msg) {

            }
        });
    }

    /**
     * Same pattern as elsewhere: the click is handled inside a try whose finally passes the join
     * point to the analytics aspect, and any throwable is rethrown unchanged.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.right:
                        // No link means the config has not arrived or had no share_url, so it is
                        // requested again and the dialog opens from that reply.
                        if (shareUrl == null || shareUrl.equals("")) {
                            requestShareConfig(true);
                        } else {
                            showShareDialog();
                        }
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Builds the web share item from the current link, title, thumbnail and text. It then opens a
     * picker whose positions 0 to 4 map to QQ, QQ Zone, Weibo, WeChat and WeChat Moments. One
     * listener shows a toast for success, failure or cancel.
     */
    private void showShareDialog() {
        final UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                AppUtils.showToast("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                AppUtils.showToast("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                AppUtils.showToast("用户取消");
            }
        };

        shareMedia = new UMWeb(shareUrl);
        shareMedia.setTitle(shareTitle);
        shareMedia.setThumb(shareThumb);
        shareMedia.setDescription(shareContent);
        new ShareDialog(this, new DialogResultListener() {
            @Override
            public void onResult(int position, String content) {
                switch (position) {
                    case 0:
                        new ShareAction(ShowDHQActivity.this)
                                .withText(shareContent)
                                .withMedia(shareMedia)
                                .setPlatform(SHARE_MEDIA.QQ)//传入平台
                                .setCallback(listener)
                                .share();
                        break;
                    case 1:
                        new ShareAction(ShowDHQActivity.this)
                                .withText(shareContent)
                                .withMedia(shareMedia)
                                .setPlatform(SHARE_MEDIA.QZONE)//传入平台
                                .setCallback(listener)
                                .share();
                        break;
                    case 2:
                        new ShareAction(ShowDHQActivity.this)
                                .withText(shareContent)
                                .withMedia(shareMedia)
                                .setPlatform(SHARE_MEDIA.SINA)//传入平台
                                .setCallback(listener)
                                .share();
                        break;
                    case 3:
                        new ShareAction(ShowDHQActivity.this)
                                .withText(shareContent)
                                .withMedia(shareMedia)
                                .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                                .setCallback(listener)
                                .share();
                        break;
                    case 4:
                        new ShareAction(ShowDHQActivity.this)
                                .withText(shareContent)
                                .withMedia(shareMedia)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                                .setCallback(listener)
                                .share();
                        break;
                }
            }
        }).show();
    }

    /**
     * Forwards activity results to the share API so platform callbacks reach the share listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API's hold on this activity.
        UMShareAPI.get(this).release();
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}

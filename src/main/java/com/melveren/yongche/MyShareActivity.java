/*
 * Builds an invite-friends screen that shows a reward message with two amounts in red and shares
 * an invite link through the Umeng share SDK. initData signs the current user's id and phone into
 * a default link, then asks the server for invite settings. Any non-empty field in the reply
 * replaces the matching default link, title, text, thumbnail or shown message. Tapping the share
 * icon opens ShareDialog, and the chosen position picks the target platform; the rules icon opens
 * a web page instead. Share results are passed to the SDK in onActivityResult, and the SDK is
 * released in onDestroy.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.listener.CommentCallback;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.Invite_register_configRequest;
import com.melveren.yongche.model.response.ResponseInviteRegisterConfig;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.tools.NonceUtils;
import com.melveren.yongche.tools.SignUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.widgets.ShareDialog;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 我的分享
 */
@Deprecated
public class MyShareActivity extends BaseActivity implements View.OnClickListener {
    private ImageView shareBtn; // 分享按钮
    private ImageView helpIcon; // 规则按钮
    private TextView showText; // 显示内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshare);
        initTitleBar();
        initView();
        initData();
        initEvent();
    }

    private void initTitleBar() {
        addDisposable(RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        MyShareActivity.this.finish();
                    }
                }));

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("邀请好友");
    }

    public void initView() {
        shareBtn = (ImageView) findViewById(R.id.img4);
        helpIcon = (ImageView) findViewById(R.id.img2);
        showText = (TextView) findViewById(R.id.text);


    }

    /**
     * Signed form of the uid, phone and nonce text; it is only set when a user is logged in.
     */
    private String signature;
    // 分享的地址连接
    private String shareUrl;
    // 分享的主题
    private String shareTitle = "Hey朋友！塑造文明城市，点亮绿色生活需要你我一起努力";
    // 分享的内容
    private String shareContent = "快快点我注册，20元代金券请接住，你我一起共享绿色生活。";
    // 分享缩略图
    private UMImage shareThumb = new UMImage(MainAppcation.getInstance(),
            R.drawable.guanyu_icon);

    // 分享出去的
    private UMWeb shareMedia;

    public void initData() {

        Invite_register_configRequest inviteRegisterConfig = new Invite_register_configRequest();
        // Without a logged-in user, no signature or default link is built and the request goes out
        // without a phone, so shareUrl stays null unless the server reply supplies one.
        UserInfo user = MainAppcation.getInstance().getCurrentUser();
        if (user != null) {
            // The signed text includes a nonce from NonceUtils after uid and phone; the link below
            // carries uid, phone and the resulting sign.
            signature = "uid=" + user.getUserId() + "&phone=" + user.getPhone() + "&" + NonceUtils.getNonce();
            signature = SignUtils.sign(signature);
            shareUrl = "http://www.carshare.example/invite/fill-in-phone.html" + "?" + "uid="
                    + user.getUserId() + "&phone=" + user.getPhone() + "&sign=" + signature;
            inviteRegisterConfig.setPhone(user.getPhone());
        }
        // The reply arrives through the callback, and the fields it sets override the defaults
        // assigned above.
        requestInviteConfig(inviteRegisterConfig);

        String content = "邀请您的好友加入畅行租车送给朋友20元\n 用车优惠券，当TA审核通过时\n 您将获得20元优惠券。";

        // 将两处金额标红
        int lastPos = content.indexOf("朋友") + 2;
        int lastDoublePos = content.indexOf("获得") + 2;

        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at a span's end would also turn red, while
        // text inserted at its start would not.
        spannable.setSpan(new ForegroundColorSpan(Color.RED), lastPos, lastPos + 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.RED), lastDoublePos, lastDoublePos + 2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // This red-marked text can later be replaced by plain text from the server's
        // share_show_content.
        showText.setText(spannable);

    }

    private void requestInviteConfig(Invite_register_configRequest request) {
        // The loading indicator is dismissed in both callbacks, success and error.
        showLoading();
        UserModel.getInstance().inviteRegisterConfig(request, new ModelCallBack() {
            @Override
            public void success(Object object) {
                applyInviteConfig((ResponseInviteRegisterConfig) object);
            }

            // Each reply field replaces its default only when it differs from the empty string.
            // share_show_content is also checked for null before use, and a null response leaves
            // every default in place.
            public void applyInviteConfig(ResponseInviteRegisterConfig response) {
                dismissLoading();
                if (response != null) {
                    if (!response.share_image.equals("")) {
                        shareThumb = new UMImage(
                                MainAppcation.getInstance(), response.share_image);
                    }
                    if (!response.share_url.equals("")) {
                        shareUrl = response.share_url;
                    }
                    if (!response.share_title.equals("")) {
                        shareTitle = response.share_title;
                    }
                    if (!response.share_content.equals("")) {
                        shareContent = response.share_content;
                    }
                    if (response.share_show_content != null) {
                        if (!response.share_show_content.equals("")) {
                            showText.setText(response.share_show_content);
                        }
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                // On error, the defaults set in initData stay in use.
                dismissLoading();
            }
        });
    }

    public void initEvent() {
        shareBtn.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img2:
                // The rules page is a fixed address shown in WebActivity under the title 活动规则.
                Intent mIntent = new Intent(MainAppcation.getInstance(), WebActivity.class);
                mIntent.putExtra("url", "http://www.carshare.example/invite/rule.html");
                mIntent.putExtra("title", "活动规则");
                startActivity(mIntent);
                break;
            case R.id.img4:// 分享
                showShareDialog();
                break;
            default:
                break;
        }
    }

    private void showShareDialog() {
        // The dialog reports the tapped position. The media is built at tap time, so it uses
        // whatever link, title, text and thumbnail the server reply left.
        ShareDialog dialog = new ShareDialog(this, new CommentCallback() {

            @Override
            public void onResult(int pos, String text) {
                shareMedia = new UMWeb(shareUrl);
                shareMedia.setTitle(shareTitle);
                shareMedia.setThumb(shareThumb);
                shareMedia.setDescription(shareContent);
                // A single listener is shared by every platform, and it only reports success,
                // failure or cancel with a toast.
                UMShareListener umShareListener = new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        AppUtils.showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        AppUtils.showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        AppUtils.showToast("用户取消");
                    }

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }
                };
                // Positions 0 to 4 each pick one platform for the same text and media; any other
                // position shares nothing.
                switch (pos) {
                    case 0:
                        // QQ
                        new ShareAction(MyShareActivity.this).withText(shareContent)
                                .withMedia(shareMedia).setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(umShareListener).share();
                        break;
                    case 1:
                        // QQ空间
                        new ShareAction(MyShareActivity.this).withText(shareContent)
                                .withMedia(shareMedia).setPlatform(SHARE_MEDIA.QZONE)
                                .setCallback(umShareListener).share();
                        break;
                    case 2:
                        // 新浪微博
                        new ShareAction(MyShareActivity.this).withText(shareContent)
                                .withMedia(shareMedia).setPlatform(SHARE_MEDIA.SINA)
                                .setCallback(umShareListener).share();
                        break;
                    case 3:
                        // 微信好友
                        new ShareAction(MyShareActivity.this).withText(shareContent)
                                .withMedia(shareMedia).setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(umShareListener).share();
                        break;
                    case 4:
                        // 微信朋友圈
                        new ShareAction(MyShareActivity.this).withText(shareContent)
                                .withMedia(shareMedia).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener).share();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the share SDK, which uses it to complete shares that
        // return from other apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's state for this activity once the screen is destroyed.
        UMShareAPI.get(this).release();
    }
}

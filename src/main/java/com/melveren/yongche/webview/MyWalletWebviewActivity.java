/*
 * Hosts a web page in a BridgeWebView and connects it to native features through named bridge
 * handlers. onCreate binds views, registers with EventBus, installs the handlers, then loads the
 * URL from the launching Intent; onNewIntent reloads from a new Intent. Page scripts call these
 * handlers to retitle the screen, start payments through PayManager, share, fetch user or billing
 * data, or leave the page. Payment outcomes go back to the page's "getPayResult" handler, either
 * directly or through an EventBus event. The back key, back icon and close icon share one exit
 * rule driven by the back_to_home extra.
 */
package com.melveren.yongche.webview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.h5.PayResult2JSBean;
import com.melveren.yongche.model.h5.TitleBean;
import com.melveren.yongche.model.h5.ZFBPayBean;
import com.melveren.yongche.listener.EventCallback;
import com.melveren.yongche.listener.PayCallback;
import com.melveren.yongche.model.h5.BaseUserParam;
import com.melveren.yongche.model.h5.ShareInfo;
import com.melveren.yongche.model.response.ResponseWXpaysign;
import com.melveren.yongche.pay.PayManager;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.widgets.UMShareDialog;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyWalletWebviewActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.prb)
    ProgressBar prb;
    @BindView(R.id.rl_close)
    RelativeLayout rlClose;
    @BindView(R.id.tv_in_and_out)
    TextView tvInAndOut;

    /**
     * Created in onCreate before initWebView, because MyWebChromeClient posts runnable on it once
     * loading reaches 100.
     */
    private Handler handler;
    /**
     * Hides the progress bar; it is posted with a 200 ms delay when progress hits 100, so the full
     * bar stays visible briefly.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            prb.setVisibility(View.GONE);

        }
    };

    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.ll_web)
    LinearLayout llWeb;
    /**
     * Required extra: getParams_2 finishes the activity when it is missing or empty.
     */
    public static final String INTENT_URL = "url";
    /**
     * Optional; when it is absent or empty, the header text is cleared.
     */
    public static final String INTENT_TITLE = "title";
    /**
     * Passed unchanged to the page by the getCarInfo handler, which replies with null when the
     * extra was never set.
     */
    public static final String INTENT_BILLING_INFO = "car_billing_info";
    //添加此参数的话  会返回首页
    public static final String INTENT_BACK_TO_HOME = "back_to_home";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsbwebview);
        ButterKnife.bind(this);

        // The guard avoids registering the same subscriber twice; onDestroy unregisters behind the
        // matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler = new Handler();

        // Order matters: the handlers and chrome client must exist before getParams_2 starts
        // loading. Otherwise the page's first bridge calls and progress updates would find nothing
        // registered.
        initWebView(); 
        getParams_2();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so that getParams_2 and later getIntent reads (getCarInfo,
        // back_to_home) see the new extras rather than the launching ones.
        setIntent(intent);
        getParams_2();
    }

    private void initWebView() {
        webView.setDefaultHandler(new DefaultHandler());
        // 设置setWebChromeClient对象
        webView.setWebChromeClient(new MyWebChromeClient());
        WebSettings settings = webView.getSettings();//得到webView的设置
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不缓存任何页面
        // Mixed-content mode exists only from Lollipop on; older versions keep the WebView
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  //混合内容只加载图片等，不加载脚本
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of BACK is handled. With page history it steps back and
                // consumes the event; otherwise it returns false so the key reaches onBackPressed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });


        registerHandlers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    private void getParams_2() {
        // A missing or empty url closes the activity without loading anything, including when it
        // arrives through onNewIntent.
        String url = getIntent().getStringExtra(INTENT_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        String title = getIntent().getStringExtra(INTENT_TITLE);
        if (!TextUtils.isEmpty(title))
            this.title.setText(title);
        else
            this.title.setText("");
        webView.loadUrl(url);
    }

    private void registerHandlers() {
        // The handler names are the contract with the page's script, and each handler ends with
        // function.onCallBack so the page's callback fires; jsCallNative just echoes the data
        // back.
        webView.registerHandler("jsCallNative", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                function.onCallBack(data);
            }
        });
        webView.registerHandler("pageRedirect", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // The page sends JSON with a title and a name, and the title replaces the header
                // text. The in-and-out link is shown only when name equals "wallet":
                // {"title":"x","name":"wallet"} shows it, any other name hides it.
                TitleBean titleBean = new Gson().fromJson(data, TitleBean.class);
                title.setText(titleBean.getTitle());
                if (titleBean.getName().equals("wallet")) {
                    tvInAndOut.setVisibility(View.VISIBLE);
                } else {
                    tvInAndOut.setVisibility(View.GONE);
                }
                function.onCallBack(data);
            }
        });

        webView.registerHandler("jsCallPayWX", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // No PayCallback is passed here, so this handler reports no outcome itself; the
                // page is answered at once with its own request data.
                ResponseWXpaysign bean = new Gson().fromJson(data, ResponseWXpaysign.class);
                PayManager.getInstance().payByWeChat(MyWalletWebviewActivity.this, bean, null);
                function.onCallBack(data);
            }
        });
        webView.registerHandler("jsCallPayZFB", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                ZFBPayBean bean = new Gson().fromJson(data, ZFBPayBean.class);
                // Both outcomes send the same PayResult2JSBean JSON to the page's getPayResult
                // handler. Success goes through onGetPayresult with a fixed message. Failure calls
                // the handler directly with the error message and drops the isCancle flag. The
                // order string from the page's JSON is the only payment input.
                PayManager.getInstance().payByAlipay(MyWalletWebviewActivity.this, new PayCallback() {

                    @Override
                    public void success() {
                        PayResult2JSBean payResult2JSBean = new PayResult2JSBean(true, "支付成功");
                        onGetPayresult(payResult2JSBean);
                    }

                    @Override
                    public void onFailure(boolean isCancle, String errorMsg) {
                        PayResult2JSBean payResult2JSBean = new PayResult2JSBean(false, errorMsg);
                        webView.callHandler("getPayResult", new Gson().toJson(payResult2JSBean), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });

                    }
                }, bean.getOrderInfo());
                // Answered right after the payment starts, with the unchanged request data and
                // independent of the PayCallback outcome.
                function.onCallBack(data);
            }
        });
        //调取app首页
        webView.registerHandler("backToHome", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // Starts the main screen; this activity does not call finish here.
                Intent intent = new Intent(MyWalletWebviewActivity.this, MainActivity.class);
                startActivity(intent);
                function.onCallBack(data);
            }
        });
        //关闭页面
        webView.registerHandler("finishWebView", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // finish() only schedules closing, so the callback below still runs against the
                // live WebView.
                finish();
                function.onCallBack(data);
            }
        });
        //获取用户信息
        webView.registerHandler("getUser", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // The incoming data is ignored; the reply is the JSON form of a freshly built
                // BaseUserParam.
                BaseUserParam baseUserParam = new BaseUserParam();
                String jsonStr = JsonUtils.getInstance().toJson(baseUserParam);
                function.onCallBack(jsonStr);
            }
        });
        //分享
        webView.registerHandler("callShare", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // JSON that parses to null reaches share, which shows a toast instead of opening
                // the dialog.
                ShareInfo shareInfo = JsonUtils.getInstance().fromJson(data, ShareInfo.class);
                share(shareInfo);
                function.onCallBack(data);
            }
        });
        //获取车辆信息
        webView.registerHandler("getCarInfo", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // Ignores the page's data and replies with the raw billing-info extra.
                function.onCallBack(getIntent().getStringExtra(INTENT_BILLING_INFO));
            }
        });

    }

    //分享
    private void share(final ShareInfo shareInfo) {

        //分享内容为空的时候 提示后返回
        if (shareInfo == null) {
            Toast.makeText(this, "分享失败，内容为空！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The dialog reports the chosen target as an index. The share content is built only
            // after a choice, from the ShareInfo captured here.
            new UMShareDialog(MyWalletWebviewActivity.this, new EventCallback<Integer>() {
                @Override
                public void onEvent(Integer pos) {
                    // Each field passes through nullToEmpty, so a missing url, title, image or
                    // content becomes an empty string instead of a null handed to UMWeb or
                    // UMImage.
                    UMWeb web = new UMWeb(StringUtil.nullToEmpty(shareInfo.getUrl()));  //分享链接
                    web.setTitle(StringUtil.nullToEmpty(shareInfo.getShareTitle()));//标题
                    UMImage localImage = new UMImage(MainAppcation.getInstance(), StringUtil.nullToEmpty(shareInfo.getShareImg()));
                    web.setThumb(localImage);
                    web.setDescription(StringUtil.nullToEmpty(shareInfo.getShareContent()));//描述

                    // One listener serves every platform; results only produce toasts and are
                    // never reported back to the page.
                    UMShareListener umShareListener = new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            AppUtils.showToast("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            AppUtils.showToast("分享失败" + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            AppUtils.showToast("用户取消");
                        }
                    };
                    UMShareAPI shareAPI = UMShareAPI.get(MyWalletWebviewActivity.this);
                    // Index mapping: 0 WEIXIN, 1 WEIXIN_CIRCLE, 2 SINA, 3 QQ, 4 QZONE. Both WEIXIN
                    // targets check for the WEIXIN app and both QQ targets for the QQ app, and
                    // each toasts when its app is missing. Any other index does nothing.
                    switch (pos) {
                        case 0:   //微信好友
                            if (shareAPI.isInstall(MyWalletWebviewActivity.this, SHARE_MEDIA.WEIXIN)) {
                                new ShareAction(MyWalletWebviewActivity.this)
                                        .withText(StringUtil.nullToEmpty(shareInfo.getShareContent()))
                                        .withMedia(web)
                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                        .setCallback(umShareListener)
                                        .share();
                            } else {
                                Toast.makeText(MyWalletWebviewActivity.this, "您还未安装微信！", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:   //微信朋友圈
                            if (shareAPI.isInstall(MyWalletWebviewActivity.this, SHARE_MEDIA.WEIXIN)) {
                                new ShareAction(MyWalletWebviewActivity.this)
                                        .withText(StringUtil.nullToEmpty(shareInfo.getShareContent()))
                                        .withMedia(web)
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .setCallback(umShareListener)
                                        .share();
                            } else {
                                Toast.makeText(MyWalletWebviewActivity.this, "您还未安装微信！", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        // Only this case shares without an install check.
                        case 2:  //微博
                            new ShareAction(MyWalletWebviewActivity.this)
                                    .withText(StringUtil.nullToEmpty(shareInfo.getShareContent()))
                                    .withMedia(web)
                                    .setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(umShareListener)
                                    .share();
                            break;
                        case 3:  //QQ
                            if (shareAPI.isInstall(MyWalletWebviewActivity.this, SHARE_MEDIA.QQ)) {
                                new ShareAction(MyWalletWebviewActivity.this)
                                        .withText(StringUtil.nullToEmpty(shareInfo.getShareContent()))
                                        .withMedia(web)
                                        .setPlatform(SHARE_MEDIA.QQ)
                                        .setCallback(umShareListener)
                                        .share();
                            } else {
                                Toast.makeText(MyWalletWebviewActivity.this, "您还未安装QQ！", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 4:  //QQ空间
                            if (shareAPI.isInstall(MyWalletWebviewActivity.this, SHARE_MEDIA.QQ)) {
                                new ShareAction(MyWalletWebviewActivity.this)
                                        .withText(StringUtil.nullToEmpty(shareInfo.getShareContent()))
                                        .withMedia(web)
                                        .setPlatform(SHARE_MEDIA.QZONE)
                                        .setCallback(umShareListener)
                                        .share();
                            } else {
                                Toast.makeText(MyWalletWebviewActivity.this, "您还未安装QQ！", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            }).show();
        }
    }


    @Override
    public void onBackPressed() {
        // Same rule as the back icon: step back through page history first, and exit only when
        // there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // With back_to_home set, the main screen is started and this activity does not finish.
            if (getIntent().getBooleanExtra(INTENT_BACK_TO_HOME, false)) {
                startActivity(new Intent(MyWalletWebviewActivity.this, MainActivity.class));
            } else {
                finish();
            }
        }
    }

    @OnClick({R.id.back, R.id.rl_close, R.id.tv_in_and_out})
    public void onClick(View v) {
        // Mirrors onBackPressed exactly.
        if (v.getId() == R.id.back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (getIntent().getBooleanExtra(INTENT_BACK_TO_HOME, false)) {
                    startActivity(new Intent(MyWalletWebviewActivity.this, MainActivity.class));
                } else {
                    finish();
                }
            }
        } else if (v.getId() == R.id.rl_close) {
            // The close icon skips page history and exits at once, using the same back_to_home
            // rule.
            if (getIntent().getBooleanExtra(INTENT_BACK_TO_HOME, false)) {
                startActivity(new Intent(MyWalletWebviewActivity.this, MainActivity.class));
            } else {
                finish();
            }
        } else if (v.getId() == R.id.tv_in_and_out) {
            // Loads the fixed account-details page into the same WebView, so it joins the history
            // that the back paths walk.
            webView.loadUrl("https://h5.app.example/app/account-details/");
        }
    }

    //接收支付结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPayresult(PayResult2JSBean payResult2JSBean) {
        // Runs on the main thread both as an EventBus subscriber and when called directly from the
        // jsCallPayZFB success path; the page's reply is ignored.
        webView.callHandler("getPayResult", new Gson().toJson(payResult2JSBean), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }


    //带进度条的webChromeClient
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(final WebView view, int newProgress) {
            // At 100 the bar is filled, and runnable hides it 200 ms later. Any lower value makes
            // it visible again, as when a new page starts loading.
            if (newProgress == 100) {
                prb.setProgress(100);
                handler.postDelayed(runnable, 200);
            } else {
                if (prb.getVisibility() == View.GONE) {
                    prb.setVisibility(View.VISIBLE);
                }
            }
            // Values below 5 are raised to 5 so a just-started load still shows a sliver, e.g. 0
            // displays as 5. super also receives the clamped value.
            if (newProgress < 5) {
                newProgress = 5;
            }
            prb.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    protected void onDestroy() {
        // The unregister mirrors the guarded register in onCreate; the WebView is destroyed and
        // the share API released before super.onDestroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        webView.destroy();
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

}

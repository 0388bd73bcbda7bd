/*
 * Hosts a bridged web page and lets its scripts drive native features: payment, sharing, login,
 * feedback screens, app upgrade and photo upload. onCreate binds the views, configures webView and
 * registers the named bridge handlers, then loadUrlFromIntent loads either a URL or raw HTML from
 * the launching intent; onNewIntent repeats that load for a reused instance. Most handlers read
 * extras of the current intent or start another screen, then answer the page through the bridge
 * callback. Outcomes that arrive later (payment, share, return from the order list) are pushed
 * back by calling named handlers on the page. A second view, freeOrderWebView, is loaded on
 * demand, and its page is shared as an image once both its load and the share request have
 * happened.
 */
package com.melveren.yongche.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.udesk.UdeskSDKManager;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.callback.EventCallback;
import com.melveren.yongche.callback.ResultCallback2;
import com.melveren.yongche.download.DownloadManager;
import com.melveren.yongche.pay.PayCallback;
import com.melveren.yongche.pay.PayManager;
import com.melveren.yongche.pay.WXPayCallback;
import com.melveren.yongche.model.CommonModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.h5.BaseUserParam;
import com.melveren.yongche.model.h5.MiniProgram;
import com.melveren.yongche.model.h5.OrderExtra;
import com.melveren.yongche.model.h5.PayResult2JSBean;
import com.melveren.yongche.model.h5.ScreenShotParams;
import com.melveren.yongche.model.h5.ShareCallback;
import com.melveren.yongche.model.h5.ShareInfo;
import com.melveren.yongche.model.h5.TitleBean;
import com.melveren.yongche.model.h5.WXShareTimeline;
import com.melveren.yongche.model.h5.ZFBPayBean;
import com.melveren.yongche.model.response.ResponseVersion;
import com.melveren.yongche.model.response.ResponseWXpaysign;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.JsonUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.tools.StringUtil;
import com.melveren.yongche.ui.authority.SignInActivity;
import com.melveren.yongche.ui.charging.ScanChargingActivity;
import com.melveren.yongche.ui.feedback.CarFeedBackActivity;
import com.melveren.yongche.ui.feedback.PileFeedBackActivity;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.order.OrderActivity;
import com.melveren.yongche.ui.setting.QuestionListActivity;
import com.melveren.yongche.ui.timeshare.TimeShareOrderDetailActivity;
import com.melveren.yongche.widgets.NewVersionDialog;
import com.melveren.yongche.widgets.UMShareDialog;
import com.melveren.yongche.widgets.UpdateAppDialog;
import com.melveren.yongche.wxapi.WXEntryActivity;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.UUID;

public class CommentWebviewActivity extends BaseActivity {


    /**
     * Request code for the gallery chooser; onActivityResult reads the picked Uri from the result
     * intent for this code.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Request code for the camera; the image is not read from the result intent but from the file
     * at photoPath chosen by openCamera.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 2;

    /**
     * Checked in onRequestPermissionsResult, which ignores every other request code.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 3;

    /**
     * When the order list returns, the page is told to refresh its points whatever the result
     * code.
     */
    private static final int REQUEST_ORDER_LIST = 77;

    /**
     * When the login screen returns, RESULT_OK reloads the page so it sees the signed-in user, and
     * any other result closes this screen.
     */
    private static final int REQUEST_LOGIN = 66;


    @BindView(R.id.back)
    ImageView back;
    /**
     * Main bridged view: every handler in registerBridgeHandlers is registered on it, and its back
     * history is walked before the screen is left.
     */
    @BindView(R.id.webView)
    BridgeWebView webView;
    @BindView(R.id.title)
    TextView title;
    /**
     * Shown only while pageRedirect reports the page name "wallet"; clicking it loads the account
     * details page into webView.
     */
    @BindView(R.id.tv_in_and_out)
    TextView tvInAndOut;
    @BindView(R.id.ll_web)
    LinearLayout llWeb;
    /**
     * Load progress bar, driven by MyWebChromeClient for both web views.
     */
    @BindView(R.id.prb)
    ProgressBar prb;
    /**
     * Close button: leaves at once and skips the web history that the back button walks first.
     */
    @BindView(R.id.rl_close)
    RelativeLayout rlClose;

    /**
     * Used only for the screenshot-share page; it has no settings or handlers until
     * loadFreeOrderPage runs.
     */
    @BindView(R.id.freeOrderWebView)
    BridgeWebView freeOrderWebView;

    /**
     * Set by checkAppVersion when an update exists and read later by downloadUpdate for the URL
     * and file name, so a download can only follow a successful version check.
     */
    ResponseVersion.VersionInfo versionInfo;//版本升级信息

    /**
     * Page address; when present it wins over INTENT_HTML_CODE.
     */
    public static final String INTENT_URL = "url";
    /**
     * Raw HTML, loaded with no base URL, used only when INTENT_URL is empty.
     */
    public static final String INTENT_HTML_CODE = "html_code";
    /**
     * Fixed header text; when given, the titles the page reports are switched off so they can't
     * replace it.
     */
    public static final String INTENT_TITLE = "title";
    /**
     * When true, leaving through back, close or finishWebView with data sets RESULT_OK for the
     * caller, unless INTENT_BACK_TO_HOME sends the exit to MainActivity instead.
     */
    public static final String INTENT_RESPONSE_RESULT_OK = "response_result_ok";
    /* 传递回首页*/
    public static final String INTENT_BACK_TO_HOME = "back_to_home";
    // 传递车辆计费信息
    public static final String INTENT_BILLING_INFO = "car_billing_info";

    // 传入还车站点code
    public static final String INTENT_RETURN_STATION_SN = "return_car_station_sn";

    /**
     * Opaque string that getParkingParam hands to the page unchanged, or null when the intent
     * lacks it.
     */
    public static final String INTENT_PARK_PARAM = "park_param";

    /**
     * Order number that toScanCharge passes on to the scan charging screen as "usecar_order_sn".
     */
    public static final String INTENT_ORDER_SN = "order_sn";

    /**
     * Extra key whose string value shortTimeChargeSuccess returns to the page.
     */
    public static final String SHORTTIME_CHARGE_SUCCESS = "shorttime_charge_success";


    /**
     * Pending chooser callback from openFileChooser (a single Uri); onActivityResult or
     * cancelFileChooser answers it once and then clears it.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending chooser callback from onShowFileChooser, which expects an array of Uris; it follows
     * the same answer-once-then-clear rule.
     */
    private ValueCallback<Uri[]> filePathCallbackLollipop;
    /**
     * Absolute path of the file the camera was told to write; it is set before the camera starts.
     */
    private String photoPath;
    /**
     * Path of the previous capture; it is deleted before the next camera shot, so old upload
     * photos do not pile up.
     */
    private String lastPhotoPath;
    /**
     * Thread that deletes the file at lastPhotoPath away from the main thread.
     */
    private Thread downloadThread;

    /**
     * Created in onCreate on the main thread; it schedules hideProgressTask.
     */
    private Handler mainHandler;

    /**
     * Built on the main thread, so its messages run there: the background delete thread posts to
     * it and openCamera then runs on the main thread. The message content is ignored.
     */
    Handler cacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            openCamera();
        }
    };

    /**
     * Posted 200 ms after progress reaches 100, so the full bar stays visible briefly before it
     * hides.
     */
    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            prb.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsbwebview);
        ButterKnife.bind(this);
        // Hands the header view to webView so the page can set its title; loadUrlFromIntent later
        // turns that on or off.
        webView.setTitle(title);
        mainHandler = new Handler();

        // Settings and bridge handlers are put in place before the first load, so they already
        // exist when the page starts calling.
        setupWebView();

        loadUrlFromIntent();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first: loadUrlFromIntent and the bridge handlers all read
        // getIntent(), and without this they would keep using the old extras.
        setIntent(intent);
        loadUrlFromIntent();
    }

    private void setupWebView() {
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new MyWebChromeClient());
        WebSettings settings = webView.getSettings();
        // Both the app cache and the HTTP cache are off, so every load fetches the page again.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 混合内容只加载图片等，不加载脚本
        }
        settings.setAllowFileAccess(true);

        // Consumes BACK only while there is web history to go back to; returning false otherwise
        // leaves the key to onBackPressed.
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack(); //返回上一页面
                        return true;
                    }
                }
                return false;
            }
        });
        registerBridgeHandlers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the main web view; freeOrderWebView is not forwarded.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    private void loadUrlFromIntent() {
        // Resets the picture-share handshake so a share request or a finished load from an earlier
        // page can't trigger a share on the new one.
        pageLoaded = false;
        shareRequested = false;
        String url = getIntent().getStringExtra(INTENT_URL);
        // URL first, then HTML; with neither there is nothing to show, so the screen finishes.
        if (TextUtils.isEmpty(url)) {
            String html = getIntent().getStringExtra(INTENT_HTML_CODE);
            if (TextUtils.isEmpty(html)) {
                finish();
            } else {
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        } else {
            String titleStr = getIntent().getStringExtra(INTENT_TITLE);
            if (!TextUtils.isEmpty(titleStr)) {
                // With a fixed title, page-driven titles are disabled on the BridgeWebViewClient
                // so the intent's title stays in the header.
                if (webView.getWebViewClient() != null && webView.getWebViewClient() instanceof BridgeWebViewClient) {
                    ((BridgeWebViewClient) webView.getWebViewClient()).setTitleEnabled(false);
                } else {
                    ((BridgeWebViewClient) webView.getWebViewClient()).setTitleEnabled(true);
                }
                title.setText(titleStr);
            } else {
                // No fixed title: the header is cleared and the page is allowed to fill it.
                title.setText("");
                ((BridgeWebViewClient) webView.getWebViewClient()).setTitleEnabled(true);
            }
            webView.loadUrl(url);
        }
    }

    /**
     * Each registered name is a call the page makes through the bridge: data is the page's string
     * argument, usually JSON, and function answers that one call. Many handlers echo data back
     * only as an acknowledgement, and the real result comes later or through another screen.
     */
    private void registerBridgeHandlers() {

        /* 回调测试*/
        webView.registerHandler("jsCallNative", new BridgeHandler() {

            @Override
            public void handle(String data, CallBackFunction function) {
                // Echoes data unchanged, so the page can test a full round trip.
                function.onCallBack(data);
            }

        });


        webView.registerHandler("pageRedirect", new BridgeHandler() {

            @Override
            public void handle(String data, CallBackFunction function) {
                // Expects JSON with a title and a name; a null result from parsing changes nothing
                // on screen, yet the call is still acknowledged.
                TitleBean titleBean = new Gson().fromJson(data, TitleBean.class);
                if (titleBean != null) {
                    title.setText(titleBean.getTitle());
                    // The account link is shown only for the "wallet" page and hidden for any
                    // other name.
                    if ("wallet".equals(titleBean.getName())) {
                        tvInAndOut.setVisibility(View.VISIBLE);
                    } else {
                        tvInAndOut.setVisibility(View.GONE);
                    }
                }
                function.onCallBack(data);
            }

        });


        /* 微信支付结果回调*/
        webView.registerHandler("jsCallPayWX", new BridgeHandler() {

            @Override
            public void handle(String data, CallBackFunction function) {
                // The loading shown here is dismissed in the payment callbacks, which also deliver
                // the outcome to the page through onGetPayresult; the echo at the end only
                // acknowledges the request.
                showLoading();
                ResponseWXpaysign groupRequest = new Gson().fromJson(data, ResponseWXpaysign.class);
                WXPayCallback wxCallback = new WXPayCallback() {
                    @Override
                    public void onSuccess() {
                        dismissLoading();

                        PayResult2JSBean payResult2JSBean = new PayResult2JSBean(true, "支付成功");
                        onGetPayresult(payResult2JSBean);
                    }

                    @Override
                    public void onFailure(String tip) {
                        dismissLoading();

                        PayResult2JSBean payResult2JSBean = new PayResult2JSBean(false, tip);
                        onGetPayresult(payResult2JSBean);
                    }
                };
                PayManager.getInstance().wxPay(CommentWebviewActivity.this, groupRequest, wxCallback, loadingDialog);
                function.onCallBack(data);
            }

        });

        /* 支付宝支付结果回调*/
        webView.registerHandler("jsCallPayZFB", new BridgeHandler() {

            @Override
            public void handle(String data, CallBackFunction function) {
                // Unlike the WX path, no loading is shown here; the outcome still reaches the page
                // through onGetPayresult, and the echo below only acknowledges the request.
                ZFBPayBean jsbZFbResult = new Gson().fromJson(data, ZFBPayBean.class);
                PayManager.getInstance().aliPay(CommentWebviewActivity.this, jsbZFbResult.getOrderInfo(), new PayCallback() {
                    @Override
                    public void onSuccess() {
                        PayResult2JSBean payResult2JSBean = new PayResult2JSBean(true, "支付成功");
                        onGetPayresult(payResult2JSBean);
                    }

                    @Override
                    public void onFailure(String tip) {
                        PayResult2JSBean payResult2JSBean = new PayResult2JSBean(false, tip);
                        onGetPayresult(payResult2JSBean);
                    }
                });
                function.onCallBack(data);
            }

        });

        /* 微信分享 【朋友圈】*/
        webView.registerHandler("shareWechatTimeline", new BridgeHandler() {

            @Override
            public void handle(String data, CallBackFunction function) {
                WXShareTimeline shareData = new Gson().fromJson(data, WXShareTimeline.class);
                // The boolean true selects the timeline share; the message handler below passes
                // false. function is handed on so that the share flow itself answers the page.
                WXEntryActivity.doShare(CommentWebviewActivity.this, shareData.getUrl(), shareData.getShareImg(), shareData.getShareTitle(), shareData.getShareContent(), true, function);
            }

        });

        /* 微信分享 【微信好友】*/
        webView.registerHandler("shareWechatMessage", new BridgeHandler() {

            @Override
            public void handle(String data, CallBackFunction function) {

                WXShareTimeline shareData = new Gson().fromJson(data, WXShareTimeline.class);
                WXEntryActivity.doShare(CommentWebviewActivity.this, shareData.getUrl(), shareData.getShareImg(), shareData.getShareTitle(), shareData.getShareContent(), false, function);
            }

        });

        /* 微信登陆 授权*/
        webView.registerHandler("WeChatAuth", new BridgeHandler() {

            @Override
            public void handle(String data, CallBackFunction function) {

                // The login flow receives function and answers the page itself; this handler
                // returns nothing.
                WXEntryActivity.doWXLogin(CommentWebviewActivity.this, function);
            }

        });

        /* 微信分享 【朋友圈 图片类】*/
        webView.registerHandler("shareTimeLineImage", new BridgeHandler() {

            @Override
            public void handle(String data, CallBackFunction function) {
                // The picture share waits for two events, in either order: this request and the
                // end of freeOrderWebView's load. Whichever happens second calls doSharePic. If
                // the view is hidden, only the callback is stored and no share is started.
                pendingCallback = function;
                if (freeOrderWebView.getVisibility() == View.VISIBLE) {
                    shareRequested = true;
                    if (pageLoaded) {
                        WXEntryActivity.doSharePic(CommentWebviewActivity.this, freeOrderWebView, true, pendingCallback);
                    }
                }
            }

        });

        /* 微信分享 小程序*/
        webView.registerHandler("shareMiniProgram", new BridgeHandler() {

            @Override
            public void handle(String data, CallBackFunction function) {
                // A null parse result shows a toast and leaves the call unanswered.
                MiniProgram shareData = JsonUtils.getInstance().fromJson(data, MiniProgram.class);
                if (shareData == null) {
                    AppUtils.showToast("分享参数为空！");
                } else {
                    WXEntryActivity.doShareMiniProgram(CommentWebviewActivity.this, shareData, function);
                }
            }

        });

        /* 返回首页 */
        webView.registerHandler("backToHome", new BridgeHandler() {

            @Override
            public void handle(String data, CallBackFunction function) {
                // Starts MainActivity without finishing this screen, so this screen stays in the
                // back stack.
                Intent intent = new Intent(CommentWebviewActivity.this, MainActivity.class);
                startActivity(intent);
                function.onCallBack(data);
            }

        });

        webView.registerHandler("finishWebView", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // Both branches finish the screen; only non-empty data also lets
                // INTENT_RESPONSE_RESULT_OK set RESULT_OK. The page is answered after finish(),
                // which only schedules the close.
                if (TextUtils.isEmpty(data)) {
                    finish();
                    function.onCallBack(data);
                } else {
                    boolean responseResultOK = getIntent().getBooleanExtra(INTENT_RESPONSE_RESULT_OK, false);
                    if (responseResultOK) {
                        setResult(RESULT_OK);
                    }
                    finish();
                    function.onCallBack(data);
                }
            }
        });

        //获取基础的用户参数数据
        webView.registerHandler("getUser", new BridgeHandler() {

            @Override
            public void handle(String data, CallBackFunction function) {
                // The answer is a freshly built BaseUserParam serialized to JSON; the page's data
                // is ignored.
                function.onCallBack(JsonUtils.getInstance().toJson(new BaseUserParam()));
            }

        });

        webView.registerHandler("callShare", new BridgeHandler() {

            @Override
            public void handle(String data, CallBackFunction function) {
                // A null ShareInfo is reported back as "failed" inside shareContent; the echo here
                // is sent in every case.
                ShareInfo shareData = JsonUtils.getInstance().fromJson(data, ShareInfo.class);
                shareContent(shareData);
                function.onCallBack(data);
            }

        });

        // 计费信息
        webView.registerHandler("getCarInfo", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // getCarInfo and getCarPrice return the same billing extra, or null when the
                // intent lacks it.
                function.onCallBack(getIntent().getStringExtra(INTENT_BILLING_INFO));
            }
        });

        // 计费信息
        webView.registerHandler("getCarPrice", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                function.onCallBack(getIntent().getStringExtra(INTENT_BILLING_INFO));
            }
        });

        // 车辆反馈
        webView.registerHandler("carFeedBack", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                Intent intent = new Intent(CommentWebviewActivity.this, CarFeedBackActivity.class);
                startActivity(intent);
                function.onCallBack(data);
            }
        });

        //  充电桩反馈
        webView.registerHandler("chargeFeedBack", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                Intent intent = new Intent(CommentWebviewActivity.this, PileFeedBackActivity.class);
                startActivity(intent);
                function.onCallBack(data);
            }
        });

        // 在线客服
        webView.registerHandler("serviceChat", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                UdeskSDKManager.getInstance().entryChat(CommentWebviewActivity.this);
                function.onCallBack(data);
            }
        });

        // 更多问题
        webView.registerHandler("moreQuestion", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                Intent intent = new Intent(CommentWebviewActivity.this, QuestionListActivity.class);
                startActivity(intent);
                function.onCallBack(data);
            }
        });

        // 获取地级市code
        webView.registerHandler("getAreaCode", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // Returns the stored value under "city_code" unchanged; getCityCode below reads
                // "region_code" instead and rewrites it.
                function.onCallBack(PrefsUtil.loadDecodedString("city_code"));
            }
        });

        // 还车站点sn
        webView.registerHandler("getReturnStationSn", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                function.onCallBack(getIntent().getStringExtra(INTENT_RETURN_STATION_SN));
            }
        });

        // 扫码充电
        webView.registerHandler("toScanCharge", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                Intent intent = new Intent(CommentWebviewActivity.this, ScanChargingActivity.class);
                // The order number comes from INTENT_ORDER_SN, and chargeSource is always
                // "RETURN_CAR" from this screen.
                intent.putExtra("usecar_order_sn", getIntent().getStringExtra(INTENT_ORDER_SN));
                intent.putExtra("chargeSource", "RETURN_CAR");
                startActivity(intent);
                function.onCallBack(data);
            }
        });

        webView.registerHandler("shortTimeChargeSuccess", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // Returns the string stored under SHORTTIME_CHARGE_SUCCESS, or null when the
                // intent lacks it.
                String orderSn =  getIntent().getStringExtra(SHORTTIME_CHARGE_SUCCESS);
                function.onCallBack(orderSn);
            }
        });

        /* 企业订单详情*/
        webView.registerHandler("companyOrderDetail", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // Opens the order detail only when parsing succeeds; a null result shows a toast.
                // The page is not answered in either case.
                OrderExtra orderExtras = JsonUtils.getInstance().fromJson(data, OrderExtra.class);
                if (orderExtras != null ) {
                    String orderSn = orderExtras.getOrderSn();
                    Intent intent = new Intent(CommentWebviewActivity.this, TimeShareOrderDetailActivity.class);
                    intent.putExtra("orderSn", orderSn);
                    startActivity(intent);
                } else {
                     Toast.makeText(CommentWebviewActivity.this,"订单sn为空！",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 泊车参数
        webView.registerHandler("getParkingParam", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                function.onCallBack(getIntent().getStringExtra(INTENT_PARK_PARAM));
            }
        });

        // 应用升级
        webView.registerHandler("appUpgrade", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                // The result is shown natively as a toast or dialog; the page's callback is never
                // called.
                checkAppVersion();
            }
        });

        // 加载截图页面
        webView.registerHandler("loadScreenShotPage", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                ScreenShotParams screenShotParams = JsonUtils.getInstance().fromJson(data, ScreenShotParams.class);
                if (screenShotParams == null) {
                    AppUtils.showToast("参数为空！");
                } else {
                    // Loads the page into freeOrderWebView, where shareTimeLineImage can later
                    // capture it.
                    loadFreeOrderPage(screenShotParams.getUrl());
                }
            }
        });

        // 获取当前城市
        webView.registerHandler("getCityCode", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                String cityCode = PrefsUtil.loadDecodedString("region_code");
                // Replaces the last two characters with "00": for example "330106" becomes
                // "330100". Codes of two characters or fewer pass through unchanged, and null
                // becomes "".
                if (!StringUtil.isEmpty(cityCode) && cityCode.length() > 2) {
                    // 末两位替换为00
                    cityCode = cityCode.substring(0, cityCode.length() - 2) + "00";
                } else if (cityCode == null) {
                    cityCode = "";
                }
                function.onCallBack(cityCode);
            }
        });

        //登录
        webView.registerHandler("login", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                Intent intent = new Intent(CommentWebviewActivity.this, SignInActivity.class);
                intent.putExtra("web_request_login",true);
                // The outcome arrives in onActivityResult under REQUEST_LOGIN and is not sent back
                // on this callback.
                startActivityForResult(intent,REQUEST_LOGIN);
            }
        });

        webView.registerHandler("goToOrderList", new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                Intent intent = new Intent(CommentWebviewActivity.this, OrderActivity.class);
                // On return, onActivityResult calls refreshUserPoints whatever the result code.
                startActivityForResult(intent,REQUEST_ORDER_LIST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                //登录成功 刷新页面
                webView.reload();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_ORDER_LIST) {
            refreshUserPoints();
        } else {


            // Only image results with a chooser still waiting are handled; any other result is
            // dropped.
            if (requestCode == REQUEST_PICK_IMAGE || requestCode == REQUEST_CAPTURE_IMAGE) {
                if (filePathCallback != null || filePathCallbackLollipop != null) {
                    // A cancel or failure answers the page with null so it can choose again, and
                    // the RESULT_OK branch below is then skipped.
                    if (resultCode != RESULT_OK) {
                        cancelFileChooser();
                    }

                    if (resultCode == RESULT_OK) {
                        Uri result = null;
                        switch (requestCode) {
                            case REQUEST_PICK_IMAGE:
                                // Gallery: the Uri comes from the result intent; a missing intent
                                // leaves result null, and the null is passed on as is.
                                if (data != null) {
                                    result = data.getData();
                                }
                                break;
                            case REQUEST_CAPTURE_IMAGE:
                                if (!TextUtils.isEmpty(photoPath)) {
                                    File file = new File(photoPath);
                                    Uri fileUri = Uri.fromFile(file);
                                    // Asks the media scanner to index the new photo so it appears
                                    // in the gallery.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                                    result = Uri.fromFile(new File(photoPath));
                                    //存此次变量为上次拍照图片
                                    lastPhotoPath = photoPath;
                                }
                                break;
                            default:
                                break;
                        }

                        // Each callback is cleared after use so a later result can't answer it a
                        // second time.
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(result);
                            filePathCallback = null;
                        }
                        if (filePathCallbackLollipop != null) {
                            filePathCallbackLollipop.onReceiveValue(new Uri[]{result});
                            filePathCallbackLollipop = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * 查看apk最新版本
     */
    private void checkAppVersion() {
        // The loading shown here is dismissed on both the success path and the error path.
        showLoading();

        CommonModel.getInstance().getAppVersion(new ModelCallBack() {
            @Override
            public void success(@NonNull Object result) {
                handleVersionResponse((ResponseVersion)result);
            }

            @Override
            public void error(int error, String msg) {
                dismissLoading();
                AppUtils.showToast(msg);
            }

            public void handleVersionResponse(@NonNull ResponseVersion result) {
                dismissLoading();
                // Only the value 1 means an update exists; versionInfo is kept in the field
                // because downloadUpdate reads it later.
                if (result.getHasVersionUpdate() == 1) {
                    versionInfo = result.getVersionInfo();
                    showUpdateDialog(versionInfo);
                } else {
                    AppUtils.showToast("已是最新版本");
                }
            }
        });
    }

    private void showUpdateDialog(ResponseVersion.VersionInfo versionInfo) {
        // A null versionInfo shows nothing.
        if (versionInfo != null) {
            NewVersionDialog dialog = new NewVersionDialog(this, versionInfo, new ResultCallback2<ResponseVersion.VersionInfo>() {
                @Override
                public void onResult(ResponseVersion.VersionInfo item) {
                    // Confirming in the dialog starts the storage permission request and then the
                    // download; the second callback does nothing.
                    requestStoragePermission();
                }
            }, new EventCallback() {
                @Override
                public void onEvent() {

                }
            });
            dialog.show();
        }
    }

    private void requestStoragePermission() {
        // The subscriber receives one Boolean, true only if both storage permissions are granted;
        // a denial offers the settings dialog.
        getRxPermissions().request("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean granted) throws Exception {
                        if (granted) {
                            downloadUpdate();
                        } else {
                            showPermissionDialog(CommentWebviewActivity.this, "设置权限",
                                    "您没有授权使用存储卡权限，是否去授权？", null);
                        }
                    }
                });
    }

    private void downloadUpdate() {
        // Cancelling the progress dialog cancels the running download through
        // cancelDownload(true).
        final UpdateAppDialog updateDialog = new UpdateAppDialog(CommentWebviewActivity.this, null, new EventCallback() {
            @Override
            public void onEvent() {
                DownloadManager.getInstance().cancelDownload(true);
            }
        });
        // File name example: versionName "2.1.0" gives "yongche-android2.1.0". The dialog opens in
        // onStart and follows onProgress; onFinish and onCancel leave it as it is, and onError
        // only shows a toast.
        DownloadManager.getInstance().download(versionInfo.getUrl(), "yongche-android" + versionInfo.getVersionName(), new DownloadManager.DownloadListener() {
            @Override
            public void onStart() {
                updateDialog.show();
            }

            @Override
            public void onProgress(int progress) {
                updateDialog.setProgress(progress);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(String error) {
                AppUtils.showToast(error);
            }
        });
    }
    private void shareContent(final ShareInfo item) {
        // With no share data, a toast is shown and the page gets a "failed" result with an empty
        // url.
        if (item == null) {
            Toast.makeText(this, "分享失败，内容为空！", Toast.LENGTH_SHORT).show();
            ShareCallback sb = new ShareCallback();
            sb.setUrl("");
            sb.setResult("failed");
            onShareResult(sb);
        } else {
            // The dialog position picks the platform: 0 WEIXIN, 1 WEIXIN_CIRCLE, 2 SINA, 3 QQ, 4
            // QZONE; any other position does nothing.
            UMShareDialog shareDialog = new UMShareDialog(this, new ResultCallback2<Integer>() {
                @Override
                public void onResult(Integer position) {

                    // nullToEmpty keeps missing fields from reaching UMWeb as null.
                    UMWeb web = new UMWeb(StringUtil.nullToEmpty(item.getUrl()));
                    web.setTitle(StringUtil.nullToEmpty(item.getShareTitle()));//标题
                    web.setThumb(new UMImage(MainAppcation.getInstance(), StringUtil.nullToEmpty(item.getShareImg())));  //缩略图
                    web.setDescription(StringUtil.nullToEmpty(item.getShareContent()));//描述
                    // Every outcome is reported back to the page through onShareResult, with the
                    // result "success", "failed" or "canceled " and the item's url.
                    UMShareListener listener = new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            AppUtils.showToast("分享成功");
                            ShareCallback sb = new ShareCallback();
                            sb.setUrl(item.getUrl());
                            sb.setResult("success");
                            onShareResult(sb);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            AppUtils.showToast("分享失败" + throwable.getMessage());
                            ShareCallback sb = new ShareCallback();
                            sb.setUrl(item.getUrl());
                            sb.setResult("failed");
                            onShareResult(sb);
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            AppUtils.showToast("用户取消");
                            ShareCallback sb = new ShareCallback();
                            sb.setUrl(item.getUrl());
                            sb.setResult("canceled ");
                            onShareResult(sb);
                        }
                    };

                    UMShareAPI umShareAPI = UMShareAPI.get(CommentWebviewActivity.this);

                    switch (position) {
                        case 0:
                            // Positions 0 and 1 require the WEIXIN app and positions 3 and 4
                            // require QQ, otherwise a toast is shown; position 2 shares without an
                            // install check.
                            if (umShareAPI.isInstall(CommentWebviewActivity.this, SHARE_MEDIA.WEIXIN)) {
                                new ShareAction(CommentWebviewActivity.this)
                                        .withText(StringUtil.nullToEmpty(item.getShareContent()))
                                        .withMedia(web)
                                        .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                                        .setCallback(listener)//设置回调
                                        .share();
                            } else {
                                Toast.makeText(CommentWebviewActivity.this, "您还未安装微信！", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            if (umShareAPI.isInstall(CommentWebviewActivity.this, SHARE_MEDIA.WEIXIN)) {
                                new ShareAction(CommentWebviewActivity.this)
                                        .withText(StringUtil.nullToEmpty(item.getShareContent()))
                                        .withMedia(web)
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                                        .setCallback(listener)//设置回调
                                        .share();
                            } else {
                                Toast.makeText(CommentWebviewActivity.this, "您还未安装微信！", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 2:
                            new ShareAction(CommentWebviewActivity.this)
                                    .withText(StringUtil.nullToEmpty(item.getShareContent()))
                                    .withMedia(web)
                                    .setPlatform(SHARE_MEDIA.SINA)//传入平台
                                    .setCallback(listener)//设置回调
                                    .share();
                            break;
                        case 3:
                            if (umShareAPI.isInstall(CommentWebviewActivity.this, SHARE_MEDIA.QQ)) {
                                new ShareAction(CommentWebviewActivity.this)
                                        .withText(StringUtil.nullToEmpty(item.getShareContent()))
                                        .withMedia(web)
                                        .setPlatform(SHARE_MEDIA.QQ)//传入平台
                                        .setCallback(listener)//设置回调
                                        .share();
                            } else {
                                Toast.makeText(CommentWebviewActivity.this, "您还未安装QQ！", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 4:
                            if (umShareAPI.isInstall(CommentWebviewActivity.this, SHARE_MEDIA.QQ)) {
                                new ShareAction(CommentWebviewActivity.this)
                                        .withText(StringUtil.nullToEmpty(item.getShareContent()))
                                        .withMedia(web)
                                        .setPlatform(SHARE_MEDIA.QZONE)//传入平台
                                        .setCallback(listener)//设置回调
                                        .share();
                            } else {
                                Toast.makeText(CommentWebviewActivity.this, "您还未安装QQ！", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            });
            shareDialog.show();
        }
    }



    /**
     * Called by both chooser hooks; the pending callback gets its answer later, from
     * onActivityResult or cancelFileChooser. Cancelling the dialog by back or an outside touch
     * answers null through cancelFileChooser.
     */
    public void uploadPicture() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择图片上传方式");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelFileChooser();
            }
        });
        builder.setPositiveButton("相机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // When an earlier photo exists, it is deleted on a background thread and the
                // camera is then opened through cacheHandler on the main thread.
                if (!TextUtils.isEmpty(lastPhotoPath)) {
                    // 先删除上次拍的图片，再打开相机
                    downloadThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File lastPhotoPathFile = new File(lastPhotoPath);
                            if (lastPhotoPathFile != null) {
                                lastPhotoPathFile.delete();
                            }
                            cacheHandler.sendEmptyMessage(1);
                        }
                    });
                    downloadThread.start();
                } else {
                    // With no earlier photo, the camera opens at once if permission is held;
                    // otherwise permission is requested and the flow continues in
                    // onRequestPermissionsResult.
                    if (ActivityCompat.checkSelfPermission(CommentWebviewActivity.this, "android.permission.CAMERA")
                            == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    } else {
                        ActivityCompat.requestPermissions(CommentWebviewActivity.this,
                                new String[]{"android.permission.CAMERA"}, REQUEST_CAMERA_PERMISSION);
                    }
                }

            }
        });
        builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openGallery();
            }
        });
        builder.create().show();
    }


    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // The chooser result comes back under REQUEST_PICK_IMAGE.
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_PICK_IMAGE);
    }


    private void openCamera() {
        StringBuilder stringBuilder = new StringBuilder();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The random UUID gives every capture its own file name, for example "<uuid>_upload.png".
        stringBuilder.append(UUID.randomUUID()).append("_upload.png");

        File photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), stringBuilder.toString());
        // From N on, a file Uri can't be handed to another app, so a content Uri from the
        // FileProvider authority is passed together with a read grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri contentUri = FileProvider.getUriForFile(this, "com.melveren.yongche.fileProvider", photoFile);//通过FileProvider创建一个content类型的Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }

        // Stored before launch so onActivityResult can find the file, since the camera's result
        // intent is not used.
        photoPath = photoFile.getAbsolutePath();
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // An empty grantResults, which happens when the request is interrupted, counts as a denial
        // and answers the page with null.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            cancelFileChooser();
        }
    }

    /** Answers the page's pending file chooser with no file, so it can ask again. */
    private void cancelFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (filePathCallbackLollipop != null) {
            filePathCallbackLollipop.onReceiveValue(null);
            filePathCallbackLollipop = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Walks the web history first. At the start of the history it either starts MainActivity
        // without finishing, or finishes, setting RESULT_OK first when the intent asks for it.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            boolean backToHome = getIntent().getBooleanExtra(INTENT_BACK_TO_HOME, false);
            if (backToHome) {
                startActivity(new Intent(CommentWebviewActivity.this, MainActivity.class));
            } else {
                boolean responseResultOK = getIntent().getBooleanExtra(INTENT_RESPONSE_RESULT_OK, false);
                if (responseResultOK) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        }
    }

    @OnClick({R.id.back, R.id.rl_close, R.id.tv_in_and_out})
    public void onClick(View view) {
        // back behaves like onBackPressed, while rl_close skips the web history and exits at once.
        if (view.getId() == R.id.back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                boolean backToHome = getIntent().getBooleanExtra(INTENT_BACK_TO_HOME, false);
                if (backToHome) {
                    startActivity(new Intent(CommentWebviewActivity.this, MainActivity.class));
                } else {
                    boolean responseResultOK = getIntent().getBooleanExtra(INTENT_RESPONSE_RESULT_OK, false);
                    if (responseResultOK) {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            }
        } else if (view.getId() == R.id.rl_close) {
            boolean backToHome = getIntent().getBooleanExtra(INTENT_BACK_TO_HOME, false);
            if (backToHome) {
                startActivity(new Intent(CommentWebviewActivity.this, MainActivity.class));
            } else {
                boolean responseResultOK = getIntent().getBooleanExtra(INTENT_RESPONSE_RESULT_OK, false);
                if (responseResultOK) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        }
        else if (view.getId() == R.id.tv_in_and_out) {
            // Loads the account details page into the same view, so going back returns to the
            // previous page.
            webView.loadUrl("https://h5.carrental.example/app/account-details");
        }
    }


    /**
     * Shared by both web views: it drives the progress bar and sends the page's file chooser
     * requests to uploadPicture.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int progress) {
            // At 100 the bar is filled and hidden 200 ms later; any lower value makes it visible
            // again.
            if (progress == 100) {
                prb.setProgress(100);
                mainHandler.postDelayed(hideProgressTask, 200);
            } else {
                if (prb.getVisibility() == View.GONE) {
                    prb.setVisibility(View.VISIBLE);
                }
            }
            // Clamped to at least 5 so a new load shows a visible sliver: for example 0 is drawn
            // as 5.
            if (progress < 5) {
                progress = 5;
            }

            prb.setProgress(progress);
            super.onProgressChanged(view, progress);
        }

        @Override
        public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true keeps the callback for later; it is answered from onActivityResult or
            // cancelFileChooser.
            filePathCallbackLollipop = filePathCallback;
            uploadPicture();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            // Older chooser hook with a single Uri; the parameter shadows the field, so the outer
            // instance is named explicitly.
            CommentWebviewActivity.this.filePathCallback = filePathCallback;
            uploadPicture();
        }
    }


    /**
     * 获取支付回调结果，并发送给js
     */
    public void onGetPayresult(PayResult2JSBean payResult2JSBean) {
        // Sends the bean as JSON to the page's "getPayResult" handler; the page's reply is
        // ignored.
        String payInfo = new Gson().toJson(payResult2JSBean);
        webView.callHandler("getPayResult", payInfo, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * 分享结果
     */
    public void onShareResult(ShareCallback payResult) {
        // Sends the ShareCallback as JSON to the page's "getShareResult" handler; the page's reply
        // is ignored.
        String payInfo = JsonUtils.getInstance().toJson(payResult);
        webView.callHandler("getShareResult", payInfo, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * 刷新积分
     */
    public void refreshUserPoints() {
        // Calls the page's "refreshUserPoints" handler with no data; the reply is ignored.
        webView.callHandler("refreshUserPoints", null, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        // freeOrderWebView is destroyed only when it is not GONE; loadFreeOrderPage is what sets
        // it VISIBLE.
        if (freeOrderWebView.getVisibility() != View.GONE) {
            freeOrderWebView.destroy();
        }
        UMShareAPI.get(this).release();
        super.onDestroy();
        cacheHandler = null;
    }


    /**
     * Callback from the latest shareTimeLineImage call; it is handed to doSharePic once the
     * screenshot page has loaded.
     */
    CallBackFunction pendingCallback;//js notice回调
    /**
     * Set when freeOrderWebView finishes loading and reset by loadUrlFromIntent.
     */
    boolean pageLoaded = false;
    /**
     * Set when the page asks for the picture share while freeOrderWebView is visible, and reset by
     * loadUrlFromIntent.
     */
    boolean shareRequested = false;

    private void loadFreeOrderPage(String url) {
        // Shows the second view and gives it the same settings as webView, but registers only
        // getUser on it before loading url.
        freeOrderWebView.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Makes the web view draw the whole document rather than only the visible part, so the
            // captured picture can cover the full page.
            WebView.enableSlowWholeDocumentDraw();
        }

        freeOrderWebView.setDefaultHandler(new DefaultHandler());
        freeOrderWebView.setWebChromeClient(new MyWebChromeClient());
        WebSettings settings = freeOrderWebView.getSettings();
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 混合内容只加载图片等，不加载脚本
        }
        settings.setAllowFileAccess(true);
        // Second half of the share handshake: a share requested before the load finished is sent
        // from here.
        freeOrderWebView.setOnPageLoadFinishListener(new BridgeWebView.OnPageLoadFinishListener() {
            @Override
            public void onPageLoadFinish() {
                pageLoaded = true;
                if (shareRequested) {
                    WXEntryActivity.doSharePic(CommentWebviewActivity.this, freeOrderWebView, true, pendingCallback);
                }
            }
        });

        // 获取基础数据
        freeOrderWebView.registerHandler("getUser", new BridgeHandler() {

            @Override
            public void handle(String data, CallBackFunction function) {
                function.onCallBack(JsonUtils.getInstance().toJson(new BaseUserParam()));
            }

        });

        freeOrderWebView.loadUrl(url);
    }

}

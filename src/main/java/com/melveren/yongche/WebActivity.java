/*
 * Shows a web page in a WebView, taking the address and header text from intent extras. onCreate
 * builds the header and WebView, and then handleIntent loads the page. onNewIntent sends a later
 * intent through the same handleIntent on the same WebView. Page scripts reach the app through
 * JsBridge, which also gets this Activity as its WebEventListener. Back steps through the page
 * history before closing the screen.
 */
package com.melveren.yongche;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.web.JsBridge;
import com.melveren.yongche.web.WebChromeClientImpl;
import com.melveren.yongche.web.WebEventListener;
import com.melveren.yongche.web.WebViewClientImpl;
import com.melveren.yongche.tools.AppUtils;

public class WebActivity extends BaseActivity implements View.OnClickListener, WebEventListener {

    /**
     * Intent extra keys that handleIntent reads. PersonProblemDialog puts the same literal "url"
     * and "title" keys when it opens this screen.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    private WebView webView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.back).setOnClickListener(this);
        titleView = findViewById(R.id.title);
        initWebView();
        // Must run after initWebView, because handleIntent loads into webView and writes to
        // titleView; before that both fields are still null.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so getIntent returns the new one and handleIntent
        // reads the fresh extras rather than the ones from the first launch.
        setIntent(intent);
        handleIntent(getIntent());
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.setWebChromeClient(new WebChromeClientImpl(this));

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings setting = webView.getSettings();
        // JavaScript is enabled because pages talk to the app through the bridge registered at the
        // end of this method.
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);

        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setSupportZoom(false);
        setting.setDisplayZoomControls(false);
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setPluginState(WebSettings.PluginState.ON);

        // setMixedContentMode only exists from Lollipop onward, so older devices skip it and keep
        // their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setting.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);  //设置WebView硬件加速
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);  //设置WebView软件渲染
        }
        // Exposes JsBridge to page scripts under the name "yongche". This Activity is passed
        // twice, once as the context and once as the event listener.
        webView.addJavascriptInterface(new JsBridge(this, this), "yongche");
    }

    private void handleIntent(Intent intent) {
        String url = intent.getStringExtra(URL);
        String title = intent.getStringExtra(TITLE);
        // An empty or missing title clears the header, so a title from an earlier intent does not
        // remain when onNewIntent reuses this screen.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
        if (!TextUtils.isEmpty(url)) {
            // -1 is the default when the extra is absent, so only intents that carry an id cancel
            // a notification. For example, notifyId 7 cancels notification 7 before the page
            // loads.
            int notifyId = intent.getIntExtra("notifyId", -1);
            if (notifyId != -1) {
                //清除该通知
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(notifyId);
            }
            webView.loadUrl(url);
        } else {
            // Without a URL there is nothing to show, so a toast appears and the Activity closes.
            AppUtils.showToast("加载错误");
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            default:

                break;
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        setTitle(title);
    }

    /**
     * This callback and the listener callbacks below it are empty here. Progress, page start, page
     * finish, errors and loadAppUrl requests change nothing on screen.
     */
    @Override
    public void onProgressChanged(WebView webView, int newProgress) {

    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

    }

    @Override
    public void onPageFinished(WebView webView, String url) {

    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {

    }

    @Override
    public void loadAppUrl(WebView webView, String url) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

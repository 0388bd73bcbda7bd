/*
 * Keeps two maps: native handlers by name, and native callbacks waiting for a page reply, keyed by
 * "native_1", "native_2" and so on. Page calls enter through JsEntry, move to the main thread and
 * reach dispatchFromPage. Native calls go out through runJs to _call, and the page answers through
 * replyNative. BridgeWebViewClient injects the script after every page finishes loading.
 */
package com.melveren.yongche.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JS bridge. Pages call native handlers registered by name through
 * window.WebViewJavascriptBridge.callHandler(name, data, callback); native code calls handlers the
 * page registered with callHandler(name, data, callback). Both directions go through the
 * @JavascriptInterface object below, and the JS side is injected after each page load.
 */
public class BridgeWebView extends WebView {

    /**
     * The name under which JsEntry is added to the window; the injected script calls it by this
     * name, so the two must match.
     */
    private static final String JS_OBJECT = "NativeBridge";
    /**
     * The early return stops a second injection on the same page from replacing the callback and
     * handler tables. str turns undefined or null into '', keeps strings as they are and
     * JSON-encodes anything else, so native code always receives a string. _call answers a missing
     * page handler with an empty reply, so the native callback is still released.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},hs={},n=0;"
            + "function str(d){return (d===undefined||d===null)?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){if(typeof data==='function'){cb=data;data=null;}"
            + "var id='';if(cb){id='js_'+(++n);cbs[id]=cb;}" + JS_OBJECT + ".callNative(name,str(data),id);},"
            + "send:function(data,cb){this.callHandler('',data,cb);},"
            + "registerHandler:function(name,h){hs[name]=h;},"
            + "_reply:function(id,data){var c=cbs[id];if(c){delete cbs[id];c(data);}},"
            + "_call:function(name,data,id){var h=hs[name];if(!h){" + JS_OBJECT + ".replyNative(id,'');return;}"
            + "h(data,function(r){" + JS_OBJECT + ".replyNative(id,str(r));});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    /**
     * Looked up on the main thread, where JsEntry posts every page call; registering a name again
     * replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * An entry stays until replyNative brings its id back and is then removed, so each callback
     * runs at most once.
     */
    private final Map<String, CallBackFunction> pendingCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Handles page calls whose name has no registered handler; after setDefaultHandler(null), such
     * calls get no reply.
     */
    private BridgeHandler defaultHandler = new DefaultHandler();
    private OnPageLoadFinishListener onPageLoadFinishListener;
    private TextView titleView;
    /**
     * Only ever grows, so each callHandler with a callback gets a fresh id; the first one is
     * "native_1".
     */
    private int callbackCount;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new JsEntry(), JS_OBJECT);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** The view that shows the page title (see BridgeWebViewClient.setTitleEnabled). */
    public void setTitle(TextView titleView) {
        this.titleView = titleView;
    }

    TextView getTitleView() {
        return titleView;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setOnPageLoadFinishListener(OnPageLoadFinishListener listener) {
        this.onPageLoadFinishListener = listener;
    }

    /** Calls the handler the page registered under handlerName; its reply comes to callback. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        String id = "";
        // Without a callback the id stays empty, and the page's reply under that empty id finds no
        // pending entry.
        if (callback != null) {
            id = "native_" + (++callbackCount);
            pendingCallbacks.put(id, callback);
        }
        // JSONObject.quote turns each value into a quoted JS string literal, so quotes or line
        // breaks in data stay inside the argument. The leading test makes the call do nothing
        // while the bridge script is not yet on the page.
        runJs("window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._call("
                + JSONObject.quote(handlerName) + "," + JSONObject.quote(data == null ? "" : data) + ","
                + JSONObject.quote(id) + ");");
    }

    void injectBridge() {
        runJs(BRIDGE_JS);
    }

    /** Runs script on the UI thread, whichever thread a handler answers from. */
    private void runJs(final String script) {
        // evaluateJavascript has to run on the UI thread, so calls made on other threads are
        // posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    void onPageLoaded() {
        if (onPageLoadFinishListener != null) {
            onPageLoadFinishListener.onPageLoadFinish();
        }
    }

    private void dispatchFromPage(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        // Unknown names, including the '' that the page's send uses, fall back to defaultHandler.
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handle(data, new CallBackFunction() {
            @Override
            public void onCallBack(String reply) {
                // The page passes an empty id when it gave no callback, so the reply is dropped
                // rather than sent to _reply.
                if (callbackId == null || callbackId.length() == 0) {
                    return;
                }
                runJs("window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._reply("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(reply == null ? "" : reply) + ");");
            }
        });
    }

    /** The object the page's script calls. Calls arrive on a binder thread and move to the UI thread. */
    private class JsEntry {

        @JavascriptInterface
        public void callNative(final String handlerName, final String data, final String callbackId) {
            // Posting moves the page's call off the binder thread, so handlers always run on the
            // main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchFromPage(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void replyNative(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // remove both finds and releases the callback, so a second reply with the same
                    // id does nothing.
                    CallBackFunction callback = pendingCallbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onCallBack(data);
                    }
                }
            });
        }
    }

    public interface OnPageLoadFinishListener {

        void onPageLoadFinish();
    }
}

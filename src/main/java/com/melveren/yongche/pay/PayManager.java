/*
 * A single process-wide object starts third-party payments and routes their results back. A WeChat
 * request goes out through sendWxPay, and its answer returns later through EventBus to
 * onPayMessage, which hands it to the one callback remembered in pendingWxCallback. An Alipay
 * request runs on a new thread through sendAliPay and is posted back through mainHandler. The
 * pending fields are shared state, so a WeChat payment started before the previous one answers
 * takes over that answer.
 */
package com.melveren.yongche.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.message.PayMessage;
import com.melveren.yongche.model.response.ResponseWXpaysign;
import com.melveren.yongche.model.response.SLRentThirdPaySign;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.widgets.LoadingDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * Third-party payments of all pay screens, under the names each screen uses:
 * <ul>
 * <li>WeChat: wxPay, weixinPay, weChatPay, payByWechat, payByWeChat, and pay with SL-rent sign
 * parameters. The signed request goes to the WeChat app through the OpenSDK; without the app the
 * payment fails at once, as the SDK does. The app's answer comes back as a PayMessage (from the
 * WeChat pay result screen) and is handed to the waiting WXPayCallback.</li>
 * <li>Alipay: aliPay, payByAlipay, and pay with an order string. The signed order string goes to
 * the Alipay SDK (PayTask, off the main thread); its result status 9000 is paid, 6001 cancelled by
 * the user, anything else not paid.</li>
 * <li>Paid elsewhere (wallet, or a callback that saw success): onPaySuccess, handlePaySuccess and
 * finishPay post PayMessage(true) so the screens waiting for the payment go on.</li>
 * </ul>
 * Callbacks always arrive on the main thread.
 */
public class PayManager {

    /**
     * resultStatus is compared to these constants with equals. A null status matches neither, so
     * it is reported as neither paid nor cancelled.
     */
    private static final String ALIPAY_SUCCESS = "9000";
    private static final String ALIPAY_CANCELED = "6001";
    /**
     * Used as the memo whenever Alipay returns no map or an empty memo, so Alipay failure
     * callbacks always receive a non-empty message.
     */
    private static final String ALIPAY_FAILED = "支付失败";
    /**
     * sendWxPay returns this message when the WeChat app is missing. The callback variant passes
     * it to onFailure, and the other variant shows it as a toast.
     */
    private static final String WECHAT_NOT_INSTALLED = "请先安装微信客户端";

    /**
     * Created lazily by getInstance and never cleared, so the EventBus registration made in the
     * constructor lasts as long as the process.
     */
    private static PayManager instance;

    /**
     * Bound to the main looper, so every posted result runs on the UI thread, whichever thread
     * posted it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The WeChat payment waiting for the app's answer, and its loading dialog.
     */
    private WXPayCallback pendingWxCallback;
    /**
     * Set only after a request was sent, and dismissed and cleared together with pendingWxCallback
     * in onPayMessage.
     */
    private LoadingDialog pendingLoadingDialog;

    private PayManager() {
        // Registering here subscribes onPayMessage. The constructor runs only once, so the
        // subscription is never made twice.
        EventBus.getDefault().register(this);
    }

    /**
     * Synchronized so that two threads calling it for the first time at once cannot build two
     * instances, which would register two subscribers and handle each PayMessage twice.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    // ---------------------------------------------------------------- WeChat

    public boolean isWxAppInstalled(Context context) {
        // Only checks whether the app is installed; it neither registers an app id nor sends
        // anything.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        return api.isWXAppInstalled();
    }

    /**
     * WeChat payment with a result callback.
     */
    public void wxPay(Activity activity, ResponseWXpaysign sign, WXPayCallback callback, LoadingDialog loadingDialog) {
        // The request is sent first, and the callback is stored only once it has reached WeChat,
        // so a failed send never leaves a pending callback behind.
        String error = sendWxPay(activity, sign);
        if (error != null) {
            dismiss(loadingDialog);
            failLater(callback, error);
            return;
        }
        // A payment still waiting is replaced; only the newest one gets the answer.
        pendingWxCallback = callback;
        pendingLoadingDialog = loadingDialog;
    }

    /**
     * SL-rent WeChat payment: the sign parameters arrive as JSON text in orderInfo.
     */
    public void pay(Activity activity, SLRentThirdPaySign.Parameters parameters, WXPayCallback callback, LoadingDialog loadingDialog) {
        // Null parameters, an empty orderInfo and unparsable text all end in the same
        // parameter-error failure, which is reported after this call returns.
        ResponseWXpaysign sign = null;
        if (parameters != null && !TextUtils.isEmpty(parameters.getOrderInfo())) {
            try {
                sign = JSON.parseObject(parameters.getOrderInfo(), ResponseWXpaysign.class);
            } catch (RuntimeException e) {
                sign = null;
            }
        }
        if (sign == null) {
            dismiss(loadingDialog);
            failLater(callback, "微信支付参数有误");
            return;
        }
        wxPay(activity, sign, callback, loadingDialog);
    }

    /**
     * WeChat payment whose result only comes as a PayMessage. Without the app a toast says so.
     */
    public void wxPay(Activity activity, ResponseWXpaysign sign, LoadingDialog loadingDialog) {
        // Nothing is stored as pending here, so a callback left waiting by the callback variant
        // stays in place and also receives the PayMessage this payment produces.
        String error = sendWxPay(activity, sign);
        if (error != null) {
            dismiss(loadingDialog);
            AppUtils.showToast(error);
        }
    }

    /**
     * weixinPay, weChatPay, payByWechat and payByWeChat all forward their arguments unchanged to
     * the three-argument wxPay.
     */
    public void weixinPay(Activity activity, ResponseWXpaysign sign, LoadingDialog loadingDialog) {
        wxPay(activity, sign, loadingDialog);
    }

    public void weChatPay(Activity activity, ResponseWXpaysign sign, LoadingDialog loadingDialog) {
        wxPay(activity, sign, loadingDialog);
    }

    public void payByWechat(Activity activity, ResponseWXpaysign sign, LoadingDialog loadingDialog) {
        wxPay(activity, sign, loadingDialog);
    }

    public void payByWeChat(Activity activity, ResponseWXpaysign sign, LoadingDialog loadingDialog) {
        wxPay(activity, sign, loadingDialog);
    }

    /**
     * Hands the signed request to the WeChat app.
     *
     * @return null when sent, else the reason it was not
     */
    private String sendWxPay(Activity activity, ResponseWXpaysign sign) {
        if (sign == null) {
            return "微信支付参数有误";
        }
        // Falls back to the application context when no Activity is given, so the API can still be
        // created without a screen.
        Context context = activity != null ? activity : MainAppcation.getInstance();
        // The API is created and registered with the app id taken from the sign itself, so each
        // payment uses the id that came with its signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, sign.appid);
        if (!api.isWXAppInstalled()) {
            return WECHAT_NOT_INSTALLED;
        }
        api.registerApp(sign.appid);
        PayReq req = new PayReq();
        req.appId = sign.appid;
        req.partnerId = sign.partnerid;
        req.prepayId = sign.prepayid;
        req.nonceStr = sign.noncestr;
        req.timeStamp = sign.timestamp;
        req.sign = sign.sign;
        // Callers put the "package" value in one of two fields; WeChat's fixed value is the
        // default.
        if (!TextUtils.isEmpty(sign.packageValue)) {
            req.packageValue = sign.packageValue;
        } else if (!TextUtils.isEmpty(sign.package_str)) {
            // package_str is checked only when packageValue is null or empty. If both hold text,
            // packageValue is used and package_str is ignored.
            req.packageValue = sign.package_str;
        } else {
            req.packageValue = "Sign=WXPay";
        }
        // A false return from sendReq means the request never left. That becomes a failure with
        // its own message instead of a wait for an answer that would not come.
        if (!api.sendReq(req)) {
            return "微信支付调起失败";
        }
        return null;
    }

    /**
     * The WeChat pay result screen posts the app's answer; the waiting payment gets it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMessage(PayMessage message) {
        // The pending pair is read and cleared before the callback runs. This way, a callback that
        // starts a new WeChat payment keeps its freshly stored pending state instead of having it
        // wiped afterwards.
        WXPayCallback callback = pendingWxCallback;
        dismiss(pendingLoadingDialog);
        pendingWxCallback = null;
        pendingLoadingDialog = null;
        // Every PayMessage reaches this point, including the PayMessage(true) posted by
        // onPaySuccess, so a pending WeChat callback is also told of success in that case.
        if (callback != null) {
            if (message.isOk()) {
                callback.onSuccess();
            } else {
                // Only isOk is read from the message, so every false message produces the same
                // fixed failure text.
                callback.onFailure("支付未完成");
            }
        }
    }

    // ---------------------------------------------------------------- Alipay

    /**
     * Alipay with an order string.
     */
    public void aliPay(Activity activity, String orderInfo, final PayCallback callback) {
        // The canceled value is dropped because PayCallback cannot tell a cancellation from a
        // failure, so a user cancel reaches onFailure with the memo.
        sendAliPay(activity, orderInfo, new AliPayResult() {
            @Override
            public void onResult(boolean paid, boolean canceled, String memo) {
                // A null callback still lets the payment run; only its result is discarded.
                if (callback == null) {
                    return;
                }
                if (paid) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(memo);
                }
            }
        });
    }

    /**
     * This order-string overload of pay is Alipay, while the overload taking SL-rent Parameters is
     * WeChat.
     */
    public void pay(Activity activity, String orderInfo, PayCallback callback) {
        aliPay(activity, orderInfo, callback);
    }

    /**
     * Alipay with a sign string.
     */
    public void aliPay(Activity activity, final com.melveren.yongche.listener.PayCallback callback, String sign) {
        // The listener's onFailure receives canceled, so callers can handle a user cancel
        // separately from other failures.
        sendAliPay(activity, sign, new AliPayResult() {
            @Override
            public void onResult(boolean paid, boolean canceled, String memo) {
                if (callback == null) {
                    return;
                }
                if (paid) {
                    callback.success();
                } else {
                    callback.onFailure(canceled, memo);
                }
            }
        });
    }

    /**
     * Forwards its arguments unchanged to the sign-string aliPay.
     */
    public void payByAlipay(Activity activity, com.melveren.yongche.listener.PayCallback callback, String sign) {
        aliPay(activity, callback, sign);
    }

    /**
     * Shared result shape for both Alipay entry points: paid and canceled come from resultStatus,
     * and memo comes from Alipay or the fallback text.
     */
    private interface AliPayResult {
        void onResult(boolean paid, boolean canceled, String memo);
    }

    /**
     * Hands the signed order string to the Alipay SDK on a worker thread (PayTask blocks until
     * the payment ends) and reports its result on the main thread.
     */
    private void sendAliPay(final Activity activity, final String orderInfo, final AliPayResult result) {
        // Each call starts a fresh thread, which ends once the result has been posted to the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument asks the SDK to show its own loading view, and the call
                // returns only when the payment has ended.
                Map<String, String> answer = new PayTask(activity).payV2(orderInfo, true);
                // Status and memo are pulled out of the map into final values on the worker
                // thread, so the posted Runnable does not touch the map. For example, a map with
                // resultStatus 6001 and an empty memo gives paid false, canceled true and the
                // fallback memo.
                final String status = answer == null ? null : answer.get("resultStatus");
                final String memo = answer == null || TextUtils.isEmpty(answer.get("memo")) ? ALIPAY_FAILED : answer.get("memo");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.onResult(ALIPAY_SUCCESS.equals(status), ALIPAY_CANCELED.equals(status), memo);
                    }
                });
            }
        }).start();
    }

    // ---------------------------------------------------------------- paid

    /**
     * A payment went through: screens waiting for it are told with PayMessage(true).
     */
    public void onPaySuccess() {
        // This can be posted from any thread, and onPayMessage, being a MAIN-mode subscriber,
        // receives it on the main thread.
        EventBus.getDefault().post(new PayMessage(true));
    }

    /**
     * handlePaySuccess and finishPay are plain aliases of onPaySuccess.
     */
    public void handlePaySuccess() {
        onPaySuccess();
    }

    public void finishPay() {
        onPaySuccess();
    }

    // ----------------------------------------------------------------

    /**
     * Reports a failure after the current call returns, as the payment SDKs answer
     * asynchronously.
     */
    private void failLater(final PayCallback callback, final String message) {
        // A null callback means the failure is dropped silently; the caller has already dismissed
        // its dialog.
        if (callback == null) {
            return;
        }
        // Going through the main handler puts onFailure on the UI thread, even when failLater is
        // reached from another thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(message);
            }
        });
    }

    private static void dismiss(LoadingDialog dialog) {
        // Checking isShowing leaves alone a dialog that is already closed or was never shown, and
        // a null dialog is skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

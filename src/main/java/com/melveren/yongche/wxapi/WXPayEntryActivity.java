/*
 * Creates the WeChat API object each time the activity is created and passes the launching intent
 * to it. The API calls back onResp with the pay answer, which becomes a PayMessage on the default
 * EventBus before the activity finishes. onNewIntent routes a later intent the same way while the
 * activity is still alive.
 */
package com.melveren.yongche.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melveren.yongche.message.PayMessage;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's pay result screen. The WeChat app opens it after a payment started by PayManager; the
 * answer is posted as a PayMessage (ok only for errCode 0), which PayManager hands to the waiting
 * payment. Whether an order is paid is still decided by the server: the pay screens load the
 * order again. Nothing is shown; the activity closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Which payment is under way: the pay screens set these before they start one (payScene 1 is
     * a long-rent subscription, 2 a re-rent). This screen only keeps them.
     */
    public static int payType;
    public static int payScene;
    public static int currentStatus;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // An intent the API does not recognise gives no callback, so the activity finishes here
        // instead of staying open and empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Answers of other types post nothing; the activity closes either way.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any non-zero errCode, a user cancel included, posts a failed PayMessage.
            EventBus.getDefault().post(new PayMessage(resp.errCode == BaseResp.ErrCode.ERR_OK));
        }
        finish();
    }
}

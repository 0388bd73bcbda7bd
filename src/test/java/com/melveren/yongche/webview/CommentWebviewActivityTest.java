/*
 * Tests the H5 web screen through its JS bridge. open starts the screen with a url, a title and
 * order number TS0001, and keeps its WebView in page. pageCalls plays the page's script by
 * invoking callNative on the object registered as NativeBridge. The app's answer is read from the
 * last JavaScript it evaluated, either through replyTo for _reply or through lastScriptArgs for
 * _call. open must come before any page call, since every helper reads page.
 */
package com.melveren.yongche.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.ui.authority.SignInActivity;
import com.melveren.yongche.ui.charging.ScanChargingActivity;
import com.melveren.yongche.ui.feedback.CarFeedBackActivity;
import com.melveren.yongche.ui.feedback.PileFeedBackActivity;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.order.OrderActivity;
import com.melveren.yongche.widgets.UMShareDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 13, the H5 pages: the web screen shows the page it is given, and the page's calls through
 * the JS bridge (the object BridgeWebView hands the page) reach the app. The pages' hosts are not
 * loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentWebviewActivityTest {

    /**
     * Set by open. pageCalls, lastScriptArgs and replyTo all read it, so using them before open
     * fails on null.
     */
    private WebView page;
    /**
     * Source of callback ids. JUnit builds a new instance per test, so ids restart at js_1 in
     * every test.
     */
    private int calls;

    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    private CommentWebviewActivity open(String url, String title) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("order_sn", "TS0001");
        CommentWebviewActivity screen = AppRunner.start(CommentWebviewActivity.class, intent);
        // The first WebView found under the webView id is the page the tests drive.
        page = AppRunner.views(screen.findViewById(R.id.webView), WebView.class).get(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        return screen;
    }

    /** The page calls a native handler as its script does: NativeBridge.callNative(name, data, callbackId). */
    private String pageCalls(String handler, String data) throws Exception {
        // The bridge class need not be public, so callNative is looked up by reflection and made
        // accessible before the call.
        Object bridge = shadowOf(page).getJavascriptInterface("NativeBridge");
        java.lang.reflect.Method callNative = bridge.getClass().getMethod("callNative", String.class, String.class, String.class);
        callNative.setAccessible(true);
        // Ids run js_1, js_2 and so on, so replyTo can tell this call's answer from an earlier
        // one.
        String id = "js_" + (++calls);
        callNative.invoke(bridge, handler, data, id);
        return id;
    }

    /** The arguments of the last script the app ran in the page (_reply(id, data) or _call(name, data, id)). */
    private JSONArray lastScriptArgs(String function) throws Exception {
        // Only the last evaluated script can be seen, so it must be read before another page call
        // makes the app run a new one.
        String script = shadowOf(page).getLastEvaluatedJavascript();
        String head = "window.WebViewJavascriptBridge._" + function + "(";
        assertTrue(script, script.contains(head));
        // The text between the call's opening parenthesis and the last ");" is wrapped in brackets
        // and parsed as JSON. For example, _reply("js_1","420100"); becomes ["js_1","420100"].
        // This works only while the arguments are JSON literals.
        return new JSONArray("[" + script.substring(script.indexOf(head) + head.length(), script.lastIndexOf(");")) + "]");
    }

    private String replyTo(String id) throws Exception {
        // Lets pending work run first, so an answer the app produces later is already in the page.
        AppRunner.runUntilNextScreen(200);
        JSONArray reply = lastScriptArgs("reply");
        assertEquals(id, reply.getString(0));
        // The handler's data: a JSON string for getUser, and the bare code for getCityCode.
        return reply.getString(1);
    }

    private static String opened() throws Exception {
        // If no screen was asked for, getComponent is called on null and the test fails there.
        return AppRunner.runUntilNextScreen(500).getComponent().getClassName();
    }

    @Test
    public void pageCallsReachTheApp() throws Exception {
        UserInfo user = AppRunner.signIn("13777130061");
        // Region 420106 is stored, and getCityCode must answer 420100, so the last two digits of
        // the region come back as 00.
        PrefsUtil.saveEncodedString("region_code", "420106");
        CommentWebviewActivity screen = open("https://h5.carshare.example/app/wallet", "我的钱包");
        assertEquals("我的钱包", ((TextView) screen.findViewById(R.id.title)).getText().toString());

        JSONObject param = new JSONObject(replyTo(pageCalls("getUser", "")));
        assertEquals(user.getUserId(), param.getString("uid"));
        assertEquals(user.getToken(), param.getString("token"));
        assertEquals("420100", replyTo(pageCalls("getCityCode", "")));

        // Each handler asks for one screen, and opened reads them in turn, so the order of calls
        // and checks must match.
        pageCalls("goToOrderList", "");
        assertEquals(OrderActivity.class.getName(), opened());
        pageCalls("backToHome", "");
        assertEquals(MainActivity.class.getName(), opened());
        pageCalls("carFeedBack", "");
        assertEquals(CarFeedBackActivity.class.getName(), opened());
        pageCalls("chargeFeedBack", "");
        assertEquals(PileFeedBackActivity.class.getName(), opened());
        pageCalls("toScanCharge", "");
        Intent scan = AppRunner.runUntilNextScreen(500);
        assertEquals(ScanChargingActivity.class.getName(), scan.getComponent().getClassName());
        // The order number given to open travels on as usecar_order_sn.
        assertEquals("TS0001", scan.getStringExtra("usecar_order_sn"));
    }

    @Test
    public void loginFromPageSignsInAndReloadsIt() throws Exception {
        CommentWebviewActivity screen = open("https://h5.carshare.example/app/coupons", "我的优惠券");
        // With nobody signed in, uid is present but empty; if it were missing, getString would
        // throw.
        assertEquals("", new JSONObject(replyTo(pageCalls("getUser", ""))).getString("uid"));

        pageCalls("login", "");
        Intent login = AppRunner.runUntilNextScreen(500);
        assertEquals(SignInActivity.class.getName(), login.getComponent().getClassName());
        SignInActivity signIn = AppRunner.start(SignInActivity.class, login);
        ((EditText) signIn.findViewById(R.id.et_phone)).setText("13777130062");
        signIn.findViewById(R.id.tv_get_code).performClick();
        AppRunner.runUntilNextScreen(1500);
        ((EditText) signIn.findViewById(R.id.et_code)).setText(AppRunner.backend().lastSmsCode("13777130062"));
        signIn.findViewById(R.id.tv_signin).performClick();
        AppRunner.runUntilNextScreen(3000);
        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());

        // The sign-in result is handed back to the web screen by hand, with the original intent.
        // The page must then reload exactly once, and getUser must now carry a uid.
        shadowOf(screen).receiveResult(login, shadowOf(signIn).getResultCode(), null);
        assertEquals(1, shadowOf(page).getReloadInvocations());
        assertTrue(new JSONObject(replyTo(pageCalls("getUser", ""))).getString("uid").length() > 0);
    }

    @Test
    public void thirdPartyPaymentsFromPageStayUnpaid() throws Exception {
        AppRunner.signIn("13777130063");
        open("https://h5.carshare.example/app/recharge", "充值");
        // Neither pay handler reaches a paid state in this test: the app calls back into the
        // page's getPayResult with success false.
        pageCalls("jsCallPayWX", "{\"appid\":\"wx0001\",\"partnerid\":\"p1\",\"prepayid\":\"wx2024\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        AppRunner.runUntilNextScreen(300);
        // The answer is a _call into the page rather than a _reply. Argument 0 names the page
        // handler, and argument 1 is its JSON data.
        JSONArray call = lastScriptArgs("call");
        assertEquals("getPayResult", call.getString(0));
        assertEquals(false, new JSONObject(call.getString(1)).getBoolean("success"));

        pageCalls("jsCallPayZFB", "{\"orderInfo\":\"out_trade_no=R0001&total_amount=50.00\"}");
        AppRunner.runUntilNextScreen(300);
        call = lastScriptArgs("call");
        assertEquals("getPayResult", call.getString(0));
        assertEquals(false, new JSONObject(call.getString(1)).getBoolean("success"));
    }

    @Test
    public void shareFromPageOffersChoicesOrAsksForWeChat() throws Exception {
        CommentWebviewActivity screen = open("https://h5.carshare.example/app/invite", "邀请好友");
        String invite = "{\"url\":\"https://h5.carshare.example/app/invite?uid=1\",\"shareTitle\":\"绿色出行\",\"shareContent\":\"送你优惠券\",\"shareImg\":\"\"}";
        // callShare shows a UMShareDialog whose choices include 微信好友.
        pageCalls("callShare", invite);
        AppRunner.runUntilNextScreen(200);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UMShareDialog);
        assertTrue(AppRunner.visibleTexts(screen).contains("微信好友"));

        // With WeChat absent from the test device, this handler only shows the install toast.
        pageCalls("shareWechatMessage", invite);
        AppRunner.runUntilNextScreen(200);
        assertEquals("请先安装微信再重试！", ShadowToast.getTextOfLatestToast());
    }

    /** The title bar: 收支明细 loads the account details, close and back leave the screen. */
    @Test
    public void titleBarButtonsWork() throws Exception {
        CommentWebviewActivity screen = open("https://h5.carshare.example/app/wallet", "我的钱包");
        tap(screen.findViewById(R.id.tv_in_and_out));
        // The account-details url is on a different host from the page, and it loads in the same
        // WebView.
        assertEquals("https://h5.carrental.example/app/account-details", shadowOf(page).getLastLoadedUrl());
        tap(screen.findViewById(R.id.rl_close));
        assertTrue(screen.isFinishing());

        screen = open("https://h5.carshare.example/app/coupons", "我的优惠券");
        tap(screen.findViewById(R.id.back));
        assertTrue(screen.isFinishing());
    }

    /** A tap, then the main looper runs (ButterKnife takes one click per pass). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

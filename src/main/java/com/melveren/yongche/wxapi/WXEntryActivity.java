/*
 * Drives WeChat login and sharing through the WeChat SDK and handles the replies that WeChat sends
 * back. The static entry methods build SendAuth or SendMessageToWX requests and store the caller's
 * CallBackFunction in a static field. WeChat later delivers the outcome to onResp on this
 * activity. onResp passes login codes to loginCallback and share outcomes to shareCallback through
 * sendResult. A login reply is accepted only when its state matches authState, the random value
 * made for the latest request. Link and mini-program shares download their thumbnails on new
 * background threads.
 */
package com.melveren.yongche.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.message.WxUserInfoEvent;
import com.melveren.yongche.model.ModelTypeCallback4;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.h5.MiniProgram;
import com.melveren.yongche.model.response.ShareBean;
import com.melveren.yongche.model.response.WXLoginInfo;
import com.melveren.yongche.model.response.WxTokenResponse;
import com.melveren.yongche.model.response.WxUserInfo;
import com.melveren.yongche.pay.PayManager;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.webview.CallBackFunction;

import java.math.BigInteger;
import java.net.URL;
import java.security.SecureRandom;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WXCallbackActivity {


	/**
	 * Static and shared by all calls, so each new login request replaces the callback of any
	 * earlier one.
	 */
	static CallBackFunction loginCallback;
	static CallBackFunction shareCallback;
	/**
	 * Volatile so that onResp sees the value written when the request was sent; null means no
	 * login reply is expected.
	 */
	static volatile String authState;

	private static final SecureRandom STATE_RANDOM = new SecureRandom();

	private static String newAuthState() {
		// 130 random bits written in base 32 give at most 26 characters, because 130 / 5 = 26.
		String state = new BigInteger(130, STATE_RANDOM).toString(32);
		authState = state;
		return state;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static void doWXLogin(Context context, CallBackFunction callback){
		// On this early return no callback is stored, so the caller gets no reply.
		if(!PayManager.getInstance().isWxAppInstalled(context)){
			Toast.makeText(context, "请先安装微信再重试", Toast.LENGTH_SHORT).show();
			return;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");

		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The state is stored before the request goes out, so onResp can match the reply against
		// it.
		req.state = newAuthState();
		api.sendReq(req);
		loginCallback = callback;
	}

	public static void doSharePic(Context context, WebView webView, boolean isToFriends, CallBackFunction callback){
		if(!isWxInstalled(MainAppcation.getInstance())){
			AppUtils.showToast("请先安装微信再重试！");
			return;
		}
		// Overwrites any pending share callback, so only the latest share is reported.
		shareCallback = callback;

		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");


		// Measures, lays out and draws webView, so this call must run on the thread that owns the
		// view.
		Bitmap bmp = captureView(context, webView);
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// Scaled to exactly 200x200 whatever the page's aspect ratio; toThumbBytes then recycles
		// the scaled copy.
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, 200, 200, true);
		bmp.recycle();
		msg.thumbData = WxUtil.toThumbBytes(thumb, true); // 设置缩略图

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = WxUtil.buildTransaction("img");
		req.message = msg;
		// true shares to the timeline, false to a chat session.
		req.scene = isToFriends ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}


	private static Bitmap captureView(Context context, WebView webView) {
		// A size of 0 with UNSPECIFIED lets the view report its full content size, so the capture
		// covers the whole page and not only the visible part.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Cause the view to re-layout
		webView.measure(width, height);
		webView.layout(0, 0, webView.getMeasuredWidth(),
				webView.getMeasuredHeight());

		webView.setDrawingCacheEnabled(true);
		webView.buildDrawingCache();
		// ARGB_8888 takes 4 bytes per pixel, so a 1080x5000 page needs 1080 * 5000 * 4 =
		// 21,600,000 bytes.
		Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
				webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		// Draw the webView into the bitmap
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		canvas.drawBitmap(bitmap, 0, webView.getMeasuredHeight(), paint);
		// The canvas writes into bitmap, so the page's pixels end up in the returned bitmap.
		webView.draw(canvas);
		return bitmap;
	}

	private static boolean isWxInstalled(Context context) {
		// The share methods use this check, while doWXLogin asks PayManager instead.
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(AppConstants.lastSearchText);
		return api.isWXAppInstalled();
	}

	/**
	 * 分享小程序
	 */
	public static void doShareMiniProgram(Context context , final MiniProgram miniProgram , CallBackFunction callback){
		if(!isWxInstalled(MainAppcation.getInstance())){
			AppUtils.showToast("请先安装微信再重试！");
			return;
		}

		final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		shareCallback = callback;
		// The thumbnail is fetched over the network, which Android does not allow on the main
		// thread. Any exception is only printed, and in that case no request is sent and
		// shareCallback is never called.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
					miniProgramObj.webpageUrl = miniProgram.getWebpageUrl(); // 兼容低版本的网页链接
					miniProgramObj.miniprogramType = miniProgram.getMiniprogramType();
					miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
					miniProgramObj.path = miniProgram.getPath();            //小程序页面路径

					WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
					msg.title = miniProgram.getTitle();                    // 小程序消息title
					msg.description = miniProgram.getDescription();               // 小程序消息desc

					// Unlike in doShare, the downloaded image is passed to toThumbBytes at its
					// full size without scaling.
					Bitmap bmp = BitmapFactory.decodeStream(new URL(miniProgram.getThumbBmpUrl()).openStream());
					msg.thumbData = WxUtil.toThumbBytes(bmp, true); // 小程序消息封面图片
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = WxUtil.buildTransaction("webpage");
					req.message = msg;
					// Mini programs always go to a chat session, never to the timeline.
					req.scene = SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	public static void doShare(final Context context, final String webPageUrl , final String thumbUrl , final String title , final String desc, final boolean isTimeLine,
			CallBackFunction callback){
		if(!isWxInstalled(MainAppcation.getInstance())){
			AppUtils.showToast("请先安装微信再重试！");
			return;
		}
		shareCallback = callback;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
					api.registerApp("YOUR_WECHAT_APP_ID");
					String thumbUrlString = thumbUrl;

					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = webPageUrl;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = title;
					msg.description = desc;

					Bitmap bmp = BitmapFactory.decodeStream(new URL(thumbUrlString).openStream());
					// The thumbnail is scaled to exactly 120x120, and the full-size download is
					// freed straight away.
					Bitmap thumb = Bitmap.createScaledBitmap(bmp, 120, 120, true);
					bmp.recycle();
					msg.thumbData = WxUtil.toThumbBytes(thumb, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = WxUtil.buildTransaction("webpage");
					req.message = msg;
					if(isTimeLine){
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					}else{
						req.scene = SendMessageToWX.Req.WXSceneSession;
					}
					api.sendReq(req);
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}).start();
	}

	public interface ResultCallback{
		void onResult(String data);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// For login replies, error codes only show a toast or close the activity and never reach
		// loginCallback. For share replies, every code reaches shareCallback through sendResult.
		switch (resp.errCode) {
			case -6:
				if(!(resp instanceof SendAuth.Resp)) {
					sendResult("分享失败", "fail" , resp.errCode);
				}
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				if(!(resp instanceof SendAuth.Resp)) {
					sendResult("微信不支持", "fail" , resp.errCode);
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				if(resp instanceof SendAuth.Resp){
					Toast.makeText(this,"授权失败:", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(this,"分享被拒绝", Toast.LENGTH_SHORT).show();
					sendResult("授权失败", "fail" , resp.errCode);
				}
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				if(!(resp instanceof SendAuth.Resp)) {
					sendResult("发送失败", "fail" , resp.errCode);
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if(resp instanceof SendAuth.Resp){
					Toast.makeText(this,"授权取消", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(this,"用户取消分享", Toast.LENGTH_SHORT).show();
					sendResult("用户取消分享", "fail" , resp.errCode);
				}
				// The activity finishes for both kinds of reply here. Of the other error cases,
				// only a denied login finishes it.
				finish();
				break;
			case BaseResp.ErrCode.ERR_COMM:
				if(!(resp instanceof SendAuth.Resp)) {
					sendResult("分享失败", "fail" , resp.errCode);
				}
				break;
			case BaseResp.ErrCode.ERR_OK:
				if(resp instanceof SendAuth.Resp){
					SendAuth.Resp authResp = (SendAuth.Resp) resp;
					String expectedState = authState;
					// authState is cleared before the comparison, so a second reply carrying the
					// same state fails.
					authState = null;
					// A missing or different state is rejected with a toast, and loginCallback is
					// not called.
					if (expectedState == null || !expectedState.equals(authResp.state)) {
						Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
					String code = authResp.code;
					WXLoginInfo wxLoginInfo = new WXLoginInfo(code);
					if (loginCallback != null) {
						// The caller gets a JSON-encoded WXLoginInfo that wraps the one-time code;
						// this class does not exchange the code.
						loginCallback.onCallBack(new Gson().toJson(wxLoginInfo));
					}
					Toast.makeText(this, "微信登录成功", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}else {
					sendResult("分享成功", "success" , resp.errCode);
					finish();
					return;
				}
			// Both ERR_OK branches return, so control never falls through to here. Any unlisted
			// code is reported to shares as a failure.
			default:
				if(!(resp instanceof SendAuth.Resp)) {
					sendResult("分享失败", "fail" , resp.errCode);
				}
		}
	}

	/**
	 * 请求token
	 * @param code 授权码
	 */
	public void getAccessToken(String code){
		final UserModel userModel = UserModel.getInstance();
		// Sends the code with grant type authorization_code. On error the activity is finished
		// before the toast is shown.
		userModel.doGetWxToken("YOUR_WECHAT_APP_ID", "", code, "authorization_code", new ModelTypeCallback4() {
			@Override
			public void callBack(@NonNull String json) {
				try {
					WxTokenResponse wxTokenResponse = new Gson().fromJson(json, WxTokenResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(@NonNull String error) {
				WXEntryActivity.this.finish();
				AppUtils.showToast("获取用户token失败，请关闭重试");
			}
		});
	}


	/**
	 * 获取用户信息
	 */
	private void fetchUserInfo(WxTokenResponse wxTokenResponse){
		// On success the parsed profile is posted on the default EventBus for subscribers, and
		// then the activity closes. A parse error is only printed and leaves the activity open.
		UserModel.getInstance().doGetWxUserInfo(wxTokenResponse.getAccess_token(), wxTokenResponse.getOpenid(), new ModelTypeCallback4() {
			@Override
			public void callBack(@NonNull String data) {
				try {
					WxUserInfo wxUserInfo = new Gson().fromJson(data, WxUserInfo.class);
					EventBus.getDefault().post(new WxUserInfoEvent(wxUserInfo));
					WXEntryActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(@NonNull String error) {
				AppUtils.showToast("获取用户信息失败，请关闭重试");
				WXEntryActivity.this.finish();
			}
		});
	}

	/**
	 * Does nothing when no share is pending. Otherwise it sends JSON with the message, the
	 * "success" or "fail" result, and the error code as a string, so ERR_OK becomes "0".
	 */
	private static void sendResult(String message, String data , int errorCode) {
		if (shareCallback != null) {
			ShareBean shareBean = new ShareBean();
			shareBean.setMessage(message);
			shareBean.setResult(data);
			shareBean.setErrorCode(String.valueOf(errorCode));
			shareCallback.onCallBack(new Gson().toJson(shareBean));
		}
	}
}

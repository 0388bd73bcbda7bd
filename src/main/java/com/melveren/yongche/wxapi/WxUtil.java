/*
 * Helpers for WeChat requests: turn a bitmap into PNG bytes for thumbData, send a login request
 * whose state is shared through WXEntryActivity.authState, and build transaction tags from a type
 * plus the current time.
 */
package com.melveren.yongche.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;

public class WxUtil {
	private static final String TAG = WxUtil.class.getSimpleName();
	private static final SecureRandom STATE_RANDOM = new SecureRandom();

	private static String newAuthState() {
		String state = new BigInteger(130, STATE_RANDOM).toString(32);
		// Writing the activity's field is what lets onResp accept the reply. A later call from
		// either class replaces the state that is pending.
		WXEntryActivity.authState = state;
		return state;
	}

	public static byte[] toThumbBytes(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle)
			bmp.recycle();

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static void sendAuthRequest(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");

		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = newAuthState();
		api.sendReq(req);
	}

	public static String buildTransaction(final String type) {
		// "img" gives "img" followed by the current milliseconds, and null gives the digits alone;
		// two calls in the same millisecond give the same tag.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

}

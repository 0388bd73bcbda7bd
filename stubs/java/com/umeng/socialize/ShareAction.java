// Stand-in for Umeng U-Share (not served on Maven Central): only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Collects what to share. There is no share service here, so share() reports to the listener
 * that nothing was shared: onStart, then onError (the client app is missing, or sharing is not
 * available).
 */
public class ShareAction {
    private final Activity activity;
    private String text;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        // Without a callback nothing happens here; the library still opens the share.
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (platform == null || !UMShareAPI.isInstalled(activity, platform)) {
            listener.onError(platform, new Throwable(platform + " is not installed"));
        } else {
            listener.onError(platform, new Throwable("sharing is not available"));
        }
    }
}

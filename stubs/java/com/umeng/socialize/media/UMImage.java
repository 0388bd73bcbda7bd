// Stand-in for Umeng U-Share (not served on Maven Central): only the members this app calls.
package com.umeng.socialize.media;

import android.content.Context;

/** A share thumbnail: a drawable resource or an image URL. */
public class UMImage {
    private final int resId;
    private final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }
}

// Stand-in for Umeng U-Share (not served on Maven Central): only the members this app calls.
package com.umeng.socialize.media;

import android.app.Activity;

/** Base of the Weibo share callback screen; no Weibo SDK here, so it adds nothing. */
public class WBShareCallBackActivity extends Activity {
}

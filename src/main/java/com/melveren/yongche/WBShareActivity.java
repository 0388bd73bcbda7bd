/*
 * Subclasses the share library's WBShareCallBackActivity without adding anything.
 */
package com.melveren.yongche;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}

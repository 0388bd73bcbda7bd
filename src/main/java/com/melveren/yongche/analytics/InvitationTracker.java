/*
 * Sends appInvitationBighallButtonClick through the Sensors Data SDK with an empty property
 * object, so no try block is needed.
 */
package com.melveren.yongche.analytics;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class InvitationTracker {
    public static void trackInvitationBighallButtonClick(Context context) {
        JSONObject properties = new JSONObject();
        SensorsDataAPI.sharedInstance(context).track("appInvitationBighallButtonClick", properties);
    }
}

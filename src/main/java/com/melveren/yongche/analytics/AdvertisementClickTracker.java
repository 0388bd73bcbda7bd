/*
 * Builds one analytics event for an advertisement click and sends it through the Sensors Data
 * SDK's shared instance as appAdvertisementClick. The int id is always included, but each string
 * is included only when TextUtils.isEmpty is false, so a null or empty argument drops its key
 * instead of sending a blank value.
 */
package com.melveren.yongche.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementClickTracker {
    public static void trackAdvertisementClick(Context context, int advertisementId, String advertisementTitle, String advertisementType,
                                               String locationCityId, String locationCityName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("advertisementId", advertisementId);
            if (!TextUtils.isEmpty(advertisementTitle)) {
                properties.put("advertisementTitle", advertisementTitle);
            }
            if (!TextUtils.isEmpty(advertisementType)) {
                properties.put("advertisementType", advertisementType);
            }
            if (!TextUtils.isEmpty(locationCityId)) {
                // Replace the last two digits with "00" to report the city-level id
                String id = locationCityId;
                // Ids of two characters or fewer are sent unchanged. Longer ones keep all but
                // their last two characters, so "110105" becomes "110100" and "123" becomes "100".
                if (locationCityId.length() > 2) id = locationCityId.substring(0, locationCityId.length() - 2) + "00";
                properties.put("locationCityId", id);
            }
            if (!TextUtils.isEmpty(locationCityName)) {
                properties.put("locationCityName", locationCityName);
            }
            SensorsDataAPI.sharedInstance(context).track("appAdvertisementClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

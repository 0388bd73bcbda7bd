/*
 * Reports two charging-station events, naviToChargingStation and viewStationImage, through the
 * Sensors Data SDK's shared instance. Both methods take the same arguments and fill the same keys,
 * and they differ only in the event name. A key changed in one method leaves the two events with
 * different shapes unless the same change is made in the other.
 */
package com.melveren.yongche.analytics;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.melveren.yongche.tools.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StationTracker {

    public static void trackNaviToChargingStation(Context context, String operatorEquipmentId, String operatorName, String deviceName, String chargingStationSn, String chargingStationName, int cityId) {
        try {
            JSONObject properties = new JSONObject();
            // Strings that StringUtil reports as empty are left out of the event rather than sent
            // as blank values.
            if (!StringUtil.isEmpty(operatorEquipmentId)) properties.put("operatorEquipmentId", operatorEquipmentId);
            if (!StringUtil.isEmpty(operatorName)) properties.put("operatorName", operatorName);
            if (!StringUtil.isEmpty(deviceName)) properties.put("deviceName", deviceName);
            if (!StringUtil.isEmpty(chargingStationSn)) properties.put("chargingStationSn", chargingStationSn);
            if (!StringUtil.isEmpty(chargingStationName)) properties.put("chargingStationName", chargingStationName);
            // cityId is an int and is always sent, so a 0 reaches the event as 0 instead of being
            // dropped like the empty strings.
            properties.put("cityId", cityId);
            SensorsDataAPI.sharedInstance(context).track("naviToChargingStation", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same key list and the same rules as the navigation event above; only the event name
     * viewStationImage differs.
     */
    public static void trackViewStationImage(Context context, String operatorEquipmentId, String operatorName, String deviceName, String chargingStationSn, String chargingStationName, int cityId) {
        try {
            JSONObject properties = new JSONObject();
            if (!StringUtil.isEmpty(operatorEquipmentId)) properties.put("operatorEquipmentId", operatorEquipmentId);
            if (!StringUtil.isEmpty(operatorName)) properties.put("operatorName", operatorName);
            if (!StringUtil.isEmpty(deviceName)) properties.put("deviceName", deviceName);
            if (!StringUtil.isEmpty(chargingStationSn)) properties.put("chargingStationSn", chargingStationSn);
            if (!StringUtil.isEmpty(chargingStationName)) properties.put("chargingStationName", chargingStationName);
            properties.put("cityId", cityId);
            SensorsDataAPI.sharedInstance(context).track("viewStationImage", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

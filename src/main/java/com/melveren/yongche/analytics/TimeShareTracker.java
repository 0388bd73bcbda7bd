/*
 * Reports time-share rental events through the Sensors Data SDK's shared instance: selecting a
 * take station, a car or a return station, changing the return station, navigating to either
 * station, a return-car exception, and several events that carry no properties. The methods share
 * no state and need no call order. Each one builds a fresh JSONObject, fills it and calls track
 * once. Keys such as carSn, carNumber and orderSn carry the same names in every method that sends
 * them.
 */
package com.melveren.yongche.analytics;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.melveren.yongche.tools.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method reports one analytics event. Strings that StringUtil reports as empty are left out,
 * and so are null JSONArrays, so every such key is optional to whoever reads the event. The int
 * and long arguments are always sent, zero included.
 */
public class TimeShareTracker {
    /**
     * Sent when a take station is selected. It carries the user's position array, the station's
     * identity, city and district, its rent types as an array, and its type. Unlike the later
     * take-station events, it sends no car or order keys.
     */
    public static void trackTimeShareTakeStationSelected(Context context, JSONArray userLatLng, String takeStationSn, String takeStationName, String takeStationOperationCityId,
                                                         String takeStationOperationCityName, String takeStationDistrictId, String takeStationDistrictName,
                                                         JSONArray takeStationRentType, String takeStationType) {
        try {
            JSONObject properties = new JSONObject();
            // userLatLng is put as the JSONArray itself, so it arrives as a nested array rather
            // than as a string.
            if (userLatLng != null) properties.put("userLatLng", userLatLng);
            if (!StringUtil.isEmpty(takeStationSn)) properties.put("takeStationSn", takeStationSn);
            if (!StringUtil.isEmpty(takeStationName)) properties.put("takeStationName", takeStationName);
            if (!StringUtil.isEmpty(takeStationOperationCityId)) properties.put("takeStationOperationCityId", takeStationOperationCityId);
            if (!StringUtil.isEmpty(takeStationOperationCityName)) properties.put("takeStationOperationCityName", takeStationOperationCityName);
            if (!StringUtil.isEmpty(takeStationDistrictId)) properties.put("takeStationDistrictId", takeStationDistrictId);
            if (!StringUtil.isEmpty(takeStationDistrictName)) properties.put("takeStationDistrictName", takeStationDistrictName);
            // takeStationRentType is an array, so several rent types travel in one key. Only null
            // drops the key; an empty array is still put.
            if (takeStationRentType != null) properties.put("takeStationRentType", takeStationRentType);
            if (!StringUtil.isEmpty(takeStationType)) properties.put("takeStationType", takeStationType);
            SensorsDataAPI.sharedInstance(context).track("timeShareTakeStationSelected", properties);
        } catch (JSONException e) {
            // Printing the stack trace is the only handling, so callers get no signal that the
            // event was dropped.
            e.printStackTrace();
        }
    }

    /**
     * Sends the same take-station keys as the station-selected event, minus userLatLng and
     * takeStationType, plus five car keys.
     */
    public static void trackTimeShareCarSelected(Context context, String takeStationSn, String takeStationName, String takeStationOperationCityId,
                                                 String takeStationOperationCityName, String takeStationDistrictId, String takeStationDistrictName,
                                                 JSONArray takeStationRentType, String carSn, String carNumber, String carGenreId,
                                                 String carGenreName, String carRentType) {
        try {
            JSONObject properties = new JSONObject();
            if (!StringUtil.isEmpty(takeStationSn)) properties.put("takeStationSn", takeStationSn);
            if (!StringUtil.isEmpty(takeStationName)) properties.put("takeStationName", takeStationName);
            if (!StringUtil.isEmpty(takeStationOperationCityId)) properties.put("takeStationOperationCityId", takeStationOperationCityId);
            if (!StringUtil.isEmpty(takeStationOperationCityName)) properties.put("takeStationOperationCityName", takeStationOperationCityName);
            if (!StringUtil.isEmpty(takeStationDistrictId)) properties.put("takeStationDistrictId", takeStationDistrictId);
            if (!StringUtil.isEmpty(takeStationDistrictName)) properties.put("takeStationDistrictName", takeStationDistrictName);
            if (takeStationRentType != null) properties.put("takeStationRentType", takeStationRentType);
            if (!StringUtil.isEmpty(carSn)) properties.put("carSn", carSn);
            if (!StringUtil.isEmpty(carNumber)) properties.put("carNumber", carNumber);
            if (!StringUtil.isEmpty(carGenreId)) properties.put("carGenreId", carGenreId);
            if (!StringUtil.isEmpty(carGenreName)) properties.put("carGenreName", carGenreName);
            // carRentType is a single string, whereas the station's rent types above are an array.
            if (!StringUtil.isEmpty(carRentType)) properties.put("carRentType", carRentType);
            SensorsDataAPI.sharedInstance(context).track("timeShareCarSelected", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the chosen return station under preset* keys rather than returnStation* keys. It
     * also sends presetStationSource, presetStationSelectedType and returnStationType as plain
     * strings, and it sends no car or order keys.
     */
    public static void trackTimeShareReturnStationSelected(Context context, JSONArray userLatLng, String presetStationSource, long userReturnStationNaviDistance,
                                                           String presetStationSn, String presetStationName, String presetStationOperationCityId,
                                                           String presetStationOperationCityName, String presetStationDistrictId, String presetStationDistrictName,
                                                           JSONArray presetStationRentType, String returnStationType, String presetStationSelectedType) {
        try {
            JSONObject properties = new JSONObject();
            if (userLatLng != null) properties.put("userLatLng", userLatLng);
            if (!StringUtil.isEmpty(presetStationSource)) properties.put("presetStationSource", presetStationSource);
            // Unlike the strings, the distance cannot be left out. Whatever long the caller
            // passes, 0 included, is sent, so an unknown distance cannot be told apart from a real
            // distance of the same value.
            properties.put("userReturnStationNaviDistance", userReturnStationNaviDistance);
            if (!StringUtil.isEmpty(presetStationSn)) properties.put("presetStationSn", presetStationSn);
            if (!StringUtil.isEmpty(presetStationName)) properties.put("presetStationName", presetStationName);
            if (!StringUtil.isEmpty(presetStationOperationCityId)) properties.put("presetStationOperationCityId", presetStationOperationCityId);
            if (!StringUtil.isEmpty(presetStationOperationCityName)) properties.put("presetStationOperationCityName", presetStationOperationCityName);
            if (!StringUtil.isEmpty(presetStationDistrictId)) properties.put("presetStationDistrictId", presetStationDistrictId);
            if (!StringUtil.isEmpty(presetStationDistrictName)) properties.put("presetStationDistrictName", presetStationDistrictName);
            if (presetStationRentType != null) properties.put("presetStationRentType", presetStationRentType);
            if (!StringUtil.isEmpty(returnStationType)) properties.put("returnStationType", returnStationType);
            if (!StringUtil.isEmpty(presetStationSelectedType)) properties.put("presetStationSelectedType", presetStationSelectedType);
            SensorsDataAPI.sharedInstance(context).track("timeShareReturnStationSelected", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The widest event in this class: user and car positions, the user-to-car distance, all the
     * take-station and car keys, and orderSn. It is the only take-station event that ties a
     * station and a car to an order.
     */
    public static void trackTimeShareNaviTakeStation(Context context, JSONArray userLatLng, long userCarNaviDistance, JSONArray carLatLng,
                                                     String takeStationSn, String takeStationName, String takeStationOperationCityId,
                                                     String takeStationOperationCityName, String takeStationDistrictId, String takeStationDistrictName,
                                                     JSONArray takeStationRentType, String carSn, String carNumber, String carGenreId,
                                                     String carGenreName, String carRentType, String orderSn) {
        try {
            JSONObject properties = new JSONObject();
            if (userLatLng != null) properties.put("userLatLng", userLatLng);
            properties.put("userCarNaviDistance", userCarNaviDistance);
            // carLatLng is checked separately from userLatLng, so either position can be sent
            // without the other.
            if (carLatLng != null) properties.put("carLatLng", carLatLng);
            if (!StringUtil.isEmpty(takeStationSn)) properties.put("takeStationSn", takeStationSn);
            if (!StringUtil.isEmpty(takeStationName)) properties.put("takeStationName", takeStationName);
            if (!StringUtil.isEmpty(takeStationOperationCityId)) properties.put("takeStationOperationCityId", takeStationOperationCityId);
            if (!StringUtil.isEmpty(takeStationOperationCityName)) properties.put("takeStationOperationCityName", takeStationOperationCityName);
            if (!StringUtil.isEmpty(takeStationDistrictId)) properties.put("takeStationDistrictId", takeStationDistrictId);
            if (!StringUtil.isEmpty(takeStationDistrictName)) properties.put("takeStationDistrictName", takeStationDistrictName);
            if (takeStationRentType != null) properties.put("takeStationRentType", takeStationRentType);
            if (!StringUtil.isEmpty(carSn)) properties.put("carSn", carSn);
            if (!StringUtil.isEmpty(carNumber)) properties.put("carNumber", carNumber);
            if (!StringUtil.isEmpty(carGenreId)) properties.put("carGenreId", carGenreId);
            if (!StringUtil.isEmpty(carGenreName)) properties.put("carGenreName", carGenreName);
            if (!StringUtil.isEmpty(carRentType)) properties.put("carRentType", carRentType);
            // When orderSn is empty the key is absent, and this event cannot then be matched to an
            // order through it.
            if (!StringUtil.isEmpty(orderSn)) properties.put("orderSn", orderSn);
            SensorsDataAPI.sharedInstance(context).track("timeShareNaviTakeStation", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the take-station navigation event for the return leg, using returnStation* keys. It
     * sends carSn and carNumber but none of the car genre or car rent type keys.
     */
    public static void trackTimeShareNaviReturnStation(Context context, JSONArray userLatLng, JSONArray carLatLng, long carReturnStationNaviDistance,
                                                       String returnStationSn, String returnStationName, String returnStationOperationCityId,
                                                       String returnStationOperationCityName, String returnStationDistrictId, String returnStationDistrictName,
                                                       JSONArray returnStationRentType, String carSn, String carNumber, String orderSn) {
        try {
            JSONObject properties = new JSONObject();
            if (userLatLng != null) properties.put("userLatLng", userLatLng);
            if (carLatLng != null) properties.put("carLatLng", carLatLng);
            // The same key name, carReturnStationNaviDistance, is used by the
            // change-return-station event, so both events report this distance under one name.
            properties.put("carReturnStationNaviDistance", carReturnStationNaviDistance);
            if (!StringUtil.isEmpty(returnStationSn)) properties.put("returnStationSn", returnStationSn);
            if (!StringUtil.isEmpty(returnStationName)) properties.put("returnStationName", returnStationName);
            if (!StringUtil.isEmpty(returnStationOperationCityId)) properties.put("returnStationOperationCityId", returnStationOperationCityId);
            if (!StringUtil.isEmpty(returnStationOperationCityName)) properties.put("returnStationOperationCityName", returnStationOperationCityName);
            if (!StringUtil.isEmpty(returnStationDistrictId)) properties.put("returnStationDistrictId", returnStationDistrictId);
            if (!StringUtil.isEmpty(returnStationDistrictName)) properties.put("returnStationDistrictName", returnStationDistrictName);
            if (returnStationRentType != null) properties.put("returnStationRentType", returnStationRentType);
            if (!StringUtil.isEmpty(carSn)) properties.put("carSn", carSn);
            if (!StringUtil.isEmpty(carNumber)) properties.put("carNumber", carNumber);
            if (!StringUtil.isEmpty(orderSn)) properties.put("orderSn", orderSn);
            SensorsDataAPI.sharedInstance(context).track("timeShareNaviReturnStation", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a change of return station. It sends preset* station keys, the car's position but
     * not the user's, all the car keys, orderSn and returnStationType. It is the only event here
     * that sends both preset* keys and carGenre keys.
     */
    public static void trackTimeShareChangeReturnStation(Context context, JSONArray carLatLng, long carReturnStationNaviDistance,
                                                         String presetStationSn, String presetStationName, String presetStationOperationCityId,
                                                         String presetStationOperationCityName, String presetStationDistrictId, String presetStationDistrictName,
                                                         JSONArray presetStationRentType, String carSn, String carNumber, String carGenreId,
                                                         String carGenreName, String carRentType, String orderSn, String returnStationType ) {
        try {
            JSONObject properties = new JSONObject();
            if (carLatLng != null) properties.put("carLatLng", carLatLng);
            // This distance key matches the one in the return-station navigation event, while this
            // event never sends userLatLng.
            properties.put("carReturnStationNaviDistance", carReturnStationNaviDistance);
            if (!StringUtil.isEmpty(presetStationSn)) properties.put("presetStationSn", presetStationSn);
            if (!StringUtil.isEmpty(presetStationName)) properties.put("presetStationName", presetStationName);
            if (!StringUtil.isEmpty(presetStationOperationCityId)) properties.put("presetStationOperationCityId", presetStationOperationCityId);
            if (!StringUtil.isEmpty(presetStationOperationCityName)) properties.put("presetStationOperationCityName", presetStationOperationCityName);
            if (!StringUtil.isEmpty(presetStationDistrictId)) properties.put("presetStationDistrictId", presetStationDistrictId);
            if (!StringUtil.isEmpty(presetStationDistrictName)) properties.put("presetStationDistrictName", presetStationDistrictName);
            if (presetStationRentType != null) properties.put("presetStationRentType", presetStationRentType);
            if (!StringUtil.isEmpty(carSn)) properties.put("carSn", carSn);
            if (!StringUtil.isEmpty(carNumber)) properties.put("carNumber", carNumber);
            if (!StringUtil.isEmpty(carGenreId)) properties.put("carGenreId", carGenreId);
            if (!StringUtil.isEmpty(carGenreName)) properties.put("carGenreName", carGenreName);
            if (!StringUtil.isEmpty(carRentType)) properties.put("carRentType", carRentType);
            if (!StringUtil.isEmpty(orderSn)) properties.put("orderSn", orderSn);
            // returnStationType is the only returnStation* key this event sends; the station
            // itself is described by the preset* keys above.
            if (!StringUtil.isEmpty(returnStationType)) properties.put("returnStationType", returnStationType);
            SensorsDataAPI.sharedInstance(context).track("timeShareChangeReturnStation", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Identifies the order and the car by the numeric keys orderId and carId, unlike the string
     * orderSn and carSn used by the other events. It names the station with returnStationId, where
     * the navigation event uses returnStationSn.
     */
    public static void trackReturnCarException(Context context, int orderId, String returnStationId, String returnStationName,
                                               int carId, String carNumber, String carGenreName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("orderId", orderId);
            if (!StringUtil.isEmpty(returnStationId)) properties.put("returnStationId", returnStationId);
            if (!StringUtil.isEmpty(returnStationName)) properties.put("returnStationName", returnStationName);
            properties.put("carId", carId);
            if (!StringUtil.isEmpty(carNumber)) properties.put("carNumber", carNumber);
            if (!StringUtil.isEmpty(carGenreName)) properties.put("carGenreName", carGenreName);
            SensorsDataAPI.sharedInstance(context).track("returnCarException", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method and the four below send an event with an empty property object. Nothing is put,
     * so no JSONException can arise and no try block is needed.
     */
    public static void trackTimeShareAppTakeUnFeedback(Context context) {
        JSONObject properties = new JSONObject();
        SensorsDataAPI.sharedInstance(context).track("timeShareAppTakeUnFeedback", properties);
    }

    /**
     * The return-side counterpart of the take-side event above, sent under its own event name.
     */
    public static void trackTimeShareAppReturnUnFeedback(Context context) {
        JSONObject properties = new JSONObject();
        SensorsDataAPI.sharedInstance(context).track("timeShareAppReturnUnFeedback", properties);
    }

    /**
     * The event name carries an app prefix that the method name lacks. It is sent as
     * appTimeShareOpenCasualStationRulePage, which is the string to search for on the analytics
     * side.
     */
    public static void trackTimeShareOpenCasualStationRulePage(Context context) {
        JSONObject properties = new JSONObject();
        SensorsDataAPI.sharedInstance(context).track("appTimeShareOpenCasualStationRulePage", properties);
    }

    /**
     * Sent as appTimeShareReturnCarPrice. It takes no price value, so only the fact that the event
     * happened is recorded.
     */
    public static void trackTimeShareReturnCarPrice(Context context) {
        JSONObject properties = new JSONObject();
        SensorsDataAPI.sharedInstance(context).track("appTimeShareReturnCarPrice", properties);
    }

    /**
     * Sent as appTimeShareOpenParkingPriceRulePage, again with no properties. Renaming the method
     * leaves the recorded event name unchanged.
     */
    public static void trackTimeShareOpenParkingPriceRulePage(Context context) {
        JSONObject properties = new JSONObject();
        SensorsDataAPI.sharedInstance(context).track("appTimeShareOpenParkingPriceRulePage", properties);
    }
}

/*
 * Holds an app key and secret as constants and returns them through two static getters.
 */
package com.melveren.yongche.tools;

public class ApiKeys {
    private static final String appKey = "YOUR_APP_KEY";
    private static final String appSecret = "YOUR_APP_SECRET";


    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

}

/*
 * Carries one code, set only through the second constructor; no getter reads it back.
 */
package com.melveren.yongche.model.response;

public class WXLoginInfo {
    private String code;

    public WXLoginInfo() {
    }

    public WXLoginInfo(String code) {
        this.code = code;
    }
}

/*
 * Carries WeChat pay values as public strings: appid, partnerid, prepayid, noncestr, timestamp and
 * sign, alongside package_str and packageValue.
 */
package com.melveren.yongche.model.response;

/**
 * WeChat pay parameters. "package" is a Java keyword, so callers copy it into package_str or packageValue by hand.
 */
public class ResponseWXpaysign {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String package_str;
    public String packageValue;
}

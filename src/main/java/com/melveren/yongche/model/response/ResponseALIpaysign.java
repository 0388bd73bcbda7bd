/*
 * Holds one sign string, sign_string, read directly as a public field.
 */
package com.melveren.yongche.model.response;

public class ResponseALIpaysign {
    public String sign_string;
}

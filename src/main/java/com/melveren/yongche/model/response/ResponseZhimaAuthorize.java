/*
 * Holds a single authorize_url string in a public field.
 */
package com.melveren.yongche.model.response;

public class ResponseZhimaAuthorize {
    public String authorize_url;
}

/*
 * Five public strings: share image, URL, title, content and shown content.
 */
package com.melveren.yongche.model.response;

public class ResponseInviteRegisterConfig {
    public String share_image;
    public String share_url;
    public String share_title;
    public String share_content;
    public String share_show_content;
}

/*
 * Holds a notice title, details url, int messageType and string messageId as public fields.
 */
package com.melveren.yongche.model.response;

public class NoticeResponse {
    public String title;
    public String details_url;
    public int messageType;
    public String messageId;
}

/*
 * List entry for a system message: its id, title and creation time, as text.
 */
package com.melveren.yongche.model.response;

public class ResponseSystemMessageListBean {
    public String system_message_id;
    public String system_message_title;
    public String created_on;
}

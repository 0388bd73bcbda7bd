/*
 * List entry for a user message: its id, title and creation time.
 */
package com.melveren.yongche.model.response;

public class ResponseUserMessageListBean {
    public String user_message_id;
    public String user_message_title;
    public String created_on;
}

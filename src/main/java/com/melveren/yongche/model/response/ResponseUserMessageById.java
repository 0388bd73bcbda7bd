/*
 * A user message's title, content and modified time, each a public string.
 */
package com.melveren.yongche.model.response;

public class ResponseUserMessageById {
    public String user_message_title;
    public String user_message_content;
    public String modified_on;
}

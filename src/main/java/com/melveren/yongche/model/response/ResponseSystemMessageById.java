/*
 * A system message's title, content, city name and modified time, all strings.
 */
package com.melveren.yongche.model.response;

public class ResponseSystemMessageById {
    public String system_message_title;
    public String system_message_content;
    public String city_name;
    public String modified_on;
}

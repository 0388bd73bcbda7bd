/*
 * Three public strings: activity title, content and modified_on time, kept as text.
 */
package com.melveren.yongche.model.response;

public class ResponseActivityById {
    public String activity_title;
    public String activity_content;
    public String modified_on;
}

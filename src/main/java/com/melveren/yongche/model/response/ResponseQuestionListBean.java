/*
 * A question title and its content, both plain public strings.
 */
package com.melveren.yongche.model.response;

public class ResponseQuestionListBean {
    public String question_title;
    public String question_content;
}

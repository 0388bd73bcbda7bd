/*
 * Serializable order comment: an integer star rating, text content and five integer judge items,
 * each 0 when unset.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class ResponseOrderCommentInfo implements Serializable {
    public int order_star;
    public String content;
    public int judge_item1;
    public int judge_item2;
    public int judge_item3;
    public int judge_item4;
    public int judge_item5;
}

/*
 * Request body for rating an order: an order id, an overall star count, free text and five
 * separate judge item scores. All fields are public, so setters and direct assignment are
 * interchangeable. No range is checked, so any int passes through.
 */
package com.melveren.yongche.model.request;

public class Submit_order_commentRequest extends BaseRequest {
    public String order_id;
    public int order_star;
    public String content;
    /**
     * Each judge item that is left unset is sent as zero, the int default.
     */
    public int judge_item1;
    public int judge_item2;
    public int judge_item3;
    public int judge_item4;
    public int judge_item5;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_star(int order_star) {
        this.order_star = order_star;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setJudge_item1(int judge_item1) {
        this.judge_item1 = judge_item1;
    }

    public void setJudge_item2(int judge_item2) {
        this.judge_item2 = judge_item2;
    }

    public void setJudge_item3(int judge_item3) {
        this.judge_item3 = judge_item3;
    }

    public void setJudge_item4(int judge_item4) {
        this.judge_item4 = judge_item4;
    }

    public void setJudge_item5(int judge_item5) {
        this.judge_item5 = judge_item5;
    }
}

/*
 * An order comment as an int star count and its text, with plain accessors and no range check on
 * the stars.
 */
package com.melveren.yongche.model.response;

public class CommentInfo {
    private int star;
    private String content;

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

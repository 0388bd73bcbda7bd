/*
 * Holds one nullable string that DefaultComplexViewMF shows; null is displayed as an empty line.
 */
package com.melveren.yongche.common.marqueeview;

/**
 * A plain text marquee item.
 */
public class DefaultItemEntity {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

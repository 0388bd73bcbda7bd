/*
 * Immutable single-boolean event fixed at construction; receivers choose which page to render from
 * isPayInfo.
 */
package com.melveren.yongche.message;

/**
 * Asks the order screen to render again; with payInfo a returned order shows the pay-info page.
 */
public class TimeSharePayPageChangeEvent {
    private boolean payInfo;

    public TimeSharePayPageChangeEvent(boolean payInfo) {
        this.payInfo = payInfo;
    }

    public boolean isPayInfo() {
        return payInfo;
    }
}

/*
 * Pairs a SubscribeOrderInfo with an int isFree flag. Because the flag is a plain int, any value
 * set is kept, not only 0 or 1.
 */
package com.melveren.yongche.model.response;

public class SubscribeCarOrderWrapper {
    private int isFree;
    private SubscribeOrderInfo subscribeOrderInfo;

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public SubscribeOrderInfo getSubscribeOrderInfo() {
        return subscribeOrderInfo;
    }

    public void setSubscribeOrderInfo(SubscribeOrderInfo subscribeOrderInfo) {
        this.subscribeOrderInfo = subscribeOrderInfo;
    }
}

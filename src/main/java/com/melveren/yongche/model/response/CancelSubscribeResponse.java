/*
 * Holds a current cancel count and a maximum as plain ints. A caller can derive the cancels
 * remaining as max minus current, for example 3 − 2 = 1. Nothing here checks that current stays
 * within max.
 */
package com.melveren.yongche.model.response;

public class CancelSubscribeResponse {
    private int maxCancelTimes;
    private int currentCancelTimes;

    public int getMaxCancelTimes() {
        return maxCancelTimes;
    }

    public void setMaxCancelTimes(int maxCancelTimes) {
        this.maxCancelTimes = maxCancelTimes;
    }

    public int getCurrentCancelTimes() {
        return currentCancelTimes;
    }

    public void setCurrentCancelTimes(int currentCancelTimes) {
        this.currentCancelTimes = currentCancelTimes;
    }
}

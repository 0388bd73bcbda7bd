/*
 * Holds four int configuration values, each with a plain getter and setter.
 * requestShortOrderMoneySecond carries a seconds unit in its name, while the other three carry no
 * unit in this class. All four default to zero when never set, so a missing value looks the same
 * as a real zero.
 */
package com.melveren.yongche.model.response;

public class AppConfig {
    private int requestShortOrderMoneySecond;
    private int appTakePhotoGraph;
    private int subscribeNumber;
    private int subscribeTimes;

    public int getRequestShortOrderMoneySecond() {
        return requestShortOrderMoneySecond;
    }

    public void setRequestShortOrderMoneySecond(int requestShortOrderMoneySecond) {
        this.requestShortOrderMoneySecond = requestShortOrderMoneySecond;
    }

    public int getAppTakePhotoGraph() {
        return appTakePhotoGraph;
    }

    public void setAppTakePhotoGraph(int appTakePhotoGraph) {
        this.appTakePhotoGraph = appTakePhotoGraph;
    }

    public int getSubscribeNumber() {
        return subscribeNumber;
    }

    public void setSubscribeNumber(int subscribeNumber) {
        this.subscribeNumber = subscribeNumber;
    }

    public int getSubscribeTimes() {
        return subscribeTimes;
    }

    public void setSubscribeTimes(int subscribeTimes) {
        this.subscribeTimes = subscribeTimes;
    }
}

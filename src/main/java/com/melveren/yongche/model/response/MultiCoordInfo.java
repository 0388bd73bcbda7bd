/*
 * Holds a list of NetworkInfo entries with two ints, times and isUpdate, beside it. isUpdate is an
 * int rather than a boolean, so the reader decides what its values mean, and the list is returned
 * as stored.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class MultiCoordInfo {
    private int times;
    private int isUpdate;
    private List<NetworkInfo> networkInfos;

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public List<NetworkInfo> getNetworkInfos() {
        return networkInfos;
    }

    public void setNetworkInfos(List<NetworkInfo> networkInfos) {
        this.networkInfos = networkInfos;
    }
}

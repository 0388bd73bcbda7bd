/*
 * Holds a list of PileCoord points with the times and isUpdate ints, and declares only setters. It
 * is Serializable, which works because PileCoord is Serializable too.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;
import java.util.List;

public class MultiPileCoordInfo implements Serializable {
    private int times;
    private int isUpdate;
    private List<PileCoord> points;

    public void setTimes(int times) {
        this.times = times;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setPoints(List<PileCoord> points) {
        this.points = points;
    }
}

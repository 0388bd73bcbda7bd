/*
 * Holds a single integer count, which reads 0 when never set.
 */
package com.melveren.yongche.model.response;

public class SLQueryCouponRes {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

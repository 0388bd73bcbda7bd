/*
 * Wraps a list of rent period strings; the getter returns the stored list itself, so a caller's
 * changes show up here.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class LongRentPeriod {
    private List<String> rentPeriod;

    public List<String> getRentPeriod() {
        return rentPeriod;
    }

    public void setRentPeriod(List<String> rentPeriod) {
        this.rentPeriod = rentPeriod;
    }
}

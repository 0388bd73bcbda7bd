/*
 * Holds a single futurePrices double, which reads 0.0 until set.
 */
package com.melveren.yongche.model.response;

public class Valuation {
    private double futurePrices;

    public double getFuturePrices() {
        return futurePrices;
    }

    public void setFuturePrices(double futurePrices) {
        this.futurePrices = futurePrices;
    }
}

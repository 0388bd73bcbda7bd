/*
 * Holds one int, integralAvailable, which reads 0 until setIntegralAvailable is called.
 */
package com.melveren.yongche.model.response;

public class UserPoints {
    private int integralAvailable;

    public int getIntegralAvailable() {
        return integralAvailable;
    }

    public void setIntegralAvailable(int integralAvailable) {
        this.integralAvailable = integralAvailable;
    }
}

/*
 * Wraps a single orderInfo string inside a Parameters object, so reading it takes
 * getParameters().getOrderInfo(), and the outer getter returns null when nothing was set.
 */
package com.melveren.yongche.model.response;

public class SLRentThirdPaySign {
    private Parameters parameters;

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public static class Parameters {
        private String orderInfo;

        public String getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
        }
    }
}

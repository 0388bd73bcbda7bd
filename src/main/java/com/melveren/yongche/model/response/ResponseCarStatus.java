/*
 * Holds dianLiang and endurance as strings through plain getters and setters; neither value is
 * parsed, so callers convert them before doing any arithmetic.
 */
package com.melveren.yongche.model.response;

public class ResponseCarStatus {
    private String dianLiang;
    private String endurance;

    public String getDianLiang() {
        return dianLiang;
    }

    public void setDianLiang(String dianLiang) {
        this.dianLiang = dianLiang;
    }

    public String getEndurance() {
        return endurance;
    }

    public void setEndurance(String endurance) {
        this.endurance = endurance;
    }
}

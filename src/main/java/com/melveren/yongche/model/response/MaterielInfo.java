/*
 * Holds a single materielName string with a getter and setter.
 */
package com.melveren.yongche.model.response;

public class MaterielInfo {
    private String materielName;

    public String getMaterielName() {
        return materielName;
    }

    public void setMaterielName(String materielName) {
        this.materielName = materielName;
    }
}

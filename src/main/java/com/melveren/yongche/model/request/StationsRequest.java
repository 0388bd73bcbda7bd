/*
 * Carries the rentType, type, operationCityId and haveMateriel filters for a stations request.
 */
package com.melveren.yongche.model.request;

public class StationsRequest extends BaseRequest {
    private int rentType;
    private String type;
    /**
     * operationCityId and haveMateriel are boxed, so leaving them unset keeps them null, while
     * rentType as an int reads 0.
     */
    private Integer operationCityId;
    private Boolean haveMateriel;

    public void setRentType(int rentType) {
        this.rentType = rentType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOperationCityId(Integer operationCityId) {
        this.operationCityId = operationCityId;
    }

    public void setHaveMateriel(Boolean haveMateriel) {
        this.haveMateriel = haveMateriel;
    }
}

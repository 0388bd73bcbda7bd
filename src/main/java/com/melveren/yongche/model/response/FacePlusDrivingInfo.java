/*
 * One card entry in FacePlusDrivingWrapper's list, with an int type, a file path and a validity
 * date kept as a raw String. Serializable, so the whole object can be serialized.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class FacePlusDrivingInfo implements Serializable {
    private int type;
    private String filePath;
    private String valid_date;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }
}

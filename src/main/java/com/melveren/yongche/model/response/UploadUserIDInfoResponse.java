/*
 * Holds the name and num strings of an ID upload result, both stored exactly as their setters
 * receive them.
 */
package com.melveren.yongche.model.response;

public class UploadUserIDInfoResponse {
    private String name;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}

/*
 * User profile together with a token string. It is Serializable, so the whole record can be stored
 * or passed as one object. All fields are plain properties whose setters accept any value.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String userId;
    /**
     * The field is not transient, so Java serialization writes the token along with the rest of
     * the profile.
     */
    private String token;
    private String phone;
    private String nickname;
    /**
     * Kept as an int code, and this class attaches no meaning to the numbers.
     */
    private int sex;
    /**
     * Kept as a string, with no date parsing done here.
     */
    private String birthday;
    private String email;
    private String qq;
    private String address;
    private String carCardPrintingNumber;
    /**
     * checkDataStatus and isBigCustomerUser are ints rather than booleans, and both read 0 until
     * set.
     */
    private int checkDataStatus;
    /**
     * Because the getter is named getIsBigCustomerUser, bean tools see a property called
     * isBigCustomerUser rather than bigCustomerUser.
     */
    private int isBigCustomerUser;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCarCardPrintingNumber() {
        return carCardPrintingNumber;
    }

    public void setCarCardPrintingNumber(String carCardPrintingNumber) {
        this.carCardPrintingNumber = carCardPrintingNumber;
    }

    public int getCheckDataStatus() {
        return checkDataStatus;
    }

    public void setCheckDataStatus(int checkDataStatus) {
        this.checkDataStatus = checkDataStatus;
    }

    public int getIsBigCustomerUser() {
        return isBigCustomerUser;
    }

    public void setIsBigCustomerUser(int isBigCustomerUser) {
        this.isBigCustomerUser = isBigCustomerUser;
    }
}

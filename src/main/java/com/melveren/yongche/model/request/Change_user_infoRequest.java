/*
 * Holds editable profile values for a user-info change request, each with a getter and a setter,
 * so callers can read back what they set.
 */
package com.melveren.yongche.model.request;

public class Change_user_infoRequest extends BaseRequest {
    private String user_nickname;
    /**
     * sex is a primitive int, so an instance that was never populated reads 0 rather than null.
     */
    private int sex;
    /**
     * birthday is kept as a plain String, and no format is checked here.
     */
    private String birthday;
    private String qq;
    private String address;

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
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
}

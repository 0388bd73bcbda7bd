/*
 * Gathers the phone, code, push id, device details and an optional user position for a login
 * request, each set through its own setter.
 */
package com.melveren.yongche.model.request;

public class LoginRequest extends BaseRequest {
    /**
     * jpush_id and sa_device_id are plain Strings passed on as given, and nothing here checks
     * them.
     */
    private String jpush_id;
    private String code;
    private String phone;
    private String phone_model;
    private String phone_system_version;
    private String sa_device_id;
    /**
     * userLat and userLng are boxed Doubles, so they stay null when no position is set instead of
     * defaulting to 0.0, which would be a real point.
     */
    private Double userLat;
    private Double userLng;

    public void setJpush_id(String jpush_id) {
        this.jpush_id = jpush_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_model(String phone_model) {
        this.phone_model = phone_model;
    }

    public void setPhone_system_version(String phone_system_version) {
        this.phone_system_version = phone_system_version;
    }

    public void setSa_device_id(String sa_device_id) {
        this.sa_device_id = sa_device_id;
    }

    public void setUserLat(Double userLat) {
        this.userLat = userLat;
    }

    public void setUserLng(Double userLng) {
        this.userLng = userLng;
    }
}

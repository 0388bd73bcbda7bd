/*
 * Carries an app version code and a device model. Since there are no setters, only the
 * two-argument constructor fills them.
 */
package com.melveren.yongche.model.request;

public class VersionRequest extends BaseRequest {
    private int versionCode;
    private String deviceModel;

    public VersionRequest() {
    }

    public VersionRequest(int versionCode, String deviceModel) {
        this.versionCode = versionCode;
        this.deviceModel = deviceModel;
    }
}

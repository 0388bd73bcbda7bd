package com.melveren.yongche.http;

import com.melveren.yongche.app.ApiUrls;
import com.melveren.yongche.model.request.BaseBeanRequest;

/**
 * 提交驾驶证正、副本照片和有效期（旧版驾驶证页面，RequestManager.submit）
 */
public class DriverLicenseSubmitRequest extends BaseBeanRequest {

    public Object driving_license_front_img;
    public Object driving_license_copy_img;
    public Object expire_date;

    public DriverLicenseSubmitRequest(String frontImg, String copyImg, String expireDate) {
        this.driving_license_front_img = frontImg;
        this.driving_license_copy_img = copyImg;
        this.expire_date = expireDate;
    }

    @Override
    public String getUrl() {
        return ApiUrls.uploadDriverLicenseUrl;
    }

    @Override
    public boolean isLogin() {
        return true;
    }
}

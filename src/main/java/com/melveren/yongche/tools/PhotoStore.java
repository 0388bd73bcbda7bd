/*
 * Holds one shared pair of upload requests so that photos taken on one certification screen reach
 * the screen that uploads them. getInstance creates the single instance on first use. Every
 * accessor is synchronized, so the create-if-null getters never build two requests. Callers fill
 * in place the object that a creating getter returns. clear drops only the driving-licence request
 * and release drops both; after that the read-only getters return null until a creating getter
 * runs again.
 */
package com.melveren.yongche.tools;

import com.melveren.yongche.model.request.RequestUploadDriverLicense;
import com.melveren.yongche.model.request.UploadUserAuditImgReq;

/**
 * 概述：认证流程中拍好的照片（Base64）在页面之间的暂存。
 * 实名认证：getIdentityInfo()建立并取得，getAuditInfo()只取（未建立时为null）；
 * 驾驶证：getDrivingInfo()建立并取得，getPhotos()只取（未建立时为null）。
 */
public class PhotoStore {

    private static PhotoStore instance;

    private UploadUserAuditImgReq auditInfo;
    private RequestUploadDriverLicense drivingInfo;

    private PhotoStore() {
    }

    public static synchronized PhotoStore getInstance() {
        if (instance == null) {
            instance = new PhotoStore();
        }
        return instance;
    }

    public synchronized UploadUserAuditImgReq getIdentityInfo() {
        if (auditInfo == null) {
            auditInfo = new UploadUserAuditImgReq();
        }
        return auditInfo;
    }

    public synchronized UploadUserAuditImgReq getAuditInfo() {
        return auditInfo;
    }

    public synchronized RequestUploadDriverLicense getDrivingInfo() {
        if (drivingInfo == null) {
            drivingInfo = new RequestUploadDriverLicense();
        }
        return drivingInfo;
    }

    public synchronized RequestUploadDriverLicense getPhotos() {
        return drivingInfo;
    }

    /**
     * 驾驶证上传成功后清掉驾驶证照片
     */
    public synchronized void clear() {
        drivingInfo = null;
    }

    /**
     * 实名认证完成后释放全部照片
     */
    public synchronized void release() {
        auditInfo = null;
        drivingInfo = null;
    }
}

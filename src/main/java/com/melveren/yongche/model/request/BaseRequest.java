/*
 * Field initializers run whenever a subclass is constructed, before the subclass's own fields.
 * Each request object therefore captures time, user and version at that moment.
 */
package com.melveren.yongche.model.request;

import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.util.EncryptUtils;
import com.melveren.yongche.tools.AppUtils;

/**
 * 概述：接口请求公共参数（ApiUtils.getParams 从新建的实例中读取这些字段）
 */
public class BaseRequest {
    /**
     * Whole seconds: 5999 ms divided by 1000 gives 5, so requests built within one second encrypt
     * the same text.
     */
    private Object rnd = EncryptUtils.encrypt(System.currentTimeMillis() / 1000 + "");
    private Object client = 2;
    private Object uid = MainAppcation.getInstance().getCurrentUser() == null ? "" : MainAppcation.getInstance().getCurrentUser().getUserId();
    private Object token = MainAppcation.getInstance().getCurrentUser() == null ? "" : MainAppcation.getInstance().getCurrentUser().getToken();
    private Object version = AppUtils.getVersionName();
    private Object sign;

    public BaseRequest() {
    }

    public Object getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

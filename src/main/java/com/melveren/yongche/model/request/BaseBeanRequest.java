/*
 * Base for all API requests: each subclass supplies its URL and may switch on login or caching,
 * while the common fields are filled in at construction.
 */
package com.melveren.yongche.model.request;

import com.melveren.yongche.app.ApiUrls;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.util.EncryptUtils;
import com.melveren.yongche.tools.AppUtils;

public abstract class BaseBeanRequest {
    /**
     * Computed once per instance from the current epoch seconds, like uid below, so a request
     * object reused for several calls keeps the same rnd and uid.
     */
    public Object rnd = EncryptUtils.encrypt(System.currentTimeMillis()/1000+"");
    public Object client = 2;
    public Object uid = MainAppcation.getInstance().getCurrentUser() == null ? "" : MainAppcation.getInstance().getCurrentUser().getUserId();
    public Object token="";
    public Object sign = "1";
    public Object version = AppUtils.getVersionName();

    public abstract String getUrl();

    // to be override
    public boolean isLogin(){
        return false;
    }

    public boolean isCache(){
        return false;
    }
    public boolean isData() {
        return false;
    }

    /**
     * @return 缓存键：把接口地址中的版本路径替换为 v25/
     */
    public String getCacheString() {
        return getUrl().replaceAll(ApiUrls.versionPathRegex,"v25/");
    };

}

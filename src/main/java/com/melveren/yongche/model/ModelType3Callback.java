/*
 * Same shape as ModelCallBack; T is the whole result type.
 */
package com.melveren.yongche.model;

/**
 * 概述：接口回调，success 收到整个结果（如 DataResp，业务错误码由调用方判断）；error 只收本地错误
 */
public interface ModelType3Callback<T> {

    void success(T data);

    void error(int errorCode, String errorMsg);
}

/*
 * Models call success on errCode 0, and error otherwise, in most methods.
 */
package com.melveren.yongche.model;

/**
 * 概述：Model层接口回调
 */
public interface ModelCallBack<T> {

    void success(T data);

    void error(int errorCode, String errorMsg);
}

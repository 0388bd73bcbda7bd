/*
 * Callers get either success with no data, or error with a numeric code and a message.
 */
package com.melveren.yongche.model;

/**
 * 概述：无返回数据的接口回调
 */
public interface BaseCallback {

    void success();

    void error(int errorCode, String errorMsg);
}

/*
 * Receives the body text on success or an error text, with no error code.
 */
package com.melveren.yongche.model;

/**
 * 概述：收到原始返回文本的接口回调（微信授权接口，返回体没有 errCode 外壳）
 */
public interface ModelTypeCallback4 {

    void callBack(String data);

    void error(String error);
}

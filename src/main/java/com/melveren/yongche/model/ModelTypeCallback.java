package com.melveren.yongche.model;

/**
 * 概述：收到整个 DataResp 的接口回调。Callers use it raw and with any type argument
 * (ModelTypeCallback&lt;String&gt;, ModelTypeCallback&lt;DataResp&lt;String&gt;&gt;); callBack comes from
 * DataRespCallback so that all of them override callBack(DataResp&lt;String&gt;).
 */
public interface ModelTypeCallback<T> extends DataRespCallback {
}

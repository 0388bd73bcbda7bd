/*
 * OrderModel.checkUser and longrentOrderWalletPay pass both replies and failures into callBack
 * through ModelTypeCallback.
 */
package com.melveren.yongche.model;

import com.melveren.yongche.model.response.DataResp;

/**
 * 概述：收到整个 DataResp（errCode 由调用方判断）的接口回调。
 * It is not generic, so callBack keeps its DataResp&lt;String&gt; parameter even where
 * ModelTypeCallback is used as a raw type (the members of a raw type itself are erased).
 */
public interface DataRespCallback {

    void callBack(DataResp<String> resp);
}

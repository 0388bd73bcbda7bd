/*
 * Declares two card-recognition POST calls whose map entries go out as form fields and whose
 * replies are decoded into wrapper types rather than returned as text.
 */
package com.melveren.yongche.model.api;

import com.melveren.yongche.model.response.FacePlusDrivingWrapper;
import com.melveren.yongche.model.response.FacePlusIDWrapper;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Face++ 证件识别（外部服务，ApiManager.getFacePlusService 指向其主机）。返回体没有 errCode 外壳，
 * 由 Gson 直接解析。
 */
public interface FacePlusService {

    /**
     * A reply that cannot be decoded reaches enqueue's onFailure, not onResponse.
     */
    @FormUrlEncoded // 身份证识别
    @POST(value = "/cardpp/v1/ocridcard")
    Call<FacePlusIDWrapper> ocrIdCard(@FieldMap HashMap<String, String> paramsMap);

    @FormUrlEncoded // 驾驶证识别
    @POST(value = "/cardpp/v1/ocrdriverlicense")
    Call<FacePlusDrivingWrapper> ocrDriverLicense(@FieldMap HashMap<String, String> paramsMap);
}

/*
 * Holds the client's shared network settings: numeric result codes with their messages, the
 * backend base URL, and three OkHttp client profiles that differ in timeouts and retry behaviour.
 * A static initializer resolves baseUrl through apiUrl once, when the class loads, so the system
 * property must be set before the class is first touched. getScreenCommonService builds one
 * Retrofit CommonService on that URL with the short-timeout screen profile, and caches it in
 * mService so later calls reuse it.
 */
package com.melveren.yongche.model.api;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpSettings {


    /**
     * SUCCESS is zero and every failure code is negative, and each code is paired with the message
     * constant declared right after it.
     */
    public static final int SUCCESS                     =       0;
    public static final int NULL_DATA                   =       -401;
    public static final String NULL_DATA_STR            =       "返回数据 data = null";
    public static final int JSON_ERROR                  =       -405;       //JSON解析异常
    public static final String JSON_ERROR_STR           =       "JSON解析异常";
    public static final int SERVICE_ERROR               =       -403;       //服务器异常
    public static final String SERVICE_ERROR_STR        =       "请求服务器异常";
    public static final int REQUEST_FAILURE             =       -404;       //服务器请求失败
    public static final String REQUEST_FAILURE_STR      =       "请求服务器失败";
    public static final int NETWORT_DISCONNECT          =       -406;       //网络连接失败
    public static final String NETWORK_DISCONNECT_STR   =       "网络连接失败";


    private final static String testBaseUrl = "https://203.0.113.10:8089";
    private final static String productionBaseUrl = "https://api.rental.example:7001";

    public static final String v = "/v25/";

    /**
     * Reassigned by the static block at class load; a later write reaches only a service built
     * after it, since the cached one keeps its URL.
     */
    public static String baseUrl = "https://api.rental.example:7001";
    public static final String faceBaseUrl = "https://api-cn.faceplusplus.com";
    private static CommonService mService;

    /**
     * The one setting for the backend: where the system property yongche.api.url names a base URL
     * (the start command and the tests point it at the stand-in server), every backend call goes there
     * instead of the hosts that the code names.
     */
    public static final String apiUrlOverride = System.getProperty("yongche.api.url");

    /**
     * The property wins whenever it is set at all, even to an empty string; defaultUrl is used
     * only when it is absent.
     */
    public static String apiUrl(String defaultUrl) {
        return apiUrlOverride == null ? defaultUrl : apiUrlOverride;
    }

    static {
        baseUrl = apiUrl(productionBaseUrl);
    }

    public static OkHttpClient screenOkHttpConfig() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each phase gets two seconds and retry is off, so a dead host fails fast instead of being
        // tried again.
        builder.connectTimeout(2, TimeUnit.SECONDS);
        builder.readTimeout(2, TimeUnit.SECONDS);
        builder.writeTimeout(2, TimeUnit.SECONDS);

        builder.retryOnConnectionFailure(false);

        OkHttpClient client = builder.build();
        return client;
    }

    public static OkHttpClient commonOkHttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect timeout is set, so read and write keep OkHttp's defaults, and retry is
        // on.
        builder.connectTimeout(15, TimeUnit.SECONDS);

        builder.retryOnConnectionFailure(true);

        OkHttpClient client = builder.build();
        return client;
    }

    public static OkHttpClient unlockHttpConfig() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(2, TimeUnit.SECONDS);
        // Read and write allow just one second, tighter than the screen profile.
        builder.readTimeout(1, TimeUnit.SECONDS);
        builder.writeTimeout(1, TimeUnit.SECONDS);

        builder.retryOnConnectionFailure(false);

        OkHttpClient client = builder.build();
        return client;
    }

    public static CommonService getScreenCommonService() {
        if (mService == null) {
            mService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(screenOkHttpConfig())
                    .build()
                    .create(CommonService.class);
        }
        return mService;
    }


}

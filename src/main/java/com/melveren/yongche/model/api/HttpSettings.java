package com.melveren.yongche.model.api;

import a.a.a.a_2;
import a.a.b.c;
import a.m;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpSettings {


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


    private final static String testBaseUrl = "http://203.0.113.10:8089";
    private final static String productionBaseUrl = "http://api.rental.example:7001";

    public static final String v = "/v25/";

    public static String baseUrl = "http://api.rental.example:7001";
    public static final String faceBaseUrl = "https://api-cn.faceplusplus.com";
    private static CommonService mService;

    static {
        baseUrl = productionBaseUrl;
    }

    public static OkHttpClient screenOkHttpConfig() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.a(2, TimeUnit.SECONDS);
        builder.b(2, TimeUnit.SECONDS);
        builder.c(2, TimeUnit.SECONDS);

        builder.c(false);

        OkHttpClient markClient = builder.build();
        return markClient;
    }

    public static OkHttpClient commonOkHttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.a(15, TimeUnit.SECONDS);

        builder.c(true);

        OkHttpClient markClient = builder.build();
        return markClient;
    }

    public static OkHttpClient unlockHttpConfig() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.a(2, TimeUnit.SECONDS);
        builder.b(1, TimeUnit.SECONDS);
        builder.c(1, TimeUnit.SECONDS);

        builder.c(false);

        OkHttpClient markClient = builder.build();
        return markClient;
    }

    public static CommonService getScreenCommonService() {
        if (mService == null) {
            mService = new m.a_2()
                    .a(baseUrl)
                    .a(c.a())
                    .a(a_2.a())
                    .a(screenOkHttpConfig())
                    .a()
                    .a(CommonService.class);
        }
        return mService;
    }


}

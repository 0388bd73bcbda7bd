/*
 * Builds and hands out Retrofit proxies for the app's API interfaces, with one static getter per
 * interface. Each no-argument getter creates its proxy on the first call, stores it in a static
 * field and returns that same instance afterwards. Every caller of a given interface therefore
 * shares one Retrofit, one OkHttpClient from HttpManager.createLongTimeoutClient and one set of
 * converters. Every getter passes its host through HttpSettings.apiUrl, and one host differs from
 * the rest. The overload getCarService(client) is the one path that skips the cache and uses the
 * caller's client.
 */
package com.melveren.yongche.model.api;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.melveren.yongche.http.HttpManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds only static members, with no instance state, so callers use the getters directly.
 */
public class ApiManager {

    /**
     * Proxy cache: each field stays null until its getter first runs, then keeps the proxy for the
     * life of the process, because nothing here ever resets it.
     */
    private static StationService      mStationService;
    private static CommonService       mCommonService;
    private static UserService         mUserService;
    private static BigCustomerService  mBigCustomerService;
    private static OrderService        mOrderService;
    private static CarService          mCarService;
    private static UserMoneyService    mUserMoneyService;
    private static ChargingPileService mChargingPileService;
    private static SLRentService       mSLRentService;
    private static TimeShareService    mTimeShareService;
    private static MessageService      mMessageService;
    private static FacePlusService     mFacePlusService;


    /**
     * Converter order matters here. Retrofit asks the factories in the order they were added, and
     * the scalars factory only claims String and primitive types, so Call<String> methods get the
     * raw body text. Every other type falls through to Gson. Gson claims any type, so adding it
     * first would make it parse String bodies as JSON too.
     */
    public static MessageService getMessageService() {
        if (mMessageService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpSettings.apiUrl("https://api.carrental.example:7101"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(HttpManager.createLongTimeoutClient())
                    .build();
            // retrofit.create returns a dynamic proxy, and Retrofit parses each method's
            // annotations on first use, so a bad annotation shows up at the first call rather than
            // here.
            mMessageService = retrofit.create(MessageService.class);
        }
        return mMessageService;
    }

    public static TimeShareService getTimeShareService() {
        if (mTimeShareService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpSettings.apiUrl("https://api.carrental.example:7101"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(HttpManager.createLongTimeoutClient())
                    .build();
            mTimeShareService = retrofit.create(TimeShareService.class);
        }
        return mTimeShareService;
    }


    public static SLRentService getSLRentService() {
        if (mSLRentService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpSettings.apiUrl("https://api.carrental.example:7101"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(HttpManager.createLongTimeoutClient())
                    .build();
            mSLRentService = retrofit.create(SLRentService.class);
        }
        return mSLRentService;
    }

    /**
     * ChargingPileService mixes DataResp return types with raw String ones, so it relies on both
     * converters registered here.
     */
    public static ChargingPileService getChargingPileService() {
        if (mChargingPileService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpSettings.apiUrl("https://api.carrental.example:7101"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(HttpManager.createLongTimeoutClient())
                    .build();
            mChargingPileService = retrofit.create(ChargingPileService.class);
        }
        return mChargingPileService;
    }

    public static UserMoneyService getUserMoneyService() {
        if (mUserMoneyService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpSettings.apiUrl("https://api.carrental.example:7101"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(HttpManager.createLongTimeoutClient())
                    .build();
            mUserMoneyService = retrofit.create(UserMoneyService.class);
        }
        return mUserMoneyService;
    }


    /**
     * This cached proxy always uses the client from HttpManager.createLongTimeoutClient; callers
     * needing other timeouts use the overload below.
     */
    public static CarService getCarService() {
        if (mCarService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpSettings.apiUrl("https://api.carrental.example:7101"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(HttpManager.createLongTimeoutClient())
                    .build();
            mCarService = retrofit.create(CarService.class);
        }
        return mCarService;
    }

    /**
     * A CarService on the caller's client (e.g. the short unlock timeouts). Built on every call and
     * not cached.
     */
    public static CarService getCarService(okhttp3.OkHttpClient client) {
        // The base URL and converters match the cached getter, so the two proxies differ only in
        // their OkHttpClient. The result is never stored, so mCarService and its users are
        // unaffected.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpSettings.apiUrl("https://api.carrental.example:7101"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(CarService.class);
    }

    public static OrderService getOrderService() {
        if (mOrderService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpSettings.apiUrl("https://api.carrental.example:7101"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(HttpManager.createLongTimeoutClient())
                    .build();
            mOrderService = retrofit.create(OrderService.class);
        }
        return mOrderService;
    }

    public static BigCustomerService getBigCustomerService() {
        if (mBigCustomerService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpSettings.apiUrl("https://api.carrental.example:7101"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(HttpManager.createLongTimeoutClient())
                    .build();
            mBigCustomerService = retrofit.create(BigCustomerService.class);
        }
        return mBigCustomerService;
    }

    public static UserService getUserService() {
        if (mUserService == null) {
            // Only this builder registers the RxJava2 call adapter, because UserService declares
            // an Observable method. The other services are built without it and rely on Retrofit's
            // built-in Call return type.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpSettings.apiUrl("https://api.carrental.example:7101"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(HttpManager.createLongTimeoutClient())
                    .build();
            mUserService = retrofit.create(UserService.class);
        }
        return mUserService;
    }

    /**
     * CommonService returns raw String for every method except getConfigOptions, whose DataResp
     * body goes through Gson.
     */
    public static CommonService getCommonService() {
        if (mCommonService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpSettings.apiUrl("https://api.carrental.example:7101"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(HttpManager.createLongTimeoutClient())
                    .build();
            mCommonService = retrofit.create(CommonService.class);
        }
        return mCommonService;
    }

    public static StationService getStationService() {
        if (mStationService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpSettings.apiUrl("https://api.carrental.example:7101"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(HttpManager.createLongTimeoutClient())
                    .build();
            mStationService = retrofit.create(StationService.class);
        }
        return mStationService;
    }

    public static FacePlusService getFacePlusService() {
        if (mFacePlusService == null) {
            // Uses the same client factory and converters as the rest, but passes a different host
            // to HttpSettings.apiUrl, so FacePlusService paths resolve against that host.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpSettings.apiUrl("https://api-cn.faceplusplus.com"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(HttpManager.createLongTimeoutClient())
                    .build();
            mFacePlusService = retrofit.create(FacePlusService.class);
        }
        return mFacePlusService;
    }

    /**
     * Declared apart from the other cache fields but used the same way: it stays null until
     * getCoordService first runs.
     */
    private static CoordService        mCoordService;

    public static CoordService getCoordService() {
        if (mCoordService == null) {
            // Uses the same host and client as the main services, but CoordService still gets its
            // own Retrofit, as every getter here builds a separate one.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpSettings.apiUrl("https://api.carrental.example:7101"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(HttpManager.createLongTimeoutClient())
                    .build();
            mCoordService = retrofit.create(CoordService.class);
        }
        return mCoordService;
    }
}

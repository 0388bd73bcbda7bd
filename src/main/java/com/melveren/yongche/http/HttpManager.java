/*
 * Holds the addresses of the app's web pages and builds OkHttp clients that log traffic in
 * debuggable builds and stamp every request with an app-specific User-Agent. The two client
 * builders differ only in their 2-second and 30-second timeouts. getCommonService wraps the
 * short-timeout client in a Retrofit service that is created once and reused by later calls.
 */
package com.melveren.yongche.http;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.model.api.CommonService;
import com.melveren.yongche.model.api.HttpSettings;
import com.melveren.yongche.tools.AppUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

public class HttpManager {
    public static final String FACE_API_URL = "https://api-cn.faceplusplus.com";
    public static final String API_VERSION_PATH = "/v26/";

    // 钱包
    public static final String WALLET_URL = "https://h5.rental.example/app/main/#/wallet";
    // 我的优惠券
    public static final String COUPON_URL = "https://h5.rental.example/app/main/#/coupon";
    // 余额支付
    public static final String BALANCE_PAY_URL = "https://h5.rental.example/app/main/#/wallet/pay?type=balance";
    // 邀请领押金
    public static final String DEPOSIT_SHARE_URL = "https://h5.rental.example/app/main/#/wallet/deposit-share";
    // 租用押金
    public static final String DEPOSIT_RENT_URL = "https://h5.rental.example/app/main/#/wallet/deposit-rent";
    // 用车完成
    public static final String USE_CAR_COMPLETE_URL = "https://h5.rental.example/app/main/#/use-car-complete";

    // 定价规则
    public static final String PRICE_URL = "https://h5.rental.example/app/price/";
    // 我的邀请
    public static final String INVITE_URL = "https://h5.rental.example/app/main/#/invite";
    // 新手引导
    public static final String NEWBIE_URL = "https://h5.rental.example/app/newbie/";
    // 服务中心
    public static final String SERVICE_CENTER_URL = "https://h5.rental.example/app/main/#/service-center";
    // 充值成功
    public static final String CHARGE_SUCCESS_URL = "https://h5.rental.example/app/main/#/charge-success";

    // 用户协议
    public static final String USER_AGREEMENT_URL = "https://api.rental.example:7101/v26/web/user-agreement";
    // 计费明细
    public static final String BILLING_CONTENT_URL = "https://api.rental.example:7101/v26/web/billing-content";
    // 短租须知
    public static final String SHORT_RENT_NOTICE_URL = "http://h5.rental.example/app/static/short-rent-notice/";
    // 企业用车须知
    public static final String COMPANY_PAGE_URL = "https://h5.rental.example/app/main/#/company/company-page";
    // 车锁故障
    public static final String LOCK_URL = "https://h5.rental.example/app/main/#/lock";
    //临时泊车页面地址
    public static final String CASUAL_PARKING_RULE_URL = "https://h5.rental.example/app/static/casual-parking-rule/";
    //临租计费规则
    public static final String CASUAL_RULE_URL = "https://h5.rental.example/app/static/casual-rule/";
    // 电子发票
    public static final String INVOICE_URL = "https://h5.rental.example/app/main/#/invoice/index";
    public static final String MY_POINTS_URL = "https://h5.rental.example/app/main/#/user-points/my-points";

    public static final String CAR_PRICE_URL = "https://h5.rental.example/app/main/#/car-price";
    /**
     * Same page as CAR_PRICE_URL with a from=order query parameter added after the hash route.
     */
    public static final String CAR_PRICE_ORDER_URL = "https://h5.rental.example/app/main/#/car-price?from=order";

    public static final String VIOLATION_URL = "https://h5.rental.example/app/main/#/violation";

    /**
     * Cached by getCommonService; null until its first call.
     */
    private static CommonService commonService;

    public static OkHttpClient createShortTimeoutClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each timeout applies to one phase of the call, so an unreachable host fails after about
        // 2 seconds of connecting.
        builder.connectTimeout(2, TimeUnit.SECONDS);
        builder.readTimeout(2, TimeUnit.SECONDS);
        builder.writeTimeout(2, TimeUnit.SECONDS);
        // Interceptors run in the order they are added, so the logger sees the request before the
        // next interceptor rewrites its User-Agent; logged headers show the incoming value, not
        // the app one.
        builder.addInterceptor(createLoggingInterceptor());
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // 额外加上公共头信息
                Request.Builder actualBuilder = request.newBuilder()
                        .url(request.url().toString());
                // Removing first leaves a single User-Agent, since addHeader appends rather than
                // replaces, and OkHttp adds no default of its own once one is present. Example
                // value: RentalApp/<version name>/<Android release> userid/<uid>
                // Android/<brand>/<model>.
                actualBuilder.removeHeader("User-Agent");
                actualBuilder.addHeader("User-Agent", "RentalApp/" + AppUtils.getVersionName() + "/" + Build.VERSION.RELEASE
                                +" userid/"+ MainAppcation.getInstance().getUid()+" Android/"+ Build.BRAND + "/" + Build.MODEL);
                return chain.proceed(actualBuilder.build());
            }
        });
        // With retries off, a failed connection surfaces as an error after one attempt instead of
        // being retried on another route.
        builder.retryOnConnectionFailure(false);
        return builder.build();
    }

    public static OkHttpClient createLongTimeoutClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Same pipeline as the short client, except that each phase may take up to 30 seconds.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.addInterceptor(createLoggingInterceptor());
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // 额外加上公共头信息
                Request.Builder actualBuilder = request.newBuilder()
                        .url(request.url().toString());
                actualBuilder.removeHeader("User-Agent");
                // Identical to the short client's header rewrite, so a change to the User-Agent
                // format must be made in both builders.
                actualBuilder.addHeader("User-Agent", "RentalApp/" + AppUtils.getVersionName() + "/" + Build.VERSION.RELEASE
                                +" userid/"+ MainAppcation.getInstance().getUid() + " Android/" + Build.BRAND + "/" + Build.MODEL);
                return chain.proceed(actualBuilder.build());
            }
        });
        builder.retryOnConnectionFailure(false);
        return builder.build();
    }

    /**
     * In debuggable builds, BODY level writes the full headers and body of each request and
     * response to the log under tag "HttpManager". Other builds log nothing.
     */
    private static HttpLoggingInterceptor
    createLoggingInterceptor() {
        // ApplicationInfo.flags reflect the installed app's manifest, so the log level follows the
        // build that is running, not a constant.
        HttpLoggingInterceptor.Level logLevel = (MainAppcation.getInstance().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new
                HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("HttpManager", message);
            }
        });
        interceptor.setLevel(logLevel);
        return interceptor;
    }

    public static CommonService getCommonService() {
        if (commonService == null) {
            // Built once from the short-timeout client, so each call through this service gives up
            // on a connection phase after 2 seconds. Retrofit asks converter factories in the
            // order they are added: the scalars converter takes String and primitive bodies, and
            // Gson handles the remaining types.
            commonService = new Retrofit.Builder()
                    .baseUrl(HttpSettings.apiUrl("https://api.rental.example:7101"))
                    .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(createShortTimeoutClient())
                    .build().create(CommonService.class);
        }
        return commonService;
    }

}

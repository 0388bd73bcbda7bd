/*
 * Application singleton that holds process-wide state: the current user (kept in memory and in
 * preferences), the last location, the app config and a route distance. It also keeps lists of
 * live activities and of data-change receivers. onCreate publishes the instance, starts JPush and
 * the image loader, and registers callbacks so that the activity list holds the screens created
 * and not yet destroyed, in creation order. Screens register as BaseInterface to receive
 * notifyDataSetChanged calls addressed to their exact class. Upload managers and the speech engine
 * are created on first use.
 */
package com.melveren.yongche.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.melveren.yongche.base.BaseInterface;
import com.melveren.yongche.http.RequestManager;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.model.api.HttpSettings;
import com.melveren.yongche.model.request.BaseBeanRequest;
import com.melveren.yongche.model.response.AppConfig;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.tools.PrefsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: the signed-in user, the last location, the open screens, the screens that
 * take data-change notices (BaseInterface), the Volley requests of the older screens and the
 * Qiniu upload managers.
 */
public class MainAppcation extends Application {

    private static final String USER_KEY = "user_info";

    private static MainAppcation instance;

    /** Set while the sign-in screen is open, so that no second one is started. */
    public boolean loginIsTop;

    private UserInfo user;
    private LatLng myLatLng;
    private AppConfig appConfig;
    /**
     * Starts at -1, which no real distance takes, until setShortRouteDistance is called.
     */
    private double shortRouteDistance = -1;
    private final List<Activity> activities = new ArrayList<>();
    private final List<BaseInterface> baseInterfaces = new ArrayList<>();
    /**
     * getUdeskSession hands this list out by reference, so callers change it directly;
     * ApplicationHelper.logoutUdesk clears it.
     */
    private final ArrayList<Integer> udeskSession = new ArrayList<>();
    private UploadManager uploadManager;
    private UploadManager uploadManagerZone1;
    private TextToSpeech textToSpeech;

    public static MainAppcation getInstance() {
        return instance;
    }

    public static MainAppcation getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getInstance() is non-null for all later code in the
        // process.
        instance = this;
        JPushInterface.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Every activity created after this point is tracked without each screen adding itself.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
    }

    public UserInfo getCurrentUser() {
        // After a process restart, the first call reads the saved user from preferences and later
        // calls use the copy in memory. If the load yields null, user stays null and the next call
        // reads again.
        if (user == null) {
            user = (UserInfo) PrefsUtil.loadSerializable(USER_KEY);
        }
        return user;
    }

    public void saveUser(UserInfo userInfo) {
        user = userInfo;
        // Memory and preferences change together, so a later process start sees the same user.
        PrefsUtil.saveObject(USER_KEY, userInfo);
    }

    public void clearUser() {
        user = null;
        PrefsUtil.remove(USER_KEY);
        // Sign-out also removes the stored token, not only the user.
        PrefsUtil.remove(PrefsUtil.tokenKey);
    }

    public String getUid() {
        UserInfo userInfo = getCurrentUser();
        return userInfo == null || userInfo.getUserId() == null ? "" : userInfo.getUserId();
    }

    /** The device's JPush registration id, sent with the sign-in. */
    public String getJpush_id() {
        return JPushInterface.getRegistrationID(this);
    }

    public LatLng getMyLatLng() {
        return myLatLng;
    }

    public void setMyLocation(AMapLocation location) {
        myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public double getShortRouteDistance() {
        return shortRouteDistance;
    }

    public void setShortRouteDistance(double distance) {
        shortRouteDistance = distance;
    }

    public void addActivity(Activity activity) {
        // Activity does not override equals, so contains compares identity and a screen appears at
        // most once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity getTopActivity() {
        // The most recently created activity that is not yet destroyed, or null when none is.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean hasActivity(Class<? extends Activity> cls) {
        for (Activity activity : activities) {
            // Exact class match: a subclass of cls does not count.
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    public void addBaseInterFace(BaseInterface baseInterface) {
        // There is no duplicate check, so a receiver added twice gets each notice twice and must
        // be removed twice.
        baseInterfaces.add(baseInterface);
    }

    public void removeBaseInterFace(BaseInterface baseInterface) {
        baseInterfaces.remove(baseInterface);
    }

    public void reMoveAllBaseInterFace() {
        baseInterfaces.clear();
    }

    public void notifyDataSetChanged(Class<?> cls, int code) {
        notifyDataSetChanged(cls, code, null);
    }

    /** Hands the change to each registered screen of the given class, through its dataChang. */
    public void notifyDataSetChanged(Class<?> cls, int code, Object data) {
        // The loop runs over a copy, so a receiver may add or remove receivers inside dataChang.
        // Matching is by exact class, and the value dataChang returns is dropped.
        for (BaseInterface baseInterface : new ArrayList<>(baseInterfaces)) {
            if (baseInterface.getClass() == cls) {
                baseInterface.dataChang(code, data);
            }
        }
    }

    /** Posts a Volley request of the older screens; the tag is the screen that sent it. */
    public void sendRequest(Object tag, BaseBeanRequest request, ResponseListener listener, ErrorListener errorListener) {
        RequestManager.getInstance().send(tag, request, listener, errorListener);
    }

    public void sendRequest(Object tag, BaseBeanRequest request, ResponseListener listener) {
        sendRequest(tag, request, listener, null);
    }

    public void cancelRequests(Object tag) {
        RequestManager.getInstance().cancel(tag);
    }

    public UploadManager getUploadManager() {
        if (uploadManager == null) {
            // The zone0 and zone1 managers are separate, and each is built on its first request.
            uploadManager = newUploadManager(FixedZone.zone0);
        }
        return uploadManager;
    }

    public UploadManager getUploadManagerZone1() {
        if (uploadManagerZone1 == null) {
            uploadManagerZone1 = newUploadManager(FixedZone.zone1);
        }
        return uploadManagerZone1;
    }

    /** Uploads go to the given Qiniu zone, or to the backend that the setting names (HttpSettings). */
    private UploadManager newUploadManager(Zone zone) {
        String override = HttpSettings.apiUrlOverride;
        if (override == null) {
            return new UploadManager(new Configuration.Builder().zone(zone).build());
        }
        String host = override.replaceFirst("^https?://", "");
        return new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{host})).useHttps(override.startsWith("https")).build());
    }

    public ArrayList<Integer> getUdeskSession() {
        return udeskSession;
    }

    public void initVoice() {
        if (textToSpeech == null) {
            // onInit runs only after the constructor has returned, so the language is set only
            // once the engine reports success.
            textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        textToSpeech.setLanguage(Locale.CHINESE);
                    }
                }
            });
        }
    }

    public void speak(String text) {
        initVoice();
        // QUEUE_ADD appends to what is already being spoken instead of cutting it off. The text
        // doubles as the utterance id.
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, text);
    }
}

/*
 * Singleton that turns per-activity start and stop callbacks into app-wide foreground and
 * background events for registered listeners. The running count is the size of the started list
 * plus unknownStarted, and listeners hear only when that count moves between zero and non-zero. It
 * also answers state queries and whether MainAppcation has a saved user.
 */
package com.melveren.yongche.base.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

import com.melveren.yongche.app.MainAppcation;

import java.util.ArrayList;
import java.util.List;

/**
 * 概述：应用前后台监听。通过ActivityLifecycleCallbacks记录已start未stop的Activity：
 * 至少有一个时应用在前台。由0变1时通知onForeground，由1变0时通知onBackground。
 * 第一次getInstance()时注册到MainAppcation；若此时已有界面在前台，按前台（一个界面）起算。
 */
public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    private static AppLifecycleMonitor instance;

    private final List<Activity> startedActivities = new ArrayList<>();
    private final List<AppForegroundListener> listeners = new ArrayList<>();
    /** 注册前已在前台的界面（无法知道是哪一个），在第一次onActivityStopped时扣除 */
    private int unknownStarted;

    private AppLifecycleMonitor() {
    }

    public static synchronized AppLifecycleMonitor getInstance() {
        if (instance == null) {
            instance = new AppLifecycleMonitor();
            MainAppcation app = MainAppcation.getInstance();
            if (app != null) {
                ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
                // Asks the system how important this process is now. Foreground importance means a
                // screen was visible before the callbacks existed, so it counts as one unknown
                // started activity.
                ActivityManager.getMyMemoryState(info);
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    instance.unknownStarted = 1;
                }
                // Registration happens only if MainAppcation exists, so getInstance must first be
                // called after its onCreate for the monitor to receive events.
                app.registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }

    public void addListener(AppForegroundListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 应用是否在前台（有已start未stop的界面）
     */
    public boolean isForeground() {
        return startedActivities.size() + unknownStarted > 0;
    }

    /**
     * 该界面是否在前台（已start未stop）
     */
    public boolean isForeground(Activity activity) {
        return startedActivities.contains(activity);
    }

    public boolean isBackground() {
        return !isForeground();
    }

    public boolean isInBackground() {
        return !isForeground();
    }

    /**
     * 是否有已登录的用户
     */
    public boolean isLoggedIn() {
        MainAppcation app = MainAppcation.getInstance();
        return app != null && app.getCurrentUser() != null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean wasForeground = isForeground();
        // A screen started twice without a stop is counted once.
        if (!startedActivities.contains(activity)) {
            startedActivities.add(activity);
        }
        if (!wasForeground) {
            for (AppForegroundListener listener : new ArrayList<>(listeners)) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean wasForeground = isForeground();
        // A stop for a screen missing from the list is taken as the unknown one from before
        // registration. Example: registering while a screen shows gives a count of 1. When that
        // screen stops, the remove fails, unknownStarted drops to 0, and onBackground fires.
        if (!startedActivities.remove(activity) && unknownStarted > 0) {
            unknownStarted--;
        }
        if (wasForeground && !isForeground()) {
            for (AppForegroundListener listener : new ArrayList<>(listeners)) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removal here notifies no listener, even if it empties the list.
        startedActivities.remove(activity);
    }
}

/*
 * Receives JPush broadcasts and turns them into in-app reactions. onReceive dispatches on the
 * intent action. Custom messages become EventBus events and cached-user updates. Arriving
 * notifications may play a delayed voice prompt, keep only the newest customer-service
 * notification, or pop a dialog. Opened notifications start the screen that matches the payload.
 * Each payload is parsed with fastjson from the EXTRA_EXTRA string, and a null parse result is
 * logged and ignored.
 */
package com.melveren.yongche.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.udesk.UdeskSDKManager;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.BigCustomerActivity;
import com.melveren.yongche.CompanyUserActivity;
import com.melveren.yongche.DialogActivity;
import com.melveren.yongche.app.ApplicationHelper;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.lifecycle.AppLifecycleMonitor;
import com.melveren.yongche.message.JPushChargeOperation;
import com.melveren.yongche.message.JPushShortRentOperation;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.message.RefreshEvent;
import com.melveren.yongche.model.response.JPushCustomMessage;
import com.melveren.yongche.model.response.JPushNotifaction;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.service.MusicService;
import com.melveren.yongche.tools.LogUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.ui.WelcomeScreenActivity;
import com.melveren.yongche.ActivityListDetailsActivity;
import com.melveren.yongche.MessageDetailsActivity;
import com.melveren.yongche.MyAssetDetailsActivity;
import com.melveren.yongche.webview.CommentWebviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 极光推送统一接收
 */
public class JpushReceiver extends BroadcastReceiver {

    /**
     * This tag is shared by every log call in this receiver except the customer-service
     * notification logs.
     */
    private static final String TAG = "JpushReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras bundle carries the JSON payload that each handler reads under EXTRA_EXTRA.
        Bundle bundle = intent.getExtras();
        // Each action constant is compared against intent.getAction(), so a null action falls
        // through to the final log branch instead of throwing.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            //注册事件不处理
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //收到自定义消息
            handleCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //通知到来
            handleNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //用户点击打开了通知
            handleNotificationOpened(context, bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            // Rich-push callbacks are only logged.
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The connection flag defaults to false when the extra is missing, and it is only
            // logged.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Any other action is logged and otherwise ignored.
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 判断APP是否处于前台
     *
     * @param context 上下文
     */
    private boolean isAppForeground(Context context) {
        // Returns false when the context, ActivityManager or running task is missing. Otherwise it
        // compares the package of the top activity in the most recent task with this app's package.
        if (context != null) {
            // Only the single most recent running task is requested, since just its top activity
            // matters.
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context
                    .ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager
                        .getRunningTasks(1);
                // With no task information the app is treated as being in the background.
                if (runningTaskInfoList == null || runningTaskInfoList.isEmpty()) {
                    return false;
                }
                // The app is in the foreground only when the top activity's package is non-empty
                // and equals this context's package.
                String topActivityName = runningTaskInfoList.get(0).topActivity.getPackageName();
                return !TextUtils.isEmpty(topActivityName) && topActivityName.equals(context
                        .getPackageName());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 处理自定义消息
     *
     * @param context 上下文
     * @param bundle 消息一揽子
     */
    private void handleCustomMessage(Context context, Bundle bundle) {
        JPushCustomMessage jPushCustomMessage = JSON.parseObject(bundle.getString(JPushInterface
                .EXTRA_EXTRA), JPushCustomMessage.class);
        // A payload that parses to null is logged and dropped before its type is read.
        if (jPushCustomMessage == null) {
            LogUtils.e(TAG, "onReceive: 接收JPush推送自定义消息 扩展字段为null");
            return;
        }
        UserInfo user;
        // Types 2001 to 2007 each post a JPushShortRentOperation carrying that same code for
        // subscribers to switch on. 3001 and 3002 post a kind-3 MainDataChangeEvent and also
        // notify one activity through MainAppcation. 4001 to 4004 and 5001 post only that event.
        // 5002 posts a charge event and 6001 to 6004 a RefreshEvent. Other types are dropped.
        switch (jPushCustomMessage.getType()) {
            case 2001:
                EventBus.getDefault().post(new JPushShortRentOperation(2001));
                break;
            case 2002:
                EventBus.getDefault().post(new JPushShortRentOperation(2002));
                break;
            case 2003:
                EventBus.getDefault().post(new JPushShortRentOperation(2003));
                break;
            case 2004:
                EventBus.getDefault().post(new JPushShortRentOperation(2004));
                break;
            case 2005:
                EventBus.getDefault().post(new JPushShortRentOperation(2005));
                break;
            case 2006:
                EventBus.getDefault().post(new JPushShortRentOperation(2006));
                break;
            case 2007:
                EventBus.getDefault().post(new JPushShortRentOperation(2007));
                break;
            case 3001:
                EventBus.getDefault().post(new MainDataChangeEvent(3, jPushCustomMessage));
                MainAppcation.getInstance().notifyDataSetChanged(CompanyUserActivity.class, 1, jPushCustomMessage);
                break;
            case 3002:
                // For 3002, the big-customer flag is set to 0 in preferences and on the saved user
                // before the events are posted, so listeners that reload see the new status. With
                // no signed-in user, only the events go out.
                user = MainAppcation.getInstance().getCurrentUser();
                if (user != null) {
                    PrefsUtil.saveInt("big_customer_status_info", 0);
                    user.setIsBigCustomerUser(0);
                    MainAppcation.getInstance().saveUser(user);
                }
                EventBus.getDefault().post(new MainDataChangeEvent(3, jPushCustomMessage));
                MainAppcation.getInstance().notifyDataSetChanged(BigCustomerActivity.class, 1, jPushCustomMessage);
                break;
            case 4001:
            case 4002:
            case 4003:
            case 4004:
                EventBus.getDefault().post(new MainDataChangeEvent(3, jPushCustomMessage));
                break;
            case 5001:
                EventBus.getDefault().post(new MainDataChangeEvent(3, jPushCustomMessage));
                break;
            case 5002:
                EventBus.getDefault().post(new JPushChargeOperation(5002));
                break;
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                EventBus.getDefault().post(new RefreshEvent());
                break;
            default:
                break;
        }
    }

    /**
     * 处理收到的通知
     *
     * @param context 上下文
     * @param bundle 消息一揽子
     */
    private void handleNotification(Context context, Bundle bundle) {
        // The notification payload is parsed from the same extra field as custom messages, but
        // into JPushNotifaction.
        final JPushNotifaction notification = JSON.parseObject(bundle.getString(JPushInterface
                .EXTRA_EXTRA), JPushNotifaction.class);
        if (notification == null) {
            LogUtils.e(TAG, "onReceive: 接收极光推送通知 扩展消息为null");
            return;
        }
        switch (notification.messageType) {
            case 4:
                // pushServiceTime is treated as seconds and turned into a deadline ten minutes
                // later in milliseconds. For example, 1,000,000 s becomes 1,000,000,000 ms plus
                // 600,000, which gives 1,000,600,000 ms. A voice push that arrives after that is
                // skipped.
                long expirationTime = notification.pushServiceTime * 1000L + 10 * 60 * 1000L;
                if (System.currentTimeMillis() <= expirationTime) {
                    //延时一秒播放语音
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The voice data is parsed only when the delayed task runs, and its
                            // voice field goes to MusicService as the "type" extra.
                            JPushNotifaction.Voice voice = JSON.parseObject(notification.data,
                                    JPushNotifaction.Voice.class);
                            Intent intent = new Intent(MainAppcation.getInstance(), MusicService
                                    .class);
                            intent.putExtra("type", voice.voice);
                            MainAppcation.getInstance().startService(intent);
                        }
                    }, 1 * 1000L);
                }
                break;
            case 6:
                //清除之前保留的客服通知，只保留最新的一条
                ArrayList<Integer> udeskSession = MainAppcation.getInstance().getUdeskSession();
                if (udeskSession.size() > 0) {
                    for (Integer id : udeskSession) {
                        JPushInterface.clearNotificationById(context.getApplicationContext(), id);
                        LogUtils.d("getUdeskNotifications", "清除List一条通知：id为" + id);
                    }
                    udeskSession.clear();
                }
                int anInt = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                // An id of 0, the getInt default when the extra is absent, is not stored.
                if (anInt != 0) {
                    udeskSession.add(anInt);
                    LogUtils.d("getUdeskNotifications", "加入List一条通知：id为" + anInt);
                }
                // Kind 2 with no payload signals that a new customer-service message arrived.
                EventBus.getDefault().post(new MainDataChangeEvent(2, null));
                break;
            default:
                // A dialog pops up only for type 5 with a non-zero messageId while some activity
                // is on top. Otherwise the arrival has no visible effect.
                if (notification.messageId != 0 && notification.messageType == 5
                        && MainAppcation.getInstance().getTopActivity() != null) {
                    Intent intent = new Intent(context, DialogActivity.class);
                    intent.putExtra("bean", notification);
                    // FLAG_ACTIVITY_NEW_TASK is required because the receiver context is not an
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * 处理通知打开事件
     *
     * @param context 上下文
     * @param bundle 消息一揽子
     */
    private void handleNotificationOpened(Context context, Bundle bundle) {
        JPushNotifaction messagePushBean = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA), JPushNotifaction.class);
        if (messagePushBean == null) {
            LogUtils.e(TAG, "onReceive: 接收极光推送通知 用户点击打开了通知 扩展消息为null");
            return;
        }
        // With a non-zero messageId and type "message", kinds 1 to 3 open a detail screen and kind
        // 5 opens the dialog. Anything else opens the welcome screen if the user is logged in.
        // Without an id, kind 4 opens the welcome screen only while the app is in the background.
        if (messagePushBean.messageId != 0) {
            if ("message".equals(messagePushBean.type)) {
                switch (messagePushBean.messageType) {
                    case 1:
                        //消息推送
                        Intent messageIntent = new Intent(context, MessageDetailsActivity.class);
                        // The numeric id is sent as a String extra through concatenation. The same
                        // pattern is used for the activity and asset screens below.
                        messageIntent.putExtra("id", "" + messagePushBean.messageId);
                        messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(messageIntent);
                        break;
                    case 2:
                        //活动推送
                        Intent activityIntent = new Intent(context, ActivityListDetailsActivity.class);
                        activityIntent.putExtra("id", "" + messagePushBean.messageId);
                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(activityIntent);
                        break;
                    case 3:
                        //资产推送
                        Intent myAssetIntent = new Intent(context, MyAssetDetailsActivity.class);
                        myAssetIntent.putExtra("id", "" + messagePushBean.messageId);
                        myAssetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myAssetIntent);
                        break;
                    case 5:
                        //首页弹出框
                        if (MainAppcation.getInstance().getTopActivity() != null) {
                            Intent intent = new Intent(context, DialogActivity.class);
                            intent.putExtra("bean", messagePushBean);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {//开启主页面
                            Intent intent = new Intent(context, WelcomeScreenActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("bean", messagePushBean);
                            context.startActivity(intent);
                        }
                        break;
                    default:
                        startWelcomeIfLoggedIn(context);
                        break;
                }
            } else {
                startWelcomeIfLoggedIn(context);
            }
        } else if (messagePushBean.messageType == 4 && !isAppForeground(context)) {
            //开启主页面
            Intent intent = new Intent(context, WelcomeScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            startWelcomeIfLoggedIn(context);
        }
        // These checks run after the routing above, not instead of it, so opening a kind 6 or kind
        // 8 notification can start both the routed screen and the chat or web page.
        if (messagePushBean.messageType == 6) {
            //初始化客服相关
            ApplicationHelper.getInstance().initUdesk().syncUdeskUser();
            UdeskSDKManager.getInstance().entryChat(context);
        } else if (messagePushBean.messageType == 8) {
            Intent violationPro = new Intent(context, CommentWebviewActivity.class);
            // The page path ends with the payload's getId() value, not messageId.
            String url = "https://h5.carshare.example/app/main/#/violation/detail/" + messagePushBean.getId();
            violationPro.putExtra("url", url);
            violationPro.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(violationPro);
        }
    }

    /**
     * 如果用户已经登录启动闪屏
     */
    private void startWelcomeIfLoggedIn(Context context) {
        // If no user is logged in, tapping such a notification starts nothing.
        if (AppLifecycleMonitor.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, WelcomeScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}

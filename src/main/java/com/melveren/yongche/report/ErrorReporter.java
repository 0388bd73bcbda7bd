package com.melveren.yongche.report;

import com.umeng.analytics.MobclickAgent;
import com.melveren.yongche.app.MainAppcation;

public class ErrorReporter {

    // 上报异常
    public static void reportException(Exception ex) {
        // A null exception is ignored. Otherwise it is printed and then passed to MobclickAgent.
        if (ex != null) {
            ex.printStackTrace();
            MobclickAgent.reportError(MainAppcation.getInstance(), ex);
        }
    }

}

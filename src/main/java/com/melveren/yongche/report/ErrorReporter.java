package com.melveren.yongche.report;

import com.umeng.analytics.MobclickAgent;
import com.melveren.yongche.app.MainAppcation;

public class ErrorReporter {

    // 上报异常
    public static void reportException(Exception ex) {
        // A null exception is ignored. Otherwise it is passed to a_2.b and then to MobclickAgent.
        if (ex != null) {
            com.google.a.a.a.a.a.a_2.b(ex);
            MobclickAgent.reportError(MainAppcation.getInstance(), ex);
        }
    }

}

/*
 * Serializable user name plus a nested Total of four doubles (alipay, wx_app, wx_gzh, bank), each
 * 0.0 when unset.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class ResponseApplyRefundCondition implements Serializable {
    public String user_name;
    public Total total;

    public static class Total implements Serializable {
        public double alipay;
        public double wx_app;
        public double wx_gzh;
        public double bank;
    }
}

/*
 * Wraps one OrderBeanResponse in its public info field.
 */
package com.melveren.yongche.model.response;

public class ResponseOrderInfoById {
    public OrderBeanResponse info;
}

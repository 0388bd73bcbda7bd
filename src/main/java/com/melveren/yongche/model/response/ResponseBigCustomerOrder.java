/*
 * Pairs an integer type and content text with a bean implementing
 * InterFaceBigCustomerOrderBeanAble.
 */
package com.melveren.yongche.model.response;

public class ResponseBigCustomerOrder {
    public int type;
    public String content;
    public InterFaceBigCustomerOrderBeanAble bean;
}

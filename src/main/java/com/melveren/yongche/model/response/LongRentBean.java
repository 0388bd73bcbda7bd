/*
 * Holds one value of any type in bean, so a reader must check or cast it before use.
 */
package com.melveren.yongche.model.response;

public class LongRentBean {
    public Object bean;
}

/*
 * Groups three amounts, yaJing, zuJin and diJin, kept as strings, so any arithmetic on them needs
 * parsing first.
 */
package com.melveren.yongche.model.response;

public class LongRentMoneyBean {
    public String yaJing;
    public String zuJin;
    public String diJin;
}

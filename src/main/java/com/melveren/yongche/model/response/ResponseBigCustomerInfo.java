/*
 * Three public strings holding a big customer's name, number and address.
 */
package com.melveren.yongche.model.response;

public class ResponseBigCustomerInfo {
    public String big_customer_name;
    public String big_customer_number;
    public String big_customer_address;
}

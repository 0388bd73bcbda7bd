/*
 * Holds a subscribe id and its deposit amount, both as strings.
 */
package com.melveren.yongche.model.response;

public class ResponseLongRentSubscribe {
    public String subscribe_id;
    public String longrent_subscribe_deposit;
}

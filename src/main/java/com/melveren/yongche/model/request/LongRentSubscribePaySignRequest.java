/*
 * Carries the public ints payType and subscribe_id with no setters, so callers assign them
 * directly.
 */
package com.melveren.yongche.model.request;

public class LongRentSubscribePaySignRequest extends BaseRequest {
    public int payType;
    public int subscribe_id;
}

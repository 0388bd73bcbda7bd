/*
 * Carries network_id as a public Object with no setter, so callers assign it directly.
 */
package com.melveren.yongche.model.request;

public class Get_network_car_genre_listRequest extends BaseRequest {
    public Object network_id;
}

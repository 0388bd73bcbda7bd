/*
 * Holds a public car_id as an Object and an int type, which are assigned directly with no setters.
 */
package com.melveren.yongche.model.request;

public class Seek_carRequest extends BaseRequest {
    public Object car_id;
    public int type;
}

/*
 * Plain public holder of a type and a latitude and longitude pair, read and written directly.
 */
package com.melveren.yongche.model.request;

/**
 * Where the car is, as the seek-car request returns it. type is set by the caller (0 short rent, 1 long rent) before the result is posted.
 */
public class Seek_carResponse {
    public int type;
    /**
     * latitude and longitude are primitive doubles, so a result that was never filled reads 0.0,
     * 0.0.
     */
    public double latitude;
    public double longitude;
}

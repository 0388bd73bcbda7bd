package com.melveren.yongche.model.response;

/**
 * Marker for the long-rent order beans (LongRentOrderBean, LongRentSubscribeBean).
 */
public interface InterFaceLongRentOrderAble {
}

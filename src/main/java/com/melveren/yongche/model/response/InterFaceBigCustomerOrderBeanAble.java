package com.melveren.yongche.model.response;

/**
 * Marker for the order beans a big-customer order status carries (BigCustomerOrderBean, DaKeHuYuYueBean).
 */
public interface InterFaceBigCustomerOrderBeanAble {
}

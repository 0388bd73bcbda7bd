package com.melveren.yongche.model.response;

public class BigCustomerOrderBean implements InterFaceBigCustomerOrderBeanAble {
}

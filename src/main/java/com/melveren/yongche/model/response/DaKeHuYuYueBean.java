package com.melveren.yongche.model.response;

public class DaKeHuYuYueBean implements InterFaceBigCustomerOrderBeanAble {
}

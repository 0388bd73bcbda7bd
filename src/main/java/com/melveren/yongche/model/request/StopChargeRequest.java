package com.melveren.yongche.model.request;

public class StopChargeRequest extends BaseRequest {
}

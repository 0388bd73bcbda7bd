package com.melveren.yongche.model.request;

public class CharingStateRequest extends BaseRequest {
}

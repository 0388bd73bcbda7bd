package com.melveren.yongche.model.response;

public class BaseResponse<T> {
    public int errCode;
    public String errMsg;
    public T data;
}

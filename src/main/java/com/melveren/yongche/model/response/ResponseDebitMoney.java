package com.melveren.yongche.model.response;

public class ResponseDebitMoney {
    public int Status;
}

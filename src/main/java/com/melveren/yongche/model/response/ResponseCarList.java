/*
 * Wraps a public list of CarInfo entries, which is null until assigned.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class ResponseCarList {
    public List<CarInfo> list;
}

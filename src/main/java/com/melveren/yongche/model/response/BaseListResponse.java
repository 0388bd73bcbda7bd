/*
 * Generic holder for a list of T in a public field, which is null until assigned.
 */
package com.melveren.yongche.model.response;

import java.util.List;

public class BaseListResponse<T> {
    public List<T> list;
}

/*
 * MainAppcation.notifyDataSetChanged calls dataChang on implementers, choosing them by exact
 * class.
 */
package com.melveren.yongche.base;

/**
 * What the app-wide notifications reach on a screen: a request to close it and a data change with
 * an event code.
 */
public interface BaseInterface {
    void finishActivity();

    Object dataChang(int eventCode, Object data);
}

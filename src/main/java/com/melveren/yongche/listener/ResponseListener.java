/*
 * Generic single-method callback that receives a successful request's response of type T.
 */
package com.melveren.yongche.listener;

/**
 * Success of a Volley request; the response is the data string of the reply.
 */
public interface ResponseListener<T> {
    void onResponse(T response);
}

/*
 * Callback that receives the VolleyError when a network request fails.
 */
package com.melveren.yongche.listener;

import com.android.volley.VolleyError;

/**
 * Failure of a Volley request.
 */
public interface ErrorListener {
    void putError(VolleyError error);
}

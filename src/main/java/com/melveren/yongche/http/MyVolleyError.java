/*
 * A VolleyError that also carries a public errorMessage string.
 */
package com.melveren.yongche.http;

import com.android.volley.VolleyError;

public class MyVolleyError extends VolleyError {
	private static final long serialVersionUID = 3647812893479798421L;

    public String errorMessage;
}

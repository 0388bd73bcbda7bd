/*
 * Two private fields filled from the current user at construction, which subclasses inherit.
 */
package com.melveren.yongche.model.h5;

import com.melveren.yongche.app.MainAppcation;

/**
 * Base of the parameters handed to web pages (and of Car, QueryFeeInfoResponse): the signed-in
 * user's id and token, as BaseRequest sends them ("" when nobody is signed in). The pages read them
 * from the JSON; no member of it is read by the app.
 */
public class BaseUserParam {
    /**
     * An object built before sign-in keeps empty strings even after the user signs in, since
     * nothing refreshes these fields.
     */
    private String uid = MainAppcation.getInstance().getCurrentUser() == null ? "" : MainAppcation.getInstance().getCurrentUser().getUserId();
    private String token = MainAppcation.getInstance().getCurrentUser() == null ? "" : MainAppcation.getInstance().getCurrentUser().getToken();
}

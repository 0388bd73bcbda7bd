/*
 * Two no-argument hooks; for each check, an implementer gets either onSuccess or onFailure.
 */
package com.melveren.yongche.CallbackPackage;

/**
 * Outcome of a check without data.
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure();
}

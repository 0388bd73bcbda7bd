/*
 * A single method carrying an int code and a String, through which a dialog reports its outcome.
 */
package com.melveren.yongche.CallbackPackage;

/**
 * Result of a dialog: a type or position and the text entered or chosen.
 */
public interface DialogResultListener {
    void onResult(int type, String result);
}

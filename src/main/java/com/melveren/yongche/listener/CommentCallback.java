package com.melveren.yongche.listener;

import com.melveren.yongche.CallbackPackage.DialogResultListener;

/**
 * Result of a comment, share or picker dialog: a number (stars, position, id) and a text, given
 * to onResult.
 */
public interface CommentCallback extends DialogResultListener {
}

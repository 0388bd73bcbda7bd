package com.melveren.yongche.listener;

/**
 * CommentCallback for the date picker as well: a chosen date id and its text reach onResult.
 */
public interface CommentSubmitListener extends CommentCallback {
}

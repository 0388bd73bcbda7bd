package com.melveren.yongche.listener;

import com.melveren.yongche.CallbackPackage.DialogResultListener;

/**
 * Result of a comment, share or picker dialog: a number (stars, position, id) and a text. The
 * dialogs call onResult; callers implement one of the names below, and by default each name goes
 * on to the next one, so the one implemented is reached.
 */
public interface CommentCallback extends DialogResultListener {
    @Override
    default void onResult(int type, String value) {
        onCommentSubmitted(type, value);
    }

    default void onCommentSubmitted(int star, String content) {
        onCommented(star, content);
    }

    default void onCommented(int flag, String msg) {
        onItemSelected(flag, msg);
    }

    default void onItemSelected(int position, String text) {
    }
}

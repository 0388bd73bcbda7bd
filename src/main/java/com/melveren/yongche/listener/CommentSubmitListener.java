package com.melveren.yongche.listener;

/**
 * CommentCallback for the date picker as well: a chosen date id and its text reach onDateSelected.
 */
public interface CommentSubmitListener extends CommentCallback {
    @Override
    default void onItemSelected(int position, String text) {
        onDateSelected(position, text);
    }

    default void onDateSelected(int id, String time) {
    }
}

package com.melveren.yongche.listener;

/**
 * An item of a list that was selected or whose details were asked for. Adapters call call(item);
 * by default it goes on to onItemSelected and then onDetailClick, so the one implemented is reached.
 */
public interface ItemCallback {
    default Object call(Object item) {
        return onItemSelected(item);
    }

    default Object onItemSelected(Object item) {
        return onDetailClick(item);
    }

    default Object onDetailClick(Object item) {
        return null;
    }
}

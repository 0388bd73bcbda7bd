/*
 * Single callback that takes a list item and returns an Object whose meaning the caller defines.
 */
package com.melveren.yongche.listener;

/**
 * An item of a list that was selected or whose details were asked for. Adapters call call(item).
 */
public interface ItemCallback {
    Object call(Object item);
}

/*
 * Untyped callback: item and result are Object, so receivers cast to what their adapter passes.
 */
package com.melveren.yongche.callback;

/**
 * Selection of a list item; the adapter passes the item itself.
 */
public interface ItemCallback {
    Object onCallback(Object item);
}

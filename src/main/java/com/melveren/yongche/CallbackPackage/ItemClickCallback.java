/*
 * Reports a tapped list item and returns an Object to the caller.
 */
package com.melveren.yongche.CallbackPackage;

/**
 * Click on a list item; the adapter passes the item itself.
 */
public interface ItemClickCallback {
    Object onItemClick(Object item);
}

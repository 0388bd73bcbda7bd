/*
 * Callback through which a string picker hands the chosen item back to the code that opened it.
 */
package com.melveren.yongche.common.widgets.timepicker.listener;

/**
 * Gets the item picked in a StringPickerBuilder dialog: the item as given in setData, and the
 * text shown for it (the same string).
 */
public interface OnStringSelectListener {

    void onStringSelect(String originData, String data);
}

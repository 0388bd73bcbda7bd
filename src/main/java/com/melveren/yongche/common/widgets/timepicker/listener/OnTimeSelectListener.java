/*
 * Callback through which a time picker hands back the picked moment together with its view.
 */
package com.melveren.yongche.common.widgets.timepicker.listener;

import android.view.View;

import java.util.Calendar;

/**
 * Gets the time picked in a TimePickerBuilder dialog, and the picker's view.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Calendar date, View v);
}

/*
 * Copies the strings. build puts them in a non-wrapping NumberPicker inside an AlertDialog with
 * cancel and confirm buttons, and the confirm handler reads the picker's index and passes on the
 * matching string.
 */
package com.melveren.yongche.common.widgets.timepicker.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.melveren.yongche.common.widgets.timepicker.listener.OnStringSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a dialog that picks one of the given strings; the pick goes to the listener when the
 * user confirms.
 */
public class StringPickerBuilder {

    private final Context context;
    private final OnStringSelectListener listener;
    private final List<String> data = new ArrayList<>();
    private String checked;

    public StringPickerBuilder(Context context, OnStringSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the list; null leaves it empty.
     */
    public StringPickerBuilder setData(List<String> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        return this;
    }

    public StringPickerBuilder defaultChecked(String checked) {
        this.checked = checked;
        return this;
    }

    public Dialog build() {
        final NumberPicker picker = new NumberPicker(context);
        // NumberPicker needs at least one displayed value, so an empty list becomes a single blank
        // row.
        final String[] items = data.isEmpty() ? new String[]{""} : data.toArray(new String[0]);
        picker.setMinValue(0);
        picker.setMaxValue(items.length - 1);
        picker.setDisplayedValues(items);
        picker.setWrapSelectorWheel(false);
        // Keeps the picker's text field from taking focus, so no soft keyboard opens for typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // indexOf finds the first equal string; a null or unknown default gives -1 and selects row
        // 0.
        int index = checked == null ? -1 : data.indexOf(checked);
        picker.setValue(Math.max(0, index));
        return new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no real data, the blank row is never reported.
                        if (listener != null && !data.isEmpty()) {
                            String item = items[picker.getValue()];
                            // The same string is passed as both arguments.
                            listener.onStringSelect(item, item);
                        }
                    }
                })
                .create();
    }
}

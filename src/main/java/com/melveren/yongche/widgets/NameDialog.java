/*
 * Builds an AlertDialog around a single-line EditText. Once the dialog shows, the positive button
 * gets its own click handler, so it reports the trimmed text without closing. setContent fills the
 * field before or while the dialog shows.
 */
package com.melveren.yongche.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.melveren.yongche.CallbackPackage.DialogResultListener;

/**
 * Edits one text value under the given title. "确定" passes onResult(type, text) to the listener
 * and leaves the dialog open, so the listener decides when to dismiss it; "取消" closes it.
 */
public class NameDialog extends AlertDialog {

    private final EditText editText;

    public NameDialog(Activity activity, String title, final DialogResultListener listener, final int type) {
        super(activity);
        editText = new EditText(activity);
        editText.setSingleLine(true);
        // Twenty dp converted to pixels, e.g. 40 px at density 2.0; the top gets half of it and
        // the bottom none.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        setView(editText, padding, padding / 2, padding, 0);
        setTitle(title);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        // A null listener here only makes the button exist; onShow later sets a View listener on
        // it, which replaces AlertDialog's own click handling and with it the automatic dismiss.
        setButton(BUTTON_POSITIVE, "确定", (OnClickListener) null);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton returns the button only once the dialog has been created, which is why
                // this runs in onShow.
                getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onResult(type, editText.getText().toString().trim());
                        }
                    }
                });
            }
        });
    }

    public void setContent(String content) {
        // Null becomes an empty field; the cursor then goes to the end of the text.
        editText.setText(content == null ? "" : content);
        editText.setSelection(editText.getText().length());
    }
}

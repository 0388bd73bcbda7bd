/*
 * Lays out a rating bar preset to five stars above a multi-line text field, and wires the submit
 * button in onShow. The positive button is first given a null listener so that it exists. Its view
 * listener is then replaced, so a click no longer closes the dialog by itself. The dialog closes
 * only in the model's success callback.
 */
package com.melveren.yongche.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melveren.yongche.callback.ResultCallback2;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.TimeShareModel;

/**
 * Comments on a finished time-share order: stars (1 to 5) and a text. "提交" sends them and
 * closes the dialog when the server accepts; the callback gets true then, or false on an error
 * (the dialog stays open).
 */
public class InputCommentDialog extends AlertDialog {

    public InputCommentDialog(final Context context, final String orderSn, final ResultCallback2<Boolean> callback) {
        super(context);
        setTitle("评价本次用车");
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final XLHRatingBar ratingBar = new XLHRatingBar(context);
        // Starts at five stars, so a user who never touches the bar submits a full rating.
        ratingBar.setCountSelected(5);
        content.addView(ratingBar);
        final EditText editText = new EditText(context);
        editText.setHint("说说您的用车感受");
        editText.setMinLines(3);
        content.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setView(content, padding, padding / 2, padding, 0);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "提交", (OnClickListener) null);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton returns the button only once the dialog is shown, which is why this
                // runs in onShow. Setting a View.OnClickListener replaces the dialog's own
                // handler, which would otherwise dismiss it.
                getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int star = ratingBar.getCountSelected();
                        // A rating cleared to zero stops here with a toast; no request is sent and
                        // the callback is not called.
                        if (star == 0) {
                            Toast.makeText(context, "请选择评分", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String text = editText.getText().toString().trim();
                        TimeShareModel.getInstance().submitShortComment(orderSn, star,
                                TextUtils.isEmpty(text) ? "" : text, new ModelCallBack<String>() {
                                    @Override
                                    public void success(String data) {
                                        dismiss();
                                        if (callback != null) {
                                            callback.onResult(true);
                                        }
                                    }

                                    @Override
                                    public void error(int errorCode, String errorMsg) {
                                        // The server's message is shown as it comes, and the
                                        // dialog stays open so the user can submit again.
                                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                                        if (callback != null) {
                                            callback.onResult(false);
                                        }
                                    }
                                });
                    }
                });
            }
        });
    }
}

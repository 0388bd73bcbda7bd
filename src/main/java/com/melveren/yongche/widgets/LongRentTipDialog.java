/*
 * Shows a tip dialog that cannot be cancelled, with a title, a message, a close icon and an action
 * icon. The views are built in init, which onCreate calls on the first show. The close icon only
 * dismisses the dialog. The action icon swaps its image, dismisses the dialog and reports code 1
 * with the message text now on screen to the CommentCallback.
 */
package com.melveren.yongche.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.listener.CommentCallback;

public class LongRentTipDialog extends Dialog {
    private String title_str;
    private String conent_str;
    private Context context;
    private TextView content;
    private ImageView closeView;
    private ImageView onclick;
    private CommentCallback callback;

    public LongRentTipDialog(Context context, String title_str, String content_str, CommentCallback commentCallback) {
        super(context, R.style.Dialog);
        this.context = context;
        this.title_str = title_str;
        this.conent_str = content_str;
        this.callback = commentCallback;
    }

    @SuppressLint("InflateParams")
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_longrent_tip, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        content = (TextView) view.findViewById(R.id.content);
        closeView = (ImageView) view.findViewById(R.id.x);
        onclick = (ImageView) view.findViewById(R.id.onclick);

        title.setText(title_str == null ? "" : title_str);
        content.setText(conent_str == null ? "" : conent_str);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored context before dismissing; it is read only by init, which runs
                // when the dialog is first created.
                context = null;
                dismiss();
            }
        });
        onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the pressed image just before the dialog closes.
                onclick.setImageResource(R.drawable.longrentbutton2);
                context = null;
                dismiss();
                // The text is read back from the view, so a message replaced through setContent is
                // what the callback receives.
                if (callback != null)
                    callback.onResult(1, content.getText().toString());
            }
        });


        setContentView(view);
    }

    /**
     * Null or empty input is ignored and the current message stays; this uses the view built in
     * init, so it must be called after the dialog has been shown.
     */
    public void setContent(String content) {
        if (content != null && !content.equals("")) {
            this.content.setText(content);
        }
    }

    @Override
    public void show() {
        super.show();
        // Set after showing, so the back key does not dismiss the dialog; only the two icons close
        // it.
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}

/*
 * Shows a tip dialog with one button, a title and a message; the button only dismisses it. The
 * views are built in init when onCreate runs on the first show, and the window is sized to 80% of
 * the screen width.
 */
package com.melveren.yongche.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melveren.yongche.R;

public class MyDialog1 extends Dialog {
    private String title_str;
    private String content_str;
    private String queding_str;
    private Context context;


    public MyDialog1(Context context, String title_str, String content_str, String queding_str) {
        super(context, R.style.Dialog);
        this.context = context;
        this.title_str = title_str;
        this.content_str = content_str;
        this.queding_str = queding_str;
    }

    @SuppressLint("InflateParams")
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip_one, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView queding = (TextView) view.findViewById(R.id.queding);


        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A null label keeps the layout's own button text, while a null title or message is shown
        // as empty text.
        if (queding_str != null) {
            queding.setText(queding_str);
        }

        title.setText(title_str == null ? "" : title_str);
        content.setText(content_str == null ? "" : content_str);

        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: a 720-pixel-wide screen gives (int)(720 * 0.8) = 576 pixels; the height is left
        // unchanged.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}

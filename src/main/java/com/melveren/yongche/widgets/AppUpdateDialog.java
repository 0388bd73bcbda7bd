/*
 * Shows a styled dialog with a title, a message and two text buttons, and passes each button tap
 * to a DialogButtonListener along with the flag given at construction. The views are built only
 * when onCreate runs on the first show. The button labels and listener from setDialogInterface
 * must therefore be set before then. Null strings show as empty text, flag 2 hides the left
 * button, and the window is sized to 80% of the screen width.
 */
package com.melveren.yongche.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.listener.DialogButtonListener;

public class AppUpdateDialog extends Dialog {
    private String title_str;
    private String content_str;
    private String left_str;
    private String right_str;
    private TextView left, right;
    /**
     * Optional; when it is null, taps on either button do nothing, and the buttons never dismiss
     * the dialog themselves.
     */
    private DialogButtonListener dialogInterFace;
    private Context context;
    /**
     * Passed back unchanged as the first argument of each button callback; the value 2 also hides
     * the left button.
     */
    private int flag;

    public AppUpdateDialog(Context context, String title_str, String content_str, int flag) {
        super(context, R.style.Dialog);
        this.context = context;
        this.title_str = title_str;
        this.content_str = content_str;
        this.flag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_update, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        left = (TextView) view.findViewById(R.id.left);
        right = (TextView) view.findViewById(R.id.right);

        title.setText(title_str == null ? "" : title_str);
        content.setText(content_str == null ? "" : content_str);
        left.setText(left_str == null ? "" : left_str);
        right.setText(right_str == null ? "" : right_str);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogInterFace != null) {
                    // Dismissing is left to the listener; the second argument is always an empty
                    // string.
                    dialogInterFace.onLeftClick(flag, "");
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogInterFace != null) {
                    dialogInterFace.onRightClick(flag, "");
                }
            }
        });


        // With the left button gone, the right button is the only action offered.
        if (flag == 2) {
            left.setVisibility(View.GONE);
        }

        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: a 1080-pixel-wide screen gives (int)(1080 * 0.8) = 864 pixels; the height is
        // left as the window already has it.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Returns this so it can be chained, as in new
     * AppUpdateDialog(...).setDialogInterface(...).show().
     */
    public AppUpdateDialog setDialogInterface(String left_str, String right_str, DialogButtonListener dialogInterface) {
        this.dialogInterFace = dialogInterface;
        this.left_str = left_str;
        this.right_str = right_str;
        return this;
    }
}

/*
 * Collects a password in a GridPasswordView and hands the finished entry to a DissMissable
 * callback. onCreate calls init to build the view, and show then focuses the input after a delay.
 * Finishing the entry dismisses the dialog and delivers the text, while the close view only
 * dismisses.
 */
package com.melveren.yongche.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melveren.yongche.R;
import com.melveren.yongche.gridpasswordview.GridPasswordView;

public class PilePasswordDialog extends Dialog {
    private Context context;
    private GridPasswordView gridPasswordView;
    private DissMissable mDissMissable;

    public PilePasswordDialog(Context context, DissMissable mDissMissable) {
        super(context, R.style.Dialog);
        this.context = context;
        this.mDissMissable = mDissMissable;
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pile_password, null);
        gridPasswordView = view.findViewById(R.id.pswView);
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // The dialog is dismissed before the callback runs. If no callback was given, the
                // finished input is dropped.
                dismiss();
                if (mDissMissable != null) {
                    mDissMissable.getPsw(psw);
                }
            }
        });
        view.findViewById(R.id.diss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080 px wide screen gives a dialog 864 px wide.
        lp.width = (int) (dm.widthPixels * 0.8); //宽度
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so gridPasswordView is already set when this
        // runs 200 ms later. new Handler() binds to the calling thread's looper, so show must be
        // called on a looper thread such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gridPasswordView.requestInputFocus();
            }
        }, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public interface DissMissable {
        void getPsw(String psw);
    }
}

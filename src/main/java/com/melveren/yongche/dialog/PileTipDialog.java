/*
 * Shows a dialog with the text passed to the constructor and one view that closes it. onCreate
 * calls init, which builds the content.
 */
package com.melveren.yongche.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melveren.yongche.R;

public class PileTipDialog extends Dialog {

    private String text;

    public PileTipDialog(Activity context, String text) {
        super(context, R.style.Dialog);
        this.text = text;
    }

    @SuppressLint("InflateParams")
    public void init() {
        // Inflates with the dialog's own context, so no separate context field is needed.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pile_tip, null);
        setContentView(view);
        view.findViewById(R.id.dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tv_text = view.findViewById(R.id.text);
        // A null text leaves the view empty.
        tv_text.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
}

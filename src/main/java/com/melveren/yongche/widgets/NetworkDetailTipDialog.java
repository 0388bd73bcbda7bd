/*
 * Shows a dialog with the FenShiDialog style that fills the screen and holds a single tip image;
 * tapping the image dismisses it. The layout is inflated in onCreate, and the window is then
 * stretched to the display's width and height in pixels.
 */
package com.melveren.yongche.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melveren.yongche.R;

public class NetworkDetailTipDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    public NetworkDetailTipDialog(Context context) {
        super(context, R.style.FenShiDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_network_detail, null);
        ImageView iv_tip = (ImageView) view.findViewById(R.id.iv_tip);
        iv_tip.setOnClickListener(this);


        setContentView(view);
        Window window = getWindow();
        // Guards against a null window, in which case the layout keeps its default size.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the tip image is registered with this listener, so the default branch is not
        // reached from this class.
        switch (v.getId()) {
            case R.id.iv_tip:
                dismiss();
                break;
            default:
                break;
        }
    }
}

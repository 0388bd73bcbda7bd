/*
 * Builds a one-button notice dialog. When a ClusterItem is given, the dialog also states the
 * distance from the current position to that item and adds a tappable prompt after the message.
 * onCreate calls init, which reads the title, button text, item and listener saved by the
 * constructor. The prompt is a Clickable span that passes the item to the listener, while the
 * button only dismisses. The window is sized to 80% of the screen width.
 */
package com.melveren.yongche.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.map.ClusterItem;
import com.melveren.yongche.tools.DateUtils;

public class HCDialog extends Dialog {

    private Context context;
    private CharSequence title_str;
    private CharSequence queding_str;
    private ClusterItem item;
    private HCDialog.OnClickListener listener;

    public HCDialog(Context context, CharSequence title_str, ClusterItem item, CharSequence queding_str, OnClickListener listener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.title_str = title_str;
        this.item = item;
        this.queding_str = queding_str;
        this.listener = listener;
    }

    @SuppressLint("InflateParams")
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip_one, null);
        TextView tv_title = view.findViewById(R.id.title);
        TextView tv_content = view.findViewById(R.id.content);
        TextView tv_queding = view.findViewById(R.id.queding);
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null button text keeps whatever text the layout defines.
        if (queding_str != null) {
            tv_queding.setText(queding_str);
        }
        tv_title.setText(title_str == null ? "" : title_str);
        if (item != null) {
            // The straight-line distance from the position that MainAppcation holds to the item.
            // Values above 1000 get a km suffix: 1500 takes the km branch, 800 takes m, and
            // exactly 1000 still takes m.
            float distance = AMapUtils.calculateLineDistance(MainAppcation.getInstance().getMyLatLng(), item.getLatLng());

            String message;
            String strDistance = DateUtils.formatDistance(distance, 1000.0F);
            if (distance > 1000) {
                message = "车辆此时的位置不在还车区域内，距离最近的还车地点(" + item.getName() + ")还有"
                        + strDistance + "km，";
            } else {
                message = "车辆此时的位置不在还车区域内，距离最近的还车地点(" + item.getName() + ")还有"
                        + strDistance + "m，";
            }
            // A transparent highlight stops a tap on the prompt from tinting the text background.
            tv_content.setHighlightColor(Color.parseColor("#00000000"));
            SpannableString springSpan = new SpannableString(message + "导航去这里？");
            Clickable clickable = new Clickable(listener, item);
            // The span starts where message ends and covers only the six-character prompt. For
            // example, a 40-character message puts the span on indices 40 to 46.
            springSpan.setSpan(clickable, message.length(), message.length() + "导航去这里？".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(springSpan);
            // LinkMovementMethod routes taps to the span; without it, Clickable.onClick never
            // fires.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        }
        setContentView(view);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080 px wide screen gives a dialog 864 px wide.
        lp.width = (int) (dm.widthPixels * 0.8); //宽度
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Receives the item whose prompt was tapped. Tapping the prompt does not dismiss the dialog.
     */
    public interface OnClickListener {
        void onClick(ClusterItem item);
    }
}

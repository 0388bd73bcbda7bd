/*
 * Lists the fixed share targets in a ListView inside an AlertDialog. A tap dismisses the dialog
 * and passes the tapped position, and the label at that index of the same array, to the listener.
 */
package com.melveren.yongche.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melveren.yongche.CallbackPackage.DialogResultListener;

/**
 * Chooses where to share: 0 QQ, 1 QQ zone, 2 Weibo, 3 WeChat friend, 4 WeChat moments. The
 * listener gets onResult(position, name) and the dialog closes.
 */
public class ShareDialog extends AlertDialog {

    /**
     * The listener receives the index in this array, so reordering it changes what callers see.
     */
    private static final String[] TARGETS = {"QQ", "QQ空间", "新浪微博", "微信好友", "微信朋友圈"};

    public ShareDialog(Activity activity, final DialogResultListener listener) {
        super(activity);
        setTitle("分享到");
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, TARGETS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissal comes first, so the listener runs with the dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.onResult(position, TARGETS[position]);
                }
            }
        });
        setView(list);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }
}

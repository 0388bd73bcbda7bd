/*
 * Two public constructors each store one callback and both delegate to the private one, which
 * builds the list and its tap handler. A tap dismisses the dialog and sends the position to
 * whichever callback was set. The callback fields are read at tap time, so assigning them after
 * the private constructor returns still works.
 */
package com.melveren.yongche.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melveren.yongche.callback.ResultCallback2;
import com.melveren.yongche.listener.EventCallback;

/**
 * Chooses where to share: 0 WeChat friend, 1 WeChat moments, 2 Weibo, 3 QQ, 4 QQ zone. The
 * position goes to the callback and the dialog closes.
 */
public class UMShareDialog extends AlertDialog {

    /**
     * Callbacks receive the index in this array, so reordering it changes what callers get.
     */
    private static final String[] TARGETS = {"微信好友", "微信朋友圈", "新浪微博", "QQ", "QQ空间"};
    private ResultCallback2<Integer> resultCallback;
    /**
     * The lower-bounded wildcard lets a callback that accepts Integer or any supertype fit.
     */
    private EventCallback<? super Integer> eventCallback;

    public UMShareDialog(Activity activity, ResultCallback2<Integer> callback) {
        this(activity);
        this.resultCallback = callback;
    }

    public UMShareDialog(Activity activity, EventCallback<? super Integer> callback) {
        this(activity);
        this.eventCallback = callback;
    }

    private UMShareDialog(Activity activity) {
        super(activity);
        setTitle("分享到");
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, TARGETS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Only the callback set by the chosen constructor is non-null, so exactly one of
                // these runs.
                if (resultCallback != null) {
                    resultCallback.onResult(position);
                }
                if (eventCallback != null) {
                    eventCallback.onEvent(Integer.valueOf(position));
                }
            }
        });
        setView(list);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }
}

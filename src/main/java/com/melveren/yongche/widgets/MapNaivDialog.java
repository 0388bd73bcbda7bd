/*
 * Shows a two-row list and turns the tapped row's position into a choice number by adding one.
 * Each public constructor sets exactly one of the two callback fields. The click handler tries
 * both, so whichever was supplied gets called.
 */
package com.melveren.yongche.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melveren.yongche.callback.ResultCallback2;
import com.melveren.yongche.listener.EventCallback;

/**
 * Chooses the navigation app: 1 for the Gaode (AMap) app, 2 for Baidu Map. The choice goes to the
 * callback and the dialog closes.
 */
public class MapNaivDialog extends AlertDialog {

    private static final String[] MAPS = {"高德地图", "百度地图"};
    private ResultCallback2<Integer> resultCallback;
    /**
     * The wildcard lets a callback for Integer or for a supertype such as Number or Object be
     * passed.
     */
    private EventCallback<? super Integer> eventCallback;

    public MapNaivDialog(Context context, ResultCallback2<Integer> callback) {
        this(context);
        this.resultCallback = callback;
    }

    public MapNaivDialog(Context context, EventCallback<? super Integer> callback) {
        this(context);
        this.eventCallback = callback;
    }

    private MapNaivDialog(Context context) {
        super(context);
        setTitle("选择导航地图");
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, MAPS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Position 0 maps to 1 and position 1 to 2, following the order of MAPS.
                Integer choice = position + 1;
                if (resultCallback != null) {
                    resultCallback.onResult(choice);
                }
                if (eventCallback != null) {
                    eventCallback.onEvent(choice);
                }
            }
        });
        setView(list);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }
}

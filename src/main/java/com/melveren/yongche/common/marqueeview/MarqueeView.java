/*
 * Each refreshViews call rebuilds every child from the factory's list, and ViewFlipper then shows
 * the children in turn. setMarqueeFactory links factory and view both ways and builds at once, so
 * items set on the factory beforehand appear immediately, while later setData calls need
 * notifyDataChanged. Clicks go through a per-view listener to the item listener.
 */
package com.melveren.yongche.common.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A ViewFlipper that shows the items of its MarqueeFactory one after another (startFlipping,
 * stopFlipping and setFlipInterval are the ViewFlipper ones). A tap reports the shown item.
 */
public class MarqueeView<T extends View, E> extends ViewFlipper {

    private MarqueeFactory<T, E> factory;
    private OnItemClickListener<T, E> onItemClickListener;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInAndOutAnim(int inAnimResId, int outAnimResId) {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimResId));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimResId));
    }

    /**
     * The factory must not be null, because attach is called on it before anything is checked.
     */
    public void setMarqueeFactory(MarqueeFactory<T, E> factory) {
        this.factory = factory;
        factory.attach(this);
        refreshViews();
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
        this.onItemClickListener = listener;
    }

    void refreshViews() {
        // All old children are dropped first, so a rebuild never leaves stale items; with no
        // factory the flipper stays empty.
        removeAllViews();
        if (factory == null) {
            return;
        }
        List<E> data = factory.getData();
        for (int i = 0; i < data.size(); i++) {
            final E item = data.get(i);
            // The item, position and view are captured per iteration, so the third item reports
            // position 2.
            final int position = i;
            final T view = factory.generateMarqueeItemView(item);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so it may be set before or after
                    // the views are built.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(view, item, position);
                    }
                }
            });
            addView(view);
        }
    }

    public interface OnItemClickListener<V extends View, D> {

        void onItemClickListener(V view, D data, int position);
    }
}

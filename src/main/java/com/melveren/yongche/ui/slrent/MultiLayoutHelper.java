/*
 * Builds an expandable menu row: a header with left and right text, plus one hidden child row for
 * each MenuItem, placed in a container under the header. The expanded flag and the subViews list
 * are shared state: setSubItems rebuilds subViews, and expand and collapse walk it to show or hide
 * every child and swap the arrow. A tap on the header toggles between the two.
 */
package com.melveren.yongche.ui.slrent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiLayoutHelper implements View.OnClickListener {
    /**
     * Supplies the two strings shown in the left and right columns of each child row.
     */
    public interface MenuItem {
        String getLeftStr();

        String getRightStr();
    }

    /**
     * Holds the inflated child rows in item order, matching the children of subFrame, so expand
     * and collapse can switch their visibility.
     */
    private List<FrameLayout> subViews;
    private List<? extends MenuItem> subItems;
    private final TextView leftText;
    private final TextView rightText;
    private final LinearLayout subFrame;
    private final ImageView arrowIcon;
    private final View rootView;
    private boolean expanded = false;
    private Context context;

    public MultiLayoutHelper(Context context, LinearLayout rootContainer, List<? extends MenuItem> subItems, String leftText, String rightText) {
        this.context = context;
        subViews = new ArrayList<>();
        // Inflated with no parent and then added to rootContainer, so the header lives in the
        // caller's layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.multi_menu_layout, null);
        rootContainer.addView(rootView);
        this.leftText = (TextView) rootView.findViewById(R.id.tvLeft);
        this.rightText = (TextView) rootView.findViewById(R.id.tvRight);
        this.arrowIcon = (ImageView) rootView.findViewById(R.id.ivSub);
        this.subFrame = (LinearLayout) rootView.findViewById(R.id.subFrame);
        // These setters write into the TextViews, so they must run after the findViewById lookups
        // above.
        setLeftText(leftText);
        setRightText(rightText);
        setSubItems(subItems);
        RelativeLayout root = (RelativeLayout) rootView.findViewById(R.id.rlSuperItem);
        root.setOnClickListener(this);
    }

    public void setLeftText(String leftText) {
        this.leftText.setText(StringUtil.toDisplayString(leftText));
    }

    public void setRightText(String rightText) {
        this.rightText.setText(StringUtil.toDisplayString(rightText));
    }

    public void setSubItems(List<? extends MenuItem> subItems) {
        this.subItems = subItems;
        // Old child views and the list are both cleared first, so calling setSubItems again
        // replaces the rows instead of appending to them.
        subFrame.removeAllViews();
        subViews.clear();
        // A null or empty list hides the arrow and creates no children; header taps still flip the
        // expanded flag, but nothing is shown.
        if(this.subItems != null && this.subItems.size() > 0) {
            arrowIcon.setVisibility(View.VISIBLE);
            arrowIcon.setImageResource(R.drawable.slrent_arrow_down);
            for(MenuItem item : this.subItems) {
                FrameLayout child = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.multi_menu_sub_item_layout, null);
                TextView left = (TextView) child.findViewById(R.id.tvSubLeft);
                TextView right = (TextView) child.findViewById(R.id.tvSubRight);
                left.setText(item.getLeftStr());
                right.setText(item.getRightStr());
                subViews.add(child);
                subFrame.addView(child);
                // New children always start hidden, whatever the current expanded state.
                child.setVisibility(View.GONE);
            }
        } else {
            arrowIcon.setVisibility(View.GONE);
        }
    }

    public void expand() {
        expanded = true;
        arrowIcon.setImageResource(R.drawable.slrent_arrow_up);
        for(FrameLayout child : subViews) {
            child.setVisibility(View.VISIBLE);
        }
    }

    public void collapse() {
        expanded = false;
        arrowIcon.setImageResource(R.drawable.slrent_arrow_down);
        for(FrameLayout child : subViews) {
            child.setVisibility(View.GONE);
        }
    }

    /**
     * subViews is assigned in the constructor and never reassigned, so this is true only after a
     * non-empty list was given to setSubItems.
     */
    public boolean hasSubItems() {
        return subViews != null && subViews.size() > 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlSuperItem:
                // Starting from false, the first tap expands and the second collapses.
                if(expanded) {
                    collapse();
                } else {
                    expand();
                }
                break;
        }
    }
}

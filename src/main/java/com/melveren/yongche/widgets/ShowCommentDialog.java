/*
 * Builds a read-only view of a CommentInfo: an XLHRatingBar set to the star count, above a
 * TextView of the content, in a vertical layout.
 */
package com.melveren.yongche.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveren.yongche.model.response.CommentInfo;

/**
 * Shows the comment given on this order: its stars (read only) and its text.
 */
public class ShowCommentDialog extends AlertDialog {

    /**
     * commentInfo must not be null, since its star count and content are read straight away.
     */
    public ShowCommentDialog(Context context, CommentInfo commentInfo) {
        super(context);
        setTitle("我的评价");
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        XLHRatingBar ratingBar = new XLHRatingBar(context);
        ratingBar.setCountSelected(commentInfo.getStar());
        ratingBar.setEnabled(false);
        content.addView(ratingBar);
        TextView text = new TextView(context);
        text.setText(commentInfo.getContent());
        content.addView(text);
        // Twenty dp on the sides, half of that on top and nothing below, as in the input dialogs.
        setView(content, padding, padding / 2, padding, 0);
        setButton(BUTTON_POSITIVE, "我知道了", (OnClickListener) null);
    }
}

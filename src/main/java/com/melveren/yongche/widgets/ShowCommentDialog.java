package com.melveren.yongche.widgets;

import android.app.AlertDialog;
import android.content.Context;

import com.melveren.yongche.model.response.CommentInfo;

/**
 * Tells the user that this order has been commented on.
 */
public class ShowCommentDialog extends AlertDialog {

    public ShowCommentDialog(Context context, CommentInfo commentInfo) {
        super(context);
        setTitle("我的评价");
        setMessage("您已评价过该订单，感谢您的反馈！");
        setButton(BUTTON_POSITIVE, "我知道了", (OnClickListener) null);
    }
}

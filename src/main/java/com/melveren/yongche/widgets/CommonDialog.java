/*
 * Builds an AlertDialog whose custom content is a vertical stack of icon, title and message views.
 * The private constructor creates these views once, and either the public constructors or
 * Builder.build() then fills them. Buttons are the platform's dialog buttons: one positive button
 * for a single-button dialog, or a negative one on the left and a positive one on the right for
 * two. Every click goes through clickRunning, so a null callback leaves a button that only closes
 * the dialog. Builder holds every choice in fields until build(), so its setters may be called in
 * any order.
 */
package com.melveren.yongche.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.listener.ConfirmListener;

/**
 * The app's message dialog: an optional icon and title, a message, and one button (bottom) or two
 * (left, right). A button closes the dialog and then calls its callback. Built with the
 * constructors or with CommonDialog.Builder. A button given an empty text is labelled
 * "取消" (left) or "确定".
 */
public class CommonDialog extends AlertDialog {

    private final TextView titleView;
    private final TextView messageView;
    private final ImageView iconView;

    /**
     * Lays out the shared content. Padding is 20dp on three sides and 10dp at the bottom, for
     * example 60 px and 30 px at density 3. Icon and title start GONE and only Builder.build()
     * shows them, so the public constructors give a message-only dialog.
     */
    private CommonDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding / 2);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        content.addView(iconView);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        content.addView(titleView);
        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding / 2, 0, 0);
        content.addView(messageView);
        setView(content);
    }

    /** One button; confirmListener (may be null) runs after it closes the dialog. */
    public CommonDialog(Context context, String message, String buttonText, final ConfirmListener confirmListener) {
        this(context);
        setDialogMessage(message);
        // The single button is the positive one; an empty or null buttonText falls back through
        // label.
        setButton(BUTTON_POSITIVE, label(buttonText, "确定"), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    /** Two buttons: the left one runs cancelListener, the right one confirmListener (either may be null). */
    public CommonDialog(Context context, String message, String leftText, String rightText,
                        final ConfirmListener cancelListener, final ConfirmListener confirmListener) {
        this(context);
        setDialogMessage(message);
        // A null listener becomes a null Runnable, which clickRunning turns into a click that does
        // nothing, so the button still appears and still closes the dialog.
        setLeftButton(leftText, cancelListener == null ? null : new Runnable() {
            @Override
            public void run() {
                cancelListener.onConfirm();
            }
        });
        setRightButton(rightText, confirmListener == null ? null : new Runnable() {
            @Override
            public void run() {
                confirmListener.onConfirm();
            }
        });
    }

    private void setDialogMessage(String message) {
        // Null becomes an empty string, so the message view is always given text.
        messageView.setText(message == null ? "" : message);
    }

    private void setLeftButton(String text, Runnable action) {
        // The left button is the negative one; empty or null text gives "取消".
        setButton(BUTTON_NEGATIVE, label(text, "取消"), clickRunning(action));
    }

    private void setRightButton(String text, Runnable action) {
        setButton(BUTTON_POSITIVE, label(text, "确定"), clickRunning(action));
    }

    private static String label(String text, String fallback) {
        // TextUtils.isEmpty treats null and "" alike, so both take the fallback; a text of only
        // spaces is kept as given.
        return TextUtils.isEmpty(text) ? fallback : text;
    }

    /**
     * The null check runs at click time, so a null action gives a listener that does nothing.
     */
    private static OnClickListener clickRunning(final Runnable action) {
        return new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (action != null) {
                    action.run();
                }
            }
        };
    }

    /**
     * Adapts the Builder's EventCallback to the Runnable form that setLeftButton and
     * setRightButton take, keeping null as null.
     */
    private static Runnable eventRunning(final EventCallback callback) {
        return callback == null ? null : new Runnable() {
            @Override
            public void run() {
                callback.onEvent();
            }
        };
    }

    /**
     * new CommonDialog.Builder(activity).title(..).message(..).icon(..)
     * .leftText(.., callback).rightText(.., callback) or .bottomText(.., callback), then build()
     * (and show()) or show().
     */
    public static class Builder {

        private final Context context;
        private String title;
        private String message;
        /**
         * Zero, the default, means no icon; build() sets and shows an image only for a non-zero
         * id.
         */
        private int iconResId;
        private String leftText;
        private String rightText;
        private String bottomText;
        private EventCallback leftCallback;
        private EventCallback rightCallback;
        private EventCallback bottomCallback;
        /**
         * These flags record which button setters were called, so a button is added even when its
         * text and callback were both null.
         */
        private boolean hasLeft;
        private boolean hasRight;
        private boolean hasBottom;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder icon(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder leftText(String text, EventCallback callback) {
            this.leftText = text;
            this.leftCallback = callback;
            this.hasLeft = true;
            return this;
        }

        public Builder rightText(String text, EventCallback callback) {
            this.rightText = text;
            this.rightCallback = callback;
            this.hasRight = true;
            return this;
        }

        public Builder bottomText(String text, EventCallback callback) {
            this.bottomText = text;
            this.bottomCallback = callback;
            this.hasBottom = true;
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog(context);
            if (iconResId != 0) {
                dialog.iconView.setImageResource(iconResId);
                dialog.iconView.setVisibility(View.VISIBLE);
            }
            // An empty or null title leaves the title view GONE.
            if (!TextUtils.isEmpty(title)) {
                dialog.titleView.setText(title);
                dialog.titleView.setVisibility(View.VISIBLE);
            }
            dialog.setDialogMessage(message);
            // A bottom button wins: once bottomText was called, the left and right settings are
            // ignored. If no button setter was called at all, the dialog still gets one "确定"
            // button with no callback, so it can always be closed.
            if (hasBottom || (!hasLeft && !hasRight)) {
                dialog.setButton(BUTTON_POSITIVE, label(bottomText, "确定"), clickRunning(eventRunning(bottomCallback)));
            } else {
                // Only the sides that were set get buttons, so leftText alone gives a single
                // negative button.
                if (hasLeft) {
                    dialog.setLeftButton(leftText, eventRunning(leftCallback));
                }
                if (hasRight) {
                    dialog.setRightButton(rightText, eventRunning(rightCallback));
                }
            }
            return dialog;
        }

        /** Builds the dialog and shows it. */
        public CommonDialog show() {
            // build() only creates and configures the dialog, so show() must follow it here.
            CommonDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}

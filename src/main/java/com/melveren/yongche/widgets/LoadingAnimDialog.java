/*
 * Builds a rounded, see-through dark box with a spinner and a label, and starts the return request
 * from onStart. Both the success and error paths dismiss the dialog before calling the matching
 * callback, so the callbacks run while the dialog is already closing. With setCancelable(false),
 * the model's reply is the only thing in this class that closes it.
 */
package com.melveren.yongche.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melveren.yongche.callback.ErrorCallback;
import com.melveren.yongche.callback.ResultCallback2;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.request.TimeShareReturnRequest;
import com.melveren.yongche.model.response.TimeShareReturnResponse;

/**
 * Returns a time-share car: when shown it sends the return request and waits with a spinner it
 * cannot be cancelled from; then it closes and passes the response to the result callback, or the
 * error code and message to the error callback.
 */
public class LoadingAnimDialog extends Dialog {

    private final TimeShareReturnRequest request;
    private final ResultCallback2<TimeShareReturnResponse> resultCallback;
    private final ErrorCallback<Integer, String> errorCallback;
    /**
     * Set on the first onStart. onStart runs on every show(), and this flag keeps a later show
     * from sending the return request again.
     */
    private boolean requested;

    public LoadingAnimDialog(Activity activity, TimeShareReturnRequest request,
                             ResultCallback2<TimeShareReturnResponse> resultCallback,
                             ErrorCallback<Integer, String> errorCallback) {
        // A dialog theme without an action bar, so only the custom content appears.
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.request = request;
        this.resultCallback = resultCallback;
        this.errorCallback = errorCallback;
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // The 0xCC alpha over black gives a dark box that is partly see-through.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        content.setBackground(background);
        content.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText("正在还车...");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, (int) (10 * density), 0, 0);
        content.addView(text);
        setContentView(content);
        if (getWindow() != null) {
            // Clears the window's own background so only the rounded box shows; getWindow() is
            // checked for null first.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Neither the back key nor an outside touch closes it, so the user can't leave while the
        // return is pending.
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (requested) {
            return;
        }
        requested = true;
        TimeShareModel.getInstance().returnCar(request, new ModelCallBack<TimeShareReturnResponse>() {
            @Override
            public void success(TimeShareReturnResponse data) {
                dismiss();
                if (resultCallback != null) {
                    resultCallback.onResult(data);
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismiss();
                if (errorCallback != null) {
                    errorCallback.onError(errorCode, errorMsg);
                }
            }
        });
    }
}

/*
 * A bottom sheet with four entries: cancel, open FeedbackActivity, open QuestionListActivity, or
 * open WebActivity on a car guide page. One shared listener routes all four views by id. The
 * window sits at the bottom, fully opaque and as wide as the display. It can be closed with back
 * or by touching outside it.
 */
package com.melveren.yongche.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melveren.yongche.FeedbackActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.ui.setting.QuestionListActivity;
import com.melveren.yongche.WebActivity;

public class PersonProblemDialog extends Dialog {
    /**
     * Only the Activity constructor assigns this field. onCreate reads it both to start screens
     * and to get the window width.
     */
    Activity activity;


    public PersonProblemDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PersonProblemDialog(Activity context) {
        this(context, R.style.share_Dialog);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_personproblem);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancle:
                        dismiss();
                        break;
                    // The feedback and question entries leave the sheet open; only the cancel
                    // entry dismisses it.
                    case R.id.feedback:
                        Intent intentFeedback = new Intent(MainAppcation.getInstance(), FeedbackActivity.class);
                        activity.startActivity(intentFeedback);
                        break;
                    case R.id.problem:
                        Intent intentQuestion = new Intent(MainAppcation.getInstance(), QuestionListActivity.class);
                        activity.startActivity(intentQuestion);
                        break;
                    case R.id.tv_car_guide:
                        // These extra keys match WebActivity.URL and WebActivity.TITLE, which is
                        // how the page address and header text reach that screen.
                        Intent intentCar = new Intent(MainAppcation.getInstance(), WebActivity.class);
                        intentCar.putExtra("url", "https://api.carshare.example:7101/v26/guide/car-guide");
                        intentCar.putExtra("go_back_wab", true);
                        intentCar.putExtra("title", "车辆指引");
                        activity.startActivity(intentCar);
                        break;
                    default:
                        break;
                }
            }
        };
        findViewById(R.id.cancle).setOnClickListener(clickListener);
        findViewById(R.id.feedback).setOnClickListener(clickListener);
        findViewById(R.id.problem).setOnClickListener(clickListener);
        //车辆指引
        findViewById(R.id.tv_car_guide).setOnClickListener(clickListener);
        Window window = PersonProblemDialog.this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.gravity = Gravity.BOTTOM;
        // The width is the display width in pixels, so the sheet spans the whole screen.
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public interface OnClickPhoto {
        void takePhotoFramCamera();

        void takePhotoFromSrc();
    }
}

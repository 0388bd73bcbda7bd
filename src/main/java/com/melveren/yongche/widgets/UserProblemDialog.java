/*
 * Shows a help menu over an Activity, filling the screen, with four choices: a user guide web
 * page, the FAQ list, the feedback screen and a customer service call. Each choice dismisses the
 * dialog and records an analytics event. It then either starts the matching Activity or posts a
 * CallPhoneEvent on the default EventBus for a subscriber to handle. The background image depends
 * on the screen that opened the dialog. A tap outside, the back key or the cancel icon closes it.
 */
package com.melveren.yongche.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.melveren.yongche.FeedbackActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.message.CallPhoneEvent;
import com.melveren.yongche.ui.setting.QuestionListActivity;
import com.melveren.yongche.webview.MyWalletWebviewActivity;

import org.greenrobot.eventbus.EventBus;

public class UserProblemDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    /**
     * 0 selects gaosi_copy_main_bkg and 1 selects gaosi_copy_usecar_bkg; any other value keeps the
     * layout's own background.
     */
    private int flag;//0 首页 1 用车页面
    /**
     * Appended to the guide address when present; null or empty means the plain address is used.
     */
    private String from;

    public UserProblemDialog(Activity activity, int flag, String from) {
        super(activity, R.style.Dialog);
        this.activity = activity;
        this.flag = flag;
        this.from = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built here, not in a separate init method, so everything below runs once, on
        // the first show.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_user_problem, null);
        if (flag == 0) {
            view.setBackgroundResource(R.drawable.gaosi_copy_main_bkg);
        } else if (flag == 1) {
            view.setBackgroundResource(R.drawable.gaosi_copy_usecar_bkg);
        }
        LinearLayout ll_car_guide = (LinearLayout) view.findViewById(R.id.ll_car_guide);
        LinearLayout ll_feedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
        LinearLayout ll_faq = (LinearLayout) view.findViewById(R.id.ll_faq);
        LinearLayout ll_service_phone = (LinearLayout) view.findViewById(R.id.ll_service_phone);
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);

        ll_car_guide.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_faq.setOnClickListener(this);
        ll_service_phone.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Uses the Activity's display size in pixels so the dialog covers the whole screen.
            lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
            lp.height = activity.getWindowManager().getDefaultDisplay().getHeight();
            window.setAttributes(lp);
        }
        // Together these let a tap outside the content or the back key dismiss the menu.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.ll_car_guide:
                // Dismissing first means the dialog is already gone when the new Activity appears.
                dismiss();
                MobclickAgent.onEvent(activity, "android_problem_car_guide");
                Intent intent = new Intent(activity, MyWalletWebviewActivity.class);
                // from is joined to the address with no separator, so it must already contain any
                // separator it needs.
                if (!TextUtils.isEmpty(from)) {
                    intent.putExtra("url", "https://api.carshare.example:7101/v26/guide/car-guide" + from);
                } else {
                    intent.putExtra("url", "https://api.carshare.example:7101/v26/guide/car-guide");
                }
                // The address and heading travel to MyWalletWebviewActivity as the extras url and
                // title.
                intent.putExtra("title", "用户指南");
                activity.startActivity(intent);
                break;
            case R.id.ll_faq:
                dismiss();
                MobclickAgent.onEvent(activity, "android_problem_faq");
                Intent q_intent = new Intent(activity, QuestionListActivity.class);
                activity.startActivity(q_intent);
                break;
            case R.id.ll_feedback:
                dismiss();
                MobclickAgent.onEvent(activity, "android_problem_feedback");
                Intent f_intent = new Intent(activity, FeedbackActivity.class);
                activity.startActivity(f_intent);
                break;
            case R.id.ll_service_phone:
                dismiss();
                MobclickAgent.onEvent(activity, "android_problem_service_phone");
                // The dialog does not place the call itself; it only posts the number for a
                // subscriber on the default EventBus.
                EventBus.getDefault().post(new CallPhoneEvent("400-000-0000"));
                break;
        }
    }
}

/*
 * Static helpers that read the screen size from the context's display metrics and close the soft
 * keyboard.
 */
package com.melveren.yongche.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 概述：屏幕尺寸与软键盘
 */
public class ScreenUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 隐藏软键盘（当前焦点所在窗口）
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        // The focused view's window token is used when there is one; with nothing focused the
        // decor view stands in, because hideSoftInputFromWindow needs a token belonging to this
        // window.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Behaves exactly like hideSoftInput, including the silent return on a null activity.
     */
    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }
}

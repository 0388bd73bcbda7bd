/*
 * Sets up the status bar window flags on Lollipop and later; on older versions every setter
 * returns without changing anything. setStatusBar paints one fixed colour, and setTransparent lets
 * the content draw underneath the bar. getStatusBarHeight gives the padding a screen needs in the
 * transparent case.
 */
package com.melveren.yongche.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melveren.yongche.R;

/**
 * 概述：状态栏设置
 */
public class StatusBarUtils {

    /**
     * 应用统一的状态栏颜色（R.color.status_bar_color_1）
     */
    public static void setStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent status must be cleared and system-bar backgrounds enabled, otherwise
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(R.color.status_bar_color_1));
    }

    /**
     * 透明状态栏，页面内容延伸到状态栏下面（需要时用getStatusBarHeight让出位置）
     */
    public static void setTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // The current visibility flags are kept and OR'd with layout-fullscreen and layout-stable,
        // so the layout extends under the bar without losing flags set elsewhere.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 状态栏高度（像素），取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; a missing resource gives id 0, which is why 0
        // is returned as the fallback.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}

package com.melveren.yongche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendStub;

/**
 * Runs the app's screens under Robolectric against the stand-in backend (stubs/server): the
 * backend is started once and the app is pointed at it through the yongche.api.url setting.
 */
public final class AppRunner {
    private static BackendStub backend;

    private AppRunner() {
    }

    /** Starts the stand-in backend once and points the app's setting at it. */
    public static synchronized BackendStub backend() {
        if (backend == null) {
            backend = BackendStub.start();
            System.setProperty("yongche.api.url", backend.baseUrl());
        }
        return backend;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /**
     * Lets the main looper run for the given simulated time while the app's background calls
     * (OkHttp, Volley) answer, and stops early once a new screen is started; returns that intent.
     */
    public static Intent runUntilNextScreen(long simulatedMillis) throws InterruptedException {
        for (long t = 0; t < simulatedMillis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The texts a person sees: the shown TextViews of the screen and of its open dialog. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

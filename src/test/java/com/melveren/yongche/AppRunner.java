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
    private static String testClass;
    private static android.app.Application application;

    private AppRunner() {
    }

    /**
     * Starts the stand-in backend once and points the app's setting at it; each test class starts
     * from the backend's seed data, so that no class sees the cars or orders another one left.
     */
    public static synchronized BackendStub backend() {
        if (backend == null) {
            backend = BackendStub.start();
            System.setProperty("yongche.api.url", backend.baseUrl());
        }
        String running = runningTestClass();
        if (testClass != null && !testClass.equals(running)) {
            backend.reset();
        }
        testClass = running;
        return backend;
    }

    /** The outermost test class on the stack: the one the test runner is running. */
    private static String runningTestClass() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (int i = stack.length - 1; i >= 0; i--) {
            if (stack[i].getClassName().startsWith("com.melveren.yongche.") && stack[i].getClassName().endsWith("Test")) {
                return stack[i].getClassName();
            }
        }
        return null;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            dropEarlierSubscribers();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /**
     * A new test (a new application): the screens of the earlier tests are never destroyed, so they
     * would stay registered on the app-wide EventBus and answer this test's events; a fresh default
     * bus drops them, and so does a fresh location helper (its receivers are screens too).
     */
    private static void dropEarlierSubscribers() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field location = com.melveren.yongche.map.helper.LocationHelper.class.getDeclaredField("instance");
            location.setAccessible(true);
            location.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
            Thread.sleep(40);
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

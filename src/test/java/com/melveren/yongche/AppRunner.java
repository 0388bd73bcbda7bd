package com.melveren.yongche;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.model.BaseCallback;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.ui.authority.SignInActivity;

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
        return launch(cls, intent).get();
    }

    /** The person leaves the screen: it finishes, and the system takes it down. */
    public static void leave(ActivityController<? extends Activity> screen) {
        if (!screen.get().isFinishing()) {
            screen.get().finish();
        }
        screen.pause().stop().destroy();
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            dropEarlierSubscribers();
        }
        return Robolectric.buildActivity(cls, intent).setup();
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

    /** Signs the phone in through SignInActivity with the code the backend sent; returns the saved user. */
    public static UserInfo signIn(String phone) throws InterruptedException {
        BackendStub backend = backend();
        ActivityController<SignInActivity> screen = launch(SignInActivity.class, new Intent());
        SignInActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.tv_get_code).performClick();
        runUntilNextScreen(1500);
        ((EditText) activity.findViewById(R.id.et_code)).setText(backend.lastSmsCode(phone));
        activity.findViewById(R.id.tv_signin).performClick();
        assertNotNull("signed in", runUntilNextScreen(3000));
        // the finished screen is destroyed, as on a device
        leave(screen);
        return MainAppcation.getInstance().getCurrentUser();
    }

    /** A model call as a screen makes it, handed the callback (the models take a ModelCallBack or a BaseCallback). */
    public interface Call {
        void run(Answer answer);
    }

    /** The answer to a model call: its data ("" for none), or the error as an AssertionError. */
    @SuppressWarnings("rawtypes")
    public static final class Answer implements ModelCallBack, BaseCallback {
        private volatile Object result;

        @Override
        public void success(Object data) {
            result = data == null ? "" : data;
        }

        @Override
        public void success() {
            result = "";
        }

        @Override
        public void error(int code, String msg) {
            result = new AssertionError(code + " " + msg);
        }
    }

    /** Runs a model call as a screen makes it and returns its data ("" for none); fails on an error answer. */
    public static Object call(Call c) throws InterruptedException {
        Answer answer = new Answer();
        c.run(answer);
        for (int i = 0; i < 100 && answer.result == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (answer.result instanceof AssertionError) {
            throw (AssertionError) answer.result;
        }
        assertNotNull("the backend answers", answer.result);
        return answer.result;
    }

    /** The texts a person sees: the shown TextViews of the screen and of its open dialog. */
    public static List<String> visibleTexts(Activity activity) {
        List<TextView> views = views(activity.getWindow().getDecorView(), TextView.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            views.addAll(views(dialog.getWindow().getDecorView(), TextView.class));
        }
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            CharSequence text = view.getText();
            if (view.isShown() && text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        return texts;
    }

    /** The views of this type in the tree below view (view included), in layout order. */
    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), type));
            }
        }
        return found;
    }
}

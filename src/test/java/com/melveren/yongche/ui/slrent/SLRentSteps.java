package com.melveren.yongche.ui.slrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.model.request.SLRentConfirmOrderRequest;
import com.melveren.yongche.ui.main.MainActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;

import stub.backend.BackendStub;

/**
 * What a person does on the rent screens, for the SL rent tests: a signed-in renter, open the rent tab, move on to
 * the next screen, answer a dialog, turn a picker, take a photo. The rent tests book the one rent car of station 102
 * (光谷广场网点), so each test gives it back (returns the car or cancels the order) before it ends.
 */
public final class SLRentSteps {

    /** Near station 102, the rent station whose car the SL rent tests use. */
    public static final String NEAR_STATION_102 = "30.506,114.398";

    private SLRentSteps() {
    }

    /** A renter near station 102: the phone signed in, as a user whose identity check has passed. */
    public static BackendStub renter(String phone) throws Exception {
        System.setProperty("amap.location", NEAR_STATION_102);
        AppRunner.signIn(phone);
        AppRunner.backend().setCheckStatus(phone, 1);
        return AppRunner.backend();
    }

    /** The main screen with the long/short rent tab open. */
    public static SLRentFragment openRentTab() throws Exception {
        return openRentTab(AppRunner.launch(MainActivity.class, new Intent()));
    }

    /** The long/short rent tab opened on the main screen the controller runs (a test that takes the screen down). */
    public static SLRentFragment openRentTab(ActivityController<MainActivity> screen) throws Exception {
        MainActivity main = screen.get();
        AppRunner.runUntilNextScreen(1000);
        main.findViewById(R.id.changshi).performClick();
        AppRunner.runUntilNextScreen(1500);
        SLRentFragment fragment = (SLRentFragment) main.getSupportFragmentManager().findFragmentByTag("SLRentFragment");
        assertNotNull("the rent tab shows its page", fragment);
        return fragment;
    }

    /** Checks that the screen moved on to cls and starts it. */
    public static <T extends Activity> T next(Intent intent, Class<T> cls) throws Exception {
        assertNotNull("the screen moves on to " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = AppRunner.start(cls, intent);
        AppRunner.runUntilNextScreen(1500);
        return activity;
    }

    public static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        return dialog;
    }

    /** Turns the picker column (day, hour, minute of a time picker; the one column of a list picker) of the open dialog. */
    public static void turnPicker(int column, int value) {
        AppRunner.views(dialog().getWindow().getDecorView(), NumberPicker.class).get(column).setValue(value);
    }

    /** Picks the wallet (the first pay channel) on the pay screen and confirms the amount. */
    public static void payFromWallet(SLRentPayActivity pay) {
        ((LinearLayout) pay.findViewById(R.id.payContainer)).getChildAt(0).performClick();
        pay.findViewById(R.id.tvPay).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Takes a photo for the view: the camera writes the file the screen asked for and returns OK. */
    public static void takePhoto(Activity activity, int viewId) throws Exception {
        activity.findViewById(viewId).performClick();
        Intent capture = AppRunner.runUntilNextScreen(500);
        assertNotNull("the camera is asked for a photo", capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        AppRunner.runUntilNextScreen(1000);
    }

    /** "yyyy-MM-dd HH:mm" of a time this many days from now (rent starts lie ahead, whatever the backend's clock). */
    public static String daysAhead(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(System.currentTimeMillis() + days * 86_400_000L);
    }

    /** A short rent of the car genre of station 102 (比亚迪e5, 189 yuan a day) from tomorrow for three days. */
    public static SLRentConfirmOrderRequest shortRentAt102() {
        SLRentConfirmOrderRequest request = new SLRentConfirmOrderRequest();
        request.setCarGenreId(3);
        request.setTakeStationSn("WH0102");
        request.setReturnStationSn("WH0102");
        request.setRentStartTime(daysAhead(1));
        request.setRentEndTime(daysAhead(4));
        return request;
    }
}

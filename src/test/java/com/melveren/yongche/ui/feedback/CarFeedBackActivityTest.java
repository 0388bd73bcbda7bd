/*
 * Files one car report and one pile report through the feedback screens, then checks what reached
 * the backend stub. report does the shared steps: it picks a category from the grid loaded from
 * the backend and types the plate or pile number. It takes a photo by answering the camera intent
 * with a small JPEG written to the path the screen named. It then submits and returns the last
 * entry the stub stored. The test checks the fields that the two kinds of report send differently.
 */
package com.melveren.yongche.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;

/** The problem reports the web pages open: categories from the backend, a photo, submit. */
@RunWith(RobolectricTestRunner.class)
public class CarFeedBackActivityTest {

    @BeforeClass
    public static void backend() {
        // Creates the stub for the class; this test reads it through AppRunner.backend() each time
        // instead of keeping a field.
        AppRunner.backend();
    }

    @Test
    public void carAndPileReportsReachBackend() throws Exception {
        AppRunner.signIn("13777130052");
        JSONObject car = report(AppRunner.start(CarFeedBackActivity.class, new Intent()), "鄂A12345", "车辆故障");
        // Car reports send problem_type "1" and the plate as car_number. Pile reports below send
        // "2" and the pile number under charging_equipment_interface_id.
        assertEquals("1", car.getString("problem_type"));
        assertEquals("鄂A12345", car.getString("car_number"));
        assertEquals("2", car.getString("user_feedback_problem_category_id"));

        JSONObject pile = report(AppRunner.start(PileFeedBackActivity.class, new Intent()), "P0001", "充电桩损坏");
        assertEquals("2", pile.getString("problem_type"));
        assertEquals("P0001", pile.getString("charging_equipment_interface_id"));
        assertEquals("12", pile.getString("user_feedback_problem_category_id"));
    }

    /** Picks the category, types the number, takes one photo with the camera and submits. */
    private static JSONObject report(Activity screen, String number, String category) throws Exception {
        // Lets the category grid fill from the backend before its cells are read.
        AppRunner.runUntilNextScreen(1500);
        GridView problems = (GridView) screen.findViewById(R.id.gridView);
        // Every cell whose text equals the category is tapped; if none matches, no category is
        // picked.
        for (int i = 0; i < problems.getChildCount(); i++) {
            TextView cell = (TextView) problems.getChildAt(i).findViewById(R.id.problem);
            if (category.equals(cell.getText().toString())) {
                problems.getChildAt(i).performClick();
            }
        }
        ((EditText) screen.findViewById(R.id.number)).setText(number);

        GridView photos = (GridView) screen.findViewById(R.id.mGridView);
        // Clicking the first photo cell opens a dialog whose positive button chooses the camera.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent camera = AppRunner.runUntilNextScreen(300);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The screen reads the photo from the file it named in EXTRA_OUTPUT, so a 40 by 30 JPEG is
        // written there before the result is delivered.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK with no data intent, as a camera may do when it has written to the
        // given file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(AppRunner.visibleTexts(screen).contains("上传照片（1/6）"));

        // Counting before submitting proves exactly one entry was added, so the last entry is this
        // report.
        int before = AppRunner.backend().feedback().size();
        screen.findViewById(R.id.submit).performClick();
        AppRunner.runUntilNextScreen(2000);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        List<JSONObject> all = AppRunner.backend().feedback();
        assertEquals(before + 1, all.size());
        JSONObject sent = all.get(all.size() - 1);
        // A non-empty img1 shows the photo went with the report.
        assertTrue(sent.getString("img1").length() > 0);
        return sent;
    }
}

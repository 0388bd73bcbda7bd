/*
 * Covers the certification paths reached from the side bar's status view. The first test takes a
 * new user through the identity and driving-licence screens. Each photo comes from takePhoto,
 * which runs the capture screen with a small generated JPEG, and the stub receives the upload. The
 * second test sets check statuses on the stub and asserts which screen each one opens.
 * assertScreen checks a captured intent's target class.
 */
package com.melveren.yongche.ui.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.model.response.UserInfoCheckStatus;
import com.melveren.yongche.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stub.backend.BackendStub;

/**
 * Job 11: the side bar's certification status routes the user; a new user photographs the ID card and both sides of
 * the driving licence, which go to the upload stand-in and the automatic audit, and ends certified.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    private static BackendStub backend;

    @BeforeClass
    public static void backend() {
        backend = AppRunner.backend();
    }

    @Test
    public void newUserCertifiesIdentityAndDrivingLicence() throws Exception {
        AppRunner.signIn("13700001011");
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        AppRunner.runUntilNextScreen(1500);
        // For a new user the status view opens the identity screen.
        main.findViewById(R.id.tv_authorize_status).performClick();
        Intent next = AppRunner.runUntilNextScreen(1000);
        assertScreen(NewIdentityAuthorizeActivity.class, next);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Permissions and mounted external storage are set up before the identity screen starts,
        // so it can save photos.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NewIdentityAuthorizeActivity identity = AppRunner.start(NewIdentityAuthorizeActivity.class, next);
        AppRunner.runUntilNextScreen(1000);
        identity.findViewById(R.id.iv_identity_front).performClick();
        // The photo tap opens the capture screen, whose intent takePhoto needs.
        Intent camera = AppRunner.runUntilNextScreen(300);
        // The capture screen's result is fed back to the identity screen as if the camera activity
        // had returned it.
        shadowOf(identity).receiveResult(camera, Activity.RESULT_OK, takePhoto(camera, 1));
        AppRunner.runUntilNextScreen(2000);
        String idNumber = ((TextView) identity.findViewById(R.id.tv_num)).getText().toString();
        assertEquals(18, idNumber.length()); // read from the uploaded photo by the audit
        identity.findViewById(R.id.tv_next_step).performClick();
        next = AppRunner.runUntilNextScreen(300);
        assertScreen(NewDrivingLicenseActivity.class, next);

        NewDrivingLicenseActivity licence = AppRunner.start(NewDrivingLicenseActivity.class, next);
        AppRunner.runUntilNextScreen(1000);
        licence.findViewById(R.id.iv_driving_1).performClick();
        // Each licence side goes through the capture screen with its own shade, so the three
        // uploaded images differ.
        takePhoto(AppRunner.runUntilNextScreen(300), 2);
        AppRunner.runUntilNextScreen(1500);
        licence.findViewById(R.id.iv_driving_2).performClick();
        takePhoto(AppRunner.runUntilNextScreen(300), 3);
        AppRunner.runUntilNextScreen(2000);
        // The licence screen must show the same ID number the identity step produced.
        assertEquals(idNumber, ((TextView) licence.findViewById(R.id.tv_num)).getText().toString());
        licence.findViewById(R.id.tv_submit).performClick();
        next = AppRunner.runUntilNextScreen(3000);
        assertScreen(NewAuthorizeCompleteActivity.class, next);
        assertTrue(next.getBooleanExtra("isSuccess", false));
        // The upload key is what follows the last '/' of the drivingPart path, so ".../a/b.jpg"
        // gives "b.jpg".
        String key = next.getStringExtra("drivingPart").substring(next.getStringExtra("drivingPart").lastIndexOf('/') + 1);
        assertNotNull("the licence photo reached the upload stand-in", backend.uploaded(key));

        main.findViewById(R.id.tv_authorize_status).performClick(); // the backend now answers 1: certified
        next = AppRunner.runUntilNextScreen(1000);
        assertScreen(NewAuthorizeCompleteActivity.class, next);
    }

    @Test
    public void rejectedAndReviewingUsersAreRoutedToTheirScreens() throws Exception {
        String phone = "13700001012";
        AppRunner.signIn(phone);
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        AppRunner.runUntilNextScreen(1500);

        // Status 2 routes to the verify screen.
        backend.setCheckStatus(phone, 2);
        main.findViewById(R.id.tv_authorize_status).performClick();
        Intent next = AppRunner.runUntilNextScreen(1000);
        assertScreen(AuthorizeVerifyActivity.class, next);
        AppRunner.start(AuthorizeVerifyActivity.class, next);

        // Status 0 routes to the manual form, which gets the fetched status object under "bean".
        backend.setCheckStatus(phone, 0);
        main.findViewById(R.id.tv_authorize_status).performClick();
        next = AppRunner.runUntilNextScreen(1000);
        assertScreen(AuthorizeActivity.class, next);
        assertEquals(0, ((UserInfoCheckStatus) next.getSerializableExtra("bean")).getCheckStatus());
        AuthorizeActivity manual = AppRunner.start(AuthorizeActivity.class, next);
        // The manual form opens ready for a submission.
        assertEquals("提交", ((TextView) manual.findViewById(R.id.sumbit)).getText().toString());
    }

    /**
     * Fails with a readable message when no screen was started at all, before the class name is
     * compared.
     */
    private static void assertScreen(Class<?> screen, Intent intent) {
        assertNotNull(screen.getSimpleName() + " is opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The capture screen: the camera hands over a JPEG (shade = which photo), the user confirms it; returns its result. */
    private static Intent takePhoto(Intent intent, int shade) throws Exception {
        // The intent must target the capture screen before it is started with that same intent.
        assertScreen(TakePhotoActivity.class, intent);
        TakePhotoActivity camera = AppRunner.start(TakePhotoActivity.class, intent);
        File file = new File(AppConstants.IMAGE_CACHE_FILE);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        // One pixel at (0,0) is set to shade times 0x203040, so shades 1, 2 and 3 give 0x203040,
        // 0x406080 and 0x6090C0, and the three files differ.
        image.setRGB(0, 0, shade * 0x203040);
        ImageIO.write(image, "jpg", file);
        // The capture callback is called directly with the written file, standing in for the
        // camera hardware.
        camera.onCapture(true, file.getAbsolutePath());
        camera.findViewById(R.id.tv_ok).performClick();
        assertTrue(camera.isFinishing());
        // Confirming must finish the screen; its result intent is what the caller feeds back to
        // its own screen.
        return shadowOf(camera).getResultIntent();
    }
}

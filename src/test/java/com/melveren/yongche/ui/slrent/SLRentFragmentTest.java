/*
 * Drives the SL rent tab of the main screen under Robolectric, through the helpers of SLRentSteps,
 * against BackendStub. The long test walks one booking of the station-102 car from the tab's dates
 * and car genre through wallet payment, the before-use photos, the door commands, the map, a paid
 * extension and the return photos. At each step it checks screen texts and the backend balance.
 * Each next screen is reached by taking the intent that runUntilNextScreen returns and starting it
 * with next. The other tests cover picking a station by hand without a location fix, and leaving
 * the main screen while car models load.
 */
package com.melveren.yongche.ui.slrent;

import static com.melveren.yongche.ui.slrent.SLRentSteps.dialog;
import static com.melveren.yongche.ui.slrent.SLRentSteps.next;
import static com.melveren.yongche.ui.slrent.SLRentSteps.payFromWallet;
import static com.melveren.yongche.ui.slrent.SLRentSteps.takePhoto;
import static com.melveren.yongche.ui.slrent.SLRentSteps.turnPicker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.slrent.poi.SLRentPoiSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stub.backend.BackendStub;

/**
 * Job 8, short rent: book in the rent tab, pay from the wallet, take the car (photos), open, lock and find it, rent
 * it again for two more days (paid from the wallet), return it (photos).
 */
@RunWith(RobolectricTestRunner.class)
public class SLRentFragmentTest {

    @Test
    public void bookPayUseRentAgainAndReturn() throws Exception {
        String phone = "13700000801";
        // renter sets the location near station 102 and marks the identity check passed; the
        // wallet then holds 1000.
        BackendStub backend = SLRentSteps.renter(phone);
        backend.setBalance(phone, 1000);

        // Book: the tab offers the nearest station; pick up tomorrow, return three days later.
        SLRentFragment tab = SLRentSteps.openRentTab();
        assertTrue(AppRunner.visibleTexts(tab.getActivity()).contains("光谷广场网点"));
        tab.getView().findViewById(R.id.tvStartData).performClick();
        // Each dialog() call returns the latest dialog, so the second turnPicker acts on the
        // dialog that opens after the first one's positive button.
        turnPicker(0, 1);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        turnPicker(0, 2);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.runUntilNextScreen(100);
        tab.getView().findViewById(R.id.tvSelectCar).performClick();
        SelectCarGenreActivity genres = next(AppRunner.runUntilNextScreen(2000), SelectCarGenreActivity.class);
        List<String> texts = AppRunner.visibleTexts(genres);
        // 567 is three days at 189 each, the daily price the confirm screen shows next.
        assertTrue(texts.toString(), texts.contains("比亚迪e5・5座") && texts.contains("3天") && texts.contains("567"));
        RecyclerView list = genres.findViewById(R.id.recycler);
        list.getChildAt(0).performClick();
        // Tapping the first genre row opens the confirm screen for that genre.
        SLRentConfirmOrderActivity confirm = next(AppRunner.runUntilNextScreen(1000), SLRentConfirmOrderActivity.class);
        texts = AppRunner.visibleTexts(confirm);
        assertTrue(texts.toString(), texts.contains("比亚迪e5・5座") && texts.contains("3天 × 189.00元/天"));
        confirm.findViewById(R.id.tvSubmit).performClick();

        // Pay from the wallet.
        SLRentPayActivity pay = next(AppRunner.runUntilNextScreen(2000), SLRentPayActivity.class);
        assertTrue(AppRunner.visibleTexts(pay).contains("567.00"));
        payFromWallet(pay);
        SLRentOrderDetailActivity detail = next(AppRunner.runUntilNextScreen(2000), SLRentOrderDetailActivity.class);
        // Balance after paying: 1000 - 567 = 433.
        assertEquals(1000 - 567, backend.balance(phone), 0.001);
        texts = AppRunner.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("已预定") && texts.contains("开始用车") && texts.contains("鄂A·L1102"));

        // Take the car: photos of the car before use.
        detail.findViewById(R.id.subscribeBarRight).performClick();
        SLRentBeforeCheckActivity before = next(AppRunner.runUntilNextScreen(1500), SLRentBeforeCheckActivity.class);
        // Each slot's photo goes through SLRentSteps.takePhoto, which writes the file the camera
        // intent names and reports OK.
        for (int photo : new int[]{R.id.ivLeft, R.id.ivRight, R.id.ivDeadAstern}) {
            takePhoto(before, photo);
        }
        before.findViewById(R.id.tvSubmit).performClick();
        detail = next(AppRunner.runUntilNextScreen(2000), SLRentOrderDetailActivity.class);
        assertTrue(AppRunner.visibleTexts(detail).contains("租赁中"));

        // Open and lock the doors, find the car on the map.
        detail.findViewById(R.id.rentOpenCar).performClick();
        AppRunner.runUntilNextScreen(1000);
        assertTrue(AppRunner.visibleTexts(detail).contains("开门成功"));
        detail.findViewById(R.id.rentCloseCar).performClick();
        AppRunner.runUntilNextScreen(1000);
        assertTrue(AppRunner.visibleTexts(detail).contains("锁门成功"));
        detail.findViewById(R.id.rentFindCar).performClick();
        SLRentFindCarActivity find = next(AppRunner.runUntilNextScreen(1000), SLRentFindCarActivity.class);
        boolean carShown = false;
        for (Marker marker : ((MapView) find.findViewById(R.id.mapview)).getMap().getMapScreenMarkers()) {
            // |= keeps the flag once any marker lies within 1e-6 degrees of NEAR_STATION_102
            // (30.506,114.398), the location renter set.
            carShown |= Math.abs(marker.getPosition().latitude - 30.506) < 1e-6 && Math.abs(marker.getPosition().longitude - 114.398) < 1e-6;
        }
        assertTrue("the car is marked where it stands", carShown);

        // Rent it again: two days more, paid from the wallet.
        detail.findViewById(R.id.rentBarLeft).performClick();
        SLRentAgainActivity again = next(AppRunner.runUntilNextScreen(1000), SLRentAgainActivity.class);
        again.findViewById(R.id.tvEndData).performClick();
        turnPicker(0, 4);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.runUntilNextScreen(1000);
        // 378.00 is the two extra days at 189 each.
        assertTrue(AppRunner.visibleTexts(again).contains("378.00"));
        again.findViewById(R.id.tvSubmit).performClick();
        pay = next(AppRunner.runUntilNextScreen(1500), SLRentPayActivity.class);
        assertTrue(AppRunner.visibleTexts(pay).contains("378.00"));
        payFromWallet(pay);
        detail = next(AppRunner.runUntilNextScreen(2000), SLRentOrderDetailActivity.class);
        // 1000 - 567 - 378 = 55 left in the wallet.
        assertEquals(1000 - 567 - 378, backend.balance(phone), 0.001);
        // 945.00 is the whole order: 567 for the booking plus 378 for the extension.
        assertTrue(AppRunner.visibleTexts(detail).contains("945.00"));

        // Return it: photos of the car as it is left.
        detail.findViewById(R.id.rentBarRight).performClick();
        SLRentReturnCheckActivity returning = next(AppRunner.runUntilNextScreen(1500), SLRentReturnCheckActivity.class);
        // The return takes one more photo slot than the take, four in all.
        for (int photo : new int[]{R.id.ivLeft, R.id.ivRight, R.id.ivDeadAstern, R.id.ivFrontRow}) {
            takePhoto(returning, photo);
        }
        returning.findViewById(R.id.tvSubmit).performClick();
        detail = next(AppRunner.runUntilNextScreen(2000), SLRentOrderDetailActivity.class);
        assertTrue(AppRunner.visibleTexts(detail).contains("已还车"));
    }

    /** No location fix: the take station picked by hand gives the long-rent tab the rent periods of its city. */
    @Test
    public void longRentTabKeepsPeriodsOfPickedStationWithoutLocation() throws Exception {
        AppRunner.backend(); // no sign-in here: point the app at the stand-in backend
        // Removes the location renter would have set, so the tab has no fix and depends on the
        // station picked by hand.
        System.clearProperty("amap.location");
        SLRentFragment tab = SLRentSteps.openRentTab();
        tab.getView().findViewById(R.id.takeStation).performClick();
        Intent pick = AppRunner.runUntilNextScreen(300);
        SLRentPoiSearchActivity picker = next(pick, SLRentPoiSearchActivity.class);
        ((EditText) picker.findViewById(R.id.et_keyword)).setText("光谷广场");
        ListView stations = picker.findViewById(R.id.lv_station);
        // Lets the keyword search fill the station list before its first row is clicked.
        AppRunner.runUntilNextScreen(100);
        stations.performItemClick(stations.getChildAt(0), 0, 0);
        // Robolectric does not deliver the picker's result to the tab's activity by itself, so the
        // result code and intent the picker set are passed back here, with the intent that opened
        // it.
        shadowOf(tab.getActivity()).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRunner.runUntilNextScreen(1000);

        tab.getView().findViewById(R.id.sLRentTabLong).performClick();
        AppRunner.runUntilNextScreen(100); // the tap settles (ButterKnife takes taps again on the next loop)
        TextView period = tab.getView().findViewById(R.id.tvLongRentCarRentTime);
        assertEquals("the first rent period of Wuhan, where 光谷广场网点 is", "30", period.getText().toString());
        // Clickable means the period can still be changed after the switch to the long-rent tab.
        assertTrue(period.isClickable());
    }

    /** The person leaves the main screen while the car models load: the late reply opens nothing and does not crash. */
    @Test
    public void leavingWhileCarModelsLoadOpensNothing() throws Exception {
        SLRentSteps.renter("13700000806");
        // Launched through a controller rather than start, so that AppRunner.leave can take this
        // screen down mid-request.
        ActivityController<MainActivity> main = AppRunner.launch(MainActivity.class, new Intent());
        SLRentFragment tab = SLRentSteps.openRentTab(main);
        tab.getView().findViewById(R.id.tvSelectCar).performClick();
        // Leaves right after the tap, before the car-model request has been answered.
        AppRunner.leave(main);
        assertNull("no car-model screen once the person has left", AppRunner.runUntilNextScreen(2000));
    }
}

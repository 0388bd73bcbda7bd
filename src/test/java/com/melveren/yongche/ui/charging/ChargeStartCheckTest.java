/*
 * Checks the checks made before a charge starts, reaching the pile through the charging tab's
 * type-in path or through a station's pile list. Low balance must stop the start and offer a
 * top-up page, a charge already running from another device must stop a second one, and a refresh
 * answered after the detail page is gone must not throw.
 */
package com.melveren.yongche.ui.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.request.StartChargeRequest;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.webview.CommentWebviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendStub;

/** Job 7, the pre-charge check the start rests on: too low a balance (552007), an order already running (552006). */
@RunWith(RobolectricTestRunner.class)
public class ChargeStartCheckTest {

    private static BackendStub backend;

    @BeforeClass
    public static void backend() {
        // This class uses ChargingJobTest's helpers, so it runs that class's setup too before
        // taking the shared backend.
        ChargingJobTest.backend();
        backend = AppRunner.backend();
    }

    /** The pile number typed in after the charging tab's scan button: the intent that opens its detail page. */
    private static Intent typePileNumber(String phone) throws Exception {
        // Opens the charging tab with ChargingJobTest's helper, then goes scan button, manual
        // entry, pile number; the returned intent is for EquipmentDetailActivity and is not
        // started here.
        MainActivity main = ChargingJobTest.openChargingTab(phone);
        main.findViewById(R.id.saoma_charging).performClick();
        Intent intent = AppRunner.runUntilNextScreen(500);
        assertEquals(ScanChargingActivity.class.getName(), ChargingJobTest.next(intent));
        ScanChargingActivity scan = AppRunner.start(ScanChargingActivity.class, intent);
        scan.findViewById(R.id.input_change).performClick();
        AppRunner.runUntilNextScreen(300);
        ((EditText) scan.findViewById(R.id.input_edit)).setText("P30102");
        scan.findViewById(R.id.input_ok).performClick();
        intent = AppRunner.runUntilNextScreen(2000);
        assertEquals(EquipmentDetailActivity.class.getName(), ChargingJobTest.next(intent));
        return intent;
    }

    @Test
    public void lowBalanceOffersTopUpInsteadOfStarting() throws Exception {
        String phone = "13700000072";
        Intent intent = typePileNumber(phone);
        // The balance is set after the pile is found but before the detail page starts, so the
        // page's check sees 5 against the 10.00 named in its message.
        backend.setBalance(phone, 5);

        EquipmentDetailActivity detail = AppRunner.start(EquipmentDetailActivity.class, intent);
        assertTrue(detail.findViewById(R.id.button).isClickable());
        detail.findViewById(R.id.button).performClick();
        // A null next screen within 2 s shows the start was refused; the refusal text must be on
        // the screen or in its dialog.
        assertNull("no charge starts", AppRunner.runUntilNextScreen(2000));
        assertTrue(AppRunner.visibleTexts(detail).toString(), AppRunner.visibleTexts(detail).contains("余额不足10.00元，请先充值"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        intent = AppRunner.runUntilNextScreen(500);
        assertEquals(CommentWebviewActivity.class.getName(), ChargingJobTest.next(intent));
        // The dialog's positive button opens the web page whose url leads to the balance top-up.
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").contains("wallet/pay?type=balance"));
    }

    @Test
    public void refreshAnsweredAfterLeavingIsDropped() throws Exception {
        // The detail page is launched, asked to refresh and left at once, so the refresh answer
        // arrives after destroy; the test passes if running the looper then throws nothing.
        ActivityController<EquipmentDetailActivity> detail = AppRunner.launch(EquipmentDetailActivity.class, typePileNumber("13700000074"));
        detail.get().findViewById(R.id.tvRefresh).performClick();
        AppRunner.leave(detail);
        // the reply comes now: rebuilding the page would load its image into a destroyed screen
        AppRunner.runUntilNextScreen(2000);
    }

    @Test
    public void runningOrderStopsASecondStart() throws Exception {
        String phone = "13700000073";
        AppRunner.signIn(phone);
        backend.setCheckStatus(phone, 1);
        // station 302's list, as its card on the map opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipmentListActivity.class);
        // Opens station 302's pile list directly with its station_id extra, without going through
        // the map.
        intent.putExtra("station_id", 302);
        EquipmentListActivity list = AppRunner.start(EquipmentListActivity.class, intent);
        AppRunner.runUntilNextScreen(2000);

        // meanwhile a charge starts on another pile (another phone of the same user)
        StartChargeRequest other = new StartChargeRequest();
        other.setSn("P30103");
        // A start on pile P30103 made through ChargingPileModel, outside the list screen, puts a
        // running order on the backend before the first row's button is tapped.
        AppRunner.call(cb -> ChargingPileModel.getInstance().startCharge(other, cb));

        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        rows.getChildAt(0).findViewById(R.id.button).performClick();
        assertNull("no second charge starts", AppRunner.runUntilNextScreen(2000));
        assertTrue(AppRunner.visibleTexts(list).toString(), AppRunner.visibleTexts(list).contains("你有一笔进行中的充电单，不能再次充电了。"));
    }
}

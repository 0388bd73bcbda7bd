/*
 * Walks the legacy charging-pile journey, and a wallet-too-low payment, against the shared
 * BackendStub. Screens the test cannot reach from the app's tree are rebuilt by hand. The station
 * panel and the progress fragment are hosted in a bare FragmentActivity by host. The started order
 * is caught from EventBus through onEvent into the posted list, and PileUseFragment is then given
 * that order. Backend state is set on the stub directly: certification status, wallet balance and
 * the passage of minutes. The second test creates its order through ChargingPileModel calls and
 * opens the detail screen alone.
 */
package com.melveren.yongche.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.request.StartChargeRequest;
import com.melveren.yongche.model.request.StopChargeRequest;
import com.melveren.yongche.model.response.BatteryChargeCoordInfo;
import com.melveren.yongche.model.response.Coord;
import com.melveren.yongche.model.response.ResponseStartCharge;
import com.melveren.yongche.ui.charging.PileDetailsActivity;
import com.melveren.yongche.ui.charging.PileOrderDetailActivity;
import com.melveren.yongche.ui.charging.PileSelectActivity;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.widgets.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendStub;

/** Job 18 (legacy): the older charging-pile flow, station panel -> pile list -> start with PIN -> progress -> stop -> order -> wallet pay. */
@RunWith(RobolectricTestRunner.class)
public class PileChargingFlowTest {

    /**
     * The stub is kept so the tests can set balances and check status and advance its clock
     * between steps.
     */
    private static BackendStub backend;
    /**
     * Filled only while the test instance is registered on EventBus, so its size counts the events
     * from the start step alone.
     */
    private final List<Object> posted = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        backend = AppRunner.backend();
    }

    @Subscribe
    public void onEvent(MainDataChangeEvent event) {
        posted.add(event);
    }

    private static FragmentActivity host(Fragment fragment) {
        // A plain activity with no layout of its own; the fragment goes into android.R.id.content.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The visible hint is set before the add, so the fragment starts as if its page were on
        // screen.
        fragment.setUserVisibleHint(true);
        // commitNow makes the fragment's view exist when host returns, so findViewById works at
        // once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static Intent next(long ms) throws InterruptedException {
        // Any started screen counts; callers assert which class it is.
        Intent intent = AppRunner.runUntilNextScreen(ms);
        assertNotNull("the screen moves on", intent);
        return intent;
    }

    @Test
    public void selectPileStartWithPinStopAndPayFromWallet() throws Exception {
        // Each test uses its own number, so the balance and status set on the stub do not carry
        // between tests.
        String phone = "13700000181";
        AppRunner.signIn(phone);
        // Status 1 is the certified state that the start of a charge needs.
        backend.setCheckStatus(phone, 1);

        // the station panel as the old map screen filled it (station 301 and its network info)
        Coord station = new Coord();
        station.setCoordId(301);
        station.setCoordName("光谷充电站");
        station.setLatitude("30.508");
        station.setLongitude("114.401");
        BatteryChargeCoordInfo info = new BatteryChargeCoordInfo();
        info.setName("光谷充电站");
        info.setShowSelectCharging(1);
        info.setFastChargingPileNum(2);
        info.setAvailableFastChargingNum(2);
        info.setSlowChargingPileNum(1);
        info.setAvailableSlowChargingNum(1);
        // The same Coord is passed as both coordinate arguments of the panel.
        FragmentActivity host = host(PileInfoFragment.newInstance(station, station, info));
        // The panel line is built from the fast pile count 2 and the available fast count 2.
        assertTrue(AppRunner.visibleTexts(host).toString(), AppRunner.visibleTexts(host).contains("快充: 2个  可用2个"));
        host.findViewById(R.id.select_to).performClick();
        Intent intent = next(500);
        assertEquals(PileSelectActivity.class.getName(), intent.getComponent().getClassName());

        // The original pick intent is kept so the same pile list can be reopened later to see the
        // pile occupied.
        Intent pick = intent;
        PileSelectActivity select = AppRunner.start(PileSelectActivity.class, pick);
        AppRunner.runUntilNextScreen(2000);
        ListView list = (ListView) select.findViewById(R.id.xListView);
        assertTrue(AppRunner.visibleTexts(select).toString(), AppRunner.visibleTexts(select).contains("编号：P30101"));
        // getChildAt counts header rows, so the header count is added to reach the first pile row.
        View firstPile = list.getChildAt(list.getHeaderViewsCount());
        firstPile.performClick();
        intent = next(500);
        assertEquals(PileDetailsActivity.class.getName(), intent.getComponent().getClassName());
        PileDetailsActivity details = AppRunner.start(PileDetailsActivity.class, intent);
        AppRunner.runUntilNextScreen(2000);
        assertTrue(AppRunner.visibleTexts(details).toString(), AppRunner.visibleTexts(details).contains("停车费：充电期间停车前2小时免费"));

        // the old map screen (not in the tree) took the started order from this event and showed PileUseFragment
        EventBus.getDefault().register(this);
        // The start is triggered from the pile row's own button in the list, not from the details
        // screen.
        firstPile.findViewById(R.id.button).performClick();
        AppRunner.runUntilNextScreen(500);
        // the PIN typed into the dialog starts the charge
        AppRunner.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).get(0).setText("123456");
        AppRunner.runUntilNextScreen(2000);
        // Unregistering right after the start keeps later events out of posted.
        EventBus.getDefault().unregister(this);
        assertEquals(1, posted.size());
        ResponseStartCharge started = (ResponseStartCharge) ((MainDataChangeEvent) posted.get(0)).getData();
        // A started charge closes the pile list.
        assertTrue(select.isFinishing());

        // The progress fragment is given the started order by hand, since the screen that did so
        // is not part of this tree.
        PileUseFragment use = new PileUseFragment();
        use.setStartCharge(started);
        // Ten stub minutes pass before the fragment loads, so the order has charged energy to
        // show.
        backend.advanceMinutes(10);
        host = host(use);
        AppRunner.runUntilNextScreen(2000);
        assertTrue(AppRunner.visibleTexts(host).toString(), AppRunner.visibleTexts(host).contains("光谷充电站"));
        // the energy charged so far, in 度 (kWh with two decimals)
        assertTrue(AppRunner.visibleTexts(host).toString(), ((TextView) host.findViewById(R.id.Soc)).getText().toString().matches("\\d+\\.\\d\\d度"));
        // the pile in use is listed as occupied
        PileSelectActivity again = AppRunner.start(PileSelectActivity.class, pick);
        AppRunner.runUntilNextScreen(2000);
        assertTrue(AppRunner.visibleTexts(again).toString(), AppRunner.visibleTexts(again).contains("已被占用了，请选择其它桩。"));

        // an empty wallet at the stop leaves the order to be paid on its detail screen
        backend.setBalance(phone, 0);
        // Stopping needs the confirm dialog's right button; with the empty wallet the stop leads
        // to the order detail screen instead of paying.
        host.findViewById(R.id.finishbtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        intent = next(2000);
        assertEquals(PileOrderDetailActivity.class.getName(), intent.getComponent().getClassName());

        // The top-up to 100 comes before the detail screen loads, so the payment can succeed.
        backend.setBalance(phone, 100);
        PileOrderDetailActivity order = AppRunner.start(PileOrderDetailActivity.class, intent);
        AppRunner.runUntilNextScreen(2000);
        order.findViewById(R.id.go_pay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        intent = next(2000);
        // A paid order sends the user back to the main screen.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // the order's amount is what the wallet paid
        assertTrue(AppRunner.visibleTexts(order).contains(String.format("%.2f元", 100 - backend.balance(phone))));
    }

    /** Paying a finished charge from a wallet that does not cover it: the spinner goes and the recharge prompt shows. */
    @Test
    public void walletTooLowAtPayShowsRechargePromptWithoutSpinner() throws Exception {
        String phone = "13700000182";
        AppRunner.signIn(phone);
        backend.setCheckStatus(phone, 1);
        StartChargeRequest start = new StartChargeRequest();
        start.setSn("P30102");
        // AppRunner.call runs the callback-style model call and returns its result, here the
        // started order's number.
        String orderNo = ((ResponseStartCharge) AppRunner.call(cb -> ChargingPileModel.getInstance().startCharge(start, cb))).getOrderSn();
        backend.advanceMinutes(10);
        backend.setBalance(phone, 0);
        StopChargeRequest stop = new StopChargeRequest();
        stop.setOrderSn(orderNo);
        // The stop runs with an empty wallet after ten minutes, so the order is left unpaid with a
        // cost.
        AppRunner.call(cb -> ChargingPileModel.getInstance().stopCharge(stop, cb));

        // the detail screen PileUseFragment opens after the stop
        PileOrderDetailActivity order = AppRunner.start(PileOrderDetailActivity.class,
                new Intent().putExtra("orderId", orderNo).putExtra("status", true));
        AppRunner.runUntilNextScreen(2000);
        order.findViewById(R.id.go_pay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.runUntilNextScreen(2000);
        List<String> texts = AppRunner.visibleTexts(order);
        // endsWith allows text before the prompt in the same view.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("钱包余额不足，去充值？")));
        // Every dialog shown so far is checked, so the payment's loading dialog must no longer be
        // showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("the loading spinner is gone", dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }
}

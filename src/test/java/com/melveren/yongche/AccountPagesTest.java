/*
 * Drives the refund screen, bank picker, account records and redeem screens one after another, as
 * a signed-in user would, against the backend from AppRunner. Results that one activity would
 * receive from another are passed by hand with receiveResult. Each wait for a network answer is a
 * runUntilNextScreen call with a simulated time budget. The checks are the toast on a bad card
 * number, the screen finishing after confirmation, the backend balance, a refund row in the
 * records and the discount on the coupon screen.
 */
package com.melveren.yongche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melveren.yongche.model.response.ResponseApplyRefundCondition;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendStub;

/**
 * Job 19 (legacy account pages): a deposit refunded to a chosen bank card shows in the account records, and a
 * redeem code gives its coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    private static BackendStub backend;

    /**
     * Runs before the tests of this class, so the backend is up, and reset to its seed data if
     * another test class used it.
     */
    @BeforeClass
    public static void backend() {
        backend = AppRunner.backend();
    }

    @Test
    public void refundToBankCardShowsInRecordsAndCodeRedeems() throws Exception {
        String phone = "13700001019";
        AppRunner.signIn(phone);

        // The refund condition is passed as the bean extra, with a bank total equal to the
        // cash_amount of 200.
        ResponseApplyRefundCondition condition = new ResponseApplyRefundCondition();
        condition.total = new ResponseApplyRefundCondition.Total();
        condition.total.bank = 200;
        Intent form = new Intent().putExtra("cash_amount", "200").putExtra("cash_type", "2").putExtra("bean", condition);
        SumbitBankInfoActivity refund = AppRunner.start(SumbitBankInfoActivity.class, form);
        // Gives the screen's startup calls time to answer.
        AppRunner.runUntilNextScreen(1500);
        refund.findViewById(R.id.bankName).performClick();
        // The tap must start the bank picker. Its intent is used both to start the picker and to
        // route the result back.
        Intent pick = AppRunner.runUntilNextScreen(300);
        assertEquals(BankSelectActivity.class.getName(), pick.getComponent().getClassName());
        BankSelectActivity banks = AppRunner.start(BankSelectActivity.class, pick);
        ListView list = banks.findViewById(R.id.lv_bank);
        // Picks the third row: position 2, id 2.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // Delivers the picker's result code and data to the refund screen as if the picker had
        // returned.
        shadowOf(refund).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertTrue(AppRunner.visibleTexts(refund).contains("招商银行"));
        ((EditText) refund.findViewById(R.id.name)).setText("张三");
        ((EditText) refund.findViewById(R.id.bank)).setText("6225880137001234"); // fails the card check digit
        refund.findViewById(R.id.submit).performClick();
        assertEquals("请填写正确的银行卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.bank)).setText("6225880137001237");
        refund.findViewById(R.id.submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.runUntilNextScreen(1500);
        assertTrue(refund.isFinishing());
        // The whole 200 has left the balance.
        assertEquals(0.0, backend.balance(phone), 1e-9);

        AccountRecordListActivity records = AppRunner.start(AccountRecordListActivity.class, new Intent());
        AppRunner.runUntilNextScreen(1500);
        // On failure, the message lists the visible texts.
        assertTrue(AppRunner.visibleTexts(records).toString(), AppRunner.visibleTexts(records).contains("退款"));

        InputDHQActivity redeem = AppRunner.start(InputDHQActivity.class, new Intent());
        ((EditText) redeem.findViewById(R.id.duihuanma)).setText("DH2024NEW");
        redeem.findViewById(R.id.duihuan).performClick();
        // null would mean no new screen started within 1.5s of simulated time.
        Intent shown = AppRunner.runUntilNextScreen(1500);
        assertNotNull("the code gives a coupon", shown);
        ShowDHQActivity coupon = AppRunner.start(ShowDHQActivity.class, shown);
        assertTrue(AppRunner.visibleTexts(coupon).toString(), AppRunner.visibleTexts(coupon).contains("9.0折"));
    }
}

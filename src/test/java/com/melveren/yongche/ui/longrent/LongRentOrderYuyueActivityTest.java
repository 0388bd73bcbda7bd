package com.melveren.yongche.ui.longrent;

import static com.melveren.yongche.ui.slrent.SLRentSteps.call;
import static com.melveren.yongche.ui.slrent.SLRentSteps.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.AppRunner;
import com.melveren.yongche.R;
import com.melveren.yongche.model.CarModel;
import com.melveren.yongche.model.request.Get_network_car_genre_listRequest;
import com.melveren.yongche.ui.slrent.SLRentSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendStub;

/** Job 17 (legacy): the classic long-rent booking of a station's car genre, its deposit paid from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class LongRentOrderYuyueActivityTest {

    @Test
    public void bookAndPayDeposit() throws Exception {
        String phone = "13700001701";
        BackendStub backend = SLRentSteps.signIn(phone);
        Get_network_car_genre_listRequest genres = new Get_network_car_genre_listRequest();
        genres.network_id = 102;
        Object list = call(cb -> CarModel.getInstance().getLongOrderCarGenreList(genres, cb));
        Intent intent = new Intent().putExtra("network_id", 102).putExtra("network_name", "光谷广场网点")
                .putExtra("bean", JSON.toJSONString(list));
        backend.setBalance(phone, 5000);
        LongRentOrderYuyueActivity booking = AppRunner.start(LongRentOrderYuyueActivity.class, intent);
        AppRunner.runUntilNextScreen(500);
        assertTrue(AppRunner.visibleTexts(booking).contains("确定支付2000.00元订金"));

        booking.findViewById(R.id.lin1).performClick();
        AppRunner.runUntilNextScreen(1000);
        assertTrue(AppRunner.visibleTexts(booking).contains("确定后，将从您的钱包充值余额中扣除2000.00元"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.runUntilNextScreen(1000);

        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(booking.isFinishing());
        assertEquals(3000, backend.balance(phone), 0.001);
    }
}

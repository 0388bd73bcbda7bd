/*
 * Walks the message centre from the main screen's message button. The centre shows the newest
 * system, personal and promotion messages. Each of its cards opens a list screen, and the first
 * row of each list opens its own detail. The open helper checks that each expected screen was
 * started and then starts it. The clickRow helper clicks list rows the way a user would.
 */
package com.melveren.yongche.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.melveren.yongche.AppRunner;
import com.melveren.yongche.MessageDetailsActivity;
import com.melveren.yongche.MyAssetDetailsActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.webview.CommentWebviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 14, messages: the message centre shows the newest of each kind and opens the lists and details. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageActivityTest {

    /**
     * Calls AppRunner.backend() once before the test, so the messages exist before the centre
     * loads.
     */
    @BeforeClass
    public static void backend() {
        AppRunner.backend();
    }

    @Test
    public void centreShowsNewestAndOpensListsAndDetails() throws Exception {
        AppRunner.signIn("13700001014");
        MainActivity main = AppRunner.start(MainActivity.class, new Intent());
        AppRunner.runUntilNextScreen(1500);
        main.findViewById(R.id.message).performClick();
        NewMessageActivity centre = open(NewMessageActivity.class, AppRunner.runUntilNextScreen(500));
        List<String> texts = AppRunner.visibleTexts(centre);
        // All three kinds' newest titles must show at once. One missing kind fails the test and
        // prints the visible texts.
        assertTrue(texts.toString(), texts.contains("充电价格调整通知") && texts.contains("充电送积分") && texts.contains("欢迎加入"));

        centre.findViewById(R.id.cv_system).performClick();
        SystemMessageActivity system = open(SystemMessageActivity.class, AppRunner.runUntilNextScreen(500));
        clickRow(system.findViewById(R.id.lv_message));
        Intent next = AppRunner.runUntilNextScreen(500);
        // The system message's id travels as a String extra "2", not as a number.
        assertEquals("2", next.getStringExtra("id"));
        MessageDetailsActivity details = open(MessageDetailsActivity.class, next);
        assertTrue(AppRunner.visibleTexts(details).contains("【北京市】充电价格调整通知"));

        // The centre stays open while its list screens are started, so the other cards are clicked
        // on the same centre instance.
        centre.findViewById(R.id.cv_mine).performClick();
        MineMessageActivity mine = open(MineMessageActivity.class, AppRunner.runUntilNextScreen(500));
        clickRow(mine.findViewById(R.id.lv_message));
        MyAssetDetailsActivity asset = open(MyAssetDetailsActivity.class, AppRunner.runUntilNextScreen(500));
        assertTrue(AppRunner.visibleTexts(asset).toString(), AppRunner.visibleTexts(asset).contains("欢迎加入"));

        centre.findViewById(R.id.cv_activity).performClick();
        PromotionMessageActivity promotions = open(PromotionMessageActivity.class, AppRunner.runUntilNextScreen(500));
        RecyclerView list = promotions.findViewById(R.id.rv_promotion);
        // Exactly two promotions are expected. The first visible child is then clicked.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        next = AppRunner.runUntilNextScreen(500);
        assertEquals(CommentWebviewActivity.class.getName(), next.getComponent().getClassName());
        // A promotion opens its own link in the comment web view, not in the message detail
        // screen.
        assertEquals("https://h5.carshare.example/app/activity/charge", next.getStringExtra("url"));
    }

    /**
     * Fails with "<screen> is opened" when nothing was started, checks the started class, then
     * starts the screen and waits 1.5 s for it to load. It returns the running activity.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        assertNotNull(screen.getSimpleName() + " is opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = AppRunner.start(screen, intent);
        AppRunner.runUntilNextScreen(1500);
        return activity;
    }

    /**
     * Uses performItemClick so that the list's item-click listener runs. It passes the first child
     * view, position 0 and the adapter's id for row 0. This needs at least one row on screen.
     */
    private static void clickRow(ListView list) {
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
    }
}

/*
 * Hosts three order lists, for short rental, long rental and charging, as fragments stacked in one
 * container and shown one at a time through a row of three tab labels. onCreate binds the views,
 * then setupFragments either adds fresh fragments or looks up by tag the ones the fragment manager
 * restored. It creates any that are missing and leaves the short-rental list visible, and
 * initTabStyles then paints that tab as selected. tabClick hides two fragments and shows the third
 * in one transaction, then restyles the labels. All three fragment fields are non-null after
 * setupFragments, which the hide and show calls rely on.
 */
package com.melveren.yongche.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.webview.CommentWebviewActivity;

public class OrderActivity extends BaseActivity {

    /**
     * Tab indices stored in currentTab; the short-rental tab, 0, is the default.
     */
    public static final int FLAG_MENU_SHORT_TIME = 0;
    public static final int FLAG_MENU_LONG_TIME = 1;
    public static final int FLAG_MENU_BATTERY_CHARGE = 2;

    @BindView(R.id.tv_fenshi) TextView shortText;
    @BindView(R.id.tv_changshi) TextView longText;
    @BindView(R.id.tv_chongdian) TextView chargingText;

    private ShortFragment shortFragment;
    private SLRentFragment rentFragment;
    private ChargingFragment chargingFragment;
    /**
     * Index of the tab currently shown, one of the FLAG_MENU values.
     */
    private int currentTab = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        // Fragments are set up before the tabs are styled; the styles assume the short-rental
        // fragment is the one shown, and both branches of setupFragments leave it shown.
        setupFragments(savedInstanceState);
        initTabStyles();
    }

    /**
     * Marks the short-rental tab as selected, with white text on the underline background, and the
     * other two as unselected, grey on blank.
     */
    private void initTabStyles() {
        shortText.setTextColor(ContextCompat.getColor(this, R.color.text_white));
        shortText.setBackgroundResource(R.drawable.tab_baseline);
        longText.setTextColor(ContextCompat.getColor(this, R.color.text999_mine));
        longText.setBackgroundResource(R.drawable.tab_blank);
        chargingText.setTextColor(ContextCompat.getColor(this, R.color.text999_mine));
        chargingText.setBackgroundResource(R.drawable.tab_blank);
    }

    private void setupFragments(Bundle savedInstanceState) {
        // A null bundle means a fresh start with nothing in the fragment manager yet, so all three
        // fragments are added.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // On a fresh onCreate the fields are null, so each check passes. Each fragment is
            // added under a tag so that a later recreation can find it again.
            if (rentFragment == null) {
                rentFragment = new SLRentFragment();
                transaction.add(R.id.container, rentFragment, SLRentFragment.TAG);
                transaction.hide(rentFragment);
            }

            if (chargingFragment == null) {
                chargingFragment = new ChargingFragment();
                transaction.add(R.id.container, chargingFragment, ChargingFragment.TAG);
                transaction.hide(chargingFragment);
            }
            if (shortFragment == null) {
                shortFragment = new ShortFragment();
                // The short fragment uses the literal tag "ShortFragment", which must match the
                // lookup in the restore branch.
                transaction.add(R.id.container, shortFragment, "ShortFragment");
                transaction.show(shortFragment);
            }

            // commitAllowingStateLoss lets the commit run even after the state has been saved,
            // accepting that the change may be lost on restore.
            transaction.commitAllowingStateLoss();
        } else {
            // After recreation the fragment manager restores the fragments added earlier, so they
            // are looked up by the same tags rather than added again, which would stack duplicates
            // in the container.
            shortFragment = (ShortFragment) getSupportFragmentManager().findFragmentByTag("ShortFragment");
            rentFragment = (SLRentFragment) getSupportFragmentManager().findFragmentByTag(SLRentFragment.TAG);
            chargingFragment = (ChargingFragment) getSupportFragmentManager().findFragmentByTag(ChargingFragment.TAG);

            // 防止内存重启
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Any fragment that was not restored is created and added here, so all three fields
            // are non-null before the hide and show calls below.
            if (shortFragment == null || rentFragment == null || chargingFragment == null) {

                if (rentFragment == null) {
                    rentFragment = new SLRentFragment();
                    transaction.add(R.id.container, rentFragment, SLRentFragment.TAG);
                    transaction.hide(rentFragment);
                }

                if (chargingFragment == null) {
                    chargingFragment = new ChargingFragment();
                    transaction.add(R.id.container, chargingFragment, ChargingFragment.TAG);
                    transaction.hide(chargingFragment);
                }


                if (shortFragment == null) {
                    shortFragment = new ShortFragment();
                    transaction.add(R.id.container, shortFragment, "ShortFragment");
                    transaction.show(shortFragment);
                }

            }
            // 初始值0，显示的为短租
            currentTab = FLAG_MENU_SHORT_TIME;
            // Whatever tab was visible before recreation, the short-rental list is shown again so
            // that it matches the styles set by initTabStyles.
            transaction.hide(rentFragment);
            transaction.hide(chargingFragment);
            transaction.show(shortFragment);
            transaction.commitAllowingStateLoss();

        }
    }

    /**
     * One handler serves all three tab labels. The view id decides which fragment is shown; the
     * chosen label gets white text on the underline background, and the other two go grey on
     * blank.
     */
    @OnClick({R.id.tv_fenshi, R.id.tv_changshi, R.id.tv_chongdian})
    void tabClick(View v) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.tv_fenshi:
                currentTab = FLAG_MENU_SHORT_TIME;
                transaction.hide(rentFragment);
                transaction.hide(chargingFragment);
                transaction.show(shortFragment);
                shortText.setTextColor(ContextCompat.getColor(this, R.color.text_white));
                shortText.setBackgroundResource(R.drawable.tab_baseline);
                longText.setTextColor(ContextCompat.getColor(this, R.color.text999_mine));
                longText.setBackgroundResource(R.drawable.tab_blank);
                chargingText.setTextColor(ContextCompat.getColor(this, R.color.text999_mine));
                chargingText.setBackgroundResource(R.drawable.tab_blank);
                break;
            case R.id.tv_changshi:
                currentTab = FLAG_MENU_LONG_TIME;
                transaction.hide(shortFragment);
                transaction.hide(chargingFragment);
                transaction.show(rentFragment);
                longText.setTextColor(ContextCompat.getColor(this, R.color.text_white));
                longText.setBackgroundResource(R.drawable.tab_baseline);
                shortText.setTextColor(ContextCompat.getColor(this, R.color.text999_mine));
                shortText.setBackgroundResource(R.drawable.tab_blank);
                chargingText.setTextColor(ContextCompat.getColor(this, R.color.text999_mine));
                chargingText.setBackgroundResource(R.drawable.tab_blank);
                break;
            case R.id.tv_chongdian:
                currentTab = FLAG_MENU_BATTERY_CHARGE;
                transaction.hide(shortFragment);
                transaction.hide(rentFragment);
                transaction.show(chargingFragment);
                chargingText.setTextColor(ContextCompat.getColor(this, R.color.text_white));
                chargingText.setBackgroundResource(R.drawable.tab_baseline);
                shortText.setTextColor(ContextCompat.getColor(this, R.color.text999_mine));
                shortText.setBackgroundResource(R.drawable.tab_blank);
                longText.setTextColor(ContextCompat.getColor(this, R.color.text999_mine));
                longText.setBackgroundResource(R.drawable.tab_blank);
                break;
            default:
                break;
        }
        // The hide and show calls take effect together when this commits; an id that matches no
        // case commits an empty transaction.
        transaction.commitAllowingStateLoss();
    }

    @OnClick(R.id.tvRightMenu)
    void menuRight() {
        // Opens CommentWebviewActivity, passing the page to load in the url extra.
        Intent intent = new Intent(this, CommentWebviewActivity.class);
        intent.putExtra("url", "https://h5.rental.example/app/main/#/invoice/index");
        startActivity(intent);
    }

    @OnClick(R.id.back)
    void back(){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Hosts the user's order lists as three tabs (short-time, long-rent and charging pile) in a
 * ViewPager bound to a PagerSlidingTabStrip. onCreate sets the title and the back button, then
 * initPages builds the fragments, adds them to the adapter in tab order and attaches the pager to
 * the tab strip.
 */
package com.melveren.yongche.ui.myinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.adapter.MyPagerAdapters;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.ui.order.PileOrderFragment;
import com.melveren.yongche.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 我的订单
 */
@Deprecated
public class MyOrderActivity extends BaseActivity {

    private ViewPager viewPager;
    // 附着ViewPager的PagerSlidingTabStrip

    private PagerSlidingTabStrip tabStrip;
    private MyPagerAdapters pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);

        //设置头部标题
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的订单");
        //初始化头部
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderActivity.this.finish();
            }
        });
        //初始化子页面
        viewPager = (ViewPager) findViewById(R.id.vp);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab);
        initPages();
    }

    /**
     * 初始化 ViewPager 和 PagerSlidingTabStrip
     */
    private void initPages() {
        //初始化 ViewPagerAdapter
        //设置tabStrip的选项卡栏标题
        String[] titles = {"分    时", "长    时", "充    电"};
        pagerAdapter = new MyPagerAdapters(titles, getSupportFragmentManager(),
                new ArrayList<Fragment>());

        //添加分时的订单
        ShortTimeOrderFragment fenshiOrder = new ShortTimeOrderFragment();
        Bundle bundle = new Bundle();
        // ShortTimeOrderFragment reads this type in loadLazyData; 0 is also its default there.
        bundle.putInt("type", 0);
        fenshiOrder.setArguments(bundle);

        //添加长租的订单
        LongRentOrderFragment longRentOrder = new LongRentOrderFragment();
        Bundle bundleLongRent = new Bundle();
        // LongRentOrderFragment copies this type into its order-list request.
        bundleLongRent.putInt("type", 1);
        longRentOrder.setArguments(bundleLongRent);

        //添加充电桩的订单
        PileOrderFragment pileOrder = new PileOrderFragment();
        //添加viewPager的页面
        pagerAdapter.fragments.add(fenshiOrder);
        pagerAdapter.fragments.add(longRentOrder);
        pagerAdapter.fragments.add(pileOrder);

        tabStrip.setIndicatorColorResource(R.color.indicatorColor);
        //设置选项卡数量
        tabStrip.setInfoDataNum(pagerAdapter.fragments.size());
        viewPager.setAdapter(pagerAdapter);

        //缓存页面数量
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(viewPager);
        //设置选项卡显示分时
        tabStrip.setCheckTextTab(0);
    }

}

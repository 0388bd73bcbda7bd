/*
 * Hosts a two-page feedback screen, with a car page at index 0 and a pile page at index 1, and tab
 * labels that follow the pager. onCreate wires the back button, builds the pages, then adds the
 * listeners. Tab taps only move the pager, and onPageSelected alone updates currentTab and
 * restyles the tabs. onActivityResult treats a result carrying a "result" string as a scanned code
 * and routes it by its "flag" extra. It treats any other OK result as a photo and routes it by the
 * static selectFlag, which this class only reads.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.adapter.FragmentStatePagerAdapter;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.fragment.CarFeedBackFragment;
import com.melveren.yongche.fragment.PileFeedBackFragment;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.tools.AppUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 问题反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab labels in pager order: 0 is the car tab and 1 the pile tab, matching the indexes that
     * onClick and updateTabStyles use.
     */
    private TextView[] viewTv = new TextView[2];

    /**
     * 选择照片标志
     */
    public static int selectFlag = 4;

    /**
     * 当前选择第几栏标志
     */
    private int currentTab = 0;

    private ViewPager vp;

    private FragmentStatePagerAdapter adapter;

    //需要添加的Fragment
    private CarFeedBackFragment carFeedBackFragment;
    private PileFeedBackFragment pileFeedBackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // initView must run first, since initData and initEvent use the pager and tabs it finds.
        initTitleBar();
        initView();
        initData();
        initEvent();
    }

    private void initTitleBar() {
        // throttleFirst lets only the first back tap in each two-second window close the screen.
        addDisposable(RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        FeedbackActivity.this.finish();
                    }
                }));

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("问题反馈");
    }

    public void initView() {
        vp = (ViewPager) findViewById(R.id.vp);
        viewTv[0] = (TextView) findViewById(R.id.car);
        viewTv[1] = (TextView) findViewById(R.id.pile);
    }

    public void initData() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        carFeedBackFragment = new CarFeedBackFragment();
        // The car page gets problem type 1 and the pile page gets type 2.
        carFeedBackFragment.setProblemType(1);
        pileFeedBackFragment = new PileFeedBackFragment();
        pileFeedBackFragment.setProblemType(2);
        fragments.add(carFeedBackFragment);
        fragments.add(pileFeedBackFragment);
        adapter = new FragmentStatePagerAdapter(getSupportFragmentManager(),
                fragments);
        vp.setAdapter(adapter);
        vp.setCurrentItem(0);
        // With only two pages, this limit keeps the page not on screen retained while switching
        // tabs.
        vp.setOffscreenPageLimit(2);
        // Called directly because the page listener is only added later in initEvent, so nothing
        // else styles the tabs for the initial page.
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0, size = viewTv.length; i < size; i++) {
            if (i == currentTab) {
                viewTv[i].setTextColor(ContextCompat.getColor(this, R.color.yellow));
                viewTv[i].setBackgroundResource(R.drawable.mainchoose);
            } else {
                viewTv[i].setTextColor(ContextCompat.getColor(this, R.color.color6));
                viewTv[i].setBackgroundResource(R.drawable.no_choose);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch hides the soft keyboard before normal dispatch, so tapping outside an input
        // field dismisses it.
        ScreenUtils.hideSoftInput(FeedbackActivity.this);
        return super.dispatchTouchEvent(ev);
    }

    public void initEvent() {
        viewTv[0].setOnClickListener(this);
        viewTv[1].setOnClickListener(this);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabStyles();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are ignored, and requestCode is not checked.
        if (RESULT_OK == resultCode) {
            Bundle bundle = null;
            if (data != null) {
                bundle = data.getExtras();
            }
            // A present "result" string marks a scan; any other OK result falls to the photo
            // branch below.
            if (bundle != null && bundle.getString("result") != null) {
                String scanResult = bundle.getString("result");
                // 只处理本应用或互联互通的二维码
                if (!scanResult.startsWith("http://www.carshare.example/download/app.html?")
                        && !scanResult.startsWith("hlht://")) {
                    AppUtils.showToast("二维码错误");
                    return;
                }
                JSONObject jsonObject = DateUtils.urlToJson(scanResult);
                try {
                    // getInt gives 0 when "flag" is absent, which matches no case and does
                    // nothing; 2 goes to the car page and 3 to the pile page.
                    switch (bundle.getInt("flag")) {
                        case 2:
                            carFeedBackFragment.handleScanResult(jsonObject);
                            break;
                        case 3:
                            pileFeedBackFragment.fillPileNumber(jsonObject);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast("二维码错误");
                }
            } else {
                // With selectFlag at its default of 4, the car page adds the captured photo; 3
                // sends it to the pile page, and any other value drops it.
                switch (FeedbackActivity.selectFlag) {
                    case 3:
                        pileFeedBackFragment.addCameraPhoto();
                        break;
                    case 4:
                        carFeedBackFragment.addCapturedPhoto();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car:
                vp.setCurrentItem(0);
                break;
            case R.id.pile:
                vp.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}

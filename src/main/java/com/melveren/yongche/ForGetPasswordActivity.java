/*
 * Runs a two-step password recovery in one pager, with the verify page at index 0 and the reset
 * page at index 1. When the verify page reports a verified code through its ResetStepListener, the
 * pager moves to the reset page. That page then receives the phone and code it needs.
 */
package com.melveren.yongche;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveren.yongche.adapter.FragmentStatePagerAdapter;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.listener.ResetStepListener;
import com.melveren.yongche.fragment.ForgetPasswordFragment1;
import com.melveren.yongche.fragment.ForgetPasswordFragment2;
import com.melveren.yongche.widgets.CustomViewPage;

import java.util.ArrayList;

/**
 * 找回密码
 */
public class ForGetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private CustomViewPage viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        initView();
    }

    public void initView() {
        viewPager = (CustomViewPage) findViewById(R.id.vp);
        ImageView cancelImg = (ImageView) findViewById(R.id.back);
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText("找回密码");
        cancelImg.setOnClickListener(this);

        ArrayList<Fragment> tabfragments = new ArrayList<>();
        final ForgetPasswordFragment1 fragmentVerify = new ForgetPasswordFragment1();
        final ForgetPasswordFragment2 fragmentReset = new ForgetPasswordFragment2();
        // Both fragments are final locals, so this callback can hand the phone and code straight
        // to the same reset instance that sits in the pager.
        fragmentVerify.setListener(new ResetStepListener() {

            @Override
            public void onCodeVerified(String phone, String verify) {
                viewPager.setCurrentItem(1);
                fragmentReset.setPhone(phone);
                fragmentReset.setCode(verify);
            }
        });
        tabfragments.add(fragmentVerify);
        tabfragments.add(fragmentReset);

        FragmentStatePagerAdapter adapter2 = new FragmentStatePagerAdapter(
                getSupportFragmentManager(), tabfragments);
        viewPager.setAdapter(adapter2);
        viewPager.setCurrentItem(0);
        // With two pages, a limit of 1 keeps the neighbouring page retained, so both steps stay
        // alive while moving between them.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

}

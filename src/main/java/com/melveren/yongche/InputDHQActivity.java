/*
 * Redeems an electronic coupon code. An empty input gets a toast and nothing is sent. Otherwise
 * the code goes to UserMoneyModel, and on success ShowDHQActivity opens with the returned coupon
 * list and the code that was redeemed.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserMoneyModel;
import com.melveren.yongche.model.request.Redeem_electronic_couponsRequest;
import com.melveren.yongche.model.response.ResponseUserCouponsList;
import com.melveren.yongche.tools.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class InputDHQActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputdhq);
        setupTitleBar();
        initView();

    }
    private void setupTitleBar() {
        // Back clicks are throttled to one per 2 seconds so that repeated taps call finish only
        // once.
        addDisposable(RxView.clicks(findViewById(R.id.back)).throttleFirst(2, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                finish();
            }
        }));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("兑换券");
    }
    public void initView() {

        codeInput = (EditText)findViewById(R.id.duihuanma);
        ImageView dhq = (ImageView) findViewById(R.id.duihuan);
        dhq.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.duihuan:
                // Only a completely empty field is rejected; input made of spaces is sent as
                // typed.
                if(codeInput.getText().toString().equals("")){
                    AppUtils.showToast("请输入电子兑换码");
                    break;
                }
                Redeem_electronic_couponsRequest request = new Redeem_electronic_couponsRequest();
                request.setRedeem_code(codeInput.getText().toString());
                showLoading();
                UserMoneyModel.getInstance().redeemElectronicCoupons(request, new ModelCallBack() {
                    @Override
                    public void success(Object result) {
                        onRedeemSuccess((ResponseUserCouponsList)result);
                    }

                    public void onRedeemSuccess(ResponseUserCouponsList baseObjectEntry) {
                        dismissLoading();
                            // The code is put into the intent before the field is cleared, so
                            // ShowDHQActivity gets the submitted code and the field is empty when
                            // the user comes back.
                            Intent intent = new Intent(getApplicationContext(),ShowDHQActivity.class);
                            intent.putExtra("bean",baseObjectEntry);
                            intent.putExtra("redeem_code",codeInput.getText().toString());
                            codeInput.setText("");
                            startActivity(intent);
                    }

                    @Override
                    public void error(int code, String errorInfo) {

                        // On failure only the loading indicator is removed; the typed code stays
                        // so the user can retry.
                        dismissLoading();
                    }
                });
                break;
        }
    }
}

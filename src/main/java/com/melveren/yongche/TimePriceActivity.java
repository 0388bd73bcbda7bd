/*
 * Shows the price table of a charging pile passed in the intent extra "bean". The header row shows
 * one price entry: first_price if present, otherwise the first entry of the price list. The list
 * below shows every entry of that price list, with pull-to-refresh and load-more turned off, since
 * all the data arrives with the intent.
 */
package com.melveren.yongche;

import android.os.Bundle;
import android.widget.TextView;

import com.melveren.yongche.adapter.PriceAdapter;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.response.ResponsePileDetail;
import com.melveren.yongche.widgets.XListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class TimePriceActivity extends BaseActivity {

    private XListView priceList;
    private TextView timeText,electricText,serviceText;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeprice);
        initTitleBar();
        initView();
        initData();
    }


    private void initTitleBar(){
        addDisposable(com.jakewharton.rxbinding2.view.RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override public void accept(@NonNull Object o) throws Exception {
                        finish();
                    }
                }));
        TextView    titleName=(TextView) this.findViewById(R.id.title);
        titleName.setText("价格表");
    }

    public void initView(){
        priceList=(XListView)findViewById(R.id.xListView);
        timeText=(TextView)findViewById(R.id.time);
        electricText=(TextView)findViewById(R.id.charge_electric);
        serviceText=(TextView)findViewById(R.id.charge_service);
    }

    public void initData(){
        ResponsePileDetail pileDetail =(ResponsePileDetail)this.getIntent().getSerializableExtra("bean");
        // first_price takes priority; when it is null the header falls back to price.get(0), so
        // the header always shows some entry from the same data.
        ResponsePileDetail.Price    price=pileDetail.first_price;
        if(price==null){
            price=pileDetail.price.get(0);
        }
        // The period is shown as start and end joined with "-", and both charges are labelled per
        // 度 (kWh).
        timeText.setText(price.duration_start+"-"+price.duration_end);
        electricText.setText("电费："+price.charge_electric+"元/度");
        serviceText.setText("服务费："+price.charge_service+"元/度");
        PriceAdapter    priceAdapter=new PriceAdapter(pileDetail.price,this,R.layout.item_timeprice);
        priceList.setAdapter(priceAdapter);
        priceList.setPullRefreshEnable(false);
        priceList.setPullLoadEnable(false);
    }

}

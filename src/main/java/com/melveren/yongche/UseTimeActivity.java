/*
 * Offers a fixed choice of terms from 1 to 12 months and returns the chosen one to the caller.
 * initData builds the twelve items locally; there is no network load, and pull-to-refresh and
 * load-more are turned off. A tap puts the chosen item under "bean" in the intent that started
 * this screen, sets result code 6 and finishes, so the caller gets back the same extras it sent
 * plus the choice.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melveren.yongche.adapter.CustomTextAdapter;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.response.CustomItemTextBean;
import com.melveren.yongche.model.response.UserTimeBean;
import com.melveren.yongche.widgets.XListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class UseTimeActivity extends BaseActivity {

    private XListView listView;

    private CustomTextAdapter adapter;

    /**
     * Holds the twelve terms in order, so index 0 is 1 month and index 11 is 12 months.
     */
    private ArrayList<CustomItemTextBean>   timeItems;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initTitleBar();
        initView();
        initData();
        initEvent();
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
        titleName.setText("选择期限");
    }

    public void initView() {
        listView=(XListView)findViewById(R.id.xListView);
    }

    public void initData() {
        timeItems=new ArrayList<CustomItemTextBean>();
        for(int i=1;i<=12;i++){
            UserTimeBean    timeBean=new UserTimeBean();
            // time keeps the month count even where the label is replaced, so 6 still carries time
            // 6 under the label "半年".
            timeBean.time=i;
            timeBean.name=i+"个月";
            if(i == 6){
                timeBean.name = "半年";
            }else if(i == 12){
                timeBean.name = "1年";
            }
            timeItems.add(timeBean);
        }
        adapter=new CustomTextAdapter(timeItems,UseTimeActivity.this,R.layout.item_listactivity);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
    }

    public void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The launching intent is reused as the result, so the original extras travel back
                // together with "bean".
                Intent intent=UseTimeActivity.this.getIntent();
                // The click position is taken as one past the data index, so position 1 maps to
                // timeItems.get(0), the 1-month item.
                intent.putExtra("bean",timeItems.get(position-1));
                // Result code 6 is the value the caller checks for, the same code used by the bank
                // picker result.
                UseTimeActivity.this.setResult(6,intent);
                finish();
            }
        });
    }

}

/*
 * Shows the user's account transaction records as a paged, pull-to-refresh list, and opens a
 * detail screen for the tapped record. The page field is the shared cursor: initData, a pull-down
 * refresh and an external dataChang code 0 set it to 1, load-more increments it, and loadRecords
 * sends whatever value it holds. A page-1 reply replaces the list contents, while later pages are
 * appended to the same records list the adapter reads, so notifyDataSetChanged is enough to
 * redraw. initView has to run before initData because initData binds the adapter to listView.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.CallbackPackage.ItemClickCallback;
import com.melveren.yongche.adapter.RecordListAdapter;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserMoneyModel;
import com.melveren.yongche.model.request.Get_user_account_recordRequest;
import com.melveren.yongche.model.response.Get_user_account_recordResponse;
import com.melveren.yongche.model.response.ResponseAccountRecord;
import com.melveren.yongche.widgets.XListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AccountRecordListActivity extends BaseActivity {

    private Get_user_account_recordRequest accountRecordRequest;
    private RecordListAdapter recordAdapter;
    private ArrayList<ResponseAccountRecord> records;
    private XListView listView;
    /**
     * The 1-based page requested next; a failed load-more steps it back so the same page is asked
     * for again on the next pull.
     */
    private int page;
    /**
     * Set to GONE as soon as any record is held; this class never makes it visible again.
     */
    private RelativeLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initTitleBar();//初始化标题
        initView();//初始化控件
        initData();//初始化
        initEvent();//初始化事件
    }

    @Override
    public Object dataChang(int i, Object o) {
        // Code 0 reloads from the first page; any other code only reaches the base class.
        switch (i) {
            case 0:
                // 刷新
                page = 1;
                loadRecords();
                break;
            default:
                break;
        }
        return super.dataChang(i, o);
    }

    private void initTitleBar() {
        addDisposable(RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        finish();
                    }
                }));
        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText("收支明细");
    }

    public void initView() {
        listView = (XListView) findViewById(R.id.xListView);
        emptyLayout = (RelativeLayout) findViewById(R.id.rel);
    }

    public void initData() {
        page = 1;
        accountRecordRequest = new Get_user_account_recordRequest();
        // Each request asks for 10 records per page, and the same request object is reused with
        // only its page changed.
        accountRecordRequest.setPagesize(10);
        records = new ArrayList<>();
        recordAdapter = new RecordListAdapter(records, this, R.layout.item_szmx);
        recordAdapter.setItemClickCallback(new ItemClickCallback() {
            @Override
            public Object onItemClick(Object o) {
                // Records with is_success 1 and process_type 2 open the refund detail screen,
                // while any other combination, such as process_type 2 with is_success 0, opens the
                // general one; the whole record travels as the "bean" extra.
                ResponseAccountRecord record = (ResponseAccountRecord) o;
                Intent intent;
                if (record.is_success == 1 && record.process_type == 2) {//退款并且交易成功即为退款成功
                    intent = new Intent(MainAppcation.getInstance(), AccountRecordDetailRefundActivity.class);
                } else {
                    intent = new Intent(MainAppcation.getInstance(), AccountRecordDetailActivity.class);
                }
                intent.putExtra("bean", record);
                startActivity(intent);
                return null;
            }
        });
        listView.setAdapter(recordAdapter);
        listView.setPullRefreshEnable(true);
        // Load-more starts enabled and is switched off only when a page comes back with no
        // entries.
        listView.setPullLoadEnable(true);
        loadRecords();
    }

    private void loadRecords() {
        showLoading();
        accountRecordRequest.setPage(page);
        UserMoneyModel.getInstance().getUserAccountRecord(accountRecordRequest, new ModelCallBack() {
            @Override
            public void success(Object data) {
                handleRecordResponse((Get_user_account_recordResponse) data);
            }

            public void handleRecordResponse(Get_user_account_recordResponse response) {
                dismissLoading();
                // Both stop calls run on every reply, even a null one, so the pull header and
                // footer never stay spinning.
                listView.stopRefresh();
                listView.stopLoadMore();
                if (response != null) {
                    // Page 1 means a first load or refresh, so older rows are dropped before the
                    // new ones are added.
                    if (page == 1) {
                        records.clear();
                    }

                    if (response.list != null) {
                        records.addAll(response.list);
                    }
                    // Only an empty or missing list ends paging: a short page such as 4 of 10
                    // keeps load-more on, and the next pull then returns nothing and disables it.
                    if ((response.list == null || response.list.size() == 0)) {
                        listView.setPullLoadEnable(false);
                    }

                    if (records.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                    recordAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
                listView.stopRefresh();
                listView.stopLoadMore();
                // Undoes the increment from onLoadMore: if loading page 3 fails, page returns to 2
                // so the next pull asks for 3 again; a failing page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    public void initEvent() {
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Refresh re-enables the load-more that an earlier empty page switched off.
                listView.setPullLoadEnable(true);
                loadRecords();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadRecords();
            }
        });
    }
}

/*
 * Shows the orders returned for request type 1 as a paged list, with pull-to-refresh and
 * load-more, and opens LongRentOrderDetailsActivity when a row is clicked. Both refresh gestures
 * send the same reused request through the OrderModel singleton, with this fragment as the
 * callback. A reply goes to onOrderListLoaded, which hands it to the refresh or load-more handler
 * according to the state the refresh layout is in. The orders list is shared with the adapter, and
 * the page counter and the server date are kept between calls.
 */
package com.melveren.yongche.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.common.tkrefreshlayout.RefreshListenerAdapter;
import com.melveren.yongche.common.tkrefreshlayout.TwinklingRefreshLayout;
import com.melveren.yongche.listener.ChildClickListener;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.request.UserOrderListReq;
import com.melveren.yongche.model.response.OrderBeanResponse;
import com.melveren.yongche.model.response.UserOrderList;
import com.melveren.yongche.common.utils.LinearLayoutManagerWrapper;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.order.adapter.LongOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class LongFragment extends Fragment implements ChildClickListener, ModelCallBack {

    public static final String TAG = "LongFragment";
    @BindView(R.id.refresh)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.fl_null_page)
    FrameLayout mNullPage;
    private List<OrderBeanResponse> orders;
    private LongOrderAdapter adapter;
    /**
     * One request object serves both gestures, so each listener sets the page, page size and type
     * again before sending it.
     */
    private UserOrderListReq request = new UserOrderListReq();
    /**
     * Last page loaded successfully. It returns to 1 on every refresh reply and goes up only when
     * a load-more brings back rows, so a failed or empty load-more asks for the same page next
     * time.
     */
    private int page = 1;
    /**
     * Server date taken from the latest non-null reply. It is passed to the detail screen, which
     * uses it to count days.
     */
    private String nowDate;

    @Override
    public void success(Object data) {
        // Assumes OrderModel delivers a UserOrderList for this request; a different type would
        // throw ClassCastException here.
        onOrderListLoaded((UserOrderList) data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_long, container, false);
        // 把当前类和view绑定
        ButterKnife.bind(this, view);
        // Must run after binding, because setupViews uses the bound views.
        setupViews();
        return view;
    }

    private void setupViews() {
        // The adapter holds this same list, so it is changed in place and followed by a notify;
        // replacing it would leave the adapter showing stale rows.
        orders = new ArrayList<>();
        adapter = new LongOrderAdapter(getContext(), orders);
        // Row clicks come back to onChildClick.
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.VERTICAL, false));
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Hides an empty page left from an earlier result; handleRefresh shows it again if
                // the new reply is empty.
                mNullPage.setVisibility(View.GONE);
                request.setPage(1);
                request.setPagesize(10);
                request.setType(1);
                OrderModel.getInstance().getUserOrderList(request, LongFragment.this);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Asks for the page after the last one loaded. For example, after the first page
                // and one successful load-more, page is 2 and this requests page 3.
                request.setPage(page + 1);
                request.setPagesize(10);
                request.setType(1);
                OrderModel.getInstance().getUserOrderList(request, LongFragment.this);
            }
        });
        // Starts a refresh as soon as the views are set up, so the first page is fetched through
        // onRefresh.
        mRefreshLayout.startRefresh();
    }


    /**
     * Both handlers are called, and each one acts only while the layout is in its own state, so a
     * reply is applied as either a refresh or a load-more. A null reply still stops the spinner.
     */
    public void onOrderListLoaded(UserOrderList data) {
        if (data != null) {
            nowDate = data.getNowDate();
        }
        handleRefresh(data);
        handleLoadMore(data);
    }

    private void handleRefresh(UserOrderList data) {
        if (mRefreshLayout.isRefreshing) {
            mRefreshLayout.finishRefreshing();
            // The page resets even when the reply is empty, so the next load-more asks for page 2.
            page = 1;
            orders.clear();
            if (data != null && data.getList() != null && data.getList().size() > 0) {
                orders.addAll(data.getList());
                adapter.notifyDataSetChanged();
            } else {
                // The notify still runs so that the rows just cleared disappear before the empty
                // page is shown.
                adapter.notifyDataSetChanged();
                mNullPage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleLoadMore(UserOrderList data) {
        if (mRefreshLayout.isLoadingMore) {
            mRefreshLayout.finishLoadmore();
            if (data != null && data.getList() != null && data.getList().size() > 0) {
                // Counts the page only when rows arrived. After an empty reply the toast below
                // shows, and the next load-more repeats the same page.
                page++;
                orders.addAll(data.getList());
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getContext(), "没有更多订单了", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stops whichever spinner is running and leaves the rows and the page counter unchanged, so
     * the gesture can be tried again.
     */
    @Override
    public void error(int code, String msg) {
        if (mRefreshLayout.isRefreshing) {
            mRefreshLayout.finishRefreshing();
        }
        if (mRefreshLayout.isLoadingMore) {
            mRefreshLayout.finishLoadmore();
        }
        AppUtils.showToast(msg);
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        // The position indexes the same list the adapter shows.
        OrderBeanResponse orderBean = orders.get(position);
        Intent intent = new Intent(MainAppcation.getInstance(), LongRentOrderDetailsActivity.class);
        intent.putExtra("orderbean", orderBean);
        // Rows exist only after a non-null reply, and that reply also set nowDate, so the detail
        // screen gets the date that came with the list.
        intent.putExtra("nowDate", nowDate);
        startActivity(intent);
    }
}

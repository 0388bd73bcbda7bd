/*
 * Shows the user's long-term rental orders in a pull-to-refresh list loaded twenty records per
 * page. onCreateView inflates and binds the layout, then initList builds the adapter on the intros
 * list and starts a refresh. The listeners send a reused request to SLRentModel with this fragment
 * as the callback. success and error then apply the response according to whether the layout is
 * refreshing or loading more, and only then change page and intros. Tapping any row opens the
 * rental order detail screen for that order's number.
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

import com.melveren.yongche.CallbackPackage.OnChildClickListener;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.common.tkrefreshlayout.RefreshListenerAdapter;
import com.melveren.yongche.common.tkrefreshlayout.TwinklingRefreshLayout;
import com.melveren.yongche.common.utils.LinearLayoutManagerWrapper;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.request.SLRentOrderListRequest;
import com.melveren.yongche.model.response.SLRentOrderList;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.order.adapter.LongOrderAdapter;
import com.melveren.yongche.ui.slrent.SLRentOrderDetailActivity;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;
import java.util.List;

public class SLRentFragment extends Fragment implements ModelCallBack, OnChildClickListener {

    public static final String TAG = "SLRentFragment";

    @BindView(R.id.fl_null_page) FrameLayout mNullPage;
    @BindView(R.id.refresh) TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler) RecyclerView mRecyclerView;

    private LongOrderAdapter adapter;
    /**
     * Rows shown by the adapter, which is built on this list; each edit is followed by
     * notifyDataSetChanged.
     */
    private List<SLRentOrderList.OrderIntro> intros;
    private SLRentOrderListRequest request = new SLRentOrderListRequest();
    /**
     * Last page loaded. It goes back to 1 after a refresh result and rises by one only after a
     * load-more that returned rows.
     */
    private int page = 1;

    /**
     * A public no-argument constructor is what the fragment manager needs to recreate this
     * fragment after a restart.
     */
    public SLRentFragment() {
    }

    /**
     * Called back through SLRentFragmentCreateView with the state of onCreateView. onCreateView is not woven
     * here, so this builds the view as onCreateView does.
     */
    static final View createContentView(SLRentFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_long, container, false);
        ButterKnife.bind(this, contentView);
        initList();
        return contentView;
    }

    private void initList() {
        intros = new ArrayList<>();
        adapter = new LongOrderAdapter(getContext(), intros);
        // set dependencies
        adapter.setListener(this);
        // set adapter
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.VERTICAL, false));
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mNullPage.setVisibility(View.GONE);
                // A refresh always restarts at page 1 with twenty per page, twice the charging
                // list's page size.
                request.setPage(1);
                request.setPageSize(20);
                SLRentModel.getInstance().orderList(request, SLRentFragment.this);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Requests the next page, e.g. page 4 once three pages are shown, leaving page
                // unchanged until a non-empty result comes back.
                request.setPage(page + 1);
                request.setPageSize(20);
                SLRentModel.getInstance().orderList(request, SLRentFragment.this);
            }
        });
        // Fires onRefresh above, so the first page loads right after the view is built.
        mRefreshLayout.startRefresh();
    }

    @Override
    public void success(Object object) {
        // The response must be an SLRentOrderList; any other type throws ClassCastException.
        handleOrders((SLRentOrderList) object);
    }

    @Override
    public void error(int code, String errorMsg) {
        // Stops whichever spinner is running and leaves intros and page as they were, so the next
        // load-more retries the same page.
        if (mRefreshLayout.isRefreshing) {
            mRefreshLayout.finishRefreshing();
        }
        if (mRefreshLayout.isLoadingMore) {
            mRefreshLayout.finishLoadmore();
        }
        AppUtils.showToast(errorMsg);
    }

    public void handleOrders(SLRentOrderList models) {
        // Each handler checks its own state flag, so a response is applied as a refresh or a
        // load-more according to which is in progress.
        applyRefreshResult(models);
        applyLoadMoreResult(models);
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View view, int position) {
        SLRentOrderList.OrderIntro order = intros.get(position);
        // The intent is built on the application context, but startActivity is still called on the
        // fragment. backToMain false and the order's sn travel as extras.
        Intent intent = new Intent(MainAppcation.getInstance(), SLRentOrderDetailActivity.class);
        intent.putExtra("backToMain", false);
        intent.putExtra("order_sn", order.getSn());
        startActivity(intent);
    }

    private void applyRefreshResult(SLRentOrderList result) {
        if (mRefreshLayout.isRefreshing) {
            mRefreshLayout.finishRefreshing();
            // A refresh result replaces everything: page is reset and the old rows are cleared,
            // then any new rows are added.
            page = 1;
            intros.clear();
            if (result != null && result.getRecords() != null && result.getRecords().size() > 0) {
                intros.addAll(result.getRecords());
                adapter.notifyDataSetChanged();
            } else {
                // With no rows the adapter is still notified, so the cleared list draws empty, and
                // the empty-state frame stays shown until the next refresh hides it.
                adapter.notifyDataSetChanged();
                mNullPage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void applyLoadMoreResult(SLRentOrderList result) {
        if (mRefreshLayout.isLoadingMore) {
            mRefreshLayout.finishLoadmore();
            if (result != null && result.getRecords() != null && result.getRecords().size() > 0) {
                // Only a non-empty result advances the page, e.g. from 1 to 2.
                page++;
                intros.addAll(result.getRecords());
                adapter.notifyDataSetChanged();
            } else {
                // A null or empty load-more keeps the current rows and page and only shows a short
                // toast.
                Toast.makeText(getContext(), "没有更多订单了", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

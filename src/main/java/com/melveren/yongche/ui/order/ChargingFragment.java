/*
 * Shows the user's charging-pile orders in a pull-to-refresh list that pages through the server
 * ten records at a time. onCreateView inflates and binds the layout, then initList builds the
 * adapter on the records list and starts a refresh. The refresh and load-more listeners send one
 * reused request to ChargingPileModel with this fragment as the callback. success and error then
 * apply the answer according to whichever state the refresh layout is in, so page and records
 * change only after a response arrives. Tapping a row opens the live charging screen or the order
 * detail screen, depending on the order status.
 */
package com.melveren.yongche.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.melveren.yongche.common.tkrefreshlayout.RefreshListenerAdapter;
import com.melveren.yongche.common.tkrefreshlayout.TwinklingRefreshLayout;
import com.melveren.yongche.common.utils.LinearLayoutManagerWrapper;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.UserPileOrdersRequest;
import com.melveren.yongche.model.response.PileUserOrders;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.charging.ChargeOrderDetailActivity;
import com.melveren.yongche.ui.charging.ChargingActivity;
import com.melveren.yongche.ui.order.adapter.ChargingAdapter;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;
import java.util.List;

public class ChargingFragment extends Fragment implements OnChildClickListener, ModelCallBack {

    public static final String TAG = "ChargingFragment";

    @BindView(R.id.fl_null_page) FrameLayout mNullPage;
    @BindView(R.id.refresh) TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler) RecyclerView mRecyclerView;

    private ChargingAdapter adapter;
    /**
     * Rows shown by the adapter, which is built on this list; every edit here is followed by
     * notifyDataSetChanged.
     */
    private List<PileUserOrders.Record> records;
    /**
     * One request object is reused for every call, and only its page and page size are set before
     * each send.
     */
    private UserPileOrdersRequest request = new UserPileOrdersRequest();
    /**
     * Last page loaded. A refresh result resets it to 1, and it rises by one only when a load-more
     * returns rows, so a failed or empty load-more asks for the same next page again.
     */
    private int page = 1;

    /**
     * Called back through ChargingFragmentCreateView with the state of onCreateView. onCreateView is not woven
     * here, so this builds the view as onCreateView does.
     */
    static final View createContentView(ChargingFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_charging, container, false);
        ButterKnife.bind(this, contentView);
        initList();
        return contentView;
    }

    private void initList() {
        records = new ArrayList<>();
        adapter = new ChargingAdapter(getContext(), records);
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
                // A refresh always asks for page 1 whatever page has been reached; page itself is
                // reset only when the result arrives.
                request.setPage(1);
                request.setPageSize(10);
                ChargingPileModel.getInstance().userOrders(request, ChargingFragment.this);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Asks for the page after the last loaded one, e.g. page 3 after two pages are
                // shown, without touching page until a result comes back.
                request.setPage(page + 1);
                request.setPageSize(10);
                ChargingPileModel.getInstance().userOrders(request, ChargingFragment.this);
            }
        });
        // Fires onRefresh above, so the first page loads as soon as the view is built.
        mRefreshLayout.startRefresh();
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View view, int position) {
        // position is used directly as an index into records, the list the adapter was built on.
        PileUserOrders.Record order = records.get(position);
        Intent intent;
        // Only CHARGING and COMPLETED orders open a screen; any other status does nothing. The
        // constant is on the left, so a null status does not throw.
        if ("CHARGING".equals(order.getOrderStatus())) {
            intent = new Intent(getContext(), ChargingActivity.class);
            intent.putExtra("orderSn", order.getSn());
            startActivity(intent);
        } else if ("COMPLETED".equals(order.getOrderStatus())) {
            intent = new Intent(getContext(), ChargeOrderDetailActivity.class);
            intent.putExtra("orderSn", order.getSn());
            startActivity(intent);
        }
    }

    @Override
    public void success(Object object) {
        // The model must pass a PileUserOrders here; any other type fails the cast with
        // ClassCastException.
        handleOrders((PileUserOrders) object);
    }

    public void handleOrders(PileUserOrders models) {
        // Each handler checks its own state flag, so whether a response is applied as a refresh or
        // a load-more depends on which is in progress.
        applyRefreshResult(models);
        applyLoadMoreResult(models);
    }

    @Override
    public void error(int code, String errorMsg) {
        // Stops whichever spinner is running and leaves records and page unchanged.
        if (mRefreshLayout.isRefreshing) {
            mRefreshLayout.finishRefreshing();
        }
        if (mRefreshLayout.isLoadingMore) {
            mRefreshLayout.finishLoadmore();
        }
        AppUtils.showToast(errorMsg);
    }

    private void applyRefreshResult(PileUserOrders result) {
        if (mRefreshLayout.isRefreshing) {
            mRefreshLayout.finishRefreshing();
            // A refresh result replaces the list: page goes back to 1, and the old rows are
            // cleared before any new ones are added.
            page = 1;
            records.clear();
            if (result != null && result.getRecords() != null && result.getRecords().size() > 0) {
                records.addAll(result.getRecords());
                adapter.notifyDataSetChanged();
            } else {
                // Even with no rows the adapter is notified, so the cleared rows disappear; the
                // empty-state frame shown next is hidden again by onRefresh.
                adapter.notifyDataSetChanged();
                mNullPage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void applyLoadMoreResult(PileUserOrders result) {
        if (mRefreshLayout.isLoadingMore) {
            mRefreshLayout.finishLoadmore();
            if (result != null && result.getRecords() != null && result.getRecords().size() > 0) {
                // The page advances only on a non-empty result, e.g. from 2 to 3 after page 3
                // returned rows.
                page++;
                records.addAll(result.getRecords());
                adapter.notifyDataSetChanged();
            } else {
                // A null or empty load-more result leaves the list and page unchanged and only
                // shows a short toast.
                Toast.makeText(getContext(), "没有更多订单了", Toast.LENGTH_SHORT).show();
            }
        }
    }


}

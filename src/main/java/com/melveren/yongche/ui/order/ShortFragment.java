/*
 * Lists the user's time-share orders in a pull-to-refresh RecyclerView, fetched ten at a time
 * through TimeShareModel with this fragment as the callback. View creation goes through the
 * analytics aspect to createView, which binds the views; initViews then wires the adapter and
 * refresh listener and starts a refresh. Refresh asks for page 1 and load-more for page + 1, both
 * reusing one request object, and success passes the result to showOrders, which replaces or
 * extends records depending on which refresh flag is set. Tapping an order opens its detail
 * screen, and a RESULT_OK return refreshes the list.
 */
package com.melveren.yongche.ui.order;

import android.app.Activity;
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

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.melveren.yongche.R;
import com.melveren.yongche.CallbackPackage.OnChildClickListener;
import com.melveren.yongche.common.tkrefreshlayout.RefreshListenerAdapter;
import com.melveren.yongche.common.tkrefreshlayout.TwinklingRefreshLayout;
import com.melveren.yongche.common.utils.LinearLayoutManagerWrapper;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.TimeShareModel;
import com.melveren.yongche.model.request.TimeShareUserOrdersRequest;
import com.melveren.yongche.model.response.TimeShareOrderList;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.ui.order.adapter.ShortOrderAdapter;
import com.melveren.yongche.ui.timeshare.TimeShareOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ShortFragment extends Fragment implements
        OnChildClickListener, ModelCallBack {

    /**
     * Package-private so the binding class in this package can assign and clear them; they stay
     * null until binding.
     */
    @BindView(R.id.refresh)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.fl_null_page)
    FrameLayout mNullPage;

    private ShortOrderAdapter adapter;
    private List<TimeShareOrderList.Record> records;
    private TimeShareUserOrdersRequest request = new TimeShareUserOrdersRequest();
    /**
     * Last page appended: reset to 1 by a refresh result and raised by one only when a load-more
     * result has records.
     */
    private int page = 1;
    public static final String TAG = "ShortFragment";
    private static JoinPoint.StaticPart onCreateViewPart = null;

    static {
        initJoinPointParts();
    }

    // Describes the onCreateView execution join point for the analytics aspect.
    private static void initJoinPointParts() {
        Factory factory = new Factory("ShortFragment.java", ShortFragment.class);
        onCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.melveren.yongche.ui.order.ShortFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 57);
    }

    @Override
    public void success(Object data) {
        // Any other type in data fails this cast with ClassCastException; null passes through and
        // counts as an empty result.
        TimeShareOrderList result = (TimeShareOrderList) data;
        showOrders(result);
    }

    static final View createView(ShortFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_short, container, false);
        // Binding must come first, since initViews dereferences the bound fields.
        ButterKnife.bind(fragment, rootView);
        fragment.initViews();
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View creation runs through the analytics aspect, which calls createView.
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateViewPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            // This element order is exactly what ShortFragmentCreateView.run reads back by index.
            Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
            // linkClosureAndJoinPoint returns a ProceedingJoinPoint whose proceed calls the
            // closure's run and so createView; whatever the advice returns becomes the fragment's
            // view.
            return (View) aspectj.fragmentOnCreateViewMethod(
                    new ShortFragmentCreateView(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the advice leave as they are instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    private void initViews() {
        records = new ArrayList<>();

        adapter = new ShortOrderAdapter(records, getContext());
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.VERTICAL, false));
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mNullPage.setVisibility(View.GONE);
                // A refresh always asks for the first page of ten, whatever page holds.
                request.setPage(String.valueOf(1));
                request.setPageSize(String.valueOf(10));
                TimeShareModel.getInstance().userOrders(request, ShortFragment.this);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Asks for the page after the last one appended: with page at 2 this requests 3,
                // and page itself changes only when a non-empty result arrives.
                request.setPage(String.valueOf(page + 1));
                request.setPageSize(String.valueOf(10));
                TimeShareModel.getInstance().userOrders(request, ShortFragment.this);
            }
        });
        mRefreshLayout.startRefresh();
    }

    /**
     * Both steps run in this order, and each acts only while its own refresh-layout flag is set.
     */
    public void showOrders(TimeShareOrderList result) {
        applyRefreshResult(result);
        applyLoadMoreResult(result);
    }

    @Override
    public void error(int errorCode, String msg) {
        // Ends whichever progress indicator is active before showing the message; records and page
        // stay unchanged.
        if (mRefreshLayout.isRefreshing) mRefreshLayout.finishRefreshing();
        if (mRefreshLayout.isLoadingMore) mRefreshLayout.finishLoadmore();
        AppUtils.showToast(msg);
    }

    @Override
    public void onChildClick(RecyclerView parent, View view, int position) {
        // position indexes records directly, so it must be a valid adapter position.
        TimeShareOrderList.Record record = records.get(position);
        Intent intent = new Intent(getContext(), TimeShareOrderDetailActivity.class);
        intent.putExtra("orderSn", record.getSn());
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void applyRefreshResult(TimeShareOrderList result) {
        if (mRefreshLayout.isRefreshing) {
            mRefreshLayout.finishRefreshing();
            page = 1;
            // A refresh drops all earlier rows, so an empty result leaves the list empty and shows
            // the empty page.
            records.clear();
            if (result == null || result.getRecords() == null || result.getRecords().size() <= 0) {
                adapter.notifyDataSetChanged();
                mNullPage.setVisibility(View.VISIBLE);
            } else {
                records.addAll(result.getRecords());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void applyLoadMoreResult(TimeShareOrderList result) {
        if (mRefreshLayout.isLoadingMore) {
            mRefreshLayout.finishLoadmore();
            // An empty page only shows a toast saying there are no more orders; page does not
            // advance, so the next load-more asks for the same page again.
            if (result == null || result.getRecords() == null || result.getRecords().size() <= 0) {
                Toast.makeText(getContext(), "没有更多订单了", Toast.LENGTH_SHORT).show();
            } else {
                page++;
                records.addAll(result.getRecords());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return from the order detail screen reloads the list from page 1.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mRefreshLayout.startRefresh();
        }
    }

    public static final int REQUEST_CODE = 160;

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable is thrown unchanged; callers
        // infer T as RuntimeException and need no throws clause, and the return type lets them
        // write throw.
        throw (T) thrown;
    }
}

/*
 * Lets the user pick a coupon for an order amount passed in the "money" extra, and returns it to
 * the caller as the activity result. The refresh listener fills in the shared couponsRequest and
 * sends it to UserModel, with this activity as the callback. success then uses the isRefreshing
 * and isLoadingMore flags to decide whether to replace or append the list. A tap on an enabled
 * coupon ends the activity with RESULT_OK and the item under "coupon_item".
 */
package com.melveren.yongche.ui.usecar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.yongche.R;
import com.melveren.yongche.adapter.UseCouponsAdapter;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.common.tkrefreshlayout.RefreshListenerAdapter;
import com.melveren.yongche.common.tkrefreshlayout.TwinklingRefreshLayout;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.Get_user_coupons_listRequest;
import com.melveren.yongche.model.response.CouponItem;
import com.melveren.yongche.model.response.UserCouponsResponse;
import com.melveren.yongche.common.utils.LinearLayoutManagerWrapper;
import com.melveren.yongche.tools.AppUtils;

import java.util.ArrayList;

public class UseCouponsActivity extends BaseActivity implements
        UseCouponsAdapter.ChildClickListener, ModelCallBack<UserCouponsResponse> {
    @BindView(R.id.refresh) TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.recycler) RecyclerView mRecyclerView;
    @BindView(R.id.fl_null_page) FrameLayout nullPage;
    /**
     * One request object is reused; each refresh or load-more overwrites all four fields before
     * sending.
     */
    private Get_user_coupons_listRequest couponsRequest = new Get_user_coupons_listRequest();
    private UseCouponsAdapter couponAdapter;
    private ArrayList<CouponItem> couponList;
    /**
     * The last page that came back with items. Only success changes it, so an empty or failed page
     * leaves it as it was.
     */
    private int currentPage;
    /**
     * These flags tell success which kind of request the reply belongs to, since both use the same
     * callback.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    private double money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_coupons);
        ButterKnife.bind(this);

        // A missing extra reads as 0 and is allowed; only a negative amount closes the screen.
        money = getIntent().getDoubleExtra("money", 0);
        if (money < 0) {
            AppUtils.showToast("获取用户订单金额小于0元！");
            finish();
            return;
        }
        initViews();
    }

    private void initViews() {
        title.setText("优惠券");

        couponList = new ArrayList<>();
        couponAdapter = new UseCouponsAdapter(this, couponList);
        couponAdapter.setChildClickListener(this);
        mRecyclerView.setAdapter(couponAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // Hides the empty-state view before reloading, so it reappears only if page 1
                // comes back empty.
                if (nullPage != null) {
                    nullPage.setVisibility(View.GONE);
                }

                isRefreshing = true;
                isLoadingMore = false;
                // A refresh always asks for page 1, of type 1, 20 per page, for the current
                // amount.
                couponsRequest.setPage(1);
                couponsRequest.setType(1);
                couponsRequest.setPagesize(20);
                couponsRequest.setMoney(money);

                UserModel.getInstance().getUserCouponsList(couponsRequest, UseCouponsActivity.this);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                isRefreshing = false;
                isLoadingMore = true;
                // Asks for the page after the last one loaded. For example, after page 1 succeeds
                // it asks for page 2, and it asks for page 2 again if that page came back empty.
                couponsRequest.setPage(currentPage + 1);
                couponsRequest.setType(1);
                couponsRequest.setPagesize(20);
                couponsRequest.setMoney(money);

                UserModel.getInstance().getUserCouponsList(couponsRequest, UseCouponsActivity.this);
            }
        });

        mRefreshLayout.startRefresh();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @Override
    public void success(UserCouponsResponse userCouponsResponse) {
        // Both indicators are stopped, since the callback does not know which gesture started the
        // request.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }

        if (userCouponsResponse == null) {
            AppUtils.showToast("获取优惠券列表失败！");
        } else {
            ArrayList<CouponItem> couponItems = userCouponsResponse.getList();
            if ((couponItems != null) && (couponItems.size() > 0)) {
                // A non-empty first page replaces the list and resets the page counter to 1.
                if (isRefreshing) {
                    isRefreshing = false;
                    currentPage = 1;
                    couponList.clear();
                    couponList.addAll(couponItems);
                    couponAdapter.notifyDataSetChanged();
                }
                if (isLoadingMore) {
                    isLoadingMore = false;
                    currentPage++;
                    couponList.addAll(couponItems);
                    couponAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty first page clears the list and shows the empty-state view. An empty
                // later page only shows a toast.
                if (isRefreshing) {
                    isRefreshing = false;
                    couponList.clear();
                    couponAdapter.notifyDataSetChanged();
                    nullPage.setVisibility(View.VISIBLE);
                }
                if (isLoadingMore) {
                    isLoadingMore = false;
                    AppUtils.showToast("没有更多优惠券了");
                }
            }
        }
    }

    @Override
    public void error(int code, String message) {
        // The flags are left set on error; the next refresh or load-more sets them again.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
        AppUtils.showToast(message);
    }

    // 回调优惠券选择列表
    @Override
    public void onChildClick(RecyclerView parent, View view, int position) {
        // The position indexes straight into the list that the adapter shows.
        CouponItem item = couponList.get(position);
        if (item == null) {
            AppUtils.showToast("选择优惠券为空！");
        } else {
            // Only items with enabled equal to 1 can be returned; any other value keeps the screen
            // open.
            if (item.getEnabled() == 1) {
                // 可用
                Intent data = new Intent();
                data.putExtra("coupon_item", item);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                // 不可用
                AppUtils.showToast("该订单不可用此优惠券");
            }
        }
    }
}

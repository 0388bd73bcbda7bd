/*
 * Shows a paged list of rental coupons that fit an order and returns the one the user picks to the
 * calling screen. onCreate reads the order context from the intent (amount, car genre, pickup
 * station, current coupon id), closes on a negative money extra, and otherwise builds the list and
 * starts a refresh. Refresh and load-more both fill one shared request object and pass this
 * activity as the callback. The isRefreshing and isLoadingMore flags tell success whether to
 * replace or append the returned page, and currentPage only moves when a page comes back with
 * records. A tap on a usable coupon returns it under "couponItem".
 */
package com.melveren.yongche.ui.slrent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.yongche.R;
import com.melveren.yongche.adapter.UseCouponsAdapter;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.common.tkrefreshlayout.RefreshListenerAdapter;
import com.melveren.yongche.common.tkrefreshlayout.TwinklingRefreshLayout;
import com.melveren.yongche.common.utils.LinearLayoutManagerWrapper;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.request.SLRentCouponListReq;
import com.melveren.yongche.model.response.CouponItem;
import com.melveren.yongche.model.response.UserCouponsListResponse;
import com.melveren.yongche.tools.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SLCouponsActivity extends BaseActivity implements UseCouponsAdapter.OnChildClickListener, ModelCallBack<UserCouponsListResponse> {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.right_title)
    TextView rightTitle;

    private UseCouponsAdapter couponsAdapter;
    /**
     * Owned jointly with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private ArrayList<CouponItem> coupons;
    private SLRentCouponListReq couponListReq = new SLRentCouponListReq();

    private double money;
    /**
     * Stays null when the intent carries no genre, so the request is then sent without one.
     */
    private Integer carGenreId = null;
    private String takeStationId = "";
    private String amount = "";
    private Long couponId;
    /**
     * Number of the last page that returned records; 0 until the first non-empty refresh.
     */
    private int currentPage;
    /**
     * Set by the refresh listener just before a request and read in success to pick replace or
     * append; both are false between requests.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    public static final String INTENT_COUPON_ID = "couponId";
    public static final String INTENT_CAR_GENRE_ID = "carGenreId";
    public static final String INTENT_TAKE_STATION_ID = "takeStationId";
    public static final String INTENT_AMOUNT = "amount";
    @BindView(R.id.tv_right_title_white)
    TextView tvRightTitleWhite;
    @BindView(R.id.fl_null_page)
    FrameLayout nullPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slcoupons);
        ButterKnife.bind(this);
        money = getIntent().getDoubleExtra("money", 0);
        // -1 is the absent marker, since getIntExtra cannot return null.
        int genreId = getIntent().getIntExtra(INTENT_CAR_GENRE_ID, -1);
        if (genreId != -1) {
            carGenreId = genreId;
        }
        takeStationId = getIntent().getStringExtra(INTENT_TAKE_STATION_ID);
        amount = getIntent().getStringExtra(INTENT_AMOUNT);
        // 0 means no coupon is currently applied to the order.
        couponId = getIntent().getLongExtra(INTENT_COUPON_ID, 0);
        // Only a negative amount closes the screen; a missing "money" extra reads as 0 and is
        // allowed.
        if (money < 0) {
            AppUtils.showToast("获取用户订单金额小于0元！");
            finish();
        } else {
            setupViews();
        }
    }

    private void setupViews() {
        title.setText("优惠券");
        tvRightTitleWhite.setText("不用券");
        // The no-coupon option is shown only when a coupon is already applied, so the user can
        // clear it.
        if (couponId == 0) {
            tvRightTitleWhite.setVisibility(View.GONE);
        } else {
            tvRightTitleWhite.setVisibility(View.VISIBLE);
        }
        coupons = new ArrayList<>();
        couponsAdapter = new UseCouponsAdapter(this, coupons);
        couponsAdapter.setOnChildClickListener(this);
        mRecyclerView.setAdapter(couponsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false));
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (nullPage != null) {
                    nullPage.setVisibility(View.GONE);
                }
                isRefreshing = true;
                isLoadingMore = false;
                // Every field is set again on each call because the same request object is reused
                // by load-more with a different page.
                couponListReq.setPage(1);
                couponListReq.setPageSize(20);
                couponListReq.setAmount(amount);
                couponListReq.setCarGenreId(carGenreId);
                couponListReq.setTakeStationId(takeStationId);
                couponListReq.setUserId(MainAppcation.getInstance().getCurrentUser().getUserId());
                SLRentModel.getInstance().getRentCouponsList(couponListReq, SLCouponsActivity.this);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isRefreshing = false;
                isLoadingMore = true;
                // Example: after a refresh currentPage is 1, so this asks for page 2; if page 2 is
                // empty currentPage stays 1 and the next load-more asks for page 2 again.
                couponListReq.setPage(currentPage + 1);
                couponListReq.setPageSize(20);
                couponListReq.setAmount(amount);
                couponListReq.setCarGenreId(carGenreId);
                couponListReq.setTakeStationId(takeStationId);
                couponListReq.setUserId(MainAppcation.getInstance().getCurrentUser().getUserId());
                SLRentModel.getInstance().getRentCouponsList(couponListReq, SLCouponsActivity.this);
            }
        });
        // Starts the first load through the same refresh listener path as a pull-down.
        mRefreshLayout.startRefresh();
    }

    @OnClick({R.id.back, R.id.tv_right_title_white})
    void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.tv_right_title_white) {
            // RESULT_OK with an extra-free intent tells the caller to use no coupon, unlike back,
            // which finishes without setting a result.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void success(UserCouponsListResponse userCoupons) {
        // Both indicators are stopped because the callback does not know which of the two requests
        // is answering.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
        if (userCoupons == null) {
            AppUtils.showToast("获取优惠券列表失败！");
            return;
        }
        List<CouponItem> items = userCoupons.getRecords();
        if (items != null && items.size() > 0) {
            // A refresh replaces the list and resets paging to page 1.
            if (isRefreshing) {
                isRefreshing = false;
                currentPage = 1;
                coupons.clear();
                coupons.addAll(items);
                couponsAdapter.notifyDataSetChanged();
            }
            if (isLoadingMore) {
                isLoadingMore = false;
                currentPage += 1;
                coupons.addAll(items);
                couponsAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty refresh clears old items and shows the empty page; an empty load-more keeps
            // the current items.
            if (isRefreshing) {
                isRefreshing = false;
                coupons.clear();
                couponsAdapter.notifyDataSetChanged();
                nullPage.setVisibility(View.VISIBLE);
            }
            if (isLoadingMore) {
                isLoadingMore = false;
                AppUtils.showToast("没有更多优惠券了");
            }
        }
    }

    @Override
    public void error(int errorCode, String error) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
        AppUtils.showToast(error);
    }

    @Override
    public void onChildClick(RecyclerView parent, View view, int p) {
        // The tapped position indexes coupons directly, which holds because the adapter was built
        // over this same list.
        CouponItem couponItem = coupons.get(p);
        if (couponItem == null) {
            AppUtils.showToast("选择优惠券为空！");
            return;
        }
        // Unusable coupons stay on screen but cannot be chosen; a chosen one goes back to the
        // caller as an intent extra.
        if (couponItem.getCanUse()) {
            Intent intent = new Intent();
            intent.putExtra("couponItem", couponItem);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            AppUtils.showToast("该订单不可用此优惠券");
        }
    }

}

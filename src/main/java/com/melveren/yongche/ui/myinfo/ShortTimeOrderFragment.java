/*
 * Shows short-time orders in a paged XListView with pull-to-refresh; each item can open a comment
 * dialog or a details screen. loadLazyData reads the type argument, builds the request with page
 * size 10, wires the adapter listener and loads page 1. loadOrders fetches the current page, while
 * the refresh and load-more listeners and dataChang id 0 set page before calling it.
 */
package com.melveren.yongche.ui.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.adapter.ShortTimeOrderAdapter;
import com.melveren.yongche.adapter.ShortTimeOrderAdapter.OrderItemClickListener;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.listener.CommentCallback;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.request.UserOrderListReq;
import com.melveren.yongche.model.response.OrderBeanResponse;
import com.melveren.yongche.model.response.UserOrderList;
import com.melveren.yongche.ui.order.ShortTimeOrderDetailsActivity;
import com.melveren.yongche.widgets.PinJiaTipDialog;
import com.melveren.yongche.widgets.XListView;

import java.util.ArrayList;

/**
 * 我的订单 分时
 */
public class ShortTimeOrderFragment extends BaseFragment {

    private OrderItemClickListener adapterListener;
    private ArrayList<OrderBeanResponse> orders;
    private ShortTimeOrderAdapter adapter;
    private RelativeLayout emptyView;
    private UserOrderListReq request;
    private int orderType, page;//订单的类型 0分时 1长租
    private XListView listView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initContent() {
        lazyLoadEnabled = false;
        listView = (XListView) findView(R.id.xListView);
        emptyView = (RelativeLayout) findView(R.id.rel);
    }

    @Override
    public void loadLazyData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to 0 when the key is absent; MyOrderActivity passes 0 explicitly.
            orderType = bundle.getInt("type", 0);
        }
        adapterListener = new OrderItemClickListener() {
            @Override
            public void onItemClick(final View v, final int pos) {
                // Opens the comment dialog for the tapped order. The clicked view must be a
                // TextView, because onResult casts it.
                new PinJiaTipDialog(getActivity(), orders.get(pos), new CommentCallback() {
                    @Override
                    public void onResult(int flag, String msg) {
                        TextView txt = (TextView) v;
                        txt.setText("已还车");
                        // The order is marked commented in memory and the tapped view is restyled
                        // directly, without notifyDataSetChanged. Removing the click listener
                        // stops this view from opening the dialog again. flag and msg are ignored.
                        orders.get(pos).is_comment = "1";
                        txt.setOnClickListener(null);
                        txt.setTextColor(ContextCompat.getColor(getActivity(), R.color.color6));
                        txt.setBackgroundDrawable(null);
                    }
                }).show();
            }

            @Override
            public Object onDetailClick(Object obj) {
                // The adapter passes the order as an Object, and the cast assumes it is an
                // OrderBeanResponse.
                OrderBeanResponse orderBean = (OrderBeanResponse) obj;
                Intent intent = new Intent(MainAppcation.getInstance(), ShortTimeOrderDetailsActivity.class);
                intent.putExtra("orderbean", orderBean);
                startActivity(intent);
                return null;
            }
        };

        //请求参数的设置
        request = new UserOrderListReq();
        request.setType(orderType);
        // Paging starts at 1; loadOrders copies page into the request before each call.
        page = 1;
        request.setPagesize(10);
        orders = new ArrayList<OrderBeanResponse>();
        adapter = new ShortTimeOrderAdapter(orders, getActivity(), R.layout.item_short_time_order);
        adapter.setOrderItemClickListener(adapterListener);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // Dismissed by loadOrders on both success and error.
        loadingDialog.show();
        loadOrders();
    }

    private void loadOrders() {
        request.setPage(page);
        OrderModel.getInstance().getUserOrderList(request, new ModelCallBack() {
            @Override
            public void success(@NonNull Object obj) {
                UserOrderList responseBean = (UserOrderList) obj;
                handleOrderList(responseBean);
            }

            public void handleOrderList(@NonNull UserOrderList orderListData) {
                listView.stopRefresh();
                listView.stopLoadMore();
                dismissLoading();
                // Page 1 replaces the list, and later pages append to it.
                if (page == 1) {//第一页，先清空列表
                    orders.clear();
                }
                if (orderListData.getList() != null) {
                    orders.addAll(orderListData.getList());
                }
                // A null or empty page turns off load-more until onRefresh turns it back on.
                if (orderListData.getList() == null || orderListData.getList().size() == 0) {
                    listView.setPullLoadEnable(false);
                }

                //没数据时的listview的显示隐藏
                if (orders.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(int errorNo, String strMsg) {
                // Rolls back the onLoadMore increment so a retry requests the same page; if page 2
                // fails, page returns to 1 and the next load-more asks for 2 again.
                if (page > 1) {
                    page--;
                }
                dismissLoading();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    @Override
    public void initListeners() {
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned back on because an earlier empty page may have turned it
                // off.
                listView.setPullLoadEnable(true);
                page = 1;
                loadOrders();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadOrders();
            }
        });
    }

    //收到刷新通知时，列表重新加载
    @Override
    public Object dataChang(int id, Object obj) {
        switch (id) {
            case 0:
                // Reloads from the first page, which replaces the whole list.
                page = 1;
                loadingDialog.show();
                loadOrders();
                break;
        }
        return super.dataChang(id, obj);
    }
}

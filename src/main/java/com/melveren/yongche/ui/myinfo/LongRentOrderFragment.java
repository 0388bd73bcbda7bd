/*
 * Shows the user's long-rent orders in a paged XListView with pull-to-refresh, and opens the
 * re-rent, comment or details screen for an order. loadLazyData reads the order type from the
 * arguments, builds the request with page size 10, wires the adapter callbacks and loads page 1.
 * loadOrders fetches whatever page is current, and the refresh and load-more listeners change page
 * before calling it. selectedOrder remembers the last order opened for comment or details so that
 * dataChang id 1 can mark it commented; id 0 reloads from page 1.
 */
package com.melveren.yongche.ui.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.melveren.yongche.R;
import com.melveren.yongche.adapter.LongRentOrderAdapter;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.listener.ItemCallback;
import com.melveren.yongche.listener.ItemClickListener;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.request.UserOrderListReq;
import com.melveren.yongche.model.response.OrderBeanResponse;
import com.melveren.yongche.model.response.UserOrderList;
import com.melveren.yongche.ui.longrent.LongReRentOrderActivity;
import com.melveren.yongche.ui.longrent.LongRentOrderCommentActivity;
import com.melveren.yongche.ui.order.LongRentOrderDetailsActivity;
import com.melveren.yongche.widgets.XListView;

import java.util.ArrayList;

/**
 * 我的订单   长租
 */
public class LongRentOrderFragment extends BaseFragment {
    public static final String TAG = "LongRentOrderFragment";
    private RelativeLayout emptyView;
    private UserOrderListReq request;
    private int orderType, page;//订单的类型 0分时 1长租

    private ItemClickListener itemClickListener;
    private ArrayList<OrderBeanResponse> orders;
    private LongRentOrderAdapter adapter;
    private XListView listView;

    /**
     * Server time from the latest successful response; it is null until one arrives and is passed
     * to the details screen.
     */
    String nowDate;
    private OrderBeanResponse selectedOrder;

    @Override
    protected void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initContent() {
        listView = (XListView) findView(R.id.xListView);
        emptyView = (RelativeLayout) findView(R.id.rel);
    }

    @Override
    public void loadLazyData() {
        //获取fragment的传递参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent; MyOrderActivity puts 1 for this
            // fragment.
            orderType = bundle.getInt("type");
        }
        itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Status "2" opens re-rent with only the order id; any other status opens the
                // comment screen with the whole order and records it in selectedOrder.
                // order_status must be non-null, or equals throws.
                if (orders.get(pos).order_status.equals("2")) {
                    Intent intent = new Intent(MainAppcation.getInstance(), LongReRentOrderActivity.class);
                    intent.putExtra("order_id", orders.get(pos).order_id);
                    startActivity(intent);
                } else {
                    selectedOrder = orders.get(pos);
                    Intent intent = new Intent(MainAppcation.getInstance(), LongRentOrderCommentActivity.class);
                    intent.putExtra("bean", orders.get(pos));
                    startActivity(intent);
                }
            }
        };
        //请求参数的设置
        request = new UserOrderListReq();
        request.setType(orderType);
        //设置默认的页码、每页显示的数量
        page = 1;
        request.setPagesize(10);
        //订单列表数据
        orders = new ArrayList<OrderBeanResponse>();
        //设置订单全部的adapter
        adapter = new LongRentOrderAdapter(orders, getActivity(), R.layout.item_longrent_order);
        adapter.setDetailCallback(new ItemCallback() {
            @Override
            public Object call(Object obj) {
                OrderBeanResponse orderBean = (OrderBeanResponse) obj;
                Intent intent = new Intent(MainAppcation.getInstance(), LongRentOrderDetailsActivity.class);
                intent.putExtra("orderbean", orderBean);
                intent.putExtra("nowDate", nowDate);
                startActivity(intent);
                selectedOrder = orderBean;
                return null;
            }
        });
        adapter.setItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // Dismissed by loadOrders on both success and error.
        loadingDialog.show();
        loadOrders();
    }

    private void loadOrders() {
        // Written before every request because refresh, load-more and dataChang change page
        // between calls.
        request.setPage(page);
        OrderModel.getInstance().getUserOrderList(request, new ModelCallBack() {
            @Override
            public void success(@NonNull Object obj) {
                UserOrderList responseBean = (UserOrderList) obj;
                handleOrderList(responseBean);
            }

            public void handleOrderList(@NonNull UserOrderList responseBean) {
                listView.stopRefresh();
                listView.stopLoadMore();
                dismissLoading();
                //设置服务器时间
                nowDate = responseBean.getNowDate();
                // Page 1 replaces the list; later pages are appended.
                if (page == 1) {//第一页，先清空列表
                    orders.clear();
                }
                if (responseBean.getList() != null) {
                    orders.addAll(responseBean.getList());
                }
                // A null or empty page turns off load-more, and onRefresh turns it back on.
                if (responseBean.getList() == null || responseBean.getList().size() == 0) {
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
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again. For example, if page 3 fails, page returns to 2 and the next
                // load-more requests 3. Page 1 is never lowered.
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

    @Override
    public Object dataChang(int id, Object obj) {
        switch (id) {
            case 0:
                page = 1;
                loadingDialog.show();
                loadOrders();
                break;
            case 1:
                //将选中的订单标记为已评价
                if (selectedOrder != null) {
                    // Marks the order in memory and redraws the list without reloading it.
                    selectedOrder.is_comment = "1";
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        return super.dataChang(id, obj);
    }

}

/*
 * Lists the user's charging-pile orders ten per page in an XListView, with pull-to-refresh and
 * load-more. loadLazyData builds the request, the list and the adapter, then fetches the first
 * page. Refresh, load-more and dataChang all change the shared page counter and then call
 * loadOrders, whose callback replaces or appends rows by page. They rely on loadLazyData having
 * already created orderRequest and orders.
 */
package com.melveren.yongche.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.melveren.yongche.PileUsingOrderDetailActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.adapter.CommonAdapter;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.listener.ItemCallback;
import com.melveren.yongche.model.ChargingPileModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Get_Pile_Order_ListRequest;
import com.melveren.yongche.model.response.ResponsePileOrderList;
import com.melveren.yongche.model.response.ResponsePileOrderListBean;
import com.melveren.yongche.ui.charging.PileOrderDetailActivity;
import com.melveren.yongche.widgets.XListView;

import java.util.ArrayList;

public class PileOrderFragment extends BaseFragment {

    public static final String TAG = "PileOrderFragment";
    private XListView listView;
    private RelativeLayout emptyLayout;

    /**
     * The page being requested. It is changed before each request and stepped back when a later
     * page fails.
     */
    private int page;
    private Get_Pile_Order_ListRequest orderRequest;
    private ArrayList<ResponsePileOrderList> orders;
    private CommonAdapter orderAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initContent() {
        listView = (XListView) findView(R.id.xListView);
        emptyLayout = (RelativeLayout) findView(R.id.rel);
    }

    @Override
    public void loadLazyData() {
        orderRequest = new Get_Pile_Order_ListRequest();
        page = 1;
        orderRequest.setPagesize(10);
        orders = new ArrayList<>();
        orderAdapter = new CommonAdapter(orders, getActivity(), R.layout.item_pile_order);
        orderAdapter.setItemCallback(new ItemCallback() {
            @Override
            public Object call(Object p) {
                ResponsePileOrderList order = (ResponsePileOrderList) p;
                Intent intent;
                // Orders with charging_order_status 2 open the in-use detail screen. The others
                // open the finished-order detail, with "status" set to true when order_status is
                // 0. Both get the charging order number.
                if (order.charging_order_status==2){
                    intent = new Intent(MainAppcation.getInstance(), PileUsingOrderDetailActivity.class);
                } else {
                    intent = new Intent(MainAppcation.getInstance(), PileOrderDetailActivity.class);
                    if(order.order_status==0) {
                        intent.putExtra("status",true);
                    }
                }
                intent.putExtra("orderId", order.charging_order_no);
                startActivity(intent);
                return null;
            }
        });
        listView.setAdapter(orderAdapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        // The loading indicator is shown only for the first load; both callbacks dismiss it.
        showLoading();
        loadOrders();
    }

    private void loadOrders() {
        // The shared request takes the current page just before each send.
        orderRequest.setPage(page);
        ChargingPileModel.getInstance().getOrderList(orderRequest, new ModelCallBack() {
            @Override
            public void success(Object data) {
                onOrdersLoaded((ResponsePileOrderListBean) data);
            }

            private void onOrdersLoaded(ResponsePileOrderListBean data) {
                dismissLoading();
                listView.stopRefresh();
                listView.stopLoadMore();
                // Page 1 replaces the rows and any later page appends to them.
                if (page == 1)
                    orders.clear();
                if (data.getList() != null)
                    orders.addAll(data.getList());
                // An empty or missing page turns off load-more; onRefresh turns it back on.
                if (data.getList() == null || data.getList().size() == 0)
                    listView.setPullLoadEnable(false);
                // The list and the empty view switch on the total row count, not on the size of
                // this page.
                if (orders.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                orderAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(int code, String msg) {
                // The rows are left unchanged; a failed later page is requested again on the next
                // load-more.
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
                // For example, from page 1 this requests page 2; if that fails, the error callback
                // sets page back to 1.
                page++;
                loadOrders();
            }
        });
    }

    @Override
    public Object dataChang(int key, Object value) {
        // Key 0 reloads the first page and replaces the rows; every key is also passed to super.
        switch (key) {
            case 0:
                page = 1;
                loadOrders();
                break;
        }
        return super.dataChang(key, value);
    }
}

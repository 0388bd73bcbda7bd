/*
 * Shows the user's charging-pile orders in a pull-to-refresh list, 10 per page. initData builds
 * the shared request and adapter and starts the first load, and it needs listView from initViews
 * to be set already. loadOrders sends the current page number. Its success listener either
 * replaces or appends the rows, then turns off load-more once a page comes back empty and switches
 * between the list and the empty placeholder. Pull-to-refresh and dataChang type 0 both reset page
 * to 1. Load-more advances it, and the error listener moves it back after a failed later page.
 */
package com.melveren.yongche.ui.myinfo;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.melveren.yongche.PileOrderDetailActivity;
import com.melveren.yongche.PileUsingOrderDetailActivity;
import com.melveren.yongche.R;
import com.melveren.yongche.adapter.PileOrderAdapter;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.OnItemClickListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.model.request.Get_Pile_Order_ListRequest;
import com.melveren.yongche.model.response.ResponsePileOrderList;
import com.melveren.yongche.model.response.ResponsePileOrderListBean;
import com.melveren.yongche.widgets.XListView;

import java.util.ArrayList;

/**
 * 充电桩订单列表
 */

public class PileOrderFragment extends BaseFragment {

	private XListView listView;
	/**
	 * The adapter holds this same list, so rows are changed in place and then shown with
	 * notifyDataSetChanged rather than by handing the adapter a new list.
	 */
	private ArrayList<ResponsePileOrderList> orders;
	private PileOrderAdapter adapter;
	// 展位图，空空如也
	private RelativeLayout emptyLayout;
	/**
	 * One request object is reused for every load, and only its page field is changed before each
	 * send.
	 */
	private Get_Pile_Order_ListRequest request;
	/**
	 * The page number starts at 1 and is shared by refresh, load-more, dataChang and both response
	 * listeners.
	 */
	private int page;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_order;
	}

	@Override
	public void initViews() {
		listView = (XListView) findView(R.id.xListView);
		emptyLayout = (RelativeLayout) findView(R.id.rel);
	}

	@Override
	public void initData() {

		request = new Get_Pile_Order_ListRequest();
		page = 1;
		request.pagesize = 10;

		orders = new ArrayList<>();
		adapter = new PileOrderAdapter(orders, getActivity(),
				R.layout.item_pile_order);
		adapter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public Object onItemClick(Object object) {
				// The cast assumes the adapter passes the clicked row's ResponsePileOrderList as
				// the argument.
				ResponsePileOrderList order = (ResponsePileOrderList) object;
				Intent intent;
				// 充电状态为2时进入充电中订单详情
				if (order.charging_order_status == 2) {
					intent = new Intent(MainAppcation.getInstance(),
							PileUsingOrderDetailActivity.class);
				} else {
					intent = new Intent(MainAppcation.getInstance(),
							PileOrderDetailActivity.class);
					// 订单状态为0时需要该字段
					if (order.order_status == 0)
						intent.putExtra("status", true);
				}
				// Both detail screens receive the order number under the same "orderId" key.
				intent.putExtra("orderId", order.charging_order_no);
				startActivity(intent);
				return null;
			}
		});
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		// Load-more starts on and is turned off only after an empty or missing page, and only
		// onRefresh turns it back on.
		listView.setPullLoadEnable(true);

		// 请求网络获得信息
		loadingDialog.show();
		loadOrders();
	}

	private void loadOrders() {

		// The page is copied into the shared request at send time, so whichever of refresh or
		// load-more set it last decides what is fetched.
		request.page = page;
		MainAppcation.getInstance().sendRequest(
				this,
				request,
				new ResponseListener() {

					@Override
					public void onResponse(Object response) {
						handleResponse((String) response);
					}

					public void handleResponse(String response) {
						// Both indicators are stopped because the response does not record whether
						// a refresh or a load-more triggered it.
						listView.stopRefresh();
						listView.stopLoadMore();

						loadingDialog.dismiss();

						// 解析
						ResponsePileOrderListBean bean = JSON.parseObject(
								response, ResponsePileOrderListBean.class);
						// Page 1 replaces the rows. For example, a refresh after three pages (30
						// rows) clears them and leaves the 10 new ones.
						if (page == 1) {
							orders.clear();
						}
						if (bean.list != null) {
							orders.addAll(bean.list);
						}
						// A null or empty list means there are no more pages. The rows already
						// shown stay, and only further load-more is turned off.
						if (bean.list == null || bean.list.size() == 0) {
							listView.setPullLoadEnable(false);
						}

						// The placeholder depends on the whole accumulated list, so an empty later
						// page still keeps the earlier rows visible.
						if (orders.size() > 0) {
							listView.setVisibility(View.VISIBLE);
							emptyLayout.setVisibility(View.GONE);
						} else {
							listView.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						}

						adapter.notifyDataSetChanged();
					}
				}, new ErrorListener() {

					@Override
					public void putError(VolleyError error) {
						// A failed later page is requested again on the next load-more.
						if (page > 1) {
							page--;
						}
						// The loading dialog is dismissed here too, so a failed first load does
						// not leave it on screen.
						loadingDialog.dismiss();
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
				// For example, page 2 becomes 3 before the request. If it fails, the error
				// listener sets it back to 2, so the next pull asks for page 3 again.
				page++;
				loadOrders();
			}
		});
	}

	@Override
	public Object dataChang(int type, Object args) {

		switch (type) {
		// 刷新数据
		case 0:
			// This reloads page 1 without showing the loading dialog, and it leaves the load-more
			// setting as it was.
			page = 1;
			loadOrders();
			break;
		}
		return super.dataChang(type, args);
	}

}

/*
 * Shows a user's coupons in a pull-to-refresh XListView backed by CouponListAdapter. BaseFragment
 * takes the layout from getLayoutId and calls the hooks in a fixed order. initContent finds the
 * views. loadLazyData reads the type argument, sets up the shared request and the adapter, and
 * fires the first load. initListeners wires pull-down and pull-up to the same loadCoupons. Every
 * load reuses one Get_user_coupons_listRequest, whose page field is copied from page just before
 * sending.
 */
package com.melveren.yongche.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.melveren.yongche.R;
import com.melveren.yongche.adapter.CouponListAdapter;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.model.request.Get_user_coupons_listRequest;
import com.melveren.yongche.model.response.ResponseUserCouponsList;
import com.melveren.yongche.widgets.XListView;

import java.util.ArrayList;

public class YHQUseFragment extends BaseFragment {

	private XListView listView;
	private CouponListAdapter adapter;
	private ArrayList<ResponseUserCouponsList> coupons = new ArrayList<ResponseUserCouponsList>();
	private Get_user_coupons_listRequest request = new Get_user_coupons_listRequest();
	private RelativeLayout emptyView;
	/**
	 * Current page, starting at 1; onRefresh resets it to 1 and onLoadMore advances it before
	 * loadCoupons copies it into the request.
	 */
	private int page;
	/**
	 * Coupon type from the "type" argument; it stays 0 when there are no arguments or no such key.
	 */
	private int type;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_yhq;
	}

	@Override
	public void initContent() {

		listView = (XListView) findView(R.id.xListView);
		emptyView = (RelativeLayout) findView(R.id.rel);
	}

	@Override
	public void loadLazyData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getInt("type");
		}
		page = 1;
		request.pagesize = 10;
		request.type = type;
		// The dialog shown here is dismissed by whichever listener of loadCoupons runs.
		loadingDialog.show();
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		for (int i =0;i<5;i++){
			ResponseUserCouponsList coupon = new ResponseUserCouponsList();
			coupons.add(coupon);
		}
		adapter = new CouponListAdapter(coupons, getActivity(),
				R.layout.item_fragment_yhq);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		
		loadCoupons();
	}

	private void loadCoupons() {
		request.page = page;
		// Both the success and the error listener stop the refresh and load-more indicators and
		// dismiss the dialog, so the list is released however the request ends.
		MainAppcation.getInstance().sendRequest(getActivity(), request, new ResponseListener() {

            @Override
            public void onResponse(Object response) {
                String responseStr = (String) response;
                onRequestFinished(responseStr);
            }

            public void onRequestFinished(String result) {
                listView.stopRefresh();
                listView.stopLoadMore();
                loadingDialog.dismiss();
            }

        }, new ErrorListener() {

            @Override
            public void putError(VolleyError error) {
                listView.stopRefresh();
                listView.stopLoadMore();
                loadingDialog.dismiss();
            }
        });
	}

	@Override
	public void initListeners() {
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				loadCoupons();
			}

			@Override
			public void onLoadMore() {
				page++;
				loadCoupons();
			}

		});
	}

}

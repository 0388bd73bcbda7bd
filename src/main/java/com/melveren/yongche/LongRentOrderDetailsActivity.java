/*
 * Shows one long-rent order and, once the order has been rated, the user's comment. onCreate binds
 * views, initData reads the "orderbean" extra and bindOrderData fills amounts, dates and sections
 * from it. initListeners then calls the circle view's startCanvas after the first layout, and
 * calls checkCommentStatus, which fetches the comment only for commented orders. handleAction lets
 * other screens trigger a reload of the order or, after a comment is submitted, mark it commented
 * and fetch it. The status text and the detail link open the re-rent screen or the comment screen,
 * depending on the order's status.
 */
package com.melveren.yongche;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.util.DistanceFormatter;
import com.melveren.yongche.model.request.Get_order_comment_infoRequest;
import com.melveren.yongche.model.request.Get_order_info_by_idRequest;
import com.melveren.yongche.model.response.OrderBeanResponse;
import com.melveren.yongche.model.response.ResponseOrderCommentInfo;
import com.melveren.yongche.model.response.ResponseOrderInfoById;
import com.melveren.yongche.widgets.CircleTextView;
import com.melveren.yongche.widgets.CustomLayout;
import com.melveren.yongche.widgets.XLHRatingBar;

/**
 * 长租单订单详情
 * 
 */
@SuppressLint("SimpleDateFormat")
public class LongRentOrderDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView  titleText, descriptionText;
	private TextView statusText, myCommentText;
    private XLHRatingBar orderStarBar;
	/**
	 * Recreated on each bindOrderData call; the layout listener calls startCanvas on whichever
	 * instance exists after the first layout.
	 */
	private CircleTextView circleTextView;
    
    private TextView carNumberText,
            totalMoneyText, goDetailText, frozenMoneyText, carFrozenMoneyText;
    private LinearLayout circleContainer, commentSection, hiddenSection;
	private ImageView backButton;
    private TextView addTimeText;
    private CustomLayout cellPayType, cellOrderNumber, cellReturnTime , cellMaxOrderTime;
    private View dividerView;
	/**
	 * Current order; replaced wholesale by loadOrderInfo's response and changed in place by
	 * handleAction case 1.
	 */
	private OrderBeanResponse orderBean;

	/**
	 * Set only by showComment, so it stays null until the comment request succeeds; go_detail
	 * passes it on as is.
	 */
	private ResponseOrderCommentInfo commentInfo;

	@Override
	public Object handleAction(int id, Object attach) {
		// Id 0 refetches the whole order from the server; id 1 marks the local copy as commented
		// with status "3" and then loads the comment, without refetching the order.
		switch (id) {
		case 0:
			loadOrderInfo();
			break;
		case 1:
			orderBean.is_comment = "1";
			orderBean.order_status = "3";
			checkCommentStatus();
			break;
		}
		return super.handleAction(id, attach);
	}

	private void loadOrderInfo() {
		loadingDialog.show();
		Get_order_info_by_idRequest request = new Get_order_info_by_idRequest();
		request.order_id = orderBean.order_id;
		MainAppcation.getInstance().sendRequest(LongRentOrderDetailsActivity.this, request,
				new ResponseListener() {
					@Override
					public void onResponse(Object response) {
						onOrderInfoLoaded((String) response);
					}

					public void onOrderInfoLoaded(String result) {
						loadingDialog.dismiss();
						// The parsed info replaces orderBean entirely, then bindOrderData redraws
						// every field from it.
						ResponseOrderInfoById item = JSON.parseObject(result, ResponseOrderInfoById.class);
						orderBean = item.info;
						bindOrderData();
					}

				}, new ErrorListener() {
					@Override
					public void putError(VolleyError error) {
						loadingDialog.dismiss();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_longrentorderdetails);
		initViews(); initData(); initListeners();
	}

	public void initViews() {
        cellOrderNumber = (CustomLayout)findViewById(R.id.cl_order_number);
        cellPayType = (CustomLayout)findViewById(R.id.cl_order_paytype);
        cellReturnTime = (CustomLayout)findViewById(R.id.cl_return_order_time);
        cellMaxOrderTime = (CustomLayout)findViewById(R.id.cl_max_order_time);
        frozenMoneyText = (TextView)findViewById(R.id.tv_frozen_money);
        carFrozenMoneyText = (TextView)findViewById(R.id.tv_car_frozen_money);
        addTimeText = (TextView)findViewById(R.id.tv_addorder_time);
        totalMoneyText = (TextView)findViewById(R.id.tv_order_total_money);
        goDetailText = (TextView)findViewById(R.id.go_detail);
        titleText = (TextView)findViewById(R.id.title);
        statusText = (TextView)findViewById(R.id.status);
        carNumberText = (TextView) findViewById(R.id.name);
        descriptionText = (TextView) this.findViewById(R.id.miaoshu);
        myCommentText = (TextView) this.findViewById(R.id.mycomment);
        circleContainer = (LinearLayout)findViewById(R.id.lin1);
        commentSection = (LinearLayout) this.findViewById(R.id.pinjia);
		hiddenSection = (LinearLayout) this.findViewById(R.id.lin);
        backButton = (ImageView)findViewById(R.id.back);
        dividerView = findViewById(R.id.view8);
        orderStarBar = (XLHRatingBar) this.findViewById(R.id.order_star);

	}

	public void initData() {
        titleText.setText("订单详情");
		orderBean = (OrderBeanResponse) getIntent().getSerializableExtra("orderbean");
		bindOrderData();
	}

	private void bindOrderData() {
		if (orderBean != null) {

			carNumberText.setText(orderBean.car_number);
			circleTextView = new CircleTextView(this, orderBean.pay_money);
			circleContainer.removeAllViews();
			circleContainer.addView(circleTextView);
            // add_time is scaled by 1000 before formatting, so it is stored in seconds; the long
            // literal keeps the multiplication in long arithmetic.
            addTimeText.setText(DistanceFormatter.formatDate(orderBean.add_time * 1000L, "yyyy-MM-dd"));
            cellOrderNumber.setText2(orderBean.order_sn);
            cellPayType.setText2(DistanceFormatter.getPayWayName(orderBean.pay_way_type));
            // A return_time of 0 means there is no return date, so both the row and its divider
            // are hidden.
            if(orderBean.return_time != 0L){
                cellReturnTime.setText2(DistanceFormatter.formatDate(orderBean.return_time * 1000L, "yyyy-MM-dd"));
            }else{
                dividerView.setVisibility(View.GONE);
                cellReturnTime.setVisibility(View.GONE);
            }
            totalMoneyText.setText(orderBean.order_total_money);
            cellMaxOrderTime.setText2(DistanceFormatter.toDateString(orderBean.long_rent_repay_date));
            frozenMoneyText.setText(orderBean.frozen_money);
            carFrozenMoneyText.setText(orderBean.car_frozen_money);
			// Status "2" is the running-contract case: the status text becomes the renew action,
			// and the add-time line is overwritten with the remaining or overdue day count.
			if (orderBean.order_status.equals("2")) {
				commentSection.setVisibility(View.VISIBLE);
				statusText.setText("续用");
				// Difference from the "nowDate" extra to the repay date, both parsed as
				// yyyy-MM-dd; a positive result means days remain.
				int days = DistanceFormatter.daysBetween(
						getIntent().getStringExtra("nowDate"), "yyyy-MM-dd",
						DistanceFormatter.toDateString(orderBean.long_rent_repay_date), "yyyy-MM-dd");
				if(days > 0){
					String day = days + "";
					String content = "距到期剩" + day + "天";
					SpannableStringBuilder style = new SpannableStringBuilder(
							content);
					// The red span starts at index 4, just after the four-character prefix, and
					// covers only the digits: for 12 days the text is 距到期剩12天 and the span is [4,
					// 6).
					style.setSpan(new ForegroundColorSpan(Color.RED), 4,
							4 + day.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					addTimeText.setText(style);
				} else if(days == 0){
					addTimeText.setText("当前合约已到期");
				} else {
					// days is negative here, so it is negated for display: days = -5 gives 已过期5天,
					// with the red span at [3, 4) after the three-character prefix.
					String day = 0 - days + "";
					String content = "已过期" + day + "天";
					SpannableStringBuilder style = new SpannableStringBuilder(
							content);
					style.setSpan(new ForegroundColorSpan(Color.RED), 3,
							3 + day.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					addTimeText.setText(style);
				}
				hiddenSection.setVisibility(View.GONE);
			} else {
				// For any other status, the comment section stays visible only while the order is
				// still uncommented.
				if (orderBean.is_comment.equals("1")) {
					commentSection.setVisibility(View.GONE);
				} else {
					commentSection.setVisibility(View.VISIBLE);
				}
				// The comment display section is hidden in both branches; only a successful
				// loadCommentInfo makes it visible.
				hiddenSection.setVisibility(View.GONE);
			}
		}
	}

	public void initListeners() {
		backButton.setOnClickListener(this);
		statusText.setOnClickListener(this);
        goDetailText.setOnClickListener(this);
        circleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so startCanvas runs only once, after the
                // first layout pass.
                circleContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                circleTextView.startCanvas();
            }
        });
		// Called last so the views and listeners are in place before the comment request's
		// callback updates them.
		checkCommentStatus();
	}

	private void checkCommentStatus() {
		// Only orders flagged "1" have a comment to fetch; all others skip the request.
		if (orderBean.is_comment.equals("1")) {
			loadCommentInfo();
		}
	}

	private void loadCommentInfo() {
		Get_order_comment_infoRequest request = new Get_order_comment_infoRequest();
		request.order_id = orderBean.order_id;
		loadingDialog.show();
		MainAppcation.getInstance().sendRequest(this, request, new ResponseListener() {
			@Override
			public void onResponse(Object response) {
				onCommentLoaded((String) response);
			}
			
			public void onCommentLoaded(String result) {
				// On success the comment section is swapped for the display section before the
				// parsed comment is shown.
				commentSection.setVisibility(View.GONE);
				hiddenSection.setVisibility(View.VISIBLE);
				loadingDialog.dismiss();
				ResponseOrderCommentInfo item = JSON.parseObject(result, ResponseOrderCommentInfo.class);
				showComment(item);
			}
		}, new ErrorListener() {
			@Override
			public void putError(VolleyError error) {
				loadingDialog.dismiss();
			}
		});
	}

	private void showComment(ResponseOrderCommentInfo item) {
		commentInfo = item;
		orderStarBar.setCountSelected(item.order_star);
		descriptionText.setText(DistanceFormatter.getStarDescription(item.order_star));
		myCommentText.setText(item.content);
	}

	@Override
	public void onClick (View v){
		switch (v.getId()){
			case R.id.back:
				finish();
			break;
			case R.id.status:
				// The status text doubles as an action: for status "2" it opens renewal with the
				// order id; otherwise it opens the comment screen with only the order, which that
				// screen treats as a new comment.
				if (orderBean.order_status.equals("2")) {
					Intent i = new Intent(MainAppcation.getInstance(),LongReRentOrderActivity.class);
					i.putExtra("order_id", orderBean.order_id);
					startActivity(i);
				} else {
					Intent intent = new Intent(MainAppcation.getInstance(),LongRentOrderCommentActivity.class);
					intent.putExtra("bean", orderBean);
					startActivity(intent);
				}
			break ;
		case R.id.go_detail:
			// Passing commentInfo makes the comment screen read-only; if the comment has not
			// loaded yet, the extra is null and that screen opens in new-comment mode.
			Intent i = new Intent(MainAppcation.getInstance(),LongRentOrderCommentActivity.class);
			i.putExtra("bean", orderBean);
			i.putExtra("commentBean", commentInfo);
			startActivity(i);
			break;
		}
	}
}

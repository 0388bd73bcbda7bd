/*
 * Shows the rating screen for a long-rent order, either blank for a new rating or filled in and
 * read-only when an existing comment is passed in. initData picks the mode from the "commentBean"
 * extra and needs the "bean" order extra in both cases. One shared listener keeps each star bar's
 * label in step with its count via DateUtils.getRatingText. Submitting copies all bar counts and
 * the text into a reused request, then tells the order list and the detail screen to refresh
 * before closing.
 */
package com.melveren.yongche.ui.longrent;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.request.Submit_order_commentRequest;
import com.melveren.yongche.model.response.OrderBeanResponse;
import com.melveren.yongche.model.response.ResponseOrderCommentInfo;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.ui.myinfo.LongRentOrderFragment;
import com.melveren.yongche.ui.order.LongRentOrderDetailsActivity;
import com.melveren.yongche.widgets.XLHRatingBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LongRentOrderCommentActivity extends BaseActivity implements View.OnClickListener{

    private TextView submitButton;
	private XLHRatingBar orderStarBar;
	private XLHRatingBar judgeBar1;
	private XLHRatingBar judgeBar2;
	private XLHRatingBar judgeBar3;
	private XLHRatingBar judgeBar4;
	private XLHRatingBar judgeBar5;
	private TextView orderStarText;
    private TextView judgeText1;
    private TextView judgeText2;
    private TextView judgeText3;
    private TextView judgeText4;
    private TextView judgeText5;
    private EditText contentEditText;
    private TextView carNumberText;
    /**
     * Built once per screen; its order id is set only in initData's new-comment branch, and the
     * other fields are overwritten on each submit.
     */
    private Submit_order_commentRequest commentRequest = new Submit_order_commentRequest();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_longrentordercomment);
        setupTitleBar();
		initView();
		initData();
		initEvent();
	}

	private void setupTitleBar() {
		addDisposable(
				RxView.clicks(findViewById(R.id.back))
						.throttleFirst(2, TimeUnit.SECONDS)
						.subscribeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<Object>() {
							@Override
							public void accept(@NonNull Object o) throws Exception {
								finish();
							}
						}));
		((TextView)findViewById(R.id.title)).setText("评价");
	}

	public void initView(){
        orderStarBar = (XLHRatingBar) findViewById(R.id.order_star);
        judgeBar1 = (XLHRatingBar) findViewById(R.id.judge_item1);
        judgeBar2 = (XLHRatingBar) findViewById(R.id.judge_item2);
        judgeBar3 = (XLHRatingBar) findViewById(R.id.judge_item3);
        judgeBar4 = (XLHRatingBar) findViewById(R.id.judge_item4);
        judgeBar5 = (XLHRatingBar) findViewById(R.id.judge_item5);
        judgeText1 = (TextView) findViewById(R.id.judge_text1);
        judgeText2 = (TextView) findViewById(R.id.judge_text2);
        judgeText3 = (TextView) findViewById(R.id.judge_text3);
        judgeText4 = (TextView) findViewById(R.id.judge_text4);
        judgeText5 = (TextView) findViewById(R.id.judge_text5);
        contentEditText = (EditText) findViewById(R.id.et_content);
        orderStarText = (TextView) findViewById(R.id.order_star_text);
        submitButton = (TextView) findViewById(R.id.submit);
        carNumberText = (TextView) findViewById(R.id.car_number);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the soft keyboard on every touch, including taps inside the text field, before the
		// normal dispatch runs.
		ScreenUtils.hideKeyboard(this);
		return super.dispatchTouchEvent(ev);
	}
	
	public void initData(){
		ResponseOrderCommentInfo commentBean = (ResponseOrderCommentInfo) getIntent().getSerializableExtra("commentBean");
		// The order bean is dereferenced right away, so the screen needs the "bean" extra in both
		// modes.
		OrderBeanResponse orderBean = (OrderBeanResponse) getIntent().getSerializableExtra("bean");
		carNumberText.setText(orderBean.car_number);
		// No existing comment means a new rating: the labels are set from whatever default counts
		// the bars start with.
		if(commentBean == null){
			commentRequest.setOrder_id(orderBean.order_id);
			int countSelected = orderStarBar.getCountSelected();
			orderStarText.setText(DateUtils.getRatingText(countSelected));
            int countSelected1 = judgeBar1.getCountSelected();
            judgeText1.setText(DateUtils.getRatingText(countSelected1));
            int countSelected2 = judgeBar2.getCountSelected();
            judgeText2.setText(DateUtils.getRatingText(countSelected2));
            int countSelected3 = judgeBar3.getCountSelected();
            judgeText3.setText(DateUtils.getRatingText(countSelected3));
            int countSelected4 = judgeBar4.getCountSelected();
            judgeText4.setText(DateUtils.getRatingText(countSelected4));
            int countSelected5 = judgeBar5.getCountSelected();
            judgeText5.setText(DateUtils.getRatingText(countSelected5));
		}else {
			// Read-only mode disables the text field and hides the submit area, so the stored
			// comment can only be viewed.
			contentEditText.setEnabled(false);
			findViewById(R.id.submit_layout).setVisibility(View.GONE);
	        contentEditText.setText(commentBean.content);
			orderStarBar.setCountSelected(commentBean.order_star);
			orderStarText.setText(DateUtils.getRatingText(commentBean.order_star));
			// A judge_item1 of 0 is read as "no item ratings saved", and the whole five-item
			// section is hidden instead of showing zero stars.
			if(commentBean.judge_item1 == 0){
				findViewById(R.id.new_layout).setVisibility(View.GONE);
			}else {
				judgeBar1.setCountSelected(commentBean.judge_item1);
				judgeBar2.setCountSelected(commentBean.judge_item2);
				judgeBar3.setCountSelected(commentBean.judge_item3);
				judgeBar4.setCountSelected(commentBean.judge_item4);
				judgeBar5.setCountSelected(commentBean.judge_item5);
	            judgeText1.setText(DateUtils.getRatingText(commentBean.judge_item1));
	            judgeText2.setText(DateUtils.getRatingText(commentBean.judge_item2));
	            judgeText3.setText(DateUtils.getRatingText(commentBean.judge_item3));
	            judgeText4.setText(DateUtils.getRatingText(commentBean.judge_item4));
	            judgeText5.setText(DateUtils.getRatingText(commentBean.judge_item5));
			}
		}
	}
	
	public void initEvent(){
		// A single listener serves all six bars and tells them apart by view id, so a new bar
		// needs both a case here and a registration below.
		XLHRatingBar.OnRatingChangeListener listener = new XLHRatingBar.OnRatingChangeListener() {
			
			@Override
			public void onChange(int count,View view) {
				switch (view.getId()) {
				case R.id.judge_item1:
                    judgeText1.setText(DateUtils.getRatingText(count));
					break;
				case R.id.judge_item2:
                    judgeText2.setText(DateUtils.getRatingText(count));
					break;
				case R.id.judge_item3:
                    judgeText3.setText(DateUtils.getRatingText(count));
					break;
				case R.id.judge_item4:
                    judgeText4.setText(DateUtils.getRatingText(count));
					break;
				case R.id.judge_item5:
                    judgeText5.setText(DateUtils.getRatingText(count));
					break;
				case R.id.order_star:
                    orderStarText.setText(DateUtils.getRatingText(count));
					break;
				default:
					break;
				}		
			}
		};
		orderStarBar.setOnRatingChangeListener(listener);
		judgeBar1.setOnRatingChangeListener(listener);
		judgeBar2.setOnRatingChangeListener(listener);
		judgeBar3.setOnRatingChangeListener(listener);
		judgeBar4.setOnRatingChangeListener(listener);
		judgeBar5.setOnRatingChangeListener(listener);
		submitButton.setOnClickListener(this);
	}

	private void submitComment() {
		// Counts are read at submit time, so the request holds whatever the bars show at that
		// moment, even if the user never touched them.
		commentRequest.setOrder_star(orderStarBar.getCountSelected());
		commentRequest.setContent(contentEditText.getText().toString());
		commentRequest.setJudge_item1(judgeBar1.getCountSelected());
		commentRequest.setJudge_item2(judgeBar2.getCountSelected());
		commentRequest.setJudge_item3(judgeBar3.getCountSelected());
		commentRequest.setJudge_item4(judgeBar4.getCountSelected());
		commentRequest.setJudge_item5(judgeBar5.getCountSelected());
		showLoading();
		OrderModel.getInstance().submitOrderComment(commentRequest, new ModelCallBack() {
			@Override
			public void success(Object response) {
				onCommentSubmitted((String)response);
			}

			private void onCommentSubmitted(String object) {
				dismissLoading();
				// Refresh code 1 is sent to both the order list fragment and the order detail
				// screen so they reload and show the order as rated.
				MainAppcation.getInstance().notifyDataSetChanged(LongRentOrderFragment.class, 1, null);
				MainAppcation.getInstance().notifyDataSetChanged(LongRentOrderDetailsActivity.class, 1, null);
				finish();
			}
			
			@Override
			public void error(int statusCode, String errorMsg) {
				dismissLoading();
			}
		});	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			submitComment();
			break;

		default:
			break;
		}
	}

}

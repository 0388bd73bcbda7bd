/*
 * Lets the user rate a long-rent order, or view a rating already given. onCreate binds views, then
 * initData picks a mode from the intent extras, then initListeners wires the rating bars and the
 * submit button; initData and initListeners read the fields that initViews fills, so this order
 * matters. With a "commentBean" extra the screen shows that comment read-only. Without one,
 * submitComment copies the bar counts and the text into the shared request and posts it; on
 * success it notifies the order list and details screens and closes.
 */
package com.melveren.yongche;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.listener.ErrorListener;
import com.melveren.yongche.listener.ResponseListener;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.util.DistanceFormatter;
import com.melveren.yongche.model.request.Submit_order_commentRequest;
import com.melveren.yongche.model.response.OrderBeanResponse;
import com.melveren.yongche.model.response.ResponseOrderCommentInfo;
import com.melveren.yongche.ui.myinfo.LongRentOrderFragment;
import com.melveren.yongche.widgets.XLHRatingBar;

/**
 * 长租单订单评价中心
 *
 */
public class LongRentOrderCommentActivity extends BaseActivity implements View.OnClickListener {
    private TextView orderStarText;
    private TextView carNumberText;
    private XLHRatingBar orderStar, judgeItem1, judgeItem2, judgeItem3,
            judgeItem4, judgeItem5;
    private TextView judgeText1, judgeText2, judgeText3,
            judgeText4, judgeText5;
    /**
     * Created with the activity and reused for every submit; order_id is set only in initData's
     * new-comment branch, and submitComment fills the remaining fields just before sending.
     */
    private Submit_order_commentRequest request = new Submit_order_commentRequest();
    /**
     * Existing comment from the "commentBean" extra; null selects new-comment mode and non-null
     * selects read-only mode.
     */
    private ResponseOrderCommentInfo item;
    private EditText etContent;
    /**
     * Order from the "bean" extra; initData dereferences it without a null check, so every caller
     * must supply it.
     */
    private OrderBeanResponse bean;
    private TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_longrentordercomment);
        initViews(); initData(); initListeners();
    }

    public void initViews() {
        orderStar = (XLHRatingBar) this.findViewById(R.id.order_star);
        judgeItem1 = (XLHRatingBar) this.findViewById(R.id.judge_item1);
        judgeItem2 = (XLHRatingBar) this.findViewById(R.id.judge_item2);
        judgeItem3 = (XLHRatingBar) this.findViewById(R.id.judge_item3);
        judgeItem4 = (XLHRatingBar) this.findViewById(R.id.judge_item4);
        judgeItem5 = (XLHRatingBar) this.findViewById(R.id.judge_item5);

        judgeText1 = (TextView) this.findViewById(R.id.judge_text1);
        judgeText2 = (TextView) this.findViewById(R.id.judge_text2);
        judgeText3 = (TextView) this.findViewById(R.id.judge_text3);
        judgeText4 = (TextView) this.findViewById(R.id.judge_text4);
        judgeText5 = (TextView) this.findViewById(R.id.judge_text5);
        etContent = (EditText) this.findViewById(R.id.et_content);
        orderStarText = (TextView) this.findViewById(R.id.order_star_text);
        submit = (TextView) this.findViewById(R.id.submit);
        carNumberText = (TextView) findViewById(R.id.car_number);
    }

    //过滤屏幕中任意位置的点击
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard on every touch anywhere, before normal dispatch, so tapping outside
        // the text box dismisses it; returning super's result leaves touch handling otherwise
        // unchanged.
        ScreenUtils.hideSoftInput(this);
        return super.dispatchTouchEvent(ev);
    }

    public void initData() {
        setTitleText("评价");
        item = (ResponseOrderCommentInfo) getIntent().getSerializableExtra("commentBean");
        bean = (OrderBeanResponse) getIntent().getSerializableExtra("bean");
        carNumberText.setText(bean.car_number);
        // New-comment branch: each label starts from whatever count its bar shows by default,
        // since nothing has been rated yet.
        if (item == null) {
            request.order_id = bean.order_id;
            int value = orderStar.getCountSelected();
            orderStarText.setText(DistanceFormatter.getStarDescription(value));

            value = judgeItem1.getCountSelected();
            judgeText1.setText(DistanceFormatter.getStarDescription(value));

            value = judgeItem2.getCountSelected();
            judgeText2.setText(DistanceFormatter.getStarDescription(value));

            value = judgeItem3.getCountSelected();
            judgeText3.setText(DistanceFormatter.getStarDescription(value));

            value = judgeItem3.getCountSelected();
            judgeText4.setText(DistanceFormatter.getStarDescription(value));

            value = judgeItem3.getCountSelected();
            judgeText5.setText(DistanceFormatter.getStarDescription(value));
        } else {
            // Read-only branch: editing is disabled and the submit row is removed, so the stored
            // comment cannot be sent again from here.
            etContent.setEnabled(false);
            findViewById(R.id.submit_layout).setVisibility(View.GONE);
            etContent.setText(item.content);
            orderStar.setCountSelected(item.order_star);
            orderStarText.setText(DistanceFormatter.getStarDescription(item.order_star));

            // A judge_item1 of 0 is treated as a comment without per-item ratings, so the whole
            // per-item block is hidden instead of showing empty bars.
            if (item.judge_item1 == 0) {
                findViewById(R.id.new_layout).setVisibility(View.GONE);
            } else {
                judgeItem1.setCountSelected(item.judge_item1);
                judgeItem2.setCountSelected(item.judge_item2);
                judgeItem3.setCountSelected(item.judge_item3);
                judgeItem4.setCountSelected(item.judge_item4);
                judgeItem5.setCountSelected(item.judge_item5);
                judgeText1.setText(DistanceFormatter.getStarDescription(item.judge_item1));
                judgeText2.setText(DistanceFormatter.getStarDescription(item.judge_item2));
                judgeText3.setText(DistanceFormatter.getStarDescription(item.judge_item3));
                judgeText4.setText(DistanceFormatter.getStarDescription(item.judge_item4));
                judgeText5.setText(DistanceFormatter.getStarDescription(item.judge_item5));
            }
        }
    }


    public void initListeners() {
        // One listener serves all six bars; the view passed to onChange identifies the bar, and
        // its id selects the matching label. E.g. judge_item2 changing to 4 updates only
        // judgeText2, with the description for 4.
        XLHRatingBar.OnRatingChangeListener listener = new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int count, View id) {
                switch (id.getId()) {
                    case R.id.order_star:
                        orderStarText.setText(DistanceFormatter.getStarDescription(count));
                        break;
                    case R.id.judge_item1:
                        judgeText1.setText(DistanceFormatter.getStarDescription(count));
                        break;
                    case R.id.judge_item2:
                        judgeText2.setText(DistanceFormatter.getStarDescription(count));
                        break;
                    case R.id.judge_item3:
                        judgeText3.setText(DistanceFormatter.getStarDescription(count));
                        break;
                    case R.id.judge_item4:
                        judgeText4.setText(DistanceFormatter.getStarDescription(count));
                        break;
                    case R.id.judge_item5:
                        judgeText5.setText(DistanceFormatter.getStarDescription(count));
                        break;
                }
            }
        };
        orderStar.setOnRatingChangeListener(listener);
        judgeItem1.setOnRatingChangeListener(listener);
        judgeItem2.setOnRatingChangeListener(listener);
        judgeItem3.setOnRatingChangeListener(listener);
        judgeItem4.setOnRatingChangeListener(listener);
        judgeItem5.setOnRatingChangeListener(listener);
        submit.setOnClickListener(this);
    }

    private void submitComment() {
        // Values are read when submit is tapped, so the request carries whatever the bars and the
        // text box show at that moment.
        request.order_star = orderStar.getCountSelected();
        request.content = etContent.getText().toString();
        request.judge_item1 = judgeItem1.getCountSelected();
        request.judge_item2 = judgeItem2.getCountSelected();
        request.judge_item3 = judgeItem3.getCountSelected();
        request.judge_item4 = judgeItem4.getCountSelected();
        request.judge_item5 = judgeItem5.getCountSelected();
        // The dialog is dismissed on both the success path and the error path.
        loadingDialog.show();
        MainAppcation.getInstance().sendRequest(this, request, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                onSubmitSuccess((String) response);
            }

            public void onSubmitSuccess(String response) {
                loadingDialog.dismiss();
                // Id 1 matches the case in LongRentOrderDetailsActivity.handleAction that marks
                // the order commented and fetches the comment; the activity finishes only after
                // both notifications are sent.
                MainAppcation.getInstance().notifyDataSetChanged(LongRentOrderFragment.class, 1, null);
                MainAppcation.getInstance().notifyDataSetChanged(LongRentOrderDetailsActivity.class, 1, null);
                LongRentOrderCommentActivity.this.finish();
            }
        }, new ErrorListener() {
            @Override
            public void putError(VolleyError volleyError) {
                // On failure the screen stays open with the entered values intact, so the user can
                // tap submit again.
                loadingDialog.dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the submit view registers this activity as its click listener.
        switch (v.getId()) {
            case R.id.submit:
                submitComment();
                break;
        }
    }
}

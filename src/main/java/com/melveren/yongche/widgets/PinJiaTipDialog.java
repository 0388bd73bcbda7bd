/*
 * Collects a star rating from one to five and a free-text comment for an order, and submits them
 * through OrderModel. The five star images act as a rating bar: tapping star n sets order_star to
 * n, and setImg redraws every star and the rating text. The submit image sends the order id,
 * rating and comment while a LoadingDialog is shown. On success both dialogs close and the
 * callback gets code 1; on error only the loading dialog closes, so the user can try again. The
 * hide image closes without submitting.
 */
package com.melveren.yongche.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.listener.CommentCallback;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.request.Submit_order_commentRequest;
import com.melveren.yongche.model.response.OrderBeanResponse;
import com.melveren.yongche.tools.DateUtils;

public class PinJiaTipDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Stars in display order; index i stands for rating i + 1.
     */
    private ImageView[] img = new ImageView[5];
    private TextView miaoshu;
    private EditText content;
    private LoadingDialog promptDialog;
    private OrderBeanResponse orderBean;
    private CommentCallback callback;
    /**
     * Starts at 5, so submitting without tapping a star sends the top rating.
     */
    private int order_star;

    public PinJiaTipDialog(Context context, OrderBeanResponse orderBeanResponse, CommentCallback callback) {
        super(context, R.style.Dialog);
        promptDialog = new LoadingDialog(context);
        this.context = context;
        orderBean = orderBeanResponse;
        this.callback = callback;
        order_star = 5;
    }

    @SuppressLint("InflateParams")
    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pinjia_tip, null);
        img[0] = (ImageView) view.findViewById(R.id.img0);
        img[1] = (ImageView) view.findViewById(R.id.img1);
        img[2] = (ImageView) view.findViewById(R.id.img2);
        img[3] = (ImageView) view.findViewById(R.id.img3);
        img[4] = (ImageView) view.findViewById(R.id.img4);
        ImageView tijiao = (ImageView) view.findViewById(R.id.tijiao);
        miaoshu = (TextView) view.findViewById(R.id.miaoshu);
        ImageView hide = (ImageView) view.findViewById(R.id.hide);
        content = (EditText) view.findViewById(R.id.content);
        TextView name = (TextView) view.findViewById(R.id.name);
        // Reads car_number from the order, so orderBean must be non-null by the time the dialog is
        // first shown.
        name.setText(orderBean.car_number);

        img[0].setOnClickListener(this);
        img[1].setOnClickListener(this);
        img[2].setOnClickListener(this);
        img[3].setOnClickListener(this);
        img[4].setOnClickListener(this);
        tijiao.setOnClickListener(this);
        hide.setOnClickListener(this);
        setImg();
        setContentView(view);
    }

    private void setImg() {
        for (int i = 0; i < img.length; i++) {
            // Fills each star up to the rating. Example: order_star 3 gives img[0] to img[2]
            // xing_icon_dis, and img[3] and img[4] xing_icon_nor.
            if (order_star >= i + 1) {
                img[i].setImageResource(R.drawable.xing_icon_dis);
            } else {
                img[i].setImageResource(R.drawable.xing_icon_nor);
            }
        }
        // The text under the stars comes from DateUtils.getStarText for the current rating and is
        // refreshed on every star tap.
        miaoshu.setText(DateUtils.getStarText(order_star));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img0:
                order_star = 1;
                setImg();
                break;
            case R.id.img1:
                order_star = 2;
                setImg();
                break;
            case R.id.img2:
                order_star = 3;
                setImg();
                break;
            case R.id.img3:
                order_star = 4;
                setImg();
                break;
            case R.id.img4:
                order_star = 5;
                setImg();
                break;
            case R.id.tijiao:
                submit_order_commentRequest();
                break;
            case R.id.hide:
                dismiss();
                break;
        }
    }

    private void submit_order_commentRequest() {
        Submit_order_commentRequest request = new Submit_order_commentRequest();
        request.setOrder_id(orderBean.order_id);
        request.setOrder_star(order_star);
        // The comment is sent exactly as typed; it may be empty and is not trimmed.
        request.setContent(content.getText().toString());
        promptDialog.show();
        // The result arrives through ModelCallBack, and the rating dialog stays open until
        // success; the String result itself is not used.
        OrderModel.getInstance().submitOrderComment(request, new ModelCallBack<String>() {
            @Override
            public void success(String bean) {
                promptDialog.dismiss();
                dismiss();
                // Reports code 1 with no text; the caller learns only that the comment was
                // accepted.
                callback.onResult(1, null);
            }

            @Override
            public void error(int statusCode, String error) {
                // The status code and message are ignored; the rating and comment stay as entered
                // for another try.
                promptDialog.dismiss();
            }
        });
    }
}

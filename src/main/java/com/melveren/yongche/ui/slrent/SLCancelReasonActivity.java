package com.melveren.yongche.ui.slrent;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.SLRentModel;
import com.melveren.yongche.model.request.SLCancelReasonReq;
import com.melveren.yongche.model.response.SLCancelReason;
import com.melveren.yongche.tools.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SLCancelReasonActivity extends BaseActivity {

    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.ll_item)
    LinearLayout llItem;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.ll_other)
    LinearLayout llOther;
    @BindView(R.id.cv)
    CardView cv;

    private List<SLCancelReason> reasons = new ArrayList<>();
    private List<RadioButton> reasonButtons = new ArrayList<>();
    private String orderSn = "";
    private String cancelType = "";
    private String reasonCode = "";
    private String reason = "";
    private boolean otherSelected = false;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    public static final String INTENT_ORDERSN = "orderSN";
    public static final String INTENT_ORDER_CANCEL_TYPE = "orderCancelType";
    View.OnClickListener reasonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            for (int i = 0; i < reasonButtons.size(); i++) {
                if (view.getId() == reasonButtons.get(i).getId()) {
                    reasonButtons.get(i).setChecked(true);
                    reason = reasons.get(i).getReason();
                    reasonCode = String.valueOf(reasons.get(i).getReasonCode());
                    if (i == reasons.size() - 1) {
                        llOther.setVisibility(View.VISIBLE);
                        otherSelected = true;
                    } else {
                        llOther.setVisibility(View.GONE);
                        otherSelected = false;
                    }
                } else {
                    reasonButtons.get(i).setChecked(false);
                }
            }
            llItem.requestLayout();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slcancel_reason);
        ButterKnife.bind(this);
        loadIntentData();
        initViews();
        loadCancelReasons();
    }

    private void loadIntentData() {
        orderSn = getIntent().getStringExtra(INTENT_ORDERSN);
        cancelType = "manual";
    }

    private void loadCancelReasons() {
        SLRentModel.getInstance().getCacelReason(new ModelCallBack() {
            @Override
            public void success(Object object) {
                handleReasons((ArrayList<SLCancelReason>) object);
            }

            public void handleReasons(ArrayList<SLCancelReason> reasons) {
                showReasons(reasons);
            }

            @Override
            public void error(int errorCode, String error) {
                AppUtils.showToast(error);
            }
        });
    }

    private void showReasons(ArrayList<SLCancelReason> reasons) {
        this.reasons.clear();
        this.reasons.addAll(reasons);
        llItem.removeAllViews();

        for (int i = 0; i < reasons.size(); i++) {
            View v = getLayoutInflater().inflate(R.layout.layout_sl_cancel_reason_item, null);
            ((TextView) v.findViewById(R.id.tv_reason)).setText(reasons.get(i).getReason());
            RadioButton reasonButton = (RadioButton) v.findViewById(R.id.rb_reason);
            reasonButton.setId(i);
            reasonButton.setOnClickListener(reasonClickListener);
            llItem.addView(v);
            reasonButtons.add(reasonButton);
        }
    }

    private void initViews() {
        title.setText("取消订单");
        back.setOnClickListener(view -> finish());


        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvIndex.setText(editable.toString().length() + "/10");
            }
        });
    }

    @OnClick({R.id.btn_continue, R.id.btn_cancel})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            submitCancel();
        } else if (view.getId() == R.id.btn_continue) {
            finish();
        }
    }

    private void submitCancel() {
        SLCancelReasonReq req = new SLCancelReasonReq();
        req.setOrderSn(orderSn);
        req.setOrderCancelType(cancelType);
        if (TextUtils.isEmpty(reason) || TextUtils.isEmpty(reasonCode)) {
            AppUtils.showToast("请先选择一项取消原因");
            return;
        }
        req.setReasonCode(reasonCode);
        req.setReason(reason);

        if (otherSelected) {
            if (TextUtils.isEmpty(removeNonBmpUnicode(etDesc.getText().toString()))) {
                AppUtils.showToast("请输入取消原因");
                return;
            }
        }

        if (!TextUtils.isEmpty(removeNonBmpUnicode(etDesc.getText().toString()))) {
            req.setDescription(removeNonBmpUnicode(etDesc.getText().toString()));
        }
        showLoading();
        SLRentModel.getInstance().doCancelRentOrder(req, new ModelCallBack() {
            @Override
            public void success(Object object) {
                handleCancelResult((String) object);
            }

            public void handleCancelResult(String result) {
                dismissLoading();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void error(int errorCode, String error) {
                dismissLoading();
                AppUtils.showToast(error);
            }
        });
    }

    /**
     * 过滤基本多文种平面以外的字符（如emoji表情）
     */
    public static String removeNonBmpUnicode(String str) {
        if (str == null) {
            return null;
        }
        str = str.replaceAll("[^\\u0000-\\uFFFF]", "");
        return str;
    }
}

/*
 * Collects the details for a deposit refund and submits it. The amount, deposit type and refund
 * condition come from the launching intent. initData fills the header and the per-channel refund
 * rows, and starts loading the bank list. The first bank in that list becomes the default choice
 * until the picker returns another. Tapping submit checks the cardholder name and card number only
 * when part of the refund goes to a bank card. A confirm dialog then fills or clears the bank
 * fields of refundRequest before applyRefund sends it and closes the screen.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.dialog.SubmitBankInfoDialog;
import com.melveren.yongche.dialog.SumbitBankMoneyDialog;
import com.melveren.yongche.model.CommonModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserMoneyModel;
import com.melveren.yongche.model.request.Apply_refund_moneyRequest;
import com.melveren.yongche.model.request.RequestRefundTotalListDetails;
import com.melveren.yongche.model.response.ResponseApplyRefundCondition;
import com.melveren.yongche.model.response.ResponseBankListBean;
import com.melveren.yongche.model.response.ResponseMoneyListRefund;
import com.melveren.yongche.tools.DateUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.webview.MyWalletWebviewActivity;
import com.melveren.yongche.widgets.ClearEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SumbitBankInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView    submitButton;
    private TextView    bankNameView;
    private TextView    haveNameView;
    /**
     * Stays null until the bank list request succeeds; onClick checks it to choose between opening
     * the picker and loading the list again.
     */
    private ResponseBankListBean    bankListBean;
    /**
     * Comes from the intent extra "bean"; its user_name may be overwritten by the typed name when
     * submit is tapped.
     */
    private ResponseApplyRefundCondition    refundCondition;
    /**
     * Built up step by step: amount and type in initData, bank_id from the bank list or picker,
     * and card holder and number only when the dialog is accepted.
     */
    private Apply_refund_moneyRequest   refundRequest;
    private ClearEditText   nameInput;
    private ClearEditText   bankInput;
    private TextView    infoText;
    private LinearLayout    aliPayLayout,wxPayLayout,bankPayLayout,wxGzhLayout;
    private TextView    aliPayText,wxPayText,bankPayText,wxGzhText;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sumbitbankinfo);
        initTitleBar();
        initView();
        initData();
        initEvent();
    }

    private void initTitleBar(){
        addDisposable(com.jakewharton.rxbinding2.view.RxView.clicks(findViewById(R.id.back))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                @Override public void accept(@NonNull Object o) throws Exception {
                    finish();
                }
            }));
        TextView    titleName=(TextView) this.findViewById(R.id.title);
        titleName.setText("押金退款");
    }

    public void initView() {
        submitButton=(TextView) this.findViewById(R.id.submit);//确认按钮
        bankNameView=(TextView) this.findViewById(R.id.bankName);//银行名字
        haveNameView=(TextView) this.findViewById(R.id.havename);//已有姓名
        nameInput=(ClearEditText) this.findViewById(R.id.name);//输入姓名
        bankInput=(ClearEditText) this.findViewById(R.id.bank);//输入银行卡
        infoText=(TextView) this.findViewById(R.id.tv_info);//退款信息
        aliPayLayout = (LinearLayout) this.findViewById(R.id.ll_ali_pay);
        wxPayLayout = (LinearLayout) this.findViewById(R.id.ll_wx_pay);
        bankPayLayout = (LinearLayout) this.findViewById(R.id.ll_bk_pay);
        wxGzhLayout = (LinearLayout) this.findViewById(R.id.ll_wx_gzh);
        bankPayText = (TextView) this.findViewById(R.id.tv_bk_pay);
        wxGzhText = (TextView) this.findViewById(R.id.tv_wx_gzh);
        wxPayText = (TextView) this.findViewById(R.id.tv_wx_pay);
        aliPayText = (TextView) this.findViewById(R.id.tv_ali_pay);
    }

    /**
     * Reads the intent extras, loads the bank list and decides which views show: the name input or
     * the known name, and which refund-channel rows and bottom section appear.
     */
    public void initData() {
        nameInput.setMoren(false);
        refundRequest=new Apply_refund_moneyRequest();
        String cash_amount=getIntent().getStringExtra("cash_amount");//退款金额
        refundRequest.setCash_amount(cash_amount);
        String  cash_type =getIntent().getStringExtra("cash_type");//退款类型，1为车辆押金，否则为违章押金
        refundRequest.setCash_type(cash_type);
        refundCondition=(ResponseApplyRefundCondition)this.getIntent().getSerializableExtra("bean");
        loadBankList();
        String   title="您的车辆押金为"+cash_amount+"元";
        // Any cash_type other than "1" switches the header to the violation-deposit wording.
        if(!cash_type.equals("1")){
            title="您的违章押金为"+cash_amount+"元";
        }
        String editTextString=cash_amount+"元";
        // Both headers start with seven characters before the amount, so 7 is where the
        // highlighted amount text begins in title; for example "您的车辆押金为" followed by "100元" puts
        // "100元" at index 7.
        SpannableStringBuilder info=DateUtils.highlightText(7,editTextString,title);
        infoText.setText(info);
        // An empty or missing name means the user must type one; otherwise the known name is shown
        // read-only and is used at submit time.
        if(refundCondition.user_name==null||refundCondition.user_name.equals("")){//显示输入框
            nameInput.setVisibility(View.VISIBLE);
            haveNameView.setVisibility(View.GONE);
        }else{//显示已有姓名
            nameInput.setVisibility(View.GONE);
            haveNameView.setVisibility(View.VISIBLE);
            haveNameView.setText(refundCondition.user_name);
        }
        // When total is null, every channel row and the bottom section keep their layout defaults.
        if (refundCondition.total != null) {
            if (refundCondition.total.alipay <= 0) {
                aliPayLayout.setVisibility(View.GONE);
            } else {
                aliPayText.setText(refundCondition.total.alipay + "元");
            }
            if (refundCondition.total.wx_app <= 0) {
                wxPayLayout.setVisibility(View.GONE);
            } else {
                wxPayText.setText(refundCondition.total.wx_app + "元");
            }
            if (refundCondition.total.wx_gzh <= 0) {
                wxGzhLayout.setVisibility(View.GONE);
            } else {
                wxGzhText.setText(refundCondition.total.wx_gzh + "元");
            }
            // The bottom section is shown or hidden together with the bank row, so it appears only
            // when some money goes back to a bank card.
            if (refundCondition.total.bank <= 0) {
                bankPayLayout.setVisibility(View.GONE);
                findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                bankPayText.setText(refundCondition.total.bank + "元");
            }
        }
    }

    /**加载银行数据*/
    private void loadBankList(){
        // The loading indicator is dismissed on both success and error, so every call ends with it
        // hidden.
        showLoading();
        CommonModel.getInstance().getBankList(new ModelCallBack() {
            @Override public void success(Object data) {
                handleBankList((ResponseBankListBean) data);
            }
            @Override public void error(int errorCode, String message) {
                dismissLoading();
            }
        });
    }

    /**处理银行数据*/
    private void handleBankList(ResponseBankListBean data) {
        dismissLoading();
        bankListBean=data;
        // The first bank in the list becomes the default, so bankNameView and bank_id hold a valid
        // pair even if the user never opens the picker.
        bankNameView.setText(bankListBean.list.get(0).getText());
        refundRequest.setBank_id(bankListBean.list.get(0).getId());
    }

    public void initEvent() {
        submitButton.setOnClickListener(this);
        bankNameView.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        bankPayLayout.setOnClickListener(this);
        wxGzhLayout.setOnClickListener(this);
        // 银行卡号每四位插入一个空格
        bankInput.addTextChangedListener(new TextWatcher() {
            // Rebuilds the card text into groups of four separated by spaces. Example: typing '5'
            // after "1234" gives "12345"; the loop builds "1234 5", and because the char at start
            // (4) is a space and before is 0, the cursor moves to index 6, the end.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s != null && s.length() != 0) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < s.length(); i++) {
                                // A space is kept only where a separator belongs (index 4, 9, 14
                                // or 19); any other space is dropped before regrouping.
                                if (i != 4 && i != 9 && i != 14 && i != 19 && s.charAt(i) == ' ') {
                                    continue;
                                }
                                sb.append(s.charAt(i));
                                // Once the builder reaches 5, 10, 15 or 20 chars and the last char
                                // is not already a space, a space goes in before that last char;
                                // after 20 chars no more separators are added.
                                if ((sb.length() == 5 || sb.length() == 10 || sb.length() == 15 || sb.length() == 20)
                                        && sb.charAt(sb.length() - 1) != ' ') {
                                    sb.insert(sb.length() - 1, ' ');
                                }
                            }
                            // setText calls this watcher again; on that second pass the rebuilt
                            // text equals s, so the equality check stops the loop.
                            if (!sb.toString().equals(s.toString())) {
                                // Places the cursor after the edit. Example: deleting '2' from
                                // "1234 5678" gives "134 5678" (start 1, before 1); the rebuild is
                                // "1345 678", the char at 1 is not a space, so index goes from 2
                                // to 1.
                                int index = start + 1;
                                if (sb.charAt(start) == ' ') {
                                    if (before == 0) {
                                        index++;
                                    } else {
                                        s = sb.subSequence(0, sb.length() - 1);
                                        bankInput.setText(s);
                                        index--;
                                    }

                                } else {
                                    if (before == 1) {
                                        index--;
                                    }
                                }
                                bankInput.setText(sb.toString());
                                bankInput.setSelection(index);
                            }
                        }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode. Code 6 carries the picked
        // ResponseBankListBean.Bank under "bean", and data is read only for that code. Label and
        // bank_id are updated together.
        switch (resultCode){
            case 6:
                ResponseBankListBean.Bank   bankItem=(ResponseBankListBean.Bank)data.getSerializableExtra("bean");
                bankNameView.setText(bankItem.getText());
                refundRequest.setBank_id(bankItem.getId());
                break;
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bankName://银行名字
                // Without a loaded list there is nothing to pick from, so the tap retries the load
                // instead; the picker is started with code 6, matching the result code handled in
                // onActivityResult.
                if(bankListBean != null){
                    Intent intent = new Intent(MainAppcation.getInstance(), BankSelectActivity.class);
                    intent.putExtra("bean",bankListBean);
                    this.startActivityForResult(intent, 6);
                }else{
                    loadBankList();
                }
                break;
            case R.id.submit://提交按钮
                // The name and card checks run only when part of the refund goes to a bank card;
                // otherwise the confirm dialog opens at once.
                if (refundCondition.total != null && refundCondition.total.bank > 0) {
                    if (nameInput.getVisibility() == View.VISIBLE) {
                        // The typed name is stored back into refundCondition so that the dialog's
                        // accept callback reads the same value.
                        refundCondition.user_name = nameInput.getText().toString().trim();
                    }
                    if (refundCondition.user_name.equals("")) {
                        AppUtils.showToast("持卡人姓名不能为空");
                    } else if (!DateUtils.isBankCard(bankInput.getText().toString().replaceAll(" ", ""))) {
                        AppUtils.showToast("请填写正确的银行卡号");
                    } else {
                        showSubmitDialog();
                    }
                } else {
                    showSubmitDialog();
                }
                break;
            // Each channel row asks for its refund details with its own payment type code: 2 for
            // alipay, 6 for wx_app and 1 for wx_gzh.
            case R.id.ll_ali_pay:
                loadRefundDetails(2);
                break;
            case R.id.ll_wx_pay:
                loadRefundDetails(6);
                break;
            case R.id.ll_wx_gzh:
                loadRefundDetails(1);
                break;
        }
    }

    private void showSubmitDialog (){
        // hasBank uses the same rule as the submit check, so the dialog's bank variant matches the
        // fields validated before it.
        boolean hasBank = refundCondition.total != null && refundCondition.total.bank > 0;
        SubmitBankInfoDialog dialog =new SubmitBankInfoDialog(this, hasBank);
        dialog.show();
        dialog.setOnSubmitBankInfoDialog(new SubmitBankInfoDialog.OnSubmitBankInfoDialog() {
            @Override public void refuse() {
            }

            @Override public void accept() {
                // Without a bank share, holder, card number and bank_id are all sent as empty
                // strings, replacing the default bank_id set from the list.
                if (refundCondition.total != null && refundCondition.total.bank > 0) {
                    refundRequest.setBank_card_user_name(refundCondition.user_name.replaceAll(" ", ""));
                    refundRequest.setBank_card_number(bankInput.getText().toString().replaceAll(" ", ""));
                } else {
                    refundRequest.setBank_card_user_name("");
                    refundRequest.setBank_card_number("");
                    refundRequest.setBank_id("");
                }
                applyRefund();
            }
        });
    }


    /**
     * Sends the channel's payment type, the deposit type and that channel's total from
     * refundCondition, then shows the returned list in a dialog tied to the same payment type.
     */
    private void loadRefundDetails(final int paymentType) {
        RequestRefundTotalListDetails   requestTotal=new RequestRefundTotalListDetails();
        requestTotal.setPayment_type(paymentType);
        requestTotal.setCash_type(refundRequest.getCash_type());
        // The codes here match those passed from onClick: 1 wx_gzh, 2 alipay, 6 wx_app.
        switch (paymentType) {
            case 1:
                requestTotal.setCash_type_total(refundCondition.total.wx_gzh);
                break;
            case 2:
                requestTotal.setCash_type_total(refundCondition.total.alipay);
                break;
            case 6:
                requestTotal.setCash_type_total(refundCondition.total.wx_app);
                break;
        }
        showLoading();
        UserMoneyModel.getInstance().refundTotalListDetails(requestTotal, new ModelCallBack() {
            @Override public void success(Object data) {
                handleRefundList((List<ResponseMoneyListRefund>) data);
            }

            @Override public void error(int errorCode, String message) {
                dismissLoading();
            }

            public void handleRefundList(List<ResponseMoneyListRefund> data) {
                dismissLoading();
                SumbitBankMoneyDialog dialog = new SumbitBankMoneyDialog(paymentType,SumbitBankInfoActivity.this, data);
                dialog.show();
            }
        });
    }

    /**
     * 退款申请
     */
    protected void applyRefund() {
        // Sends refundRequest as built by initData, the bank selection and the dialog's accept
        // callback; on error only the loading indicator is cleared and the screen stays open.
        showLoading();
        UserMoneyModel.getInstance().applyRefundMoney(refundRequest, new ModelCallBack() {
            @Override public void success(Object data) {
                handleApplySuccess((String) data);
            }

            @Override public void error(int errorCode, String message) {
                dismissLoading();
            }

            public void handleApplySuccess(String data) {
                dismissLoading();
                // finish() runs before the notification and the toast. The wallet screen (which
                // also holds the deposit refunds) is notified with 0.
                finish();
                MainAppcation.getInstance()
                    .notifyDataSetChanged(MyWalletWebviewActivity.class, 0,
                        Integer.valueOf(0));
                // cash_type "1" is the vehicle deposit, as in initData; any other value gets the
                // violation-deposit message.
                if (Integer.parseInt(refundRequest.getCash_type().toString()) == 1) {
                    AppUtils.showToast("申请成功，车辆押金将于5天内退回到您的账户");
                } else {
                    AppUtils.showToast("申请成功，违章押金押金将于5天内退回到您的账户");
                }
            }
        });
    }

}

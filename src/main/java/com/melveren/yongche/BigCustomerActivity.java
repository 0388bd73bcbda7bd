/*
 * Shows the enterprise the user belongs to and lets them accept a pending invitation or leave the
 * enterprise. The "bean" extra decides the start: null only shows a toast, join_big_customer of -1
 * opens an invitation dialog, and any other value loads the enterprise details at once. Accepting
 * or quitting updates membership in the "big_customer_status_info" preference and in the current
 * user saved through MainAppcation, then sends refresh code 12 to SideBarFragment. Quitting also
 * posts a MainDataChangeEvent with code 10 on EventBus and closes the screen; an external
 * dataChang code 1 closes it too.
 */
package com.melveren.yongche;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.dialog.BigcustomerTipDialog;
import com.melveren.yongche.message.MainDataChangeEvent;
import com.melveren.yongche.model.BigCustomerModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Confirm_joinRequest;
import com.melveren.yongche.model.request.Confirm_quitRequest;
import com.melveren.yongche.model.request.Get_big_customer_infoRequest;
import com.melveren.yongche.model.response.ResponseBigCustomerInfo;
import com.melveren.yongche.model.response.ResponseBigCustomerInviteInfo;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.ui.main.SideBarFragment;
import com.melveren.yongche.widgets.TipDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BigCustomerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Invitation or membership data from the intent; the join, quit and info requests all take the
     * enterprise id from it.
     */
    public ResponseBigCustomerInviteInfo bean;
    private TextView nameText, numberText, addressText, quitButton;
    private BigcustomerTipDialog tipDialog;

    @Override
    public Object dataChang(int i, Object o) {
        // Code 1 closes the screen; other codes go only to the base class.
        switch (i) {
            case 1:
                finish();
                break;
            default:
                break;
        }
        return super.dataChang(i, o);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigcustomer);
        initTitleBar();//初始化标题
        initView();//初始化控件
        initData();//初始化
        initEvent();//初始化事件
    }

    private void initTitleBar() {
        addDisposable(RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        finish();
                    }
                }));
        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText("企业用车");
    }

    public void initView() {
        quitButton = (TextView) findViewById(R.id.tuichu);
        nameText = (TextView) findViewById(R.id.big_customer_name);
        numberText = (TextView) findViewById(R.id.big_customer_number);
        addressText = (TextView) findViewById(R.id.big_customer_address);
    }

    public void initData() {
        bean = (ResponseBigCustomerInviteInfo) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            AppUtils.showToast("未获取到你的信息");
        } else if (bean.join_big_customer == -1) {
            tipDialog = new BigcustomerTipDialog(this);
            tipDialog.show();
            tipDialog.setOnDaKeHuDialog(new BigcustomerTipDialog.OnDaKeHuDialog() {
                @Override
                public void refuse() {
                    confirm_joinRequest(0);
                    // Refuse closes the screen right after sending the request without waiting for
                    // the reply, so the reply callback still runs, but for type 0 it only
                    // refreshes the side bar.
                    finish();
                }

                @Override
                public void accept() {
                    confirm_joinRequest(1);
                }
            });
            // The dialog text is set after show(), using the enterprise name from the invitation.
            tipDialog.setTextContent(bean.big_customer_name);
        } else {
            loadBigCustomerInfo(bean.big_customer_id);
        }
    }

    /**
     * type is captured by the callback below, so success handling follows the choice that was
     * sent: 1 records membership and loads the details, 0 only refreshes the side bar. Error only
     * hides the loading indicator, so a failed acceptance leaves bean still marked as unanswered.
     */
    public void confirm_joinRequest(int type) {
        Confirm_joinRequest request = new Confirm_joinRequest();
        request.setBig_customer_id(bean.big_customer_id);
        request.setType(type);//0不同意；1同意
        showLoading();
        BigCustomerModel.getInstance().confirmJoin(request, new ModelCallBack() {
            @Override
            public void success(Object data) {
                handleJoinResult((String) data);
            }

            public void handleJoinResult(String result) {
                dismissLoading();
                if (type == 1) {
                    UserInfo info = MainAppcation.getInstance().getCurrentUser();
                    // The preference, the saved user and bean all change before code 12 is sent,
                    // so all three agree by the time SideBarFragment is told.
                    PrefsUtil.saveInt("big_customer_status_info", 1);
                    info.setIsBigCustomerUser(1);
                    MainAppcation.getInstance().saveUser(info);
                    bean.join_big_customer = type;
                    MainAppcation.getInstance().notifyDataSetChanged(SideBarFragment.class, 12);//刷新主页面
                    // After a successful join the screen fills in the enterprise details, the same
                    // path a user who already belonged takes in initData.
                    loadBigCustomerInfo(bean.big_customer_id);
                } else {
                    MainAppcation.getInstance().notifyDataSetChanged(SideBarFragment.class, 12);//刷新主页面
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
            }
        });
    }

    /**
     * Fills the three text views from the reply; a failure leaves them unchanged.
     */
    private void loadBigCustomerInfo(int bigCustomerId) {
        Get_big_customer_infoRequest request = new Get_big_customer_infoRequest();
        request.setBig_customer_id(bigCustomerId);
        showLoading();
        BigCustomerModel.getInstance().getBigCustomerInfo(request, new ModelCallBack() {
            @Override
            public void success(Object data) {
                showBigCustomerInfo((ResponseBigCustomerInfo) data);
            }

            public void showBigCustomerInfo(ResponseBigCustomerInfo customerInfo) {
                dismissLoading();
                nameText.setText(customerInfo.big_customer_name);
                numberText.setText(customerInfo.big_customer_number);
                addressText.setText(customerInfo.big_customer_address);
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
            }
        });
    }

    public void initEvent() {
        quitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tuichu:
                // bean is null only when the intent carried no extra, the case initData already
                // warned about with a toast.
                if (bean != null) {
                    // The quit request is sent only after the user confirms in the TipDialog.
                    new TipDialog(this, "温馨提示", "确定要退出当前企业吗?", new EventCallback() {
                        @Override
                        public void onEvent() {
                            quitBigCustomer();
                        }
                    }).show();
                } else {
                    AppUtils.showToast("为获取到您的信息");
                }
                break;
        }
    }

    private void quitBigCustomer() {
        Confirm_quitRequest request = new Confirm_quitRequest();
        request.setBig_customer_id(bean.big_customer_id);
        showLoading();
        BigCustomerModel.getInstance().confirmQuit(request, new ModelCallBack() {
            @Override
            public void success(Object data) {
                handleQuitResult((String) data);
            }

            public void handleQuitResult(String result) {
                dismissLoading();
                UserInfo info = MainAppcation.getInstance().getCurrentUser();
                // Mirrors the join handling with 0, then also posts event code 10 before closing,
                // so EventBus subscribers are told of the exit too.
                PrefsUtil.saveInt("big_customer_status_info", 0);
                info.setIsBigCustomerUser(0);
                MainAppcation.getInstance().saveUser(info);
                MainAppcation.getInstance().notifyDataSetChanged(SideBarFragment.class, 12);//刷新主页面
                EventBus.getDefault().post(new MainDataChangeEvent(10, null));
                finish();
            }

            @Override
            public void error(int code, String msg) {
                // On failure the screen stays open and membership is left as it was.
                dismissLoading();
            }
        });
    }
}

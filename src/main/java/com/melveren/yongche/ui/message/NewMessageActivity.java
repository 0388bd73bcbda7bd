package com.melveren.yongche.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.udesk.UdeskSDKManager;

import com.melveren.yongche.R;
import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.MessageModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Get_activity_listRequest;
import com.melveren.yongche.model.request.Get_system_message_listRequest;
import com.melveren.yongche.model.request.Get_user_message_listRequest;
import com.melveren.yongche.model.response.BaseListResponse;
import com.melveren.yongche.model.response.MessageVersionInfo;
import com.melveren.yongche.model.response.PromotionMessageListBean;
import com.melveren.yongche.model.response.ResponseSystemMessageListBean;
import com.melveren.yongche.model.response.ResponseUserMessageListBean;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.widgets.CustomTextView;

public class NewMessageActivity extends BaseActivity {

    private static final String TAG = NewMessageActivity.class.getSimpleName();
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.tv_service_time)
    TextView tvServiceTime;
    @BindView(R.id.tv_service_title_text)
    CustomTextView tvServiceMessageText;
    @BindView(R.id.cv_service)
    FrameLayout cvService;
    @BindView(R.id.tv_mine_time)
    TextView tvMineTime;
    @BindView(R.id.tv_mine_message_text)
    CustomTextView tvMineMessageText;
    @BindView(R.id.cv_mine)
    FrameLayout cvMine;
    @BindView(R.id.cv_system)
    FrameLayout cvSystem;
    @BindView(R.id.tv_system_time)
    TextView tvSystemTime;
    @BindView(R.id.tv_system_message)
    TextView tvSystemMessage;
    @BindView(R.id.tv_system_title_text)
    CustomTextView tvSystemTitleText;
    @BindView(R.id.tv_mine_message)
    TextView tvMineMessage;
    @BindView(R.id.tv_promotion_time)
    TextView tvPromotionTime;
    @BindView(R.id.tv_promotion_message)
    TextView tvPromotionMessage;
    @BindView(R.id.cv_activity)
    FrameLayout cvActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        ButterKnife.bind(this);
        initTitle();
        loadData();
    }

    private void initTitle() {
        title.setText("消息中心");
    }

    private void loadData() {
        MessageVersionInfo messageVersionInfo = (MessageVersionInfo)
                PrefsUtil.loadSerializable(AppConstants.MESSAGE_SERVER_KEY);
        PrefsUtil.saveObject(AppConstants.MESSAGE_CLIENT_KEY, messageVersionInfo);
        updateServiceMessage();
        loadPromotionMessage();
        loadSystemMessage();
        loadUserMessage();
    }

    /**
     * 更新客服未读消息红点
     */
    private void updateServiceMessage() {
        if (UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount() > 0) {
            tvServiceMessageText.setVisibility(CustomTextView.InnerStatus.VISIBLE);
        } else {
            tvServiceMessageText.setVisibility(CustomTextView.InnerStatus.GONE);
        }
    }

    //加载最新的用户消息
    private void loadUserMessage() {

        final Get_user_message_listRequest requestBean = new Get_user_message_listRequest();
        final int lastUserMessageId = PrefsUtil.getInt2(AppConstants.MAX_USER_MESSAGE_ID_KEY);
        requestBean.setUser_message_id(0);
        requestBean.setType(1);
        MessageModel.getInstance().getUserMessageList(requestBean, new ModelCallBack() {
            @Override
            public void success(Object data) {
                BaseListResponse<ResponseUserMessageListBean> bean = (BaseListResponse<ResponseUserMessageListBean>) data;
                onUserMessageLoaded(bean);
            }

            public void onUserMessageLoaded(BaseListResponse<ResponseUserMessageListBean> resultBean) {
                if (resultBean.list.size() > 0) {
                    tvMineMessage.setText(resultBean.list.get(0).user_message_title);
                    tvMineTime.setVisibility(View.VISIBLE);
                    tvMineTime.setText(resultBean.list.get(0).created_on);
                    if (lastUserMessageId == Integer.valueOf(resultBean.list.get(0).user_message_id)) {
                        tvMineMessageText.setVisibility(CustomTextView.InnerStatus.GONE);
                    } else {
                        tvMineMessageText.setVisibility(CustomTextView.InnerStatus.VISIBLE);
                    }
                } else {
                    tvMineMessage.setText("暂无消息");
                    tvMineTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(int code, String message) {
                Log.e(TAG, message);
                tvMineMessage.setText("暂无消息");
                tvMineTime.setVisibility(View.GONE);
            }
        });
    }

    //加载最新的系统消息
    private void loadSystemMessage() {
        Get_system_message_listRequest requestBean = new Get_system_message_listRequest();
        requestBean.setPage(1);
        requestBean.setPageSize(1);
        final int lastSystemMessageId = PrefsUtil.getInt2(AppConstants.MAX_SYSTEM_MESSAGE_ID_KEY);
        requestBean.setSystem_message_id(0);

        MessageModel.getInstance().getSystemMessageList(requestBean, new ModelCallBack() {
            @Override
            public void success(Object data) {
                BaseListResponse<ResponseSystemMessageListBean> bean = (BaseListResponse<ResponseSystemMessageListBean>) data;
                onSystemMessageLoaded(bean);
            }

            public void onSystemMessageLoaded(BaseListResponse<ResponseSystemMessageListBean> resultBean) {
                if (resultBean.list.size() > 0) {
                    tvSystemMessage.setText(resultBean.list.get(0).system_message_title);
                    tvSystemTime.setVisibility(View.VISIBLE);
                    tvSystemTime.setText(resultBean.list.get(0).created_on);
                    if (lastSystemMessageId == Integer.valueOf(resultBean.list.get(0).system_message_id)) {
                        tvSystemTitleText.setVisibility(CustomTextView.InnerStatus.GONE);
                    } else {
                        tvSystemTitleText.setVisibility(CustomTextView.InnerStatus.VISIBLE);
                    }
                } else {
                    tvSystemTime.setVisibility(View.GONE);
                    tvSystemMessage.setText("暂无消息");
                }
            }

            @Override
            public void error(int code, String message) {
            }
        });
    }

    //　加载最新的活动消息
    private void loadPromotionMessage() {
        Get_activity_listRequest requestBean = new Get_activity_listRequest();
        requestBean.setPageSize(1);
        requestBean.setPage(1);
        requestBean.setArea_code(PrefsUtil.loadDecodedString("city_code"));
        MessageModel.getInstance().getPromotionList(requestBean, new ModelCallBack() {
            @Override
            public void success(Object data) {
                PromotionMessageListBean bean = (PromotionMessageListBean) data;
                onPromotionMessageLoaded(bean);
            }

            public void onPromotionMessageLoaded(PromotionMessageListBean bean) {
                if (bean.getData().size() > 0) {
                    tvPromotionMessage.setText(bean.getData().get(0).getName());
                    tvPromotionTime.setVisibility(View.VISIBLE);
                    tvPromotionTime.setText(bean.getData().get(0).getCreate_time());
                } else {
                    tvPromotionMessage.setText("暂无消息");
                    tvPromotionTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(int code, String message) {

            }
        });
    }

    @OnClick({R.id.back, R.id.cv_service, R.id.cv_mine, R.id.cv_system, R.id.cv_activity})
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.cv_activity) {
            startActivity(new Intent(NewMessageActivity.this, PromotionMessageActivity.class));
        } else if (view.getId() == R.id.cv_system) {
            tvSystemTitleText.setVisibility(CustomTextView.InnerStatus.GONE);
            startActivity(new Intent(NewMessageActivity.this, SystemMessageActivity.class));
        } else if (view.getId() == R.id.cv_mine) {
            tvMineMessageText.setVisibility(CustomTextView.InnerStatus.GONE);
            startActivity(new Intent(NewMessageActivity.this, MineMessageActivity.class));
        } else if (view.getId() == R.id.cv_service) {
            tvServiceMessageText.setVisibility(CustomTextView.InnerStatus.GONE);
            UdeskSDKManager.getInstance().entryChat(NewMessageActivity.this);
        }
    }

}

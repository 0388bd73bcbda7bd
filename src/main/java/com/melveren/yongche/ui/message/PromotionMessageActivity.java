package com.melveren.yongche.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melveren.yongche.R;
import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.base.BaseAutoActivity;
import com.melveren.yongche.common.adapter.CommonAdapter;
import com.melveren.yongche.common.adapter.MultiItemTypeAdapter;
import com.melveren.yongche.common.adapter.ViewHolder;
import com.melveren.yongche.common.tkrefreshlayout.Footer.NewLoadingView;
import com.melveren.yongche.common.tkrefreshlayout.RefreshListenerAdapter;
import com.melveren.yongche.common.tkrefreshlayout.TwinklingRefreshLayout;
import com.melveren.yongche.common.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.melveren.yongche.model.MessageModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.request.Get_activity_listRequest;
import com.melveren.yongche.model.response.MessageVersionInfo;
import com.melveren.yongche.model.response.PromotionMessageListBean;
import com.melveren.yongche.tools.PrefsUtil;
import com.melveren.yongche.webview.CommentWebviewActivity;
import com.melveren.yongche.widgets.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PromotionMessageActivity extends BaseAutoActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv_promotion)
    RecyclerView rvPromotion;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;

    private CommonAdapter<PromotionMessageListBean.DataBean> adapter;
    private List<PromotionMessageListBean.DataBean> dataList = new ArrayList<>();
    private int page = 1;
    private static final int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        ButterKnife.bind(this);
        initViews();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        MessageVersionInfo clientInfo = (MessageVersionInfo) PrefsUtil
                .loadSerializable(AppConstants.MESSAGE_CLIENT_KEY);
        MessageVersionInfo serverInfo = (MessageVersionInfo) PrefsUtil
                .loadSerializable(AppConstants.MESSAGE_SERVER_KEY);

        if (clientInfo == null) {
            clientInfo = new MessageVersionInfo();
        }

        if (serverInfo != null) {
            clientInfo.setUserVersionId(serverInfo.getUserVersionId());
            PrefsUtil.saveObject(AppConstants.MESSAGE_CLIENT_KEY, clientInfo);
        }
        final Get_activity_listRequest requestBean = new Get_activity_listRequest();
        requestBean.setPageSize(PAGE_SIZE);
        requestBean.setPage(page);
        requestBean.setArea_code(PrefsUtil.loadDecodedString("city_code"));

        MessageModel.getInstance().getPromotionList(requestBean, new ModelCallBack() {
            @Override
            public void success(Object data) {
                PromotionMessageListBean bean = (PromotionMessageListBean) data;
                onPromotionsLoaded(bean);
            }

            public void onPromotionsLoaded(PromotionMessageListBean bean) {
                showPromotions(bean);
                trl.finishHeaderAndFooter();
            }

            @Override
            public void error(int code, String message) {
                if (page > 1) {
                    page--;
                }
                trl.finishHeaderAndFooter();
                Toast.makeText(PromotionMessageActivity.this, message, Toast.LENGTH_SHORT).show();
                if (dataList.isEmpty()) {
                    rlNoData.setVisibility(View.VISIBLE);
                    trl.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showPromotions(PromotionMessageListBean bean) {
        if (page == 1 && bean.getData().size() == 0) {
            rlNoData.setVisibility(View.VISIBLE);
            trl.setVisibility(View.GONE);
        } else {
            if (page == 1) {
                dataList.clear();
            }

            dataList.addAll(bean.getData());
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        title.setText("活动精选");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPromotion.setLayoutManager(manager);
        adapter = new CommonAdapter<PromotionMessageListBean.DataBean>(this, dataList, R.layout.item_message_promotion) {
            @Override
            protected void convert(ViewHolder holder, PromotionMessageListBean.DataBean bean, int position) {
                convertPromotion(holder, bean, position);
            }

            protected void convertPromotion(ViewHolder holder, PromotionMessageListBean.DataBean bean, int position) {
                Glide.with(PromotionMessageActivity.this)
                        .load(bean.getImage_url())
                        .placeholder(R.drawable.img_promotino_hor)
                        .into((RoundImageView) holder.getView(R.id.civ));
            }
        };
        rvPromotion.setAdapter(adapter);

        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeColors(getResources().getColor(R.color.yellow));
        trl.setHeaderView(header);

        NewLoadingView footer = new NewLoadingView(this);
        footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
        footer.setGravity(Gravity.CENTER);
        footer.addView(getLayoutInflater().inflate(R.layout.layout_footer, null));

        trl.setBottomView(footer);
        trl.setMaxHeadHeight(140);
        trl.setFloatRefresh(true);

        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                page++;
                loadData();
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(PromotionMessageActivity.this, CommentWebviewActivity.class);
                intent.putExtra("title", dataList.get(position).getName());
                intent.putExtra("url", dataList.get(position).getLink());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    @OnClick(R.id.back)
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}

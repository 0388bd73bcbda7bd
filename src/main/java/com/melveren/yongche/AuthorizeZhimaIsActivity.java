/*
 * Shows the user's Zhima credit score, assessment time and rating, and lets them open explanation
 * pages or start authorization in WebActivity. Values passed in the "bean" extra are shown first
 * by initData; onResume, which also runs right after onCreate, then fetches the score and
 * overwrites both the zhimaScore field and the texts. The zhimaScore field is shared between the
 * display code and the "what" click, which needs its zhima_url. The submit button asks the server
 * for an authorization URL and opens it, and because onResume fires again when the user comes
 * back, the score is reloaded afterwards.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.response.Get_user_zhimascoreRsponse;
import com.melveren.yongche.model.response.ResponseZhimaAuthorize;
import com.melveren.yongche.widgets.CustomLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Deprecated
public class AuthorizeZhimaIsActivity extends BaseActivity implements View.OnClickListener {

    private TextView scoreText, timeText, statusText;
    private CustomLayout expandLayout, whatLayout;
    /**
     * Latest score data, from the intent or the last successful fetch; null when neither supplied
     * one.
     */
    private Get_user_zhimascoreRsponse zhimaScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhimaisauthorize);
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
        titleText.setText("芝麻信用");
    }

    public void initView() {
        scoreText = (TextView) findViewById(R.id.marks);
        timeText = (TextView) findViewById(R.id.time);
        statusText = (TextView) findViewById(R.id.status);
        whatLayout = (CustomLayout) findViewById(R.id.cl_what);
        expandLayout = (CustomLayout) findViewById(R.id.cl_expanl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start as well, so the intent data is only on screen until this reply
        // arrives.
        loadZhimaScore();
    }

    private void loadZhimaScore() {
        showLoading();
        UserModel.getInstance().getUserZhimaScore(new ModelCallBack() {
            @Override
            public void success(Object data) {
                handleScoreResponse((Get_user_zhimascoreRsponse) data);
            }

            public void handleScoreResponse(Get_user_zhimascoreRsponse rsponse) {
                dismissLoading();
                // Assigned before the null check, so a null reply clears the field while the texts
                // keep their previous values, and the "what" entry then stops responding.
                zhimaScore = rsponse;
                if (zhimaScore != null) {
                    scoreText.setText(zhimaScore.zhima_score);
                    // Prefixes the time with a label; a null time shows as the label followed by
                    // "null", from Java string concatenation.
                    timeText.setText("评估时间：" + zhimaScore.zhima_authorize_time);
                    statusText.setText(zhimaScore.zhima_rate);
                }
            }

            @Override
            public void error(int code, String msg) {
                // On failure the texts and the field keep whatever the intent or an earlier fetch
                // provided.
                dismissLoading();
            }
        });
    }

    public void initData() {
        // A missing extra leaves zhimaScore null and the texts as laid out until the onResume
        // fetch replies.
        zhimaScore = (Get_user_zhimascoreRsponse) getIntent().getSerializableExtra("bean");
        if (zhimaScore != null) {
            scoreText.setText(zhimaScore.zhima_score);
            timeText.setText("评估时间：" + zhimaScore.zhima_authorize_time);
            statusText.setText(zhimaScore.zhima_rate);
        }
    }

    public void initEvent() {
        whatLayout.setOnClickListener(this);
        expandLayout.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_what:
                // Opens only when score data exists, because the page address comes from
                // zhima_url.
                if (zhimaScore != null) {
                    Intent intent = new Intent(MainAppcation.getInstance(), WebActivity.class);
                    intent.putExtra("url", zhimaScore.zhima_url);
                    intent.putExtra("title", "芝麻信用");
                    startActivity(intent);
                }
                break;
            case R.id.cl_expanl:
                // This entry uses a fixed server address plus path, so it works without any score
                // data.
                Intent intent = new Intent(MainAppcation.getInstance(), WebActivity.class);
                intent.putExtra("url", "https://api.rental.example:7101/" + "web/zhima-discount-note");
                intent.putExtra("title", "芝麻优惠说明");
                startActivity(intent);
                break;
            case R.id.submit:
                authorizeZhima();
                break;
            default:
                break;
        }
    }

    protected void authorizeZhima() {
        showLoading();
        UserModel.getInstance().zhimaAuthorize(new ModelCallBack() {
            @Override
            public void success(Object data) {
                handleAuthorizeResponse((ResponseZhimaAuthorize) data);
            }

            public void handleAuthorizeResponse(ResponseZhimaAuthorize authorize) {
                dismissLoading();
                Intent intent = new Intent(MainAppcation.getInstance(), WebActivity.class);
                // The URL returned by the server is opened as is; the score refresh happens in
                // onResume once the user returns.
                intent.putExtra("url", authorize.authorize_url);
                intent.putExtra("title", "芝麻信用");
                startActivity(intent);
            }

            @Override
            public void error(int code, String msg) {
                dismissLoading();
            }
        });
    }
}

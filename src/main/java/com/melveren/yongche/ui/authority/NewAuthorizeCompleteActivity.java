/*
 * Shows the outcome of an identity check: a pass panel or a fail panel with the reason, chosen by
 * a flag in the launching Intent. onCreate binds the views, reads the extras into fields, then
 * builds the screen from them. The click handler later uses the same fields to send the user on to
 * retake photos, to a manual flow carrying the three image strings, or to a wallet web page.
 */
package com.melveren.yongche.ui.authority;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseAutoActivity;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.main.SideBarFragment;
import com.melveren.yongche.webview.CommentWebviewActivity;

public class NewAuthorizeCompleteActivity extends BaseAutoActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.ll_authorize_no_pass)
    LinearLayout llAuthorizeNoPass;
    @BindView(R.id.ll_authorize_pass)
    LinearLayout llAuthorizePass;
    @BindView(R.id.tv_no_pass_text)
    TextView tvNoPassText;
    @BindView(R.id.tv_retakephoto)
    TextView tvRetakephoto;
    @BindView(R.id.tv_to_manhandle)
    TextView tvToManhandle;
    @BindView(R.id.tv_to_my_wallet)
    TextView tvToMyWallet;

    /**
     * Set only from the isSuccess extra, and false when that extra is absent; it picks the visible
     * panel and what the back arrow does.
     */
    private boolean authorizeSuccess = false;
    private String message = "";

    /**
     * These three strings are never shown on this screen; they are only passed on when the user
     * picks the manual route.
     */
    private String idPic = "";
    private String drivingFront = "";
    private String drivingPart = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_authorize_complete);
        ButterKnife.bind(this);
        // Extras are read before setupViews because the panel choice and failure text depend on
        // them, and binding must already be done since setupViews touches the bound views.
        readIntentExtras();
        setupViews();
    }

    private void setupViews() {
        title.setText("实名认证");
        // A View holds a single click listener, so this replaces the one attached to the arrow
        // during binding, and arrow taps take this path rather than onClick.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (authorizeSuccess) {
                    // On success the main screen is started on top and this screen is not
                    // finished.
                    Intent intent_main = new Intent(NewAuthorizeCompleteActivity.this, MainActivity.class);
                    startActivity(intent_main);
                } else {
                    finish();
                }

            }
        });
        if (authorizeSuccess) {
            llAuthorizeNoPass.setVisibility(View.GONE);
            llAuthorizePass.setVisibility(View.VISIBLE);
            //通知侧边栏更新
            MainAppcation.getInstance().notifyDataSetChanged(SideBarFragment.class, 12);
        } else {
            llAuthorizeNoPass.setVisibility(View.VISIBLE);
            llAuthorizePass.setVisibility(View.GONE);
            // getStringExtra gives null when the extra is missing, so the text may be null rather
            // than the empty default.
            tvNoPassText.setText(message);
        }
    }

    private void readIntentExtras() {
        authorizeSuccess = getIntent().getBooleanExtra("isSuccess", false);
        message = getIntent().getStringExtra("message");

        idPic = getIntent().getStringExtra("idPic");
        drivingFront = getIntent().getStringExtra("drivingFront");
        drivingPart = getIntent().getStringExtra("drivingPart");
    }

    @OnClick({R.id.tv_retakephoto, R.id.tv_to_manhandle, R.id.back, R.id.tv_to_my_wallet})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_retakephoto) {
            Intent intent_retake_photo = new Intent(this, NewIdentityAuthorizeActivity.class);
            startActivity(intent_retake_photo);
        } else if (view.getId() == R.id.tv_to_manhandle) {
            // Forwards the image strings received from the caller unchanged.
            Intent toManhandle = new Intent(this, AuthorizeActivity.class);
            toManhandle.putExtra("idPic", idPic);
            toManhandle.putExtra("drivingFront", drivingFront);
            toManhandle.putExtra("drivingPart", drivingPart);
            startActivity(toManhandle);
        } else if (view.getId() == R.id.back) {
            finish();

        } else if (view.getId() == R.id.tv_to_my_wallet) {//跳转到我的钱包
            Intent myWallet = new Intent(this, CommentWebviewActivity.class);
            myWallet.putExtra("url", "https://h5.carshare.example/app/main/#/wallet?from=new_authorize_complete");
            myWallet.putExtra("title", "我的钱包");
            startActivity(myWallet);
        }
    }
}

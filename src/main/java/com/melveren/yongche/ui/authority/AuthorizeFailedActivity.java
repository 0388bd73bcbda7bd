/*
 * Shows why an identity review was rejected, using a UserInfoCheckStatus taken from the intent
 * extra "bean", and closes at once if that extra is absent. onCreate stores the status in a field.
 * showCheckResult then fills in a general message and, for each of four uploaded documents, a
 * rejection reason and the uploaded image. onClick reads the same field to pass it on when the
 * user resubmits, or opens the phone dialer to reach service.
 */
package com.melveren.yongche.ui.authority;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.response.UserCheckInfo;
import com.melveren.yongche.model.response.UserInfoCheckStatus;
import com.melveren.yongche.tools.ImageOptions;

/**
 * 认证失败页面
 */
public class AuthorizeFailedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Review result received from the launching intent. It is set once in onCreate and read by
     * both showCheckResult and onClick, so it must be non-null before either runs.
     */
    private UserInfoCheckStatus userCheckStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authorize_failed);
        // The extra must have been put as a Serializable under the key "bean"; a value of any
        // other Serializable type makes this cast throw ClassCastException.
        userCheckStatus = (UserInfoCheckStatus) getIntent().getSerializableExtra("bean");

        // With no status there is nothing to show or resubmit, so the screen closes, and the
        // return keeps showCheckResult from dereferencing null.
        if(userCheckStatus == null){
           finish();
           return;
        }

        showCheckResult();
    }

    private void showCheckResult() {

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_no_pass_layout);
        TextView noPassMessage = (TextView) findViewById(R.id.no_pass_message);

        TextView tv_id_front = (TextView) findViewById(R.id.tv_id_front);
        ImageView iv_id_front = (ImageView) findViewById(R.id.iv_id_front);
        TextView tv_id_background = (TextView) findViewById(R.id.tv_id_background);
        ImageView iv_id_background = (ImageView) findViewById(R.id.iv_id_background);
        TextView tv_driving = (TextView) findViewById(R.id.tv_driving);
        ImageView iv_driving = (ImageView) findViewById(R.id.iv_driving);
        TextView tv_contact_serve = (TextView) findViewById(R.id.tv_contact_serve);
        TextView tv_again_authorize = (TextView) findViewById(R.id.tv_again_authorize);
        TextView tv_driving_copy = (TextView) findViewById(R.id.tv_driving_copy);
        ImageView iv_driving_copy = (ImageView) findViewById(R.id.iv_driving_copy);

        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        tv_contact_serve.setOnClickListener(this);
        tv_again_authorize.setOnClickListener(this);

        // Only status 0 fills in the details. For any other value the layout keeps its default
        // text and visibility, while the two buttons stay wired.
        if(userCheckStatus.getCheckStatus() == 0){
            String message = userCheckStatus.getNoPassMessage();
            // A null or empty message leaves the layout's own default text in place instead of
            // blanking it.
            if(!TextUtils.isEmpty(message)){
                noPassMessage.setText(message);
            }

            UserCheckInfo userCheckInfo = userCheckStatus.getUserCheckedInfo();
            // Without per-document info, only the general message is filled in.
            if(userCheckInfo != null){
                // Every document follows the same pair of rules. The reason view is shown with its
                // text when the reason is non-empty and set to GONE (taking no space) otherwise.
                // The image view is shown and loaded from its URL when that is non-empty and set
                // to GONE otherwise.
                String idFrontReason = userCheckInfo.getIDFrontFalseReason();
                if(!TextUtils.isEmpty(idFrontReason)){
                    //身份证正面
                    tv_id_front.setVisibility(View.VISIBLE);
                    tv_id_front.setText(idFrontReason);
                }else{
                    tv_id_front.setVisibility(View.GONE);
                }

                String idFrontUrl = userCheckInfo.getIDFrontImg();
                if(!TextUtils.isEmpty(idFrontUrl)){
                    iv_id_front.setVisibility(View.VISIBLE);
                    // Display options come from ImageOptions with the tongguo_moren drawable, and
                    // ImageLoader fetches the URL off the main thread and sets the image on the
                    // view when it arrives.
                    DisplayImageOptions options = ImageOptions.getDisplayOptions(R.drawable.tongguo_moren);
                    ImageLoader.getInstance().displayImage(idFrontUrl, iv_id_front, options);
                }else{
                    iv_id_front.setVisibility(View.GONE);
                }

                // The second document pairs the person-with-ID reason and image and shows them in
                // the tv_id_background and iv_id_background views.
                String idBackReason = userCheckInfo.getPeopleAndIDFalseReason();
                if(!TextUtils.isEmpty(idBackReason)){
                    //身份证背面的失败理由
                    tv_id_background.setVisibility(View.VISIBLE);
                    tv_id_background.setText(idBackReason);
                }else{
                    tv_id_background.setVisibility(View.GONE);
                }
                String idBackUrl = userCheckInfo.getPeopleAndIDImg();
                if(!TextUtils.isEmpty(idBackUrl)){
                    iv_id_background.setVisibility(View.VISIBLE);
                    DisplayImageOptions options2 = ImageOptions.getDisplayOptions(R.drawable.tongguo_moren);
                    ImageLoader.getInstance().displayImage(idBackUrl, iv_id_background, options2);
                }else{
                    iv_id_background.setVisibility(View.GONE);
                }

                // Driving licence front: the reason comes from the front false-reason field and
                // the image from DrivingLicenceFrontImg, held here in driBackUrl.
                String driFrontReason = userCheckInfo.getDrivingLicenceFrontFalseReason();
                if(!TextUtils.isEmpty(driFrontReason)){
                    //驾驶证原件失败理由
                    tv_driving.setVisibility(View.VISIBLE);
                    tv_driving.setText(driFrontReason);
                }else{
                    tv_driving.setVisibility(View.GONE);
                }

                String driBackUrl = userCheckInfo.getDrivingLicenceFrontImg();
                if(!TextUtils.isEmpty(driBackUrl)){
                    iv_driving.setVisibility(View.VISIBLE);
                    DisplayImageOptions options3 = ImageOptions.getDisplayOptions(R.drawable.tongguo_moren);
                    ImageLoader.getInstance().displayImage(driBackUrl, iv_driving, options3);
                }else{
                    iv_driving.setVisibility(View.GONE);
                }

                // Driving licence counterpart, using the same show/hide pattern as the three
                // documents above.
                String driCopyReason = userCheckInfo.getDrivingLicenceCounterpartFalseReason();
                if(!TextUtils.isEmpty(driCopyReason)){
                    tv_driving_copy.setVisibility(View.VISIBLE);
                    tv_driving_copy.setText(driCopyReason);
                }else{
                    tv_driving_copy.setVisibility(View.GONE);
                }

                String driCopyUrl = userCheckInfo.getDrivingLicenceCounterpartImg();
                if(!TextUtils.isEmpty(driCopyUrl)){
                    iv_driving_copy.setVisibility(View.VISIBLE);
                    DisplayImageOptions options4 = ImageOptions.getDisplayOptions(R.drawable.tongguo_moren);
                    ImageLoader.getInstance().displayImage(driCopyUrl, iv_driving_copy, options4);
                }else{
                    iv_driving_copy.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_again_authorize:
                // Resubmitting passes the same status object on under "bean", so
                // IdentityAuthorizeActivity gets what this screen got. This screen is not
                // finished, so Back returns here.
                Intent identityIntent = new Intent(this,IdentityAuthorizeActivity.class);
                identityIntent.putExtra("bean", userCheckStatus);
                startActivity(identityIntent);
                break;
            case R.id.tv_contact_serve:
                // ACTION_DIAL only opens the dialer with the number filled in and waits for the
                // user to press call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                // NEW_TASK starts the dialer in its own task rather than on top of this activity's
                // stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }
}

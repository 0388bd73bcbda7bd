/*
 * Lets a driver choose front and back licence photos and submit them for review. initViews shows
 * the reviewer's remark from the serialized "bean" extra when there is one. Tapping either image
 * opens TakePhotoActivity with a type code, and onActivityResult decodes the photo and places it
 * in the matching image view. Submit checks both paths in PhotoPathHolder rather than this
 * activity's flags, then hands a DriverLicenseSubmitRequest to RequestManager and finishes.
 * handleAction message 0 puts a supplied bitmap into the front image.
 */
package com.melveren.yongche;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.util.PhotoPathHolder;
import com.melveren.yongche.tools.BitmapUtils;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.http.RequestManager;
import com.melveren.yongche.http.DriverLicenseSubmitRequest;
import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.model.response.ResponseGetDriverLicenseReviewInfo;
import com.melveren.yongche.ui.BaseActivity;
import com.melveren.yongche.ui.authority.TakePhotoActivity;

public class AuthorizeDriverActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView frontImageView;
	private ImageView backImageView;
	/**
	 * These codes are sent to TakePhotoActivity as the "type" extra and read back from its result
	 * to pick which image view receives the bitmap.
	 */
	public static final int TYPE_DRIVING_FRONT = 11;
	public static final int TYPE_DRIVING_BACK = 12;
	/**
	 * These are set only when a decoded bitmap is placed in the matching view; submit does not
	 * read them.
	 */
	private boolean frontUploaded, backUploaded;
	private Bitmap frontBitmap;
	private TextView noPassMessageView;
	private LinearLayout errorLayout;
	private ResponseGetDriverLicenseReviewInfo reviewInfo;
	private TextView submitButton;

	@Override
	public Object handleAction(int msgId, Object data) {
		switch (msgId) {
		case 0:
			// For message 0 the data must be a Bitmap, or the cast throws ClassCastException.
			Bitmap bitmap = (Bitmap) data;
			frontImageView.setImageBitmap(bitmap);
			break;
		default:
			break;
		}
		// Every message, including 0, is still passed on to the base class.
		return super.handleAction(msgId, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authorize_driver);
		initViews();
		initListeners();
	}

	public void initViews() {
		errorLayout=(LinearLayout) findViewById(R.id.ll_error_lay);
		
		submitButton = (TextView) findViewById(R.id.sumbit);
		noPassMessageView = (TextView) findViewById(R.id.tv_no_pass_message);
		frontImageView = (ImageView) findViewById(R.id.iv_driving_license_fort);
		backImageView = (ImageView) findViewById(R.id.iv_driving_license_back);
		findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("\u9a7e\u7167\u5ba1\u6838");
		reviewInfo = (ResponseGetDriverLicenseReviewInfo) getIntent()
				.getSerializableExtra("bean");
		// A null or empty remark hides the error layout; any other text is shown as the reason the
		// review did not pass.
		if (reviewInfo != null && reviewInfo.remark != null
				&& !reviewInfo.remark.equals("")) {
			errorLayout.setVisibility(View.VISIBLE);
			noPassMessageView.setText(reviewInfo.remark);
		} else {
			errorLayout.setVisibility(View.GONE);
		}
	}

	public void initListeners() {
		frontImageView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sumbit:
			// Submission needs both paths in the shared holder, whatever this screen has
			// displayed.
			if (PhotoPathHolder.getFrontPhotoPath() == null
					|| PhotoPathHolder.getBackPhotoPath() == null) {
				AppUtils.showToast("\u8bf7\u5148\u6dfb\u52a0\u5b8c\u7167\u7247");
				return;
			}
			// The third argument is an empty string. finish() runs as soon as submit returns, so
			// nothing on this screen reports the outcome.
			RequestManager.getInstance().submit(
					new DriverLicenseSubmitRequest(PhotoPathHolder.getFrontPhotoPath(),
							PhotoPathHolder.getBackPhotoPath(), ""));
			finish();
			break;
		case R.id.iv_driving_license_fort:
			// Both photo requests use request code 3, so onActivityResult tells front from back
			// only by the returned "type" extra.
			Intent intent = new Intent(getApplicationContext(),
					TakePhotoActivity.class);
			intent.putExtra("type", TYPE_DRIVING_FRONT);
			startActivityForResult(intent, 3);
			break;
		case R.id.iv_driving_license_back:
			intent = new Intent(this, TakePhotoActivity.class);
			intent.putExtra("type", TYPE_DRIVING_BACK);
			startActivityForResult(intent, 3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored; on RESULT_OK the data intent is read directly.
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = null;
			switch (requestCode) {
			case 3:
				String filePath = data.getStringExtra("filePath");
				int type = data.getIntExtra("type", 0);

				// The screen size and two dimension resources set the decode target size.
				int screenWidth = ScreenUtils.getScreenWidth((Context) this);
				int screenHeight = ScreenUtils.getScreenHeight((Context) this);
				int photoWidth = (int) getResources().getDimension(
						R.dimen.dp249);
				int photoHeight = (int) getResources().getDimension(
						R.dimen.dp429);
				
				// the scaled bitmap is read from the shared photo path; the returned file is only the fallback
				if (screenWidth > photoHeight) {
					// If the screen is wider than the dp429 size, the target is dp429 by dp249.
					// Otherwise it is the full screen. For example, with a 1080-pixel screen and
					// dp429 at 1287 pixels, the else branch decodes at 1080 by the screen height.
					bitmap = BitmapUtils.decodeBitmap(AppConstants.PHOTO_PATH, photoHeight,
							photoWidth);
				} else {
					bitmap = BitmapUtils.decodeBitmap(AppConstants.PHOTO_PATH, screenWidth,
							screenHeight);
				}
				if (bitmap == null) {
					// The fallback decodes the returned file at full size, with no scaling.
					bitmap = BitmapFactory.decodeFile(filePath);
				}
				if (bitmap != null) {
					// A missing "type" extra gives 0, which matches neither code, so the bitmap is
					// decoded but shown nowhere.
					if (type == AuthorizeDriverActivity.TYPE_DRIVING_FRONT) {
						frontUploaded = true;
						frontBitmap = bitmap;
						frontImageView.setImageBitmap(bitmap);
					} else if (type == AuthorizeDriverActivity.TYPE_DRIVING_BACK) {
						backUploaded = true;
						backImageView.setImageBitmap(bitmap);
					}
				}
				if (frontUploaded && backUploaded) {
				}
				break;
			default:
				break;
			}
		}
	}
}

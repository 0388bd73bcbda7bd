/*
 * Collects photos of the front and back of a driving license and uploads them. TakePhotoActivity
 * returns each photo, which is shown here, and submit becomes enabled once both sides have
 * decoded. startUpload resets the shared progress state and runs the upload on ExecutorManager
 * while a dialog shows a paced progress bar. The upload reports back through ActivityHandler on
 * the main thread. The handler sets stage flags that speed up progressRunnable and stores the
 * server reply in uploadResult. When the bar passes 100, progressRunnable hands that reply to
 * handleUploadResponse, or shows an error if no reply has arrived.
 */
package com.melveren.yongche.ui.authority;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.R;
import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.base.compat.rom.DialogCallback;
import com.melveren.yongche.http.ExecutorManager;
import com.melveren.yongche.http.UploadDrivingLicenseRunnable;
import com.melveren.yongche.model.response.DataResp;
import com.melveren.yongche.model.response.ResponseGetDriverLicenseReviewInfo;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.BitmapUtils;
import com.melveren.yongche.tools.PhotoStore;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.widgets.UploadProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizeDriverActivity extends BaseActivity implements View.OnClickListener {
		private ImageView frontImage;
		private ImageView backImage;
		private TextView submitButton;
		/**
		 * Each flag is set only when that side's bitmap decodes in onActivityResult, and cleared
		 * when that side is retaken. Both must be true to enable submit.
		 */
		private boolean frontUploaded;
		private boolean backUploaded;
		/**
		 * These constants go out as the "type" extra and are read back from the result to tell
		 * which side the photo belongs to.
		 */
		public static final int TYPE_DRIVING_REVIEW_FONT = 11;
		public static final int TYPE_DRIVING_REVIEW_BANK = 12;
		private UploadProgressDialog progressDialog;

		/**
		 * This handler is built with the no-argument Handler constructor during field
		 * initialization on the main thread, so its messages run on the same thread as
		 * progressRunnable. Both therefore touch the flags and uploadResult from that one thread.
		 */
		private ActivityHandler handler = new ActivityHandler(this);
		private Handler progressHandler = new Handler();
		/**
		 * A null uploadResult means no server reply has been stored yet. progressRunnable reads it
		 * only after progress passes 100.
		 */
		private String uploadResult;
		private int progress = 0;
		private boolean stage1Reached = false;
		private boolean stage2Reached = false;
		private boolean stage3Reached = false;
		/**
		 * Each run shows the current value, schedules the next run with a delay chosen by stage
		 * and value, then increments. The run that finds progress at 101 ends the loop and settles
		 * the result.
		 */
		Runnable progressRunnable = new Runnable() {
				@Override
				public void run() {
						if (progress <= 100) {
								updateProgress(progress);

								if (progress <= 30) {
										// Once stage2Reached is set, the remaining steps up to 30
										// tick every 100 ms.
										if (stage2Reached) {
												progressHandler.postDelayed(progressRunnable, 100);
										} else {
												// 控制0~30 速度
												if (progress < 10) {
														// Before stage 2 is reached, steps 0–9 take 100 ms
														// each (1 s in total), 10–19 take 200 ms (2 s),
														// 20–24 take 300 ms (1.5 s), and 25–27 take 500 ms
														// (1.5 s).
														progressHandler.postDelayed(progressRunnable, 100);
												} else if (progress < 20) {
														progressHandler.postDelayed(progressRunnable, 200);
												} else if (progress < 25) {
														progressHandler.postDelayed(progressRunnable, 300);
												} else if (progress < 28) {
														progressHandler.postDelayed(progressRunnable, 500);
												}
										}
								} else {
										// 控制30~100 速度
										if (stage3Reached) {
												// After stage 3 is reached, every step takes 50 ms.
												// For example, runs from 40 to 100 are 61 steps,
												// about 3 s, before the result is handled.
												progressHandler.postDelayed(progressRunnable, 50);
										} else {
												// Without stage 3, the steps slow from 100 ms below
												// 50 to 2000 ms from 95 on. The six runs at 95–100
												// alone take 12 s.
												if (progress < 50) {
														progressHandler.postDelayed(progressRunnable, 100);
												} else if (progress < 60) {
														progressHandler.postDelayed(progressRunnable, 200);
												} else if (progress < 70) {
														progressHandler.postDelayed(progressRunnable, 300);
												} else if (progress < 80) {
														progressHandler.postDelayed(progressRunnable, 400);

												} else if (progress < 90) {
														progressHandler.postDelayed(progressRunnable, 500);

												} else if (progress < 95) {
														progressHandler.postDelayed(progressRunnable, 1000);
												} else if (progress < 98) {
														progressHandler.postDelayed(progressRunnable, 2000);
												} else if (progress < 99) {
														progressHandler.postDelayed(progressRunnable, 2000);
												} else {
														progressHandler.postDelayed(progressRunnable, 2000);
												}
										}
								}
								// The increment comes after scheduling. After 100 is shown,
								// progress becomes 101, so the next run takes the else branch.
								progress++;
						} else {
								// A null value means no MSG_SUCCESS carrying a body reached the
								// handler before the bar finished.
								if (uploadResult == null) {
										showErrorToast("网络状态不是很好，上传失败！");
								} else {
										handleUploadResponse(uploadResult);
								}
						}
				}
		};

		@Override
		public Object dataChang(int what, Object value) {
				switch (what) {
						case 0:// 显示图片
								Bitmap bitmap = (Bitmap) value;
								frontImage.setImageBitmap(bitmap);
								break;

						default:
								break;
				}
				return super.dataChang(what, value);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_authorize_driver);
				initView();
				initEvent();
		}

		public void initView() {
				initTitleBar();
				LinearLayout errorLay = (LinearLayout) findViewById(R.id.ll_error_lay);
				TextView noPassMessage = (TextView) findViewById(R.id.tv_no_pass_message);
				frontImage = (ImageView) findViewById(R.id.iv_driving_license_fort);
				backImage = (ImageView) findViewById(R.id.iv_driving_license_back);
				submitButton = (TextView) findViewById(R.id.tv_submit);

				// The "bean" extra carries a previous review. A non-empty remark shows the
				// rejection message, while a missing extra or a blank remark hides the error area.
				ResponseGetDriverLicenseReviewInfo reviewInfo = (ResponseGetDriverLicenseReviewInfo) getIntent().getSerializableExtra("bean");
				if (reviewInfo != null && reviewInfo.remark != null && !reviewInfo.remark.equals("")) {
						errorLay.setVisibility(View.VISIBLE);
						noPassMessage.setText(reviewInfo.remark);
				} else {
						errorLay.setVisibility(View.GONE);
				}
				// Each click emission is throttled to one per 2 s, then turned into a
				// camera-permission result. When permission is granted, the front side's flag is
				// cleared and TakePhotoActivity opens with request code 3. When it is denied, a
				// settings dialog appears whose onDenied callback finishes this activity.
				addDisposable(RxView.clicks(frontImage)
						.throttleFirst(2, TimeUnit.SECONDS)
						.subscribeOn(AndroidSchedulers.mainThread())
						.compose(getRxPermissions().ensure(new String[]{Manifest.permission.CAMERA}))
						.subscribe(new Consumer<Boolean>() {
								@Override
								public void accept(@NonNull Boolean aBoolean) throws Exception {
										if (aBoolean) {
												// This side counts as missing until the retaken
												// photo decodes in onActivityResult.
												frontUploaded = false;
												Intent intent = new Intent(AuthorizeDriverActivity.this, TakePhotoActivity.class);
												intent.putExtra("type", TYPE_DRIVING_REVIEW_FONT);
												startActivityForResult(intent, 3);
										}else {
												showPermissionDialog(AuthorizeDriverActivity.this, "设置权限", "您没有同意使用相机权限，是否去设置页面打开相机权限？", new DialogCallback() {
														@Override
														public void onDenied() {
																finish();
														}
												});
										}
								}
						}));
				// This chain works the same way for the back side. Both sides share request code
				// 3, so the returned "type" extra is what tells them apart.
				addDisposable(RxView.clicks(backImage)
						.throttleFirst(2, TimeUnit.SECONDS)
						.subscribeOn(AndroidSchedulers.mainThread())
						.compose(getRxPermissions().ensure(new String[]{Manifest.permission.CAMERA}))
						.subscribe(new Consumer<Boolean>() {
								@Override
								public void accept(@NonNull Boolean aBoolean) throws Exception {
										if (aBoolean) {
												backUploaded = false;
												Intent intent = new Intent(AuthorizeDriverActivity.this, TakePhotoActivity.class);
												intent.putExtra("type", TYPE_DRIVING_REVIEW_BANK);
												startActivityForResult(intent, 3);
										}else {
												showPermissionDialog(AuthorizeDriverActivity.this, "设置权限", "您没有同意使用相机权限，是否去设置页面打开相机权限？", new DialogCallback() {
														@Override
														public void onDenied() {
																finish();
														}
												});
										}
								}
						}));
		}

		private void initTitleBar() {
				addDisposable(RxView.clicks(findViewById(R.id.back))
						.throttleFirst(2, TimeUnit.SECONDS)
						.subscribeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<Object>() {
								@Override
								public void accept(@NonNull Object o) throws Exception {
										finish();
								}
						}));
				TextView title = (TextView) findViewById(R.id.title);
				title.setText("驾驶证审核");
		}

		public void initEvent() {
				frontImage.setOnClickListener(this);
				backImage.setOnClickListener(this);
				submitButton.setOnClickListener(this);
				// Only the colors change here. The button is enabled from onActivityResult.
				setSubmitStyle(false);
		}

		private void setSubmitStyle(boolean enable) {
				// Enabled uses white text on text_3d; disabled uses text_white on color_c0.
				if (enable) {
						submitButton.setTextColor(getResources().getColor(R.color.white));
						submitButton.setBackgroundColor(getResources().getColor(R.color.text_3d));
				} else {
						submitButton.setTextColor(getResources().getColor(R.color.text_white));
						submitButton.setBackgroundColor(getResources().getColor(R.color.color_c0));
				}
		}

		@Override
		public void onClick(View v) {
				switch (v.getId()) {
						// Only the submit id is handled; other ids fall through.
						case R.id.tv_submit:
								startUpload();
								break;
				}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				// Canceled or failed photo results are ignored.
				if (resultCode == RESULT_OK) {
						switch (requestCode) {
								case 3:
										String filePath = data.getStringExtra("filePath");
										int which = data.getIntExtra("type", 0);
										int screenWidth = ScreenUtils.getScreenWidth(this);
										int screenHeight = ScreenUtils.getScreenHeight(this);

										Bitmap bitmap;
										// On a screen wider than the dp_429 dimension in pixels,
										// decoding is bounded by dp_429 × dp_249. Otherwise it is
										// bounded by the screen size.
										int maxHeight = (int) getResources().getDimension(R.dimen.dp_249);
										int maxWidth = (int) getResources().getDimension(R.dimen.dp_429);
										if (screenWidth > maxWidth) {
												bitmap = BitmapUtils.decodeBitmap(AppConstants.IMAGE_CACHE_FILE, maxWidth, maxHeight);
										} else {
												bitmap = BitmapUtils.decodeBitmap(AppConstants.IMAGE_CACHE_FILE, screenWidth, screenHeight);
										}
										// The method first decodes AppConstants.IMAGE_CACHE_FILE.
										// Only if that gives null does it fully decode the
										// returned filePath.
										if (bitmap == null)
												bitmap = BitmapFactory.decodeFile(filePath);
										// When both decodes fail, the side shows its placeholder
										// card drawable, its flag stays cleared, and the submit
										// button is left as it was.
										if (bitmap == null) {
												if (which == TYPE_DRIVING_REVIEW_FONT) {
														frontImage.setImageResource(R.drawable.card5);
												} else if (which == TYPE_DRIVING_REVIEW_BANK) {
														backImage.setImageResource(R.drawable.card7);
												}
												return;
										}
										if (which == TYPE_DRIVING_REVIEW_FONT) {
												frontUploaded = true;
												frontImage.setImageBitmap(bitmap);

										} else if (which == TYPE_DRIVING_REVIEW_BANK) {
												backUploaded = true;
												backImage.setImageBitmap(bitmap);
										}

										// Submit is enabled as soon as both sides have decoded, in
										// either order.
										if (frontUploaded && backUploaded) {
												submitButton.setEnabled(true);
												setSubmitStyle(true);
										}
										break;

								default:
										break;
						}
				}
		}

		private void startUpload() {
				// This guard checks only for a null photo list in PhotoStore, not the per-side
				// flags.
				if (PhotoStore.getInstance().getPhotos() == null) {
						AppUtils.showToast("请先添加完照片");
						return;
				}
				// The shared state is reset before the background work starts, so values from an
				// earlier attempt can neither speed up this bar nor be reported as its result.
				progress = 0;
				stage1Reached = false;
				stage2Reached = false;
				stage3Reached = false;
				uploadResult = null;
				// The upload result comes back as messages to handler; see ActivityHandler.
				ExecutorManager.getInstance().execute(new UploadDrivingLicenseRunnable(handler, PhotoStore.getInstance().getPhotos()));
				progressDialog = new UploadProgressDialog(this);
				progressDialog.show();
				// The first progress tick runs after 100 ms.
				progressHandler.postDelayed(progressRunnable, 100);
		}


		/**
		 * The class is static and holds the activity through a WeakReference, so queued messages
		 * do not keep a finished activity alive. Messages that arrive after it has been collected
		 * are dropped.
		 */
		public static class ActivityHandler extends Handler {
				WeakReference<AuthorizeDriverActivity> activityRef;

				ActivityHandler(AuthorizeDriverActivity activity) {
						this.activityRef = new WeakReference<AuthorizeDriverActivity>(activity);
				}

				@Override
				public void handleMessage(Message msg) {
						AuthorizeDriverActivity activity = activityRef.get();
						if (activity == null) {
								return;
						}
						switch (msg.what) {
								case UploadDrivingLicenseRunnable.MSG_PROGRESS:
										// arg1 values 1–3 set the matching stage flag, and other
										// values are ignored. The flags only change how fast the
										// bar moves.
										if (msg.arg1 == 1) {
												activity.stage1Reached = true;
										} else if (msg.arg1 == 2) {
												activity.stage2Reached = true;
										} else if (msg.arg1 == 3) {
												activity.stage3Reached = true;
										}
										break;
								case UploadDrivingLicenseRunnable.MSG_FAILURE:
										// On failure the dialog is dismissed and a toast shown.
										// uploadResult stays null, and the bar's ticks continue.
										activity.showErrorToast("上传失败，请重新上传！");
										break;
								case UploadDrivingLicenseRunnable.MSG_SUCCESS:
										// A success body is only stored here. It is acted on when
										// progressRunnable passes 100, and a null body shows an
										// error right away.
										if (msg.obj != null) {
												activity.setUploadResult(msg.obj.toString());
										} else {
												activity.showErrorToast("上传失败，未得到服务器响应！");
										}
										break;
						}


				}
		}

		private void setUploadResult(String result) {
				uploadResult = result;
		}

		private void handleUploadResponse(String uploadResult) {
				// The dialog is dismissed first on every path through this method.
				if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
				if (!TextUtils.isEmpty(uploadResult)) {
						// 去除 BOM
						String jsonStr;
						// A leading U+FEFF byte order mark is stripped, so JSON parsing starts at
						// the opening brace.
						if (uploadResult.startsWith("\uFEFF")) {
								jsonStr = uploadResult.substring(1);
						} else
								jsonStr = uploadResult;
						DataResp resp = new DataResp();
						try {
								JSONObject json = new JSONObject(jsonStr);
								// The opt methods return defaults for absent keys: 0 for errCode
								// and an empty string for the others. A reply without errCode is
								// therefore treated as success.
								int errCode = json.optInt("errCode");
								String errMsg = json.optString("errMsg");
								String data = json.optString("data");
								resp.setErrCode(errCode);
								resp.setErrMsg(errMsg);
								resp.setData(data);
								if (resp.getErrCode() == 0) {
										// Success clears the stored photos, shows a toast, and
										// closes the screen.
										PhotoStore.getInstance().clear();
										AppUtils.showToast("上传驾驶证成功！");
										finish();
								} else {
										// A non-zero errCode shows the server's errMsg and keeps
										// the screen open so the user can submit again.
										AppUtils.showToast(resp.getErrMsg());
								}
						} catch (JSONException e) {
								showErrorToast("数据解析异常！");
								e.printStackTrace();
						}
				} else {
						showErrorToast("上传失败，未得到服务器响应！");
				}

		}

		private void showErrorToast(String msg) {
				// The dialog is dismissed before the toast. A null msg only dismisses the dialog.
				if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
				if (msg != null)
						Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}

		private void updateProgress(int mprogress) {
				// Ticks that arrive after the dialog has been dismissed do nothing.
				if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.setProgress(mprogress);
				}
		}

}

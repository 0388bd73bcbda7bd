/*
 * Runs the abnormal car-return screen. The user photographs up to three slots, of which the first
 * two are required, and then confirms a dialog. The activity then fetches an upload token and
 * uploads every slot that has a photo, all at once. When every needed upload has succeeded, it
 * sends a return request with the location, order id, user id and stored keys. Upload callbacks
 * post messages to a Handler, which checks the shared uploadFinished flag so the request goes out
 * once per round. Each click handler is wrapped so an analytics aspect is told about the click.
 */
package com.melveren.yongche.ui.usecar;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BasePhotoActivity;
import com.melveren.yongche.base.BaseView;
import com.melveren.yongche.callback.DialogCallback;
import com.melveren.yongche.map.helper.LocationHelper;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.OrderModel;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.ExceptionReturnCarRequest;
import com.melveren.yongche.model.response.StandardOrderInfo;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.widgets.CommonDialog;

import java.io.File;
import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * 异常还车
 */

public class AbnormalReturnCarActivity extends BasePhotoActivity implements BaseView {
	@BindView(R.id.iv_1)
	ImageView image1;
	@BindView(R.id.iv_2)
	ImageView image2;
	@BindView(R.id.iv_3)
	ImageView image3;
	/**
	 * The submit button. updateSubmitButton sets its background and whether it can be clicked.
	 */
	@BindView(R.id.tv_submit)
	TextView mTextView;

	/**
	 * Comes from the intent. Only its id is read, in submitExceptionReturn.
	 */
	StandardOrderInfo orderInfo;
	
	public static final String ORDER_INFO = "order_info";

	// AspectJ join points of the click handlers
	private static JoinPoint.StaticPart backStaticPart = null;
	private static JoinPoint.StaticPart takePhotoStaticPart = null;
	private static JoinPoint.StaticPart submitStaticPart = null;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("AbnormalReturnCarActivity.java", AbnormalReturnCarActivity.class);
		backStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("0", "back", "com.melveren.yongche.ui.usecar.AbnormalReturnCarActivity", "android.view.View",
				"view", "", "void"), 85);
		takePhotoStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("0", "takePhoto", "com.melveren.yongche.ui.usecar.AbnormalReturnCarActivity", "android.view.View",
				"view", "", "void"), 89);
		submitStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("0", "submit", "com.melveren.yongche.ui.usecar.AbnormalReturnCarActivity", "android.view.View",
				"view", "", "void"), 103);
	}
	
	/**
	 * Index 0, 1 and 2 map to iv_1, iv_2 and iv_3. Slots 0 and 1 must be filled before submitting,
	 * and slot 2 is optional.
	 */
	private String[] imagePaths;//第1，2，3张照片的地址
	/**
	 * Filled by the upload callbacks and replaced with a fresh array in onConfirm at the start of
	 * each upload round.
	 */
	private String[] uploadedUrls;//第1，2，3张照片上传返回后的地址
	
	/**
	 * The view id of the last image tapped. takeSuccess reads it to decide which slot the captured
	 * photo fills.
	 */
	private int selectedImageId;
	
	/**
	 * Set by an upload callback once allImagesUploaded is true, and cleared by the handler just
	 * before it submits. This way several success messages in one round lead to a single request.
	 */
	private boolean uploadFinished = false;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the
	 * activity. The upload results are therefore handled on that thread.
	 */
	private ActivityHandler handler = new ActivityHandler(this);
	
	/**
	 * Declared static and holding only a weak reference, so messages still queued do not keep a
	 * finished activity alive.
	 */
	private static  class ActivityHandler extends Handler {
		WeakReference<AbnormalReturnCarActivity> activityRef;

		public static final int MSG_UPLOAD_SUCCESS = 30;
		public static final int MSG_UPLOAD_FAILURE = 31;
		
		public ActivityHandler(AbnormalReturnCarActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AbnormalReturnCarActivity activity = activityRef.get();
			// The activity has already been collected, so the message is dropped.
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case MSG_UPLOAD_SUCCESS:
					// The request is sent only after every needed slot has reported success.
					if(activity.uploadFinished){
						activity.uploadFinished=false;
						// Example with two photos. The first callback finds slot 1 still empty, so
						// the flag stays false and its message does nothing. The second callback
						// sets the flag, and its message submits the request.
						activity.submitExceptionReturn();
					}
					break;
				case MSG_UPLOAD_FAILURE:
					// Each failed upload posts its own message, so two failures give two toasts.
					activity.dismissLoading();
					Toast.makeText(activity, "照片上传失败，请重试", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abnormal_return_car);
		ButterKnife.bind(this);
		// Null when the extra is absent, which leads to the "orderSn" fallback below.
		orderInfo = (StandardOrderInfo) getIntent().getParcelableExtra(ORDER_INFO);
		// The time-share return (TimeShareUseCarFragment, its only caller) sends the order number as "orderSn".
		if (orderInfo == null && !TextUtils.isEmpty(getIntent().getStringExtra("orderSn"))) {
			// Builds a minimal order that carries only the id, which is all submitExceptionReturn
			// reads.
			orderInfo = new StandardOrderInfo();
			orderInfo.setId(getIntent().getStringExtra("orderSn"));
		}
		// With neither extra present the screen closes. Returning early also skips allocating the
		// arrays.
		if (orderInfo == null) {
			Toast.makeText(this, "订单不存在", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		imagePaths=new String[3];
		uploadedUrls=new String[3];
		// No photos exist yet, so the button starts gray and cannot be clicked.
		updateSubmitButton();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LocationHelper.getInstance().setLocationOption(false, 1000L);
	}

	@OnClick(R.id.back)
	void back(View view) {
		try {
			// The join point is built before the body runs. The finally block notifies the aspect
			// even when the body throws.
			JoinPoint joinPoint = Factory.makeJP(backStaticPart, this, this, view);
			try {
				finish();
			} finally {
				ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	@OnClick({R.id.iv_1, R.id.iv_2, R.id.iv_3})
	void takePhoto(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(takePhotoStaticPart, this, this, view);
			try {
				selectedImageId = view.getId();
				// A new file under external storage in /temp, named by the current time in
				// milliseconds. Missing parent directories are created first.
				File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
				if (!file.getParentFile().exists())
					file.getParentFile().mkdirs();
				Uri imageUri = Uri.fromFile(file);

				TakePhoto takePhoto = getTakePhoto();
				// Compresses to at most 100 * 1024 = 102400 bytes and at most 800 pixels.
				takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(800).create(), false);
				// The result arrives later in takeSuccess.
				takePhoto.onPickFromCapture(imageUri);
			} finally {
				ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}

	}

	@OnClick(R.id.tv_submit)
	void submit(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(submitStaticPart, this, this, view);
			try {
				// Applies the same required-photo rule as updateSubmitButton.
				if (TextUtils.isEmpty(imagePaths[0]) || TextUtils.isEmpty(imagePaths[1])) {
					Toast.makeText(this,"有必填照片未上传",Toast.LENGTH_SHORT).show();
					// Returning inside the try still runs the finally block, so the aspect is
					// notified.
					return;
				}
				new CommonDialog(
						this,
						"提交后订单计费将暂停，审核通过后，将后台还车",
						"取消",
						"确定",
						null,
						new DialogCallback() {
							@Override
							public void onConfirm() {
								showLoading();
								// Cleared before a new upload round, so a flag or results left
								// from an earlier round cannot trigger a submit.
								uploadFinished = false;
								uploadedUrls = new String[3];
								// Chain: getQiniuToken, then uploadImage, then one
								// uploadSingleImage call for each slot that has a photo.
								getQiniuToken();
							}
						})
				.show();
			} finally {
				ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Set when the token arrives. uploadSingleImage reads this field.
	 */
	private String qiniuToken;

	public void getQiniuToken(){
		UserModel.getInstance().getQiNiuTokenFeedback(new ModelCallBack() {
			@Override
			public void success(Object object) {
				// Assumes the model passes the token as a String.
				qiniuToken=(String) object;
				uploadImage(qiniuToken);
			}
			@Override
			public void error(int code, String msg) {
				// Without a token nothing is uploaded. Loading is dismissed so the user can
				// confirm again.
				AppUtils.showToast(msg);
				dismissLoading();
			}
		});
	}

	/**
	 * Every upload starts at once. For example, photos in slots 0 and 2 give two put calls, and
	 * their results can come back in any order.
	 */
	public void uploadImage(String token){
		for (int i = 0; i < imagePaths.length; i++) {
			if(!TextUtils.isEmpty(imagePaths[i])){
				uploadSingleImage(i);
			}
		}
	}
	
	private void uploadSingleImage(int index) {
		final int finalIndex = index;
		// Uploads the local file with a null key and null options. The stored key is read back
		// from the response instead.
		MainAppcation.getInstance().getUploadManager().put(imagePaths[index], null, qiniuToken, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				if(info.isOK()){
					// optString returns an empty string when "key" is missing, and
					// allImagesUploaded treats an empty value as not uploaded.
					String location = response.optString("key");
					uploadedUrls[finalIndex]=location;
					if(allImagesUploaded()){
						// Set before the message is sent, so the handler already sees true when it
						// processes that message.
						uploadFinished=true;
					}
					// Every success posts a message, including ones that leave slots pending. The
					// handler ignores those while the flag is false.
					handler.sendEmptyMessage(ActivityHandler.MSG_UPLOAD_SUCCESS);
				}
				else{
					// The slot stays empty, so no request is sent without this photo.
					uploadedUrls[finalIndex]=null;
					handler.sendEmptyMessage(ActivityHandler.MSG_UPLOAD_FAILURE);
				}
			}
		},null);
	}

	/**
	 * Slots 0 and 1 must have keys. Slot 2 needs a key only if a photo was taken for it. Example:
	 * with imagePaths[2] null and keys in slots 0 and 1 the result is true, but with imagePaths[2]
	 * set and uploadedUrls[2] empty it is false. The local variable shadows the field and does not
	 * change it.
	 */
	private boolean allImagesUploaded(){
		boolean uploadFinished=true;
		if(TextUtils.isEmpty(uploadedUrls[0])
				||TextUtils.isEmpty(uploadedUrls[1])
				||!TextUtils.isEmpty(imagePaths[2])&&TextUtils.isEmpty(uploadedUrls[2])
				){
			uploadFinished=false;
		}
		return uploadFinished;
	}

	private void submitExceptionReturn(){
		ExceptionReturnCarRequest request=new ExceptionReturnCarRequest();
		LatLng latLng = MainAppcation.getInstance().getMyLatLng();
		request.setLatitude(String.valueOf(latLng.latitude));
		request.setLongitude(String.valueOf(latLng.longitude));
		request.setOrderId(orderInfo.getId());
		request.setUserId(MainAppcation.getInstance().getCurrentUser().getUserId());
		request.setParkImg(uploadedUrls[0]);
		request.setStationImg(uploadedUrls[1]);
		// The optional photo is sent only when it was uploaded.
		if (!TextUtils.isEmpty(uploadedUrls[2])) {
			request.setOtherImg(uploadedUrls[2]);
		}
		OrderModel.getInstance().exceptionReturnCar(request, new ModelCallBack() {
			@Override
			public void success(Object object) {
				dismissLoading();
				Toast.makeText(AbnormalReturnCarActivity.this, "提交成功，计费已暂停", Toast.LENGTH_SHORT).show();
				// Tells the calling screen that the return was accepted.
				setResult(RESULT_OK);
				AbnormalReturnCarActivity.this.finish();
			}
			@Override
			public void error(int code, String msg) {
				// The screen stays open, and confirming again starts a fresh round because
				// onConfirm resets the state.
				dismissLoading();
				AppUtils.showToast(msg);
			}
		});
	}

	/**
	 * Called from onCreate and after each photo. The button is gray and cannot be clicked until
	 * both required slots have paths.
	 */
	private void updateSubmitButton(){
		if (TextUtils.isEmpty(imagePaths[0]) || TextUtils.isEmpty(imagePaths[1])) {
			mTextView.setBackgroundResource(R.drawable.common_rectangle_gray_corner_shape);
			mTextView.setClickable(false);
		}else{
			mTextView.setBackgroundResource(R.drawable.common_rectangle_yellow_corner_shape);
			mTextView.setClickable(true);
		}

	}
	
	@Override
	public void takeSuccess(TResult result) {
		if (result != null) {
			// The compressed file produced by the settings in takePhoto, not the raw capture.
			String path = result.getImage().getCompressPath();
			switch (selectedImageId) {
				case R.id.iv_1:
					imagePaths[0] = path;
					Glide.with(this).load(path).into(image1);
					break;
				case R.id.iv_2:
					imagePaths[1] = path;
					Glide.with(this).load(path).into(image2);
					break;
				case R.id.iv_3:
					imagePaths[2] = path;
					Glide.with(this).load(path).into(image3);
					break;
				// Any other id leaves all slots unchanged.
				default:
					break;
			}
			updateSubmitButton();
		}
	}

	// Rethrows a checked throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Same erased-cast rethrow as in the fragment: the throwable leaves unchanged.
		throw (T) thrown;
	}
	
}

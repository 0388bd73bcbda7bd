/*
 * Lets the user report a problem with a car: they pick a category, enter a plate number (typed or
 * filled from a scanned code), describe the problem and attach one to six photos, which are sent
 * in a single feedback request. loadLazyData builds the shared feedbackRequest and both grid
 * adapters, and the category callbacks, the photo callbacks and the submit handler all write into
 * that one request object. Photos reach the shared photos list from the album through dataChang,
 * or from the camera through takePhotoWithCamera followed by addCapturedPhoto. Scan results come
 * back through the host activity, which passes them to handleScanResult.
 */
package com.melveren.yongche.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melveren.yongche.FeedbackActivity;
import com.melveren.yongche.ImageBucketChooseActivity;
import com.melveren.yongche.MipcaActivityCapture;
import com.melveren.yongche.R;
import com.melveren.yongche.ShowImageActivity;
import com.melveren.yongche.adapter.FeedbackProblemAdapter;
import com.melveren.yongche.adapter.PhotoGridAdapter;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.app.PathConstants;
import com.melveren.yongche.base.BaseFragment;
import com.melveren.yongche.listener.ItemCallback;
import com.melveren.yongche.dialog.SelectPhotoDialog;
import com.melveren.yongche.transformation.AllCapsTransformationMethod;
import com.melveren.yongche.model.CommonModel;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.Feedback_Problem_CategoryRequest;
import com.melveren.yongche.model.request.Get_info_by_caridRequest;
import com.melveren.yongche.model.request.UserFeedbackRequest;
import com.melveren.yongche.model.response.CarInfo;
import com.melveren.yongche.model.response.CustomImageItem;
import com.melveren.yongche.model.response.ResponseFeedbackProblem;
import com.melveren.yongche.tools.BitmapUtils;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.tools.AppUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarFeedBackFragment extends BaseFragment implements View.OnClickListener {
	private EditText plateNumberInput, problemDescInput;
	/**
	 * Created in loadLazyData and then changed by the category grid, the category callback and
	 * submit, so loadLazyData must run before the submit button is used.
	 */
	private UserFeedbackRequest feedbackRequest;
	private GridView problemGrid, photoGrid;
	/**
	 * problemList feeds the category grid; extraProblemList gets the categories past the fifth
	 * when the server returns more than six.
	 */
	private ArrayList<ResponseFeedbackProblem> problemList = new ArrayList<ResponseFeedbackProblem>(),
			extraProblemList = new ArrayList<ResponseFeedbackProblem>();
	private PhotoGridAdapter.PhotoChangeListener photoChangeListener;
	private Feedback_Problem_CategoryRequest problemCategoryRequest;
	private TextView tipText;
	/**
	 * Shared with PhotoGridAdapter, so adding to this list and calling notifyDataSetChanged is
	 * enough to redraw the photo grid.
	 */
	private List<CustomImageItem> photos = new ArrayList<CustomImageItem>();
	/**
	 * Set by takePhotoWithCamera before the camera starts, then read by addCapturedPhoto once the
	 * picture has been taken.
	 */
	private String currentPhotoPath = "";
	private int problemType;
	private FeedbackProblemAdapter problemAdapter;
	private PhotoGridAdapter photoAdapter;

	public CarFeedBackFragment() {
		// Turns off the base class's lazy-loading flag for this fragment.
		lazyLoadEnabled = false;
	}

	@Override
	protected void lazyLoad() {
		loadLazyData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_carfeedback;
	}

	@Override
	public void initContent() {
		problemGrid = (GridView) findView(R.id.gridView);
		photoGrid = (GridView) findView(R.id.mGridView);
		plateNumberInput = (EditText) findView(R.id.number);
		problemDescInput = (EditText) findView(R.id.problem_des);
		tipText = (TextView) findView(R.id.tv_tip);
	}

	public void setProblemType(int problemType) {
		this.problemType = problemType;
	}

	@Override
	public Object dataChang(int type, Object obj) {
		switch (type) {
		case 0:
			// Type 0 carries a list of photos picked from the album, and they are appended after
			// the existing ones. The adapter is created here if loadLazyData has not built it yet;
			// the tip then shows the new count, for example 2 old plus 3 new gives 5/6.
			ArrayList<CustomImageItem> newphotos = (ArrayList<CustomImageItem>) obj;
			photos.addAll(newphotos);
			if (photoAdapter == null) {
				photoAdapter = new PhotoGridAdapter(getActivity(), photos, photoChangeListener);
				photoGrid.setAdapter(photoAdapter);
			}

			photoAdapter.notifyDataSetChanged();
			tipText.setText("上传照片（" + photos.size() + "/6）");
			break;
		}
		return super.dataChang(type, obj);
	}

	/**
	 * Call this only after the camera has written to currentPhotoPath, because this method adds
	 * that path as a photo without checking that the file exists.
	 */
	public void addCapturedPhoto() {
		CustomImageItem item = new CustomImageItem();
		item.sourcePath = currentPhotoPath;
		photos.add(item);
		if (photoAdapter == null) {
			photoAdapter = new PhotoGridAdapter(getActivity(), photos, photoChangeListener);
			photoGrid.setAdapter(photoAdapter);
		}

		photoAdapter.notifyDataSetChanged();
		tipText.setText("上传照片（" + photos.size() + "/6）");
		// A media-scanner broadcast for the new file makes the photo show up in the device's media
		// store.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(new File(currentPhotoPath));
		mediaScanIntent.setData(contentUri);
		getContext().sendBroadcast(mediaScanIntent);
	}

	public void handleScanResult(JSONObject jsonObject) throws Exception {
		// Only a payload whose "t" field is 1 is used. Its "y" field is sent as the car id, and
		// the plate number that comes back is filled in and locked so it can't be edited. Any
		// other "t" value only shows a toast.
		if (jsonObject.getInt("t") == 1) {
			Get_info_by_caridRequest request = new Get_info_by_caridRequest();
			request.setCar_id(jsonObject.getInt("y"));
			showLoading();
			CommonModel.getInstance().getInfoByCarId(request, new ModelCallBack() {
				public void handleCarInfo(CarInfo info) {
					dismissLoading();
					if (info != null) {
						plateNumberInput.setText(info.getCarNumber());
						plateNumberInput.setEnabled(false);

					}
				}

				@Override
				public void success(Object obj) {
					handleCarInfo((CarInfo) obj);
				}

				@Override
				public void error(int status, String desc) {
					// On failure the plate field stays as it was and editable.
					dismissLoading();
				}
			});
		} else {
			AppUtils.showToast("请切换至电桩扫码");
		}
	}

	@Override
	public void loadLazyData() {
		// The category request uses the problemType set earlier through setProblemType, so that
		// setter must be called before this method runs.
		problemCategoryRequest = new Feedback_Problem_CategoryRequest();
		problemCategoryRequest.setProblem_type(problemType);
		feedbackRequest = new UserFeedbackRequest();

		// Defaults to the catch-all category (id 0) so the request has a valid selection even if
		// the category list never loads.
		feedbackRequest.user_feedback_problem_category_id = 0;
		feedbackRequest.problem_descript = "其它";
		feedbackRequest.problem_type = 1;

		showLoading();
		UserModel.getInstance().userFeedbackProblemCategory(problemCategoryRequest, new ModelCallBack() {

			public void handleProblemList(String data) {
				dismissLoading();
				List<ResponseFeedbackProblem> dataList = JSON.parseArray(data, ResponseFeedbackProblem.class);
				problemList.clear();
				extraProblemList.clear();
				// With more than six categories, only the first five are shown directly
				if (dataList.size() > 6) {
					// Example: 8 categories give problemList the first five and extraProblemList
					// the other three. With 6 or fewer, all of them go into problemList.
					int n = dataList.size();
					for (int i = 0; i < n; i++) {
						if (i < 5) {
							problemList.add((ResponseFeedbackProblem) dataList.get(i));
						} else {
							extraProblemList.add((ResponseFeedbackProblem) dataList.get(i));
						}
					}
				} else {
					problemList.addAll(dataList);
				}
				// A catch-all entry with id 0 is always appended at the end. With an empty
				// response it is the only entry and stays selected.
				ResponseFeedbackProblem problem = new ResponseFeedbackProblem();
				problem.problem_descript = "其它";
				problem.user_feedback_problem_category_id = 0;
				problemList.add(problem);

				// The first grid entry becomes the default selection, matching what the grid shows
				// first.
				feedbackRequest.user_feedback_problem_category_id = problemList
						.get(0).user_feedback_problem_category_id;
				feedbackRequest.problem_descript = problemList.get(0).problem_descript;
				problemAdapter.notifyDataSetChanged();
			}

			@Override
			public void success(Object obj) {
				handleProblemList((String) obj);
			}

			@Override
			public void error(int status, String desc) {
				dismissLoading();
			}
		});

		// The adapter holds problemList itself, so the later clear-and-refill in the callback
		// shows up after notifyDataSetChanged.
		problemAdapter = new FeedbackProblemAdapter(problemList, getActivity(), R.layout.item_feedbackproblem);
		ItemCallback callback1 = new ItemCallback() {
			@Override
			public Object call(Object obj) {
				// Tapping a category copies its id and text into the request, then hides the
				// keyboard.
				ResponseFeedbackProblem model = (ResponseFeedbackProblem) obj;
				feedbackRequest.user_feedback_problem_category_id = model.user_feedback_problem_category_id;
				feedbackRequest.problem_descript = model.problem_descript;
				ScreenUtils.hideSoftInput(getActivity());
				return null;
			}
		};
		problemAdapter.setItemCallback(callback1);
		problemGrid.setAdapter(problemAdapter);

		photoChangeListener = new PhotoGridAdapter.PhotoChangeListener() {

			@Override
			public void onPhotoCountChanged() {
				tipText.setText("上传照片（" + photos.size() + "/6）");
			}
		};
		photoAdapter = new PhotoGridAdapter(getActivity(), photos, photoChangeListener);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The cell after the last photo is the "add photo" cell
				if (position == getPhotoCount()) {
					SelectPhotoDialog dialog = new SelectPhotoDialog(getActivity());
					dialog.show();
					dialog.setL(new SelectPhotoDialog.OnClickPhoto() {

						@Override
						public void takePhotoFromSrc() {
							Intent intent = new Intent(MainAppcation.getInstance(), ImageBucketChooseActivity.class);
							// The album picker is told how many photos it may still add.
							intent.putExtra("can_add_image_size", getRemainingPhotoSlots());
							intent.putExtra("flag", 0);
							startActivity(intent);
						}

						@Override
						public void takePhotoFramCamera() {
							takePhotoWithCamera();

						}

					});
				} else {
					Intent intent = new Intent(MainAppcation.getInstance(), ShowImageActivity.class);
					intent.putExtra("list", (Serializable) photos);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			}

		});
		// Changes only how the plate is displayed; submit reads the text as it was typed.
		plateNumberInput.setTransformationMethod(new AllCapsTransformationMethod());
	}

	private int getRemainingPhotoSlots() {
		// Free photo slots out of six, never negative. Example: 4 photos leave 2, and 7 photos
		// leave 0.
		int result = 6 - photos.size();
		if (result < 0) {
			result = 0;
		}
		return result;
	}

	public String getCurrentPhotoPath() {
		return currentPhotoPath;
	}

	public void takePhotoWithCamera() {
		Intent cameraPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The file is named after the current time in milliseconds. If it doesn't exist, its
		// parent folder is created so the camera app can write into it.
		File tmpDir = new File(PathConstants.photoDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
		if (!tmpDir.exists()) {
			tmpDir.getParentFile().mkdirs();
		} else if (tmpDir.exists()) {
			tmpDir.delete();
		}
		currentPhotoPath = tmpDir.getPath();
		cameraPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpDir));
		// Started from the fragment with request code 4, and the static
		// FeedbackActivity.selectFlag is set to the same value.
		startActivityForResult(cameraPickerIntent, 4);
		FeedbackActivity.selectFlag = 4;
	}

	private int getPhotoCount() {
		return (this.photos == null) ? 0 : this.photos.size();
	}

	@Override
	public void initListeners() {
		findView(R.id.saomiao).setOnClickListener(this);
		findView(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saomiao:
			Intent intent = new Intent(MainAppcation.getInstance(), MipcaActivityCapture.class);
			intent.putExtra("flag", 2);
			// Started through the host activity with request code 2, so the scan result is
			// delivered to the activity and not to this fragment.
			getActivity().startActivityForResult(intent, 2);
			break;
		case R.id.submit:
			if (plateNumberInput.getText().toString().equals("")) {
				AppUtils.showToast("请输入车牌号");
				return;
			}
			// A description is required only when the catch-all category (id 0) is selected;
			// spaces alone do not count as one.
			if (feedbackRequest.user_feedback_problem_category_id == 0
					&& problemDescInput.getText().toString().replaceAll(" ", "").equals("")) {
				AppUtils.showToast("请输入您的问题描述或建议");
				return;
			}
			feedbackRequest.car_number = plateNumberInput.getText().toString();
			feedbackRequest.user_feedback_problem = problemDescInput.getText().toString();

			// 构造请求对象
			if (photos != null && photos.size() > 0) {
				// All six image slots are cleared first so images from an earlier attempt are not
				// sent again.
				feedbackRequest.img1 = feedbackRequest.img2 = feedbackRequest.img3 = null;
				feedbackRequest.img4 = feedbackRequest.img5 = feedbackRequest.img6 = null;
				Bitmap bmp = null;
				showLoading();
				for (int i = 0, len = photos.size(); i < len; i++) {
					String fileName = photos.get(i).sourcePath;
					// On screens wider than 720 px, images are decoded for at most 720x1280;
					// otherwise they are decoded for the screen size. This keeps the base64
					// payload small.
					if (ScreenUtils.getScreenWidth((Context) getActivity()) > 720) {
						bmp = BitmapUtils.decodeSampledBitmap(fileName, 720, 1280);
					} else {
						bmp = BitmapUtils.decodeSampledBitmap(fileName, ScreenUtils.getScreenWidth((Context) getActivity()),
								ScreenUtils.getScreenHeight((Context) getActivity()));
					}
					if (bmp != null) {
						String imgStr = "suffix:jpg;base64;" + BitmapUtils.bitmapToBase64(bmp);
						// Photo i goes into slot img(i+1). A photo whose decode returns null
						// leaves its slot empty, and photos past the sixth match no case and are
						// not sent.
						switch (i) {
						case 0:
							feedbackRequest.img1 = imgStr;
							break;
						case 1:
							feedbackRequest.img2 = imgStr;
							break;
						case 2:
							feedbackRequest.img3 = imgStr;
							break;
						case 3:
							feedbackRequest.img4 = imgStr;
							break;
						case 4:
							feedbackRequest.img5 = imgStr;
							break;
						case 5:
							feedbackRequest.img6 = imgStr;
							break;
						}
					}
				}
				// The loading dialog shown before decoding is dismissed on both success and error.
				// On success the activity closes, but only if the fragment is still attached.
				UserModel.getInstance().userFeedBackProblem(feedbackRequest, new ModelCallBack() {

					public void handleSubmitSuccess(String form) {
						dismissLoading();
						AppUtils.showToast("提交成功，感谢您的反馈");
						if (getActivity() != null) {
							getActivity().finish();
						}
					}

					@Override
					public void success(Object obj) {
						handleSubmitSuccess((String) obj);
					}

					@Override
					public void error(int status, String desc) {
						dismissLoading();
					}
				});

			} else {
				// At least one photo is required, and no request is sent without one.
				AppUtils.showToast("请至少上传一张照片");
				return;
			}
			break;
		}
	}
}

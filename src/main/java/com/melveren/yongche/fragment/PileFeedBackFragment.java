/*
 * Collects a charging-gun fault report: it loads problem categories from UserModel into one grid,
 * lets the user pick a category, type or scan the gun number, attach photos from the gallery or
 * camera, and submit. The constructor clears lazyLoadEnabled, and loadLazyData must run before any
 * submit click, because it creates feedbackRequest, both adapters and the photo listener. The
 * photos list is shared by the photo adapter, dataChang (gallery results), addCameraPhoto (camera
 * results) and the submit handler. On submit each photo is compressed, Base64-encoded into img1 to
 * img6 by index, and the host activity finishes on success.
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
import com.melveren.yongche.callback.ItemCallback;
import com.melveren.yongche.dialog.SelectPhotoDialog;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.Feedback_Problem_CategoryRequest;
import com.melveren.yongche.model.request.UserFeedbackRequest;
import com.melveren.yongche.model.response.CustomImageItem;
import com.melveren.yongche.model.response.ResponseFeedbackProblem;
import com.melveren.yongche.tools.ScreenUtils;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.BitmapUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PileFeedBackFragment extends BaseFragment implements View.OnClickListener {

    private FeedbackProblemAdapter feedbackProblemAdapter;
    private Feedback_Problem_CategoryRequest request;
    /**
     * Passed into the category request in loadLazyData, so it must be set before that runs.
     */
    private int problemType;
    @Override
    protected void lazyLoad() {
        loadLazyData();
    }

    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    public PileFeedBackFragment() {
        lazyLoadEnabled=false;
    }

    /**
     * Filled in the category success callback; when more than six categories arrive, only the
     * first five land here and the rest go to extraProblems.
     */
    private ArrayList<ResponseFeedbackProblem> problems = new ArrayList<ResponseFeedbackProblem>();
    private ArrayList<ResponseFeedbackProblem> extraProblems = new ArrayList<ResponseFeedbackProblem>();
    private GridView problemGridView;
    private PhotoGridAdapter photoAdapter;
    private GridView photoGridView;
    private PhotoGridAdapter.PhotoChangeListener listener;
    private List<CustomImageItem> photos = new ArrayList<CustomImageItem>();
    private UserFeedbackRequest feedbackRequest;
    /**
     * Set by openCamera to the file the camera writes into, and read back by addCameraPhoto once
     * the capture returns.
     */
    private String photoPath = "";
    private EditText pileNumberEdit;
    private EditText problemDesEdit;
    private TextView tipText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pilefeedback;
    }

    @Override
    public void initContent() {
        //问题列表
        problemGridView = (GridView) findView(R.id.gridView);
        //照片列表
        photoGridView = (GridView) findView(R.id.mGridView);
        pileNumberEdit = (EditText) findView(R.id.number);
        problemDesEdit = (EditText) findView(R.id.problem_des);
        tipText = (TextView) findView(R.id.tv_tip);
    }

    @Override
    public Object dataChang(int code, Object data) {
        // Code 0 carries gallery picks as an ArrayList<CustomImageItem>, which is appended rather
        // than replacing photos; the cast throws ClassCastException for any other payload type.
        switch (code){
            case 0:
                photos.addAll((ArrayList<CustomImageItem>) data);
                if (photoAdapter == null) {
                    photoAdapter = new PhotoGridAdapter(getActivity(), photos, listener);
                    photoGridView.setAdapter(photoAdapter);
                }
                photoAdapter.notifyDataSetChanged();
                tipText.setText("上传照片（" + photos.size() + "/6）");

                break;
        }
        return super.dataChang(code, data);
    }

    /**
     * Accepts a scan result only when "t" is 2; "y" is split on '#' and the second segment becomes
     * the locked gun number, e.g. "A#1024" fills "1024". A "y" without '#' throws
     * ArrayIndexOutOfBoundsException, and missing keys throw from getInt/getString.
     */
    public void fillPileNumber(JSONObject object) throws Exception {
        if (object.getInt("t") == 2) {
            String[] ss = object.getString("y").split("#");
            pileNumberEdit.setText(ss[1]);
            pileNumberEdit.setEnabled(false);
        } else {
            AppUtils.showToast("请切换至车辆扫码");
        }
    }

    /**
     * Must follow openCamera, since it reads photoPath; the media-scanner broadcast makes the new
     * JPEG visible to the gallery.
     */
    public void addCameraPhoto() {
        final CustomImageItem item = new CustomImageItem();
        item.sourcePath = photoPath;
        photos.add(item);
        if (photoAdapter == null) {
            photoAdapter = new PhotoGridAdapter(getActivity(), photos, listener);
            photoGridView.setAdapter(photoAdapter);
        }
        photoAdapter.notifyDataSetChanged();
        tipText.setText("上传照片（" + photos.size() + "/6）");
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(photoPath));
        intent.setData(uri);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void loadLazyData() {
        // feedbackRequest starts as category 0 "其它" with problem_type 2, so it has values before
        // the categories arrive.
        request = new Feedback_Problem_CategoryRequest();
        request.setProblem_type(problemType);
        feedbackRequest = new UserFeedbackRequest();
        feedbackRequest.user_feedback_problem_category_id = 0;
        feedbackRequest.problem_descript = "其它";
        feedbackRequest.problem_type = 2;
        showLoading();
        // The success callback calls notifyDataSetChanged on feedbackProblemAdapter, which is only
        // assigned further down, so the callback must be delivered after this method returns.
        UserModel.getInstance().userFeedbackProblemCategory(request, new ModelCallBack() {
            @Override
            public void success(Object data) {
                String json = (String) data;
                dismissLoading();
                List<ResponseFeedbackProblem> list = JSON.parseArray(json, ResponseFeedbackProblem.class);
                problems.clear();
                extraProblems.clear();

                //截取前五条数据放在一页显示
                if (list.size() > 6) {
                    for (int i = 0, length = list.size(); i < length; i++) {
                        if (i < 5) {
                            problems.add(list.get(i));
                        } else {
                            extraProblems.add(list.get(i));
                        }
                    }
                } else {
                    problems.addAll(list);
                }

                // The synthetic "其它" entry uses id 0, which makes the description text mandatory
                // at submit time.
                ResponseFeedbackProblem problem = new ResponseFeedbackProblem();
                problem.problem_descript = "其它";
                problem.user_feedback_problem_category_id = 0;
                problems.add(problem);
                // Preselects the first entry; if the server list is empty that entry is "其它"
                // itself.
                feedbackRequest.user_feedback_problem_category_id = problems.get(0).user_feedback_problem_category_id;
                feedbackRequest.problem_descript = problems.get(0).problem_descript;
                feedbackProblemAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(int code, String message) {
                dismissLoading();
            }
        });
        feedbackProblemAdapter = new FeedbackProblemAdapter(problems, getActivity(),R.layout.item_feedbackproblem);
        // Tapping a category copies its id and description into the pending request; the last tap
        // wins.
        feedbackProblemAdapter.setCallback(new ItemCallback() {
            @Override
            public Object onCallback(Object item) {
                ResponseFeedbackProblem problem = (ResponseFeedbackProblem) item;
                feedbackRequest.user_feedback_problem_category_id = problem.user_feedback_problem_category_id;
                feedbackRequest.problem_descript = problem.problem_descript;
                return null;
            }
        });
        problemGridView.setAdapter(feedbackProblemAdapter);
        // Created before photoAdapter so the adapter gets a non-null listener; dataChang and
        // addCameraPhoto pass the same field when they rebuild the adapter.
        listener = new PhotoGridAdapter.PhotoChangeListener() {
            @Override
            public void onPhotoCountChanged() {
                tipText.setText("上传照片（" + photos.size() + "/6）");

            }
        };
        photoAdapter = new PhotoGridAdapter(getActivity(), photos, listener);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at index photos.size(), just past the last photo, opens the gallery/camera
                // chooser; any other index opens the viewer at that photo.
                if (position == getPhotoCount()) {
                    final SelectPhotoDialog dialog = new SelectPhotoDialog(getActivity());
                    dialog.show();
                    dialog.setL(new SelectPhotoDialog.OnClickPhoto() {

                        @Override
                        public void takePhotoFromSrc() {
                            Intent intent = new Intent(MainAppcation.getInstance(), ImageBucketChooseActivity.class);
                            // Tells the picker how many slots remain, e.g. 4 photos attached gives
                            // 2.
                            intent.putExtra("can_add_image_size", getRemainingPhotoCount());
                            intent.putExtra("flag", 1);
                            startActivity(intent);
                        }

                        @Override
                        public void takePhotoFramCamera() {
                            openCamera();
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

    }

    /**
     * 获取剩余照片数
     */
    private int getRemainingPhotoCount() {
        // Six is the photo cap; the result is clamped at 0 if the list ever holds more.
        int len = 6 - photos.size();
        if (len < 0) {
            len = 0;
        }
        return len;
    }

    public String getPhotoPath() {

        return photoPath;
    }

    /**
     * Names the output file by the current millisecond, creates the directory if needed, removes
     * an existing file of that name, and records photoPath before launching so the result handler
     * can find it. Request code 3 matches the static selectFlag set on FeedbackActivity.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用android自带的照相机
        File out = new File(PathConstants.IMAGE_DIR, String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!out.exists()) {
            File parent = out.getParentFile();
            parent.mkdirs();
        } else {
            if (out.exists())
                out.delete();
        }
        photoPath = out.getPath();
        Uri uri = Uri.fromFile(out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 3);
        FeedbackActivity.selectFlag = 3;
    }

    private int getPhotoCount() {
        return photos == null ? 0 : photos.size();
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
                intent.putExtra("flag",3);
                // Started through the activity, so request code 2 is delivered to the activity's
                // onActivityResult, not this fragment; flag 3 marks this as the feedback scan.
                getActivity().startActivityForResult(intent,2);
                break;
            case R.id.submit:
                // Checks run in order: gun number must be non-empty, category 0 needs a
                // description that is not blank after removing spaces, and at least one photo is
                // required.
                if(pileNumberEdit.getText().toString().equals("")){
                    AppUtils.showToast("充电枪编号不能为空");
                }else{
                    if(feedbackRequest.user_feedback_problem_category_id==0){
                        if(problemDesEdit.getText().toString().replaceAll(" ","").equals("")){
                            AppUtils.showToast("请输入您的问题描述或建议");
                            return;
                        }
                    }
                    feedbackRequest.charging_equipment_interface_id=pileNumberEdit.getText().toString();
                    feedbackRequest.user_feedback_problem=problemDesEdit.getText().toString();
                    if(photos!=null&&photos.size()>0){
                        // Clears all six slots so images from an earlier attempt do not carry over
                        // into this request.
                        feedbackRequest.img1 = feedbackRequest.img2 = feedbackRequest.img3 = null;
                        feedbackRequest.img4 = feedbackRequest.img5 = feedbackRequest.img6 = null;
                        showLoading();
                        int len=photos.size();
                        for(int i=0;i<len;i++){

                            String url=photos.get(i).sourcePath;
                            Bitmap bitmap = null;
                            // Wide screens cap the bitmap at 720x1280; narrower ones use the
                            // screen size, e.g. 1080 wide gives 720x1280 while 540x960 gives
                            // 540x960.
                            if (ScreenUtils.getScreenWidth((Context) getActivity()) > 720) {
                                bitmap = BitmapUtils.compressBitmap(url, 720, 1280);
                            } else {
                                bitmap = BitmapUtils.compressBitmap(url, ScreenUtils.getScreenWidth((Context) getActivity()), ScreenUtils.getScreenHeight((Context) getActivity()));
                            }
                            // A photo that fails to decode leaves its slot null while the others
                            // keep their index-based slots; indices past 5 match no case and are
                            // dropped.
                            if (bitmap != null) {
                                String temp = BitmapUtils.bitmapToBase64(bitmap);
                                // The server expects this "suffix:jpg;base64;" prefix ahead of the
                                // Base64 data.
                                temp = "suffix:jpg;base64;" + temp;
                                switch (i){
                                    case 0:
                                        feedbackRequest.img1=temp;
                                        break;
                                    case 1:
                                        feedbackRequest.img2=temp;
                                        break;
                                    case 2:
                                        feedbackRequest.img3=temp;
                                        break;
                                    case 3:
                                        feedbackRequest.img4=temp;
                                        break;
                                    case 4:
                                        feedbackRequest.img5=temp;
                                        break;
                                    case 5:
                                        feedbackRequest.img6=temp;
                                        break;
                                }

                            }
                        }
                        // Success hides the loader, finishes the host if the fragment is still
                        // attached and shows a thank-you toast; error only hides the loader,
                        // leaving the form as typed.
                        UserModel.getInstance().userFeedBackProblem(feedbackRequest, new ModelCallBack() {
                            @Override
                            public void success(Object data) {
                                String json = (String) data;
                                dismissLoading();
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                                AppUtils.showToast("提交成功，感谢您的反馈");
                            }

                            @Override
                            public void error(int code, String message) {
                                dismissLoading();


                            }
                        });
                    }else{
                        AppUtils.showToast("请至少上传一张照片");
                    }

                }
                break;
        }
    }
    SimpleDateFormat dateFormat=new SimpleDateFormat("yyyMMddHHmmss");
}

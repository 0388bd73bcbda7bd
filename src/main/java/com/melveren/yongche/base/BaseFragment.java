/*
 * Abstract fragment base that places the subclass layout from getLayoutId inside fragment_base's
 * fl_content_container. It runs hooks in a fixed order: onCreate calls initData and then initView.
 * onCreateView registers with MainAppcation, inflates both layouts, builds the loading dialog,
 * sets pendingLoad and calls initContent, lazyLoad and initListeners. State is written into the
 * arguments Bundle under "myStatus" on onSaveInstanceState and onDestroyView. onActivityCreated
 * restores that state, or calls loadData when there is none. setUserVisibleHint and lazyLoad
 * together decide when loadLazyData runs.
 */
package com.melveren.yongche.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.widgets.LoadingDialog;

public abstract class BaseFragment extends Fragment implements BaseInterface {

    protected View rootView;
    /** Set by subclasses once they have found their views. */
    protected boolean isInitViewFlag;
    public LoadingDialog loadingDialog;

    public String pageName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView runs before onCreateView, so rootView is still null here and findView would
        // throw.
        initData(savedInstanceState);
        initView();
    }

    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadData runs only when the arguments hold no "myStatus" bundle. A fragment whose view
        // was destroyed and rebuilt gets onRestoreState with its saved bundle instead of a fresh
        // load.
        if (!restoreState()) {
            loadData();
        }
    }

    protected void loadData() {
    }


    /**
     * Holds the last state built by createState; it is reused when the view is gone.
     */
    Bundle savedState;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        saveState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        saveState();
    }

    /**
     * A new state is built only while the view exists; otherwise the previous one is written
     * again. It goes only into the arguments, never into outState, so a fragment without arguments
     * keeps nothing.
     */
    private void saveState() {
        if (getView() != null) {
            savedState = createState();
        }
        if (savedState != null) {
            Bundle b = getArguments();
            if (b != null) {
                b.putBundle("myStatus", savedState);
            }
        }
    }

    private boolean restoreState() {
        // Returns true when the arguments hold "myStatus". The bundle is left in the arguments, so
        // each later onActivityCreated restores it again.
        Bundle b = getArguments();
        if (b != null) {
            savedState = b.getBundle("myStatus");
            if (savedState != null) {
                applyRestoredState();
                return true;
            }
        }
        return false;
    }

    private void applyRestoredState() {
        if (savedState == null) {
            return;
        }

        onRestoreState(savedState);
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    private Bundle createState() {
        Bundle state = new Bundle();
        onSaveState(state);
        return state;
    }

    protected void onSaveState(Bundle outState) {
    }


    /**
     * 改变用户可见
     */
    public boolean userVisible;


    /**
     * 是否开启懒加载
     */
    public boolean lazyLoadEnabled=true;

    /**
     *  是否需要重新加载
     */
    private boolean pendingLoad = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (lazyLoadEnabled) {
            if (getUserVisibleHint()) {
                userVisible = true;
                lazyLoad();
                pendingLoad = false;
            } else {
                userVisible = false;
            }
        }
    }


    /**
     * 执行懒加载
     */
    protected void lazyLoad(){
        // With lazy loading off, loadLazyData runs on every call, which means at each
        // onCreateView.
        if(lazyLoadEnabled){
            if(pendingLoad && userVisible){
                loadLazyData();
            }
        }else{
            loadLazyData();
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainAppcation.getInstance().addBaseInterFace(this);

        // Both layouts are inflated without a parent. The content view is added filling the
        // container after everything already in it is removed.
        rootView = inflater.inflate(R.layout.fragment_base, null);
        FrameLayout fl_content_container = (FrameLayout) rootView.findViewById(R.id.fl_content_container);
        View contentView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        fl_content_container.removeAllViews();
        fl_content_container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loadingDialog = new LoadingDialog(getActivity());

        //需要重新加载
        pendingLoad = true;

        initContent();

        lazyLoad();

        initListeners();

        rootView.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onRootTouch(v, event);
            }
        });

        // The listener is never removed, so onVisibleToUser runs on every layout pass while the
        // root is visible, possibly many times.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int visibility = rootView.getVisibility();
                if(visibility == View.VISIBLE) {
                    onVisibleToUser();
                }
            }
        });

        return rootView;
    }



    protected void initView() {

    }

    protected boolean onRootTouch(View v, MotionEvent event) {

        return false;
    }

    public void onVisibleToUser() {

    }

    /**
     * Valid only after onCreateView has set rootView.
     */
    public View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * 获取布局文件
     * @return 布局文件id
     */
    protected abstract int getLayoutId();
    protected abstract void initContent();
    protected abstract void loadLazyData();
    protected abstract void initListeners();
    /**
     * Unlike the activities, show is called without checking whether the dialog is already
     * showing.
     */
    protected void showLoading() {
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }


    protected void dismissLoading() {
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadingDialog != null) loadingDialog.dismiss();
        MainAppcation.getInstance().removeBaseInterFace(this);
    }

    /** 友盟统计 */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // Every fragment reports the same page name "MainScreen"; the pageName field is not used
        // here.
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    /** 友盟统计 */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("MainScreen");
    }


    @Override
    public void finishActivity() {
        // Only unregisters from MainAppcation; it does not close the host activity.
        MainAppcation.getInstance().removeBaseInterFace(this);
    }

    @Override
    public Object dataChang(int eventCode, Object data) {

        // Hands the incoming data back unchanged.
        return data;
    }
}

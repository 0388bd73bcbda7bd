/*
 * Shows the signed-in user's profile (nickname, sex, birthday, email, masked phone, QQ, card
 * number) and lets the user edit nickname, sex, birthday and QQ, save the changes, or log out. The
 * cached user from MainAppcation fills the rows at once; a network fetch from UserModel then fills
 * them again. fillUserInfo also copies the user's stored values into userInfoRequest, so a save
 * sends the fields the user did not touch along with the edited ones. Each edit dialog reports
 * back through a listener that updates both the row text and userInfoRequest. A successful save
 * updates the cached nickname, notifies SideBarFragment and closes the screen.
 */
package com.melveren.yongche;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melveren.yongche.CallbackPackage.DialogResultListener;
import com.melveren.yongche.CallbackPackage.EventCallback;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.ModelCallBack;
import com.melveren.yongche.model.UserModel;
import com.melveren.yongche.model.request.Change_user_infoRequest;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.PhoneUtils;
import com.melveren.yongche.ui.authority.CheckPhoneActivity;
import com.melveren.yongche.ui.main.MainActivity;
import com.melveren.yongche.ui.main.SideBarFragment;
import com.melveren.yongche.widgets.CustomLayout;
import com.melveren.yongche.widgets.DateTimePickDialog;
import com.melveren.yongche.widgets.NameDialog;
import com.melveren.yongche.widgets.TipDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ChangeUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private CustomLayout nameLayout, sexLayout, birthdayLayout, emailLayout, phoneLayout, qqLayout,cardLayout;
    private TextView rightTitle;
    /**
     * nameDialog is kept so pickListener can dismiss it; qqDialog is kept so its own listener can
     * dismiss it once the input passes the QQ check.
     */
    private NameDialog nameDialog,qqDialog;
    private DialogResultListener pickListener;
    /**
     * Holds every value that saveUserInfo sends; it is filled from the user in fillUserInfo and
     * then changed by each dialog result.
     */
    private Change_user_infoRequest userInfoRequest;
    /**
     * Null until loadUserInfo reads the cache, and null again if the fetch returns no user;
     * fillUserInfo does nothing while it is null.
     */
    private UserInfo currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeuserinfo);
        setupTitleBar();
        initView();
    }

    private void setupTitleBar() {
        // Back clicks are throttled to one per 2 seconds, so a double tap calls finish only once;
        // the subscription is passed to addDisposable.
        addDisposable(RxView.clicks(findViewById(R.id.back))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        finish();
                    }
                })
        );

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("个人信息");

        rightTitle = (TextView) findViewById(R.id.right_title);
        ImageView right = (ImageView) findViewById(R.id.right);
        // The icon slot is hidden and replaced by the text "保存"; tapping it reaches onClick as
        // R.id.right_title, which saves.
        right.setVisibility(View.GONE);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("保存");
        rightTitle.setTextColor(Color.WHITE);
        rightTitle.setOnClickListener(this);
    }

    public void initView() {
        nameLayout = (CustomLayout) findViewById(R.id.cl_name);
        sexLayout = (CustomLayout) findViewById(R.id.cl_sex);
        birthdayLayout = (CustomLayout) findViewById(R.id.cl_birthday);
        emailLayout = (CustomLayout) findViewById(R.id.cl_email);
        phoneLayout = (CustomLayout) findViewById(R.id.cl_phone);
        cardLayout = (CustomLayout) findViewById(R.id.cl_card);
        qqLayout=(CustomLayout) findViewById(R.id.cl_qq);
        TextView logout = (TextView) findViewById(R.id.tuichu);

        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        logout.setOnClickListener(this);

        // Must exist before loadUserInfo runs, because fillUserInfo writes the user's current
        // values into it.
        userInfoRequest = new Change_user_infoRequest();
        loadUserInfo();

        // Shared by the name dialog (type 1), the sex picker (type 2) and the birthday picker
        // (type 3); the type decides which row and request field change.
        pickListener = new DialogResultListener() {
            @Override
            public void onResult(int type, String result) {
                // Only the name dialog is held in a field, so it is the only dialog closed here;
                // the sex and birthday pickers are locals in onClick.
                if (nameDialog != null) {
                    nameDialog.dismiss();
                }

                switch (type) {
                    // 姓名
                    case 1: {
                        nameLayout.setText2(result);
                        userInfoRequest.setUser_nickname(result);
                        break;
                    }
                    // 性别
                    case 2: {
                        sexLayout.setText2(result);
                        // "男" maps to 1 and any other result, such as "女", maps to 2, the same
                        // codes fillUserInfo turns back into text.
                        if(result.equals("男")){
                            userInfoRequest.setSex(1);
                        }else{
                            userInfoRequest.setSex(2);
                        }
                        break;
                    }
                    // 生日
                    case 3: {
                        birthdayLayout.setText2(result);
                        userInfoRequest.setBirthday(result);
                        break;
                    }
                    // qq
                    case 4: {
                        qqLayout.setText2(result);
                        userInfoRequest.setQq(result);
                        break;
                    }
                }
            }
        };
    }

    /**
     * Empty nickname, birthday, email and QQ are shown as a single space, so the row still shows a
     * value. A successful fetch calls this again, which overwrites userInfoRequest with the
     * fetched values.
     */
    private void fillUserInfo() {
        if (currentUser != null) {
            if (TextUtils.isEmpty(currentUser.getNickname())) {
                nameLayout.setText2(" ");
            } else {
                nameLayout.setText2(currentUser.getNickname());
            }

            //获取到之前缓存账号的qq，跟新缓存到请求参数内
            userInfoRequest.setQq(currentUser.getQq());
            //获取到之前缓存账号的address，跟新缓存到请求参数内
            userInfoRequest.setAddress(currentUser.getAddress());
            //获取到之前缓存账号的sex，跟新缓存到请求参数内
            userInfoRequest.setSex(currentUser.getSex());
            //获取到之前缓存账号的birthday，跟新缓存到请求参数内
            userInfoRequest.setBirthday(currentUser.getBirthday());
            //获取到之前缓存账号的nickname，跟新缓存到请求参数内
            userInfoRequest.setUser_nickname(currentUser.getNickname());

            // Sex codes other than 0, 1 or 2 leave the row text as it was.
            switch (currentUser.getSex()) {
                case 0: {
                    sexLayout.setText2("保密");
                    break;
                }
                case 1: {
                    sexLayout.setText2("男");
                    break;
                }
                case 2: {
                    sexLayout.setText2("女");
                    break;
                }
            }

            if (TextUtils.isEmpty(currentUser.getBirthday())) {
                birthdayLayout.setText2(" ");
            } else {
                birthdayLayout.setText2(currentUser.getBirthday());
            }
            if (TextUtils.isEmpty(currentUser.getEmail())) {
                emailLayout.setText2(" ");
            } else {
                emailLayout.setText2(currentUser.getEmail());
            }
            String phone = currentUser.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                // Masks the middle digits: "12345678901" becomes "123" + "****" + "8901". Any
                // digits after the 11th are left out, and numbers shorter than 11 characters are
                // shown in full.
                if (phone.length() >= 11) {
                    phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                }
            } else {
                phone = "";
            }
            phoneLayout.setText2(phone);

            if (TextUtils.isEmpty(currentUser.getQq())) {
                qqLayout.setText2(" ");
            } else {
                qqLayout.setText2(currentUser.getQq());
            }

            // With no card number the row reads "未领取", and tapping it shows a toast saying the
            // card is collected after approval.
            if(TextUtils.isEmpty(currentUser.getCarCardPrintingNumber())){
                cardLayout.setOnClickListener(this);
                cardLayout.setText2("未领取");
            }else{
                cardLayout.setText2(currentUser.getCarCardPrintingNumber());
            }

        }
    }

    // 加载用户信息
    private void loadUserInfo() {
        // The cached user is shown straight away so the screen is not blank while the network
        // request runs.
        currentUser = MainAppcation.getInstance().getCurrentUser();
        fillUserInfo();

        showLoading();
        UserModel.getInstance().getUserInfo(new ModelCallBack() {
            @Override
            public void success(Object result) {
                onUserInfoLoaded((UserInfo) result);
            }

            public void onUserInfoLoaded(UserInfo user) {
                dismissLoading();

                // Only a non-null result replaces the cache, but currentUser is set either way, so
                // a null result makes fillUserInfo skip.
                if (user != null) {
                    MainAppcation.getInstance().saveUser(user);
                }

                currentUser = user;
                fillUserInfo();
            }

            @Override
            public void error(int code, String errorInfo) {

                // On failure the rows keep the cached values already shown.
                dismissLoading();

            }
        });
    }

    // 退出登录
    public void logoutRequest() {
        showLoading();
        UserModel.getInstance().logout(new ModelCallBack() {
            @Override
            public void success(Object result) {
                onLogoutSuccess((String) result);
            }

            public void onLogoutSuccess(String msg) {
                dismissLoading();

                // The cached user is cleared before MainActivity opens, so the next screen sees no
                // signed-in user.
                MainAppcation.getInstance().clearUser();

                // 跳回主界面
                Intent intent = new Intent(MainAppcation.getInstance(), MainActivity.class);
                startActivity(intent);
            }

            @Override
            public void error(int code, String errorInfo) {

                dismissLoading();

            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_title:
                saveUserInfo();
                break;
            // 姓名
            case R.id.cl_name:
                // A new dialog is built on each tap; type 1 makes pickListener route the result to
                // the nickname.
                nameDialog = new NameDialog(this, "请输入你的昵称", pickListener,1);
                nameDialog.show();
                break;
            //qq号
            case R.id.cl_qq:

                qqDialog = new NameDialog(this, "请输入你的QQ", new DialogResultListener() {
                    @Override
                    public void onResult(int i, String s) {

                        // Input that fails PhoneUtils.isQqNumber only shows a toast and keeps the
                        // dialog open, so neither the row nor the request changes.
                        if(PhoneUtils.isQqNumber(s)){
                            qqLayout.setText2(s);
                            userInfoRequest.setQq(s);
                            qqDialog.dismiss();
                        }else{
                            AppUtils.showToast("请输入正确的QQ号码");
                        }
                    }
                },2);

                qqDialog.show();
                // The current QQ value is put into the dialog after show(), so the user edits the
                // existing number.
                if(userInfoRequest.getQq()!=null){
                    qqDialog.setContent(userInfoRequest.getQq().toString());
                }

                break;
            // 性别
            case R.id.cl_sex:
                // DateTimePickDialog with type 2 serves as the sex picker; type 3 below serves as
                // the birthday picker.
                DateTimePickDialog sexdialog = new DateTimePickDialog(this, pickListener, 2);
                sexdialog.show();
                break;
            // 生日
            case R.id.cl_birthday:
                DateTimePickDialog dialog = new DateTimePickDialog(this, pickListener, 3);
                dialog.show();
                break;
            // The email row takes no action on tap.
            case R.id.cl_email:
                break;
            // 手机号
            // 验证原手机号
            case R.id.cl_phone:
                startActivity(new Intent(ChangeUserInfoActivity.this, CheckPhoneActivity.class));
                break;
            case R.id.tuichu:
                // Logout runs only after the user confirms in the tip dialog.
                new TipDialog(this, "温馨提示", "您确定退出登录吗?", new EventCallback() {
                    @Override
                    public void onEvent() {
                        logoutRequest();
                    }
                }).show();
                break;
            //领取
            case R.id.cl_card:
                AppUtils.showToast("审核通过后，营业点领取");
                break;
        }
    }

    /**
     * Returns false when currentUser is null. QQ and address are compared only when the cached
     * value is non-empty; nickname, birthday and sex are always compared. Example: cached sex 1
     * and request sex 2 gives false.
     */
    private boolean isUserInfoUnchanged() {
        boolean isUnchanged = false;


        if (currentUser != null) {
            isUnchanged = true;

            //qq号
            String qq = currentUser.getQq();
            if (!TextUtils.isEmpty(qq)) {
                if (qq != null && !qq.equals(userInfoRequest.getQq().toString())) {
                    isUnchanged = false;
                }
            }

            //地址
            String address = currentUser.getAddress();
            if (!TextUtils.isEmpty(address)) {

                if (address != null && !address.equals(userInfoRequest.getAddress().toString())) {
                    isUnchanged = false;
                }
            }

            //昵称
            if(!currentUser.getNickname().equals(userInfoRequest.getUser_nickname().toString())){
                isUnchanged = false;
            }

            //生日
            if(!currentUser.getBirthday().equals(userInfoRequest.getBirthday().toString())){
                isUnchanged = false;
            }

            //性别
            if(!(currentUser.getSex()==userInfoRequest.getSex())){
                isUnchanged = false;
            }

        }
        return isUnchanged;
    }

    // 保存用户信息
    private void saveUserInfo() {
        showLoading();
        // Sends the whole request, so fields left unedited carry the values that fillUserInfo
        // copied in.
        UserModel.getInstance().changeUserInfo(userInfoRequest, new ModelCallBack() {
            @Override
            public void success(Object result) {
                onSaveSuccess((String) result);
            }

            public void onSaveSuccess(String msg) {
                dismissLoading();

                AppUtils.showToast("保存成功");
                // Only a non-empty nickname is written back to the cached user, so the cache keeps
                // its old name when the request holds an empty one.
                if (userInfoRequest.getUser_nickname() != null && !userInfoRequest.getUser_nickname().toString().equals("")) {
                    UserInfo info = MainAppcation.getInstance().getCurrentUser();
                    info.setNickname(userInfoRequest.getUser_nickname());
                    MainAppcation.getInstance().saveUser(info);
                }

                // Tells SideBarFragment that the user data changed, so it can refresh the name it
                // shows.
                MainAppcation.getInstance().notifyDataSetChanged(SideBarFragment.class, 12);

                finish();
            }

            @Override
            public void error(int code, String errorInfo) {

                dismissLoading();

                // On failure the screen stays open so the edits are kept, and a message is shown.
                AppUtils.showToast(TextUtils.isEmpty(errorInfo) ? "保存失败" : errorInfo);

            }
        });
    }

}

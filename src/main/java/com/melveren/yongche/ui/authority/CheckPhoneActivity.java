/*
 * Asks the signed-in user to prove they know their bound phone number by typing its middle four
 * digits, then moves them on to ResetPhoneActivity. onCreate reads the current user's phone from
 * the application. If there is no user, or the phone is empty or not 11 characters, it sends the
 * user to SignInActivity; otherwise it shows the first three and last four digits. An EditText
 * collects the typed digits and four box TextViews mirror them one character each, and tapping a
 * box refocuses the EditText and raises the keyboard. When the fourth digit arrives the keyboard
 * is toggled and verifyInput rebuilds the full number to compare.
 */
package com.melveren.yongche.ui.authority;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.model.response.UserInfo;
import com.melveren.yongche.tools.AppUtils;

/**
 * 验证手机号页面
 */
public class CheckPhoneActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Holds the known prefix of the bound phone, and phoneEnd holds the known suffix. verifyInput
     * reads its comparison parts back from these views, not from phoneNumber.
     */
    private TextView phoneStart;
    private TextView phoneEnd;
    private EditText codeInput;
    /**
     * Full bound phone of the current user, captured in onCreate and compared against in
     * verifyInput.
     */
    private String phoneNumber;

    /**
     * Four display boxes, one per typed digit, filled by position by the TextWatcher.
     */
    private TextView rectangle1;
    private TextView rectangle2;
    private TextView rectangle3;
    private TextView rectangle4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);
        ((TextView) findViewById(R.id.title)).setText("验证手机号");
        findViewById(R.id.back).setOnClickListener(this);

        phoneStart = (TextView) findViewById(R.id.tv_phone_start);
        phoneEnd = (TextView) findViewById(R.id.tv_phone_end);

        UserInfo bean = MainAppcation.getInstance().getCurrentUser();
        if(bean != null){
            phoneNumber = bean.getPhone();
            if(TextUtils.isEmpty(phoneNumber)){
                //没有绑定手机
                startActivity(new Intent(this,SignInActivity.class));
                AppUtils.showToast("您还没有绑定手机号，请先绑定！");
                finish();
            }else{
                // Only an 11-character number splits as 3 shown, 4 typed and 4 shown. For example,
                // 12345678901 shows "123" and "8901", and the user must type "4567".
                if(phoneNumber.length() != 11){
                    startActivity(new Intent(this,SignInActivity.class));
                    AppUtils.showToast("您当前绑定的手机号不正确，请重新绑定！");
                    finish();
                }else{
                    // substring(0,3) takes indices 0 to 2 and substring(7) takes indices 7 to 10,
                    // which leaves indices 3 to 6 for the user to enter.
                    phoneStart.setText(phoneNumber.substring(0,3));
                    phoneEnd.setText(phoneNumber.substring(7));
                }
            }
        }else{
            //没有登陆
            AppUtils.showToast("您还没有登陆，请先登录！");
            startActivity(new Intent(this,SignInActivity.class));
            finish();
        }

        // This is reached even after the redirects above, because finish() does not return from
        // onCreate, so the views and watcher are bound either way.
        codeInput = (EditText) findViewById(R.id.et_edit);
        rectangle1 = (TextView) findViewById(R.id.tv_rectangle_1);
        rectangle2 = (TextView) findViewById(R.id.tv_rectangle_2);
        rectangle3 = (TextView) findViewById(R.id.tv_rectangle_3);
        rectangle4 = (TextView) findViewById(R.id.tv_rectangle_4);

        rectangle1.setOnClickListener(this);
        rectangle2.setOnClickListener(this);
        rectangle3.setOnClickListener(this);
        rectangle4.setOnClickListener(this);

        codeInput.setOnClickListener(this);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String message = s.toString();
                // Writes one character into each box that has one. Index 3 uses substring(3),
                // which takes everything from the fourth character on, so box four would hold more
                // than one character if the text grew past four.
                for(int i = 0; i < message.length(); i++){
                    String perMessage = "";
                    switch(i){
                        case 0:
                            perMessage = message.substring(0, 1);
                            rectangle1.setText(String.valueOf(perMessage));
                            break;
                        case 1:
                            perMessage = message.substring(1,2);
                            rectangle2.setText(String.valueOf(perMessage));
                            break;
                        case 2:
                            perMessage = message.substring(2,3);
                            rectangle3.setText(String.valueOf(perMessage));
                            break;
                        case 3:
                            perMessage = message.substring(3);
                            rectangle4.setText(String.valueOf(perMessage));
                            break;

                    }
                }

                // The loop never touches boxes beyond the current length, so this switch blanks
                // them after a deletion. For example, going from "123" to "12" rewrites boxes one
                // and two, and case 2 clears boxes three and four.
                switch(message.length()){
                    case 0:
                        rectangle4.setText("");
                        rectangle3.setText("");
                        rectangle2.setText("");
                        rectangle1.setText("");
                        break;
                    case 1:
                        rectangle4.setText("");
                        rectangle3.setText("");
                        rectangle2.setText("");
                        break;
                    case 2:
                        rectangle4.setText("");
                        rectangle3.setText("");
                        break;
                    case 3:
                        rectangle4.setText("");
                        break;
                    // Verification runs only at exactly four characters; longer text matches no
                    // case and does nothing here.
                    case 4:
                        // The keyboard is dealt with before verifyInput, which may move on to
                        // ResetPhoneActivity.
                        hideSoftInput();
                        verifyInput();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back:
                finish();
                break;
            // Tapping any box sends focus back to the single EditText that actually holds the
            // digits.
            case R.id.tv_rectangle_1:
            case R.id.tv_rectangle_2:
            case R.id.tv_rectangle_3:
            case R.id.tv_rectangle_4:
                showSoftInput(codeInput);
                break;
        }
    }

    private void showSoftInput(EditText et) {
        // Focusability is forced on before requestFocus, because a view that cannot take focus
        // would refuse it and leave the keyboard with no target.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et
                .getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and in that case the keyboard request is skipped.
        if (imm != null) {
            imm.showSoftInput(et, 0);
        }
    }


    private void hideSoftInput() {
        InputMethodManager ipmManage = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it hidden, and
        // the isActive check limits the toggle to when an input method is active.
        if (ipmManage.isActive()) {
            ipmManage.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * 判断输入的手机号中间四位是否正确
     */
    private void verifyInput() {

        String phoneStartStr = phoneStart.getText().toString();//手机号前三位
        String code = codeInput.getText().toString();//手机号中间四位
        String phoneEndstr = phoneEnd.getText().toString();//手机号后四位

        // Rebuilt from the two shown parts and the typed code. For example, "123" + "4567" +
        // "8901" equals the stored "12345678901".
        String phone = phoneStartStr + code + phoneEndstr;

        // A match opens ResetPhoneActivity with the confirmed number under "phone" and closes this
        // screen. A mismatch only shows a toast and leaves the four digits in place, so any edit
        // that brings the length back to four checks again.
        if(phoneNumber.equals(phone)){
            Intent intent = new Intent(this,ResetPhoneActivity.class);
            intent.putExtra("phone",phone);
            startActivity(intent);
            finish();
        }else{
            AppUtils.showToast("您输入的电话号码错误，请重新输入");
        }
    }

}

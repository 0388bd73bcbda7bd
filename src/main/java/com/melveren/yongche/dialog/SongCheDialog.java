/*
 * Shows a full-screen dialog with send-car service details from a CoordInfo: hotline, fee, hours,
 * contact, note and range. Empty fields keep the layout text, and the hotline and fee fall back to
 * fixed defaults. The yongche view dismisses the dialog and notifies OnSongCheDialog. The phone
 * view is throttled and needs the CALL_PHONE permission before it dials. A refused or missing
 * permission is reported through the ConfirmListener. onCreate calls init, so the listener should
 * be set before the dialog is shown.
 */
package com.melveren.yongche.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.melveren.yongche.R;
import com.melveren.yongche.listener.ConfirmListener;
import com.melveren.yongche.model.response.CoordInfo;
import com.melveren.yongche.tools.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SongCheDialog extends Dialog {

    private Activity mActivity;
    private CoordInfo bean;
    private OnSongCheDialog onSongCheDialog;
    /**
     * Called whenever a call cannot be made for lack of CALL_PHONE. This covers both a refused
     * runtime request and a failed check just before dialing.
     */
    private ConfirmListener setPermissionEvent;

    /**
     * Optional. If it is null, the buttons still dismiss the dialog and dial, but nobody is
     * notified.
     */
    public void setOnSongCheDialog(OnSongCheDialog onSongCheDialog) {
        this.onSongCheDialog = onSongCheDialog;
    }

    public SongCheDialog(Activity Context, CoordInfo bean, ConfirmListener setPermissionEvent) {
        super(Context, R.style.FenShiDialog);
        mActivity = Context;
        this.bean = bean;
        this.setPermissionEvent = setPermissionEvent;
    }

    @SuppressLint("InflateParams")
    public void init() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_sendcar, null);
        view.findViewById(R.id.yongche).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSongCheDialog != null) {
                    onSongCheDialog.yongche();
                }
            }
        });
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        // throttleFirst passes the first tap and drops further taps for 2 seconds, so a double tap
        // starts only one call. ensure then requests CALL_PHONE and emits true only if it is
        // granted.
        RxView.clicks(view.findViewById(R.id.phone))
                .throttleFirst(2, TimeUnit.SECONDS)
                .compose(rxPermissions.ensure(Manifest.permission.CALL_PHONE))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            dismiss();
                            if (onSongCheDialog != null) {
                                onSongCheDialog.phone();
                            }
                            // A configured number is dialed; if it is empty, the same default
                            // number shown in the hotline text is dialed instead.
                            if (!TextUtils.isEmpty(bean.getSend_car_service_tel())) {
                                Intent phoneIntent = new Intent(
                                        Intent.ACTION_CALL, Uri.parse(
                                        "tel:" + bean.getSend_car_service_tel()));
                                // ACTION_CALL needs CALL_PHONE, so the grant is checked again just
                                // before launch. If the check fails, control goes to
                                // setPermissionEvent and the method returns without dialing.
                                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    if (setPermissionEvent != null) {
                                        setPermissionEvent.onConfirm();
                                    }
                                    return;
                                }
                                mActivity.startActivity(phoneIntent);
                            } else {
                                Intent phoneIntent = new Intent(
                                        Intent.ACTION_CALL, Uri.parse(
                                        "tel:400-000-0000"));
                                mActivity.startActivity(phoneIntent);
                            }
                        } else {
                            // Permission refused: nothing is dialed and the dialog stays open.
                            if (setPermissionEvent != null) {
                                setPermissionEvent.onConfirm();
                            }
                        }
                    }
                });
        view.findViewById(R.id.x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        TextView tv_tel = view.findViewById(R.id.send_car_service_tel);
        TextView tv_money = view.findViewById(R.id.send_car_service_money);
        TextView tv_time = view.findViewById(R.id.send_car_service_time);
        TextView tv_contact = view.findViewById(R.id.contact);
        TextView tv_note = view.findViewById(R.id.note);
        TextView tv_range = view.findViewById(R.id.juli);
        // Each optional field is written only when it is non-empty; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(bean.getSend_car_service_time())) {
            String time = "服务时间：" + bean.getSend_car_service_time();
            tv_time.setText(time);
        }
        if (!TextUtils.isEmpty(bean.getSend_car_service_tel())) {
            String tel = "送车热线：" + bean.getSend_car_service_tel();
            // 5 is the character count of the hotline prefix, which is the index in tel where the
            // number begins.
            CharSequence hotline = DateUtils.highlightText(5, bean.getSend_car_service_tel(), tel);
            tv_tel.setText(hotline);
        } else {
            String tel = "送车热线：400-000-0000";
            CharSequence hotline = DateUtils.highlightText(5, "400-000-0000", tel);
            tv_tel.setText(hotline);
        }
        if (!TextUtils.isEmpty(bean.getSend_car_service_money())) {
            String s = bean.getSend_car_service_money() + "元";
            String first = "本次送车将收取您" + s + "服务费";
            // 8 is the character count of the text before the amount, which is the index in first
            // where s begins.
            CharSequence moeny = DateUtils.highlightText(8, s, first);
            tv_money.setText(moeny);
        } else {
            String first = "本次送车将收取您" + "20元" + "服务费";
            CharSequence moeny = DateUtils.highlightText(8, "20元", first);
            tv_money.setText(moeny);
        }
        if (!TextUtils.isEmpty(bean.getContact())) {
            tv_contact.setText(bean.getContact());
        }
        if (!TextUtils.isEmpty(bean.getNote())) {
            String note = "注：" + bean.getNote();
            tv_note.setText(note);
        }
        // A range of zero or less hides this line. The unit flips at 1000: 2500 and 1000 both take
        // the km branch, and 500 takes m. The number itself comes from DateUtils.formatDistance
        // with 1000 as its second argument.
        if (bean.send_car_service_range > 0) {
            String s = DateUtils.formatDistance(bean.send_car_service_range, 1000.0F) + "";
            if (bean.send_car_service_range >= 1000) {
                tv_range.setText("送车范围：" + s + "km");
            } else {
                tv_range.setText("送车范围：" + s + "m");
            }
            tv_range.setVisibility(View.VISIBLE);
        } else {
            tv_range.setVisibility(View.GONE);
        }

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        // Width and height are both set to the full screen size in pixels.
        lp.width = (int) (dm.widthPixels); //宽度
        lp.height = dm.heightPixels;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * yongche fires after the yongche button closes the dialog. phone fires after permission is
     * granted and the dialog is dismissed, before dialing starts.
     */
    public interface OnSongCheDialog {
        void yongche();

        void phone();
    }
}

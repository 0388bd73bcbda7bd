/*
 * Static helpers that use MainAppcation.getInstance() as their context: toasts, dp-to-pixel
 * conversion, version and manifest metadata lookup, opening the store page, writing an error log
 * file, random file names, number formatting and the telephony device id. showToastOnce and the
 * delayed runnable it posts share the static toastEnabled flag.
 */
package com.melveren.yongche.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.melveren.yongche.app.AppConstants;
import com.melveren.yongche.app.MainAppcation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class AppUtils {

    /**
     * 显示弹出提示
     *
     * @param msg
     */
    public static void showToast(Object msg) {
        // Skips null messages and messages whose text is empty.
        if (msg != null && !TextUtils.isEmpty(msg.toString())) {
            Toast.makeText(MainAppcation.getInstance(), msg.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * While false, showToastOnce shows nothing; only the runnable it posts sets the flag back to
     * true.
     */
    public static boolean toastEnabled = true;

    /**
     * 避免Toast多次弹出，只显示第一次。其他的等到2秒后再出来
     *
     * @param msg
     */
    public static void showToastOnce(Object msg) {
        if (toastEnabled) {
            if (msg == null) msg = "提示消息为null";
            Toast.makeText(MainAppcation.getInstance(), msg.toString(), Toast.LENGTH_SHORT).show();
            toastEnabled = false;
        }
        // Every call posts a re-enable, whether or not it showed a toast, so the gate opens 2000
        // ms after the earliest pending call. new Handler() needs the calling thread to have a
        // Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toastEnabled = true;
            }
        }, 2000);
    }

    public static int dpToPx(float dp) {
        float density = MainAppcation.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest integer: 10 dp at
        // density 2.75 gives 27.5 and then 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 获取应用版本名称
     *
     * @return
     */
    public static String getVersionName() {
        String versionName;
        try {
            versionName = MainAppcation.getInstance().getPackageManager().getPackageInfo(MainAppcation.getInstance().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup returns this fixed text; getVersionCode falls back to 1 in the same
            // way.
            versionName = "未获取到版本信息";
        }
        return versionName;
    }

    /**
     * 获取应用版本号
     *
     * @return
     */
    public static int getVersionCode() {
        int versionCode;
        try {
            versionCode = MainAppcation.getInstance().getPackageManager().getPackageInfo(MainAppcation.getInstance().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = 1;
        }
        return versionCode;
    }

    /**
     * 获取手机型号
     *
     * @return
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取系统版本号
     *
     * @return
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 打开应用市场
     */
    public static void openAppMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + MainAppcation.getInstance().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Required because the activity is started from the application context, which has no
            // task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainAppcation.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("跳转应用市场失败!");
        }
    }


    /**
     * 获取Manifest中的MetaData
     *
     * @param name
     * @return
     */
    public static String getMetaData(String name) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = MainAppcation.getInstance().getPackageManager().getApplicationInfo(MainAppcation.getInstance().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns the named string from the manifest's application metadata; Bundle.getString
        // yields null when the name is absent.
        return appInfo.metaData.getString(name);
    }

    /**
     * 将日志写入本地硬盘中
     */
    public static void writeErrorLog(String error) {
        StringBuffer sb = new StringBuffer();
        sb.append(error);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        String date = dateFormat.format(new Date());
        // The time part uses hyphens, which keeps colons out of the file name. Two calls within
        // the same second write to the same file, and the later one overwrites the earlier.
        String fileName = date + "ServerError.log";

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -30);

        String state = Environment.getExternalStorageState();
        // Nothing is written unless external storage is mounted, and write errors are printed, not
        // thrown.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                File file = new File(AppConstants.SERVER_DIR);
                if (!file.exists()) {
                    // mkdir creates only the last directory of SERVER_DIR.
                    file.mkdir();
                }

                // 把最新的日志文件放进去
                FileOutputStream fo = new FileOutputStream(file + "/" + fileName);
                fo.write(sb.toString().getBytes());
                fo.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 根据文件后缀生成随机的文件名
     */
    public static String generateFileName(String suffix) {
        // The suffix must contain a dot, because everything from its last dot is kept: "photo.jpg"
        // gives 32 hex characters followed by ".jpg". With no dot, substring(-1) throws.
        return UUID.randomUUID().toString().replaceAll("\\-", "")
                + suffix.substring(suffix.lastIndexOf("."));
    }

    /**
     * 格式化数字，整数不带小数部分返回
     *
     * @param num
     * @return
     */
    public static String formatNumber(double num) {
        // 3.0 gives "3" and 3.5 gives "3.5".
        if (isWholeNumber(num)) return String.valueOf((int) num);
        return Double.toString(num);
    }

    /**
     * 判断是否是整数
     *
     * @param num
     * @return
     */
    public static boolean isWholeNumber(double num) {
        // True when the fractional part is below 1e-10. So -2.0 counts as whole, while
        // 2.9999999999999 does not, because its fraction is close to 1.
        return num - Math.floor(num) < 0.0000000001;
    }


    public static String getDeviceId(Context context) {
        String deviceId = null;
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (phone != null) {
            // Stays null when the telephony service is unavailable.
            deviceId = phone.getDeviceId();
        }
        return deviceId;
    }
}

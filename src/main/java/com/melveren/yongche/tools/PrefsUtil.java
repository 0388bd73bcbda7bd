/*
 * Static wrappers over the application's default SharedPreferences, together with the key names
 * used with them. Every write goes through an Editor and apply, so readers see the new value at
 * once while the disk write happens in the background. Strings stored through save, put, putString
 * or saveEncodedString are Base64-encoded and must be read with getString or loadDecodedString.
 * Other Serializable objects are Java-serialized and Base64-encoded into strings, and are read
 * with loadSerializable or getObject. Primitives are stored natively, and getters return fixed
 * defaults for absent keys.
 */
package com.melveren.yongche.tools;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.melveren.yongche.app.MainAppcation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作sharedPreferences工具类
 *
 */
public class PrefsUtil {
    //用于保存应用配置，只有应用升级或者下载更新时会保存
    public static final String appConfig = "app_config";
    //标识app是否是第一次打开
    public static final String firstTimeUse = "first_time_use";
    //保存客服电话
    public static final String savePhone = "save_phone";
    //yongche版本号
    public static final String ybVersionCode = "yb_version_code";
    /**
     * token
     */
    public static final String tokenKey = "token";
    public static final String cityCode = "city_code";
    public static final String regionCode = "region_code";
    public static final String cityName = "city_name";

    /**
     * 大客户认证状态相关信息（json）<br/>
     * 1、审核中<br/>
     * 2、已审核（通过-0；未通过-其他）<br/>
     * 3、未提交<br/>
     * null
     */
    public static final String bigCustomerStatusInfo = "big_customer_status_info";
    /**
     * start_trip箭头动画状态<br/>
     * true-已播过<br/>
     * 其他-未播过
     */
    public static final String arrowAnimation = "arrow_animation";
    /**
     * 显示日租新手引导<br/>
     * true、false
     */
    public static final String showDriverGuide = "show_driver_guide";
    /**
     * 显示开始用车之旅新手引导<br/>
     * true、false
     */
    public static final String showGuideNetGuide = "show_guide_net_guide";
    /**
     * 开始用车时，程控车门，接车，还车，结束用车处理<br/>
     * true:已处理<br/>
     * null：未处理
     */
    public static final String beforeTakePicture = "before_take_picture";

    /**
     * 开始用车后，程控车门，接车，还车，结束用车处理<br/>
     * true:已处理<br/>
     * null：未处理
     */
    public static final String afterTakePicture = "after_take_picture";
    /**
     * 侧边栏对公车提醒状态<br/>
     * true:显示<br/>
     * false：不显示
     */
    public static final String sidebarCompanyRemind = "sidebar_company_remind";
    /**
     * 分时租赁订单--还车异常，无主动开关车门回传，是否触发过通知弹层<br/>
     * true:触发过<br/>
     * null：未触发过
     */
    public static final String timeshareReturnCarNotResponse = "timeshare_return_car_not_response";

    /**
     * 首页显示连接蓝牙提示：连接蓝牙车辆后，再次进入app开始用车之旅界面，若未开启蓝牙则显示蓝牙提示，提示后无论点击取消或确定即消失<br/>
     * null、false：未显示<br/>
     * true：已显示
     */
    public static final String slrentOpenBluetoothTip = "slrent_open_bluetooth_tip";
    /**
     * 未打开通知提示语中，点击"我知道了"后保存为true<br/>
     * true<br/>
     * 其他：未显示判断启动应用时是否显示true、false
     */
    public static final String showNotificationCloseTip = "show_notification_close_tip";


    /**
     * 将json对象持久化到文件中
     *
     * @param prefsKey 文件key值
     * @param jsonObj  需要保存的json原始对象
     */
    public static void saveJson(String prefsKey, JSONObject jsonObj) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        Editor editor = prefs.edit();
        // The object is stored as its JSON text, which loadJson and loadJsonAndRemove parse back.
        editor.putString(prefsKey, jsonObj.toString());
        editor.apply();
    }

    /**
     * 将json格式字符串解析成json对象
     *
     * @param prefsKey 文件key值
     */
    public static JSONObject loadJson(String prefsKey) {
        JSONObject jsonObject = new JSONObject();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        // A missing key becomes "", so the length check treats missing and empty values the same
        // way and returns null for both. Text that fails to parse also returns null, so the empty
        // JSONObject created above is never returned.
        String json = prefs.getString(prefsKey, null) == null ? "" : prefs.getString(prefsKey, null);
        if (json.length() > 0) {
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject = null;
            }
        } else {
            jsonObject = null;
        }
        return jsonObject;
    }


    /**
     * 将json格式字符串解析成json对象
     *
     * @param prefsKey 文件key值
     */
    public static JSONObject loadJsonAndRemove(String prefsKey, Boolean remove) {
        JSONObject jsonObject = new JSONObject();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        String json = prefs.getString(prefsKey, null) == null ? "" : prefs.getString(prefsKey, null);
        // The key is removed before parsing, so a value that fails to parse is discarded too.
        // remove must be non-null because it is unboxed.
        if (remove) {
            remove(prefsKey);
        }
        try {
            // There is no length check here: a missing key parses "", fails, and also yields null.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * 通过Base64编码的方式进行Preferences字符串值存储
     *
     * @param prefsKey 文件key值
     * @param value    需要保存的字符串
     */
    public static synchronized void saveEncodedString(String prefsKey, String value) {
        // null and "" are both stored as the Base64 form of no bytes, which is an empty string,
        // and loadDecodedString reads that back as null.
        value = TextUtils.isEmpty(value) ? "" : value;
        Editor editor = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance()).edit();
        // Encoding and decoding both use the platform default charset, so the round trip matches;
        // for example, "abc" is stored as "YWJj".
        editor.putString(prefsKey, new String(Base64.encodeBase64(value.getBytes())));
        editor.apply();
    }

    /**
     * 通过Base64解码的方式得到字符串值
     *
     * @param prefsKey 文件key值
     * @return 保存的字符串原始值
     */
    public static synchronized String loadDecodedString(String prefsKey) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        // Returns null for an empty key, a missing key or an empty stored value; otherwise it
        // returns the decoded text.
        if (TextUtils.isEmpty(prefsKey) || prefs.getString(prefsKey, null) == null) {
            return null;
        } else {
            String str = prefs.getString(prefsKey, null);
            if (TextUtils.isEmpty(str)) {
                return null;
            } else {
                return new String(Base64.decodeBase64(str.getBytes()));
            }
        }
    }

    /**
     * 获取Preferences字符串值，可选即时删除
     *
     * @param prefsKey
     * @param remove
     * @return
     */
    public static String getStringAndRemove(String prefsKey, Boolean remove) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());

        // Returns the raw stored text, or "" when the key is missing. Nothing is decoded, so a
        // value written by putString comes back in Base64 form.
        String str = prefs.getString(prefsKey, null) == null ? "" : prefs.getString(prefsKey, null);
        if (remove) {
            remove(prefsKey);
        }
        return str;
    }


    /**
     * 保存Preferences int 值
     *
     * @param prefsKey
     * @param value
     */
    public static void saveInt(String prefsKey, Integer value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        Editor editor = prefs.edit();
        // The Integer is unboxed, so value must not be null.
        editor.putInt(prefsKey, value);
        editor.apply();
    }

    /**
     * 获取Preferences int值 默认0
     *
     * @param prefsKey
     * @return
     */
    public static int getInt2(String prefsKey) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        // 0 is both the default and a valid value, so an absent key cannot be told apart from a
        // stored 0.
        return prefs.getInt(prefsKey, 0);
    }

    /**
     * 获取Preferences int 值，即时删除（一次取值）
     *
     * @param prefsKey
     * @param remove
     * @return
     */
    public static int getIntAndRemove(String prefsKey, Boolean remove) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        // The value is read before removal, so the removed value is still returned.
        Integer n = prefs.getInt(prefsKey, 0);
        if (remove) {
            remove(prefsKey);
        }
        return n;
    }


    /**
     * 批量存储Preferences值
     *
     * @param prefsKeys String数组，即preferences的key集合
     * @param values    object数组，preferences的value集合
     */
    public static void saveAll(String[] prefsKeys, Object[] values) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        Editor editor = prefs.edit();
        // Nothing is written unless both arrays exist and have the same length. All pairs go into
        // one editor and are written by a single apply.
        if (prefsKeys != null && values != null && prefsKeys.length == values.length) {
            for (int i = 0, len = prefsKeys.length; i < len; i++) {
                String key = prefsKeys[i];
                Object value = values[i];
                // The order of checks matters: String and the boxed primitives are also
                // Serializable, so they must be matched before the Serializable branch. Other
                // Serializable values, such as a Double, are serialized, while nulls and
                // non-serializable values are skipped.
                if (value instanceof String) {
                    editor.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    editor.putFloat(key, (Float) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Serializable) {
                    try {
                        ByteArrayOutputStream bo = new ByteArrayOutputStream();
                        ObjectOutputStream objOs = new ObjectOutputStream(bo);
                        //将对象序列化
                        objOs.writeObject(value);
                        //保存字节数组组成的字符串，即获取对象持久化后的字符串表示
                        editor.putString(key, new String(Base64.encodeBase64(bo.toByteArray())));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            editor.apply();
        }
    }


    public static void saveObject(String SharedPreferencesName, Object value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        Editor editor = prefs.edit();

        // A null key or value writes nothing, and the editor created above is simply dropped.
        if (SharedPreferencesName == null || value == null) {
            return;
        }
        if (value instanceof String) {
            editor.putString(SharedPreferencesName, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(SharedPreferencesName, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(SharedPreferencesName, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(SharedPreferencesName, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(SharedPreferencesName, (Boolean) value);
        } else if (value instanceof Serializable) {
            try {
                ByteArrayOutputStream
                        bo = new ByteArrayOutputStream();
                ObjectOutputStream objOs = new ObjectOutputStream
                        (bo);
                //将对象序列化
                objOs.writeObject(value);
                //保存字节数组组成的字符串，即获取对象持久化后的字符串表示
                editor.putString(SharedPreferencesName, new String(Base64.encodeBase64(bo
                        .toByteArray())));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        editor.apply();
    }


    /**
     * 从SharedPreferences中获取持久化的对象
     *
     * @param prefsKey SharedPreferences名
     * @return 获取到的对象
     */
    public static Object loadSerializable(String prefsKey) {
        Object obj = null;

        // An empty key returns null without reading preferences.
        if (TextUtils.isEmpty(prefsKey)) {
            return obj;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());

        // A missing key reads as "", so the method returns null.
        String objStr = prefs.getString(prefsKey, "");
        // Every Exception is caught, so data that is not a serialized object or names a class that
        // cannot be loaded leads to the removal below and a null result.
        try {
            if (!objStr.equals("")) {
                byte[] objByte = Base64.decodeBase64(objStr
                        .getBytes());
                // 构建字节输入流
                ByteArrayInputStream bi = new ByteArrayInputStream(objByte);
                // 构建对象输入流，该类用于读取存储在输入流中的持久化对象
                ObjectInputStream oi = new ObjectInputStream(bi);
                // 调用readObject（）从输入流中读取对象
                obj = oi.readObject();
            }
        } catch (Exception e) {

            // 读取失败时移除key
            Editor editor = prefs.edit();
            editor.remove(prefsKey);
            editor.apply();

            e.printStackTrace();
        }
        return obj;
    }

    /**
     * apply
     * 保存Preferences Long值
     *
     * @param prefsKey
     * @param value
     */
    public static void saveLong(String prefsKey, Long value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        Editor editor = prefs.edit();
        editor.putLong(prefsKey, value);
        editor.apply();
    }

    /**
     * 获取Preferences Long值
     *
     * @param prefsKey
     * @return 默认值：0
     */
    public static Long getLong2(String prefsKey) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        // An absent key reads as 0L.
        return prefs.getLong(prefsKey, 0l);
    }

    /**
     * 获取Preferences Long值
     *
     * @param prefsKey
     * @param remove
     * @return
     */
    public static Long getLongAndRemove(String prefsKey, Boolean remove) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        Long n = prefs.getLong(prefsKey, 0L);
        if (remove) {
            remove(prefsKey);
        }
        return n;
    }

    /**
     * apply
     * 保存Preferences Boolean值
     *
     * @param prefsKey
     * @param value
     */
    public static void saveBoolean(String prefsKey, Boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        Editor editor = prefs.edit();
        editor.putBoolean(prefsKey, value);
        editor.apply();
    }

    /**
     * 获取Preferences Boolean值
     *
     * @param prefsKey
     * @return 默认值：true
     */
    public static boolean getBoolean2(String prefsKey) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        // Unlike the other getters, an absent key reads as true, so flags read here default to on.
        return prefs.getBoolean(prefsKey, true);
    }

    /**
     * 获取Preferences Boolean值
     *
     * @param prefsKey
     * @return 默认值：defaultValue
     */
    public static boolean getBooleanOrDefault(String prefsKey, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        return prefs.getBoolean(prefsKey, defaultValue);
    }

    /**
     * 删除持久化文件中的某一项属性
     *
     * @param prefsKey
     */
    public static void remove(String prefsKey) {
        // The removal uses its own editor and apply, so the *AndRemove getters issue it as a
        // separate write after their read.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        Editor editor = prefs.edit();
        editor.remove(prefsKey);
        editor.apply();
    }

    /**
     * 清除SharedPreferences中所有键值对
     */
    public static void clearAll() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        Editor editor = prefs.edit();
        // Removes every key in the default preferences file, not only the keys named in this
        // class.
        editor.clear();
        editor.apply();
    }

    /**
     * 保存Preferences值：字符串经Base64编码保存（getString、loadDecodedString读取），
     * 其他类型同saveObject
     *
     * @param prefsKey
     * @param value
     */
    public static void save(String prefsKey, Object value) {
        // Only Strings are Base64-encoded. A null value goes to saveObject and writes nothing.
        if (value instanceof String) {
            saveEncodedString(prefsKey, (String) value);
        } else {
            saveObject(prefsKey, value);
        }
    }

    /**
     * 同save
     */
    public static void put(String prefsKey, Object value) {
        save(prefsKey, value);
    }

    public static void putString(String prefsKey, String value) {
        saveEncodedString(prefsKey, value);
    }

    public static void putInt(String prefsKey, int value) {
        // Ints are stored natively, unlike strings written by putString.
        saveInt(prefsKey, value);
    }

    public static void putBoolean(String prefsKey, boolean value) {
        saveBoolean(prefsKey, value);
    }

    /**
     * 获取save保存的字符串，没有时返回null
     */
    public static String getString(String prefsKey) {
        // Expects a value written by save, put, putString or saveEncodedString; a plain string
        // written by saveObject or saveAll is not in that form.
        return loadDecodedString(prefsKey);
    }

    /**
     * 默认值：0
     */
    public static int getInt(String prefsKey) {
        return getInt2(prefsKey);
    }

    /**
     * 默认值：0
     */
    public static long getLong(String prefsKey) {
        // Unboxes the Long from getLong2, so an absent key gives 0.
        return getLong2(prefsKey);
    }

    /**
     * 默认值：true
     */
    public static boolean getBoolean(String prefsKey) {
        return getBoolean2(prefsKey);
    }

    /**
     * 获取save保存的对象，没有时返回null
     */
    public static Object getObject(String prefsKey) {
        // Returns null when the key is absent or its value cannot be read; in the second case the
        // key is also removed.
        return loadSerializable(prefsKey);
    }

    public static int getYbVersionCode() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        // Reads the same int as getInt(ybVersionCode), and defaults to 0.
        return prefs.getInt(PrefsUtil.ybVersionCode, 0);
    }

    /**
     * 保存yongche版本号
     */
    public static void saveYbVersionCode(int code) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainAppcation.getInstance());
        Editor editor = prefs.edit();
        // Writes the key that getYbVersionCode reads.
        editor.putInt(ybVersionCode, code);
        editor.apply();
    }
}

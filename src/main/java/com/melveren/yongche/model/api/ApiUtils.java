/*
 * Turns a request object into a signed map of form fields for the service interfaces. getParams
 * collects non-null field values by reflection as strings and joins every entry except sign into
 * key=value& pairs. It appends ApiKeys.getAppKey(), hashes the result with HashUtil.hash, and
 * stores the hash as sign both in the map and on the request.
 */
package com.melveren.yongche.model.api;

import com.melveren.yongche.model.request.BaseRequest;
import com.melveren.yongche.tools.ApiKeys;
import com.melveren.yongche.tools.HashUtil;
import com.melveren.yongche.tools.LogUtils;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ApiUtils {
    private static final String TAG = "ApiUtils";

    public static HashMap<String, String> getParams(BaseRequest request) {
        // Stays null for a null request and is returned that way. Retrofit rejects a null
        // @FieldMap, so this result must be checked before it is passed on.
        HashMap<String, String> paramsMap = null;
        if (request == null) {
            LogUtils.warn(TAG, "请求参数为null，不予请求");
        } else {
            paramsMap = new HashMap<>();
            try {
                Class reqClazz = request.getClass();
                // 子类请求时, 先取父类 BaseRequest 默认实例的公共字段
                if (!reqClazz.getSimpleName().equals(BaseRequest.class.getSimpleName())) {
                    BaseRequest baseRequest = new BaseRequest();
                    Class baseClass = reqClazz.getSuperclass();
                    if (baseClass != null) {
                        Field[] baseFields = baseClass.getDeclaredFields();
                        for (Field field : baseFields) {
                            field.setAccessible(true);
                            String key = field.getName();
                            Object value = field.get(baseRequest);
                            if (value != null) {
                                paramsMap.put(key, value.toString());
                            }
                        }
                    }
                }
                // getDeclaredFields also returns private and static fields. A field with the same
                // name as a base field overwrites that entry, because this put runs later.
                Field[] fields = reqClazz.getDeclaredFields();
                for (Field field : fields) {
                    field.setAccessible(true);
                    String name = field.getName();
                    Object value = field.get(request);
                    if (value != null) {
                        paramsMap.put(name, value.toString());
                    }
                }
                // 拼接除 sign 外的所有参数, 追加密钥后计算签名
                StringBuilder builder = new StringBuilder();
                // The map is walked in HashMap order, not sorted. Keys are URL-encoded while
                // values are appended raw. With fields a=1 and b=2, the string is a=1&b=2& or
                // b=2&a=1&, followed by the app key. Any existing sign entry is skipped here and
                // replaced below.
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    if (!URLEncoder.encode(entry.getKey(), "UTF-8").equals("sign")) {
                        builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                .append('=')
                                .append(entry.getValue())
                                .append('&');
                    }
                }
                builder.append(ApiKeys.getAppKey());
                String sign = HashUtil.hash(builder.toString());
                paramsMap.put("sign", sign);
                request.setSign(sign);
            } catch (Exception e) {
                LogUtils.error(TAG, "解析BeanRequest参数失败");
                e.printStackTrace();
            }
        }
        return paramsMap;
    }
}

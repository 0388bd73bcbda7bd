// Stand-in for the app's backend: configuration, version, notices, ads, questions, messages, the mini-program code
// image and the few web pages the app opens (agreement, billing rules, messages, authorisation, car guide).
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stub.backend.BackendStub.ApiError;
import stub.backend.BackendStub.Raw;
import stub.backend.Store.User;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static stub.backend.Routes.o;

final class InfoApi {

    private final Routes rt;
    private final Store st;

    InfoApi(Routes rt) {
        this.rt = rt;
        this.st = rt.st;
        system();
        messages();
        web();
    }

    private void system() {
        rt.on("/v26/system/get-config-options", q -> o("subscribeNumber", st.cfg.getIntValue("subscribeNumber"),
                "subscribeTimes", st.cfg.getIntValue("subscribeTimes"), "requestShortOrderMoneySecond", st.cfg.getIntValue("requestShortOrderMoneySecond"),
                "appTakePhotoGraph", st.cfg.getIntValue("appTakePhotoGraph")));
        rt.on("/v26/system/version", q -> {
            int latest = st.cfg.getIntValue("latestVersionCode");
            boolean update = q.i(latest, "versionCode", "version_code") < latest;
            String name = st.cfg.getString("latestVersionName");
            return o("hasVersionUpdate", update ? 1 : 0, "versionInfo", o("versionName", name, "versionCode", latest,
                    "url", st.baseUrl + "/files/app-" + name + ".apk", "isForceUpdate", st.cfg.getIntValue("latestForceUpdate"), "content", update ? "新版本" + name + "已发布" : "",
                    "shareTitle", "绿色出行", "shareContent", "分时租车、长短租、充电一个应用搞定", "shareImg", st.baseUrl + "/files/share.png"));
        });
        // the newest system message (the app keeps the id it has shown); "" when there is none
        rt.on("/v26/system/notice", q -> {
            JSONObject m = newest(st.systemMessages);
            if (m == null) return "";
            return o("title", m.getString("title"), "content", m.getString("content"), "messageType", 1, "messageId", m.getString("id"),
                    "details_url", st.baseUrl + "/v26/web/system-message?id=" + m.getString("id"));
        });
        rt.on("/v26/advertisement/get-advertisement-by-type", q -> {
            Object ad = st.ads.get(q.s0("1", "type", "spaceId"));
            if (ad == null) return new JSONArray();
            return ad instanceof JSONObject ? ((JSONObject) ad).clone() : ad;
        });
        rt.on("/v26/question/get-question-list", q -> o("list", Routes.page(st.questions, q)));
        rt.on("service-common/wechat/miniprogram/wxacodeunlimit/base64", q -> qrPng(q.s0("", "scene")));
    }

    private static JSONObject newest(List<JSONObject> l) {
        JSONObject best = null;
        for (JSONObject m : l) if (best == null || m.getIntValue("id") > best.getIntValue("id")) best = m;
        return best;
    }

    /** Newest first. */
    private static List<JSONObject> byIdDesc(List<JSONObject> l) {
        List<JSONObject> out = new ArrayList<>(l);
        out.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        return out;
    }

    private void messages() {
        rt.on("/v26/message/get-all-message-id", q -> {
            User u = rt.user(q);
            JSONObject a = newest(st.activities), s = newest(st.systemMessages);
            int userMax = 0;
            for (JSONObject m : u.messages) userMax = Math.max(userMax, m.getIntValue("user_message_id"));
            return o("activityVersionId", a == null ? 0 : a.getIntValue("id"), "systemVersionId", s == null ? 0 : s.getIntValue("id"),
                    "userVersionId", userMax);
        });
        rt.on("/v26/message/get-user-message-list", q -> {
            User u = rt.user(q);
            int before = q.i(0, "user_message_id", "userMessageId");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject m : u.messages)
                if (before <= 0 || m.getIntValue("user_message_id") < before)
                    l.add(o("user_message_id", m.getString("user_message_id"), "user_message_title", m.getString("user_message_title"),
                            "created_on", m.getString("created_on")));
            return o("list", l);
        });
        rt.on("/v26/message/get-system-message-list", q -> {
            int before = q.i(0, "system_message_id");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject m : byIdDesc(st.systemMessages))
                if (before <= 0 || m.getIntValue("id") < before)
                    l.add(o("system_message_id", m.getString("id"), "system_message_title", m.getString("title"), "created_on", m.getString("time")));
            return o("list", Routes.page(l, q));
        });
        rt.on("/v26/message/get-activity-list", q -> {
            String area = q.s("area_code", "areaCode", "cityCode");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject a : byIdDesc(st.activities))
                if (area == null || area.equals(a.getString("area_code")))
                    l.add(o("activity_id", a.getString("id"), "name", a.getString("name"), "create_time", a.getString("time"),
                            "image_url", a.getString("image_url"), "link", a.getString("link")));
            return Routes.page(l, q);
        });
        rt.on("/v26/message/get-system-message-by-id", q -> {
            JSONObject m = byId(st.systemMessages, q.need("消息ID", "message_id", "system_message_id", "id"));
            return o("system_message_title", m.getString("title"), "system_message_content", m.getString("content"),
                    "city_name", m.getString("cityName"), "modified_on", m.getString("time"));
        });
        rt.on("/v26/message/get-user-message-by-id", q -> {
            String id = q.need("消息ID", "user_message_id", "message_id", "id");
            for (JSONObject m : rt.user(q).messages)
                if (id.equals(m.getString("user_message_id")))
                    return o("user_message_title", m.getString("user_message_title"), "user_message_content", m.getString("user_message_content"),
                            "modified_on", m.getString("modified_on"));
            throw new ApiError(-1, "消息不存在");
        });
        rt.on("/v26/message/get-activity-by-id", q -> {
            JSONObject a = byId(st.activities, q.need("活动ID", "activity_id", "id"));
            return o("activity_title", a.getString("name"), "activity_content", a.getString("content"), "modified_on", a.getString("time"),
                    "link", a.getString("link"));
        });
    }

    private static JSONObject byId(List<JSONObject> l, String id) {
        for (JSONObject m : l) if (id.equals(m.getString("id"))) return m;
        throw new ApiError(-1, "内容不存在");
    }

    // ------------------------------------------------------------------ web pages and images

    private void web() {
        rt.onPrefix("v26/web", q -> {
            String page = q.path.substring("v26/web/".length());
            if (page.equals("zhima-authorize")) {
                User u = rt.userOpt(q);
                if (u == null) return html("芝麻信用授权", "<p>登录已失效，请重新登录后再授权。</p>");
                if (u.zhima == 0) u.zhima = (int) (st.now() / 1000);
                return html("芝麻信用授权", "<p>授权成功，请返回应用。</p>");
            }
            if (page.equals("system-message")) {
                JSONObject m = byId(st.systemMessages, q.s0("", "id"));
                return html(m.getString("title"), m.getString("content"));
            }
            if (page.startsWith("user-agreement")) return html("用户协议", "<p>本页是测试用的用户协议。使用本服务即表示同意按页面所示规则用车与付费。</p>");
            if (page.startsWith("billing-content")) return html("计费规则", "<p>分时租车按行驶与锁车分钟计费，每日封顶；长短租按天计费。</p>");
            return html(page, "<p>" + page + "</p>");
        });
        rt.on("/v26/guide/car-guide", q -> html("用车指南", "<p>车型 " + q.s0("全部", "genre") + "：扫码或在订单页开锁，用车后在网点还车区域内锁车还车。</p>"));
    }

    private static Raw html(String title, String body) {
        return new Raw(200, "text/html;charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    /** A 21x21 black-and-white PNG whose pattern follows the scene text, as base64. */
    private static String qrPng(String scene) {
        // Unlike the image that WeChat's unlimited mini-program code service returns, this grid
        // has no finder marks and holds no encoded data, so a scanner cannot read the scene back
        // from it.
        BufferedImage img = new BufferedImage(21, 21, BufferedImage.TYPE_BYTE_BINARY);
        byte[] h = Routes.md5(scene).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        for (int y = 0; y < 21; y++)
            for (int x = 0; x < 21; x++)
                if (((h[(x + y * 21) % h.length] >> ((x * 3 + y) % 7)) & 1) == 0) img.setRGB(x, y, 0xFFFFFF);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

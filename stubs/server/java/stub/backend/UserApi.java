// Stand-in for the app's backend: accounts (SMS codes, login, password, PIN, phone), profile, points and invoice
// figures, certification (identity, driving licence, review), upload tokens, feedback, the Qiniu form upload and the
// Face++ OCR calls.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stub.backend.BackendStub.ApiError;
import stub.backend.BackendStub.Raw;
import stub.backend.BackendStub.Req;
import stub.backend.Store.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static stub.backend.Routes.o;

final class UserApi {

    private final Routes rt;
    private final Store st;

    UserApi(Routes rt) {
        this.rt = rt;
        this.st = rt.st;
        account();
        certification();
        uploads();
    }

    private void account() {
        rt.on("/v26/common/send-sms", q -> {
            String phone = phone(q);
            if (q.i(0, "type") == 2 && !st.users.containsKey(phone)) throw new ApiError(-1, "该手机号未注册");
            st.issueSms(phone);
            return "";
        });
        rt.on("/v26/user/send-sms-verifcation-code", q -> {
            User u = rt.user(q);
            st.issueSms(q.s0(u.phone, "phone"));
            return "";
        });
        rt.on("/v26/common/check-code", q -> {
            st.checkSms(phone(q), q.s("code"), false);
            return "";
        });
        rt.on("/v26/user/login-by-code", q -> {
            String phone = phone(q);
            st.checkSms(phone, q.s("code"), true);
            User u = st.users.containsKey(phone) ? st.users.get(phone) : st.newUser(phone);
            u.jpushId = q.s0(u.jpushId, "jpush_id");
            st.login(u);
            return userInfo(u);
        });
        rt.on("/v26/user/login", q -> {
            User u = st.users.get(phone(q));
            if (u == null || u.password == null || !u.password.equals(q.s("password"))) throw new ApiError(-1, "手机号或密码错误");
            st.login(u);
            return userInfo(u);
        });
        rt.on("/v26/user/register", q -> {
            String phone = phone(q);
            if (st.users.containsKey(phone)) throw new ApiError(-1, "该手机号已注册");
            String pwd = q.need("密码", "password");
            st.checkSms(phone, q.s("code"), true);
            User u = st.newUser(phone);
            u.password = pwd;
            st.login(u);
            return userInfo(u);
        });
        rt.on("/v26/user/logout", q -> {
            User u = rt.user(q);
            st.tokens.remove(u.token);
            u.token = null;
            return "";
        });
        rt.on("/v26/user/reset-user-password", q -> {
            String phone = phone(q);
            User u = st.users.get(phone);
            if (u == null) throw new ApiError(-1, "该手机号未注册");
            String pwd = q.need("密码", "password");
            st.checkSms(phone, q.s("code"), true);
            u.password = pwd;
            return "";
        });
        rt.on("/v26/user/alter-user-password", q -> {
            User u = rt.user(q);
            String old = q.s("oldPassword", "old_password", "old_pwd");
            if (old != null && u.password != null && !old.equals(u.password)) throw new ApiError(-1, "原密码错误");
            u.password = q.need("新密码", "newPassword", "new_password", "password");
            return "";
        });
        rt.on("/v26/user/reset-user-pin", q -> {
            User u = rt.user(q);
            String pin = q.need("PIN码", "pin", "userPin", "user_pin");
            if (!pin.matches("\\d{4,6}")) throw new ApiError(-1, "PIN码须为4-6位数字");
            u.pin = pin;
            return "";
        });
        rt.on("/v26/user/update-user-phone", q -> {
            User u = rt.user(q);
            String phone = phone(q);
            if (phone.equals(u.phone)) throw new ApiError(-1, "新手机号与原手机号相同");
            if (st.users.containsKey(phone)) throw new ApiError(-1, "该手机号已被注册");
            st.checkSms(phone, q.s("code"), true);
            st.users.remove(u.phone);
            u.phone = phone;
            st.users.put(phone, u);
            return "";
        });
        rt.on("/v26/user/get-user-info", q -> userInfo(rt.user(q)));
        rt.on("/v26/user/change-user-info", q -> {
            User u = rt.user(q);
            u.nickname = q.s0(u.nickname, "user_nickname", "nickname");
            u.sex = q.i(u.sex, "sex");
            u.birthday = q.s0(u.birthday, "birthday");
            u.qq = q.s0(u.qq, "qq");
            u.email = q.s0(u.email, "email");
            u.address = q.s0(u.address, "address");
            return "";
        });
        rt.on("/v26/user/get-user-money-info", q -> o("userMoney", rt.user(q).balance));
        rt.on("service-user/apiPromotion/score/userScoreIntegral/info", q -> o("integralAvailable", rt.user(q).points));
        rt.on("/v26/user/invite-register-config /v26/user/coupons-share-config", q -> {
            User u = rt.user(q);
            String phone = q.s0(u.phone, "phone");
            return o("share_image", st.baseUrl + "/files/share.png", "share_url", "https://h5.carshare.example/app/invite?phone=" + phone + "&uid=" + u.id,
                    "share_title", "邀请好友注册，领取用车券", "share_content", "好友注册即得" + st.couponTemplates.get(0).getString("name"),
                    "share_show_content", "已邀请好友注册后，您将获得优惠券");
        });
        rt.on("/v26/user/get-user-notice", q -> o("list", Routes.page(rt.user(q).messages, q)));
        rt.on("/v26/user/zhima-authorize", q -> o("authorize_url", st.baseUrl + "/v26/web/zhima-authorize?token=" + rt.user(q).token));
        rt.on("/v26/user/get-user-zhimascore", q -> {
            User u = rt.user(q);
            if (u.zhima == 0) throw new ApiError(-1, "请先授权芝麻信用");
            int score = 600 + u.id % 250;
            return o("zhima_score", String.valueOf(score), "zhima_authorize_time", Store.fmt(u.zhima * 1000L),
                    "zhima_rate", score >= 700 ? "优秀" : score >= 650 ? "良好" : "中等", "zhima_url", st.baseUrl + "/v26/web/zhima-score");
        });
        rt.on("/v26/user/get-user-invoice-info", q -> {
            User u = rt.user(q);
            double spent = 0;
            for (JSONObject r : u.records) if (r.getIntValue("process_type") == 1) spent += r.getDoubleValue("money");
            return o("user_name", u.nickname, "invoice_money", Routes.m2(spent - u.invoiced), "invoiced_money", Routes.m2(u.invoiced),
                    "invoice", u.invoice);
        });
    }

    private String phone(Req q) {
        String p = q.need("手机号", "phone", "mobile");
        if (!p.matches("1\\d{10}")) throw new ApiError(-1, "手机号格式错误");
        return p;
    }

    JSONObject userInfo(User u) {
        return o("userId", String.valueOf(u.id), "token", u.token, "phone", u.phone, "nickname", u.nickname, "sex", u.sex,
                "birthday", u.birthday, "email", u.email, "qq", u.qq, "address", u.address,
                "carCardPrintingNumber", u.licenceNum == null ? "" : u.licenceNum, "checkDataStatus", u.checkStatus == 1 ? 1 : 0,
                "isBigCustomerUser", u.bigJoin == 1 ? 1 : 0);
    }

    // ------------------------------------------------------------------ certification (-1 none, 0 rejected, 1 passed, 2 reviewing)

    private void certification() {
        rt.on("/v26/user/get-user-information-status", q -> {
            User u = rt.user(q);
            String why = u.checkStatus == 0 ? u.noPassMessage : "";
            return o("checkStatus", u.checkStatus, "isZhimaAuthorize", u.zhima != 0 ? 1 : 0, "noPassMessage", u.noPassMessage,
                    "userCheckedInfo", o("IDFrontImg", img(u, "IDFrontImg"), "IDFrontFalseReason", why,
                            "drivingLicenceFrontImg", img(u, "drivingLicenceFrontImg"), "drivingLicenceFrontFalseReason", why,
                            "drivingLicenceCounterpartImg", img(u, "drivingLicenceCounterpartImg"), "drivingLicenceCounterpartFalseReason", why,
                            "peopleAndIDImg", img(u, "peopleAndIDImg"), "peopleAndIDFalseReason", why));
        });
        rt.on("/v26/user/get-driver-license-review-info", q -> {
            User u = rt.user(q);
            long left = u.licenceExpire - st.now();
            return o("remark", u.licenceExpire == 0 ? "未上传驾驶证" : left < 0 ? "驾驶证已过期，请重新上传"
                    : left < 30 * Routes.DAY ? "驾驶证将于" + Store.fmt(u.licenceExpire).substring(0, 10) + "过期" : "");
        });
        rt.on("/service-user/apiUser/certification/autoAuditV3CheckIdentity", q -> {
            User u = rt.user(q);
            String front = q.need("身份证照片", "identityFrontImg", "identity_front_img");
            u.images.put("IDFrontImg", front);
            int seed = seed(front.getBytes(StandardCharsets.UTF_8)) ^ u.id;
            if (u.idNum == null) {
                u.idName = u.nickname.isEmpty() ? name(seed) : u.nickname;
                u.idNum = idNumber(seed);
            }
            return o("name", u.idName, "num", u.idNum);
        });
        rt.on("/service-user/apiUser/certification/autoAuditV3CheckDrivingLicence", q -> {
            User u = rt.user(q);
            u.images.put("drivingLicenceFrontImg", q.need("驾驶证正本", "drivingLicenceFrontImg", "driving_licence_front_img"));
            u.images.put("drivingLicenceCounterpartImg", q.need("驾驶证副本", "drivingLicenceCounterpartImg", "driving_licence_counterpart_img"));
            if (u.idNum == null) throw new ApiError(-1, "请先上传身份证");
            u.licenceNum = u.idNum;
            u.licenceExpire = st.now() + 6 * 365 * Routes.DAY;
            return o("num", u.licenceNum, "expireDate", String.valueOf(u.licenceExpire));
        });
        rt.on("/service-user/apiUser/certification/autoAuditV3Submit", q -> {
            User u = rt.user(q);
            for (String k : new String[]{"identityFrontImg", "drivingLicenceFrontImg", "drivingLicenceCounterpartImg"})
                u.images.put(k.replace("identity", "ID"), q.need(k, k));
            if (u.idNum == null || u.licenceExpire == 0) throw new ApiError(-1, "证件信息未识别，请重新上传");
            u.checkStatus = 1;
            u.noPassMessage = "";
            return "";
        });
        rt.on("/service-user/apiUser/certification/manualAuditV3", q -> {
            User u = rt.user(q);
            u.images.put("IDFrontImg", q.need("身份证照片", "identityFrontImg"));
            u.images.put("drivingLicenceFrontImg", q.need("驾驶证正本", "drivingLicenceFrontImg"));
            u.images.put("drivingLicenceCounterpartImg", q.need("驾驶证副本", "drivingLicenceCounterpartImg"));
            u.images.put("peopleAndIDImg", q.need("手持身份证照片", "peopleAndIdentityImg", "peopleAndIDImg"));
            u.checkStatus = 2;
            return "";
        });
        rt.on("/v26/user/upload-driver-license", q -> {
            User u = rt.user(q);
            u.images.put("drivingLicenceFrontImg", inline(q.need("驾驶证正本", "driving_license_front_img"), "licence"));
            u.images.put("drivingLicenceCounterpartImg", inline(q.need("驾驶证副本", "driving_license_copy_img"), "licence"));
            String exp = q.s("expire_date");
            if (exp != null) u.licenceExpire = Routes.time(exp.replaceAll(".*至", "").replace('.', '-'), "有效期");
            if (u.checkStatus != 1) u.checkStatus = 2;
            return "";
        });
        rt.on("/v26/user/upload-user-audit-img", q -> {
            User u = rt.user(q);
            String id = q.need("身份证号", "identity");
            if (!validId(id)) throw new ApiError(-1, "身份证号码有误");
            u.idNum = id;
            u.idName = q.s0(u.idName, "identity_name");
            u.address = q.s0(u.address, "identity_address");
            u.images.put("IDFrontImg", inline(q.need("身份证照片", "identity_front_img"), "id"));
            u.images.put("drivingLicenceFrontImg", inline(q.need("驾驶证正本", "driving_licence_front_img"), "licence"));
            u.images.put("drivingLicenceCounterpartImg", inline(q.need("驾驶证副本", "driving_licence_counterpart_img"), "licence"));
            String p = q.s("people_and_identity_img");
            if (p != null) u.images.put("peopleAndIDImg", inline(p, "id"));
            String exp = q.s("driving_license_expire");
            if (exp != null) u.licenceExpire = Routes.time(exp.replaceAll(".*至", "").replace('.', '-'), "有效期");
            u.checkStatus = 2;
            return "";
        });
        rt.on("/v26/user/auto-audit", q -> {
            User u = rt.user(q);
            if (u.idNum == null || u.images.get("drivingLicenceFrontImg") == null) throw new ApiError(-1, "请先上传证件照片");
            u.checkStatus = 1;
            return "";
        });
        rt.on("/v26/user/check-identity", q -> {
            User u = rt.user(q);
            String id = q.need("身份证号", "identity");
            if (!validId(id)) throw new ApiError(-1, "身份证号码有误");
            for (User o : st.users.values()) if (o != u && id.equals(o.idNum)) throw new ApiError(-1, "该身份证已被其他账号使用");
            return "";
        });
        // Face++ OCR (another host in the app; answered here when pointed at this server): a card derived from the image
        rt.on("cardpp/v1/ocridcard cardpp/v2/ocridcard cardpp/v1/ocrdriverlicense cardpp/v2/ocrdriverlicense", q -> {
            byte[] img = q.files.get("image_file");
            if (img == null && q.s("image_base64") != null) img = Base64.getMimeDecoder().decode(q.s("image_base64"));
            if (img == null || img.length == 0)
                return new Raw(400, "application/json", BackendStub.json(o("error_message", "MISSING_ARGUMENTS: image_file")));
            int seed = seed(img);
            JSONObject card = o("type", 1, "side", "front", "name", name(seed), "gender", seed % 2 == 0 ? "男" : "女");
            if (q.path.contains("idcard")) card.fluentPut("id_card_number", idNumber(seed)).fluentPut("address", "湖北省武汉市武昌区示例路" + (seed % 300 + 1) + "号");
            else {
                SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                long from = st.now() - 365 * Routes.DAY * (1 + seed % 4);
                card.fluentPut("license_number", idNumber(seed)).fluentPut("class", "C1").fluentPut("issue_date", d.format(new Date(from)))
                        .fluentPut("valid_date", d.format(new Date(from)) + "至" + d.format(new Date(from + 6 * 365 * Routes.DAY)));
            }
            JSONArray cards = new JSONArray();
            cards.add(card);
            return new Raw(200, "application/json", BackendStub.json(o("request_id", Routes.md5(q.path + seed), "time_used", 100, "cards", cards)));
        });
    }

    private static String img(User u, String k) {
        String v = u.images.get(k);
        return v == null ? "" : v;
    }

    private static int seed(byte[] b) {
        return Math.abs(java.util.Arrays.hashCode(b) % 1_000_000);
    }

    private static String name(int seed) {
        String[] s = {"张", "王", "李", "赵", "陈"}, g = {"伟", "芳", "敏", "静", "磊", "洋"};
        return s[seed % s.length] + g[(seed / 7) % g.length];
    }

    /** An 18-digit resident ID with a valid check digit (Wuhan, born 1970-1999). */
    static String idNumber(int seed) {
        String base = "420106" + (1970 + seed % 30) + String.format("%02d%02d", 1 + seed % 12, 1 + seed % 28) + String.format("%03d", seed % 1000);
        return base + check(base);
    }

    private static char check(String first17) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (first17.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11);
    }

    static boolean validId(String id) {
        return id != null && id.matches("\\d{17}[\\dXx]") && Character.toUpperCase(id.charAt(17)) == check(id.substring(0, 17));
    }

    /** A value sent inline as "suffix:jpg;base64;DATA" is stored and replaced by its URL; other values are kept. */
    String inline(String v, String kind) {
        if (!v.startsWith("suffix:")) return v;
        int i = v.indexOf("base64;");
        if (i < 0) throw new ApiError(-1, "图片格式错误");
        String ext = v.substring(7, v.indexOf(';'));
        String key = "inline/" + kind + st.nextId() + "." + ext;
        try {
            st.uploads.put(key, Base64.getMimeDecoder().decode(v.substring(i + 7)));
        } catch (IllegalArgumentException e) {
            throw new ApiError(-1, "图片数据错误");
        }
        return st.baseUrl + "/files/" + key;
    }

    // ------------------------------------------------------------------ upload tokens, Qiniu, feedback

    private void uploads() {
        rt.on("/v26/user/get-qiniu-token-feedback", q -> {
            rt.user(q);
            return qiniuToken("feedback");
        });
        rt.on("service-common/common/qiniu/uptoken", q -> o("token", qiniuToken(q.s0("api-autoaudit", "bucket"))));
        // Qiniu form upload: POST / multipart token, key (optional), file
        rt.on("/", q -> {
            if (!"POST".equals(q.method)) return new Raw(200, "text/plain;charset=utf-8", "stand-in backend " + st.baseUrl);
            String token = q.s("token");
            byte[] file = q.files.get("file");
            if (token == null || !qiniuValid(token)) return qiniuErr(401, "bad token");
            if (file == null) return qiniuErr(400, "file is empty");
            String hash = etag(file), key = q.s0(hash, "key");
            st.uploads.put(key, file);
            return new Raw(200, "application/json", BackendStub.json(o("key", key, "hash", hash))).header("X-Reqid", "stub" + st.nextId());
        });
        rt.onPrefix("files", q -> {
            byte[] b = st.uploads.get(q.path.substring("files/".length()));
            return b == null ? new Raw(404, "text/plain", "not found") : new Raw(200, "application/octet-stream", b);
        });
        rt.on("/v26/user/user-feedback-problem-category", q -> {
            JSONArray a = st.cfg.getJSONObject("feedbackCategories").getJSONArray(String.valueOf(q.i(1, "problem_type")));
            return a == null ? new JSONArray() : a;
        });
        rt.on("/v26/user/user-feedback-problem", q -> {
            User u = rt.user(q);
            int type = q.i(0, "problem_type");
            if (type != 1 && type != 2) throw new ApiError(-1, "问题类型错误");
            if (type == 1 && q.s("car_number") == null) throw new ApiError(-1, "车牌号不能为空");
            if (type == 2 && q.s("charging_equipment_interface_id") == null) throw new ApiError(-1, "充电桩编号不能为空");
            JSONObject f = o("user", u.id, "time", Store.fmt(st.now()));
            for (Map.Entry<String, String> e : q.params.entrySet())
                f.put(e.getKey(), e.getKey().matches("img\\d") ? inline(e.getValue(), "feedback") : e.getValue());
            st.feedback.add(f);
            return "";
        });
        rt.on("/v26/user/feedback /v26/user/feedback-new-network", q -> {
            User u = rt.user(q);
            JSONObject f = o("user", u.id, "path", q.path, "time", Store.fmt(st.now()));
            f.putAll(q.params);
            st.feedback.add(f);
            return "";
        });
    }

    /** ak:sig:urlsafe-base64({"scope":bucket,"deadline":now+1h}). */
    String qiniuToken(String bucket) {
        Base64.Encoder b = Base64.getUrlEncoder();
        String policy = b.encodeToString(o("scope", bucket, "deadline", st.now() / 1000 + 3600).toJSONString().getBytes(StandardCharsets.UTF_8));
        // The middle part is URL-safe Base64 of an MD5 hex of the encoded policy, unlike Qiniu,
        // which signs the encoded put policy with HMAC-SHA1 under a secret key. Tokens made
        // elsewhere therefore never pass qiniuValid here, which accepts only strings this method
        // has added to st.qiniuTokens.
        String t = "stubAccessKey:" + b.encodeToString(Routes.md5(policy).getBytes(StandardCharsets.UTF_8)) + ":" + policy;
        st.qiniuTokens.add(t);
        return t;
    }

    private boolean qiniuValid(String t) {
        String[] p = t.split(":");
        if (p.length != 3 || !st.qiniuTokens.contains(t)) return false;
        JSONObject policy = com.alibaba.fastjson.JSON.parseObject(new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8));
        return policy.getLongValue("deadline") * 1000 > st.now();
    }

    private static Raw qiniuErr(int status, String msg) {
        return new Raw(status, "application/json", BackendStub.json(o("error", msg))).header("X-Reqid", "stuberr");
    }

    /** Qiniu's etag of a small file: urlsafe-base64(0x16 + sha1). */
    private static String etag(byte[] data) {
        try {
            // Always takes one SHA-1 of the whole file with the 0x16 prefix, whatever its size.
            // Qiniu does that only for files up to 4 MB; for larger files it hashes the SHA-1s of
            // each 4 MB block and uses the prefix 0x96.
            byte[] sha = MessageDigest.getInstance("SHA-1").digest(data), out = new byte[21];
            out[0] = 0x16;
            System.arraycopy(sha, 0, out, 1, 20);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

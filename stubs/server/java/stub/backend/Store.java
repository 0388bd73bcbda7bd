// Stand-in for the app's backend: the in-memory state of stub.backend.BackendStub (seed data, users, tokens,
// SMS codes, orders, wallet), loaded from stubs/server/data.json.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stub.backend.BackendStub.ApiError;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {

    String baseUrl = "";
    final JSONObject data, cfg, ads, enterprise, redeemCodes;
    final List<JSONObject> cities, stations, genres, cars, chStations, piles, couponTemplates, systemMessages, activities, questions;

    final Map<String, User> users = new LinkedHashMap<>();      // by phone
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, TsOrder> ts = new LinkedHashMap<>();
    final Map<String, SlOrder> sl = new LinkedHashMap<>();
    final Map<String, ChOrder> ch = new LinkedHashMap<>();
    final Map<String, String> payOrders = new HashMap<>();      // legacy pay_order_number -> order sn
    final Map<String, byte[]> uploads = new HashMap<>();
    final Set<String> qiniuTokens = new HashSet<>();
    final List<JSONObject> feedback = new ArrayList<>();
    long clockOffset;
    boolean thirdPartyPaid, echoSms;
    private int seq = 1;
    final Random rnd = new Random();

    Store(File file) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        cfg = data.getJSONObject("config");
        ads = data.getJSONObject("ads");
        enterprise = data.getJSONObject("enterprise");
        redeemCodes = data.getJSONObject("redeemCodes");
        cities = list("cities");
        stations = list("stations");
        genres = list("genres");
        cars = list("cars");
        chStations = list("chargingStations");
        piles = list("piles");
        couponTemplates = list("couponTemplates");
        systemMessages = list("systemMessages");
        activities = list("activities");
        questions = list("questions");
        for (JSONObject c : cars) {
            JSONObject s = station(c.getIntValue("stationId"));
            c.put("lat", s.getDoubleValue("lat"));
            c.put("lng", s.getDoubleValue("lng"));
        }
        for (JSONObject p : list("users")) {
            User u = newUser(p.getString("phone"));
            u.password = Routes.md5(p.getString("password")); // the app sends the MD5 of the typed password
            u.nickname = p.getString("nickname");
            u.checkStatus = p.getIntValue("checkStatus");
            u.balance = p.getDoubleValue("balance");
            if (u.checkStatus == 1) {
                u.idName = u.nickname;
                u.idNum = "42010619900101" + String.format("%04d", u.id % 10000);
                u.licenceExpire = now() + 5L * 365 * 86_400_000L;
            }
        }
    }

    private List<JSONObject> list(String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = data.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    int nextId() {
        return seq++;
    }

    String sn(String prefix) {
        return prefix + new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA).format(new Date(now())) + String.format("%04d", nextId());
    }

    static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    static double r2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    // ------------------------------------------------------------------ lookups

    JSONObject station(int id) {
        for (JSONObject s : stations) if (s.getIntValue("id") == id) return s;
        return null;
    }

    JSONObject stationBySn(String sn) {
        for (JSONObject s : stations) if (s.getString("sn").equals(sn) || s.getString("id").equals(sn)) return s;
        return null;
    }

    JSONObject genre(int id) {
        for (JSONObject g : genres) if (g.getIntValue("id") == id) return g;
        return null;
    }

    JSONObject genreOf(JSONObject car) {
        return genre(car.getIntValue("genreId"));
    }

    /** By sn or numeric id; ApiError when unknown. */
    JSONObject car(String snOrId) {
        for (JSONObject c : cars) if (c.getString("sn").equals(snOrId) || c.getString("id").equals(snOrId)) return c;
        throw new ApiError(-1, "车辆不存在");
    }

    JSONObject city(int id) {
        for (JSONObject c : cities) if (c.getIntValue("id") == id) return c;
        return null;
    }

    JSONObject cityByCode(String code) {
        if (code == null) return null;
        for (JSONObject c : cities)
            if (code.equals(c.getString("code")) || code.equals(c.getString("id")) || code.equals(c.getString("name")) || c.getString("name").startsWith(code)) return c;
        return null;
    }

    JSONObject chStation(int id) {
        for (JSONObject s : chStations) if (s.getIntValue("id") == id) return s;
        return null;
    }

    /** By sn, numeric id, or a QR text that contains the sn. */
    JSONObject pile(String key) {
        if (key != null) {
            for (JSONObject p : piles) if (p.getString("sn").equals(key) || p.getString("id").equals(key)) return p;
            for (JSONObject p : piles) if (key.contains(p.getString("sn"))) return p;
        }
        throw new ApiError(-1, "未找到该充电桩");
    }

    User userByPhone(String phone) {
        User u = users.get(phone);
        if (u == null) throw new IllegalArgumentException("no user with phone " + phone);
        return u;
    }

    User userById(String id) {
        for (User u : users.values()) if (String.valueOf(u.id).equals(id)) return u;
        return null;
    }

    boolean carFree(JSONObject c) {
        return c.getString("orderSn") == null && !c.getBooleanValue("offline");
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6_371_000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ------------------------------------------------------------------ users, SMS, wallet

    User newUser(String phone) {
        User u = new User();
        u.id = 10000 + nextId();
        u.phone = phone;
        u.balance = cfg.getDoubleValue("newUserBalance");
        u.created = now();
        for (JSONObject t : couponTemplates) if (t.getBooleanValue("forNewUser")) giveCoupon(u, t);
        if (enterprise != null && enterprise.getJSONArray("invitedPhones").contains(phone)) u.bigJoin = -1;
        message(u, "欢迎加入", "<p>注册成功，祝您用车愉快。</p>");
        users.put(phone, u);
        return u;
    }

    String login(User u) {
        if (u.token != null) tokens.remove(u.token);
        u.token = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        tokens.put(u.token, u);
        return u.token;
    }

    String issueSms(String phone) {
        String code = String.valueOf(100_000 + rnd.nextInt(900_000)); // no leading 0: some requests send the code as an int
        smsCodes.put(phone, code);
        if (echoSms) System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** Checks the last code issued to the phone; consume = the code cannot be used again. */
    void checkSms(String phone, String code, boolean consume) {
        if (phone == null || code == null) throw new ApiError(-1, "手机号和验证码不能为空");
        String want = smsCodes.get(phone);
        if (want == null || !want.equals(code.trim())) throw new ApiError(-1, "验证码错误");
        if (consume) smsCodes.remove(phone);
    }

    Coupon giveCoupon(User u, JSONObject t) {
        Coupon c = new Coupon();
        c.id = nextId();
        c.tpl = t;
        c.start = now();
        c.end = now() + t.getIntValue("days") * 86_400_000L;
        u.coupons.add(c);
        return c;
    }

    /** Takes money from the wallet; 100010 (wallet short, data = OrderAmountDTO) when it does not cover it. */
    void spend(User u, double amount, String what) {
        amount = r2(amount);
        if (u.balance + 1e-9 < amount) {
            JSONObject dto = new JSONObject(true);
            dto.put("amount", String.format(Locale.US, "%.2f", amount));
            dto.put("accountAmount", String.format(Locale.US, "%.2f", u.balance));
            dto.put("subAmount", String.format(Locale.US, "%.2f", amount - u.balance));
            throw new ApiError(100010, "钱包余额不足", dto);
        }
        u.balance = r2(u.balance - amount);
        record(u, 1, amount, what);
        u.points += (int) amount;
    }

    void credit(User u, double amount, String what) {
        u.balance = r2(u.balance + amount);
        record(u, 2, amount, what);
    }

    /** An account record; process_type as the app's record list reads it: 2 a refund, any other a payment. */
    void record(User u, int type, double amount, String what) {
        JSONObject r = new JSONObject(true);
        r.put("account_record_id", nextId());
        r.put("process_type", type);
        r.put("process_type_name", type == 2 ? "退款" : "支付");
        r.put("money", String.format(Locale.US, "%.2f", amount));
        r.put("is_success", 1);
        r.put("remark", what);
        r.put("balance", String.format(Locale.US, "%.2f", u.balance));
        r.put("created_on", fmt(now()));
        u.records.add(0, r);
    }

    void message(User u, String title, String content) {
        JSONObject m = new JSONObject(true);
        m.put("user_message_id", String.valueOf(nextId()));
        m.put("user_message_title", title);
        m.put("user_message_content", content);
        m.put("created_on", fmt(now()));
        m.put("modified_on", fmt(now()));
        u.messages.add(0, m);
    }

    // ------------------------------------------------------------------ entities

    static final class User {
        int id, sex, checkStatus = -1, zhima, points, bigJoin; // bigJoin: 0 none, -1 invited, 1 joined
        String phone, password, token, nickname = "", birthday = "", email = "", qq = "", address = "", pin;
        String idName, idNum, licenceNum, noPassMessage = "", jpushId;
        long licenceExpire, created;
        double balance, violationDeposit, tsDeposit, invoiced;
        final Map<String, String> images = new LinkedHashMap<>();
        final List<Coupon> coupons = new ArrayList<>();
        final List<JSONObject> records = new ArrayList<>();
        final List<JSONObject> messages = new ArrayList<>();
        final List<Long> cancels = new ArrayList<>();
        final Set<String> redeemed = new HashSet<>();
        JSONObject invoice;
    }

    static final class Coupon {
        int id;
        JSONObject tpl;
        long start, end;
        String usedBy;

        double off(double amount) {
            if (amount + 1e-9 < tpl.getDoubleValue("minAmount")) return 0;
            return tpl.getIntValue("type") == 2 ? r2(amount * (1 - tpl.getDoubleValue("discount"))) : Math.min(amount, tpl.getDoubleValue("money"));
        }
    }

    /** Time-share order: subscribed -> rent -> returned -> finished; subscribed -> cancel. */
    static final class TsOrder {
        int id;
        String sn, status = "subscribed", cancelType, cancelReasonCode, cancelReason, cancelDescription, images, comment;
        User u;
        JSONObject car, take, ret;
        long created, expireAt, start, end, onMs, offMs, segStart;
        List<String> fees = new ArrayList<>();
        double total, paid;
        int star;
        boolean commented, doorsLocked;
        final Map<String, String> judge = new LinkedHashMap<>();
    }

    /** SL (short/long) rent order: subscribed (UNPAY_DEPOSIT -> PAID) -> rent -> returned -> finished; cancel. */
    static final class SlOrder {
        int id, days;
        String sn, type, status = "subscribed", payStatus = "UNPAY_DEPOSIT", materiel = "unreceived", cancelReason;
        User u;
        JSONObject genre, take, ret, car;
        long created, payDeadline, rentStart, rentEnd, takeTime, returnTime;
        double rentFee, deposit, couponOff, paid, extraFee;
        Coupon coupon;
        // a re-rent waiting for payment
        double reAmount;
        long reEnd;
        int reDays;
        String payDetailSn, subOrderSn;
        final Map<String, String> photos = new LinkedHashMap<>();
        JSONObject comment; // an old long-rent order's comment {order_star, content, judge_item1..5}

        double amountDue() {
            return r2(rentFee - couponOff + deposit);
        }
    }

    /** Charging order: CHARGING -> COMPLETED (paid from the wallet) or UNPAID. */
    static final class ChOrder {
        int id;
        String sn, status = "CHARGING", payWay = "", stopReason = "", startWay, source;
        User u;
        JSONObject pile, station;
        long start, end;
        double kwh, elec, service, total, startSoc = 0.3;
    }
}

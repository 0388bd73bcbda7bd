// Stand-in for the app's backend: time-share orders under /v26/time-share/ (notice, preview and booking, car
// commands, fees, return, pay, cancel, comment, the order list).
// Order: subscribed -> rent -> returned -> finished (paid); subscribed -> cancel (by the user or on expiry). Locking and
// opening the doors keep the order in use ("rent"); the minutes with the doors locked are billed at the off-minute price.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stub.backend.BackendStub.ApiError;
import stub.backend.BackendStub.Req;
import stub.backend.Store.TsOrder;
import stub.backend.Store.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stub.backend.Routes.m2;
import static stub.backend.Routes.o;

final class TimeShareApi {

    private final Routes rt;
    private final Store st;

    TimeShareApi(Routes rt) {
        this.rt = rt;
        this.st = rt.st;
        booking();
        using();
        after();
    }

    // ------------------------------------------------------------------ booking

    private void booking() {
        rt.on("/v26/time-share/user-notice", q -> {
            User u = rt.user(q);
            TsOrder o = active(u);
            if (o == null) o = unpaid(u);
            if (o != null) return notice("HAVE_ORDER", "ORDER", "returned".equals(o.status) ? "您有未支付的订单" : "您有进行中的订单", null, o.sn);
            long exp = u.licenceExpire - st.now();
            String[] n = null;
            if (u.checkStatus == -1) n = new String[]{"UN_CHECKED", "完成实名认证后即可用车"};
            else if (u.checkStatus == 0) n = new String[]{"CHECK_FAIL", "认证未通过"};
            else if (u.checkStatus == 2) n = new String[]{"CHECKING", "认证资料审核中"};
            else if (u.licenceExpire > 0 && exp < 0) n = new String[]{"DRIVER_LICENSE_EXPIRE", "驾驶证已过期"};
            else if (u.licenceExpire > 0 && exp < 30 * Routes.DAY) n = new String[]{"DRIVING_LICENSE_EXPIRE_IN_30_DAYS", "驾驶证将在30天内过期"};
            if (n != null) return notice(n[0], "CERTIFY", n[1], null, null);
            return u.balance < deposit() ? notice("DEPOSIT_SHORTAGE", "WEB", "余额不足" + m2(deposit()) + "元", "https://h5.carshare.example/app/wallet", null) : null;
        });
        rt.on("/v26/time-share/subscribe-preview", q -> {
            JSONObject car = st.car(q.need("车辆编号", "carSn"));
            JSONObject take = take(q, car), ret = q.s("returnStationId") == null ? take : rt.station(q, "returnStationId");
            return o("carSn", car.getString("sn"), "takeStationId", take.getIntValue("id"), "returnStationId", ret.getIntValue("id"),
                    "rentFees", st.cfg.getJSONArray("timeShareFees"));
        });
        rt.on("/v26/time-share/activity-list", q -> {
            JSONObject city = rt.city(q, "cityId");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject a : st.activities)
                if (city != null && city.getString("code").equals(a.getString("area_code")))
                    l.add(o("packageId", a.getIntValue("id"), "packageName", a.getString("name"), "activityDescUrl", a.getString("link"),
                            "packageIconUrl", a.getString("image_url"), "carModelId", q.i(0, "carModelId")));
            return l;
        });
        rt.on("/v26/time-share/subscribe", q -> {
            User u = rt.user(q);
            JSONObject car = st.car(q.need("车辆编号", "carSn"));
            JSONObject take = take(q, car), ret = q.s("returnStationId") == null ? take : rt.station(q, "returnStationId");
            return info(create(u, car, take, ret, q.s("selectFeeCodes")));
        });
    }

    private JSONObject notice(String code, String type, String text, String url, String orderSn) {
        return o("code", code, "type", type, "text", text, "image", "", "url", url, "targetUrl", url, "orderSn", orderSn, "hasProcessing", orderSn != null);
    }

    private double deposit() {
        return st.cfg.getDoubleValue("timeShareDeposit");
    }

    private JSONObject take(Req q, JSONObject car) {
        JSONObject s = st.station(car.getIntValue("stationId"));
        if (q.s("takeStationId") != null && rt.station(q, "takeStationId") != s) throw new ApiError(-1, "车辆不在该网点");
        return s;
    }

    TsOrder create(User u, JSONObject car, JSONObject take, JSONObject ret, String feeCodes) {
        if (u.checkStatus == -1) throw new ApiError(100101, "请先完成实名认证");
        if (u.checkStatus == 0) throw new ApiError(100103, "认证未通过");
        if (u.checkStatus == 2) throw new ApiError(100102, "认证资料审核中，请耐心等待");
        if (u.licenceExpire > 0 && u.licenceExpire < st.now()) throw new ApiError(100104, "驾驶证已过期");
        if (active(u) != null) throw new ApiError(603005, "您有进行中的订单");
        if (unpaid(u) != null) throw new ApiError(100105, "您有未支付的订单，请先支付");
        if (u.balance < deposit()) throw new ApiError(100020, "余额不足" + m2(deposit()) + "元，请先充值");
        if (cancelsToday(u) >= st.cfg.getIntValue("subscribeNumber")) throw new ApiError(603007, "今日取消次数已达上限");
        if (!"timeShare".equals(car.getString("use"))) throw new ApiError(-1, "该车辆不支持分时租赁");
        if (car.getBooleanValue("offline")) throw new ApiError(601003, "车辆不在线，请稍后重试");
        if (!st.carFree(car)) throw new ApiError(-1, "车辆已被预订");
        if (car.getDoubleValue("soc") < 10) throw new ApiError(-1, "车辆电量不足");
        if (!take.getBooleanValue("timeSharing")) throw new ApiError(602007, "取车网点不支持分时租赁");
        if (!ret.getBooleanValue("timeSharing")) throw new ApiError(602008, "还车网点不支持分时租赁");
        TsOrder o = new TsOrder();
        o.id = st.nextId();
        o.sn = st.sn("TS");
        o.u = u;
        o.car = car;
        o.take = take;
        o.ret = ret;
        o.created = st.now();
        o.expireAt = o.created + st.cfg.getIntValue("subscribeTimes") * 1000L;
        if (feeCodes != null)
            for (String c : feeCodes.split(",")) if (feeDef(c.trim()) != null) o.fees.add(c.trim());
        car.put("orderSn", o.sn);
        st.ts.put(o.sn, o);
        return o;
    }

    private JSONObject feeDef(String code) {
        for (Object f : st.cfg.getJSONArray("timeShareFees")) if (code.equals(((JSONObject) f).getString("code"))) return (JSONObject) f;
        return null;
    }

    int cancelsToday(User u) {
        String today = Store.fmt(st.now()).substring(0, 10);
        int n = 0;
        for (long t : u.cancels) if (Store.fmt(t).startsWith(today)) n++;
        return n;
    }

    // ------------------------------------------------------------------ orders

    /** The caller's order named by orderSn (or by numeric id for the legacy paths). */
    TsOrder order(Req q, User u) {
        String sn = q.need("订单号", "orderSn", "order_sn", "sn", "order_id", "orderId", "subscribe_order_id");
        TsOrder o = st.ts.get(sn);
        if (o == null) for (TsOrder x : st.ts.values()) if (String.valueOf(x.id).equals(sn)) o = x;
        if (o == null || o.u != u) throw new ApiError(-1, "订单不存在");
        refresh(o);
        return o;
    }

    /** A reservation not picked up in time is cancelled. */
    void refresh(TsOrder o) {
        if ("subscribed".equals(o.status) && st.now() > o.expireAt) cancel(o, "timeout", "超时未取车", "");
    }

    void cancel(TsOrder o, String type, String reason, String desc) {
        o.status = "cancel";
        o.cancelType = type;
        o.cancelReason = reason;
        o.cancelDescription = desc;
        o.end = st.now();
        o.car.remove("orderSn");
    }

    TsOrder active(User u) {
        for (TsOrder o : st.ts.values()) {
            if (o.u != u) continue;
            refresh(o);
            if (Arrays.asList("subscribed", "rent").contains(o.status)) return o;
        }
        return null;
    }

    TsOrder unpaid(User u) {
        for (TsOrder o : st.ts.values()) if (o.u == u && "returned".equals(o.status)) return o;
        return null;
    }

    TsOrder byCar(User u, String carSn) {
        JSONObject car = st.car(carSn);
        TsOrder o = active(u);
        if (o == null || o.car != car) throw new ApiError(-1, "您没有使用该车辆的订单");
        if (car.getBooleanValue("offline")) throw new ApiError(601003, "车辆不在线，请稍后重试");
        return o;
    }

    /** [on-minutes, off(doors locked)-minutes] up to now, or up to the end. */
    int[] minutes(TsOrder o) {
        long on = o.onMs, off = o.offMs;
        if (o.start > 0 && o.end == 0) {
            long d = st.now() - o.segStart;
            if (o.doorsLocked) off += d;
            else on += d;
        }
        int all = (int) Math.ceil((on + off) / 60000.0), onMin = Math.min(all, (int) Math.ceil(on / 60000.0));
        return new int[]{onMin, all - onMin};
    }

    /** TimeShareOrderFee: minutes x per-minute prices, capped per started day, plus the chosen extra fees. */
    JSONObject fee(TsOrder o) {
        JSONObject g = st.genreOf(o.car);
        int[] m = minutes(o);
        int all = m[0] + m[1], days = all / 1440;
        double onFee = m[0] * g.getDoubleValue("onMinutePrice"), offFee = m[1] * g.getDoubleValue("offMinutePrice");
        double cap = (days + (all % 1440 > 0 ? 1 : 0)) * g.getDoubleValue("dayMaxPrice");
        double rent = Store.r2(Math.min(onFee + offFee, cap)), total = rent;
        JSONArray items = new JSONArray();
        items.add(Routes.fee("时长费", rent, o("name", "行驶" + m[0] + "分钟 × " + m2(g.getDoubleValue("onMinutePrice")) + "元", "amount", m2(onFee)),
                o("name", "锁车" + m[1] + "分钟 × " + m2(g.getDoubleValue("offMinutePrice")) + "元", "amount", m2(offFee))));
        if (o.start > 0)
            for (String c : o.fees) {
                JSONObject f = feeDef(c);
                total += f.getDoubleValue("amount");
                items.add(Routes.fee(f.getString("name"), f.getDoubleValue("amount")));
            }
        return o("orderSn", o.sn, "totalAmount", Store.r2(total), "days", days, "minutes", all, "feeItems", items);
    }

    /** TimeShareOrderInfo. */
    JSONObject info(TsOrder o) {
        JSONObject g = st.genreOf(o.car), f = fee(o);
        int minutes = f.getIntValue("minutes");
        double total = o.end > 0 && o.start > 0 ? o.total : f.getDoubleValue("totalAmount");
        return o("orderSn", o.sn, "orderStatusCode", o.status, "carSn", o.car.getString("sn"), "carNumber", o.car.getString("number"),
                "carGenreId", g.getIntValue("id"), "carGenreName", g.getString("name"), "carGenreImg", g.getString("img"), "carSeat", g.getIntValue("seat"),
                "soc", o.car.getDoubleValue("soc"), "remainMileage", rt.remain(o.car), "carLat", o.car.getDoubleValue("lat"),
                "carLng", o.car.getDoubleValue("lng"), "takeStation", rt.network(o.take), "returnStation", rt.network(o.ret),
                "subscribeOrderExpire", "subscribed".equals(o.status) ? Math.max(0, (o.expireAt - st.now()) / 1000) : 0,
                "createdDate", o.created, "startDate", o.start, "endDate", o.end, "carUseTime", minutes / 60 + "小时" + minutes % 60 + "分钟",
                "days", f.getIntValue("days"), "minutes", minutes, "totalAmount", total, "payMoney", "finished".equals(o.status) ? o.paid : total,
                "feeItems", f.get("feeItems"), "driverGuide", st.baseUrl + "/v26/guide/car-guide?genre=" + g.getString("identify"),
                "needUserPin", o.u.pin != null, "userPin", userPin(o), "firstUseCarGenreIdentify", false, "commented", o.commented,
                "companyOrder", o.u.bigJoin == 1, "existParking", o.ret.getString("returnCarCharge").isEmpty() ? 0 : 1,
                "cancelType", o.cancelType, "cancelReason", o.cancelReason, "cancelDescription", o.cancelDescription);
    }

    String userPin(TsOrder o) {
        return o.u.pin != null ? o.u.pin : Routes.pin(o.id);
    }

    private void using() {
        rt.on("/v26/time-share/order-detail", q -> info(order(q, rt.user(q))));
        rt.on("/v26/time-share/order-tips", q -> {
            TsOrder o = order(q, rt.user(q));
            List<String> l = new ArrayList<>();
            if ("subscribed".equals(o.status)) {
                long s = Math.max(0, (o.expireAt - st.now()) / 1000);
                l.add("请在" + s / 60 + "分" + s % 60 + "秒内到" + o.take.getString("name") + "取车，超时订单将自动取消");
            } else if ("rent".equals(o.status)) {
                JSONObject f = fee(o);
                l.add("已用车" + f.getIntValue("minutes") + "分钟，当前费用" + m2(f.getDoubleValue("totalAmount")) + "元");
                l.add("请在" + o.ret.getString("name") + "还车区域内还车");
            } else if ("returned".equals(o.status)) l.add("订单待支付" + m2(o.total) + "元");
            return l;
        });
        rt.on("/v26/time-share/user-order-fee", q -> fee(order(q, rt.user(q))));
        rt.on("/v26/time-share/car-location", q -> {
            TsOrder o = order(q, rt.user(q));
            return o("lat", o.car.getDoubleValue("lat"), "lng", o.car.getDoubleValue("lng"), "soc", o.car.getDoubleValue("soc"), "remainMileage", rt.remain(o.car));
        });
        rt.on("/v26/time-share/car-operator-find", q -> {
            byCar(rt.user(q), q.need("车辆编号", "carSn"));
            return "";
        });
        rt.on("/v26/time-share/car-operator-lock", q -> {
            lock(byCar(rt.user(q), q.need("车辆编号", "carSn")));
            return "";
        });
        rt.on("/v26/time-share/car-operator-unlock", q -> {
            TsOrder o = byCar(rt.user(q), q.need("车辆编号", "carSn"));
            unlock(o);
            return o("userPin", userPin(o));
        });
        rt.on("/v26/time-share/preset-return-station", q -> {
            User u = rt.user(q);
            TsOrder o = q.s("orderSn") != null ? order(q, u) : active(u);
            if (o == null || !Arrays.asList("subscribed", "rent").contains(o.status)) throw new ApiError(-1, "没有进行中的订单");
            JSONObject s = rt.station(q, "stationId", "returnStationId");
            if (!s.getBooleanValue("timeSharing") || s.getIntValue("cityId") != o.take.getIntValue("cityId")) throw new ApiError(-1, "该网点不能还车");
            o.ret = s;
            return "";
        });
        rt.on("/v26/time-share/return-car-pre-check", q -> {
            TsOrder o = order(q, rt.user(q));
            if (q.s("images") != null) o.images = q.s("images");
            return o("imgFeedbackStatus", o.images != null ? "taked" : "none", "imgFeedbackErrorTip", "", "canSkipImgFeedback", true);
        });
        rt.on("/v26/time-share/return-car", q -> {
            TsOrder o = order(q, rt.user(q));
            returnCar(o, !"false".equalsIgnoreCase(q.s0("true", "withCasualStation")), false);
            JSONObject f = fee(o);
            return o("orderSn", o.sn, "totalAmount", o.total, "days", f.getIntValue("days"), "minutes", f.getIntValue("minutes"), "userPin", userPin(o));
        });
    }

    void unlock(TsOrder o) {
        long now = st.now();
        if ("subscribed".equals(o.status)) {
            o.start = now;
            o.segStart = now;
        } else if ("rent".equals(o.status) && o.doorsLocked) {
            o.offMs += now - o.segStart;
            o.segStart = now;
        }
        if (!"rent".equals(o.status) && !"subscribed".equals(o.status)) throw new ApiError(-1, "订单已结束");
        o.status = "rent";
        o.doorsLocked = false;
    }

    void lock(TsOrder o) {
        if ("rent".equals(o.status) && !o.doorsLocked) {
            long now = st.now();
            o.onMs += now - o.segStart;
            o.segStart = now;
            o.doorsLocked = true;
        }
    }

    /** Ends the use: the car must stand in a return area (force = abnormal return from anywhere). */
    void returnCar(TsOrder o, boolean casual, boolean force) {
        if (!"rent".equals(o.status)) throw new ApiError(510001, "当前订单状态不能还车");
        if (o.car.getBooleanValue("offline")) throw new ApiError(601003, "车辆不在线，请稍后重试");
        double lat = o.car.getDoubleValue("lat"), lng = o.car.getDoubleValue("lng");
        JSONObject at = Routes.inArea(o.ret, lat, lng) ? o.ret : rt.areaAt(lat, lng, casual, o.take.getIntValue("cityId"));
        if (at == null && !force) throw new ApiError(3003, "车辆不在还车网点范围内，请在" + o.ret.getString("name") + "还车");
        long now = st.now();
        if (o.doorsLocked) o.offMs += now - o.segStart;
        else o.onMs += now - o.segStart;
        o.segStart = now;
        o.end = now;
        int[] m = minutes(o);
        o.total = fee(o).getDoubleValue("totalAmount");
        o.status = o.total > 0 ? "returned" : "finished";
        if (at != null) {
            o.ret = at;
            o.car.put("stationId", at.getIntValue("id"));
            o.car.put("lat", at.getDoubleValue("lat"));
            o.car.put("lng", at.getDoubleValue("lng"));
        }
        JSONObject g = st.genreOf(o.car);
        double km = m[0] * 0.5;
        o.car.put("mileage", o.car.getDoubleValue("mileage") + km);
        o.car.put("soc", Math.max(5, Math.round(o.car.getDoubleValue("soc") - km * 100 / g.getDoubleValue("endurance"))));
        o.car.remove("orderSn");
    }

    void pay(TsOrder o, String channel) {
        if (!"returned".equals(o.status)) throw new ApiError(-1, "订单无需支付");
        st.spend(o.u, o.total, "分时租车 " + o.sn);
        o.paid = o.total;
        o.status = "finished";
    }

    // ------------------------------------------------------------------ after the ride

    private void after() {
        // wallet pay, or WeChat/Alipay sign data that leaves it unpaid
        rt.on("/v26/time-share/pay", q -> {
            TsOrder o = order(q, rt.user(q));
            String ch = q.s0("wallet", "paymentPluginId", "payType", "payWay");
            if (ch.contains("wallet") || ch.equals("5")) {
                pay(o, ch);
                return "";
            }
            if (!"returned".equals(o.status)) throw new ApiError(-1, "订单无需支付");
            return rt.thirdPay(ch, o.sn, o.total, () -> {
                o.paid = o.total;
                o.status = "finished";
            });
        });
        rt.on("/v26/time-share/query-fee-info", q -> {
            TsOrder o = order(q, rt.user(q));
            JSONObject g = st.genreOf(o.car), f = fee(o);
            return o("orderSn", o.sn, "cityId", o.take.getIntValue("cityId"), "totalAmount", f.getDoubleValue("totalAmount"), "days", f.getIntValue("days"),
                    "minutes", f.getIntValue("minutes"), "discountAmount", 0,
                    "priceRule", o("orderSn", o.sn, "cityId", o.take.getIntValue("cityId"), "carGenreId", g.getIntValue("id"), "carGenreImg", g.getString("img"),
                            "carGenreName", g.getString("name"), "carSeat", g.getIntValue("seat"), "onMinutePrice", g.getDoubleValue("onMinutePrice"),
                            "offMinutePrice", g.getDoubleValue("offMinutePrice"), "mileagePrice", 0, "cityServicePrice", 0,
                            "dayMaxPrice", g.getDoubleValue("dayMaxPrice")),
                    "feeItems", f.get("feeItems"));
        });
        rt.on("/v26/time-share/cancel-reserve-reasons", q -> st.cfg.getJSONArray("tsCancelReasons"));
        rt.on("/v26/time-share/cancel-subscribe-times", q -> o("maxCancelTimes", st.cfg.getIntValue("maxCancelTimes"),
                "currentCancelTimes", cancelsToday(rt.user(q))));
        rt.on("/v26/time-share/cancel-reserve", q -> {
            User u = rt.user(q);
            TsOrder o = order(q, u);
            if (!"subscribed".equals(o.status)) throw new ApiError(-1, "当前订单不能取消");
            o.cancelReasonCode = q.s("cancelReasonCode");
            o.images = q.s("images");
            cancel(o, "manual", q.s0("", "cancelReason"), q.s0("", "cancelDescription"));
            u.cancels.add(st.now());
            return "";
        });
        rt.on("/v26/time-share/show-short-comment", q -> {
            TsOrder o = order(q, rt.user(q));
            return o("orderSn", o.sn, "commented", o.commented, "star", o.star, "content", o.comment == null ? "" : o.comment, "judgeItems", o.judge);
        });
        rt.on("/v26/time-share/submit-short-comment", q -> {
            TsOrder o = order(q, rt.user(q));
            if (!"returned".equals(o.status) && !"finished".equals(o.status)) throw new ApiError(-1, "订单未完成，不能评价");
            if (o.commented) throw new ApiError(-1, "该订单已评价");
            int star = q.i(0, "star");
            if (star < 1 || star > 5) throw new ApiError(-1, "请选择评分");
            o.star = star;
            o.comment = q.s0("", "content");
            o.commented = true;
            return "";
        });
        // return photos (qiniu keys joined by ';'), read back by return-car-pre-check as imgFeedbackStatus "taked"
        rt.on("/v26/time-share/return-car-img-feedback", q -> {
            TsOrder o = order(q, rt.user(q));
            if (!"rent".equals(o.status)) throw new ApiError(-1, "当前订单状态不能上传还车照片");
            o.images = q.need("还车照片", "images");
            return "";
        });
        rt.on("/v26/time-share/user-orders", q -> {
            User u = rt.user(q);
            List<JSONObject> l = new ArrayList<>();
            List<TsOrder> all = new ArrayList<>(st.ts.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                TsOrder o = all.get(i);
                if (o.u != u) continue;
                refresh(o);
                JSONObject g = st.genreOf(o.car);
                l.add(o("sn", o.sn, "orderSn", o.sn, "orderStatusCode", o.status, "carNumber", o.car.getString("number"), "carGenreName", g.getString("name"),
                        "carGenreImg", g.getString("img"), "takeStationName", o.take.getString("name"), "returnStationName", o.ret.getString("name"),
                        "createdTime", o.created, "startDate", o.start, "endDate", o.end,
                        "totalAmount", o.end > 0 ? o.total : fee(o).getDoubleValue("totalAmount")));
            }
            return Routes.records(l, q);
        });
    }
}

// Stand-in for the app's backend: short/long rent under /v26/sl-rent/. Order: submit -> subscribed/UNPAY_DEPOSIT -> pay ->
// subscribed/PAID -> start-using -> rent -> return-car -> returned; cancel before use (refund to the wallet).
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stub.backend.BackendStub.ApiError;
import stub.backend.BackendStub.Req;
import stub.backend.Store.Coupon;
import stub.backend.Store.SlOrder;
import stub.backend.Store.User;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.Routes.DAY;
import static stub.backend.Routes.m2;
import static stub.backend.Routes.o;

final class SlRentApi {

    private static final String P = "/v26/sl-rent/";
    private final Routes rt;
    private final Store st;

    SlRentApi(Routes rt) {
        this.rt = rt;
        this.st = rt.st;
        booking();
        paying();
        using();
        changes();
    }

    // ------------------------------------------------------------------ quotes

    /** A priced rent request (from confirm/submit fields). */
    private final class Quote {
        JSONObject genre, take, ret;
        long start, end;
        int days;
        double rent, original, off;
        Coupon coupon;
        boolean longRent;

        Quote(Req q, User u, boolean longRent) {
            this.longRent = longRent;
            genre = st.genre(q.i(-1, "carGenreId", "car_genre_id"));
            if (genre == null) throw new ApiError(-1, "车型不存在");
            take = rt.station(q, "takeStationSn", "takeStationId");
            ret = q.s("returnStationSn", "returnStationId") == null ? take : rt.station(q, "returnStationSn", "returnStationId");
            if (!take.getBooleanValue("longRent") || !ret.getBooleanValue("longRent")) throw new ApiError(-1, "该网点暂不支持长短租");
            start = Routes.time(q.s("rentStartTime"), "取车时间");
            if (start < st.now() - 30 * 60_000L) throw new ApiError(-1, "取车时间不能早于当前时间");
            if (longRent) {
                days = q.i(0, "rentDays");
                if (days <= 0) throw new ApiError(-1, "请选择租期");
                end = start + days * DAY;
            } else {
                end = Routes.time(q.s("rentEndTime"), "还车时间");
                if (end <= start) throw new ApiError(-1, "还车时间须晚于取车时间");
                days = (int) Math.ceil((end - start) / (double) DAY);
            }
            rent = Store.r2(days * genre.getDoubleValue(longRent ? "longDayPrice" : "dayPrice"));
            original = Store.r2(days * genre.getDoubleValue("dayPrice"));
            coupon = rt.findCoupon(u, q.s("userCouponId", "user_coupons_id"));
            if (coupon != null && (coupon.usedBy != null || coupon.end < st.now())) throw new ApiError(-1, "优惠券不可用");
            off = coupon == null ? 0 : coupon.off(rent);
        }

        JSONArray rentItems() {
            JSONArray a = new JSONArray();
            double price = genre.getDoubleValue(longRent ? "longDayPrice" : "dayPrice");
            a.add(Routes.fee("租金", rent, o("name", days + "天 × " + m2(price) + "元/天", "amount", m2(rent))));
            return a;
        }
    }

    private double violationShort(User u) {
        return Math.max(0, Store.r2(st.cfg.getDoubleValue("violationDeposit") - u.violationDeposit));
    }

    private JSONObject deposits(User u, JSONObject into) {
        into.put("needPayMoney", violationShort(u));
        into.put("violationDepositPrice", st.cfg.getDoubleValue("violationDeposit"));
        into.put("accountViolationDepositPrice", u.violationDeposit);
        into.put("accountTimeShareRentDeposit", u.tsDeposit);
        return into;
    }

    private JSONObject freeCar(JSONObject genre, JSONObject station) {
        for (JSONObject c : rt.freeCars(station, "slRent")) if (c.getIntValue("genreId") == genre.getIntValue("id")) return c;
        return null;
    }

    private void mayBook(User u) {
        if (active(u) != null) throw new ApiError(613002, "您有进行中的长短租订单");
        if (u.checkStatus != 1) throw new ApiError(613004, "请先完成实名认证");
    }

    private JSONObject carModel(JSONObject g, JSONObject take, int days, boolean longRent) {
        double price = g.getDoubleValue(longRent ? "longDayPrice" : "dayPrice"), rent = Store.r2(days * price), orig = Store.r2(days * g.getDoubleValue("dayPrice"));
        return o("carGenreId", g.getIntValue("id"), "carGenreName", g.getString("name"), "carGenreImage", g.getString("img"),
                "carSeat", g.getIntValue("seat") + "座", "canSelect", freeCar(g, take) != null, "rentDays", days, "dayPrice", price,
                "rentFeeMoney", rent, "originalRentMoney", orig, "saveMoney", Store.r2(orig - rent));
    }

    private JSONObject genreList(Req q, boolean longRent) {
        mayBook(rt.user(q));
        JSONObject take = rt.station(q, "takeStationSn", "takeStationId");
        long start = Routes.time(q.s("rentStartTime"), "取车时间");
        int days = longRent ? q.i(0, "rentDays") : (int) Math.ceil((Routes.time(q.s("rentEndTime"), "还车时间") - start) / (double) DAY);
        if (days <= 0) throw new ApiError(-1, longRent ? "请选择租期" : "还车时间须晚于取车时间");
        if (!take.getBooleanValue("longRent")) throw new ApiError(613005, "该网点暂不支持长短租");
        List<JSONObject> can = new ArrayList<>(), cannot = new ArrayList<>();
        for (JSONObject g : st.genres) {
            JSONObject m = carModel(g, take, days, longRent);
            (m.getBooleanValue("canSelect") ? can : cannot).add(m);
        }
        JSONObject r = o("canUseCarModel", can, "canNotUseCarModel", cannot);
        if (longRent) r.put("carModelNotSupport", new JSONArray());
        return r;
    }

    // ------------------------------------------------------------------ booking

    private void booking() {
        rt.on(P + "nearby-station", q -> {
            JSONObject best = rt.nearest(q.d(0, "lat", "latitude"), q.d(0, "lng", "longitude"), s -> s.getBooleanValue("longRent"));
            if (best == null) throw new ApiError(-1, "附近暂无长短租网点");
            return o("cityId", best.getIntValue("cityId"), "stationName", best.getString("name"), "stationSn", best.getString("sn"), "stationId", best.getIntValue("id"));
        });
        rt.on(P + "rent-period", q -> {
            JSONObject city = rt.city(q, "cityId");
            boolean any = false;
            for (JSONObject s : st.stations) any |= city != null && s.getIntValue("cityId") == city.getIntValue("id") && s.getBooleanValue("longRent");
            return o("rentPeriod", any ? st.cfg.getJSONArray("rentPeriods") : new JSONArray());
        });
        rt.on(P + "current-order", q -> {
            User u = rt.user(q);
            SlOrder o = active(u);
            // else a classic long rent (LegacyApi) in progress: rentType "LONG", which the rent tab opens in OldLongRentActivity
            for (SlOrder x : st.sl.values())
                if (o == null && x.u == u && "legacyLong".equals(x.type)) {
                    refresh(x);
                    if ("subscribed".equals(x.status) || "rent".equals(x.status)) o = x;
                }
            String type = o == null ? null : "legacyLong".equals(o.type) ? "LONG" : "longRent".equals(o.type) ? "LONG_RENT" : "SHORT";
            return o("orderInfo", o == null ? null : o("orderSn", o.sn, "carSn", o.car == null ? null : o.car.getString("sn"), "rentType", type,
                    "orderStatus", o.status, "payStatus", o.payStatus));
        });
        rt.on(P + "station-car-genre-list", q -> genreList(q, false));
        rt.on(P + "long-rent-station-car-genre-list", q -> genreList(q, true));
        rt.on(P + "confirm-order", q -> confirm(q, false));
        rt.on(P + "long-rent-confirm-order", q -> confirm(q, true));
        rt.on(P + "query-coupons", q -> {
            double amount = q.d(0, "amount");
            int n = 0;
            for (Coupon c : rt.user(q).coupons) if (c.usedBy == null && c.end >= st.now() && c.off(amount) > 0) n++;
            return o("count", n);
        });
        rt.on(P + "coupon-list", q -> {
            double amount = q.d(0, "amount");
            List<JSONObject> l = new ArrayList<>();
            for (Coupon c : rt.user(q).coupons) if (c.usedBy == null && c.end >= st.now()) l.add(rt.coupon(c, amount));
            return Routes.records(l, q);
        });
        rt.on(P + "submit-order", q -> payInfo(submit(q, false)));
        rt.on(P + "long-rent-submit-order", q -> {
            SlOrder o = submit(q, true);
            return deposits(o.u, o("payInfo", payInfo(o)));
        });
    }

    private JSONObject confirm(Req q, boolean longRent) {
        User u = rt.user(q);
        Quote k = new Quote(q, u, longRent);
        JSONArray fees = k.rentItems();
        if (k.off > 0) fees.add(Routes.fee("优惠券", -k.off));
        return deposits(u, o("carGenreId", k.genre.getIntValue("id"), "carGenreName", k.genre.getString("name"), "carGenreImage", k.genre.getString("img"),
                "carSeat", k.genre.getIntValue("seat") + "座", "carAutoBind", true, "takeStationId", k.take.getIntValue("id"),
                "takeStationName", k.take.getString("name"), "takeDate", k.start, "returnStationId", k.ret.getIntValue("id"),
                "returnStationName", k.ret.getString("name"), "returnDate", k.end, "rentDays", k.days, "rentTotalFee", k.rent,
                "originalRentMoney", k.original, "couponMoney", k.off, "finalPay", Store.r2(k.rent - k.off), "count", 1, "needImprest", false,
                "imprestPrice", 0, "carDepositPrice", 0, "feeItems", fees, "rentFeeItems", k.rentItems(), "rentDepositFeeItems", new JSONArray()));
    }

    private SlOrder submit(Req q, boolean longRent) {
        User u = rt.user(q);
        mayBook(u);
        Quote k = new Quote(q, u, longRent);
        double need = violationShort(u);
        if (need > 0) throw new ApiError(613009, "请先缴纳违章押金", deposits(u, new JSONObject(true)));
        JSONObject car = freeCar(k.genre, k.take);
        if (car == null) throw new ApiError(613005, "该车型已约满，请选择其他车型");
        SlOrder o = new SlOrder();
        o.id = st.nextId();
        o.sn = st.sn("SL");
        o.type = longRent ? "longRent" : "shortRent";
        o.u = u;
        o.genre = k.genre;
        o.take = k.take;
        o.ret = k.ret;
        o.car = car;
        o.days = k.days;
        o.created = st.now();
        o.payDeadline = o.created + st.cfg.getIntValue("slPaySeconds") * 1000L;
        o.rentStart = k.start;
        o.rentEnd = k.end;
        o.rentFee = k.rent;
        o.coupon = k.coupon;
        o.couponOff = k.off;
        o.subOrderSn = o.sn + "-1";
        o.payDetailSn = "PD" + o.sn;
        if (k.coupon != null) k.coupon.usedBy = o.sn;
        car.put("orderSn", o.sn);
        st.sl.put(o.sn, o);
        if (o.amountDue() <= 0) o.payStatus = "PAID";
        return o;
    }

    // ------------------------------------------------------------------ orders and payment

    SlOrder order(Req q, User u) {
        String sn = q.need("订单号", "orderSn", "order_sn", "subscribe_id", "order_id");
        SlOrder o = st.sl.get(sn);
        if (o == null) for (SlOrder x : st.sl.values()) if (String.valueOf(x.id).equals(sn)) o = x;
        if (o == null || o.u != u) throw new ApiError(-1, "订单不存在");
        refresh(o);
        return o;
    }

    /** An order not paid in time is cancelled. */
    void refresh(SlOrder o) {
        if ("subscribed".equals(o.status) && !"PAID".equals(o.payStatus) && st.now() > o.payDeadline) cancel(o, "超时未支付");
    }

    SlOrder active(User u) {
        for (SlOrder o : st.sl.values()) {
            if (o.u != u || "legacyLong".equals(o.type)) continue;
            refresh(o);
            if ("subscribed".equals(o.status) || "rent".equals(o.status)) return o;
        }
        return null;
    }

    void cancel(SlOrder o, String reason) {
        if (o.paid > 0) st.credit(o.u, o.paid, "订单取消退款 " + o.sn);
        o.paid = 0;
        o.status = "cancel";
        o.cancelReason = reason;
        if (o.coupon != null) o.coupon.usedBy = null;
        if (o.car != null) o.car.remove("orderSn");
    }

    private double due(SlOrder o) {
        return o.reAmount > 0 ? o.reAmount : "PAID".equals(o.payStatus) ? 0 : Store.r2(o.amountDue() - o.paid);
    }

    /** SLRentPayInfo: the first payment, or a pending re-rent. */
    JSONObject payInfo(SlOrder o) {
        List<JSONObject> ch = new ArrayList<>();
        String[][] c = {{"wallet", "walletPayPlugin"}, {"weiXin", "wxAppPayPlugin"}, {"alipay", "alipayAppPayPlugin"}};
        for (String[] x : c) ch.add(o("payTypeCode", x[0], "extra", o("paymentPluginId", x[1])));
        return o("orderSn", o.sn, "subOrderSn", o.subOrderSn, "payDetailSn", o.payDetailSn, "amount", due(o),
                "subject", o.genre.getString("name") + (o.reAmount > 0 ? " 续租" : " 租金"), "paySeconds", Math.max(0, (int) ((o.payDeadline - st.now()) / 1000)),
                "payTimeControl", o.reAmount == 0, "count", 1, "payChannelDTOList", ch);
    }

    /** Marks the amount due as paid (from the wallet when wallet = true). */
    void settle(SlOrder o, boolean wallet) {
        double amount = due(o);
        if (amount <= 0) throw new ApiError(-1, "订单无需支付");
        if (wallet) st.spend(o.u, amount, (o.reAmount > 0 ? "续租 " : "租金 ") + o.sn);
        o.paid = Store.r2(o.paid + amount);
        if (o.reAmount > 0) {
            o.rentFee = Store.r2(o.rentFee + o.reAmount);
            o.rentEnd = o.reEnd;
            o.days += o.reDays;
            o.reAmount = 0;
            o.payDetailSn = "PD" + o.sn + "-" + st.nextId();
        } else o.payStatus = "PAID";
    }

    private void paying() {
        rt.on(P + "pay-info", q -> payInfo(order(q, rt.user(q))));
        rt.on(P + "pay", q -> {
            SlOrder o = order(q, rt.user(q));
            if ("cancel".equals(o.status)) throw new ApiError(-1, "订单已取消");
            settle(o, true);
            return "";
        });
        rt.on(P + "re-rent-pay", q -> {
            SlOrder o = order(q, rt.user(q));
            if (o.reAmount <= 0 || !o.payDetailSn.equals(q.s0(o.payDetailSn, "payDetailSn"))) throw new ApiError(-1, "续租单不存在");
            settle(o, true);
            return "";
        });
        rt.on(P + "third-pay-init", q -> {
            SlOrder o = order(q, rt.user(q));
            double amount = due(o);
            if (amount <= 0) throw new ApiError(-1, "订单无需支付");
            JSONObject p = rt.thirdPay(q.s0("alipay", "paymentPluginId"), o.subOrderSn, amount, () -> settle(o, false));
            if (!p.containsKey("orderInfo")) p.put("orderInfo", p.toJSONString()); // WeChat: sign params as JSON text (SLRentThirdPaySign.Parameters)
            return o("parameters", p, "amount", amount);
        });
        rt.on(P + "order-detail", q -> detail(order(q, rt.user(q))));
        rt.on(P + "order-list", q -> {
            User u = rt.user(q);
            List<JSONObject> l = new ArrayList<>();
            for (SlOrder o : st.sl.values()) {
                if (o.u != u || "legacyLong".equals(o.type)) continue;
                refresh(o);
                l.add(0, o("sn", o.sn, "orderType", o.type, "orderStatus", o.status, "payStatus", o.payStatus,
                        "carNumber", o.car == null ? "" : o.car.getString("number"), "carGenreName", o.genre.getString("name"), "createdTime", o.created,
                        "takeTime", o.takeTime > 0 ? o.takeTime : o.rentStart, "takeStationName", o.take.getString("name"), "returnStationName", o.ret.getString("name")));
            }
            return Routes.records(l, q);
        });
    }

    /** SLRentOrderInfo. */
    private JSONObject detail(SlOrder o) {
        JSONObject c = o.car;
        JSONArray fees = new JSONArray();
        fees.add(Routes.fee("租金", o.rentFee, o("name", o.days + "天", "amount", m2(o.rentFee))));
        if (o.couponOff > 0) fees.add(Routes.fee("优惠券", -o.couponOff));
        if (o.extraFee > 0) fees.add(Routes.fee("超时费用", o.extraFee));
        return o("orderSn", o.sn, "orderType", o.type, "orderStatus", o.status, "payStatus", o.payStatus, "materielStatus", o.materiel,
                "needPayMoney", due(o), "paySeconds", Math.max(0, (int) ((o.payDeadline - st.now()) / 1000)), "needImprest", false,
                "needConfirm", o.paid > 0, "remark", "", "cancelTip", o.paid > 0 ? "取消后已付" + m2(o.paid) + "元将退回钱包" : "",
                "cancelReason", o.cancelReason, "carGenreName", o.genre.getString("name"), "carGenreImage", o.genre.getString("img"),
                "carSeat", o.genre.getIntValue("seat") + "座", "takeStationId", o.take.getIntValue("id"), "takeStationName", o.take.getString("name"),
                "returnStationId", o.ret.getIntValue("id"), "returnStationName", o.ret.getString("name"), "rentStartDate", o.rentStart,
                "rentEndDate", o.rentEnd, "takeTime", o.takeTime, "returnTime", o.returnTime, "paid", o.paid,
                "driverGuide", st.baseUrl + "/v26/guide/car-guide?genre=" + o.genre.getString("identify"), "rentFeeItems", fees,
                "rentDepositFeeItems", new JSONArray(),
                "bindCar", c == null ? null : o("carSn", c.getString("sn"), "carNumber", c.getString("number"), "mileage", c.getDoubleValue("mileage"),
                        "soc", c.getDoubleValue("soc"), "tboxTypeCode", "STUB", "supportBluetooth", false, "bluetoothMac", "", "bluetoothPassword", "",
                        "bluetoothPin", ""));
    }

    // ------------------------------------------------------------------ using the car

    private SlOrder byCar(User u, String carSn) {
        JSONObject car = st.car(carSn);
        SlOrder o = active(u);
        if (o == null || o.car != car || !"PAID".equals(o.payStatus)) throw new ApiError(-1, "您没有使用该车辆的订单");
        if (car.getBooleanValue("offline")) throw new ApiError(510001, "车辆无响应，请稍后重试");
        return o;
    }

    private void photos(SlOrder o, Req q, String... names) {
        for (String n : names) {
            String v = q.s(n);
            if (v != null) o.photos.put(n, v);
        }
    }

    /** Fee for days past the rent end (day price per started day). */
    private double overtime(SlOrder o) {
        long over = st.now() - o.rentEnd;
        return over <= 0 ? 0 : Store.r2(Math.ceil(over / (double) DAY) * o.genre.getDoubleValue("dayPrice"));
    }

    private void checkReturn(SlOrder o) {
        if (!"rent".equals(o.status)) throw new ApiError(-1, "订单不在用车中");
        if (!Routes.inArea(o.ret, o.car.getDoubleValue("lat"), o.car.getDoubleValue("lng")))
            throw new ApiError(610030, "请将车辆停到" + o.ret.getString("name") + "还车区域内");
    }

    private void using() {
        rt.on(P + "start-using-check", q -> {
            SlOrder o = order(q, rt.user(q));
            if (!"subscribed".equals(o.status)) throw new ApiError(-1, "当前订单不能取车");
            if (!"PAID".equals(o.payStatus)) throw new ApiError(-1, "请先支付订单");
            if (st.now() > o.rentEnd) throw new ApiError(-1, "订单已超过还车时间");
            return "";
        });
        rt.on(P + "start-using", q -> {
            SlOrder o = order(q, rt.user(q));
            if (!"subscribed".equals(o.status) || !"PAID".equals(o.payStatus)) throw new ApiError(-1, "当前订单不能取车");
            for (String n : new String[]{"leftFront", "rightFront", "centerBack"}) q.need("车辆照片", n);
            photos(o, q, "leftFront", "rightFront", "centerBack", "other");
            o.status = "rent";
            o.takeTime = st.now();
            o.materiel = "received";
            return "";
        });
        rt.on(P + "unlock", q -> {
            SlOrder o = byCar(rt.user(q), q.need("车辆编号", "carSn"));
            return o("userPin", o.u.pin != null ? o.u.pin : Routes.pin(o.id));
        });
        rt.on(P + "lock", q -> {
            byCar(rt.user(q), q.need("车辆编号", "carSn"));
            return "";
        });
        rt.on(P + "find", q -> {
            JSONObject c = byCar(rt.user(q), q.need("车辆编号", "carSn")).car;
            return o("latitude", c.getDoubleValue("lat"), "longitude", c.getDoubleValue("lng"));
        });
        rt.on(P + "return-car-check", q -> {
            SlOrder o = order(q, rt.user(q));
            checkReturn(o);
            return deposits(o.u, o("overtimeMoney", overtime(o)));
        });
        rt.on(P + "return-car", q -> {
            SlOrder o = order(q, rt.user(q));
            checkReturn(o);
            if (o.car.getBooleanValue("offline")) throw new ApiError(510001, "车辆无响应，请稍后重试");
            double extra = overtime(o);
            if (extra > 0) st.spend(o.u, extra, "超时费用 " + o.sn);
            o.extraFee = extra;
            photos(o, q, "leftFront", "rightFront", "centerBack", "frontRow", "backRow", "other");
            o.status = "returned";
            o.reAmount = 0; // a re-rent not paid lapses
            o.returnTime = st.now();
            o.materiel = "returned";
            o.car.remove("orderSn");
            o.car.put("stationId", o.ret.getIntValue("id"));
            o.car.put("lat", o.ret.getDoubleValue("lat"));
            o.car.put("lng", o.ret.getDoubleValue("lng"));
            return "";
        });
        rt.on(P + "materiel-list", q -> {
            SlOrder o = order(q, rt.user(q));
            List<JSONObject> l = new ArrayList<>();
            if (!"return".equals(q.s("type")) || "received".equals(o.materiel))
                for (Object m : st.cfg.getJSONArray("materiels")) l.add(o("materielName", m));
            return l;
        });
    }

    // ------------------------------------------------------------------ cancel and re-rent

    private void changes() {
        rt.on(P + "cancel-order-check", q -> {
            SlOrder o = order(q, rt.user(q));
            if (!"subscribed".equals(o.status)) throw new ApiError(-1, "当前订单不能取消");
            return o("needConfirm", o.paid > 0, "remark", o.paid > 0 ? "取消后已付" + m2(o.paid) + "元将退回钱包" : "确定取消该订单吗？");
        });
        rt.on(P + "cancel-reasons", q -> st.cfg.getJSONArray("slCancelReasons"));
        rt.on(P + "cancel-order", q -> {
            SlOrder o = order(q, rt.user(q));
            if (!"subscribed".equals(o.status)) throw new ApiError(-1, "用车中的订单不能取消");
            cancel(o, q.s0(q.s0("", "reasonCode"), "reason") + (q.s("description") == null ? "" : "：" + q.s("description")));
            return "";
        });
        rt.on(P + "rent-again-detail", q -> {
            SlOrder o = order(q, rt.user(q));
            Object[] r = again(o, q);
            int days = (Integer) r[0];
            double fee = (Double) r[1];
            JSONArray items = new JSONArray();
            items.add(Routes.fee("续租租金", fee, o("name", days + "天", "amount", m2(fee))));
            return o("takeDate", o.rentStart, "returnDate", (Long) r[2], "selectedRentDay", days, "canChooseRentDays", st.cfg.getJSONArray("rentPeriods"),
                    "carDepositPrice", 0, "repairMoney", 0, "feeItems", items, "rentFeeItems", items, "rentDepositFeeItems", new JSONArray());
        });
        rt.on(P + "confirm-rent-again " + P + "long-rent-confirm-rent-again", q -> {
            SlOrder o = order(q, rt.user(q));
            Object[] r = again(o, q);
            o.reDays = (Integer) r[0];
            o.reAmount = (Double) r[1];
            o.reEnd = (Long) r[2];
            if (o.reAmount <= 0) {
                o.rentEnd = o.reEnd;
                o.days += o.reDays;
                o.reAmount = 0;
            }
            JSONObject pay = payInfo(o);
            return deposits(o.u, o("payInfo", pay));
        });
    }

    /** [days, fee, new end] of a re-rent: till rentEndTime (short) or rentDays more (long). */
    private Object[] again(SlOrder o, Req q) {
        if (!"rent".equals(o.status) && !("subscribed".equals(o.status) && "PAID".equals(o.payStatus))) throw new ApiError(-1, "当前订单不能续租");
        boolean longRent = "longRent".equals(o.type) || q.s("rentEndTime") == null;
        long end;
        int days;
        if (longRent) {
            // sent without a term (the renew screens' first load): the server picks one day, or the first long-rent period
            days = q.i("longRent".equals(o.type) ? st.cfg.getJSONArray("rentPeriods").getIntValue(0) : 1, "rentDays");
            if (days <= 0) throw new ApiError(-1, "请选择续租天数");
            end = o.rentEnd + days * DAY;
        } else {
            end = Routes.time(q.s("rentEndTime"), "还车时间");
            if (end <= o.rentEnd) throw new ApiError(-1, "续租还车时间须晚于原还车时间");
            days = (int) Math.ceil((end - o.rentEnd) / (double) DAY);
        }
        double fee = Store.r2(days * o.genre.getDoubleValue("longRent".equals(o.type) ? "longDayPrice" : "dayPrice"));
        return new Object[]{days, fee, end};
    }
}

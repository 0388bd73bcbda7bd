// Stand-in for the app's backend: the paths of the app's older screens: networks (/v26/network/*), short-rent orders
// (/v26/order/*, kept as time-share orders), car commands (/v26/car/*) and the old long-rent subscription, its pays,
// renewals and comments (kept as SL orders that the network hands over and takes back by the stand-in's clock).
package stub.backend;

import com.alibaba.fastjson.JSONObject;
import stub.backend.BackendStub.ApiError;
import stub.backend.BackendStub.Req;
import stub.backend.Store.Coupon;
import stub.backend.Store.SlOrder;
import stub.backend.Store.TsOrder;
import stub.backend.Store.User;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.Routes.DAY;
import static stub.backend.Routes.m2;
import static stub.backend.Routes.o;

final class LegacyApi {

    private final Routes rt;
    private final Store st;

    LegacyApi(Routes rt) {
        this.rt = rt;
        this.st = rt.st;
        networks();
        orders();
        cars();
        longRent();
    }

    // ------------------------------------------------------------------ networks

    /** CoordInfo (snake keys). */
    private JSONObject coordInfo(JSONObject s) {
        JSONObject city = st.city(s.getIntValue("cityId"));
        return o("network_id", s.getIntValue("id"), "network_name", s.getString("name"), "address", s.getString("address"),
                "area_id", s.getString("districtId"), "area_name", s.getString("district"), "city_id", s.getString("cityId"),
                "city_name", city == null ? "" : city.getString("name"), "opening_hours", "00:00-24:00", "is_open", "1",
                "latitude", s.getString("lat"), "longitude", s.getString("lng"), "network_car_off_scope", "500", "network_grade", "1",
                "network_intro", s.getString("name"), "network_phone", s.getString("phone"), "network_principal", "站长",
                "principal_phone", s.getString("phone"), "network_remark", "", "longrent_car_number", String.valueOf(rt.freeCars(s, "slRent").size()),
                "is_send_car_service", "0", "send_car_service_tel", "", "send_car_service_money", "0", "send_car_service_time", "",
                "send_car_service_range", 0, "is_manned_platform", "0");
    }

    private void networks() {
        rt.on("/v26/network/get-all-network-coords", q -> {
            JSONObject city = rt.city(q, "cityCode", "cityId");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject s : st.stations) if (city != null && s.getIntValue("cityId") == city.getIntValue("id")) l.add(rt.network(s));
            return o("times", st.now() / 1000, "is_update", 1, "points", l);
        });
        rt.on("/v26/network/get-network-info", q -> coordInfo(rt.station(q, "networkId", "network_id", "id")));
        rt.on("/v26/network/get-network-imgs", q -> rt.station(q, "networkId", "network_id", "id").getJSONArray("imgs"));
        rt.on("/v26/network/get-car-info-by-id /v26/common/get-info-by-car-id", q -> rt.carInfo(st.car(q.need("车辆编号", "car_id", "carId", "carSn"))));
        rt.on("/v26/network/get-network-car-list-info", q -> {
            JSONObject s = rt.station(q, "network_id", "networkId", "id");
            List<JSONObject> cars = new ArrayList<>();
            for (JSONObject c : rt.freeCars(s, "timeShare")) cars.add(rt.carInfo(c));
            return o("networkIntro", coordInfo(s), "station", rt.network(s), "cars", cars);
        });
    }

    // ------------------------------------------------------------------ short-rent orders (time-share orders seen the old way)

    /** Legacy order_status as the order lists read it: 1 reserved, 2 in use, 3 returned, 4 cancelled. */
    private static String legacyStatus(String s) {
        switch (s) {
            case "subscribed": return "1";
            case "rent": return "2";
            case "returned": case "finished": return "3";
            default: return "4";
        }
    }

    /** SubscribeOrderInfo (parsed by gson in UseCarActivity: dianLiang int, expiry/total seconds). */
    private JSONObject subscribeInfo(TsOrder o) {
        JSONObject car = o.car;
        return o("id", String.valueOf(o.id), "orderSn", o.sn, "carId", car.getString("id"), "carNumber", car.getString("number"),
                "carGenreImg", st.genreOf(car).getString("img"), "networkId", o.take.getString("id"), "networkName", o.take.getString("name"),
                "networkAddress", o.take.getString("address"), "dianLiang", car.getIntValue("soc"), "endurance", rt.remain(car),
                "subscribeOrderExpire", Math.max(0, (o.expireAt - st.now()) / 1000), "subscribeOrderTotal", (long) st.cfg.getIntValue("subscribeTimes"));
    }

    /** OrderBeanResponse (snake keys). */
    private JSONObject bean(TsOrder o) {
        JSONObject g = st.genreOf(o.car), f = rt.ts.fee(o);
        int[] m = rt.ts.minutes(o);
        double total = o.end > 0 && o.start > 0 ? o.total : f.getDoubleValue("totalAmount");
        List<JSONObject> val = new ArrayList<>();
        for (Object i : f.getJSONArray("feeItems")) val.add(o("msg", ((JSONObject) i).getString("name"), "price", ((JSONObject) i).getString("amount")));
        return o("order_id", String.valueOf(o.id), "order_sn", o.sn, "order_status", legacyStatus(o.status), "is_comment", o.commented ? "1" : "0",
                "car_id", o.car.getString("id"), "car_number", o.car.getString("number"), "car_genre_name", g.getString("name"), "car_genre_img", g.getString("img"),
                "car_tbox_sim", o.car.getString("sn"), "add_time", o.created / 1000, "return_time", o.end / 1000,
                "add_network_name", o.take.getString("name"), "return_network_name", o.ret.getString("name"), "pay_way_type", 1,
                "pay_money", m2(o.paid), "order_total_money", m2(total), "discount_amount", "0.00", "frozen_money", "0.00", "car_frozen_money", "0.00",
                "on_minute_total", String.valueOf(m[0]), "off_minute_total", String.valueOf(m[1]), "lock_minute_total", m[1],
                "car_on_minute_today_total", String.valueOf(m[0]), "car_on_money_today_total", m2(m[0] * g.getDoubleValue("onMinutePrice")),
                "car_off_minute_today_total", String.valueOf(m[1]), "car_off_money_today_total", m2(m[1] * g.getDoubleValue("offMinutePrice")),
                "day_times", String.valueOf(Math.max(1, (m[0] + m[1] + 1439) / 1440)),
                "today_max_money", m2(g.getDoubleValue("dayMaxPrice")), "send_car_service_money", 0, "valuationList", val);
    }

    private void orders() {
        rt.on("/v26/order/check-user", q -> {
            User u = rt.user(q);
            if (rt.ts.active(u) != null) return "hasOrder";
            return u.checkStatus == 1 ? "allow" : u.checkStatus == 2 ? "checking" : u.checkStatus == 0 ? "checkFail" : "unChecked";
        });
        rt.on("/v26/order/get-valuation", q -> {
            String carId = q.s("car_id", "carId");
            JSONObject g = carId != null ? st.genreOf(st.car(carId)) : st.genre(q.i(-1, "carGenreId"));
            if (g == null) throw new ApiError(-1, "车型不存在");
            // estimatedTime: the route's duration in seconds (SubscribeActivity)
            int minutes = (Math.max(0, q.i(0, "estimatedTime")) + 59) / 60, days = minutes / 1440 + (minutes % 1440 > 0 ? 1 : 0);
            return o("futurePrices", Store.r2(Math.min(minutes * g.getDoubleValue("onMinutePrice"), days * g.getDoubleValue("dayMaxPrice"))),
                    "estimatedKm", q.i(0, "estimatedKm"), "estimatedTime", q.i(0, "estimatedTime"));
        });
        rt.on("/v26/order/subscribe-car-order", q -> {
            User u = rt.user(q);
            // isFree 0, no order: the day's reservations are used up (UseCarActivity: subscribeNumber cancels a day, then no car that day)
            if (rt.ts.cancelsToday(u) >= st.cfg.getIntValue("subscribeNumber")) return o("isFree", 0);
            JSONObject car = st.car(q.need("车辆编号", "car_id", "carId"));
            JSONObject take = st.station(car.getIntValue("stationId"));
            // return_network_id 0: none chosen (the app's int field), return to the pick-up network
            JSONObject ret = q.i(0, "return_network_id") == 0 ? take : rt.station(q, "return_network_id");
            TsOrder o = rt.ts.create(u, car, take, ret, null);
            return o("isFree", 1, "subscribeOrderInfo", subscribeInfo(o));
        });
        // CurrentOrder {orderType 0 none / 1 reserved / 2 in use, shortTimeOrderString: SubscribeOrderInfo (gson) / StandardOrderInfo (JSON text)}
        rt.on("/v26/order/get-now-car-order", q -> {
            TsOrder o = rt.ts.active(rt.user(q));
            if (o == null) return o("orderType", 0, "shortTimeOrderString", "");
            if ("subscribed".equals(o.status)) return o("orderType", 1, "shortTimeOrderString", subscribeInfo(o).toJSONString());
            JSONObject g = st.genreOf(o.car);
            return o("orderType", 2, "shortTimeOrderString", o("id", String.valueOf(o.id), "orderSn", o.sn, "carId", o.car.getString("id"),
                    "carNumber", o.car.getString("number"), "carGenreName", g.getString("name"), "carSeat", g.getIntValue("seat"),
                    "dianLiang", o.car.getDoubleValue("soc"), "endurance", rt.remain(o.car), "tboxSim", o.car.getString("sn"),
                    "networkName", o.take.getString("name"), "isShowSendCarAlert", 0, "sendCarServiceTime", "", "sendCarServiceMoney", "0",
                    "sendCarServiceTel", "", "is_lock_money", 0, "returnCarNetworkId", o.ret.getString("id"), "returnCarNetworkName", o.ret.getString("name"),
                    "returnCarNetworkAddress", o.ret.getString("address"), "returnCarNetworkLatitude", o.ret.getString("lat"),
                    "returnCarNetworkLongitude", o.ret.getString("lng"), "returnCarNetworkRadious", 500).toJSONString());
        });
        // wallet settlement of an in-use short order (returns the car first): whole DataResp, 100010 wallet short (data OrderAmountDTO), 3003 outside the return area
        rt.on("/v26/order/pay-order", q -> {
            User u = rt.user(q);
            TsOrder o = rt.ts.order(q, u);
            if ("rent".equals(o.status)) rt.ts.returnCar(o, true, false);
            if (!"returned".equals(o.status)) throw new ApiError(-1, "订单无需支付");
            Coupon c = rt.findCoupon(u, q.s("user_coupons_id"));
            if (c != null && (c.usedBy != null || c.end < st.now() || c.off(o.total) <= 0)) throw new ApiError(-1, "优惠券不可用");
            double amount = Store.r2(o.total - (c == null ? 0 : c.off(o.total)));
            if (amount > 0) st.spend(u, amount, "分时租车 " + o.sn);
            if (c != null) c.usedBy = o.sn;
            o.paid = amount;
            o.status = "finished";
            return "";
        });
        rt.on("/v26/order/cancel-subscribe", q -> {
            User u = rt.user(q);
            TsOrder o = rt.ts.order(q, u);
            if (!"subscribed".equals(o.status)) throw new ApiError(-1, "当前订单不能取消");
            rt.ts.cancel(o, "manual", "用户取消", "");
            u.cancels.add(st.now());
            return o("maxCancelTimes", st.cfg.getIntValue("maxCancelTimes"), "currentCancelTimes", rt.ts.cancelsToday(u));
        });
        rt.on("/v26/order/get-user-now-order-status", q -> {
            TsOrder o = rt.ts.active(rt.user(q));
            if (o == null) throw new ApiError(-1, "没有进行中的订单");
            JSONObject f = rt.ts.fee(o);
            return o("currentMinute", f.getIntValue("minutes"), "currentMoney", f.getDoubleValue("totalAmount"),
                    "latitude", o.car.getString("lat"), "longitude", o.car.getString("lng"), "orderStatus", o.status);
        });
        rt.on("/v26/order/get-user-order-money", q -> {
            User u = rt.user(q);
            TsOrder o = rt.ts.order(q, u);
            JSONObject b = bean(o), g = st.genreOf(o.car);
            double money = Double.parseDouble(b.getString("order_total_money"));
            Coupon c = rt.findCoupon(u, q.s("user_coupons_id"));
            int[] m = rt.ts.minutes(o);
            return o("money", money, "deduction_money", m2(c == null ? 0 : c.off(money)), "dianLiang", o.car.getDoubleValue("soc"),
                    "endurance", rt.remain(o.car), "timeSign", String.valueOf(st.now() / 1000), "valuationList", b.get("valuationList"),
                    "orderMoneyInfoArr", o("start_billing_time", o.start > 0 ? Store.fmt(o.start) : "", "last_billing_time", Store.fmt(st.now()),
                            "car_on_minute_total", String.valueOf(m[0]), "car_on_money_total", m2(m[0] * g.getDoubleValue("onMinutePrice")),
                            "car_off_minute_total", String.valueOf(m[1]), "car_off_money_total", m2(m[1] * g.getDoubleValue("offMinutePrice")),
                            "lock_minute_total", m[1], "is_lock_money", 0, "today_money_times", "1", "today_money_total", m2(money),
                            "today_max_money", m2(g.getDoubleValue("dayMaxPrice")), "send_car_service_money", 0));
        });
        rt.on("/v26/order/set-return-car-network", q -> {
            User u = rt.user(q);
            TsOrder o = q.s("order_id", "orderId", "orderSn") != null ? rt.ts.order(q, u) : rt.ts.active(u);
            if (o == null) throw new ApiError(-1, "没有进行中的订单");
            JSONObject s = rt.station(q, "return_network_id", "returnNetworkId");
            if (!s.getBooleanValue("timeSharing")) throw new ApiError(-1, "该网点不能还车");
            o.ret = s;
            return true; // UseCarActivity checks data == "true"
        });
        rt.on("/v26/order/exception-return-car", q -> {
            TsOrder o = rt.ts.order(q, rt.user(q));
            if (q.s("parkImg", "stationImg", "otherImg") == null) throw new ApiError(-1, "请上传还车照片");
            o.car.put("lat", q.d(o.car.getDoubleValue("lat"), "latitude"));
            o.car.put("lng", q.d(o.car.getDoubleValue("lng"), "longitude"));
            o.images = q.s0("", "parkImg") + ";" + q.s0("", "stationImg") + ";" + q.s0("", "otherImg");
            rt.ts.returnCar(o, true, true);
            return "";
        });
        rt.on("/v26/order/get-user-order-list", q -> {
            User u = rt.user(q);
            List<JSONObject> l = new ArrayList<>();
            if (q.i(0, "type") == 1) { // MyOrderActivity: 0 time-share, 1 the old long rent
                for (SlOrder o : st.sl.values()) if (o.u == u && "legacyLong".equals(o.type)) l.add(0, slBean(advance(o)));
            } else for (TsOrder o : st.ts.values()) if (o.u == u) {
                rt.ts.refresh(o);
                l.add(0, bean(o));
            }
            return o("nowDate", Store.fmt(st.now()), "list", Routes.page(l, q));
        });
        rt.on("/v26/order/get-order-info-by-id", q -> {
            SlOrder l = longOrder(q, rt.user(q));
            JSONObject b = l != null ? slBean(l) : bean(rt.ts.order(q, rt.user(q)));
            b.put("info", b.clone());
            return b;
        });
        rt.on("/v26/order/get-order-comment-info", q -> {
            SlOrder l = longOrder(q, rt.user(q));
            if (l != null) return o("order_star", 0, "content", "", "info", slBean(l)).fluentPutAll(l.comment == null ? o() : l.comment);
            TsOrder o = rt.ts.order(q, rt.user(q));
            JSONObject r = o("order_star", o.star, "content", o.comment == null ? "" : o.comment, "info", bean(o));
            for (int i = 1; i <= 5; i++) r.put("judge_item" + i, Integer.parseInt(o.judge.getOrDefault("judge_item" + i, "0")));
            return r;
        });
        rt.on("/v26/order/submit-order-comment", q -> {
            SlOrder l = longOrder(q, rt.user(q));
            TsOrder o = l != null ? null : rt.ts.order(q, rt.user(q));
            String status = l != null ? l.status : o.status;
            if (!"returned".equals(status) && !"finished".equals(status)) throw new ApiError(-1, "订单未完成，不能评价");
            if (l != null ? l.comment != null : o.commented) throw new ApiError(-1, "该订单已评价");
            int star = q.i(0, "order_star");
            if (star < 1 || star > 5) throw new ApiError(-1, "请选择评分");
            if (l != null) {
                l.comment = o("order_star", star, "content", q.s0("", "content"));
                for (int i = 1; i <= 5; i++) l.comment.put("judge_item" + i, q.i(0, "judge_item" + i));
                return "";
            }
            o.star = star;
            o.comment = q.s0("", "content");
            for (int i = 1; i <= 5; i++) o.judge.put("judge_item" + i, String.valueOf(q.i(0, "judge_item" + i)));
            o.commented = true;
            return "";
        });
        rt.on("/v26/order/get-big-customer-order-status", q -> {
            User u = rt.user(q);
            TsOrder o = u.bigJoin == 1 ? rt.ts.active(u) : null;
            if (o != null && "subscribed".equals(o.status)) return o("type", 2, "content", subscribeInfo(o).toJSONString());
            return o == null ? o("type", 0, "content", "") : o("type", 1, "content", bean(o).toJSONString());
        });
        // PIN-confirmed use of a car: takes the reservation subscribe_order_id (0: none, then car_id is ordered and taken at once); data BigCustomerOrderBean
        rt.on("/v26/order/add-user-order", q -> {
            User u = rt.user(q);
            if (u.pin != null && !u.pin.equals(q.s("user_pin"))) throw new ApiError(-1, "PIN码错误");
            TsOrder o;
            if (!"0".equals(q.s0("0", "subscribe_order_id"))) {
                o = rt.ts.order(q, u);
                if (!"subscribed".equals(o.status)) throw new ApiError(-1, "预约订单已失效");
            } else {
                JSONObject car = st.car(q.need("车辆编号", "car_id"));
                JSONObject take = st.station(car.getIntValue("stationId"));
                o = rt.ts.create(u, car, take, take, null);
            }
            rt.ts.unlock(o);
            return bean(o);
        });
    }

    // ------------------------------------------------------------------ car commands

    private JSONObject ownCar(Req q, User u) {
        JSONObject car = st.car(q.need("车辆编号", "car_id", "carId", "carSn", "car_sn"));
        TsOrder t = rt.ts.active(u);
        SlOrder s = rt.sl.active(u);
        if ((t == null || t.car != car) && (s == null || s.car != car || !"PAID".equals(s.payStatus))) throw new ApiError(-1, "您没有使用该车辆的订单");
        if (car.getBooleanValue("offline")) throw new ApiError(601003, "车辆不在线，请稍后重试");
        return car;
    }

    private void cars() {
        rt.on("/v26/car/handle-car-door", q -> {
            User u = rt.user(q);
            JSONObject car = ownCar(q, u);
            TsOrder t = rt.ts.active(u);
            if (t != null && t.car == car) {
                if (q.i(1, "type") == 1) rt.ts.unlock(t);
                else rt.ts.lock(t);
            }
            return true; // the callers check data == "true"
        });
        rt.on("/v26/car/seek-car /v26/car/search-car", q -> {
            JSONObject car = ownCar(q, rt.user(q));
            return o("type", q.i(1, "type"), "latitude", car.getDoubleValue("lat"), "longitude", car.getDoubleValue("lng"));
        });
        rt.on("/v26/car/get-car-status", q -> {
            User u = rt.user(q);
            JSONObject car = ownCar(q, u);
            TsOrder t = rt.ts.active(u);
            double money = t != null && t.car == car ? rt.ts.fee(t).getDoubleValue("totalAmount") : 0;
            return o("dianLiang", String.valueOf(car.getIntValue("soc")), "endurance", String.valueOf((int) rt.remain(car)), "money", m2(money),
                    "type", q.i(1, "type"), "orderMoneyInfoArr", o("today_money_total", m2(money)));
        });
        rt.on("/v26/car/get-long-order-car-genre-list", q -> {
            JSONObject s = rt.station(q, "network_id", "networkId");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : st.genres) {
                boolean has = false;
                for (JSONObject c : rt.freeCars(s, "slRent")) has |= c.getIntValue("genreId") == g.getIntValue("id");
                if (has) l.add(o("car_genre_id", g.getString("id"), "car_genre_name", g.getString("name"), "car_genre_url", g.getString("img"),
                        "car_longrent_subscribe_days", 3, "longrent_subscribe_deposit", m2(g.getDoubleValue("carDeposit")),
                        "deposit_money_array", months(g.getDoubleValue("carDeposit"), false), "rentcar_money_array", months(g.getDoubleValue("longDayPrice"), true)));
            }
            return o("carGenreList", l);
        });
        rt.on("/v26/car/get-big-customer-car-list", q -> {
            User u = rt.user(q);
            List<JSONObject> l = new ArrayList<>();
            if (u.bigJoin == 1) for (JSONObject c : st.cars) if ("timeShare".equals(c.getString("use")) && st.carFree(c)) l.add(rt.carInfo(c));
            return o("list", l);
        });
    }

    /** {"1": .., "3": .., "6": ..} by months: day price x 30 x months (perMonth) or the same amount for each. */
    private static JSONObject months(double v, boolean perMonth) {
        JSONObject r = new JSONObject(true);
        for (int m : new int[]{1, 3, 6}) r.put(String.valueOf(m), m2(perMonth ? v * 30 * m : v));
        return r;
    }

    // ------------------------------------------------------------------ old long-rent subscription (kept as SL orders of type legacyLong)

    /**
     * The network hands a car of the genre over on the take date once the deposit is paid, and takes it back when the
     * rent ends (renewals move that end); the app makes no call for either.
     */
    private SlOrder advance(SlOrder o) {
        rt.sl.refresh(o);
        if (!"legacyLong".equals(o.type)) return o;
        long now = st.now();
        if ("subscribed".equals(o.status) && "PAID".equals(o.payStatus) && now >= o.rentStart) {
            for (JSONObject c : rt.freeCars(o.take, "slRent")) if (o.car == null && c.getIntValue("genreId") == o.genre.getIntValue("id")) o.car = c;
            if (o.car != null) {
                o.car.put("orderSn", o.sn);
                o.status = "rent";
                o.takeTime = o.rentStart;
            }
        }
        if ("rent".equals(o.status) && now >= o.rentEnd) {
            o.car.remove("orderSn");
            o.status = "returned";
            o.returnTime = o.rentEnd;
        }
        return o;
    }

    /** The caller's old long-rent order that order_id names (these /v26/order paths serve time-share orders too), or null. */
    private SlOrder longOrder(Req q, User u) {
        String id = q.s("order_id", "orderId");
        for (SlOrder o : st.sl.values()) if ("legacyLong".equals(o.type) && o.u == u && (String.valueOf(o.id).equals(id) || o.sn.equals(id))) return advance(o);
        return null;
    }

    private SlOrder longOrder(Req q) {
        return advance(rt.sl.order(q, rt.user(q)));
    }

    private JSONObject slBean(SlOrder o) {
        return o("order_id", String.valueOf(o.id), "order_sn", o.sn, "order_status", legacyStatus(o.status), "is_comment", o.comment == null ? "0" : "1",
                "car_number", o.car == null ? "" : o.car.getString("number"), "car_genre_name", o.genre.getString("name"),
                "car_genre_img", o.genre.getString("img"), "add_time", o.created / 1000, "return_time", o.returnTime / 1000,
                "add_network_name", o.take.getString("name"), "return_network_name", o.ret.getString("name"), "pay_money", m2(o.paid),
                "order_total_money", m2(o.amountDue()), "long_rent_repay_date", Store.fmt(o.rentEnd),
                "long_term_rent_car_deposit", m2(o.deposit), "long_term_rent_violation_deposit", m2(st.cfg.getDoubleValue("violationDeposit")));
    }

    /** Wallet (payType 5) or sign data for Alipay (2) / WeChat (6); extend = months to add to the rent when paid. */
    private Object pay(Req q, SlOrder o, double amount, int months) {
        String type = q.s0("5", "payType");
        if (amount <= 0) throw new ApiError(-1, "支付金额错误");
        Runnable done = () -> {
            o.paid = Store.r2(o.paid + amount);
            if (months > 0) o.rentEnd = Math.max(o.rentEnd, st.now()) + months * 30L * DAY;
            else o.payStatus = "PAID";
        };
        if (type.equals("5")) {
            st.spend(o.u, amount, "长租 " + o.sn);
            done.run();
            return "";
        }
        return rt.thirdPay(type, o.sn, amount, done);
    }

    private void longRent() {
        rt.on("/v26/order/submit-longrent-subscribe", q -> {
            User u = rt.user(q);
            if (u.checkStatus != 1) throw new ApiError(-1, "请先完成实名认证");
            JSONObject g = st.genre(q.i(-1, "car_genre_id", "carGenreId"));
            if (g == null) throw new ApiError(-1, "车型不存在");
            JSONObject s = rt.station(q, "network_id", "networkId");
            if (!s.getBooleanValue("longRent")) throw new ApiError(-1, "该网点不支持长租");
            SlOrder o = new SlOrder();
            o.id = st.nextId();
            o.sn = st.sn("LR");
            o.type = "legacyLong";
            o.u = u;
            o.genre = g;
            o.take = s;
            o.ret = s;
            o.created = st.now();
            o.payDeadline = o.created + st.cfg.getIntValue("slPaySeconds") * 1000L;
            o.rentStart = q.s("take_date") == null ? o.created : Routes.time(q.s("take_date"), "取车日期");
            o.days = 30 * Math.max(1, q.i(1, "tenancy_type"));
            o.rentEnd = o.rentStart + o.days * DAY;
            o.deposit = g.getDoubleValue("carDeposit");
            st.sl.put(o.sn, o);
            return o("subscribe_id", String.valueOf(o.id), "longrent_subscribe_deposit", m2(o.deposit)); // LongRentOrderPayActivity parses it as an int
        });
        rt.on("/v26/order/cancel-longrent-subscribe", q -> {
            SlOrder o = longOrder(q);
            if (!"subscribed".equals(o.status)) throw new ApiError(-1, "当前预约不能取消");
            rt.sl.cancel(o, "用户取消");
            return "";
        });
        rt.on("/v26/user-money/long-rent-order-subscribe-pay", q -> {
            SlOrder o = longOrder(q);
            if ("PAID".equals(o.payStatus)) throw new ApiError(-1, "订单无需支付");
            return pay(q, o, Store.r2(o.amountDue() - o.paid), 0);
        });
        rt.on("/v26/long-order/get-longrent-subscribe-pay-sign", q -> {
            SlOrder o = longOrder(q);
            if ("PAID".equals(o.payStatus)) throw new ApiError(-1, "订单无需支付");
            Object r = pay(q, o, Store.r2(o.amountDue() - o.paid), 0);
            return r instanceof String ? o("paid", true) : r;
        });
        rt.on("/v26/order/get-user-renewal-longrent-order-info", q -> {
            SlOrder o = longOrder(q);
            boolean running = "rent".equals(o.status) || "subscribed".equals(o.status);
            JSONObject usable = new JSONObject(true); // "0": that period can't be rented (the order has ended)
            for (int m : new int[]{1, 3, 6}) usable.put(String.valueOf(m), running ? m + "个月" : "0");
            return o("rentcar_money_array", months(o.genre.getDoubleValue("longDayPrice"), true), "deposit_money_array", months(0, false),
                    "usable_month_array", usable, "car_frozen_money", o.deposit,
                    "disabled_content", running ? "" : "订单已结束，不能续租");
        });
        rt.on("/v26/order/longrent-order-wallet-pay /v26/user-money/get-longrent-order-pay-sign", q -> {
            SlOrder o = longOrder(q);
            if (!"rent".equals(o.status) && !"subscribed".equals(o.status)) throw new ApiError(-1, "订单已结束，不能续租");
            int months = Math.max(1, q.i(1, "tenancy_type"));
            double amount = Store.r2(o.genre.getDoubleValue("longDayPrice") * 30 * months);
            if (q.path.endsWith("wallet-pay") && !"5".equals(q.s0("5", "payType"))) throw new ApiError(10004, "请选择钱包支付");
            return pay(q, o, amount, months);
        });
    }
}

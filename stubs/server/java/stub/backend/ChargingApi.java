// Stand-in for the app's backend: charging stations, piles and charging orders, on the current paths
// (charging/*) and the older screens' ones (/v26/charging-pile/*, with their WeChat/Alipay pay orders).
// Order: CHARGING -> COMPLETED (paid from the wallet on stop) or UNPAID (paid later).
package stub.backend;

import com.alibaba.fastjson.JSONObject;
import stub.backend.BackendStub.ApiError;
import stub.backend.BackendStub.Req;
import stub.backend.Store.ChOrder;
import stub.backend.Store.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static stub.backend.Routes.m2;
import static stub.backend.Routes.o;

final class ChargingApi {

    /** Battery size assumed for the state of charge (kWh). */
    private static final double BATTERY = 60;

    private final Routes rt;
    private final Store st;

    ChargingApi(Routes rt) {
        this.rt = rt;
        this.st = rt.st;
        stations();
        orders();
        legacy();
    }

    // ------------------------------------------------------------------ stations and piles

    private List<JSONObject> piles(JSONObject station) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject p : st.piles) if (p.getIntValue("stationId") == station.getIntValue("id")) l.add(p);
        return l;
    }

    private int count(JSONObject station, Boolean fast, boolean idleOnly) {
        int n = 0;
        for (JSONObject p : piles(station))
            if ((fast == null || p.getBooleanValue("fast") == fast) && (!idleOnly || "IDLE".equals(p.getString("status")))) n++;
        return n;
    }

    private JSONObject chStation(Req q, String... names) {
        JSONObject s = st.chStation(q.i(-1, names));
        if (s == null) throw new ApiError(-1, "充电站不存在");
        return s;
    }

    private JSONObject stationOf(JSONObject pile) {
        return st.chStation(pile.getIntValue("stationId"));
    }

    private String cityName(JSONObject s) {
        JSONObject c = st.city(s.getIntValue("cityId"));
        return c == null ? "" : c.getString("name");
    }

    /** EquipmentInfo. */
    private JSONObject equipment(JSONObject p, User u) {
        String status = p.getString("status");
        boolean idle = "IDLE".equals(status);
        String text = idle ? "空闲" : "CHARGING".equals(status) ? "充电中" : "FAULT".equals(status) ? "故障" : "离线";
        String tip = idle ? "请插好充电枪后开始充电" : "CHARGING".equals(status) ? "该充电桩正在使用中" : "该充电桩暂不可用，请选择其他充电桩";
        JSONObject s = stationOf(p);
        return o("sn", p.getString("sn"), "deviceName", p.getString("deviceName"), "equipmentType", p.getBooleanValue("fast") ? "直流快充" : "交流慢充",
                "power", p.getIntValue("power") + "kW", "current", p.getString("current"), "operationGuide", "1.插好充电枪 2.点击开始充电 3.充电结束后拔枪",
                "fast", p.getBooleanValue("fast"), "images", s.getJSONArray("images"), "status", status,
                "canStartCharge", idle && (u == null || running(u) == null), "statusText", text, "statusTip", tip,
                "stationId", s.getIntValue("id"), "stationName", s.getString("name"));
    }

    private void stations() {
        rt.on("charging/stations/allInCityNew", q -> {
            int cityId = q.i(-1, "cityId");
            JSONObject city = cityId == -1 ? null : rt.city(q, "cityId");
            List<JSONObject> zooms = new ArrayList<>(), points = new ArrayList<>();
            for (JSONObject c : st.cities) {
                int n = 0;
                for (JSONObject s : st.chStations) if (s.getIntValue("cityId") == c.getIntValue("id")) n++;
                if (n > 0) zooms.add(o("id", c.getIntValue("id"), "name", c.getString("name"), "lat", c.getString("lat"), "lng", c.getString("lng"), "count", n));
            }
            for (JSONObject s : st.chStations)
                if (cityId == -1 || city != null && s.getIntValue("cityId") == city.getIntValue("id")) points.add(pileCoord(s));
            return o("cityZooms", zooms, "stations", points);
        });
        rt.on("charging/stations/detail", q -> {
            JSONObject s = chStation(q, "id", "stationId");
            List<JSONObject> prices = new ArrayList<>();
            for (Object p : s.getJSONArray("prices")) {
                JSONObject j = (JSONObject) p;
                prices.add(o("startTime", j.getString("startTime"), "endTime", j.getString("endTime"), "elecPrice", j.getDoubleValue("elecPrice"),
                        "servicePrice", j.getDoubleValue("servicePrice")));
            }
            return o("id", s.getIntValue("id"), "stationSn", s.getString("sn"), "stationName", s.getString("name"), "stationTypeName", s.getString("typeName"),
                    "operatorName", s.getString("operatorName"), "address", s.getString("address"), "lat", s.getString("lat"), "lng", s.getString("lng"),
                    "cityId", s.getString("cityId"), "openTime", s.getString("openTime"), "parkingPriceDes", s.getString("parkingPriceDes"),
                    "stationIntro", s.getString("intro"), "fastPileNum", count(s, true, false), "slowPileNum", count(s, false, false),
                    "availableFast", count(s, true, true), "availableSlow", count(s, false, true), "imageArray", s.getJSONArray("images"), "prices", prices);
        });
        rt.on("charging/equipments/stationEquipments", q -> {
            User u = rt.userOpt(q);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : piles(chStation(q, "stationId", "id"))) l.add(equipment(p, u));
            return l;
        });
        rt.on("charging/equipments/equipmentDetail", q -> equipment(st.pile(q.need("充电桩编号", "sn", "qrCodeResult")), rt.userOpt(q)));
    }

    private JSONObject pileCoord(JSONObject s) {
        return o("id", s.getIntValue("id"), "name", s.getString("name"), "location", Routes.loc(s), "address", s.getString("address"),
                "cityName", cityName(s), "districtName", "", "availableEquipmentNum", count(s, null, true), "count", count(s, null, false));
    }

    // ------------------------------------------------------------------ orders

    ChOrder running(User u) {
        for (ChOrder o : st.ch.values()) if (o.u == u && "CHARGING".equals(o.status)) return o;
        return null;
    }

    /** The checks before starting: running order 552006 (data = its orderSn), low balance 552007, pile not idle -1. */
    private JSONObject check(User u, String sn) {
        ChOrder r = running(u);
        if (r != null) throw new ApiError(552006, "您有正在充电的订单", r.sn);
        JSONObject pile = st.pile(sn);
        if (u.checkStatus == -1) throw new ApiError(-1, "请先完成实名认证");
        if (u.balance < st.cfg.getDoubleValue("minChargeBalance"))
            throw new ApiError(552007, "余额不足" + m2(st.cfg.getDoubleValue("minChargeBalance")) + "元，请先充值");
        if (!"IDLE".equals(pile.getString("status"))) throw new ApiError(-1, "该充电桩当前不可用");
        return pile;
    }

    ChOrder start(User u, String sn, String way, String source) {
        JSONObject pile = check(u, sn);
        ChOrder o = new ChOrder();
        o.id = st.nextId();
        o.sn = st.sn("CH");
        o.u = u;
        o.pile = pile;
        o.station = stationOf(pile);
        o.start = st.now();
        o.startWay = way;
        o.source = source;
        o.startSoc = 0.2 + (o.id % 5) / 10.0;
        pile.put("status", "CHARGING");
        st.ch.put(o.sn, o);
        return o;
    }

    /** Brings a running order up to now; it ends by itself when the (assumed) battery is full. */
    void update(ChOrder o) {
        if (!"CHARGING".equals(o.status)) return;
        double full = (1 - o.startSoc) * BATTERY, power = o.pile.getDoubleValue("power");
        long fullAt = o.start + (long) (full / power * 3_600_000);
        if (st.now() < fullAt) compute(o, st.now());
        else {
            compute(o, fullAt);
            finish(o, fullAt, "电池已充满");
        }
    }

    /** Energy = power x hours; money = kWh x the prices of the period the charge started in. */
    private void compute(ChOrder o, long at) {
        o.kwh = Store.r2(o.pile.getDoubleValue("power") * (at - o.start) / 3_600_000.0);
        JSONObject price = price(o.station, o.start);
        o.elec = Store.r2(o.kwh * price.getDoubleValue("elecPrice"));
        o.service = Store.r2(o.kwh * price.getDoubleValue("servicePrice"));
        o.total = Store.r2(o.elec + o.service);
    }

    private static JSONObject price(JSONObject station, long at) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at);
        String hm = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        for (Object p : station.getJSONArray("prices")) {
            JSONObject j = (JSONObject) p;
            if (hm.compareTo(j.getString("startTime")) >= 0 && hm.compareTo(j.getString("endTime")) < 0) return j;
        }
        return station.getJSONArray("prices").getJSONObject(0);
    }

    void stop(ChOrder o, String reason) {
        if (!"CHARGING".equals(o.status)) throw new ApiError(-1, "订单已结束");
        compute(o, st.now());
        finish(o, st.now(), reason);
    }

    /** Ends the charge, then pays from the wallet when it covers the bill (else the order waits unpaid). */
    private void finish(ChOrder o, long at, String reason) {
        o.status = "UNPAID";
        o.end = at;
        o.stopReason = reason;
        o.pile.put("status", "IDLE");
        if (o.total == 0 || o.u.balance >= o.total) payWallet(o);
    }

    void payWallet(ChOrder o) {
        if (!"UNPAID".equals(o.status)) throw new ApiError(-1, "订单无需支付");
        if (o.total > 0) st.spend(o.u, o.total, "充电 " + o.sn);
        o.status = "COMPLETED";
        o.payWay = "余额支付";
    }

    ChOrder order(Req q, User u) {
        String sn = q.need("订单号", "orderSn", "orderNo", "order_no", "charging_order_no", "charging_pile_order_id", "order_id");
        ChOrder o = st.ch.get(sn);
        if (o == null) for (ChOrder x : st.ch.values()) if (String.valueOf(x.id).equals(sn)) o = x;
        if (o == null || o.u != u) throw new ApiError(-1, "订单不存在");
        update(o);
        return o;
    }

    private List<ChOrder> mine(User u) {
        List<ChOrder> l = new ArrayList<>();
        for (ChOrder o : st.ch.values()) if (o.u == u) l.add(0, o);
        for (ChOrder o : l) update(o);
        return l;
    }

    private static String statusText(ChOrder o) {
        return "CHARGING".equals(o.status) ? "充电中" : "COMPLETED".equals(o.status) ? "已完成" : "待支付";
    }

    private void orders() {
        rt.on("charging/orders/preChargeCheck", q -> {
            check(rt.user(q), q.need("充电桩编号", "sn", "qrCodeResult"));
            return null;
        });
        rt.on("charging/orders/startChargeForApp", q -> {
            ChOrder o = start(rt.user(q), q.need("充电桩编号", "sn", "qrCodeResult"), q.s0("INPUT_SN", "chargeStartWay"), q.s0("USER", "chargeSource"));
            return o("orderSn", o.sn, "orderNo", o.sn);
        });
        rt.on("charging/orders/chargingStatus", q -> {
            ChOrder o = order(q, rt.user(q));
            long end = o.end > 0 ? o.end : st.now();
            return o("orderSn", o.sn, "status", o.status, "statusText", statusText(o), "soc", Math.round((o.startSoc + o.kwh / BATTERY) * 100),
                    "totalPower", Store.r2(o.kwh), "totalMoney", o.total, "elecMoney", o.elec, "serviceMoney", o.service, "startTime", o.start / 1000,
                    "duration", (end - o.start) / 1000, "stationName", o.station.getString("name"), "sn", o.pile.getString("sn"),
                    "power", o.pile.getIntValue("power"));
        });
        rt.on("charging/orders/checkCurrentOrder", q -> {
            ChOrder o = running(rt.user(q));
            return o("hasProcessing", o != null, "orderSn", o == null ? null : o.sn);
        });
        rt.on("charging/orders/stopCharge /v26/charging-pile/stop-charge", q -> {
            stop(order(q, rt.user(q)), "用户主动停止");
            return "";
        });
        rt.on("charging/orders/userOrders", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (ChOrder o : mine(rt.user(q)))
                l.add(o("sn", o.sn, "orderStatus", o.status, "orderStatusText", statusText(o), "stationName", o.station.getString("name"),
                        "startTime", o.start / 1000, "actualPay", o.total));
            return Routes.records(l, q);
        });
        rt.on("charging/orders/userOrderDetail", q -> {
            ChOrder o = order(q, rt.user(q));
            return o("orderSn", o.sn, "orderStatus", o.status, "actualPay", o.total, "stationName", o.station.getString("name"),
                    "totalElecMoney", o.elec, "totalServiceMoney", o.service, "parkingMoney", 0, "totalPower", Store.r2(o.kwh),
                    "startTime", o.start / 1000, "endTime", o.end / 1000, "operatorConnectorId", o.pile.getString("sn"), "stopReason", o.stopReason,
                    "payWay", o.payWay, "discountAmount", 0);
        });
    }

    // ------------------------------------------------------------------ legacy /v26/charging-pile/* and its pay orders

    private void legacy() {
        rt.on("/v26/charging-pile/get-all-network", q -> {
            JSONObject city = rt.city(q, "cityCode", "cityId");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject s : st.chStations) if (city != null && s.getIntValue("cityId") == city.getIntValue("id")) l.add(pileCoord(s));
            return o("times", st.now() / 1000, "is_update", 1, "points", l);
        });
        rt.on("/v26/charging-pile/get-network-info", q -> {
            JSONObject s = chStation(q, "pileNetworkId", "id");
            return o("name", s.getString("name"), "address", s.getString("address"), "openTime", s.getString("openTime"), "parkingFee", s.getString("parkingPriceDes"),
                    "showSelectCharging", 1, "fastChargingPileNum", count(s, true, false), "availableFastChargingNum", count(s, true, true),
                    "slowChargingPileNum", count(s, false, false), "availableSlowChargingNum", count(s, false, true));
        });
        rt.on("/v26/charging-pile/charging-pile-list", q -> {
            List<JSONObject> ok = new ArrayList<>(), no = new ArrayList<>();
            for (JSONObject p : piles(chStation(q, "charging_pile_network_id", "stationId"))) {
                boolean idle = "IDLE".equals(p.getString("status"));
                // status as PileListAdapter reads it: 1 free, 3 occupied, any other out of service
                (idle ? ok : no).add(o("charging_equipment_interface_id", p.getString("sn"), "status", idle ? 1 : "CHARGING".equals(p.getString("status")) ? 3 : 4,
                        "desc", p.getString("deviceName") + " " + p.getIntValue("power") + "kW", "charging_fast_slow", p.getBooleanValue("fast") ? 1 : 2));
            }
            return o("list", o("available", ok, "disabled", no));
        });
        rt.on("/v26/charging-pile/charging-pile-detail", q -> {
            JSONObject p = st.pile(q.need("充电桩编号", "charging_equipment_interface_id", "sn"));
            List<JSONObject> prices = new ArrayList<>();
            int k = 0;
            for (Object x : stationOf(p).getJSONArray("prices")) {
                JSONObject j = (JSONObject) x;
                prices.add(o("charge_electric", m2(j.getDoubleValue("elecPrice")), "charge_service", m2(j.getDoubleValue("servicePrice")), "key", k++,
                        "duration_start", j.getString("startTime"), "duration_end", j.getString("endTime")));
            }
            JSONObject e = equipment(p, rt.userOpt(q));
            return o("charging_equipment_interface_id", p.getString("sn"), "status_name", e.getString("statusText"), "status", p.getString("status"),
                    "parking_fee", stationOf(p).getString("parkingPriceDes"), "charging_fast_slow", p.getBooleanValue("fast") ? "1" : "2",
                    "first_price", prices.get(0), "price", prices);
        });
        rt.on("/v26/charging-pile/start-charge", q -> {
            ChOrder o = start(rt.user(q), q.need("充电桩编号", "connectorId", "sn"), "INPUT_SN", "USER");
            return o("orderNo", o.sn, "orderSn", o.sn);
        });
        rt.on("/v26/charging-pile/charging-stating", q -> {
            ChOrder o = order(q, rt.user(q));
            long end = o.end > 0 ? o.end : st.now();
            JSONObject price = price(o.station, o.start);
            // Soc: the kWh charged so far (PileUseFragment shows it in 度)
            return o("orderNo", o.sn, "status", "CHARGING".equals(o.status) ? 1 : 2, "statusDesc", statusText(o),
                    "Soc", m2(o.kwh), "TotalMoney", m2(o.total), "servicCost", m2(o.service),
                    "price", m2(price.getDoubleValue("elecPrice") + price.getDoubleValue("servicePrice")), "Unit", "元/度",
                    "charging_pile_number", o.pile.getString("sn"), "charging_charge_interval", price.getString("startTime") + "-" + price.getString("endTime"),
                    "charging_operator_name", o.station.getString("operatorName"), "charging_pile_network_name", o.station.getString("name"),
                    "charging_fast_slow", o.pile.getBooleanValue("fast") ? 1 : 2, "StartTime", o.start / 1000, "CharginTime", (end - o.start) / 1000);
        });
        rt.on("/v26/charging-pile/get-order-info", q -> legacyOrder(order(q, rt.user(q))));
        rt.on("/v26/charging-pile/debit-money", q -> {
            payWallet(order(q, rt.user(q)));
            return o("Status", 1);
        });
        rt.on("/v26/charging-pile/get-order-list", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (ChOrder o : mine(rt.user(q))) l.add(legacyOrder(o));
            return o("list", Routes.page(l, q));
        });
        // pay orders for WeChat/Alipay (PileOrderPayActivity): type 14 = a charging order
        rt.on("/v26/order/pay-add-pay-order", q -> {
            ChOrder o = order(q, rt.user(q));
            if (!"UNPAID".equals(o.status)) throw new ApiError(-1, "订单无需支付");
            String no = st.sn("PO");
            st.payOrders.put(no, o.sn);
            return o("pay_order_number", no, "sign_string", rt.thirdPay(q.s0("2", "payType"), no, o.total, null).getString("sign_string"));
        });
        rt.on("/v26/user-money/get-ali-pay-sign", q -> paySign(q, "alipay"));
        rt.on("/v26/user-money/get-weixin-pay-sign", q -> paySign(q, "wx"));
    }

    private JSONObject paySign(Req q, String channel) {
        User u = rt.user(q);
        String sn = st.payOrders.get(q.need("支付单号", "pay_order_number"));
        ChOrder o = sn == null ? null : st.ch.get(sn);
        if (o == null || o.u != u) throw new ApiError(-1, "支付单不存在");
        if (!"UNPAID".equals(o.status)) throw new ApiError(-1, "订单无需支付");
        return rt.thirdPay(channel, q.s("pay_order_number"), o.total, () -> {
            o.status = "COMPLETED";
            o.payWay = channel.equals("wx") ? "微信支付" : "支付宝支付";
        });
    }

    /** ResponsePileOrderDetail / ResponsePileOrderList (snake keys). */
    private JSONObject legacyOrder(ChOrder o) {
        long end = o.end > 0 ? o.end : st.now();
        return o("charging_pile_order_id", String.valueOf(o.id), "charging_order_no", o.sn, "charging_pile_network_name", o.station.getString("name"),
                "charging_pile_interface_number", o.pile.getString("sn"), "charging_order_equipment_sort", o.pile.getString("deviceName"),
                "charging_fast_slow", o.pile.getBooleanValue("fast") ? 1 : 2, "charging_order_start_time", o.start / 1000,
                "charging_order_end_time", o.end / 1000, "charging_time", (end - o.start) / 1000, "charging_total_power", m2(o.kwh),
                "charging_total_money", m2(o.total), "charging_total_elec_money", m2(o.elec), "charging_total_sevice_money", m2(o.service),
                "pay_money", m2(o.total), "pay_method", o.payWay,
                "charging_order_status", "CHARGING".equals(o.status) ? 2 : 1, "order_status", "COMPLETED".equals(o.status) ? 1 : 0);
    }
}

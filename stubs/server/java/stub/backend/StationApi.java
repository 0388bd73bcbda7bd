// Stand-in for the app's backend: stations by city, their details, pictures and cars, the cars' positions and the
// time-share map's nearest station with cars.
package stub.backend;

import com.alibaba.fastjson.JSONObject;
import stub.backend.BackendStub.ApiError;
import stub.backend.Store.TsOrder;
import stub.backend.Store.User;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.Routes.o;

final class StationApi {

    private final Routes rt;
    private final Store st;

    StationApi(Routes rt) {
        this.rt = rt;
        this.st = rt.st;
        rt.on("/v26/station/list", q -> {
            JSONObject city = rt.city(q, "operationCityId", "cityId");
            int rentType = q.i(1, "rentType");
            boolean longRent = rentType != 1 || q.b("haveMateriel") || "contract".equals(q.s("type"));
            List<JSONObject> l = new ArrayList<>();
            if (city != null)
                for (JSONObject s : st.stations)
                    if (s.getIntValue("cityId") == city.getIntValue("id") && s.getBooleanValue(longRent ? "longRent" : "timeSharing")) l.add(rt.network(s));
            return l;
        });
        rt.on("/v26/station/have-station-city-list", q -> {
            boolean longRent = !"1".equals(q.s0("1", "rentType"));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : st.cities) {
                int n = 0, cars = 0;
                for (JSONObject s : st.stations)
                    if (s.getIntValue("cityId") == c.getIntValue("id") && s.getBooleanValue(longRent ? "longRent" : "timeSharing")) {
                        n++;
                        cars += rt.freeCars(s, longRent ? "slRent" : "timeShare").size();
                    }
                if (n > 0) l.add(o("id", c.getIntValue("id"), "name", c.getString("name"), "lat", c.getString("lat"), "lng", c.getString("lng"),
                        "stationNum", n, "carNum", cars));
            }
            return l;
        });
        rt.on("/v26/station/detail", q -> rt.network(rt.station(q, "id", "stationId", "networkId")));
        rt.on("/v26/station/get-network-imgs", q -> rt.station(q, "networkId", "network_id", "id").getJSONArray("imgs"));
        rt.on("/v26/station/get-car-info-by-id", q -> rt.carInfo(st.car(q.need("车辆编号", "carSn", "carId", "car_id"))));
        rt.on("/v26/station/car-list", q -> {
            JSONObject s = rt.station(q, "stationId", "id", "networkId", "network_id");
            List<JSONObject> cars = new ArrayList<>();
            for (JSONObject c : rt.freeCars(s, "timeShare")) {
                JSONObject g = st.genreOf(c);
                cars.add(o("carId", c.getIntValue("id"), "carNumber", c.getString("number"), "genreId", g.getIntValue("id"), "genreName", g.getString("name"),
                        "genreImg", g.getString("img"), "seat", g.getIntValue("seat"), "billingText", rt.carInfo(c).getString("car_billing_text"),
                        "onMinuteMoney", g.getDoubleValue("onMinutePrice"), "offMinuteMoney", g.getDoubleValue("offMinutePrice"),
                        "dayMaxMoney", g.getDoubleValue("dayMaxPrice"), "latitude", c.getDoubleValue("lat"), "longitude", c.getDoubleValue("lng"),
                        "charged", false, "endurance", rt.remain(c), "soc", c.getDoubleValue("soc")));
            }
            return o("id", s.getIntValue("id"), "sn", s.getString("sn"), "name", s.getString("name"), "address", s.getString("address"),
                    "location", Routes.loc(s), "open", true, "openingHours", "00:00-24:00", "phone", s.getString("phone"),
                    "returnCarPolygon", Routes.polygon(s), "carList", cars);
        });
        // whole DataResp<String>: 0 when the car stands in a station's return area, else 3003
        rt.on("/v26/station/check-end-car-condition /v26/order/check-car-location", q -> {
            User u = rt.user(q);
            String carSn = q.s("carSn", "car_sn", "carId", "car_id");
            JSONObject car = carSn != null ? st.car(carSn) : null;
            if (car == null) {
                TsOrder o = rt.ts.active(u);
                if (o == null) throw new ApiError(-1, "没有进行中的订单");
                car = o.car;
            }
            JSONObject s = rt.areaAt(car.getDoubleValue("lat"), car.getDoubleValue("lng"), true, st.station(car.getIntValue("stationId")).getIntValue("cityId"));
            // the legacy path (UseCarActivity) reads NearestNetworkInfo {network_name} and 5008 when outside
            boolean legacy = q.path.endsWith("check-car-location");
            if (s == null) throw new ApiError(legacy ? 5008 : 3003, "车辆不在还车网点范围内");
            return legacy ? o("network_name", s.getString("name")) : s.getString("name");
        });
        rt.on("/v26/time-share/station-cars", q -> stationCars(rt.station(q, "stationId", "id")));
        rt.on("/v26/time-share/near-have-car-station", q -> {
            double lat = q.d(Double.NaN, "latitude", "lat"), lng = q.d(Double.NaN, "longitude", "lng");
            if (Double.isNaN(lat) || Double.isNaN(lng)) throw new ApiError(-1, "定位信息不能为空");
            boolean casual = !"false".equalsIgnoreCase(q.s0("true", "withCasualStation"));
            JSONObject best = rt.nearest(lat, lng, s -> s.getBooleanValue("timeSharing") && !rt.freeCars(s, "timeShare").isEmpty()
                    && (casual || !"casual".equals(s.getString("typeCode"))));
            if (best == null) throw new ApiError(-1, "附近暂无可用车辆");
            return stationCars(best);
        });
        rt.on("/v26/time-share/top-notice", q -> {
            JSONObject city = rt.city(q, "cityCode", "cityId");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject a : st.activities)
                if (city != null && city.getString("code").equals(a.getString("area_code")))
                    l.add(o("code", "ACTIVITY", "type", "WEB", "text", a.getString("name"), "name", a.getString("name"), "image", a.getString("image_url"),
                            "url", a.getString("link"), "targetUrl", a.getString("link"), "advertisement", true, "advertisementId", a.getIntValue("id")));
            return l;
        });
    }

    JSONObject stationCars(JSONObject s) {
        JSONObject r = o("id", s.getIntValue("id"), "sn", s.getString("sn"), "name", s.getString("name"), "address", s.getString("address"),
                "typeCode", s.getString("typeCode"), "location", Routes.loc(s), "operationCityId", s.getIntValue("cityId"),
                "returnCarPolygon", Routes.polygon(s));
        List<JSONObject> cars = new ArrayList<>(), ret = new ArrayList<>();
        for (JSONObject c : rt.freeCars(s, "timeShare")) cars.add(rt.tsCar(c));
        for (JSONObject o : st.stations)
            if (o.getBooleanValue("timeSharing") && o.getIntValue("cityId") == s.getIntValue("cityId")) ret.add(rt.network(o));
        r.put("cars", cars);
        r.put("recommendReturnStations", ret);
        return r;
    }
}

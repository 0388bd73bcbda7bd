// Stand-in for AMap search (the served SDK needs a device/renderer/server): only the members this app calls.
// Internal of this stand-in: the places that search, reverse geocoding and routes work from, read
// from places.tsv beside this class on the class path.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceTable {
    public static final class Place {
        public final String name;
        public final String address;
        public final String city;
        public final String cityCode;
        public final String adCode;
        public final String district;
        public final LatLonPoint point;

        Place(String[] f) {
            name = f[0];
            address = f[1];
            city = f[2];
            cityCode = f[3];
            adCode = f[4];
            district = f[5];
            point = new LatLonPoint(Double.parseDouble(f[6]), Double.parseDouble(f[7]));
        }

        /** The city's adcode, e.g. "420100" for a place in "420106". */
        public String cityAdCode() {
            return adCode.substring(0, 4) + "00";
        }

        /** True for an empty city or one naming this place's city by name, citycode or adcode. */
        public boolean inCity(String query) {
            return query == null || query.isEmpty() || city.startsWith(query) || cityCode.equals(query)
                    || adCode.equals(query) || cityAdCode().equals(query);
        }

        public PoiItem toPoiItem(int id) {
            PoiItem item = new PoiItem("B0" + id, point, name, address);
            item.cityName = city;
            item.cityCode = cityCode;
            item.adCode = adCode;
            item.adName = district;
            return item;
        }
    }

    private static List<Place> places;

    private PlaceTable() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            InputStream in = PlaceTable.class.getResourceAsStream("places.tsv");
            if (in == null) {
                throw new IllegalStateException("com/amap/api/services/core/places.tsv is not on the class path");
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        list.add(new Place(line.split("\t")));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** The place nearest to the point. */
    public static Place nearest(LatLonPoint point) {
        Place best = null;
        for (Place place : all()) {
            if (best == null || distance(point, place.point) < distance(point, best.point)) {
                best = place;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }
}

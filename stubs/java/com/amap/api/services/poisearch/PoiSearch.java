// Stand-in for AMap search (the served SDK needs a device/renderer/server): only the members this app calls.
// Keyword search over the place list in com/amap/api/services/core/places.tsv (see PlaceTable).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the places whose name or address contains the keyword, in the query's city (a city name,
 * citycode or adcode; empty means everywhere), one page at a time (pages count from 0). With no hit
 * in that city, the result lists the cities that have hits.
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String ctgr, String city) {
            this.queryString = query;
            this.category = ctgr;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches now and reports to the listener on the main looper. */
    public void searchPOIAsyn() {
        // The search runs right here on the calling thread, so a caller on the main thread waits
        // for it, whereas AMap searches on a worker thread.
        final PoiResult result = search();
        final int rCode = result != null ? AMapException.CODE_AMAP_SUCCESS
                : AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, rCode);
                }
            }
        });
    }

    private PoiResult search() {
        String keyword = query.getQueryString() == null ? "" : query.getQueryString().trim().toLowerCase();
        // The category only lets an empty keyword through, and then every place matches; it never
        // filters the hits, whereas AMap keeps to the category's POI types.
        if (keyword.isEmpty() && (query.getCategory() == null || query.getCategory().isEmpty())) {
            return null;
        }
        List<PlaceTable.Place> places = PlaceTable.all();
        ArrayList<PoiItem> hits = new ArrayList<>();
        Map<String, SuggestionCity> elsewhere = new LinkedHashMap<>();
        for (int i = 0; i < places.size(); i++) {
            PlaceTable.Place place = places.get(i);
            if (!place.name.toLowerCase().contains(keyword) && !place.address.toLowerCase().contains(keyword)) {
                continue;
            }
            if (place.inCity(query.getCity())) {
                hits.add(place.toPoiItem(i + 1));
            } else {
                SuggestionCity seen = elsewhere.get(place.city);
                elsewhere.put(place.city, new SuggestionCity(place.city, place.cityCode, place.cityAdCode(),
                        seen == null ? 1 : seen.getSuggestionNum() + 1));
            }
        }
        int size = Math.max(1, query.getPageSize());
        int from = Math.min(hits.size(), query.getPageNum() * size);
        ArrayList<PoiItem> page = new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + size)));
        List<SuggestionCity> suggestions = hits.isEmpty() ? new ArrayList<>(elsewhere.values())
                : new ArrayList<SuggestionCity>();
        return new PoiResult(query, page, suggestions, (hits.size() + size - 1) / size);
    }
}

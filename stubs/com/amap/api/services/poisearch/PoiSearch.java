// Stand-in for the Gaode search SDK's PoiSearch (a server, not runnable here): place search over
// the stand-in's place file. It answers later on the main thread with code 1000 and the places
// whose name holds the keyword (all for a blank one), the query's city first, one page of them.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceFile;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.stream.Collectors;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String city;
        boolean cityLimit;
        int pageSize = 20;
        int pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.city = city == null ? "" : city;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = PlaceFile.places().stream()
                .filter(place -> place.getTitle().contains(query.keyword))
                .filter(place -> !query.cityLimit || place.getCityName().equals(query.city))
                .sorted(Comparator.comparing(place -> !place.getCityName().equals(query.city)))
                .skip((long) (query.pageNum - 1) * query.pageSize)
                .limit(query.pageSize)
                .collect(Collectors.toCollection(ArrayList::new));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(new PoiResult(found), 1000);
            }
        });
    }
}

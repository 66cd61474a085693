// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiSearch), place search on Baidu's map
// server. That server cannot be reached here, so every search finds nothing (RESULT_NOT_FOUND). As with
// the SDK, the answer comes later on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** @return whether the search was sent */
    public boolean searchInCity(PoiCitySearchOption option) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}

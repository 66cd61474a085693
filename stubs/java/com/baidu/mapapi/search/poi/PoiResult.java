// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiResult), the places found by a search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private List<PoiInfo> allPoi;
    private boolean hasAddrInfo;

    public PoiResult(ERRORNO error) {
        super(error);
    }

    /** The places found, null when none. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public boolean isHasAddrInfo() {
        return hasAddrInfo;
    }
}

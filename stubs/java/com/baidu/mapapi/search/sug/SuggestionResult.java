// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.sug.SuggestionResult), place-name suggestions.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    private List<Object> allSuggestions;

    /** The suggestions, null when none. */
    public List<Object> getAllSuggestions() {
        return allSuggestions;
    }
}

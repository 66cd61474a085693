// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.sug.SuggestionSearch), place-name suggestions
// from Baidu's map server, which cannot be reached here; the app never asks for a suggestion.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}

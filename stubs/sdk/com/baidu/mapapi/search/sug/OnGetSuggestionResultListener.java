// Stand-in for the Baidu search SDK (not served here): with no search service to ask, every search reports "no result found" to its listener.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}

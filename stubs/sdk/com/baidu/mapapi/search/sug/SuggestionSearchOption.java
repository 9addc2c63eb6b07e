// Stand-in for the Baidu search SDK (not served here): with no search service to ask, every search reports "no result found" to its listener.
package com.baidu.mapapi.search.sug;

/** What to search for; the stand-in finds nothing whatever is asked, so nothing is kept. */
public class SuggestionSearchOption {

	public SuggestionSearchOption keyword(String keyword) {
		return this;
	}

	public SuggestionSearchOption city(String city) {
		return this;
	}

	public SuggestionSearchOption citylimit(boolean cityLimit) {
		return this;
	}
}

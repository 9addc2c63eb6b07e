// Stand-in for the Baidu search SDK (not served here): with no search service to ask, every search reports "no result found" to its listener.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;
}

// Stand-in for Baidu Map search's SearchResult (answer of the remote search service; error says whether it was found).
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error = ERRORNO.NO_ERROR;

	public enum ERRORNO {
		/**
		 * Fewer codes than Baidu's enum.
		 */
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR, ST_EN_TOO_NEAR, NETWORK_ERROR
	}
}

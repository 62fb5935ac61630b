package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's PoiDetailSearchResult: the app asks for no such search, so none is made.
 */
public class PoiDetailSearchResult extends SearchResult {
}

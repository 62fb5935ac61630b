package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's IndoorRouteResult: the app asks for no such search, so none
 * is made.
 */
public class IndoorRouteResult extends SearchResult {
}

package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu search SDK's TransitRouteLine.
 */
public class TransitRouteLine extends RouteLine {
}

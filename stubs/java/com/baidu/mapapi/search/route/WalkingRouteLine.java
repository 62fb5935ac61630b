package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu search SDK's WalkingRouteLine.
 */
public class WalkingRouteLine extends RouteLine {
}

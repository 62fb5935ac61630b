package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu search SDK's DrivingRouteLine.
 */
public class DrivingRouteLine extends RouteLine {
}

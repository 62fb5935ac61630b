package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu search SDK's RouteLine: with no road data here, a route is the straight
 * line from its start to its end, and its distance the great-circle distance in metres.
 */
public class RouteLine {

    RouteNode starting;
    RouteNode terminal;
    int distance;

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public int getDistance() {
        return distance;
    }
}

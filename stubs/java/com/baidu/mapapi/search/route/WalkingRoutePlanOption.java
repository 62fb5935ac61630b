package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu search SDK's WalkingRoutePlanOption: start and end of a search.
 */
public class WalkingRoutePlanOption {

    PlanNode from;
    PlanNode to;

    public WalkingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}

package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu search SDK's TransitRoutePlanOption: start and end of a search.
 */
public class TransitRoutePlanOption {

    PlanNode from;
    PlanNode to;

    public TransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}

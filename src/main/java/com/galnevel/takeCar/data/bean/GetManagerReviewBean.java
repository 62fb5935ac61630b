package com.galnevel.takeCar.data.bean;

/**
 * 评价管家的回应 (/sales/order/managerReview, managerReviewNew): only the envelope's code is read.
 */
public class GetManagerReviewBean {

}

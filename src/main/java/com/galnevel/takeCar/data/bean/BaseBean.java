/*
 * An empty class with no fields or methods.
 */
package com.galnevel.takeCar.data.bean;

public class BaseBean {

}

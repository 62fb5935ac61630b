/*
 * Declares an empty class with no fields or methods.
 */
package com.galnevel.takeCar.utils;

public class LocationMsgUtils {
}

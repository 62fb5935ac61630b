/*
 * Declares an empty public class with no fields or methods.
 */
package com.galnevel.naliwan.http;

public class CheckNewAppTask {
	
}

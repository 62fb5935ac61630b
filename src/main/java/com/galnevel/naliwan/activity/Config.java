/*
 * Holds one global debug switch, fixed to true.
 */
package com.galnevel.naliwan.activity;

/**
 * 一些Global的配置
 */
public class Config {

	public static final boolean DEBUG = true;

}

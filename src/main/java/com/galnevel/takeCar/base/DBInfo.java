/*
 * Holds constant names for the local database file, its version number, the city table and that
 * table's columns, for code that builds queries against it.
 */
package com.galnevel.takeCar.base;

/**
 * 数据库列类
 *
 */
public class DBInfo {
    public static final String DB_NAME = "station.db";
    public static final int VERSION = 1;
    public static final String ID = "_id";
    //表
    public static final String MESSAGE_TABLE = "T_City";
    // 表字段
    public static final String STA_CODE = "sta_code";
    public static final String STA_ENAME = "sta_ename";
    public static final String STA_NAME = "CityName";
    public static final String NAME_SORT = "NameSort";

}

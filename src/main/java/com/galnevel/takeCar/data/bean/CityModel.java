/*
 * Both fields start as empty strings, so an unset entry gives "" rather than null.
 */
package com.galnevel.takeCar.data.bean;

/**带字母索引的城市实体类
 * */

public class CityModel {
    public String CityName = "";// 城市名
    public String NameSort = "";// 首字母索引

}

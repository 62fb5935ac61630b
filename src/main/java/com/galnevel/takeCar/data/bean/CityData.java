/*
 * Holds one city record; every field is a string that starts empty, including the prices.
 */
package com.galnevel.takeCar.data.bean;

public class CityData {

    public String name = "";
    public String sort = "";
    public String timePrice = "";
    public String numPrice = "";
    public String pid = "";
    public String fullName = "";
    public String id = "";
    public String createTime = "";

}

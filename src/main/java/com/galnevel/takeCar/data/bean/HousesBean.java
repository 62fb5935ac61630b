/*
 * A serializable place record with a name, an address and string coordinates; its city uses
 * AroundDriverBean.CityBean, so both types share one city shape.
 */
package com.galnevel.takeCar.data.bean;

import java.io.Serializable;

public class HousesBean implements Serializable {

    public String id = "";
    public String name = "";
    public String lat = "";// 纬度
    public String lng = "";// 经度
    public AroundDriverBean.CityBean city;
    public String address = "";

}

/*
 * Holds a car entry's id, distance, plate and coordinates, all strings that start empty.
 */
package com.galnevel.takeCar.data.bean;

public class LeisureCar {

    public String id = "";
    public String distance = "";
    public String longitude = "";
    public String numberPlate = "";
    public String latitude = "";
}

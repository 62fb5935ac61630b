/*
 * Serializable holder of public String fields for a user, a token and a car; each field starts as
 * "", so a read before assignment never returns null.
 */
package com.tencent.qcloud.timchat.utils;

import java.io.Serializable;

public class TravelBean implements Serializable {
    public String token = "";
    public String userId = "";
    public String baseId = "";
    public String userName = "";
    public String headPortrait = "";
    public String realName = "";
    public String rongyunToken = "";
    public String sex = "";
    public String phone = "";
    public String level = "";
    public String orderNum = "";
    public String carId = "";
    public String numberPlate = "";
}

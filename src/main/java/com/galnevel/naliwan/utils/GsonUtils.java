package com.galnevel.naliwan.utils;

import com.google.gson.Gson;

public class GsonUtils {
    public static <T> T fromJson(String json, Class<T> classOfT)  {
        // A new Gson per call; a null json string yields null.
        Gson gson = new Gson();
        return gson.fromJson(json, classOfT);
    }

    public static String objectToJson(Object obj) {
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        return json;
    }

}

package com.galnevel.naliwan.utils;

import flexjson.JSONSerializer;

public class JsonUtils {

    public static String serialize(Object object) {
        // Drops class and json properties at every depth.
        return new JSONSerializer().exclude("*.class","*.json")
                .serialize(object);
    }


    public static String serialize(Object object, String[] include) {
        // The listed paths are added before the wildcard exclude, so only they are written.
        return new JSONSerializer().include(include).exclude("*")
                .serialize(object);
    }

    public static String deepSerialize(Object object) {
        // Same exclusions, but collections and nested objects are serialized in full.
        return new JSONSerializer().exclude("*.class","*.json")
                .deepSerialize(object);
    }

    public static String deepSerialize(Object object, String[] include) {
        return new JSONSerializer().include(include).exclude("*")
                .deepSerialize(object);
    }
}

package com.selravo.wjz.utils;

import com.google.gson.Gson;

/**
 * JSON through Gson; a map read as HashMap keeps JSON numbers as Double.
 */
public class JsonUtils {

    public static Object fromJson(String json, Class<?> type) {
        return new Gson().fromJson(json, type);
    }

    public static String toJson(Object value, Class<?> type) {
        return new Gson().toJson(value, type);
    }
}

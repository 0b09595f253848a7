/*
 * Converts between JSON text and Java objects with Gson, registering DateDeserializer for Date in
 * both directions. Parsing never throws: it prints any failure and falls back to a fresh instance
 * of the target class, or null.
 */
package com.android.kotlin.sdk.util;

import com.google.gson.GsonBuilder;

import java.util.Date;

/**
 * Json 数据工具
 */
public class JSONUtil {

    /**
     * 传入Json数据给定 Class 映射出实体
     *
     * @param jsonData Json数据
     * @param clazz    传入的class对象
     */
    public static <T> T convertJSONObject2Obj(String jsonData, Class<T> clazz) {
        // Only the empty string skips Gson here, so null input still goes to Gson.
        if (!"".equals(jsonData)) {
            try {
                GsonBuilder gson = new GsonBuilder();
                gson.registerTypeAdapter(Date.class, new DateDeserializer());
                return gson.create().fromJson(jsonData, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the input is empty or parsing threw. It builds an instance with the no-arg
        // constructor, and returns null if that fails too.
        try {
            return clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String toJson(Object object) {
        GsonBuilder gson = new GsonBuilder();
        gson.registerTypeAdapter(Date.class, new DateDeserializer());
        return gson.create().toJson(object);
    }
}

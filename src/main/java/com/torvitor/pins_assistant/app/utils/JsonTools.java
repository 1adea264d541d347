/*
 * Converts between JSON text and Java objects through one shared Gson instance, set up once in the
 * static block with custom adapters for dates, strings and integers. Object parsing returns null
 * for null or empty input, while list parsing returns an empty list instead. Every serializing
 * method writes through the same Gson.
 */
package com.torvitor.pins_assistant.app.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.torvitor.pins_assistant.app.utils.gson.DateDeserializer;
import com.torvitor.pins_assistant.app.utils.gson.DateSerializer;
import com.torvitor.pins_assistant.app.utils.gson.IntegerDeserializer;
import com.torvitor.pins_assistant.app.utils.gson.StringDeserializer;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 字符串类型数据转换成其它类型数据帮助工具
 */
public class JsonTools {
    static Gson gson;

    static {
        // Date gets one serializer and one deserializer, a registration per direction; Integer and
        // int share one deserializer so boxed and primitive fields parse alike.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer());
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        gsonBuilder.registerTypeAdapter(String.class, new StringDeserializer());
        gsonBuilder.registerTypeAdapter(Integer.class, new IntegerDeserializer());
        gsonBuilder.registerTypeAdapter(int.class, new IntegerDeserializer());
        gson = gsonBuilder.create();
    }

    public static Gson getGson() {
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (TextUtils.isEmpty(json)){
            return null;
        }
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        if (TextUtils.isEmpty(json)){
            return null;
        }
        return gson.fromJson(json, typeToken.getType());
    }

    public static <T> List<T> fromJsonToList(String jsonStr, Class<T> c) {
        // Builds the runtime type List<c>, e.g. List<User> for User.class, since a plain Class
        // cannot carry the element type.
        ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, TypeToken.get(List.class).getType(),
                TypeToken.get(c).getType());
        List<T> result = gson.fromJson(jsonStr, type);
        // Gson gives null for null or empty text, which becomes an empty list here.
        if (result == null) {
            return new ArrayList<>(0);
        }
        return result;
    }

    @Deprecated
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Same output as toJson.
     */
    public static String toString(Object object) {
        return gson.toJson(object);
    }

    /**
     * Despite the name this serializes the list and returns the JSON string, typed as Object.
     */
    public static Object fromJson(List<Object> conversation) {
        return gson.toJson(conversation);
    }
}

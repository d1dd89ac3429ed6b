/*
 * Converts between JSON text and Java objects with one shared Gson instance, and reads single
 * top-level fields with org.json. parseJsonToBean and toJson catch every exception, print it and
 * return null. The two list parsers let Gson's exceptions reach the caller. getFieldValue returns
 * null for empty input, an empty string when the field name is absent from the text, and null when
 * parsing or the lookup fails.
 */
package com.qx.vedio.editor.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json工具类
 */
public class JsonUtil {

    /**
     * Created once and shared by every method; a Gson instance can be used from several threads.
     */
    private static Gson gson = new Gson();

    /**
     * 解析Json到具体的JavaBean
     *
     * @param jsonString json字符串
     * @param cls        JavaBean对应的class
     * @param <T>        JavaBean
     * @return cls类的实例
     */
    public static <T> T parseJsonToBean(String jsonString, Class<T> cls) {
        T t = null;
        try {
            // Gson returns null for null or empty input, and that null is returned as is.
            t = gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return t;
    }

    /**
     * 将json字符串转换成List<Bean>
     */
    public static List<?> parseJsonToList(String jsonString, Type type) {
        // The Type must describe the element class, for example from a TypeToken of
        // List<AudioBean>; malformed JSON throws here uncaught.
        List<?> list = gson.fromJson(jsonString, type);
        return list;
    }

    public static List<?> JsonToList(String jsonString) {
        // With an unbounded element type, Gson builds generic values: objects become maps and
        // numbers become doubles.
        List<?> list = gson.fromJson(jsonString, new TypeToken<List<?>>() {
        }.getType());
        return list;
    }


    /**
     * 转成json
     */
    public static String toJson(Object object) {
        String gsonString = null;
        try {
            gsonString = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return gsonString;
    }

    /**
     * 获取对应key的值
     */
    public static String getFieldValue(String jsonStr, String fieldName) {
        String ret = null;

        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        // A plain substring test: the name appearing anywhere in the text, even inside a value,
        // passes on to the real lookup.
        if (!jsonStr.contains(fieldName)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            // getString looks only at top-level keys and turns numbers into text, so {"n":5} gives
            // "5". A missing key or invalid JSON throws JSONException and leaves ret null.
            ret = json.getString(fieldName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}

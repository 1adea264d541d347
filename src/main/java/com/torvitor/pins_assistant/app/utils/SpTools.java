/*
 * Static wrapper around one private preferences file, "APP_DEFAULT", opened when the class first
 * loads, so App.application must already be set by then. Writes through saveProp and clearData use
 * commit, which is synchronous, while remove uses apply, which writes in the background and
 * reports nothing.
 */
package com.torvitor.pins_assistant.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvitor.pins_assistant.App;

/**
 * SharedPreferences 工具类
 */
public final class SpTools  {

    private static SharedPreferences sharedPreferences = App.application.getSharedPreferences("APP_DEFAULT",Context.MODE_PRIVATE);


    public static void remove(String name) {
        sharedPreferences.edit().remove(name).apply();
    }

    public static void remove(String[] names) {
        // One editor serves all names, so every removal lands in a single write.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String name : names) {
            editor.remove(name);
        }
        editor.apply();
    }

    public static boolean saveProp(String name, String value) {
        // Returns whether commit stored the value to disk.
        return sharedPreferences.edit().putString(name, value).commit();
    }

    public static boolean saveProp(String name, boolean value) {
        return sharedPreferences.edit().putBoolean(name, value).commit();
    }

    public static boolean saveProp(String name, int value) {
        return sharedPreferences.edit().putInt(name, value).commit();
    }

    public static int getInt(String name, int def) {
        return sharedPreferences.getInt(name, def);
    }

    public static int getInt(String name) {
        // Gives -1 when name is absent.
        return getInt(name, -1);
    }

    public static boolean getBoolean(String name, boolean def) {
        return sharedPreferences.getBoolean(name, def);
    }

    public static String getString(String name) {
        // Gives null when name is absent.
        return getString(name, null);
    }

    public static String getString(String name, String def) {
        return sharedPreferences.getString(name, def);
    }

    public static boolean contains(String name) {
        return sharedPreferences.contains(name);
    }

    public static void clearData() {
        sharedPreferences.edit().clear().commit();
    }

}

/*
 * Stores small values in a single private SharedPreferences file named "cache_http". The write
 * overloads turn numbers and booleans into strings with String.valueOf and all go through
 * write(Context, String, String), so read returns them as text. setBooleanData and setLongData
 * store real boolean and long values instead. Every change is saved with commit, which writes
 * synchronously.
 */
package com.bellalia.net.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferUtil {

	/**
	 * Name of the preferences file that every method here opens.
	 */
	private static final String CACHE_HTTP = "cache_http";  //http 请求缓存
    public static final String CACHE_TOKEN = "cache_token"; //token

    public static final String RESPONST_CACHE = "responst_cache"; //http请求返回的cache
	
	/**
	 * Stored as text: write(ctx, "n", 5) saves "5", and read(ctx, "n") later returns "5".
	 */
	public static void write(Context context, String key, int value){
		write(context, key, String.valueOf(value));
	}
	
	public static void write(Context context, String key, long value){

        write(context, key, String.valueOf(value));

	}
	
	public static void write(Context context, String key, float value){
		write(context, key, String.valueOf(value));
	}
	
	public static void write(Context context, String key, double value){
		write(context, key, String.valueOf(value));
	}
	
	public static void write(Context context, String key, boolean value){
		write(context, key, String.valueOf(value));
	}
	
	
	public static void write(Context context, String key, String value){
		SharedPreferences preferences = context.getSharedPreferences(CACHE_HTTP, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(key, value);
		edit.commit();
	}
	
	/**
	 * Returns "" for a missing key. A key written by setBooleanData or setLongData holds a
	 * non-string value, and getString on it throws ClassCastException.
	 */
	public static String read(Context context, String key){
		SharedPreferences preferences = context.getSharedPreferences(CACHE_HTTP, Context.MODE_PRIVATE);
		return preferences.getString(key, "");
	}
	
	public static void delete(Context context, String key){
		SharedPreferences preferences = context.getSharedPreferences(CACHE_HTTP, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.remove(key);
		edit.commit();
	}

    public static void setBooleanData(Context context, String key, boolean value) {
        // Mode 0 equals Context.MODE_PRIVATE, so this opens the same file as the other methods.
        context.getSharedPreferences(CACHE_HTTP, 0).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleantData(Context context, String key) {
        // An absent key reads as true, not false.
        return context.getSharedPreferences(CACHE_HTTP, 0).getBoolean(key, true);
    }

    public static void setLongData(Context context, String key, Long value) {
        SharedPreferences preferences = context.getSharedPreferences(CACHE_HTTP, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // putLong unboxes value, so a null Long throws NullPointerException.
        edit.putLong(key, value);
        edit.commit();
    }
    public static Long getLongData(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(CACHE_HTTP, Context.MODE_PRIVATE);
        // An absent key reads as -1, so a stored -1 cannot be told apart from a missing one.
        return Long.valueOf(preferences.getLong(key, -1));
    }
    public static void clear(Context context){
        SharedPreferences preferences = context.getSharedPreferences(CACHE_HTTP, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Removes every key in "cache_http", string and typed values alike.
        edit.clear();
        edit.commit();
    }


}

/*
 * Reads and writes key-value settings in one private SharedPreferences file named "mei_lin". The
 * file is opened lazily and cached in a static field that every method shares. Every method except
 * clear() first calls getSharedPreferencesInstance, so clear() needs some earlier call. Writes
 * take one of two paths: putValue with a byte selector, or the typed put methods, which dispatch
 * on the value's runtime class. Every write commits synchronously. Reads either take a caller's
 * default or fall back to fixed ones.
 */
package com.solsano.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Arrays;
import java.util.HashSet;

public class SharedPreUtils {
    /**
     * Created once from the first Context passed in; Contexts passed later are ignored.
     */
    private static SharedPreferences preferences;

    /**
     * Selectors for the byte-based putValue and getValue. Float has no selector, so floats go only
     * through putFloat and getFloat.
     */
    public static final byte STRING = 0;
    public static final byte INT = 1;
    public static final byte BOOLEAN = 2;
    public static final byte LONG = 3;

    /**
     * Synchronized so two threads racing on first use cannot both create the instance; a null
     * mContext on first use throws.
     */
    public synchronized static void getSharedPreferencesInstance(Context mContext) {
        if (preferences == null) {
            preferences = mContext.getSharedPreferences("mei_lin", Activity.MODE_PRIVATE);
        }
    }

    /**
     * value must be the boxed type that matches select, or the cast throws ClassCastException. A
     * null Integer, Boolean or Long throws NullPointerException on unboxing. An unknown select
     * stores nothing but still commits.
     */
    public static void putValue(String key, Object value, byte select, Context mContext) {
        getSharedPreferencesInstance(mContext);
        Editor edit = preferences.edit();

        switch (select) {
            case STRING:
                edit.putString(key, (String) value);
                break;

            case INT:
                edit.putInt(key, ((Integer) value).intValue());
                break;

            case BOOLEAN:
                edit.putBoolean(key, ((Boolean) value).booleanValue());
                break;
            case LONG:
                edit.putLong(key, ((Long) value).longValue());
                break;
        }
        edit.commit();
    }

    /**
     * 按值的类型存入 SharedPreference，字符串数组存为集合，其余类型按字符串存
     */
    private static void putValue(String key, Object value, Context mContext) {
        getSharedPreferencesInstance(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        // Checks run in order on the runtime class. Anything not matched, null included, is cast
        // to String, so passing a Double, for example, throws ClassCastException.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String[]) {
            // The array becomes a HashSet, so duplicates collapse and order is lost: {"a","b","a"}
            // is stored as a two-element set.
            editor.putStringSet(key, new HashSet<String>(Arrays.asList((String[]) value)));
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    public static void putString(String key, String value, Context mContext) {
        putValue(key, value, mContext);
    }

    public static void putString(String KEY, String[] array, Context mContext) {
        putValue(KEY, array, mContext);
    }

    /**
     * Writes rather than reads: it stores the array as a string set, the same as putString with an
     * array.
     */
    public static void getString(String KEY, String[] array, Context mContext) {
        putValue(KEY, array, mContext);
    }

    public static void putInt(String key, int value, Context mContext) {
        putValue(key, Integer.valueOf(value), mContext);
    }

    public static void putLong(String key, long value, Context mContext) {
        putValue(key, Long.valueOf(value), mContext);
    }

    public static void putFloat(String key, float value, Context mContext) {
        putValue(key, Float.valueOf(value), mContext);
    }

    public static void putBoolean(String key, boolean value, Context mContext) {
        putValue(key, Boolean.valueOf(value), mContext);
    }

    public static String getString(String key, String defValue, Context mContext) {
        getSharedPreferencesInstance(mContext);
        return preferences.getString(key, defValue);
    }

    /**
     * A missing key yields the empty string; the int, long, float and boolean variants below fall
     * back to 0, 0, 0.0f and false.
     */
    public static String getString(String key, Context mContext) {
        getSharedPreferencesInstance(mContext);
        return preferences.getString(key, "");
    }

    public static int getInt(String key, int defValue, Context mContext) {
        getSharedPreferencesInstance(mContext);
        return preferences.getInt(key, defValue);
    }

    public static int getInt(String key, Context mContext) {
        getSharedPreferencesInstance(mContext);
        return preferences.getInt(key, 0);
    }

    public static long getLong(String key, long defValue, Context mContext) {
        getSharedPreferencesInstance(mContext);
        return preferences.getLong(key, defValue);
    }

    public static long getLong(String key, Context mContext) {
        getSharedPreferencesInstance(mContext);
        return preferences.getLong(key, 0);
    }

    public static float getFloat(String key, float defValue, Context mContext) {
        getSharedPreferencesInstance(mContext);
        return preferences.getFloat(key, defValue);
    }

    public static float getFloat(String key, Context mContext) {
        getSharedPreferencesInstance(mContext);
        return preferences.getFloat(key, 0.0f);
    }

    public static boolean getBoolean(String key, boolean defValue, Context mContext) {
        getSharedPreferencesInstance(mContext);
        return preferences.getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key, Context mContext) {
        getSharedPreferencesInstance(mContext);
        return preferences.getBoolean(key, false);
    }

    public static boolean contains(String key, Context mContext) {
        getSharedPreferencesInstance(mContext);
        return preferences.contains(key);
    }

    /**
     * These fixed defaults differ from the short getters: INT falls back to -1 and BOOLEAN to
     * true. An unknown type returns null.
     */
    public static Object getValue(String key, byte type, Context mContext) {
        getSharedPreferencesInstance(mContext);
        Object object = null;

        switch (type) {
            case STRING:
                object = preferences.getString(key, "");
                break;

            case INT:
                object = preferences.getInt(key, -1);
                break;

            case BOOLEAN:
                object = preferences.getBoolean(key, true);
                break;

            case LONG:
                object = preferences.getLong(key, 0L);
                break;
        }
        return object;
    }

    /**
     * defValue must match type. A null defValue for INT, BOOLEAN or LONG throws
     * NullPointerException on unboxing, while a null STRING default is returned as null for a
     * missing key.
     */
    public static Object getValue(String key, byte type, Object defValue, Context mContext) {
        getSharedPreferencesInstance(mContext);

        Object object = null;

        switch (type) {
            case STRING:
                object = preferences.getString(key, (String) defValue);
                break;

            case INT:
                object = preferences.getInt(key, (Integer) defValue);
                break;

            case BOOLEAN:
                object = preferences.getBoolean(key, (Boolean) defValue);
                break;

            case LONG:
                object = preferences.getLong(key, (Long) defValue);
                break;
        }
        return object;
    }

    /**
     * Removes every key in the file. Unlike the other methods it does not open the file first, so
     * it throws NullPointerException if no earlier call has set preferences.
     */
    public static void clear() {
        Editor et = preferences.edit();
        et.clear();
        et.commit();
    }
}

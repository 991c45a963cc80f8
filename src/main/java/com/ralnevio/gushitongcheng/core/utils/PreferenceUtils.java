package com.ralnevio.gushitongcheng.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * One SharedPreferences file. Besides plain values it keeps whole objects: an object is stored
 * with Java serialization, Base64-encoded, as the string of its key, so it must be Serializable.
 */
public class PreferenceUtils {

    private static final String TAG = "PreferenceUtils";

    private SharedPreferences preferences;

    public PreferenceUtils(Context context, String name) {
        init(context, name);
    }

    /**
     * Points this wrapper at the preferences file of that name.
     */
    public void init(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }

    /**
     * Stores value under key. Strings, integers, longs, floats and booleans are stored as such;
     * any other object is stored whole (see saveObject), and null removes the key.
     */
    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, encode(value));
        }
        editor.apply();
    }

    public void put(String key, Object value) {
        putValue(key, value);
    }

    /**
     * Stores the whole object under key; read it back with getObject.
     */
    public void saveObject(Object object, String key) {
        if (object == null) {
            remove(key);
            return;
        }
        preferences.edit().putString(key, encode(object)).apply();
    }

    public void putObject(Object object, String key) {
        saveObject(object, key);
    }

    /**
     * Stores the whole list; its elements must be Serializable.
     */
    public void saveList(List<?> list, String key) {
        saveObject(list, key);
    }

    /**
     * The object stored under key with saveObject, or null when there is none or it cannot be
     * read back (for example after its class changed).
     */
    public Object getObject(String key) {
        String data;
        try {
            data = preferences.getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read object " + key, e);
            return null;
        }
    }

    public Object readObject(String key) {
        return getObject(key);
    }

    public Object get(String key) {
        return getObject(key);
    }

    public Object getValue(String key) {
        return getObject(key);
    }

    /**
     * The value under key as clazz: 0, false or null when the key is absent. Classes other than
     * String, Integer, Long, Float and Boolean are read as stored objects.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, Class<T> clazz) {
        Object value;
        if (clazz == String.class) {
            value = preferences.getString(key, null);
        } else if (clazz == Integer.class) {
            value = preferences.getInt(key, 0);
        } else if (clazz == Long.class) {
            value = preferences.getLong(key, 0L);
        } else if (clazz == Float.class) {
            value = preferences.getFloat(key, 0f);
        } else if (clazz == Boolean.class) {
            value = preferences.getBoolean(key, false);
        } else {
            value = getObject(key);
        }
        return (T) value;
    }

    public <T> T readValue(String key, Class<T> clazz) {
        return getValue(key, clazz);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Removes every key of this file.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    public void clearAll() {
        clear();
    }

    private static String encode(Object object) {
        if (!(object instanceof Serializable)) {
            throw new IllegalArgumentException(object.getClass().getName()
                    + " is not Serializable");
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("cannot store " + object.getClass().getName(), e);
        }
    }
}

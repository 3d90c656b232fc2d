/*
 * Puts the single "hqq_prefs" file behind untyped put and get. put picks the editor method from
 * the runtime type of the value, and get picks the getter from the type of the default, so a key
 * must be read with a default of the type it was written with. set and getOrDefault are the same
 * calls under other names. The bitmap methods store and restore images as Base64 strings through
 * the same put and get.
 */
package vip.hqq.hqq.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * The app's stored preferences: one SharedPreferences file. A value is read back with the type of
 * the default given (String, Integer, Boolean, Float or Long); a bitmap is kept as a Base64 PNG.
 */
public class PrefsHelper {
    private static final String FILE_NAME = "hqq_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Any other type, such as a Double, is stored by its toString and comes back as a
            // String.
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, but get sees the new value at once from the
        // in-memory copy.
        editor.apply();
    }

    public static void set(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A String or null default reads the value as a string; reading a key written as an int or
        // other type this way makes SharedPreferences throw ClassCastException.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static Object getOrDefault(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }

    public static void saveBitmap(Context context, String key, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        put(context, key, Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
    }

    /** The bitmap saved under key (null if none); shown in imageView when one is given. */
    public static Bitmap getBitmap(Context context, String key, ImageView imageView) {
        String data = (String) get(context, key, "");
        if (StringUtils.isEmpty(data)) {
            return null;
        }
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return bitmap;
    }
}

/*
 * All reads and writes go to one private preferences file named by NAME. Overloads without a
 * Context reach it through ZenmeLiaApplication.getInstance(). Writes use apply, so the in-memory
 * value changes at once while the disk write is queued. Objects go through ObjectOutputStream and
 * Base64, so a value given to saveObjectToShare must be Serializable.
 */
package com.zenmelia.huimadoctor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zenmelia.huimadoctor.ZenmeLiaApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's shared preferences; objects are kept Java-serialized as Base64 strings.
 */
public class SPUtil {
    private static final String NAME = "huimadoctor";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return sp(ZenmeLiaApplication.getInstance());
    }

    /**
     * A missing key reads as "", never null.
     */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as true, so a flag that was never saved counts as on.
     */
    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, true);
    }

    public static void saveboolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void saveInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static Object getObjectFromShare(String key) {
        return getObjectFromShare(ZenmeLiaApplication.getInstance(), key);
    }

    /** null when nothing (or something unreadable) is stored under the key. */
    public static Object getObjectFromShare(Context context, String key) {
        // "" means absent here, which matches the key removal in saveObjectToShare.
        String s = sp(context).getString(key, "");
        if (s.isEmpty()) {
            return null;
        }
        // The decode uses Base64.DEFAULT, the same flag as the encoding. A corrupt string or a
        // class that no longer matches its stored form ends in the catch and reads as null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** A null or "" value clears the key (callers store "" after an empty reply, then cast what they read back). */
    public static void saveObjectToShare(String key, Object value) {
        // Only an empty String matches ""; any other empty object is still serialized.
        if (value == null || "".equals(value)) {
            sp().edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(value);
            // close flushes the object stream's buffer into bos, so the bytes taken next hold the
            // whole record.
            out.close();
            sp().edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            // A value that cannot be serialized reaches the caller as an unchecked exception, and
            // nothing is stored.
            throw new RuntimeException(e);
        }
    }
}

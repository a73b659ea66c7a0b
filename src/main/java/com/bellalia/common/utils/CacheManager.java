/*
 * Saves and loads Java-serialized objects, each in a file named by the MD5 of its key under
 * sysCachePath/object_cache. setSysCachePath must run first; until then reads return null, writes
 * return false and clearCache does nothing.
 */
package com.bellalia.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable objects cached as files under the app's cache folder, one file per key.
 */
public class CacheManager {
    private static String sysCachePath;

    public static void setSysCachePath(String path) {
        sysCachePath = path;
    }

    private static File fileOf(String key) {
        File dir = new File(sysCachePath, "object_cache");
        // Created on demand, so the first write works in a fresh cache folder.
        if (!dir.exists()) dir.mkdirs();
        // Hashing gives a fixed 32-character file name, so any key, even one containing slashes,
        // maps to a file directly inside the folder.
        return new File(dir, Md5Util.toMD5(key));
    }

    /** The object stored under key, or null when there is none or it cannot be read. */
    public static Object readObject(String key) {
        if (sysCachePath == null || key == null) return null;
        File file = fileOf(key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Stores obj (which must be Serializable) under key; true when written. */
    public static boolean writeObject(Object obj, String key) {
        if (sysCachePath == null || key == null || !(obj instanceof Serializable)) return false;
        // An existing file for the key is overwritten. A write that fails partway can leave a
        // partial file, which readObject then reports as null.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(obj);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void clearCache(String key) {
        if (sysCachePath == null || key == null) return;
        // Deleting a file that doesn't exist has no effect.
        fileOf(key).delete();
    }
}

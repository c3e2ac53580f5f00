/*
 * One shared instance records each key's url in the "cache_manager" preferences, tells whether a
 * path exists, and writes objects to files with Java serialization.
 */
package com.selravo.wjz.utils;

import com.selravo.wjz.activity.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Local file cache: which url a cache key was loaded from, and objects saved to files.
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    public void put(String key, String url) {
        new PreferenceStore(MyApplication.getInstance(), "cache_manager").put(key, url);
    }

    public boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public Boolean saveObject(Serializable object, File file) {
        // Parent folders are made first so the stream can open; an open or write failure prints
        // its trace and gives false, and try-with-resources closes the stream either way.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

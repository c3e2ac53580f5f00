package com.selravo.wjz.utils;

import com.selravo.wjz.activity.MyApplication;

import java.io.File;

/**
 * Where the app keeps its files: one folder per file type under the app's files folder.
 */
public class PathManager {
    private static final PathManager instance = new PathManager();

    public static PathManager getInstance() {
        return instance;
    }

    public String getFilePath(int type, String name) {
        return new File(new File(MyApplication.getInstance().getFilesDir(), "type" + type), name).getPath();
    }
}

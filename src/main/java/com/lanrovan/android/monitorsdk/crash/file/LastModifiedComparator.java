/*
 * Orders files by ascending lastModified time. A missing file reports 0 and therefore sorts first.
 */
package com.lanrovan.android.monitorsdk.crash.file;

import java.io.File;
import java.util.Comparator;

/**
 * Oldest file first.
 */
public class LastModifiedComparator implements Comparator<File> {

    @Override public int compare(File lhs, File rhs) {
        return Long.compare(lhs.lastModified(), rhs.lastModified());
    }
}

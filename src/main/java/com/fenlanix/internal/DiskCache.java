package com.fenlanix.internal;

import java.io.File;
import java.util.Arrays;

/**
 * Tracks the total bytes in one directory against a limit; a null directory disables the cache.
 */
class DiskCache {
    private static long maxSize;
    private static long size;
    private static File dir;
    private static boolean enabled;
    private static final String TAG = DiskCache.class.getName();

    static {
        size = 0L;
        enabled = true;
    }

    private static void trim() {
        if (size + 0L < maxSize) {
            return;
        }
        final File[] listFiles = dir.listFiles();
        Arrays.sort(listFiles, new FileAgeComparator());
        final File[] array = listFiles;
        final int length = array.length;
        int i = 0;
        while (i < length) {
            final File file = array[i];
            if (size < maxSize) {
                return;
            }
            final long fileLength = file.length();
            // A file that cannot be deleted is skipped, and its bytes stay counted.
            if (file.delete()) {
                size -= fileLength;
                i++;
            } else {
                i++;
            }
        }
    }

    static void init(final File f, final long maxSize) {
        if (f == null) {
            enabled = false;
            return;
        }
        DiskCache.dir = f;
        DiskCache.maxSize = maxSize;
        if (!DiskCache.dir.exists() && !DiskCache.dir.mkdirs()) {
            Logger.debug();
        }
        // The starting size is summed from files already present, so the limit also covers earlier
        // runs.
        final File[] listFiles = DiskCache.dir.listFiles();
        for (int length = listFiles.length, i = 0; i < length; ++i) {
            size += listFiles[i].length();
        }
        trim();
    }
}

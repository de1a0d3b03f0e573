/*
 * Comparator over File.lastModified times.
 */
package com.fenlanix.internal;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files oldest first by last-modified time, so trimming deletes the oldest files first.
 */
final class FileAgeComparator implements Comparator<File> {

    @Override
    public final int compare(File lhs, File rhs) {
        final long l = lhs.lastModified();
        final long r = rhs.lastModified();
        // Comparing directly avoids the overflow that subtracting two long times and casting to
        // int could cause. Files with equal times compare as 0, and a missing file's time of 0
        // sorts it first.
        return l < r ? -1 : (l == r ? 0 : 1);
    }
}

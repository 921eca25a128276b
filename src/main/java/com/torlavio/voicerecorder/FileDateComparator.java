/*
 * Comparator that sorts files by modification time, oldest first.
 */
package com.torlavio.voicerecorder;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last-modified time, oldest first, so imported records get ascending ids in
 * the order they were recorded.
 */
class FileDateComparator implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        // Long.compare avoids the overflow a subtraction cast to int could hit; equal times give
        // 0.
        return Long.compare(a.lastModified(), b.lastModified());
    }
}

/*
 * Deletes a file, or a folder recursively.
 */
package com.torsanix.utils;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    private FileUtil() {
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) throws IOException {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, which stops the recursion; children go first
        // because a folder must be empty to be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // A failure throws, stopping the rest of the walk.
        if (!file.delete()) {
            throw new IOException("could not delete " + file);
        }
        return true;
    }
}

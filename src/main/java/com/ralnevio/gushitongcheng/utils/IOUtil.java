package com.ralnevio.gushitongcheng.utils;

import java.io.File;

public class IOUtil {

    /**
     * Deletes a file, or a folder with everything in it. A missing file is left alone.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}

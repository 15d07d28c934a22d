/*
 * Thin File wrappers; deleteFile returns false instead of throwing when the file is absent or
 * cannot be removed.
 */
package com.pellalix.android;

import java.io.File;

public class FileUtil {

    /**
     * 文件大小，文件不存在时为 0
     */
    public static long getFileSize(File file) {
        return file.length();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}

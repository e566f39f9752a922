/*
 * Static helpers that delete a file or check a path; both swallow exceptions and report failure as
 * false.
 */
package com.evlevio.mihao.common.util;

import java.io.File;

/**
 * 文件操作工具类
 */
public class FileUtils {
    public static final String TAG = FileUtils.class.getName();

    /**
     * 删除文件
     */
    public static boolean deleteFile(File file) {
        // True means a regular file was present when checked, because the boolean returned by
        // delete is not consulted. Directories are left alone and give false.
        boolean result = false;
        try {
            if (file.isFile() && file.exists()) {
                file.delete();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据文件路径，查询文件是否存在
     */
    public static boolean fileExists(final String local) {
        // Directories count as existing too. A null path makes the File constructor throw, which
        // lands in the catch and gives false.
        boolean status = false;
        try {
            if (new File(local).exists())
                status = true;
        } catch (Exception e) {
            status = false;
        }
        return status;
    }
}

/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize sums
 * both trees recursively and formats the byte count in the largest unit that stays below 1024;
 * clearAllCache deletes every entry under both directories depth-first but keeps the directories
 * themselves. A null or missing external cache directory counts as zero bytes and is skipped.
 */
package com.zalvania.toutime.base;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存(内部和外部cache目录)的大小统计与清除
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 删除目录下的所有内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children are emptied first because File.delete fails on a non-empty directory.
                deleteDir(f);
                f.delete();
            }
        }
    }

    private static String getFormatSize(long size) {
        double kb = size / 1024d;
        // Anything under 1024 bytes is reported as "0K".
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // Example: 2048 bytes gives kb 2.0 and mb below 1, so the result is "2.00KB".
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            // Example: 1,572,864 bytes gives 1536 KB and 1.5 MB, and gb is below 1, so the result
            // is "1.50MB".
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}

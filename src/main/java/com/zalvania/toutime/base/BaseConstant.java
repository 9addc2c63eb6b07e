/*
 * Builds the cache folder paths under a toutime folder in external storage, fixed once when the
 * class loads.
 */
package com.zalvania.toutime.base;

import android.os.Environment;

/**
 * 文件路径常量
 */
public class BaseConstant {

    private static final String rootPath = Environment.getExternalStorageDirectory().getPath() + "/toutime";

    /** 图片缓存目录 */
    public static final String imageCachePath = rootPath + "/image";

    /** 拍照图片目录 */
    public static final String cameraCachePath = rootPath + "/camera";
}

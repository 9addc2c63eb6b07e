/*
 * Application class that, after the base setup, stores the screen width in pixels and a one-time
 * network check in static fields, and sets up the shared image loader. The loader caches in memory
 * and on disk in a directory at a fixed path with no size limit. The statics hold real values only
 * after onCreate has run, and netWorkFlag is not updated when connectivity changes later.
 */
package com.zalvania.toutime.base;

import android.app.ActivityManager;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 清单中注册的Application：在BaseApp之上初始化旧界面用到的图片加载器、屏幕宽度和网络标记
 */
public class MyApplication extends BaseApp {

    public static ImageLoader iLoader;

    /** 屏幕宽度(px) */
    public static int sWidth;

    /** 启动时网络是否可用 */
    public static boolean netWorkFlag;

    @Override
    public void onCreate() {
        super.onCreate();
        sWidth = getResources().getDisplayMetrics().widthPixels;
        netWorkFlag = isNetworkAvailable();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(new File(BaseConstant.imageCachePath)))
                .defaultDisplayImageOptions(options).build();
        iLoader = ImageLoader.getInstance();
        // init has to run before any display call on iLoader.
        iLoader.init(config);
    }

    /**
     * 当前进程名
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the running process by pid; returns null if this pid is not in the list.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}

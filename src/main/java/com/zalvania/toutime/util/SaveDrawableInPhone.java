/*
 * Writes the app's launcher image out as a file and remembers where. saveDrawableById loads the
 * drawable, takes its bitmap and passes it to saveBitmap, which uses external storage when it is
 * mounted and the app's files directory otherwise, writing at quality 100 in the given format. The
 * chosen path is kept in the static uploadImgPath for upLoadPath to return, and is reset to empty
 * when saving throws an IOException. The folder name under external storage comes from the
 * store_where string resource.
 */
package com.zalvania.toutime.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.zalvania.toutime.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存储Drawable中的资源图片到SD卡中
 */
public class SaveDrawableInPhone {

    static String uploadImgPath = "";
    private static String FOLDER_BASE;
    private static String systemDataPath = File.separator + "data" + File.separator + "data" + File.separator;
    /**
     * Computed once when the class loads, not on each save.
     */
    private static final String SDCARDROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    private static String FOLDER_SDCARD_IMAGE = "headImage" + File.separator;

    private static File file;

    public static void saveDrawableById(Activity activity, int id, String imageName, Bitmap.CompressFormat cf) {
        Drawable drawable = idToDrawable(activity, id);
        Bitmap drawableBitmap = drawableToBitmap(drawable);
        try {
            saveBitmap(activity, drawableBitmap, imageName, cf);
        } catch (IOException e) {
            uploadImgPath = "";
            e.printStackTrace();
        }
    }

    // Resources得到应用图标 Drawable(id未使用)
    public static Drawable idToDrawable(Activity activity, int id) {
        Resources r = activity.getResources();
        Drawable drawable = r.getDrawable(R.drawable.ic_launcher);
        return drawable;
    }

    // drawable转换成bitmap
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The drawable must be a BitmapDrawable; any other kind makes this cast throw.
        BitmapDrawable bmd = (BitmapDrawable) drawable;
        Bitmap bitmap = bmd.getBitmap();
        return bitmap;
    }

    // 将Bitmap图片保存到SD中
    public static void saveBitmap(Activity activity, Bitmap bitmap, String imageName,
                                  Bitmap.CompressFormat cf) throws IOException {
        FOLDER_BASE = activity.getResources().getString(R.string.store_where) + File.separator;
        // 创建文件
        CreatFile();
        if (!isSDCardAvailable()) {
            // 手机默认图片存储
            uploadImgPath = activity.getFilesDir().getAbsolutePath() + File.separator + imageName;
            file = new File(uploadImgPath);
            // createNewFile returns false when the file already exists, and the stream then
            // overwrites it.
            file.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bitmap.compress(cf, 100, bos);
                bos.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws, while
                // the exception still reaches the caller.
                bos.close();
            }
        } else {
            // SD卡图片存储地址
            uploadImgPath = SDCARDROOT + FOLDER_BASE + FOLDER_SDCARD_IMAGE + imageName;
            file = new File(uploadImgPath);
            file.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bitmap.compress(cf, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        }
    }

    /**
     * 保存文件在本地的路径
     *
     * @return
     */
    public static String upLoadPath() {
        return uploadImgPath;
    }

    /**
     * 创建根缓存目录
     */
    private static void CreatFile() {
        File file = new File(SDCARDROOT + FOLDER_BASE + FOLDER_SDCARD_IMAGE);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 判断sdcard是否被挂载
     *
     * @return
     */
    public static boolean isSDCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}

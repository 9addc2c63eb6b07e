/*
 * Local image helpers used around photo capture. They create an output directory if it is missing,
 * decode a file at a reduced power-of-two sample size, and write a bitmap to a file as JPEG at
 * quality 90.
 */
package com.zalvania.toutime.business.image.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalvania.toutime.base.BasePresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照/相册图片的本地处理：缓存目录、按尺寸压缩、保存
 */
public class CameraPresenter extends BasePresenter {

    public void createOutputFileDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 按目标宽高取2的幂采样率解码，解码后宽高不小于目标尺寸
     */
    public Bitmap pixCompressByBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: a 4000x3000 file with target 1000x750 doubles to 2 (2000x1500 fits) and to 4
        // (1000x750 fits), then stops at 8 (500 is below 1000), so the image is decoded at
        // 1000x750.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public void saveBitmapToLocal(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(path);
            // Writes JPEG at quality 90 whatever extension the path has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

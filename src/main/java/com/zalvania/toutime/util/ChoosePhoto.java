/*
 * Starts the camera or the gallery for a picture, then turns the returned result into a small JPEG
 * file and a Bitmap. The launch methods set FILENAME and the request code; the callback from
 * setCallback reads those same instance fields to find the camera output or to name the re-encoded
 * gallery image. So getResult must run on the same instance that made the launch, with the request
 * code from onActivityResult. The callback decodes the image downsampled, recompresses it toward
 * about 100 KB, writes it, optionally shows it in the linked ImageView and returns path, file and
 * bitmap in a map. Helpers also rotate a bitmap by its EXIF orientation and round its corners.
 */
package com.zalvania.toutime.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 头像的上传
 */
public class ChoosePhoto {

    String APP_PACKAGE;
    /**
     * Read once when the object is built and ends with a separator, so the folder parts can be
     * joined straight onto it.
     */
    private final String SDCARDROOT = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + File.separator;
    /**
     * Joined as SDCARDROOT + FOLDER_BASE + FOLDER_SDCARD_IMAGE + FILENAME; for FOLDER "app" this
     * gives <external root>/app/headImage/tmp.jpeg.
     */
    private String FOLDER_BASE;
    private String FOLDER_SDCARD_IMAGE = "headImage" + File.separator;// 拍照数据存放在SDCARD上的位置
    File picture;
    /**
     * Request codes that tie a launch to its branch in getResult; the host must pass its
     * onActivityResult requestCode through unchanged.
     */
    public static final int PHOTOHRAPH = 1001;// 拍照
    public static final int PHOTOZOOM = 1002; // 从相册选择
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Cleared after one bitmap has been shown, so a later result updates no view unless a new
     * ImageView is passed at launch.
     */
    private ImageView imageView = null;
    private Uri imguri = null;

    private String filename = "";
    /**
     * Always ends in ".jpeg"; it names both the camera output file and the file the re-encoded
     * image is written to.
     */
    private String FILENAME;

    // 未挂载SD卡时的存放路径,跟包名相关联,卸载应用后相应数据也将删除
    private String systemDataPath = File.separator + "data" + File.separator
            + "data" + File.separator;

    // 上传文件的地址
    private String uploadImgPath = "";

    /**
     * When fragment is non-null, launches go through it, so the result arrives at the fragment
     * rather than the activity.
     */
    Activity activity;
    Fragment fragment;

    /**
     * 不与ImageView关联，之后可以自行添加
     *
     * @param activity Activity
     * @param FOLDER   存放图片的文件夹
     */
    public ChoosePhoto(Activity activity, String FOLDER) {
        this.activity = activity;
        this.FOLDER_BASE = FOLDER + File.separator;
        this.FILENAME = "tmp" + ".jpeg";
        this.imageView = null;
        PackageInfo info = null;
        // A failed lookup leaves info null, and the fallback "MyApp/" folder is used instead.
        try {
            info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (info != null) {
            APP_PACKAGE = info.packageName + File.separator;
        } else {
            APP_PACKAGE = "MyApp" + File.separator;
            Toast.makeText(
                    activity,
                    "未获取到应用包名,将图片存到默认的文件夹/data/data/MyApp/image中",
                    Toast.LENGTH_SHORT).show();
        }
        // Gives "/data/data/<package>/", the folder used when external storage is not mounted.
        systemDataPath = systemDataPath + APP_PACKAGE;
        // 创建文件夹
        CreatFile();
    }

    /**
     * 与ImageView相关联
     *
     * @param FOLDER    存放图片的文件夹
     */
    public ChoosePhoto(Activity activity, String FOLDER, ImageView imageView) {
        this.activity = activity;
        this.FOLDER_BASE = FOLDER + File.separator;
        this.FILENAME = "tmp" + ".jpeg";
        this.imageView = null;
        this.imageView = imageView;
        PackageInfo info = null;
        try {
            info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (info != null) {
            APP_PACKAGE = info.packageName + File.separator;
        } else {
            APP_PACKAGE = "MyApp" + File.separator;
            Toast.makeText(
                    activity,
                    "未获取到应用包名,将图片存到默认的文件夹/data/data/MyApp/image中",
                    Toast.LENGTH_SHORT).show();
        }
        systemDataPath = systemDataPath + APP_PACKAGE;
        // 创建文件夹
        CreatFile();
    }

    /**
     * 删除指定文件
     */
    public void DeleteFile(File file) {
        // A null file is ignored, and the result of delete is not checked.
        if (file != null) {
            file.delete();
        }
    }

    /**
     * 删除列表中的图片文件
     */
    public void ClearImage(ArrayList<File> uploadImages) {

        // The list must not be null; files that fail to delete stay and are not reported.
        for (int i = 0; i < uploadImages.size(); i++) {
            uploadImages.get(i).delete();
        }
    }

    /**
     * 拍照
     *
     * @param filename  保存照片的文件名
     * @param imageView 与该imageView关联
     */
    public void doTakePhoto(String filename, ImageView imageView) {
        this.imageView = null;
        // The extension is appended here, so "avatar" becomes "avatar.jpeg" for both the camera
        // output and the upload file.
        this.FILENAME = filename + ".jpeg";
        this.imageView = imageView;
        doTakePhoto();

    }

    /**
     * 拍照
     *
     * @param filename 保存照片的文件名
     */
    public void doTakePhoto(String filename) {
        this.FILENAME = filename + ".jpeg";
        doTakePhoto();

    }

    /**
     * 拍照
     */
    public void doTakePhoto() {

        // Deleting any old file first means the existence check in getResult sees only what this
        // capture wrote.
        picture = new File(SDCARDROOT + FOLDER_BASE + FOLDER_SDCARD_IMAGE
                + FILENAME);

        if (picture != null) {// 清除掉上传图片文件夹中的文件
            picture.delete();
        }

        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The output location chosen here must match where getResult looks: the SD folder when
        // mounted, otherwise systemDataPath.
        if (isSDCardAvailable()) {
            intent1.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(SDCARDROOT + FOLDER_BASE
                            + FOLDER_SDCARD_IMAGE, FILENAME)));
        } else {
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                    systemDataPath, FILENAME)));
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent1, ChoosePhoto.PHOTOHRAPH);
        } else if (activity != null) {
            activity.startActivityForResult(intent1, ChoosePhoto.PHOTOHRAPH);
        }
    }

    /**
     * 从相册中选择图片
     *
     * @param filename  保存照片的文件名
     * @param imageView 与该imageView关联
     */
    public void doChoosePhoto(String filename, ImageView imageView) {
        this.imageView = null;
        this.FILENAME = filename + ".jpeg";
        this.imageView = imageView;
        doChoosePhoto();

    }

    /**
     * 从相册中选择图片
     */
    public void doChoosePhoto(String filename) {
        this.FILENAME = filename + ".jpeg";
        doChoosePhoto();

    }

    /**
     * 从相册中选择图片
     */
    public void doChoosePhoto() {

        picture = new File(SDCARDROOT + FOLDER_BASE + FOLDER_SDCARD_IMAGE
                + FILENAME);

        if (picture != null) {// 清除掉上传图片文件夹中的文件
            picture.delete();
        }

        // Opens a picker over external images; the chosen image comes back as a content URI in the
        // result intent's data.
        Intent intent2 = new Intent(Intent.ACTION_PICK, null);
        intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_UNSPECIFIED);
        if (fragment != null) {
            fragment.startActivityForResult(intent2, ChoosePhoto.PHOTOZOOM);
        } else if (activity != null) {
            activity.startActivityForResult(intent2, ChoosePhoto.PHOTOZOOM);
        }
    }

    /**
     * Returns a map describing the processed image, or null when the user took or picked nothing.
     */
    public interface ResultCallback {
        public HashMap<String, Object> getResult(int requestCode, int resultCode,
                                                 Intent intent);
    }

    /**
     * 图片回调函数
     */
    public ResultCallback setCallback() {

        // The callback reads FILENAME, imageView and the folder fields when it runs, not when it
        // is created, so launching again before the result arrives changes what it processes.
        ResultCallback resultCallback = new ResultCallback() {

            @Override
            public HashMap<String, Object> getResult(int requestCode,
                                                     int resultCode, Intent data) {
                // Keys are "filePath" (String), "file" (File) and "bitmap" (Bitmap); the map stays
                // empty if processing throws after an image was found.
                HashMap<String, Object> fileInfo = new HashMap<String, Object>();

                // For the camera, resultCode is not checked; whether the output file exists
                // decides the outcome.
                if (requestCode == PHOTOHRAPH) {
                    if (isSDCardAvailable()) {
                        if (data != null) {
                            // With EXTRA_OUTPUT many cameras return no intent. Then only the file
                            // check below decides, and a non-null intent without data counts as
                            // cancelled only when the output file is missing.
                            if (data.getData() == null && !new File(SDCARDROOT + FOLDER_BASE
                                    + FOLDER_SDCARD_IMAGE + FILENAME).exists()) {
                                Toast.makeText(activity, "您没有拍照图片",
                                        Toast.LENGTH_SHORT).show();
                                return null;
                            }
                            Log.e("data", data.getData() + "");
                        }

                        File picture = new File(SDCARDROOT + FOLDER_BASE
                                + FOLDER_SDCARD_IMAGE + FILENAME);

                        if (picture.exists()) {
                            imguri = Uri.fromFile(picture);
                            filename = FILENAME;
                        } else {
                            imguri = null;
                            Toast.makeText(activity, "您没有选择拍照图片",
                                    Toast.LENGTH_SHORT).show();
                            return null;
                        }
                    } else {
                        // Same path that doTakePhoto gave the camera when no SD card was mounted.
                        File picture = new File(systemDataPath + FILENAME);
                        if (picture.exists()) {
                            imguri = Uri.fromFile(picture);
                            filename = FILENAME;
                        } else {
                            imguri = null;
                            Toast.makeText(activity, "您没有选择拍照图片",
                                    Toast.LENGTH_SHORT).show();
                            return null;
                        }
                    }
                }

                // resultCode is not checked here either; only a null intent counts as cancelled.
                if (requestCode == PHOTOZOOM) {
                    if (data == null) {
                        Toast.makeText(activity, "您没有选择相册图片",
                                Toast.LENGTH_SHORT).show();
                        return null;
                    }

                    imguri = data.getData();
                    // Takes the last segment of the URI path, e.g. ".../images/media/42" gives
                    // "42".
                    filename = imguri
                            .getPath()
                            .substring(imguri.getPath().lastIndexOf("/") + 1);

                    String lowerFileName = filename.toLowerCase(Locale.US);

                    Log.i("imguri", imguri.toString());
                    // A name without "jpeg" falls back to FILENAME; filename is only recorded
                    // here, since the file written below always uses FILENAME.
                    if ((!lowerFileName.contains(".jpeg") && !lowerFileName.contains("jpeg")))
                        filename = FILENAME;

                }

                if (imguri != null) {
                    try {
                        ContentResolver cr = activity.getContentResolver();
                        // Reads the whole image into memory; readStream closes the input stream
                        // once it has read to the end.
                        byte[] mcontent = readStream(cr.openInputStream(Uri
                                .parse(imguri.toString())));

                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // This first pass only fills outWidth and outHeight; no pixels are
                        // allocated.
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(mcontent, 0,
                                mcontent.length, opts);

                        opts.inJustDecodeBounds = false;

                        // RGB_565 uses two bytes per pixel and drops transparency.
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;

                        float multiple;
                        // Sample size comes from the width over 320: 1280 gives 4 (about 320
                        // wide), 640 gives 2, 480 gives 1.5 which truncates to 1, and 400 gives
                        // 1.25, under 1.4, so 1.
                        multiple = opts.outWidth / 320f;
                        if (multiple < 1.4)
                            multiple = 1;
                        opts.inSampleSize = (int) multiple;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(mcontent,
                                0, mcontent.length, opts);
                        bitmap = compressImage(bitmap);

                        File file = null;

                        // The re-encoded image goes to the same path the camera wrote to, so for a
                        // camera result it replaces the original file.
                        if (!isSDCardAvailable()) {// 没有挂载SD卡
                            uploadImgPath = systemDataPath + FILENAME;
                            file = new File(uploadImgPath);
                            file.createNewFile();
                            BufferedOutputStream bos = new BufferedOutputStream(
                                    new FileOutputStream(file));
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                    bos);
                            bos.flush();
                            bos.close();
                        } else {
                            uploadImgPath = SDCARDROOT + FOLDER_BASE
                                    + FOLDER_SDCARD_IMAGE + FILENAME;
                            file = new File(uploadImgPath);
                            file.createNewFile();
                            BufferedOutputStream bos = new BufferedOutputStream(
                                    new FileOutputStream(file));
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                    bos);
                            bos.flush();
                            bos.close();
                        }

                        // If decoding failed, compressImage has already thrown on the null bitmap,
                        // and the catch below returns an empty map.
                        if (bitmap != null) {
                            if (imageView != null) {
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageBitmap(bitmap);
                                // Clearing the view makes it a one-shot link for this result.
                                imageView = null;
                            } else {
                                Log.e("----", "空空");
                            }

                            fileInfo.put("filePath", uploadImgPath);
                            fileInfo.put("file", file);
                            fileInfo.put("bitmap", bitmap);

                        }
                    } catch (Exception e) {
                        // Any failure, such as an unreadable URI or a write error, is only logged;
                        // the caller gets an empty map rather than null.
                        e.printStackTrace();
                    }
                } else {
                    // Reached only when imguri is null after both branches.
                    Toast.makeText(activity, "您没有选择图片", Toast.LENGTH_SHORT)
                            .show();
                    return null;
                }
                return fileInfo;
            }
        };
        return resultCallback;
    }

    /**
     * 图片两次压缩,质量压缩和尺寸压缩,防止系统回收占用内存过大的的bitmap
     */
    public Bitmap compressImage(Bitmap image) {

        // Only JPEG quality changes in this method; the pixel dimensions stay those of the input,
        // and the input bitmap is left as it is.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法

        int options = 81;
        // Quality steps through 81, 71, ... 1, so there are at most nine re-encodes. Integer
        // division lets anything under 101 KB stop the loop: 103,423 bytes gives 100, which is not
        // above 100.
        while (options > 0 && baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decodes the last compressed bytes into a new bitmap, so the quality loss becomes part of
        // the returned image.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 检测SD卡是否可用
     */
    public boolean isSDCardAvailable() {
        // Only MEDIA_MOUNTED counts, so a read-only mount is treated as no SD card.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    public byte[] readStream(InputStream inStream) throws Exception {
        // Reads 1 KB at a time until end of stream, then closes both streams before returning the
        // bytes.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int len;
        while ((len = inStream.read(buffer)) != -1)
            outStream.write(buffer, 0, len);
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
    }

    /**
     * 创建文件夹
     */
    private void CreatFile() {
        // Only the SD folder is created; the systemDataPath folder is not, and a failed mkdirs is
        // ignored.
        File file = new File(SDCARDROOT + FOLDER_BASE + FOLDER_SDCARD_IMAGE);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 旋转照片
     *
     * @param picUri        路径
     * @param photoViewBitmap  旋转的bitmap
     */
    public Bitmap postRotateBitmap(String picUri,
                                   Bitmap photoViewBitmap) {

        // picUri must be a file path that ExifInterface can open; anything unreadable yields 0, so
        // the bitmap is not rotated.
        int angle = getExifOrientation(picUri);

        Log.i("picUri", "路径为->" + picUri + "旋转的角度->" + angle);

        // A zero angle returns the same bitmap object; otherwise a new rotated bitmap is made and
        // the input is left unchanged.
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            photoViewBitmap = Bitmap.createBitmap(photoViewBitmap, 0, 0,
                    photoViewBitmap.getWidth(), photoViewBitmap.getHeight(),
                    matrix, true);
        }
        return photoViewBitmap;
    }

    /**
     * Only the 90, 180 and 270 orientation tags give a rotation; a missing tag, flips or a read
     * failure all give 0.
     */
    private int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
            Log.e("test", "cannot read exif", ex);
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    default:
                        degree = 0;
                        break;
                }
            }
        }

        return degree;
    }

    /**
     * Masks the bitmap to a rounded rectangle with a 30 px corner radius; the output is a new
     * ARGB_8888 bitmap of the same size with transparent corners.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 30;
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so pixels outside the rounded shape stay
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the bitmap's pixels only where the rounded rectangle was drawn; the grey
        // color matters only for its full alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

}

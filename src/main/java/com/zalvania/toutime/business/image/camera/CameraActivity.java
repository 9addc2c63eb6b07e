/*
 * Sets no layout and only brokers one image pick. On start it opens either the system camera or
 * the gallery picker, chosen by the type extra. When the result returns, it passes the image
 * through the presenter's pixCompressByBitmap and saveBitmapToLocal at a path under the camera
 * cache directory. It then posts a CAMERA_SUCCESS event carrying that path on EventBus and
 * finishes. Other screens get the image only through that event, under the key "PATH".
 */
package com.zalvania.toutime.business.image.camera;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseConstant;
import com.zalvania.toutime.entity.EventEntity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.UUID;

public class CameraActivity extends BaseActivity<CameraPresenter> {

    public static void startThisActivity(Context context, int type) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private int type;
    /**
     * The two type values also serve as the request codes checked in onActivityResult.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_SELECT_ALBUM = 2;


    @Override
    protected void initView() {
        // A missing extra defaults to the camera.
        type = getIntent().getIntExtra("type", TYPE_CAMERA);
        // The cache directory is prepared before either intent runs, so the camera can write its
        // file there.
        getPresenter().createOutputFileDir(BaseConstant.cameraCachePath);
        switch (type) {
            case TYPE_CAMERA:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The random UUID name keeps each capture from overwriting an earlier one. The
                // path field holds this location until the result returns.
                path = BaseConstant.cameraCachePath + "/" + UUID.randomUUID() + ".jpg";
                Uri imageUri = Uri.fromFile(new File(path));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, TYPE_CAMERA);

                break;
            case TYPE_SELECT_ALBUM:
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, TYPE_SELECT_ALBUM);
                break;
        }

    }

    private String path;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TYPE_CAMERA) {
            // The result code is not checked; a capture is treated as done only if the output file
            // exists.
            if (new File(path).exists()) {
                Bitmap bitmap = getPresenter().pixCompressByBitmap(path, 200, 200);
                getPresenter().saveBitmapToLocal(bitmap, path);
                EventEntity eventEntity = new EventEntity(EventEntity.CAMERA_SUCCESS);
                eventEntity.putParam("PATH", path);
                EventBus.getDefault().post(eventEntity);
            }
        } else if (requestCode == TYPE_SELECT_ALBUM && data != null && data.getData() != null) {

            Uri selectedImage = data.getData();
            // The DATA column gives the picked image's file path, which is then read from the
            // first row of the cursor.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            // The copy gets a fresh UUID name that keeps the source extension, so "photo.png"
            // becomes a UUID followed by ".png".
            path = BaseConstant.cameraCachePath + "/" + UUID.randomUUID() + picturePath.substring(picturePath.lastIndexOf("."));
            // The picked file is read here but the new cache path is handed on, so listeners
            // receive the cache path and not the gallery one.
            Bitmap bitmap = getPresenter().pixCompressByBitmap(picturePath, 200, 200);
            getPresenter().saveBitmapToLocal(bitmap, path);
            EventEntity eventEntity = new EventEntity(EventEntity.CAMERA_SUCCESS);
            eventEntity.putParam("PATH", path);
            EventBus.getDefault().post(eventEntity);
        }
        // Finishes in every case, including cancel and unmatched request codes, so the screen
        // never stays open.
        finish();
    }
}

/*
 * Shows every image on external storage in a grid, newest first, and returns the chosen paths.
 * initView reads the extras and wires the grid, and initData fills images from MediaStore.
 * selectList, seeded from default_list, is the one state that both grid taps and the camera result
 * change before finishWithResult sends it back. initTitle reads isMulti, so it relies on initView
 * having run first. In single mode a tap or a photo replaces the selection and finishes at once.
 * In multi mode taps toggle paths up to maxSelectCount, and the title's done button finishes.
 */
package com.zalvania.toutime;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 从相册选多张图片(或拍照一张)。
 * 参数：show_camera、max_select_count、select_count_mode(0单选 1多选)、default_list(已选路径)；
 * 结果：RESULT_OK，select_result 为所选图片路径
 */
public class MultiImageSelectorActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 1;

    private int maxSelectCount;
    private boolean isMulti;
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> selectList;
    private ImageAdapter imageAdapter;
    private String cameraPath;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_multi_image_selector);
        // Without extras, up to 9 images can be picked in multi mode; any select_count_mode other
        // than 1 means single mode.
        maxSelectCount = getIntent().getIntExtra("max_select_count", 9);
        isMulti = getIntent().getIntExtra("select_count_mode", 1) == 1;
        selectList = getIntent().getStringArrayListExtra("default_list");
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        findViewById(R.id.tvCamera).setVisibility(getIntent().getBooleanExtra("show_camera", false) ? View.VISIBLE : View.GONE);
        GridView gvImages = (GridView) findViewById(R.id.gvImages);
        imageAdapter = new ImageAdapter();
        gvImages.setAdapter(imageAdapter);
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                // Single mode clears and then adds, so the result holds exactly this one path.
                if (!isMulti) {
                    selectList.clear();
                    selectList.add(path);
                    finishWithResult();
                } else if (selectList.contains(path)) {
                    selectList.remove(path);
                } else if (selectList.size() >= maxSelectCount) {
                    Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + maxSelectCount + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selectList.add(path);
                }
                // Redraws the tvCheck marks to match the changed selection.
                imageAdapter.notifyDataSetChanged();
            }
        });
        batchSetOnClickListener(new int[]{R.id.tvCamera});
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("选择图片");
        if (isMulti) {
            // The done button is added only in multi mode, since single mode finishes on the first
            // tap.
            setTitleRightByTextColor("完成", getResources().getColor(R.color.themeColor));
        }
    }

    @Override
    protected void initData() {
        // Only the DATA column, the file path, is requested, so getString(0) is the path;
        // DATE_ADDED DESC puts the newest images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        // This is needed because the adapter was attached in initView while images was still
        // empty.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTitleRight:
                finishWithResult();
                break;
            case R.id.tvCamera:
                // mkdirs creates the cache directory if it is missing, because the camera app
                // writes the full image to the EXTRA_OUTPUT file rather than returning it in the
                // intent.
                new File(BaseConstant.cameraCachePath).mkdirs();
                // A random UUID name keeps each capture from overwriting an earlier one.
                cameraPath = BaseConstant.cameraCachePath + "/" + UUID.randomUUID() + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
                startActivityForResult(intent, REQUEST_CAMERA);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be destroyed while the camera is open; saving the path lets
        // onRestoreInstanceState put it back before the result arrives.
        outState.putString("camera_path", cameraPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraPath = savedInstanceState.getString("camera_path");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The exists check confirms that the camera actually wrote the file before it is selected.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && new File(cameraPath).exists()) {
            if (!isMulti) {
                selectList.clear();
            } else if (selectList.size() >= maxSelectCount) {
                Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + maxSelectCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selectList.add(cameraPath);
            // A photo always finishes the activity, in both modes, unlike grid taps in multi mode.
            finishWithResult();
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The returned list includes any default_list entries the user kept selected.
        intent.putStringArrayListExtra("select_result", selectList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(MultiImageSelectorActivity.this, R.layout.item_multi_image_selector, null);
            }
            ImageView ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
            // resize(200, 200) with centerCrop decodes a small square thumbnail instead of the
            // full photo.
            Picasso.with(MultiImageSelectorActivity.this).load(new File(images.get(position))).resize(200, 200).centerCrop().into(ivImage);
            // The check mark is set both ways on every bind, because convertView may come from a
            // row that was selected.
            convertView.findViewById(R.id.tvCheck).setVisibility(selectList.contains(images.get(position)) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}

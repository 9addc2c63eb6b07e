/*
 * Builds an evaluation form with one row per GoodsInfo: product image and name, an image picker
 * grid, a star rating and a comment box. Ratings and comments are written straight back into the
 * GoodsInfo objects in list, so the caller reads the form's state from that same list.
 * TakePhotoBack receives a row's position when that row's picker footer is clicked. ScoreEvalute
 * receives the whole list after each rating change. Both callbacks are called without null checks,
 * so they must be set before the user interacts with the form.
 */
package com.zalvania.toutime.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvania.toutime.AbstractRenderAdapter;
import com.zalvania.toutime.ImagePickerListAdapter;
import com.zalvania.toutime.R;
import com.zalvania.toutime.view.PorterShapeImageView;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.GoodsInfo;

public class OrderEvaluationAdapter extends BaseAdapter {
    /**
     * Shared with the caller, so edits made in rows change these same GoodsInfo entries.
     */
    List<GoodsInfo>list;
    private Activity activity;
    TakePhotoBack Back;
    ScoreEvalute evalute;
    public OrderEvaluationAdapter(List<GoodsInfo> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }
    /**
     * Swaps in a new list and rebinds every visible row.
     */
    public void SetUpData( List<GoodsInfo>list){
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_evaluation_product, null);
            holder = new ViewHolder();
            holder.et_evalute = (EditText) convertView.findViewById(R.id.et_evalute);
            holder.iv_image = (PorterShapeImageView) convertView.findViewById(R.id.iv_image);
            holder.list_image_picker = (RecyclerView) convertView.findViewById(R.id.list_image_picker);
            holder.rat_commentAverage = (RatingBar) convertView.findViewById(R.id.rat_commentAverage);
            holder.tv_commentAverage = (TextView) convertView.findViewById(R.id.tv_commentAverage);
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //图片
        PicassoUtil.getInstance().loadImg(list.get(position).prodcutLog,holder.iv_image);
        holder.tv_product_name.setText(list.get(position).productName);
         // A new, empty picker adapter is created on every bind. The grid therefore shows only
         // this item's mImagePathes and nothing left over from a recycled row.
         ImagePickerListAdapter  mImagePickerAdapter  = new ImagePickerListAdapter(new ArrayList<String>());
        mImagePickerAdapter.setOnItemClickListener(new AbstractRenderAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Log.d("aaa","clicked");
            }
        });
        // Lays the picked images out in three vertical columns.
        StaggeredGridLayoutManager linearLayoutManager =
                new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        holder.list_image_picker.setLayoutManager(linearLayoutManager);
        holder.list_image_picker.setAdapter(mImagePickerAdapter);
        // The footer cell is the add-image entry, and clicking it reports this row's position
        // through TakePhotoBack.
        View header = activity.getLayoutInflater().inflate(R.layout.old_footer_image_picker, null);
        mImagePickerAdapter.setFooterView(header);
         header.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Back.callBack(position);
             }
         });
        // When the item already has image paths, the grid is filled from them.
        if(list.get(position).mImagePathes != null && !list.get(position).mImagePathes.isEmpty()){
            mImagePickerAdapter.replace(list.get(position).mImagePathes);
            // With exactly five images the footer is removed, so no more can be added. With fewer,
            // a footer is added back if the adapter has none.
            if(list.get(position).mImagePathes.size()==5) {
                mImagePickerAdapter.removeFooterView();
            }else{
                if(!mImagePickerAdapter.hasFooterView()){
                    View header1 = activity.getLayoutInflater().inflate(R.layout.old_footer_image_picker, null);
                    mImagePickerAdapter.setFooterView(header1);
                }
            }

        }
        //打分
        holder.rat_commentAverage.setOnRatingBarChangeListener(null);
        // The listener was detached just before this line. Without that, this programmatic
        // setRating would fire the old listener, which writes into the item it was bound to and
        // calls ScoreEvalute.
        holder.rat_commentAverage.setRating((float) list.get(position).kouweiScore);
        holder.tv_commentAverage.setText(list.get(position).kouweiScore + "分");
        // Only whole ratings from 0 to 5 update kouweiScore and the label. A rating such as 2.5
        // matches no branch and leaves both unchanged, yet ScoreEvalute is still called.
        holder.rat_commentAverage.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                //Display the current rating value in the result (textview) automatically
                if(rating==0f){
                    holder.tv_commentAverage.setText("0分");
                    list.get(position).kouweiScore=0;
                }else if(rating==1f){
                    holder.tv_commentAverage.setText("1分");
                    list.get(position).kouweiScore=1;
                } else if(rating==2f){
                    holder.tv_commentAverage.setText("2分");
                    list.get(position).kouweiScore=2;
                }else if(rating==3f){
                    holder.tv_commentAverage.setText("3分");
                    list.get(position).kouweiScore=3;
                }else if(rating==4f){
                    holder.tv_commentAverage.setText("4分");
                    list.get(position).kouweiScore=4;
                }else if(rating==5f){
                    holder.tv_commentAverage.setText("5分");
                    list.get(position).kouweiScore=5;
                }
                // Reports the full list, not just this row, after every rating change.
                evalute.callBack(list);
            }
        });
         // The previous item's watcher is removed before setText. Otherwise, setting this item's
         // comment would make the old watcher copy it into the old position.
         if (holder.watcher != null) {
             holder.et_evalute.removeTextChangedListener(holder.watcher);
         }
         holder.et_evalute.setText(list.get(position).commentContent);
         holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes into the item at the position captured for this bind. The text is
                // trimmed, so surrounding spaces are not kept in commentContent.
                list.get(position).commentContent=holder.et_evalute.getText().toString().trim();
            }
        };
         holder.et_evalute.addTextChangedListener(holder.watcher);


        return convertView;
    }
     class ViewHolder{
          EditText et_evalute;
          PorterShapeImageView iv_image;
          RecyclerView list_image_picker;
          RatingBar rat_commentAverage;
          TextView tv_commentAverage;
          TextView tv_product_name;
          /**
           * Kept so the next bind of this row can detach it before changing the text.
           */
          TextWatcher watcher;
     }
    /**
     * The two setCallBack overloads are chosen by argument type. This one sets the photo callback,
     * and the next sets the score callback.
     */
    public void setCallBack(TakePhotoBack back){
        this.Back=back;
    }
    public void setCallBack(ScoreEvalute back){
        this.evalute=back;
    }
    public interface TakePhotoBack{
        void callBack(int position);
    }
    public interface ScoreEvalute{
        void callBack(List<GoodsInfo> goodsList);
    }

}

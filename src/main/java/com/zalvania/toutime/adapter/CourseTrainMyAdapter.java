/*
 * Backs a list of training courses in which each row shows a course's logo, name and introduction,
 * with pay and reserve buttons that report the row to one AdapterView.OnItemClickListener. The
 * course list is supplied through notifyDataSetChanged(List), which swaps the reference and
 * refreshes the view. getCourseTrainEntities hands back that same list, so a caller can look up
 * the entity at a reported position.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.CourseTrainEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

public class CourseTrainMyAdapter extends BaseMyAdapter {
    private List<CourseTrainEntity> courseTrainEntities;

    @Override
    public int getCount() {
        // A null list, as before any data arrives, yields zero rows, so no row is built against
        // it.
        return courseTrainEntities==null?0:courseTrainEntities.size();
    }

    @Override
    protected View initView(final int position, View convertView) {
        // A fresh row is inflated on each call and convertView is not reused, so every row gets
        // its own listeners bound to its own position.
        View view=View.inflate(context,R.layout.list_course_train,null);
        ImageView ivAvatar=view.findViewById(R.id.ivAvatar);
        TextView tvName=view.findViewById(R.id.tvName);
        TextView tvContent=view.findViewById(R.id.tvTitleName);
        TextView tvPay=view.findViewById(R.id.tvPay);
        TextView tvReserve=view.findViewById(R.id.tvReserve);
        PicassoUtil.getInstance().loadImg(courseTrainEntities.get(position).courseLogo,ivAvatar);
        tvName.setText(courseTrainEntities.get(position).courseName);
        tvContent.setText(courseTrainEntities.get(position).courseIntroduct);
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    // The id argument carries the action: 0 here for pay and 1 below for reserve.
                    // Parent and view are passed as null, so the listener must switch on id and
                    // read position.
                    onItemClickListener.onItemClick(null,null,position,0);
                }
            }
        });
        tvReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(null,null,position,1);
                }
            }
        });
        return view;
    }

    public CourseTrainMyAdapter(Context context) {
        super(context);
    }

    public List<CourseTrainEntity> getCourseTrainEntities() {
        return courseTrainEntities;
    }


    public void notifyDataSetChanged(List<CourseTrainEntity> courseTrainEntities) {
        this.courseTrainEntities = courseTrainEntities;
        notifyDataSetChanged();
    }

    /**
     * Optional; while it is unset, taps on pay and reserve do nothing.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.onItemClickListener = listener;
    }
}

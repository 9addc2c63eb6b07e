/*
 * Lists videos, each row with a thumbnail, a title and a play icon. Tapping the play icon forwards
 * to a registered AdapterView.OnItemClickListener, passing the row position. The list is set
 * through notifyDataSetChanged(List) and returned by getVideoInfoEntities, so a listener can use
 * the position to find the video.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.VideoInfoEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

public class ManyVideoAdapter extends BaseMyAdapter {

    private List<VideoInfoEntity> videoInfoEntities;
    private AdapterView.OnItemClickListener onItemClickListener;

    public ManyVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return  videoInfoEntities == null ? 0 : videoInfoEntities.size();
    }

    @Override
    protected View initView(final int position, View view) {
        view = View.inflate(context, R.layout.list_many_video,null);
        ImageView ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
        final ImageView ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
        TextView ivVideoName = (TextView) view.findViewById(R.id.ivVideoName);
        // Only the play icon is clickable here, and the listener must be registered through
        // setOnItemClickListener before a tap.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent argument is always null and the id always 0, so the listener should
                // rely only on the view and position.
                onItemClickListener.onItemClick(null,ivPlay,position,0);
            }
        });
        VideoInfoEntity videoInfoEntity = videoInfoEntities.get(position);
        PicassoUtil.getInstance().loadImg(videoInfoEntity.videoLogo,ivAvatar);
        ivVideoName.setText(videoInfoEntity.videoTitle);
        return view;
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The given list is stored by reference, and the base notify redraws the rows.
     */
    public void notifyDataSetChanged(List<VideoInfoEntity> videoInfoEntities) {
        this.videoInfoEntities = videoInfoEntities;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the rows are drawn from, so a clicked position indexes directly into
     * it.
     */
    public List<VideoInfoEntity> getVideoInfoEntities() {
        return videoInfoEntities;
    }
}

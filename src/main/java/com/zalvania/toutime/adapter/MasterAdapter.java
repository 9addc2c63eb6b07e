/*
 * Shows a list of MasterInfo rows, each with a circular avatar, a nickname, an introduction and a
 * "more" link that opens MasterShareReferralActivity for that row. The list is supplied through
 * notifyDataSetChanged(List) and read by index both in initView and in the click handler.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.business.course.master_share.referral.MasterShareReferralActivity;
import com.zalvania.toutime.entity.MasterShareEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

import old.project.entity.MasterInfo;

public class MasterAdapter extends BaseMyAdapter {
    public MasterAdapter(Context context) {
        super(context);
    }
    /**
     * Set only by notifyDataSetChanged(List); while it is null, getCount reports zero rows.
     */
    private List<MasterInfo> masterInfos;
    @Override
    public int getCount() {
        return masterInfos == null ? 0 : masterInfos.size();
    }

    @Override
    protected View initView(final int position, View view) {
        // A new row is inflated on each call, and the view passed in is not reused.
        View itemView = View.inflate(context, R.layout.list_super_man, null);
        ImageView ivUserAvatar = (ImageView) itemView.findViewById(R.id.ivUserAvatar);
        TextView tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
        TextView tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        TextView tvMore = (TextView) itemView.findViewById(R.id.tvMore);

        tvUserName.setText(masterInfos.get(position).userNickname);
        tvContent.setText(masterInfos.get(position).userIntroduct);
        PicassoUtil.getInstance().loadImgForCircle(masterInfos.get(position).userLogo,ivUserAvatar);

        tvMore.setOnClickListener(new View.OnClickListener() {//更多
            @Override
            public void onClick(View view) {
                // Only the nickname and managerId are copied into the entity handed to the
                // referral screen, with managerId stored as masterId.
                MasterShareEntity masterShareEntity=new MasterShareEntity();
                masterShareEntity.name=masterInfos.get(position).userNickname;
                masterShareEntity.masterId=masterInfos.get(position).managerId;
                MasterShareReferralActivity.startThisActivity(context,masterShareEntity);
            }
        });

        return itemView;
    }
    /**
     * Keeps the given list by reference and then refreshes; passing null leaves the list empty.
     */
    public void notifyDataSetChanged(List<MasterInfo> masterInfos) {
        this.masterInfos=masterInfos;
        notifyDataSetChanged();
    }
}

/*
 * Lists MasterShareEntity items, each row showing an avatar loaded through PicassoUtil, a name and
 * a profile text. The entities arrive through notifyDataSetChanged(List) and are read by position
 * in initView.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.MasterShareEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

public class MasterShareAdapter extends BaseMyAdapter {
    public MasterShareAdapter(Context context) {
        super(context);
    }
    /**
     * Null until the first notifyDataSetChanged(List) call; until then getCount reports zero rows.
     */
    private List<MasterShareEntity> masterShareEntities;
    @Override
    public int getCount() {
        return masterShareEntities==null?0:masterShareEntities.size();
    }

    @Override
    protected View initView(int position, View view) {
        View itemView=View.inflate(context, R.layout.list_master_share,null);
        ImageView ivShopAvatar=(ImageView)itemView.findViewById(R.id.ivShopAvatar);
        TextView tvTitleName=(TextView)itemView.findViewById(R.id.tvTitleName);
        TextView tvContent=(TextView)itemView.findViewById(R.id.tvContent);

        MasterShareEntity masterShareEntity=masterShareEntities.get(position);
        PicassoUtil.getInstance().loadImg(masterShareEntity.avatar,ivShopAvatar);
        tvTitleName.setText(masterShareEntity.name);
        tvContent.setText(masterShareEntity.profile);

        return itemView;
    }

    /**
     * Stores the caller's list by reference. getMasterShareEntities hands back that same list, so
     * the caller and the adapter share one list.
     */
    public void notifyDataSetChanged(List<MasterShareEntity> masterShareEntities) {
        this.masterShareEntities=masterShareEntities;
        super.notifyDataSetChanged();
    }
    public List<MasterShareEntity> getMasterShareEntities() {
        return masterShareEntities;
    }
}

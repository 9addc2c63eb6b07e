/*
 * Shows SuperManDetailInfo items as rows with a logo loaded through PicassoUtil, a title and an
 * introduction. Taps on each row's tvSee view are forwarded to a registered item click listener.
 * Data arrives through notifyDataSetChanged(List), and getSuperManDetailInfos hands back the same
 * list so a click handler can look up the tapped entry by position.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

import old.project.entity.SuperManDetailInfo;

public class ToolSourceAdapter extends BaseMyAdapter{
    private AdapterView.OnItemClickListener onItemClickListener;
    private List<SuperManDetailInfo> superManDetailInfos;
    public ToolSourceAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return superManDetailInfos == null ? 0 : superManDetailInfos.size();
    }

    @Override
    protected View initView(final int position, View view) {
        // A fresh row is inflated on every call and the passed view is ignored, so no view state
        // carries over between positions.
        View inflateView= View.inflate(context, R.layout.list_tool_source, null);
        ImageView ivAvatar=(ImageView)inflateView.findViewById(R.id.ivAvatar);
        TextView tvName=(TextView)inflateView.findViewById(R.id.tvName);
        TextView tvContent=(TextView)inflateView.findViewById(R.id.tvTitleName);
        TextView tvSee=(TextView)inflateView.findViewById(R.id.tvSee);

        PicassoUtil.getInstance().loadImg(superManDetailInfos.get(position).newsLogo,ivAvatar);
        tvName.setText(superManDetailInfos.get(position).newsTitle);
        tvContent.setText(superManDetailInfos.get(position).newsIntroduct);

        tvSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is meaningful here: the parent and view are null and the id is
                // 0, so listeners must look the item up by position. Before a listener is set, a
                // tap does nothing.
                if(onItemClickListener!=null)onItemClickListener.onItemClick(null,null,position,0);
            }
        });
        return inflateView;
    }


    /**
     * Keeps the caller's list as the row source and then refreshes.
     */
    public void notifyDataSetChanged(List<SuperManDetailInfo> superManDetailInfos) {
        this.superManDetailInfos=superManDetailInfos;
        this.notifyDataSetChanged();
    }
    public List<SuperManDetailInfo> getSuperManDetailInfos(){
        return superManDetailInfos;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}

/*
 * Lists users found by a friend search. Each row shows a logo, a nickname, and then either a
 * status text or an accept button, depending on the entity's status. Data arrives through
 * notifyDataSetChanged. Taps on the button go, together with that row's entity, to the
 * OnApplyListener set through setOnApplyListener.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.NewFriendEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

/**
 * 搜索朋友
 */
public class SearchFriendAdapter extends BaseMyAdapter {
    private List<NewFriendEntity> newFriendEntities;
    private OnApplyListener onApplyListener;

    public SearchFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return newFriendEntities == null ? 0 : newFriendEntities.size();
    }

    @Override
    protected View initView(int position, View convertView) {
        convertView = View.inflate(context, R.layout.list_search_friend, null);
        ImageView ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
        TextView tvFriendName = (TextView) convertView.findViewById(R.id.tvFriendName);
        final Button btnAccept = (Button) convertView.findViewById(R.id.btnAccept);
        TextView tvStatusMsg = (TextView) convertView.findViewById(R.id.tvStatusMsg);
        // Final so that the click handler below can capture it and send this row's entity.
        final NewFriendEntity newFriendEntity = newFriendEntities.get(position);
        PicassoUtil.getInstance().loadImg(newFriendEntity.userLogo, ivLogo);
        tvFriendName.setText(newFriendEntity.userNickname);
        // Statuses 0, 1 and 2 index the message array (awaiting the other side's approval, added,
        // rejected) and hide the button; for example, status 1 shows 已添加.
        if (newFriendEntity.status >= 0 && newFriendEntity.status <= 2) {
            String[] statusList = {"待对方同意", "已添加", "已拒绝"};
            tvStatusMsg.setText(statusList[newFriendEntity.status]);
            btnAccept.setVisibility(View.GONE);
        } else if (newFriendEntity.status == 3)
            btnAccept.setVisibility(View.VISIBLE);
        // The listener is attached whatever the status; status 3 is the only case here that makes
        // the button visible.
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onApplyListener != null)
                    onApplyListener.onApply(newFriendEntity);
            }
        });

        return convertView;
    }

    public void notifyDataSetChanged(List<NewFriendEntity> newFriendEntities){
        this.newFriendEntities = newFriendEntities;
        super.notifyDataSetChanged();
    }

    /**
     * Only one listener is held; each call replaces the previous one.
     */
    public void setOnApplyListener(OnApplyListener listener) {
        this.onApplyListener = listener;
    }

    /**
     * 申请加好友
     */
    public interface OnApplyListener {
        void onApply(NewFriendEntity newFriendEntity);
    }
}

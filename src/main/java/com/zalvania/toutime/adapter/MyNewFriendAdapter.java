/*
 * Shows a list of friend requests, one row per entry, and hands the accept and reject taps back to
 * the host through a listener interface. Data arrives through notifyDataSetChanged(List), which
 * stores the list and refreshes the view. initView then binds each row from the stored list. Rows
 * still waiting for an answer keep their accept and reject buttons. Answered rows hide the buttons
 * and show their status text instead.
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

public class MyNewFriendAdapter extends BaseMyAdapter {
    private List<NewFriendEntity> newFriendEntities;
    private OnAcceptOrRejectListener onAcceptOrRejectListener;

    public MyNewFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return newFriendEntities == null ? 0 : newFriendEntities.size();
    }

    @Override
    protected View initView(int position, View convertView) {
        View view=View.inflate(context, R.layout.list_new_friend,null);
        final ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogo);
        final TextView tvFriendName = (TextView) view.findViewById(R.id.tvFriendName);
        final Button btnAccept = (Button) view.findViewById(R.id.btnAccept);
        final Button btnReject = (Button) view.findViewById(R.id.btnReject);
        final TextView tvStatusMsg = (TextView) view.findViewById(R.id.tvStatusMsg);
        // The view with id tvTitleName is used here to show the applicant's request message,
        // applyInfo.
        final TextView tvContent = (TextView) view.findViewById(R.id.tvTitleName);

        final NewFriendEntity newFriendEntity = newFriendEntities.get(position);

        tvFriendName.setText(newFriendEntity.userNickname);
        PicassoUtil.getInstance().loadImg(newFriendEntity.userLogo, ivLogo);
        tvContent.setText(newFriendEntity.applyInfo);
        // Any status other than STATUS_WAIT hides both buttons. Only accepted and rejected get a
        // status message, so any other answered status keeps the layout's default text.
        if (newFriendEntity.status != NewFriendEntity.STATUS_WAIT) {
            btnAccept.setVisibility(View.GONE);
            btnReject.setVisibility(View.GONE);
        }
        if (newFriendEntity.status == NewFriendEntity.STATUS_ACCEPT) {
            tvStatusMsg.setText("已接受");
        }
        if (newFriendEntity.status == NewFriendEntity.STATUS_REJECT) {
            tvStatusMsg.setText("已拒绝");
        }

        btnAccept.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (onAcceptOrRejectListener != null) {
                    onAcceptOrRejectListener.onAccept(newFriendEntity);
                }
            }
        });

        btnReject.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (onAcceptOrRejectListener != null) {
                    onAcceptOrRejectListener.onReject(newFriendEntity);
                }
            }
        });

        return view;
    }

    public void notifyDataSetChanged(List<NewFriendEntity> newFriendEntities) {
        // The caller's list reference is stored as it is, so later changes to that list show up on
        // the next refresh.
        this.newFriendEntities=newFriendEntities;
        super.notifyDataSetChanged();
    }

    public void setOnAcceptOrRejectListener(OnAcceptOrRejectListener onAcceptOrRejectListener) {
        this.onAcceptOrRejectListener = onAcceptOrRejectListener;
    }

    public interface OnAcceptOrRejectListener {
        void onAccept(NewFriendEntity newFriendEntity);
        void onReject(NewFriendEntity newFriendEntity);
    }

}

/*
 * Lists a weekly invite ranking in which each row shows a user's avatar, name, number of newly
 * added friends and rank. Ranks 1 to 3 are drawn as images with no text, and higher ranks as plain
 * numbers. The list is supplied through notifyDataSetChanged(List), and getCount returns zero
 * until then.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

import old.project.entity.WeekInviteFriendInfo;

public class NewAddFriendAdapter extends BaseMyAdapter {

    private List<WeekInviteFriendInfo> weekInviteFriendInfos;

    public NewAddFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return weekInviteFriendInfos == null ? 0 : weekInviteFriendInfos.size();
    }

    @Override
    protected View initView(int position, View view) {
        ViewHolder holder;
        // The passed view is reused when present, and its ViewHolder tag avoids repeated lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.old_item_week_friend,null);
            holder = new ViewHolder();
            holder.tv_num = (TextView) view.findViewById(R.id.tvProductNum);
            holder.tv_name = (TextView) view.findViewById(R.id.tvUserName);
            holder. tv_invite_num = (TextView) view.findViewById(R.id.tv_invite_num);
            holder. img_userlogo = (ImageView) view.findViewById(R.id.img_userlogo);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        WeekInviteFriendInfo weekInviteFriendInfo = weekInviteFriendInfos.get(position);
        PicassoUtil.getInstance().loadImgForCircle(weekInviteFriendInfo.userLogo,holder. img_userlogo);
        holder. tv_name.setText(weekInviteFriendInfo.userName);
        // The count is placed between fixed text, so a userFriendsNum of 3 gives 新增3人.
        holder. tv_invite_num.setText("新增"+weekInviteFriendInfo.userFriendsNum+"人");
        // A rank above three, such as 5, is shown as the text "5". setBackgroundResource(0) clears
        // any rank image a recycled row still had.
        if(weekInviteFriendInfo.userFriendsRank>3){
            holder.tv_num.setText(weekInviteFriendInfo.userFriendsRank+"");
            holder.tv_num.setBackgroundResource(0);
        }else{
            // The text is cleared so only the rank image shows. A rank of 0 or below matches no
            // image branch and keeps the recycled row's background.
            holder.tv_num.setText("");
            if (weekInviteFriendInfo.userFriendsRank==1){
                holder.tv_num.setBackgroundResource(R.drawable.old_img_week_order1);
            }else if (weekInviteFriendInfo.userFriendsRank==2){
                holder.tv_num.setBackgroundResource(R.drawable.old_img_week_order2);
            }else if(weekInviteFriendInfo.userFriendsRank==3){
                holder.tv_num.setBackgroundResource(R.drawable.old_img_week_order3);
            }


        }

        return view;
    }

    /**
     * Replaces the list reference and redraws. Passing null makes the list empty again.
     */
    public void notifyDataSetChanged(List<WeekInviteFriendInfo> weekInviteFriendInfos) {
        this.weekInviteFriendInfos = weekInviteFriendInfos;
        super.notifyDataSetChanged();
    }
    class  ViewHolder{
        TextView tv_num;
        TextView tv_name;
        TextView tv_invite_num;
        ImageView img_userlogo;
    }
}

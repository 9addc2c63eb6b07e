/*
 * Shows a ranked list of friends' hours from TouFriendTimeInfo, with a load-more footer appended
 * while more data is expected. Each friend row shows a rank, avatar, name, hours and a shield
 * icon, and sends rob and delete actions back to the TouFriendTimeView given to the constructor.
 * Tapping the footer starts a spinner and calls the OnLoadMoreListener. The two
 * notifyDataSetChanged overloads replace the list, and the two-argument one also sets whether the
 * footer is shown.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.business.tou_time_rank.time.TouFriendTimeView;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

import old.project.entity.TouFriendTimeInfo;
import old.project.view.SwipeMenuLayout;

public class TouFriendTimeAdapter extends BaseMyAdapter {
    private List<TouFriendTimeInfo> touFriendTimeInfos;
    private TouFriendTimeView touFriendTimeView;
    private TouFriendTimeAdapter.OnLoadMoreListener onLoadMoreListener;
    /**
     * Starts as true, so the footer shows on the first non-empty list unless the caller passes
     * false.
     */
    private boolean isHasMoreData = true;
    public TouFriendTimeAdapter(TouFriendTimeView touFriendTimeView, Context context) {
        super(context);
        this.touFriendTimeView=touFriendTimeView;
    }

    @Override
    public int getCount() {
        // A null or empty list shows nothing at all, not even the footer. Otherwise the footer
        // adds one row: 10 friends with more data gives 11 rows, and the footer sits at position
        // 10.
        if (touFriendTimeInfos == null || touFriendTimeInfos.size() == 0)
            return 0;
        return isHasMoreData ? touFriendTimeInfos.size() + 1 : touFriendTimeInfos.size();
    }

    @Override
    protected View initView(final int i, View view) {
        View inflateView;
        // A position equal to the list size is the footer row, which is the extra row counted by
        // getCount.
        if (touFriendTimeInfos.size() == i) {
            inflateView = View.inflate(context, R.layout.list_loading_more, null);
            final ImageView ivPullToRefreshProgress = (ImageView) inflateView.findViewById(R.id.ivPullToRefreshProgress);
            final ImageView ivLoad =(ImageView) inflateView.findViewById(R.id.ivLoad);
            final RelativeLayout rlLoading =(RelativeLayout) inflateView.findViewById(R.id.rlLoading);

            inflateView.findViewById(R.id.ivLoad).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Swaps the load button for the spinner. The progress image's drawable must be
                    // an AnimationDrawable or the cast below fails. The footer returns to its
                    // first state only when initView inflates it again.
                    ivLoad.setVisibility(View.GONE);
                    rlLoading.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) ivPullToRefreshProgress.getDrawable()).start();
                    if (onLoadMoreListener != null)
                        onLoadMoreListener.onLoadMore();
                }
            });
        } else {
            // Every call inflates a new row and ignores the passed view, so the listeners and
            // visibility set below never carry over from another position.
            inflateView = LayoutInflater.from(context).inflate(R.layout.list_tou_friend_time, null);

            final ImageView ivDun = (ImageView) inflateView.findViewById(R.id.ivDun);
            TextView tvNum = (TextView) inflateView.findViewById(R.id.tvProductNum);
            TextView tvUserName = (TextView) inflateView.findViewById(R.id.tvUserName);
            final TextView tvRobYou = (TextView) inflateView.findViewById(R.id.tvRobYou);
            TextView tvItemTime = (TextView) inflateView.findViewById(R.id.tvItemTime);
            ImageView ivUserAvatar = (ImageView) inflateView.findViewById(R.id.ivUserAvatar);
          final SwipeMenuLayout  swmlDelete=(SwipeMenuLayout)inflateView.findViewById(R.id.swmlDelete);
           Button btnDelete=(Button)inflateView.findViewById(R.id.btnDelete);


            PicassoUtil.getInstance().loadImgForCircle(touFriendTimeInfos.get(i).userLogo, ivUserAvatar);
            tvUserName.setText(touFriendTimeInfos.get(i).userNickname);
            // Passes the hours label and the bare number to the NewbieGuide helper, together with
            // a color resource. The helper decides the styling.
            NewbieGuide.BigAndSmallText.setTextViewFormatString(tvItemTime, touFriendTimeInfos.get(i).touIntegral + "小时", touFriendTimeInfos.get(i).touIntegral + "", context.getResources().getColor(R.color.first_page_text_size), 2, false);
            // The rank is the zero-based position plus one, so the first entry shows 1.
            tvNum.setText(i + 1 + "");
            // A preventFlag of 0 shows the stop shield with no click action. Any other value shows
            // the start shield, and tapping it opens an informational dialog.
            if (touFriendTimeInfos.get(i).preventFlag == 0) {
                ivDun.setVisibility(View.VISIBLE);
                ivDun.setBackgroundResource(R.drawable.icon_stop_dun);
            } else {
                ivDun.setVisibility(View.VISIBLE);
                ivDun.setBackgroundResource(R.drawable.icon_start_dun);
                ivDun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new  CustomDialog(context).preventTouDun("温馨提示", "请从《活动规则》了解防偷盾", "我知道了");
                    }
                });
            }
            // On the signed-in user's own entry, the rob button is hidden and the row cannot be
            // swiped open for delete. With no user info, both keep the layout's defaults. The
            // entry's userId must be non-null for equals.
            if (UserInfoEntity.getUserInfo() != null) {
                if(touFriendTimeInfos.get(i).userId.equals(UserInfoEntity.getUserInfo().userId)){
                    tvRobYou.setVisibility(View.GONE);
                    swmlDelete.setSwipeEnable(false);
                }else{
                    swmlDelete.setSwipeEnable(true);
                    tvRobYou.setVisibility(View.VISIBLE);
                }

            }

            // The button is greyed when nothing is left to take or the friend's preventFlag is
            // positive. The same two conditions make the click handler below return early, so a
            // grey button does nothing.
            if(touFriendTimeInfos.get(i).touIntegral == 0){
                tvRobYou.setBackgroundResource(R.drawable.shape_solid_grey_circle);
                tvRobYou.setText("已偷完");
            }else{
                if(touFriendTimeInfos.get(i).preventFlag>0){
                    tvRobYou.setBackgroundResource(R.drawable.shape_solid_grey_circle);
                }else{
                    tvRobYou.setBackgroundResource(R.drawable.shape_solid_brown_circle_12);
                }
            }
            tvRobYou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(touFriendTimeInfos.get(i).preventFlag>0)return;
                    if(touFriendTimeInfos.get(i).touIntegral==0)return;
                    // Only the friend's userId is passed; TouFriendTimeView carries out the
                    // request.
                    touFriendTimeView.RobFriends(touFriendTimeInfos.get(i).userId);
                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog customDialog = new CustomDialog(context);
                    // The delete happens only if the dialog is confirmed through onSure.
                    customDialog.isDelete(new CustomDialog.DialogEventCallback() {
                        @Override
                        public void onSure() {
                            touFriendTimeView.delUserFriend(touFriendTimeInfos.get(i).userId);

                        }
                    });
                    // Closes the swipe menu right after showing the dialog, without waiting for
                    // the user's answer.
                    swmlDelete.quickClose();
                }
            });
        }
        return inflateView;
    }

    public void notifyDataSetChanged(List<TouFriendTimeInfo> touFriendTimeInfos, boolean isHasMoreData) {
        this.isHasMoreData = isHasMoreData;
        this.touFriendTimeInfos = touFriendTimeInfos;
        super.notifyDataSetChanged();
    }

    /**
     * Keeps the current footer setting, so a plain data refresh does not bring back a footer that
     * was turned off earlier.
     */
    public void notifyDataSetChanged(List<TouFriendTimeInfo> intentEntities) {
        notifyDataSetChanged(intentEntities, isHasMoreData);
    }

    /**
     * Returns the stored list itself, which is the list the rows read from.
     */
    public List<TouFriendTimeInfo> getTouFriendTimeInfos() {
        return touFriendTimeInfos;
    }

    public void setOnLoadMoreListener(TouFriendTimeAdapter.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}

/*
 * Shows the current user's time-rank summary, a paged list of friends' time entries and up to two
 * randomly picked suggested friends. All network work goes through TouFriendTimePresenter, which
 * answers through the TouFriendTimeView methods implemented here, so initView must have found the
 * views before any answer arrives. Pull-down refresh and the adapter's load-more hook lead to the
 * presenter's refresh and next-page calls. delUserFriend and RobFriends only forward to the
 * presenter, and nothing in this file calls them itself.
 */
package com.zalvania.toutime.business.tou_time_rank.time;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.custom.MyScrollView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.TouFriendTimeAdapter;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.business.integral.seckill.SeckillActivity;
import com.zalvania.toutime.business.integral.shop.IntegralShopActivity;
import com.zalvania.toutime.business.web.WebViewActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import old.project.entity.KnowFriendInfo;
import old.project.entity.TouFriendTimeInfo;

public class TouFriendTimeFragment extends BaseFragment<TouFriendTimePresenter> implements TouFriendTimeView {
    private ImageView ivDun;
    private PullToRefreshScrollView scrollview;
    private TextView tvTotalTime;
    private TextView tvLevelScore;
    private TextView tvOpen;

    private LinearLayout llLeftContainer;
    private ImageView ivLeftAvatar;

    private TextView tvNumLeftFriend;
    private LinearLayout llRightContainer;
    private ImageView ivRightAvatar;
    private TextView tvRightName;
    private TextView tvNumRightFriend;

    /**
     * The one or two suggestions now on screen: index 0 fills the left card and index 1 the right.
     * randomReplaceFriend rebuilds it, and the add-friend clicks read it by card.
     */
    private ArrayList<KnowFriendInfo> chooseFriendData;
    /**
     * The whole suggestion list from the last getPossibleFriends success, which is the pool that
     * each reshuffle draws from.
     */
    private List<KnowFriendInfo> knowFriendInfos;
    /**
     * The last summary received. It stays null until the first summary arrives, which is why the
     * shield click checks it.
     */
    private TouFriendTimeInfo userTouIntegralMsg;
    private TouFriendTimeAdapter touFriendTimeAdapter;
    private ListView listView;
    private TextView tvUserName;
    private ImageView ivLeftSex;
    private TextView tvLeftName;
    private ImageView ivUserAvatar;
    private ImageView ivRightSex;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent, so the layout's root is returned unattached and the container
        // is not used here.
        return inflater.inflate(R.layout.fragment_tou_friend_time, null);
    }

    @Override
    protected void initView() {
        scrollview = findViewById(R.id.scrollview);
        ivUserAvatar = findViewById(R.id.ivUserAvatar);
        tvUserName = findViewById(R.id.tvUserName);
        tvLevelScore = findViewById(R.id.tvLevelScore);
        tvOpen = findViewById(R.id.tvOpen);
        tvTotalTime = findViewById(R.id.tvTotalTime);
        listView = findViewById(R.id.listView);
        ivDun = findViewById(R.id.ivDun);


        llLeftContainer = findViewById(R.id.llLeftContainer);
        ivLeftAvatar = findViewById(R.id.ivLeftAvatar);
        tvLeftName = findViewById(R.id.tvLeftName);
        ivLeftSex = findViewById(R.id.ivLeftSex);
        tvNumLeftFriend = findViewById(R.id.tvNumLeftFriend);
        llRightContainer = findViewById(R.id.llRightContainer);
        ivRightAvatar = findViewById(R.id.ivRightAvatar);
        tvRightName = findViewById(R.id.tvRightName);
        ivRightSex = findViewById(R.id.ivRightSex);
        tvNumRightFriend = findViewById(R.id.tvNumRightFriend);

        // The adapter is given this fragment as well as the activity.
        touFriendTimeAdapter = new TouFriendTimeAdapter(this, getActivity());
        listView.setAdapter(touFriendTimeAdapter);
        // Load-more asks for the next page. The presenter appends it to its own list and hands the
        // whole list back to getTouIntergralListSuccess.
        touFriendTimeAdapter.setOnLoadMoreListener(new TouFriendTimeAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getPresenter().getMoreUserTouIntegralList(TouFriendTimeFragment.this);
            }
        });
        // Only pull-down does work. Pull-up is empty because paging comes from the adapter's
        // load-more hook.
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
                getPresenter().refreshUserTouIntegralList(TouFriendTimeFragment.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
            }
        });
        // Each id registered here has a matching case in onClick.
        batchSetOnClickListener(new int[]{R.id.tvTouTimeRule, R.id.ivDun, R.id.llLeftAddFriend, R.id.llRightAddFriend, R.id.tvReplaceAll,
                R.id.btnExchange, R.id.btnRob});
    }

    @Override
    protected void initData() {
        // The first load asks for a page of 3 entries. The suggestion request runs on its own and
        // does not wait for it.
        getPresenter().getUserTouIntegralList(this, 3);
        getPresenter().getPossibleFriends(this);
    }

    /**
     * Fills the header from the summary and picks the shield icon and its label from preventNum
     * and preventFlag.
     */
    @Override
    public void getUserTouIntegralSuccess(TouFriendTimeInfo userTouIntegralMsg) {
        this.userTouIntegralMsg = userTouIntegralMsg;
        tvUserName.setText(userTouIntegralMsg.userNickname);
        tvLevelScore.setText("第" + userTouIntegralMsg.myRank + "名");
        PicassoUtil.getInstance().loadImgForCircle(userTouIntegralMsg.userLogo, ivUserAvatar);
        NewbieGuide.BigAndSmallText.setTextViewFormatString(tvTotalTime, "共" + userTouIntegralMsg.touIntegral + "小时", userTouIntegralMsg.touIntegral + "", getResources().getColor(R.color.first_page_text_size), 2F, false);
        //       通过预防次数,判断是否显示防偷盾
        if (userTouIntegralMsg.preventNum <= 0 && userTouIntegralMsg.preventFlag != 1) {
            // The stop icon appears only when no uses are left and the flag is not 1. For example,
            // preventNum=0 with flag=0 gives stop, preventNum=0 with flag=1 gives start, and
            // preventNum=2 gives start.
            ivDun.setBackgroundResource(R.drawable.icon_stop_dun);
        } else {
            ivDun.setBackgroundResource(R.drawable.icon_start_dun);
        }
        // The enable label appears only when uses remain and the flag is 0; otherwise the about
        // label is shown. For example, preventNum=2 with flag=0 gives the enable label, and flag=1
        // gives the about label. This label text is later sent to the server as doType when the
        // shield is clicked.
        if (userTouIntegralMsg.preventNum > 0 && userTouIntegralMsg.preventFlag == 0) {
            tvOpen.setText("点击启用");
        } else {
            tvOpen.setText("关于防偷盾");
        }
    }

    @Override
    public void getTouIntergralListSuccess(List<TouFriendTimeInfo> touFriendTimeInfos, Boolean isMore) {
        // A null isMore picks the adapter's one-argument update, the same one delUserFriendSuccess
        // uses.
        if (isMore != null) {
            touFriendTimeAdapter.notifyDataSetChanged(touFriendTimeInfos, isMore);
        } else {
            touFriendTimeAdapter.notifyDataSetChanged(touFriendTimeInfos);
        }
        // The refresh indicator is closed on success here and also on failure below, so a pull
        // never stays stuck.
        scrollview.onRefreshComplete();
    }

    @Override
    public void getTouIntergralListFailure() {
        scrollview.onRefreshComplete();
    }


    @Override
    public void getPossibleFriendsSuccess(List<KnowFriendInfo> knowFriendInfos) {
        this.knowFriendInfos = knowFriendInfos;
        // A new pool is reshuffled straight away, so the cards show entries from the latest list.
        randomReplaceFriend();
    }

    /**
     * Picks one random index, then keeps drawing until it gets a different index, giving two
     * distinct suggestions when the pool holds two or more. With one entry only the left card is
     * filled and the right is hidden. A null or empty pool changes nothing, so the earlier cards
     * stay on screen. For example, with size 3 and a first pick of 1, a second draw of 1 is thrown
     * away and a draw of 2 gives [1, 2].
     */
    private void randomReplaceFriend() {
        if (knowFriendInfos != null && !knowFriendInfos.isEmpty()) {
            chooseFriendData = new ArrayList<>();
            int chooseIndex = new Random().nextInt(knowFriendInfos.size());
            chooseFriendData.add(knowFriendInfos.get(chooseIndex));
            // The loop ends because with more than one entry some other index always exists to be
            // drawn.
            while (knowFriendInfos.size() > 1) {
                int temp = new Random().nextInt(knowFriendInfos.size());
                if (temp != chooseIndex) {
                    chooseFriendData.add(knowFriendInfos.get(temp));
                    break;
                }
            }
            if (chooseFriendData.size() >= 1) {
                llLeftContainer.setVisibility(View.VISIBLE);
                tvLeftName.setText(chooseFriendData.get(0).userNickname);
                tvNumLeftFriend.setText(chooseFriendData.get(0).num + "位共同好友");
                PicassoUtil.getInstance().loadImg(chooseFriendData.get(0).userLogo, ivLeftAvatar);
                // A userSex of 1 gets the man icon, and any other value gets the woman icon. The
                // right card below uses the same rule.
                if (chooseFriendData.get(0).userSex == 1) {
                    ivLeftSex.setImageResource(R.drawable.icon_brown_man);
                } else {
                    ivLeftSex.setImageResource(R.drawable.icon_brown_woman);
                }
            }
            if (chooseFriendData.size() >= 2) {
                llRightContainer.setVisibility(View.VISIBLE);
                tvRightName.setText(chooseFriendData.get(1).userNickname);
                tvNumRightFriend.setText(chooseFriendData.get(1).num + "位共同好友");
                PicassoUtil.getInstance().loadImg(chooseFriendData.get(1).userLogo, ivRightAvatar);
                if (chooseFriendData.get(1).userSex == 1) {
                    ivRightSex.setImageResource(R.drawable.icon_brown_man);
                } else {
                    ivRightSex.setImageResource(R.drawable.icon_brown_woman);
                }
            } else {
                // With a single suggestion the right card is hidden. The left card is never hidden
                // here.
                llRightContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void openPreventTouSuccess(String msg) {
        // The UI switches to the active-shield state at once, and the refresh below brings back
        // the server's new counts.
        tvOpen.setText("关于防偷盾");
        ivDun.setBackgroundResource(R.drawable.icon_start_dun);
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.preventTouDun("温馨提示", "防偷盾已启用\r\n" + msg, "关闭");
        // A refresh also calls getUserTouIntegralSuccess again, so preventNum and preventFlag are
        // brought up to date.
        getPresenter().refreshUserTouIntegralList(this);
    }

    @Override
    public void addFriendsSuccess() {
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.preventTouDun("温馨提示", "好友申请已提交", "我知道了");
        // Reloading suggestions reshuffles both cards through getPossibleFriendsSuccess.
        getPresenter().getPossibleFriends(this);
    }

    @Override
    public void delUserFriend(String friendUserId) {
        getPresenter().delUserFriend(this, friendUserId);
    }

    @Override
    public void delUserFriendSuccess(String friendsUserId) {
        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
        // The presenter has already counted this deletion in deleteItemCount before this callback
        // runs. Rows are matched by userId, so friendsUserId must not be null.
        List<TouFriendTimeInfo> touFriendTimeInfos = touFriendTimeAdapter.getTouFriendTimeInfos();
        for (int i = 0; i < touFriendTimeInfos.size(); i++) {
            if (friendsUserId.equals(touFriendTimeInfos.get(i).userId)) {
                touFriendTimeInfos.remove(touFriendTimeInfos.get(i));
            }
        }
        touFriendTimeAdapter.notifyDataSetChanged(touFriendTimeInfos);
    }

    @Override
    public void RobFriends(String friendId) {
        getPresenter().robFriends(this, friendId);
    }

    @Override
    public void robFriendsSuccess(int touTimeCount) {
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.touHourSuccess(touTimeCount + "");
    }

    @Override
    public void heartBlackHelp(String msg) {
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.heartBlack(msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnExchange:
                IntegralShopActivity.startThisActivity(getActivity());
                break;
            case R.id.btnRob:
                SeckillActivity.startThisActivity(getActivity());
                break;
            case R.id.tvTouTimeRule:
                WebViewActivity.startThisActivity(getActivity(), "偷时规则", true, "http://user.appserver.example/phone/activeRule.html?type=1");
                break;
            case R.id.ivDun:
                // Shield taps are ignored until the first summary has arrived.
                if (userTouIntegralMsg == null) {
                    break;
                }
                // With no uses and a flag of 0 only an info dialog is shown. Any other state sends
                // the current label text as doType, so the label chosen in
                // getUserTouIntegralSuccess decides what the request asks for.
                if (userTouIntegralMsg.preventNum == 0 && userTouIntegralMsg.preventFlag == 0) {
                    CustomDialog customDialog = new CustomDialog(getActivity());
                    customDialog.preventTouDun("温馨提示", "请从《活动规则》了解防偷盾", "我知道了");
                } else {
                    //     防偷盾按钮开启
                    getPresenter().openPreventTou(this, tvOpen.getText().toString());
                }
                break;
            case R.id.llLeftAddFriend:
            case R.id.llRightAddFriend:
                //        申请添加好友
                KnowFriendInfo knowFriendInfo;
                // The card clicked selects the entry, matching the order randomReplaceFriend
                // filled chooseFriendData in.
                if (view.getId() == R.id.llLeftAddFriend) {
                    knowFriendInfo = chooseFriendData.get(0);
                } else {
                    knowFriendInfo = chooseFriendData.get(1);
                }
                // A final copy, so the anonymous dialog callback can capture it.
                final KnowFriendInfo knowFriendInfoFinal = knowFriendInfo;
                CustomDialog customDialog = new CustomDialog(getActivity());
                customDialog.applyFriend(UserInfoEntity.getUserInfo().userNickname, knowFriendInfo.userLogo, knowFriendInfo.userNickname, new CustomDialog.DialogEventCallback() {
                    @Override
                    public void onSure(String text) {
                        // The text returned by the dialog goes to the server as the application
                        // message.
                        getPresenter().addFriends(TouFriendTimeFragment.this, knowFriendInfoFinal.userId, text);
                    }
                });
                break;
            case R.id.tvReplaceAll:
                // Reshuffles from the stored pool without a network call.
                randomReplaceFriend();
                break;
            default:
                break;
        }
    }
}

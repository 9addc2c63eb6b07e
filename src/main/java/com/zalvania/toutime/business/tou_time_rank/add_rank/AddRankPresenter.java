/*
 * Loads the invite ranking for AddRankView and keeps the paging state across calls. A refresh
 * resets the page to 1 and replaces the stored list. Loading more advances the page and appends to
 * that list, so each success hands the view everything loaded so far. Failures show the server
 * message as a toast.
 */
package com.zalvania.toutime.business.tou_time_rank.add_rank;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.WeekInviteFriendInfo;

public class AddRankPresenter extends BasePresenter<AddRankModel>{
    /**
     * Page of the last requested block; starts at 1 and is set back to 1 by every refresh.
     */
    private int findUserFriendsRankListPage = 1;
    private List<WeekInviteFriendInfo> weekInviteFriendInfos = new ArrayList<WeekInviteFriendInfo>();
    /**
     * 查询好友榜
     *
     */
    public void findUserFriendsRankList(final AddRankView addRankView) {
        findUserFriendsRankListPage = 1;
        getModel().findUserFriendsRankList(UserInfoEntity.getUserInfo().userId, findUserFriendsRankListPage, new HttpCallBack2<WeekInviteFriendInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, WeekInviteFriendInfo oj) {
                // The refresh result becomes the base list that later pages are appended to.
                weekInviteFriendInfos = oj.userFriendsNumList;
                addRankView.findUserFriendsRankListSuccess(oj.userFriendsNumList);
            }
            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                Toast.makeText(getContext(), httpClientEntity.getMsg(),Toast.LENGTH_SHORT).show();
                addRankView.findUserFriendsRankListFailure();
            }
        });
    }

    /**
     * 加载好友榜
     *
     */
    public void findMoreUserFriendsRankList(final AddRankView addRankView) {
        // The page is raised before the request; for example, with pages 1 and 2 loaded it becomes
        // 3, and a failure restores 2 so the next pull-up asks for page 3 again.
        findUserFriendsRankListPage ++;
        getModel().findUserFriendsRankList(UserInfoEntity.getUserInfo().userId, findUserFriendsRankListPage, new HttpCallBack2<WeekInviteFriendInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, WeekInviteFriendInfo oj) {
                weekInviteFriendInfos.addAll(oj.userFriendsNumList);
                addRankView.findUserFriendsRankListSuccess(weekInviteFriendInfos);
            }
            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                findUserFriendsRankListPage --;
                Toast.makeText(getContext(), httpClientEntity.getMsg(),Toast.LENGTH_SHORT).show();
                addRankView.findUserFriendsRankListFailure();
            }
        });
    }
}

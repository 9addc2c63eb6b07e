/*
 * Callbacks from AddRankPresenter: success delivers the ranking list to display, and failure tells
 * the view the request ended without data.
 */
package com.zalvania.toutime.business.tou_time_rank.add_rank;

import com.zalvania.toutime.base.BaseView;

import java.util.List;

import old.project.entity.WeekInviteFriendInfo;

public interface AddRankView extends BaseView{
    void findUserFriendsRankListSuccess(List<WeekInviteFriendInfo> weekInviteFriendInfos);
    void findUserFriendsRankListFailure();
}

/*
 * Callbacks the presenter calls when requests finish, plus delUserFriend and RobFriends, which the
 * fragment forwards to the presenter.
 */
package com.zalvania.toutime.business.tou_time_rank.time;

import com.zalvania.toutime.base.BaseView;

import java.util.List;

import old.project.entity.KnowFriendInfo;
import old.project.entity.TouFriendTimeInfo;

public interface TouFriendTimeView extends BaseView {
    void getUserTouIntegralSuccess(TouFriendTimeInfo userTouIntegralMsg);

    /**
     * A null isMore selects the adapter update that takes no has-more flag.
     */
    void getTouIntergralListSuccess(List<TouFriendTimeInfo> touFriendTimeInfos, Boolean isMore);

    void getTouIntergralListFailure();

    void getPossibleFriendsSuccess(List<KnowFriendInfo> knowFriendInfos);

    void openPreventTouSuccess(String msg);

    void addFriendsSuccess();

    void delUserFriend(String friendUserId);

    void delUserFriendSuccess(String friendsUserId);

    void RobFriends(String friendId);

    void robFriendsSuccess(int touTimeCount);

    void heartBlackHelp(String msg);
}

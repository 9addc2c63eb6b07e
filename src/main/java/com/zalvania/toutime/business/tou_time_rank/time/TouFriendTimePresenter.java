/*
 * Turns view requests into model calls using the current user's id from UserInfoEntity, and pushes
 * results back to the view. It keeps paging state across calls: the current page, the list built
 * up so far and a count of deletions, which together size a refresh so it reloads what was on
 * screen. Pages hold 3 entries, and a response counts as having more when its size is a multiple
 * of 3.
 */
package com.zalvania.toutime.business.tou_time_rank.time;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.KnowFriendInfo;
import old.project.entity.TouFriendInfo;
import old.project.entity.TouFriendTimeInfo;

public class TouFriendTimePresenter extends BasePresenter<TouFriendTimeModel> {

    /**
     * Counts from 1. It is reset on every full load and moved by load-more.
     */
    private int userTouIntegralListPage = 1;
    /**
     * Replaced on a full load and added to on load-more.
     */
    private List<TouFriendTimeInfo> userFriendTouIntegralList = new ArrayList<>();
    /**
     * The number of successful deletions. Nothing here resets it. It shrinks the refresh size and
     * adjusts the has-more test of a full load.
     */
    private int deleteItemCount=0;
    public void getUserTouIntegralList(final TouFriendTimeView touFriendTimeView, int size) {
        userTouIntegralListPage = 1;
        getModel().getUserTouIntegralList(UserInfoEntity.getUserInfo().userId, userTouIntegralListPage, size, new HttpCallBack2<TouFriendInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, TouFriendInfo touFriendInfo) {
                userFriendTouIntegralList = touFriendInfo.userFriendTouIntegralList;
                touFriendTimeView.getUserTouIntegralSuccess(touFriendInfo.userTouIntegralMsg);
                // An empty list means no more. Otherwise the deletions are added back before the
                // multiple-of-3 test. For example, 2 pages and 1 deletion give a refresh size of
                // 5; if 5 come back, (5+1)%3 is 0, so it reports more.
                touFriendTimeView.getTouIntergralListSuccess(userFriendTouIntegralList, userFriendTouIntegralList.size() == 0 ? false : (userFriendTouIntegralList.size()+deleteItemCount) % 3 == 0);
            }
            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                Toast.makeText(getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
                touFriendTimeView.getTouIntergralListFailure();
            }
        });
    }

    public void getMoreUserTouIntegralList(final TouFriendTimeView touFriendTimeView) {
        // The page is moved before the request, and the failure branch moves it back so a retry
        // asks for the same page.
        userTouIntegralListPage++;
        getModel().getUserTouIntegralList(UserInfoEntity.getUserInfo().userId, userTouIntegralListPage, 3, new HttpCallBack2<TouFriendInfo>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, TouFriendInfo touFriendInfo) {
                userFriendTouIntegralList.addAll(touFriendInfo.userFriendTouIntegralList);
                // Has-more is judged on the new batch alone. A batch of 3 gives true; a batch of 2
                // or 0 gives false.
                touFriendTimeView.getTouIntergralListSuccess(userFriendTouIntegralList, touFriendInfo.userFriendTouIntegralList.size() == 0 ? false : touFriendInfo.userFriendTouIntegralList.size() % 3 == 0);
            }
            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                userTouIntegralListPage--;
                // After the rollback it uses HttpCallBack2's default failure handling.
                super.onFailure(httpClientEntity);
            }
        });
    }

    public void refreshUserTouIntegralList(TouFriendTimeView touFriendTimeView) {
        // Reloads every page loaded so far in one request, as page 1 sized page*3 minus deletions.
        // getUserTouIntegralList resets the page to 1, so the saved page is put back and the next
        // load-more carries on from there. For example, page 3 with 1 deletion asks for 8 entries
        // and leaves the page at 3.
        int tempPage = userTouIntegralListPage;
        getUserTouIntegralList(touFriendTimeView, userTouIntegralListPage * 3-deleteItemCount);
        userTouIntegralListPage = tempPage;
    }

    public void getPossibleFriends(final TouFriendTimeView touFriendTimeView) {
        // There is no failure override, so a failed request is left to the default handling and
        // the suggestion cards stay as they were.
        getModel().getPossibleFriends(UserInfoEntity.getUserInfo().userId, new HttpCallBack2<List<KnowFriendInfo>>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<KnowFriendInfo> knowFriendInfos) {
                touFriendTimeView.getPossibleFriendsSuccess(knowFriendInfos);
            }
        });
    }

    public void openPreventTou(final TouFriendTimeView touFriendTimeView, String doType) {
        getModel().openPreventTou(UserInfoEntity.getUserInfo().userId, doType, new HttpCallBack2<Integer>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Integer integer) {
                // The server's message is passed on for the confirmation dialog.
                touFriendTimeView.openPreventTouSuccess(httpClientEntity.getMsg());
            }
        });
    }

    public void addFriends(final TouFriendTimeView touFriendTimeView, String fromUserId, String applyInfo) {
        getModel().AddFriends(UserInfoEntity.getUserInfo().userId, fromUserId, applyInfo, new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                touFriendTimeView.addFriendsSuccess();
            }
            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                Toast.makeText(getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void delUserFriend(final TouFriendTimeView touFriendTimeView, final String friendsUserId) {
        getModel().delUserFriend(UserInfoEntity.getUserInfo().userId, friendsUserId, new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                // Counted before the view removes the row, so any later refresh is already
                // smaller.
                deleteItemCount++;
                touFriendTimeView.delUserFriendSuccess(friendsUserId);
            }
            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                Toast.makeText(getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void robFriends(final TouFriendTimeView touFriendTimeView, String toUserId) {
        getModel().robFriends(UserInfoEntity.getUserInfo().userId, toUserId, new HttpCallBack2<Integer>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Integer time) {
                //       更新userinfo缓存中的用户积分
                UserInfoEntity userInfo = UserInfoEntity.getUserInfo();
                if (userInfo != null) {
                    // The gained hours are added to the cached integral and saved, and an event is
                    // posted so other screens listening for user-info edits can update.
                    userInfo.userIntegral += time;
                    UserInfoEntity.saveUserInfo(userInfo);
                    EventBus.getDefault().post(new EventEntity(EventEntity.EDIT_USER_INFO_SUCCESS));
                }
                touFriendTimeView.robFriendsSuccess(time);
               // Reloads the summary and list so the new totals appear.
               refreshUserTouIntegralList(touFriendTimeView);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
//              黑心帮助
                if (httpClientEntity.getCode()!=20029&&httpClientEntity.getCode()!=20030) {
                    Toast.makeText(getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                // Only codes 20029 and 20030 reach here, and their message goes to a dialog
                // instead of a toast.
                touFriendTimeView.heartBlackHelp(httpClientEntity.getMsg());
                }
            }
        });
    }
}

/*
 * Keeps the paging state for the friend-request list and turns model results into view callbacks.
 * findNewFriendList resets to page one and replaces the held list. findNewFriendListMore moves to
 * the next page and appends, stepping back on failure so the next pull retries the same page.
 * onAccept and onReject send status 1 or 2 for the current user and tell the view on success so it
 * can reload.
 */
package com.zalvania.toutime.business.friend.new_friend;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.NewFriendEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.ArrayList;
import java.util.List;

public class MyNewFriendPresenter extends BasePresenter<MyNewFriendModel> {
    /**
     * One-based page of the last request, shared by refresh and load-more.
     */
    private int page = 1;
    private List<NewFriendEntity> newFriendEntities = new ArrayList<>();

    public void findNewFriendList(final MyNewFriendView myNewFriendView) {
        page = 1;
        getModel().findNewFriendList(UserInfoEntity.getUserInfo().userId, page + "", new HttpCallBack2<List<NewFriendEntity>>() {
            @Override
            public void onSuccess(HttpClientEntity2 resultEntity2, List<NewFriendEntity> newFriendEntities) {
                // The held list becomes the server's list object itself, so later load-more
                // results are appended into it.
                MyNewFriendPresenter.this.newFriendEntities = newFriendEntities;
                myNewFriendView.findNewFriendListSuccess(newFriendEntities);
            }

            @Override
            public void onFailure(HttpClientEntity2 resultEntity2) {
                // Only refresh failures show the server message; load-more failures only end the
                // pull.
                Toast.makeText(getContext(), resultEntity2.getMsg(), Toast.LENGTH_SHORT).show();
                myNewFriendView.findNewFriendListFailure();
            }
        });
    }

    public void findNewFriendListMore(final MyNewFriendView myNewFriendView) {
        // Incremented before the request so it asks for the next page. For example, after pages 1
        // and 2 this sends "3".
        page++;
        getModel().findNewFriendList(UserInfoEntity.getUserInfo().userId, page + "", new HttpCallBack2<List<NewFriendEntity>>() {
            @Override
            public void onSuccess(HttpClientEntity2 resultEntity2, List<NewFriendEntity> newFriendEntities) {
                MyNewFriendPresenter.this.newFriendEntities.addAll(newFriendEntities);
                // The view always receives the whole accumulated list, not only the new page.
                myNewFriendView.findNewFriendListSuccess(MyNewFriendPresenter.this.newFriendEntities);
            }

            @Override
            public void onFailure(HttpClientEntity2 resultEntity2) {
                // Undoes the increment, so a failed load of page 3 leaves page at 2 and the next
                // pull asks for 3 again.
                page--;
                myNewFriendView.findNewFriendListFailure();
            }
        });
    }

    public void onAccept(final MyNewFriendView myNewFriendView, String friendsUserId, String friendsId) {
        // Only success is overridden here; the view then reloads from page one.
        getModel().acceptUserFriend(UserInfoEntity.getUserInfo().userId, friendsUserId, friendsId, MyNewFriendModel.TYPE_SURE + "", new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 resultEntity2, Object params) {
                myNewFriendView.statusChangeSuccess();
            }
        });
    }

    public void onReject(final MyNewFriendView myNewFriendView, String friendsUserId, String friendsId) {
        getModel().acceptUserFriend(UserInfoEntity.getUserInfo().userId, friendsUserId, friendsId, MyNewFriendModel.TYPE_FAILURE + "", new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 resultEntity2, Object params) {
                myNewFriendView.statusChangeSuccess();
            }
        });
    }
}

/*
 * Keeps the paging state for user search results. searchFriend resets to page one and takes
 * friendList from the response entity. searchFriendMore moves to the next page and appends,
 * stepping back on failure. Both report through searchFriendSuccess even when the request fails,
 * passing the list already held, so the screen can always end its refresh. applyFriend sends a
 * request with a message and shows the server message on failure.
 */
package com.zalvania.toutime.business.friend.search_friend;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.NewFriendEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendPresenter extends BasePresenter<SearchFriendModel> {
    private int page = 1;
    private List<NewFriendEntity> newFriendEntities = new ArrayList<>();

    public void searchFriend(final SearchFriendView searchFriendView, String keyWord) {
        page = 1;
        // The response parses into one NewFriendEntity, whose friendList field holds the page of
        // users found.
        getModel().searchFriend(UserInfoEntity.getUserInfo().userId, keyWord, page + "", new HttpCallBack2<NewFriendEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 resultEntity2, NewFriendEntity newFriendEntity) {
                newFriendEntities = newFriendEntity.friendList;
                searchFriendView.searchFriendSuccess(newFriendEntity.friendList);
            }

            @Override
            public void onFailure(HttpClientEntity2 resultEntity2) {
                super.onFailure(resultEntity2);
                // super.onFailure runs the callback's default failure handling first. The list
                // held before this request is then shown again.
                searchFriendView.searchFriendSuccess(newFriendEntities);
            }
        });
    }

    public void searchFriendMore(final SearchFriendView searchFriendView, String keyWord) {
        // Same scheme as the friend-request list: after page 2 a pull asks for "3", and a failure
        // puts page back to 2.
        page++;
        getModel().searchFriend(UserInfoEntity.getUserInfo().userId, keyWord, page + "", new HttpCallBack2<NewFriendEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 resultEntity2, NewFriendEntity newFriendEntity) {
                SearchFriendPresenter.this.newFriendEntities.addAll(newFriendEntity.friendList);
                // Passes the whole accumulated list, not only the new page.
                searchFriendView.searchFriendSuccess(newFriendEntities);
            }

            @Override
            public void onFailure(HttpClientEntity2 resultEntity2) {
                super.onFailure(resultEntity2);
                page--;
                searchFriendView.searchFriendSuccess(newFriendEntities);
            }
        });
    }

    public void applyFriend(final SearchFriendView searchFriendView, String applyInfo, String friendsUserId) {
        getModel().applyFriend(UserInfoEntity.getUserInfo().userId, applyInfo, friendsUserId, new HttpCallBack2<String>() {
            @Override
            public void onSuccess(HttpClientEntity2 resultEntity2, String s) {
                searchFriendView.applyFriendSuccess();
            }

            @Override
            public void onFailure(HttpClientEntity2 resultEntity2) {
                Toast.makeText(getContext(), resultEntity2.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Callbacks the search presenter uses to deliver result lists, on failure as well as success, and
 * to report a friend request that was sent.
 */
package com.zalvania.toutime.business.friend.search_friend;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.NewFriendEntity;

import java.util.List;

public interface SearchFriendView extends BaseView {
    void searchFriendSuccess(List<NewFriendEntity> newFriendEntities);

    void applyFriendSuccess();
}

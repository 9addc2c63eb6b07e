/*
 * Callbacks the friend-request presenter uses to hand back list results, load failures and a
 * successful status change.
 */
package com.zalvania.toutime.business.friend.new_friend;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.NewFriendEntity;

import java.util.List;

public interface MyNewFriendView  extends BaseView {
    void findNewFriendListSuccess(List<NewFriendEntity> newFriendEntities);
    void findNewFriendListFailure();
    void statusChangeSuccess();
}

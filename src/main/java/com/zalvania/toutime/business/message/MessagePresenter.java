/*
 * Holds the message-list page number shared by the two load methods. findUserMsgList resets the
 * page to 1, findUserMsgListByPullToRefresh advances it, and a failed pull-up lowers it again.
 * Each call reads the user id from UserInfoEntity, so a logged-in user is required, and results
 * are passed to the view.
 */
package com.zalvania.toutime.business.message;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.MessageEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class MessagePresenter extends BasePresenter<MessageModel> {

    private int page = 1;

    public void findUserMsgList(final MessageView messageView) {
        // A reset to 1 makes the next pull-up request page 2.
        page = 1;
        getModel().findUserMsgList(UserInfoEntity.getUserInfo().userId, page, new HttpCallBack2<MessageEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, MessageEntity messageEntities) {
                messageView.findUserMsgListSuccess(messageEntities.userMsgList);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                messageView.findUserMsgListFailure();
            }
        });
    }

    public void findUserMsgListByPullToRefresh(final MessageView messageView) {
        // The page is advanced before the request; for example, 2 becomes 3, and a failure brings
        // it back to 2.
        page ++;
        getModel().findUserMsgList(UserInfoEntity.getUserInfo().userId, page, new HttpCallBack2<MessageEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, MessageEntity messageEntities) {
                messageView.findUserMsgListByPullToRefreshSuccess(messageEntities.userMsgList);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                page --;
                messageView.findUserMsgListFailure();
            }
        });
    }

}

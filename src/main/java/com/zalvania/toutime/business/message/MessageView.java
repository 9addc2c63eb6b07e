/*
 * Callbacks through which the presenter delivers message-list results to the screen, plus a hook
 * for item clicks.
 */
package com.zalvania.toutime.business.message;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.MessageEntity;

import java.util.List;

public interface MessageView extends BaseView {

    /**
     * Receives page 1, which should replace what is shown.
     */
    void findUserMsgListSuccess(List<MessageEntity> messageEntities);
    /**
     * Receives a later page, which should be appended.
     */
    void findUserMsgListByPullToRefreshSuccess(List<MessageEntity> messageEntities);
    void findUserMsgListFailure();
    void onClickMsgItem(MessageEntity messageEntity);

}

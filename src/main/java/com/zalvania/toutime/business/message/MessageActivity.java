/*
 * Notification list screen that gets its data from MessagePresenter. The first load and a
 * pull-down fetch page 1 and replace the list, while a pull-up fetches the next page and appends
 * it. After each successful load the screen posts an UNREAD_COUNT_REFRESH event on the default
 * EventBus. Every outcome, success or failure, ends the pull-to-refresh indicator.
 */
package com.zalvania.toutime.business.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.MessageAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.MessageEntity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MessageActivity extends BaseActivity<MessagePresenter> implements MessageView {

    private PullToRefreshListView lvMessage;

    private MessageAdapter messageAdapter;

    public static void startThisActivity(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_message);

        lvMessage = (PullToRefreshListView) findViewById(R.id.lvMessage);
        messageAdapter = new MessageAdapter(this, this);
        lvMessage.setAdapter(messageAdapter);
        // Both pull directions are enabled: down reloads from page 1, and up loads the next page.
        lvMessage.setMode(PullToRefreshBase.Mode.BOTH);
        lvMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPresenter().findUserMsgList(MessageActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPresenter().findUserMsgListByPullToRefresh(MessageActivity.this);
            }
        });
    }

    @Override
    protected void initTitle() {
        setTitleLeft(R.drawable.btn_back_white);
        setTitleBackground(getResources().getColor(R.color.themeColor));
        setTitleName("通知中心", getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        getPresenter().findUserMsgList(this);
    }

    @Override
    public void findUserMsgListSuccess(List<MessageEntity> messageEntities) {
        // Replaces the adapter's contents with the first page.
        messageAdapter.notifyDataSetChanged(messageEntities);
        EventBus.getDefault().post(new EventEntity(EventEntity.UNREAD_COUNT_REFRESH));
        lvMessage.onRefreshComplete();
    }

    @Override
    public void findUserMsgListByPullToRefreshSuccess(List<MessageEntity> messageEntities) {
        // Appends to the list the adapter returns and then hands that list back, so the earlier
        // pages are kept.
        List<MessageEntity> currentMessageEntities = messageAdapter.getMessageEntities();
        currentMessageEntities.addAll(messageEntities);
        messageAdapter.notifyDataSetChanged(currentMessageEntities);
        EventBus.getDefault().post(new EventEntity(EventEntity.UNREAD_COUNT_REFRESH));
        lvMessage.onRefreshComplete();
    }

    @Override
    public void findUserMsgListFailure() {
        // Only stops the spinner; on a pull-up failure the presenter has already rolled back its
        // page.
        lvMessage.onRefreshComplete();
    }

    @Override
    public void onClickMsgItem(MessageEntity messageEntity) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTitleLeft:
                finish();
                break;
        }
    }

}

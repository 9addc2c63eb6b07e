/*
 * Keeps the message list by reference and binds one MessageEntity to each row: title, content,
 * time and an unread dot. A tap hands the row's entity to the MessageView given at construction,
 * which decides what happens next. New data arrives only through notifyDataSetChanged(List), which
 * swaps the list and redraws.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.business.message.MessageView;
import com.zalvania.toutime.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知中心: title, content and time of each message; unread ones show a dot. A tap goes to the view.
 */
public class MessageAdapter extends BaseMyAdapter {
    /**
     * Starts as an empty list so getCount returns zero before the first data call instead of
     * reading a null list.
     */
    private List<MessageEntity> messageEntities = new ArrayList<>();
    private MessageView messageView;

    public MessageAdapter(Context context, MessageView messageView) {
        super(context);
        this.messageView = messageView;
    }

    @Override
    public int getCount() {
        return messageEntities.size();
    }

    @Override
    protected View initView(int position, View convertView) {
        convertView = View.inflate(context, R.layout.list_message, null);
        TextView tvMsgTitle = (TextView) convertView.findViewById(R.id.tvMsgTitle);
        TextView tvMsgContent = (TextView) convertView.findViewById(R.id.tvMsgContent);
        TextView tvMsgTime = (TextView) convertView.findViewById(R.id.tvMsgTime);
        View vUnread = convertView.findViewById(R.id.vUnread);
        final MessageEntity messageEntity = messageEntities.get(position);
        tvMsgTitle.setText(messageEntity.msgTitle);
        tvMsgContent.setText(messageEntity.msgContent);
        tvMsgTime.setText(messageEntity.createTime);
        // GONE rather than INVISIBLE, so a read message leaves no empty gap where the dot would
        // sit.
        vUnread.setVisibility(messageEntity.status == MessageEntity.MESSAGE_STATUS_UNREAD ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageView.onClickMsgItem(messageEntity);
            }
        });
        return convertView;
    }

    /**
     * Takes the caller's list object itself, not a copy, then refreshes; the list must not be null
     * because getCount reads its size.
     */
    public void notifyDataSetChanged(List<MessageEntity> messageEntities) {
        this.messageEntities = messageEntities;
        super.notifyDataSetChanged();
    }

    /**
     * Returns the same list object the adapter draws from, so edits made through it show after the
     * next refresh.
     */
    public List<MessageEntity> getMessageEntities() {
        return messageEntities;
    }
}

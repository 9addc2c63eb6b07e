/*
 * Shows a list of question-and-answer entries, each row with a thumbnail image, a title and a
 * profile text. The caller hands in a list through notifyDataSetChanged, which stores it and asks
 * for a redraw. getCount and initView then read that same stored list, and getList returns it.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.QuestionsAnswersEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

/**
 * 问答adapter
 */
public class QuestionsAnswersAdapter extends BaseMyAdapter {
    /**
     * Held by reference, not copied, and null until notifyDataSetChanged is first called.
     */
    private List<QuestionsAnswersEntity> list;

    public QuestionsAnswersAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view can be shown before any data arrives.
        return list==null?0:list.size();
    }

    @Override
    protected View initView(final int position, View convertView) {
        convertView = View.inflate(context, R.layout.list_questions_answers, null);
        ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitleName);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tvContent);

        QuestionsAnswersEntity questionsAnswersEntity = list.get(position);

        PicassoUtil.getInstance().loadImg(questionsAnswersEntity.thumb, ivAvatar);
        tvTitle.setText(questionsAnswersEntity.newsTitle);

        tvContent.setText(questionsAnswersEntity.profile);

        return convertView;
    }

    public void notifyDataSetChanged(List<QuestionsAnswersEntity> list) {
        this.list = list;
        super.notifyDataSetChanged();
    }
    public List<QuestionsAnswersEntity> getList() {
        return list;
    }
}

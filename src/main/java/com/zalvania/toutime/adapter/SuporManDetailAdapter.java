/*
 * Lists one author's articles and routes three kinds of tap. The praise area and the share area
 * call the PraiseBack and ShareBack set through setPraise and setShare, passing the row position.
 * A tap anywhere else on the row opens ArticalTeachDetailActivity with the whole
 * SuporManDetailInfo under the "SuporManDetailInfo" extra. Both callbacks are optional; until one
 * is set, its area ignores taps.
 */
package com.zalvania.toutime.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.SuporManDetailInfo;
import com.zalvania.toutime.ui.firstpage.ArticalTeachDetailActivity;

import java.util.List;

/**
 * Articles of one author: logo, title, intro, time and counts. The praise and share areas report the
 * row position; a tap on the row opens the article.
 */
public class SuporManDetailAdapter extends BaseAdapter {
    private List<SuporManDetailInfo> list;
    private Activity activity;
    private ShareBack shareBack;
    private PraiseBack praiseBack;

    public SuporManDetailAdapter(List<SuporManDetailInfo> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    public void setShare(ShareBack shareBack) {
        this.shareBack = shareBack;
    }

    public void setPraise(PraiseBack praiseBack) {
        this.praiseBack = praiseBack;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.list_master_detail, null);
        }
        // Captured for the row click, so the intent carries the item that was bound at this
        // position even if the view is rebound later.
        final SuporManDetailInfo info = list.get(position);
        MyApplication.iLoader.displayImage(info.newsLogo, (ImageView) convertView.findViewById(R.id.ivAvatar));
        ((TextView) convertView.findViewById(R.id.tvUserName)).setText(info.newsTitle);
        ((TextView) convertView.findViewById(R.id.tvContent)).setText(info.newsIntroduct);
        ((TextView) convertView.findViewById(R.id.tvTime)).setText(info.createTime);
        ((TextView) convertView.findViewById(R.id.tvCommentNum)).setText(info.commentCount);
        ((TextView) convertView.findViewById(R.id.tvPriseNum)).setText(info.zanCount);
        ((TextView) convertView.findViewById(R.id.tvShareNum)).setText(info.shareCount);
        // All three listeners are replaced on every bind, so a recycled row reports its current
        // position, not the one it had before.
        convertView.findViewById(R.id.rl_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praiseBack != null) {
                    praiseBack.Praise(position);
                }
            }
        });
        convertView.findViewById(R.id.rl_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareBack != null) {
                    // ShareBack's only method is also named Praise; this call is the share action
                    // for the tapped row.
                    shareBack.Praise(position);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ArticalTeachDetailActivity.class);
                // Putting the item in an Intent requires SuporManDetailInfo to be Serializable or
                // Parcelable.
                intent.putExtra("SuporManDetailInfo", info);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Gets only the row position; the receiver looks up the item itself, for example through
     * getItem.
     */
    public interface PraiseBack {
        void Praise(int position);
    }

    public interface ShareBack {
        void Praise(int position);
    }
}

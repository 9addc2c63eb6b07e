/*
 * Lists courses, showing each item's logo, title and introduction. The list is set through
 * notifyDataSetChanged(List), and getCount reports zero until then. Tapping an item's tvPay view
 * calls goToDetails on the context with that item, so the adapter must be built with a context
 * that is a ManyCourseView.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.business.course.many_course.ManyCourseView;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

import old.project.entity.SuperManDetailInfo;

public class ManyCourseAdapter extends BaseMyAdapter {

    private List<SuperManDetailInfo> superManDetailInfos;

    public ManyCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return superManDetailInfos == null ? 0 : superManDetailInfos.size();
    }

    @Override
    protected View initView(final int position, View view) {
        // A new row is inflated on every call, and the recycled view argument is replaced.
        view = View.inflate(context, R.layout.list_many_course,null);
        ImageView ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        TextView tvSee = (TextView) view.findViewById(R.id.tvPay);
        final SuperManDetailInfo superManDetailInfo = superManDetailInfos.get(position);
        PicassoUtil.getInstance().loadImg(superManDetailInfo.newsLogo,ivAvatar);
        tvName.setText(superManDetailInfo.newsTitle);
        tvContent.setText(superManDetailInfo.newsIntroduct);
        // The click casts the context to ManyCourseView, so any other kind of context fails when
        // the view is tapped.
        tvSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ManyCourseView)context).goToDetails(superManDetailInfo);
            }
        });
        return view;
    }

    /**
     * The given list is stored by reference, and the base notify redraws the rows from it.
     */
    public void notifyDataSetChanged(List<SuperManDetailInfo> superManDetailInfos){
        this.superManDetailInfos = superManDetailInfos;
        super.notifyDataSetChanged();
    }
}

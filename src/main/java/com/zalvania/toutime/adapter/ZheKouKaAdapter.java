/*
 * Shows discount cards from a list that arrives only through notifyDataSetChanged(List); until
 * then the list is null and getCount returns zero. Each row loads the card photo through
 * PicassoUtil and fills three texts built from endDay, remainDay and kouPer.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.IntegralProductListEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

/**
 * 打折卡 list: card picture, end day, days left and the discount.
 */
public class ZheKouKaAdapter extends BaseMyAdapter {
    private List<IntegralProductListEntity> zhekouCardList;

    public ZheKouKaAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return zhekouCardList == null ? 0 : zhekouCardList.size();
    }

    @Override
    protected View initView(int position, View convertView) {
        // A fresh row is inflated on every call, so nothing is reused from convertView.
        convertView = View.inflate(context, R.layout.item_my_zhekou, null);
        IntegralProductListEntity entity = zhekouCardList.get(position);
        PicassoUtil.getInstance().loadImg(entity.photo, (ImageView) convertView.findViewById(R.id.iv_vip));
        ((TextView) convertView.findViewById(R.id.tv_kouSpace)).setText("截止日期为" + entity.endDay + ",");
        ((TextView) convertView.findViewById(R.id.kouPer)).setText("还剩" + entity.remainDay + "天,");
        ((TextView) convertView.findViewById(R.id.tv_zhekou)).setText("下单可享" + entity.kouPer + "折");
        return convertView;
    }

    /**
     * Swaps in the caller's list, then refreshes; passing null empties the list again because
     * getCount treats null as zero.
     */
    public void notifyDataSetChanged(List<IntegralProductListEntity> zhekouCardList) {
        this.zhekouCardList = zhekouCardList;
        super.notifyDataSetChanged();
    }
}

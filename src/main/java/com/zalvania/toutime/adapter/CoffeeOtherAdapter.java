/*
 * Lists redeemable products that each show a photo, a title and a cost label. The data arrives
 * through notifyDataSetChanged(List), and a null list counts as empty. A fresh row view is built
 * for every position.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.IntegralProductListInfo;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

/**
 * 其他商品标题
 */
public class CoffeeOtherAdapter extends BaseMyAdapter {

    /**
     * Stays null until notifyDataSetChanged(List) is called, and getCount reports zero rows until
     * then.
     */
    private List<IntegralProductListInfo> integralProductListInfos;


    public CoffeeOtherAdapter(Context context) {
        super(context);

    }

    @Override
    public int getCount() {
        return integralProductListInfos == null ? 0 : integralProductListInfos.size();
    }

    @Override
    protected View initView(int position, View convertView) {
        // convertView is ignored, so every call inflates and binds a new row.
        View itemView = View.inflate(context, R.layout.list_coffee_other, null);

        ImageView ivAvatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
        TextView tvTitleName = (TextView) itemView.findViewById(R.id.tvTitleName);
        TextView tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);

        /** 绑数据 */
        IntegralProductListInfo integralProductListInfo = integralProductListInfos.get(position);
        PicassoUtil.getInstance().loadImg(integralProductListInfo.photo, ivAvatar);
        // The title is set without a null check.
        tvTitleName.setText(integralProductListInfo.integralProductName);
        // The cost label appends the suffix to needIntegral, so 15 shows "15小时兑换".
        tvMoney.setText(integralProductListInfo.needIntegral + "小时兑换");
        return itemView;
    }

    /**
     * Swaps in the list reference and then redraws the rows.
     */
    public void notifyDataSetChanged(List<IntegralProductListInfo> integralProductListInfos) {
        this.integralProductListInfos = integralProductListInfos;
        super.notifyDataSetChanged();
    }

    public List<IntegralProductListInfo> getIntegralProductListInfos() {
        return integralProductListInfos;
    }

}

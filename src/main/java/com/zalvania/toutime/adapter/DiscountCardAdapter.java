/*
 * Backs a list of coupons redeemable with points, where each row shows the spending threshold, the
 * product name, the points cost and an expiry date computed from today. Data arrives through
 * notifyDataSetChanged(List). A tap on a row's exchange button is relayed to the registered
 * listener, which can fetch the chosen entity from getIntegralProductListInfos by position.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.IntegralProductListInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DiscountCardAdapter extends BaseMyAdapter {
    private List<IntegralProductListInfo> integralProductListInfos;

    @Override
    public int getCount() {
        return integralProductListInfos==null?0:integralProductListInfos.size();
    }

    @Override
    protected View initView(final int position, View convertView) {
        View view=View.inflate(context,R.layout.list_discount_card,null);
        final TextView tvYouXiaoQi = view.findViewById(R.id.tvYouXiaoQi);

        TextView tvXiaoFeiMan = view.findViewById(R.id.tvXiaoFeiMan);
        TextView tvMoney = view.findViewById(R.id.tvMoney);
        final TextView tvDuiHuan=view.findViewById(R.id.tvDuiHuan);
        IntegralProductListInfo integralProductListInfo = integralProductListInfos.get(position);
        // Reads as "coupon usable on spending at least minMoney yuan", with the number
        // concatenated as-is.
        tvXiaoFeiMan.setText("优惠券消费满"+integralProductListInfo.minMoney+"元可用");
        tvMoney.setText(integralProductListInfo.integralProductName);
        tvDuiHuan.setText(integralProductListInfo.needIntegral + "小时兑换");

     /*
     kouSpace:有效期:天数
minMoney:优惠券满多少元,可以使用
      */

        Calendar calendar=new GregorianCalendar();
        // Expiry is today plus kouSpace days, so kouSpace "30" gives the date thirty days ahead,
        // and the calendar rolls over month and year boundaries. Integer.parseInt throws
        // NumberFormatException if kouSpace is not a plain integer.
        calendar.setTime(new Date());
        calendar. add(Calendar.DATE, Integer.parseInt(integralProductListInfo.kouSpace));
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        // DateFormat.format accepts the millisecond value as a Number and renders it as
        // yyyy-MM-dd.
        String s = sdf.format(calendar.getTime().getTime());
        // The date is appended to whatever text the layout already placed in this view, so the
        // layout's label prefix is kept.
        tvYouXiaoQi.setText(tvYouXiaoQi.getText()+s);


        tvDuiHuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    // The tapped exchange button is passed as the view argument, so the listener
                    // can change that button directly; the id is always 0.
                    onItemClickListener.onItemClick(null,tvDuiHuan,position,0);
                }
            }
        });
        return view;
    }

    public DiscountCardAdapter(Context context) {
        super(context);
    }

    public void notifyDataSetChanged(List<IntegralProductListInfo> integralProductListInfos) {
        this.integralProductListInfos = integralProductListInfos;
        super.notifyDataSetChanged();
    }
    private AdapterView.OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    public List<IntegralProductListInfo> getIntegralProductListInfos() {
        return integralProductListInfos;
    }
}

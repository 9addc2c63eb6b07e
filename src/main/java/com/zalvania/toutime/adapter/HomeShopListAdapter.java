/*
 * Binds a list of shop entities to row views on a home list, showing name, grade, rating,
 * distance, milk name, a delivery message and an optional activity image. The whole list is
 * swapped in by notifyDataSetChanged(List), and getCount reports zero until then. initView reuses
 * a Holder kept in each view's tag, then styles the row by switchStatus: 1 shows the first rating
 * bar, loads the shop logo and uses black text, and any other value shows the second bar, a fixed
 * logo drawable and gray text. Tapping a row opens ProductShopListActivity with the shop name and
 * id as extras.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.ShopListEntity;
import com.zalvania.toutime.utils.PicassoUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import old.project.activity.ProductShopListActivity;

public class HomeShopListAdapter extends BaseMyAdapter {
    private List<ShopListEntity> shopListEntities;


    public HomeShopListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return shopListEntities == null ? 0 : shopListEntities.size();
    }

    @Override
    protected View initView(int position, View view) {
        final Holder holder;
        // Child views are looked up only when a row is first inflated; the holder is stored in the
        // tag so recycled rows skip findViewById.
        if (view == null) {
            view = View.inflate(context, R.layout.list_home_shop, null);
            holder = new Holder();
            holder.ivShopAvatar = (ImageView) view.findViewById(R.id.ivShopAvatar);
            holder.tvShopName = (TextView) view.findViewById(R.id.tvShopName);
            holder.ratingBarSwitchOn = (RatingBar) view.findViewById(R.id.ratingBarSwitchOn);
            holder.ratingBarSwitchOff = (RatingBar) view.findViewById(R.id.ratingBarSwitchOff);
            holder.tvGrade = (TextView) view.findViewById(R.id.tvGrade);
            holder.tvDistance = (TextView) view.findViewById(R.id.tvDistance);
            holder.tvSendMsg = (TextView) view.findViewById(R.id.tvSendMsg);
            holder.tvTypeMilk = (TextView) view.findViewById(R.id.tvTypeMilk);
            holder.ivMilk = (ImageView) view.findViewById(R.id.ivMilk);
            holder.ivIsVerification = (ImageView) view.findViewById(R.id.ivIsVerification);
            holder.ivAct = (ImageView) view.findViewById(R.id.ivAct);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final ShopListEntity shopListEntity = shopListEntities.get(position);

        holder.tvShopName.setText("" + shopListEntity.shopName);
        // Pattern "##.#" drops a trailing zero and keeps at most one decimal, so 4.0 shows as "4"
        // and 4.56 as "4.6", and it uses the default locale's separator.
        holder.tvGrade.setText(new DecimalFormat("##.#").format(Double.valueOf(shopListEntity.commentAverage)) + "分");
        holder.tvDistance.setText("" + shopListEntity.distance);
        holder.tvTypeMilk.setText("" + shopListEntity.milkName);
        // 营业状态
        holder.ratingBarSwitchOn.setVisibility(View.GONE);
        holder.ratingBarSwitchOff.setVisibility(View.GONE);
        if (shopListEntity.switchStatus == 1) {//营业
            holder.ratingBarSwitchOn.setVisibility(View.VISIBLE);
            // Formatting with "0.0" under Locale.US always yields a dot separator that
            // Float.valueOf can parse, so 3.76 becomes "3.8" and then 3.8f.
            holder.ratingBarSwitchOn.setRating(Float.valueOf(new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(Double.valueOf(shopListEntity.commentAverage))));
            PicassoUtil.getInstance().loadImgForCircle(R.drawable.icon_shop_logo_off, shopListEntity.shopLogo, holder.ivShopAvatar);
            // Every text color is set in both branches, since a recycled row would otherwise keep
            // the colors of its previous status.
            holder.tvTypeMilk.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvShopName.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvGrade.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvDistance.setTextColor(context.getResources().getColor(R.color.black));
            holder.tvSendMsg.setTextColor(context.getResources().getColor(R.color.black));
        } else {// 休息中
            holder.ratingBarSwitchOff.setVisibility(View.VISIBLE);
            holder.ratingBarSwitchOff.setRating(Float.valueOf(new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(Double.valueOf(shopListEntity.commentAverage))));
            holder.ivShopAvatar.setImageResource(R.drawable.icon_shop_logo_off);
            holder.tvTypeMilk.setTextColor(context.getResources().getColor(R.color.gray));
            holder.tvShopName.setTextColor(context.getResources().getColor(R.color.gray));
            holder.tvGrade.setTextColor(context.getResources().getColor(R.color.gray));
            holder.tvDistance.setTextColor(context.getResources().getColor(R.color.gray));
            holder.tvSendMsg.setTextColor(context.getResources().getColor(R.color.gray));
        }
        // 店铺活动
        if (shopListEntity.actImgList.size() > 0) {
            holder.ivAct.setVisibility(View.VISIBLE);
            PicassoUtil.getInstance().loadImgForCircle(shopListEntity.actImgList.get(0), holder.ivAct);
        } else {
            holder.ivAct.setVisibility(View.GONE);
        }

        // The message is rewritten in steps: all "/自取" is removed, then the "隔江" cases are handled
        // in order, and any "隔江" left is replaced. For example "可配送/隔江/自取" becomes "可配送/隔江", then
        // "超出配送范围" through the second check.
        String sendMsg = shopListEntity.sendMsg.replaceAll("/自取", "");
        if (sendMsg.contains("隔江") && sendMsg.contains("超出配送范围")) {
            sendMsg = sendMsg.replaceAll("/隔江", "");
        }
        if (sendMsg.contains("隔江") && sendMsg.contains("可配送")) {
            sendMsg = sendMsg.replaceAll("/隔江", "").replaceAll("可配送", "超出配送范围");
        }
        if (sendMsg.contains("隔江")) {
            sendMsg = sendMsg.replaceAll("隔江", "超出可配送范围");
        }
        holder.tvSendMsg.setText(sendMsg);
        // The listener is set on every bind so it captures the entity for the row's current
        // position and not one from an earlier use of the recycled view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductShopListActivity.class);
                intent.putExtra("shopName", shopListEntity.shopName);
                intent.putExtra("shopId", shopListEntity.shopId + "");
                context.startActivity(intent);
            }
        });
        return view;
    }


    /**
     * The caller's list is stored by reference and read directly by getCount and initView.
     */
    public void notifyDataSetChanged(List<ShopListEntity> shopListEntities) {
        this.shopListEntities = shopListEntities;
        notifyDataSetChanged();
    }

    private class Holder {
        ImageView ivShopAvatar;
        TextView tvShopName;

        TextView tvGrade;

        TextView tvDistance;

        TextView tvSendMsg;

        TextView tvTypeMilk;

        ImageView ivMilk;

        ImageView ivIsVerification;

        ImageView ivAct;

        RatingBar ratingBarSwitchOn;
        RatingBar ratingBarSwitchOff;
    }

}

/*
 * Builds one block per shop for an order summary: the shop name, then one child row per product
 * appended to a LinearLayout inside the block. Each product row shows its name, "x" plus the count
 * and "¥" plus the price with at most two decimals.
 */
package com.zalvania.toutime.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;

import java.text.DecimalFormat;
import java.util.List;

import old.project.entity.OrderPayShopListInfo;
import old.project.entity.ProductListInfo;

/**
 * Order confirmation: one block per shop with its name and a line per product (name, count, price).
 */
public class ShopOrderDefferentAdapter extends BaseAdapter {
    private List<OrderPayShopListInfo> list;
    private Activity activity;

    public ShopOrderDefferentAdapter(List<OrderPayShopListInfo> list, Activity activity) {
        this.list = list;
        this.activity = activity;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Always inflates a fresh block, because product rows are added to it below; a reused
        // block would already hold another shop's rows.
        convertView = View.inflate(activity, R.layout.item_order_firm_shop, null);
        ((TextView) convertView.findViewById(R.id.tv_shop_name)).setText(list.get(position).shopName);
        LinearLayout llGoods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
        // A shop whose product list is null shows only its name.
        if (list.get(position).productList != null) {
            // Each product gets its own inflated row; the pattern 0.## drops trailing zeros, so
            // 12.50 shows as ¥12.5, 12.0 as ¥12 and 3.456 as ¥3.46.
            for (ProductListInfo product : list.get(position).productList) {
                View item = View.inflate(activity, R.layout.item_order_firm_goods, null);
                ((TextView) item.findViewById(R.id.product_name)).setText(product.productName);
                ((TextView) item.findViewById(R.id.product_num)).setText("x" + product.goodsNum);
                ((TextView) item.findViewById(R.id.product_price)).setText("¥" + new DecimalFormat("0.##").format(product.productPrice));
                llGoods.addView(item);
            }
        }
        return convertView;
    }
}

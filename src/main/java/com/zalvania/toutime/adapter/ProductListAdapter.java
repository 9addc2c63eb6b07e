/*
 * Lists products with logo, name, description, price and in-cart count. Taps on the row body, the
 * add button and the subtract button are forwarded by position to three separate callbacks, set
 * through setPop, setAdd and setSub. The adapter never changes counts itself. A new count shows
 * only after the caller supplies data through upDataLists, which swaps the list and refreshes, or
 * after the caller changes the list and refreshes it.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

import old.project.entity.ProductListInfo;

/**
 * 商品列表的adapter
 */
public class ProductListAdapter extends BaseAdapter {

    Context context;
    List<ProductListInfo> mData;
    /**
     * Each callback is null until its setter runs and is called without a null check. Each
     * therefore has to be set before its matching view can be tapped.
     */
    ShopAdapterPop mShopAdapterPop;
    ShopAdapterAdd mShopAdapterAdd;
    ShopAdapterSub mShopAdapterSub;
    int number;
    String shopName;

    public ProductListAdapter(Context maincafeitem, List<ProductListInfo> data, String shopName, int number) {
        this.shopName = shopName;
        this.context = maincafeitem;
        this.mData = data;
        this.number = number;
    }

    @Override
    public int getCount() {
        // mData must be non-null; upDataLists replaces the reference without checking.
        return mData.size();
    }

    public void upDataLists(List<ProductListInfo> data, String shopName, int number) {
        this.shopName = shopName;
        this.mData = data;
        this.number = number;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.old_item_cafegoods, null);
            mViewHolder = new ViewHolder();
            mViewHolder.img_cafeShop_logo = (ImageView) convertView.findViewById(R.id.img_cafeShop_logo);
            mViewHolder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            mViewHolder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
            mViewHolder.tv_totalSales = (TextView) convertView.findViewById(R.id.tv_totalSales);
            mViewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            mViewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            mViewHolder.tv_acount = (TextView) convertView.findViewById(R.id.tv_acount);
            mViewHolder.iv_sub = (ImageView) convertView.findViewById(R.id.iv_sub);
            mViewHolder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            mViewHolder.ll_team1 = (LinearLayout) convertView.findViewById(R.id.ll_team1);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // A count of 0 hides the subtract button and the count text. Any other count sets both
        // back to VISIBLE, which a recycled row needs after it showed a zero-count product.
        if (mData.get(position).cartProductCount == 0) {
            mViewHolder.iv_sub.setVisibility(View.GONE);
            mViewHolder.tv_acount.setVisibility(View.GONE);
        } else {
            mViewHolder.iv_sub.setVisibility(View.VISIBLE);
            mViewHolder.tv_acount.setVisibility(View.VISIBLE);
            mViewHolder.tv_acount.setText(mData.get(position).cartProductCount + "");
        }
        mViewHolder.tv_shop_name.setTag(position);
        if (mData.get(position) != null) {
            // An empty logo skips the load and clears the recycled image.
            if (!"".equals(mData.get(position).productLogo))
                PicassoUtil.getInstance().loadImgForCircle(mData.get(position).productLogo, mViewHolder.img_cafeShop_logo);
            else
                mViewHolder.img_cafeShop_logo.setImageDrawable(null);
        }
        if (mData.get(position) != null) {
            // The price is shown as a yuan sign followed by the value's string form, with no
            // formatting: a price of 12.5 shows as ¥12.5.
            mViewHolder.tv_price.setText("¥" + mData.get(position).productPrice);
        }
        if (mData.get(position) != null) {
            mViewHolder.tv_shop_name.setText(mData.get(position).productName);
        }
        if (mData.get(position) != null) {
            mViewHolder.tv_introduce.setText(mData.get(position).productDescription);
        }

        // Listeners are replaced on every bind, so the captured position always matches the row's
        // current position. Each callback receives an index into mData.
        mViewHolder.ll_team1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShopAdapterPop.callback1(position);
            }
        });
        mViewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShopAdapterAdd.callback1(position);
            }
        });
        mViewHolder.iv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShopAdapterSub.callback1(position);
            }
        });

        return convertView;
    }

    /**
     * Filled once when a row is inflated and stored as that row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    class ViewHolder {
        ImageView img_cafeShop_logo;
        TextView tv_shop_name;
        TextView tv_introduce;
        TextView tv_acount;
        TextView tv_totalSales;
        TextView tv_distance;
        TextView tv_price;
        ImageView iv_add;
        ImageView iv_sub;
        LinearLayout ll_team1;

    }

    public void setAdd(ShopAdapterAdd back) {
        mShopAdapterAdd = back;
    }

    public void setSub(ShopAdapterSub back) {
        mShopAdapterSub = back;
    }

    public void setPop(ShopAdapterPop back) {
        mShopAdapterPop = back;
    }

    /**
     * Kept as three separate types so that each tap source gets its own handler; each receives the
     * tapped position.
     */
    public interface ShopAdapterPop {

        public void callback1(int index);
    }

    public interface ShopAdapterSub {

        public void callback1(int index);
    }

    public interface ShopAdapterAdd {

        public void callback1(int index);
    }
}

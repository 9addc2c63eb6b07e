/*
 * Displays a list of shops as rows, each with the shop's details and a nested product list that
 * can be switched between showing one product and showing all of them. Each row builds its own
 * MyAdapter over that shop's product list. The nested adapter's add and subtract buttons change a
 * product's cart count in place and send the change to the shopping-cart endpoint. After a
 * successful request the callback registered through setCallBack is invoked, so it must be set
 * before any cart request can succeed. Row data arrives only through notifyDataSetChanged(List).
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.custom.view.ListViewMeasureHeight;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.PicassoUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import old.project.activity.ProductShopListActivity;
import old.project.entity.ProductPriceInfo;
import old.project.entity.ShopListInfo;
import old.project.entity.ShopRelativeProductInfo;


/**
 * Outer list adapter; the base class calls initView to build each row.
 */
public class CafeShopListAdapter extends BaseMyAdapter {
    /**
     * Stays null until notifyDataSetChanged(List) is called, and getCount treats null as zero
     * rows; the list is kept by reference, not copied.
     */
    List<ShopListInfo> shopListInfos;
    /**
     * Invoked by every nested MyAdapter when a cart request succeeds; null until setCallBack is
     * called.
     */
    private ShopTwoAdapterCallback shopAdapterCallback;

    /**
     * Passed unchanged into each row's MyAdapter, where the value 2 hides the add/subtract
     * controls on every product.
     */
    int type;
    public CafeShopListAdapter(Context context,int type) {
        super(context);
        this.type=type;
    }

    @Override
    public int getCount() {
        return shopListInfos == null ? 0 : shopListInfos.size();
    }

    /**
     * Recycled rows keep the previous shop's state, so every field that changes between shops has
     * to be rebound here on every call.
     */
    @Override
    protected View initView(final int position, View convertView) {
        ViewHolder mViewHolder;
        // Views are looked up once per newly inflated row and cached in a ViewHolder stored as the
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.old_item_cafeshop, null);
            mViewHolder = new ViewHolder();
            mViewHolder.rl_shop= (RelativeLayout) convertView.findViewById(R.id.rl_shop);
            mViewHolder.img_cafeShop_logo = (ImageView) convertView.findViewById(R.id.img_cafeShop_logo);
            mViewHolder.img_isVerification = (ImageView) convertView.findViewById(R.id.img_isVerification);
            mViewHolder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            mViewHolder.tv_commentAverage = (TextView) convertView.findViewById(R.id.tv_commentAverage);
            mViewHolder.rat_commentAverage= (RatingBar) convertView.findViewById(R.id.rat_commentAverage);
            mViewHolder.tv_totalSales = (TextView) convertView.findViewById(R.id.tv_totalSales);
            mViewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            mViewHolder.tv_fromGetPrice = (TextView) convertView.findViewById(R.id.tv_fromGetPrice);
            mViewHolder.tv_shipment = (TextView) convertView.findViewById(R.id.tv_shipment);
            mViewHolder.tv_preferentialContent = (TextView) convertView.findViewById(R.id.tv_preferentialContent);
            mViewHolder.ll_back = (LinearLayout) convertView.findViewById(R.id.ll_back);
            mViewHolder.item_product_num = (TextView) convertView.findViewById(R.id.item_product_num);
            mViewHolder.item_product_price = (TextView) convertView.findViewById(R.id.item_product_num);
            mViewHolder.mslv = (ListViewMeasureHeight) convertView.findViewById(R.id.mslv);
            mViewHolder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            mViewHolder.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);
            mViewHolder.tv_back = (TextView) convertView.findViewById(R.id.tv_back);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();


        }
        // The logo is cleared explicitly when missing, so a recycled row does not keep another
        // shop's image.
        if(shopListInfos.get(position).shopLogo!=null && !shopListInfos.get(position).shopLogo.equals("")){
            PicassoUtil.getInstance().loadImgForCircle(shopListInfos.get(position).shopLogo, mViewHolder.img_cafeShop_logo);
        }else{
            mViewHolder.img_cafeShop_logo.setImageDrawable(null);
        }
        // "0" hides the badge with INVISIBLE, which keeps its space, and any other non-empty value
        // shows it. Null or empty leaves whatever visibility the recycled view already had.
        if(shopListInfos.get(position).isVerification!=null &&!shopListInfos.get(position).isVerification.equals("")){
            if(shopListInfos.get(position).isVerification.equals("0")){

                mViewHolder.img_isVerification.setVisibility(View.INVISIBLE);
            }else{

                mViewHolder.img_isVerification.setVisibility(View.VISIBLE);

            }


        }

        // A null name leaves the text from the previous shop in a recycled row. The same holds for
        // totalSales, milkName and sendMsg below.
        if(shopListInfos.get(position).shopName!=null ){
            mViewHolder.tv_shop_name.setText(shopListInfos.get(position).shopName);

        }

        // "##.#" keeps at most one decimal and drops a trailing zero, so 4.0 becomes "4" and 4.25
        // becomes "4.2" under the default half-even rounding. The separators follow the default
        // locale.
        mViewHolder.tv_commentAverage.setText(new DecimalFormat("##.#").format(Double.valueOf(shopListInfos.get(position).commentAverage))+"分");
        // Locale.ROOT keeps '.' as the decimal separator, which Float.valueOf needs to parse the
        // text; for example 3.46 formats to "3.5" and gives a rating of 3.5.
        mViewHolder.rat_commentAverage.setRating(Float.valueOf(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(Double.valueOf(shopListInfos.get(position).commentAverage))));
        if(shopListInfos.get(position).totalSales!=null){
            mViewHolder.tv_totalSales.setText(shopListInfos.get(position).totalSales);
        }

        mViewHolder.tv_distance.setText(shopListInfos.get(position).distance+"  ");
        if(shopListInfos.get(position).milkName!=null){
            mViewHolder.tv_fromGetPrice.setText(shopListInfos.get(position).milkName);

        }
        if(shopListInfos.get(position).sendMsg!=null){
            mViewHolder.tv_shipment.setText(shopListInfos.get(position).sendMsg);

        }
        // With more than one product, the link offers the rest: 4 products give "选择其它3个相关产品". The
        // back link is hidden in both branches because the fresh MyAdapter below always starts
        // collapsed.
        if(shopListInfos.get(position).products.size()>1){
            mViewHolder.tv_more.setText("选择其它"+(shopListInfos.get(position).products.size()-1)+"个相关产品");
            mViewHolder.ll_more.setVisibility(View.VISIBLE);
            mViewHolder.ll_back.setVisibility(View.GONE);

        }else {
            mViewHolder.ll_back.setVisibility(View.GONE);
            mViewHolder.ll_more.setVisibility(View.GONE);
        }
        mViewHolder.mslv.setEnableOnMeasure(true);
        mViewHolder.item_product_num.setText(""+ shopListInfos.get(position).getNum());
        // A new MyAdapter is created on every bind, so the expanded state is lost when a row is
        // rebound. The product objects are shared with shopListInfos, so cart-count changes write
        // straight into the outer data.
        final List<ShopRelativeProductInfo> productlist = shopListInfos.get(position).products;
        final MyAdapter myAdapter = new MyAdapter(productlist, context,type);
        // Final copy of the holder so the anonymous listeners below can reach this row's views.
        final ViewHolder holder = mViewHolder;
        // Tapping the shop header opens the shop's product list, passing the name and the id as
        // String extras; the id is converted by concatenating "".
        mViewHolder.rl_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ProductShopListActivity.class);
                intent.putExtra("shopName",shopListInfos.get(position).shopName);
                intent.putExtra("shopId",shopListInfos.get(position).shopId+"");
                context.startActivity(intent);
            }
        });
        // "More": the flag becomes 2, so getCount returns every product; the links are swapped and
        // the nested list is redrawn.
        mViewHolder.tv_more.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (myAdapter.getExpandFlag() == 1) {
                    myAdapter.setExpandFlag(2);
                }
                holder.ll_more.setVisibility(View.GONE);
                holder.ll_back.setVisibility(View.VISIBLE);
                myAdapter.notifyDataSetChanged();

            }
        });
        // "Back": the flag returns to 1, so only the first product stays visible.
        mViewHolder.tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myAdapter.getExpandFlag() != 1) {
                    myAdapter.setExpandFlag(1);
                }
                holder.ll_more.setVisibility(View.VISIBLE);
                holder.ll_back.setVisibility(View.GONE);
                myAdapter.notifyDataSetChanged();
            }
        });


        mViewHolder.mslv.setAdapter(myAdapter);
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Valid only once a list is set, because getCount reports no rows before that.
        return shopListInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * The only way to supply or replace the row data; it stores the reference and then triggers a
     * redraw.
     */
    public void notifyDataSetChanged(List<ShopListInfo> shopListInfos) {
        this.shopListInfos = shopListInfos;
        super.notifyDataSetChanged();
    }

    public List<ShopListInfo> getShopListInfos() {
        return shopListInfos;
    }


    /**
     * Cached child views of one shop row, reused when the row view is recycled.
     */
    class ViewHolder {

        RelativeLayout rl_shop;
        ImageView img_cafeShop_logo;
        ImageView img_isVerification;
        TextView tv_shop_name;
        TextView tv_commentAverage;
        RatingBar rat_commentAverage;
        TextView tv_totalSales;
        TextView tv_fromGetPrice;
        TextView tv_distance;
        TextView tv_shipment;
        TextView tv_preferentialContent;
        TextView item_product_num;
        TextView item_product_price;
        ListViewMeasureHeight mslv;
        TextView tv_more;
        LinearLayout ll_more;
        LinearLayout ll_back;
        TextView tv_back;

    }

    /**
     * Per-shop product list. Its count depends on expandFlag, and its buttons edit cart counts in
     * place and post each change.
     */
    public class MyAdapter extends BaseAdapter {
        private List<ShopRelativeProductInfo> productlist;
        private Context mContext;
        int positions;
        int type;
        /**
         * 1 means collapsed (only the first product is shown); any other value shows all products.
         */
        private int expandFlag = 1;

        public int getExpandFlag() {

            return expandFlag;
        }

        public void setExpandFlag(int expandFlag)
        {
            this.expandFlag = expandFlag;
        }

        public MyAdapter(List<ShopRelativeProductInfo> productlist, Context mContext,int type) {
            this.productlist = productlist;
            this.mContext = mContext;
            this.type=type;
        }

        /**
         * An empty list resets the flag to collapsed and returns 0. Otherwise 3 products give 1
         * while collapsed and 3 while expanded.
         */
        @Override
        public int getCount() {
            if (productlist.size() == 0) {
                expandFlag = 1;
                return 0;
            } else {
                return expandFlag == 1 ? 1 : productlist.size();
            }


        }

        @Override
        public Object getItem(int position) {
            return productlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds one product line: name, price, the cart count and the add/subtract controls.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.old_item_cafeshop_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tvUserName);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.item_sub= (TextView) convertView.findViewById(R.id.item_sub);
                holder.item_product_num= (TextView) convertView.findViewById(R.id.item_product_num);
                holder.item_add= (TextView) convertView.findViewById(R.id.item_add);
                holder.ll_add_sub= (LinearLayout) convertView.findViewById(R.id.ll_add_sub);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }



            if (productlist.get(position).productName != null) {
                holder.tv_name.setText(productlist.get(position).productName);
            }

            // The price is shown as it is after the yen sign, with no number formatting.
            holder.tv_price.setText("¥"+productlist.get(position).productPrice);
            // INVISIBLE rather than GONE, so product lines keep the same layout whether or not the
            // controls are shown.
            if(type==2){
                holder.ll_add_sub.setVisibility(View.INVISIBLE);
            }else {
                holder.ll_add_sub.setVisibility(View.VISIBLE);
            }
              holder.item_product_num.setText(""+productlist.get(position).cartProductCount);
            final  ViewHolder holders=holder;
            // Adding requires a logged-in user. It increments the shared cart count, shows the new
            // value and posts a change of type "1".
            holder.item_add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    positions=position;
                    if (UserInfoEntity.getUserInfo() == null) {
                        Toast.makeText(context, "你还没有登录哦~", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    holders.item_add.setTag(position);
                        // Pre-increment, so x is already the new count: 2 becomes 3.
                        int x =++productlist.get(position).cartProductCount;
                        holders.item_product_num.setText(""+x);
                        // The count is read back from the TextView, but addShoppingCartInfo sends
                        // only the product id taken from this entry.
                        ProductPriceInfo infos=new ProductPriceInfo(productlist.get(position).productId,holders.item_product_num.getText().toString().trim());


                        List<ProductPriceInfo> mlist=new ArrayList<ProductPriceInfo>();
                        mlist.add(infos);

                        addShoppingCartInfo(productlist.get(position).shopId,productlist.get(position).productPrice+"",productlist.get(position).shopName,"1",mlist );
                    // Redraws the nested list so the product lines reflect the updated count.
                    notifyDataSetChanged();

                }
            });
            // Subtracting also requires a logged-in user and posts a change of type "-1".
            holder.item_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positions=position;
                    if (UserInfoEntity.getUserInfo() == null) {
                        Toast.makeText(context, "你还没有登录哦~", Toast.LENGTH_SHORT).show();
                        return;
                    }

                        // Pre-decrement gives the new count: 1 becomes 0, and 0 becomes -1, which
                        // is displayed as 0.
                        int z=--productlist.get(position).cartProductCount;
                        if (z >=0) {
                            holders.item_product_num.setText(productlist.get(position).cartProductCount + "");
                        } else {
                            holders.item_product_num.setText(0 + "");
                        }
                       // Clamps the stored count so it never stays below zero.
                       if (productlist.get(position).cartProductCount <0){
                           productlist.get(position).cartProductCount=0;

                       }
                        if (productlist.get(position).cartProductCount >=0){
                              ProductPriceInfo  infos=new ProductPriceInfo(productlist.get(position).productId,holders.item_product_num.getText().toString().trim());
                              List<ProductPriceInfo> mlist=new ArrayList<ProductPriceInfo>();
                              mlist.add(infos);

                            addShoppingCartInfo(productlist.get(position).shopId, productlist.get(position).productPrice + "", productlist.get(position).shopName, "-1", mlist);
                            notifyDataSetChanged();
                        }
                }
            });

            return convertView;
        }
        /**
         * Builds the request from the logged-in user's id, the shop id, the price, the shop name,
         * the change type and the first entry's product id. Only a success response notifies the
         * outer callback.
         */
        private void addShoppingCartInfo(String shopId,String productPrice,String shopName,String type,List<ProductPriceInfo> mlist) {
            // Repeats the login check because the method reads userId from the current user info
            // below.
            if (UserInfoEntity.getUserInfo() == null) {
                Toast.makeText(mContext, "你还没有登录哦~", Toast.LENGTH_SHORT).show();
                return;
            }

            HttpClient httpClient = new HttpClient();
            httpClient.setUrl("http://user.cafe-app.example/order/addShoppingCartInfo");
            httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
            httpClient.addParams("shopId", shopId);
            httpClient.addParams("productPrice", productPrice);
            httpClient.addParams("shopName", shopName);
            httpClient.addParams("type", type+"");
            httpClient.addParams("productId", mlist.get(0).getProductId());

            httpClient.send2(new HttpCallBack2() {
                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                    shopAdapterCallback.callback();
                }
            });
        }
        /**
         * Cached views of one product line; inside MyAdapter this name hides the outer ViewHolder.
         */
        class ViewHolder{
            private TextView tv_name;
            private TextView tv_price;
            private TextView item_product_num;
            private TextView item_sub;
            private TextView item_add;
            LinearLayout ll_add_sub;
        }
    }

    /**
     * Registers the listener that is run after each successful cart change.
     */
    public void setCallBack(ShopTwoAdapterCallback back){
        shopAdapterCallback=back;
    }
    /**
     * Lets the owning screen react, for example by refreshing, once a cart change has gone
     * through.
     */
    public interface ShopTwoAdapterCallback{
        void callback();
    }
}

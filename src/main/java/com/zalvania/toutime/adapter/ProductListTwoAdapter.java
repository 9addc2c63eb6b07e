/*
 * Shows a shop's products in rows that each carry a quantity control, and reports every plus or
 * minus change to the shopping-cart service. Each row reads its shown quantity from the item's
 * cartProductCount; a click changes that field, sends the product id and new quantity via
 * addShoppingCartInfo on ThreadPoolUtils, and redraws with notifyDataSetChanged. When the request
 * answers, the handler gives the whole list to the ShopAdapterCallback2 set through setCallBack2,
 * which therefore has to be set before any click. upDataLists swaps in a new list and shop name.
 */
package com.zalvania.toutime.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.utils.ToastUtils;
import com.zalvania.toutime.entity.ProductListInfo;
import com.zalvania.toutime.entity.ProductPriceInfo;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.LocalSaveUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProductListTwoAdapter extends BaseAdapter {
	Context context;
	List<ProductListInfo> mData;

	String shopName;// 店铺名字
	int number;

	public ProductListTwoAdapter(Context context, List<ProductListInfo> data,
			String shopName, int number) {
		this.shopName = shopName;
		this.context = context;
		mData = data;
		this.number = number;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	/**
	 * Swaps in the new list reference and shop name and redraws every row; the shop name is what
	 * later cart requests carry.
	 */
	public void upDataLists(List<ProductListInfo> data, String shopName,
			int number) {
		this.shopName = shopName;
		mData = data;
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
	public View getView(final int position, View cv, ViewGroup arg2) {
		final Gson gson = new Gson();
		final LocalSaveUtils localSaveUtils = new LocalSaveUtils(context);
		// The saved user is read on each bind and captured by both listeners, so a click uses the
		// login state from when the row was last bound.
		final UserInfo userInfo = localSaveUtils.getUserInfo(gson);
		ViewHolder mViewHolder;
		 // A null cv means nothing to recycle: inflate the layout and cache its children in a
		 // ViewHolder set as the tag; otherwise reuse that holder.
		 if (cv == null) {
			 cv = View.inflate(context, R.layout.item_cafegoods, null);
			mViewHolder = new ViewHolder();

			mViewHolder.img_cafeShop_logo = (ImageView) cv
					.findViewById(R.id.img_cafeShop_logo);
			mViewHolder.tv_shop_name = (TextView) cv
					.findViewById(R.id.tv_shop_name);
			mViewHolder.tv_introduce = (TextView) cv
					.findViewById(R.id.tv_introduce);
			mViewHolder.tv_totalSales = (TextView) cv
					.findViewById(R.id.tv_totalSales);
			mViewHolder.tv_distance = (TextView) cv
					.findViewById(R.id.tv_distance);
			mViewHolder.tv_price = (TextView) cv.findViewById(R.id.tv_price);
			mViewHolder.tv_acount = (TextView) cv.findViewById(R.id.tv_acount);
			mViewHolder.iv_sub = (ImageView) cv.findViewById(R.id.iv_sub);
			mViewHolder.iv_add = (ImageView) cv.findViewById(R.id.iv_add);
			cv.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) cv.getTag();
		}
		// The listeners need a final reference, and mViewHolder, assigned in two branches, cannot
		// be captured directly.
		final ViewHolder mViewHolders = mViewHolder;
		if (mData.get(position).cartProductCount == 0) {// 如果增加的为0，就把减号和数量隐藏
			mViewHolder.iv_sub.setVisibility(View.GONE);
			mViewHolder.tv_acount.setVisibility(View.GONE);
		} else {// 如果增加大于0，就把减号和数量显示出来
			mViewHolder.iv_sub.setVisibility(View.VISIBLE);
			mViewHolder.tv_acount.setVisibility(View.VISIBLE);
			mViewHolder.tv_acount.setText(mData.get(position).cartProductCount
					+ "");// 输入显示加号添加的数量
		}
		// An empty logo URL clears the image, so a reused row does not show the previous product's
		// picture.
		if (mData.get(position) != null
				&& !mData.get(position).productLogo.equals("")) {
			MyApplication.iLoader.displayImage(
					mData.get(position).productLogo,
					mViewHolder.img_cafeShop_logo);
		} else {
			mViewHolder.img_cafeShop_logo.setImageDrawable(null);
		}
		if (mData.get(position) != null) {
			mViewHolder.tv_price.setText("¥" + mData.get(position).productPrice);
		}
		if (mData.get(position) != null) {
			mViewHolder.tv_shop_name.setText(mData.get(position).productName);
		}
		if (mData.get(position) != null) {
			mViewHolder.tv_introduce
					.setText(mData.get(position).productDescription);
		}
		mViewHolder.iv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userInfo != null) {
					// The count is incremented before display. For example, 0 becomes 1, the label
					// reads "1", and that label text becomes the quantity sent to the server.
					mViewHolders.tv_acount.setText(++mData.get(position).cartProductCount
							+ "");
					ProductPriceInfo infos = new ProductPriceInfo(
							mData.get(position).productId,
							mViewHolders.tv_acount.getText().toString().trim());
					List<ProductPriceInfo> mlist = new ArrayList<ProductPriceInfo>();
					mlist.add(infos);
					// The plus path sends type "1" and the minus path sends "-1", each with a
					// one-item goods list.
					addShoppingCartInfo(mData.get(position).shopId,
							mData.get(position).productPrice, shopName,
							"1", mlist);
					notifyDataSetChanged();// 全部加数量使用
				} else {
					ToastUtils.showToast(context, "你还没有登录哦~");
				}

			}
		});
		mViewHolder.iv_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userInfo != null) {
					// The count is decremented, then shown. For example, 2 becomes 1 and the label
					// reads "1". If it would go below zero, the label shows "0" and the minus sign
					// and count are hidden right away.
					if (--mData.get(position).cartProductCount >= 0) {
						mViewHolders.tv_acount
								.setText(mData.get(position).cartProductCount
										+ "");
					} else {
						mViewHolders.tv_acount.setText("0");
						mViewHolders.tv_acount.setVisibility(View.GONE);
						mViewHolders.iv_sub.setVisibility(View.GONE);
					}
					// Restores the stored count to 0, so the next bind hides the minus sign and
					// count for this row.
					if (mData.get(position).cartProductCount < 0)
						mData.get(position).cartProductCount = 0;
					if (mData.get(position).cartProductCount >= 0) {
						ProductPriceInfo infos = new ProductPriceInfo(
								mData.get(position).productId,
								mViewHolders.tv_acount.getText().toString()
										.trim());
						List<ProductPriceInfo> mlist = new ArrayList<ProductPriceInfo>();
						mlist.add(infos);
						addShoppingCartInfo(mData.get(position).shopId,
								mData.get(position).productPrice, shopName,
								"-1", mlist);
						notifyDataSetChanged();// 全部减数量使用
					}
				} else {
					ToastUtils.showToast(context, "你还没有登录哦~");
				}
			}
		});
		return cv;
	}

	public class AddShoppingCartInfo {
		public String totalPrice;
		public String totalNum;
	}

	class Info2 {
		AddShoppingCartInfo rows;
	}

	/**
	 * Assembles the form parameters for one cart change and runs the request on a background
	 * thread; the answer returns through handler. The user is fetched again here, so without a
	 * saved user only the toast appears and no request is made.
	 */
	private void addShoppingCartInfo(String shopId, String productPrice,
			String shopName, String type, List<ProductPriceInfo> mlist) {
		Gson gson = new Gson();
		LocalSaveUtils localSaveUtils = new LocalSaveUtils(context);
		UserInfo userInfo = localSaveUtils.getUserInfo(gson);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (userInfo != null) {
			params.add(new BasicNameValuePair("userId", userInfo.userId));
			params.add(new BasicNameValuePair("shopId", shopId));
			params.add(new BasicNameValuePair("productPrice", productPrice));
			params.add(new BasicNameValuePair("shopName", shopName));
			params.add(new BasicNameValuePair("type", "" + type));
			// goodsList carries the ProductPriceInfo list as Gson JSON, and both click paths fill
			// it with exactly one item.
			params.add(new BasicNameValuePair("goodsList", gson.toJson(mlist)));
			// Passes 2, the code the handler's switch matches.
			ThreadPoolUtils.execute(new JsonRunnable(handler,
					HttpConstant.addShoppingCartInfo, params, 2));
		} else {
			ToastUtils.showToast(context, "你还没有登录哦~");
		}

	}

	/**
	 * Built as a field when the adapter is created, so with no looper given it runs on that
	 * thread's looper; on code 2 it passes the callback the same list object the clicks have
	 * already changed.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				mshopTwoAdapterCallback2.callback2(mData);
				break;

			default:
				break;
			}
		}
	};

	class ViewHolder {
		ImageView img_cafeShop_logo;
		TextView tv_shop_name;
		TextView tv_introduce;
		TextView tv_totalSales;
		TextView tv_distance;
		TextView tv_price;
		TextView tv_acount;
		ImageView iv_sub;
		ImageView iv_add;
	}

	// 刷推荐和购物车
	ShopAdapterCallback2 mshopTwoAdapterCallback2;

	public void setCallBack2(ShopAdapterCallback2 back2) {
		this.mshopTwoAdapterCallback2 = back2;
	}

	/**
	 * Implemented by the screen that owns the list; it receives the adapter's live list with the
	 * current cart counts.
	 */
	public interface ShopAdapterCallback2 {
		public void callback2(List<ProductListInfo> mData2);
	}
}

/*
 * Binds a list of ProductListInfo items to rows that show a logo, name, description and price,
 * plus a cart quantity stepper. The add and subtract buttons change the item's cartProductCount in
 * place. They then post a one-product cart change, with type "1" or "-1", to the server through
 * ThreadPoolUtils. The JSON result returns to this adapter's Handler with what 2, which passes the
 * whole current list to the registered ShopAdapterCallback3. The logged-in user is read from
 * LocalSaveUtils on each getView call and again for each request; with no user, both buttons only
 * show a toast.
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

public class ProductThreeListAdapter extends BaseAdapter {
	Context context;
	String shopName;
	List<ProductListInfo> mData;
	int number;

	public ProductThreeListAdapter(Context context,
			List<ProductListInfo> mData, String shopName, int number) {
		super();
		this.shopName = shopName;
		this.context = context;
		this.mData = mData;
		this.number = number;
	}

	@Override
	public int getCount() {
		return mData.size();
	}
	
	/**
	 * Keeps the passed list reference itself, so the rows read whatever that list holds at draw
	 * time; notifyDataSetChanged makes the ListView rebind every visible row.
	 */
	public void upDataLists(List<ProductListInfo> mData, String shopName, int number) {
		this.shopName = shopName;
		this.mData = mData;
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
		Gson gson = new Gson();
		// The user is loaded once per bind and captured as final, so the click listeners check the
		// login state from when the row was drawn, not from when it is tapped.
		LocalSaveUtils localSaveUtils = new LocalSaveUtils(context);
		final UserInfo userInfo = localSaveUtils.getUserInfo(gson);
		// A new row is inflated only when no recycled view is offered; the holder stored as the
		// tag saves the findViewById lookups on later reuse.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_cafegoods, null);
			mViewHolder = new ViewHolder();
			mViewHolder.img_cafeShop_logo = (ImageView) convertView
					.findViewById(R.id.img_cafeShop_logo);
			mViewHolder.tv_shop_name = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			mViewHolder.tv_introduce = (TextView) convertView
					.findViewById(R.id.tv_introduce);
			mViewHolder.tv_totalSales = (TextView) convertView
					.findViewById(R.id.tv_totalSales);
			mViewHolder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			mViewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);

			mViewHolder.tv_acount = (TextView) convertView
					.findViewById(R.id.tv_acount);
			mViewHolder.iv_sub = (ImageView) convertView
					.findViewById(R.id.iv_sub);

			mViewHolder.iv_add = (ImageView) convertView
					.findViewById(R.id.iv_add);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Anonymous listeners can only capture final locals, hence this copy of the holder.
		final ViewHolder mViewHolders = mViewHolder;
		// Recycled rows keep their old visibility, so both branches set it; a count of 0 hides the
		// subtract button and the count so only add shows.
		if (mData.get(position).cartProductCount == 0) {
			mViewHolder.iv_sub.setVisibility(View.GONE);
			mViewHolder.tv_acount.setVisibility(View.GONE);
		} else {
			mViewHolder.iv_sub.setVisibility(View.VISIBLE);
			mViewHolder.tv_acount.setVisibility(View.VISIBLE);
			mViewHolder.tv_acount.setText(mData.get(position).cartProductCount
					+ "");
		}
		// productLogo must not be null here, because equals is called on it. An empty string skips
		// loading and clears the image the recycled view showed.
		if (mData.get(position) != null && !mData.get(position).productLogo.equals("")) {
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
			mViewHolder.tv_introduce.setText(mData.get(position).productDescription);
		}
        
		// The listener is replaced on every bind, so it always acts on the position this row
		// currently shows.
		mViewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userInfo != null) {
					// The model count is incremented before display, and the displayed text is
					// then read back as the quantity; e.g. count 2 becomes 3, the request item is
					// built from productId and "3", and type is "1".
					mViewHolders.tv_acount
							.setText(++mData.get(position).cartProductCount
									+ "");
					ProductPriceInfo infos = new ProductPriceInfo(
							mData.get(position).productId, mViewHolders.tv_acount
									.getText().toString().trim());
					List<ProductPriceInfo> mlist = new ArrayList<ProductPriceInfo>();
					mlist.add(infos);
					addShoppingCartInfo(mData.get(position).shopId,mData.get(position).productPrice,
							shopName, 1 + "", mlist);
					notifyDataSetChanged();
				} else {
					ToastUtils.showToast(context, "你还没有登录哦~");
				}
			}
		});
		mViewHolder.iv_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userInfo != null) {
					// The count is decremented first; a result of 0 or more is shown. Only a count
					// that was already 0 reaches the else branch, where it becomes -1, "0" is
					// shown and the controls are hidden.
					if (--mData.get(position).cartProductCount >= 0) {
						mViewHolders.tv_acount
								.setText(mData.get(position).cartProductCount
										+ "");
					}else{
						mViewHolders.tv_acount
						.setText("0");
						mViewHolders.tv_acount.setVisibility(View.GONE);
						mViewHolders.iv_sub.setVisibility(View.GONE);
					}
					// Clamps the -1 case back to 0 so the model never keeps a negative count.
					if (mData.get(position).cartProductCount < 0) {
						mData.get(position).cartProductCount = 0;
					}
					// After the clamp the count is at least 0, so this request with type "-1" is
					// sent for each tap; e.g. count 1 becomes 0 and the item quantity text is "0".
					if (mData.get(position).cartProductCount >= 0) {
						ProductPriceInfo infos = new ProductPriceInfo(
								mData.get(position).productId, mViewHolders.tv_acount
										.getText().toString().trim());
						List<ProductPriceInfo> mlist = new ArrayList<ProductPriceInfo>();
						mlist.add(infos);
						addShoppingCartInfo(mData.get(position).shopId, mData.get(position).productPrice,
								shopName, -1 + "", mlist);
						notifyDataSetChanged();
					}
				} else {
					ToastUtils.showToast(context, "你还没有登录哦~");
				}
			}
		});
		return convertView;
	}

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

	/**
	 * The no-argument Handler uses the Looper of the thread that builds the adapter. Code 2
	 * matches the one given to JsonRunnable in addShoppingCartInfo; the callback receives mData
	 * rather than the response, and setCallBack3 must have been called before any cart response
	 * arrives.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				mshopTwoAdapterCallback3.callback3(mData);
				break;
			default:
				break;
			}
		}
	};
	ShopAdapterCallback3 mshopTwoAdapterCallback3;

	public class AddShoppingCartInfo {
		public String totalNum;
		public String totalPrice;
	}

	class Info2 {
		AddShoppingCartInfo rows;
	}

	/**
	 * Re-reads the user at request time, then sends userId, shopId, price, shop name, the +1/-1
	 * type and goodsList, the Gson JSON array of the one ProductPriceInfo. The request runs on a
	 * pool thread; its result returns through handler with code 2.
	 */
	private void addShoppingCartInfo(String shopId,String productPrice, String shopName,
			String type, List<ProductPriceInfo> mlist) {
		Gson gson = new Gson();
		LocalSaveUtils localSaveUtils = new LocalSaveUtils(context);
		UserInfo userInfo = localSaveUtils.getUserInfo(gson);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (userInfo != null) {
			params.add(new BasicNameValuePair("userId", userInfo.userId));
			params.add(new BasicNameValuePair("shopId", shopId));
			params.add(new BasicNameValuePair("productPrice", productPrice));
			params.add(new BasicNameValuePair("shopName", shopName));
            params.add(new BasicNameValuePair("type", type + ""));
			params.add(new BasicNameValuePair("goodsList", gson.toJson(mlist)));
			ThreadPoolUtils.execute(new JsonRunnable(handler,
					HttpConstant.addShoppingCartInfo, params, 2));
		} else {
			ToastUtils.showToast(context, "你还没有登录哦~");
		}
	}

	public void setCallBack3(ShopAdapterCallback3 back) {
		this.mshopTwoAdapterCallback3 = back;
	}

	public interface ShopAdapterCallback3 {
		public abstract void callback3(List<ProductListInfo> productList);
	}
}

/*
 * Binds a two-level shopping cart: each outer row is a shop from a ShoppingCartInfo list, and its
 * nested ListViewMeasureHeight shows that shop's products through an inner MyAdapter rebuilt on
 * every bind. Selection flows both ways: the shop toggle writes bigChoose and every product's
 * choose, while a product toggle fires the AllChoose hook, which recomputes bigChoose and redraws
 * the outer list. A per-shop edit flag switches product rows between a summary and a quantity
 * editor whose buttons post changes to the cart service. Hosts receive results through
 * ShopTwoAdapterCallback and DeleteCallBack.
 */
package com.zalvania.toutime.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.custom.view.ListViewMeasureHeight;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

import old.project.activity.ProductShopListActivity;
import old.project.entity.ProductListInfo;
import old.project.entity.ProductPriceInfo;
import old.project.entity.ShoppingCartInfo;

public class ShoppingCartAdapter extends BaseAdapter {
	/**
	 * Shops shown by the outer list; inner adapters get each shop's own productList object, so
	 * selection and quantity changes land in these same objects.
	 */
	List<ShoppingCartInfo> list;
	Activity activity;
	/**
	 * Receives the full shop list after each selection toggle and each successful quantity
	 * request; it is called without a null check, so setCallBack must run before the user taps a
	 * row.
	 */
	ShopTwoAdapterCallback mshopTwoAdapterCallback;
	private Gson gson;

	public ShoppingCartAdapter(List<ShoppingCartInfo> productlist,
			Activity activitys) {
		super();
		this.list = productlist;
		this.activity = activitys;
		gson = new Gson();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Swaps in the given list reference, without copying it, then redraws every shop row.
	 */
	public void UpDataView(List<ShoppingCartInfo> productlist) {
		this.list = productlist;
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row looks up its views once and stores them in the tag; a recycled row reads them
		// back.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_shop_cart, null);
			holder = new ViewHolder();
			holder.iv_all_choose = (RadioButton) convertView
					.findViewById(R.id.iv_all_choose);
			holder.mosv = (ListViewMeasureHeight) convertView
					.findViewById(R.id.mosv);
			holder.tv_change = (TextView) convertView
					.findViewById(R.id.tv_change);
			holder.tv_shop_name = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			holder.rl_tital = (RelativeLayout) convertView
					.findViewById(R.id.rl_tital);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final copy so the click listeners below can update this row's views.
		final ViewHolder boundHolder = holder;

		// An expired shop (isout) hides the rl_tital block; its products are still listed and the
		// inner adapter marks them expired.
		if (list.get(position).isout) {// 已失效
			holder.rl_tital.setVisibility(View.GONE);
		} else {
			holder.rl_tital.setVisibility(View.VISIBLE);
		}
		holder.tv_shop_name.setText(list.get(position).shopName);

		// Listeners read list.get(position) at click time, so they act on whatever list is current
		// when tapped; this one opens the shop's product page with its name and id.
		holder.tv_shop_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						ProductShopListActivity.class);
				intent.putExtra("shopName", list.get(position).shopName);
				intent.putExtra("shopId", list.get(position).shopId);
				activity.startActivity(intent);
			}
		});
		// Any bigChoose other than 0 draws the selected state; the click handler below only ever
		// writes 0 or 1.
		if (list.get(position).bigChoose == 0) {
			holder.iv_all_choose.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.old_img_item_unchoose));
		} else {
			holder.iv_all_choose.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.old_img_item_choose));
		}
		// A fresh inner adapter on each bind; its edit flag and choose hook are set just below, so
		// nothing carries over from the row's previous shop.
		final MyAdapter adapter = new MyAdapter(
				list.get(position).productList, activity,
				list.get(position).shopId, list.get(position).shopName,
				list.get(position).isout, position);
		holder.mosv.setAdapter(adapter);
		holder.iv_all_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Select-all toggle: flips bigChoose and copies the new value into every product's
				// choose, overwriting individual picks, then notifies the host and redraws only
				// this shop's products.
				if (list.get(position).bigChoose == 1) {
					boundHolder.iv_all_choose
							.setBackgroundDrawable(activity
									.getResources()
									.getDrawable(
											R.drawable.old_img_item_unchoose));
					list.get(position).bigChoose = 0;

					for (int i = 0; i < list.get(position).productList
							.size(); i++) {
						list.get(position).productList.get(i).choose = 0;
					}
				} else {
					boundHolder.iv_all_choose.setBackgroundDrawable(activity
							.getResources().getDrawable(
									R.drawable.old_img_item_choose));
					list.get(position).bigChoose = 1;
					for (int i = 0; i < list.get(position).productList
							.size(); i++) {
						list.get(position).productList.get(i).choose = 1;
					}
				}
				mshopTwoAdapterCallback.callback(list);
				adapter.UpDataChildView(list.get(position).productList);
			}
		});
		// Runs after each product toggle. flag starts true and any product with choose 0 clears
		// it, so the shop is fully selected only when no product is unselected: choices 1,1,0 give
		// bigChoose 0, choices 1,1 give 1, and an empty list also gives 1. Products marked 2 count
		// as selected.
		adapter.setChoose(new AllChoose() {
			@Override
			public void see() {
				list.get(position).flag = true;
				for (int i = 0; i < list.get(position).productList.size(); i++) {
					if (list.get(position).productList.get(i).choose == 0) {
						list.get(position).flag = false;
					}
				}
				if (list.get(position).flag) {
					list.get(position).bigChoose = 1;
					boundHolder.iv_all_choose.setBackgroundDrawable(activity
							.getResources().getDrawable(
									R.drawable.old_img_item_choose));
					list.get(position).flag = true;

				} else {
					boundHolder.iv_all_choose
							.setBackgroundDrawable(activity
									.getResources()
									.getDrawable(
											R.drawable.old_img_item_unchoose));
					list.get(position).bigChoose = 0;
					// flag is set back to true in both branches, so it only carries the result
					// within this call.
					list.get(position).flag = true;
				}
				// Redraws all shop rows, which rebuilds every inner adapter from the updated data.
				notifyDataSetChanged();
			}
		});
		// edit false shows the read-only summary (setFlag(true)) with a button offering to edit;
		// edit true shows the quantity editor with a button to finish.
		if (!list.get(position).edit) {
			adapter.setFlag(true);
			boundHolder.tv_change.setText("编辑");
		} else {
			adapter.setFlag(false);
			boundHolder.tv_change.setText("完成");
		}
		// Toggles this shop's edit state and redraws only its inner list; the stored edit value
		// survives outer redraws because the check above reapplies it on each bind.
		holder.tv_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (list.get(position).edit) {
					adapter.setFlag(true);
					list.get(position).edit = false;
					boundHolder.tv_change.setText("编辑");
				} else {
					adapter.setFlag(false);
					list.get(position).edit = true;
					boundHolder.tv_change.setText("完成");
				}
				adapter.UpDataChildView(list.get(position).productList);
			}
		});

		return convertView;
	}

	class ViewHolder {

		public RadioButton iv_all_choose;
		public RelativeLayout rl_tital;

		public TextView tv_shop_name;
		public ListViewMeasureHeight mosv;
		public TextView tv_change;
	}

	/**
	 * Implemented by the host to receive the whole shop list after selection or quantity changes.
	 */
	public interface ShopTwoAdapterCallback {
		void callback(List<ShoppingCartInfo> list);
	}

	/**
	 * Product rows for one shop. flag picks the mode: true shows rl_edit with logo, name, price
	 * and count; false shows rl_complete with the second logo view and the quantity editor.
	 */
	class MyAdapter extends BaseAdapter {
		List<ProductListInfo> productlist;
		Activity activity;
		boolean flag;
		String shopId, shopName;
		boolean isout;
		/**
		 * Index of the owning shop in the outer list, passed on to DeleteCallBack.
		 */
		int parentPosition;
		AllChoose choose;

		public MyAdapter(List<ProductListInfo> productlist, Activity activity,
				String shopId, String shopName, boolean isout, int position) {
			this.productlist = productlist;
			this.activity = activity;
			this.shopId = shopId;
			this.shopName = shopName;
			this.isout = isout;
			this.parentPosition = position;
		}

		public void UpDataChildView(List<ProductListInfo> productlist) {
			this.productlist = productlist;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return productlist.size();
		}

		@Override
		public Object getItem(int position) {
			return productlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolders holders;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.old_item_cart_every_goods, null);
				holders = new ViewHolders();
				holders.iv_all_choose = (RadioButton) convertView
						.findViewById(R.id.iv_all_choose);
				holders.btn_delete = (Button) convertView
						.findViewById(R.id.btnDelete);
				holders.et_num = (EditText) convertView
						.findViewById(R.id.et_num);
				holders.iv_shop_logos = (ImageView) convertView
						.findViewById(R.id.iv_shop_logos);
				holders.iv_shop_logo = (ImageView) convertView
						.findViewById(R.id.iv_shop_logo);
				holders.product_name = (TextView) convertView
						.findViewById(R.id.product_name);
				holders.product_num = (TextView) convertView
						.findViewById(R.id.product_num);
				holders.product_num_add = (ImageView) convertView
						.findViewById(R.id.product_num_add);
				holders.product_num_sub = (ImageView) convertView
						.findViewById(R.id.product_num_sub);
				holders.product_price = (TextView) convertView
						.findViewById(R.id.product_price);
				holders.rl_complete = (RelativeLayout) convertView
						.findViewById(R.id.rl_complete);
				holders.rl_edit = (RelativeLayout) convertView
						.findViewById(R.id.rl_edit);
				convertView.setTag(holders);
			} else {
				holders = (ViewHolders) convertView.getTag();
			}

			// Expired products are forced into summary mode and given choose 2, which neither
			// check below matches, so the grey expired badge stays and the select-all recount
			// treats them as selected.
			if (isout) {
				flag = true;
				productlist.get(position).choose = 2;
				holders.product_price.setVisibility(View.GONE);
				holders.product_num.setVisibility(View.GONE);
				holders.iv_all_choose.setText("失效");
				holders.iv_all_choose.setTextColor(activity.getResources()
						.getColor(R.color.white));
				holders.iv_all_choose.setBackground(activity.getResources().getDrawable(R.drawable.shape_solid_grey_circle_1));
			} else {// 没有失效
				holders.product_price.setVisibility(View.VISIBLE);
				holders.product_num.setVisibility(View.VISIBLE);
				holders.iv_all_choose.setText("");
				holders.iv_all_choose.setBackground(activity.getResources().getDrawable(R.drawable.old_img_item_unchoose));
			}
			final ViewHolders boundHolders = holders;
			if (flag) {
				holders.rl_edit.setVisibility(View.VISIBLE);
				holders.rl_complete.setVisibility(View.GONE);
				PicassoUtil.getInstance().loadImg(
						productlist.get(position).productLogo,
						holders.iv_shop_logo);
				holders.product_name.setText(productlist.get(position).productName);//商品名称
				holders.product_price
						.setText("¥" + productlist.get(position).productPrice);//商品价格
				holders.product_num
						.setText("x" + productlist.get(position).goodsNum);//商品数量
			} else {
				holders.rl_edit.setVisibility(View.GONE);
				holders.rl_complete.setVisibility(View.VISIBLE);
				PicassoUtil.getInstance().loadImg(
						productlist.get(position).productLogo,
						holders.iv_shop_logos);
				holders.et_num.setText("" + productlist.get(position).goodsNum);//商品数量
			}

			// Draws the selection mark only for 0 and 1; for 2 the expired badge set above is
			// kept.
			if (productlist.get(position).choose == 0) {
				holders.iv_all_choose.setBackground(activity.getResources()
						.getDrawable(R.drawable.old_img_item_unchoose));
			} else if (productlist.get(position).choose == 1) {
				holders.iv_all_choose.setBackground(activity.getResources()
						.getDrawable(R.drawable.old_img_item_choose));
			}
			holders.iv_all_choose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles this product between 0 and 1, then lets the shop recompute its
					// select-all state; a product at 2 becomes 1 on its first tap.
					if (productlist.get(position).choose == 1) {
						boundHolders.iv_all_choose
								.setBackground(activity
										.getResources()
										.getDrawable(
												R.drawable.old_img_item_unchoose));
						productlist.get(position).choose = 0;
						choose.see();
					} else {
						boundHolders.iv_all_choose.setBackground(activity
								.getResources().getDrawable(
										R.drawable.old_img_item_choose));
						productlist.get(position).choose = 1;
						choose.see();
					}

					mshopTwoAdapterCallback.callback(list);
				}
			});
			holders.btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletion is delegated: the host receives the cart id, the shop and product
					// indexes and the outer list, and this adapter removes nothing itself.
					Delback.delete(productlist.get(position).shoppingCartId,
							parentPosition, position, list);
				}
			});
			// The count field is display-only; quantity changes go through the plus and minus
			// buttons.
			boundHolders.et_num.setEnabled(false);
			holders.product_num_sub.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// decreased is read before the post-decrement. Count 3 becomes 2, shows 2 and
					// sends a -1 request; count 1 drops to 0, the field shows 1, the clamp below
					// restores 1 and no request is sent.
					boolean decreased = productlist.get(position).goodsNum > 1;
					if (productlist.get(position).goodsNum-- > 1) {
						boundHolders.et_num.setText(""
								+ productlist.get(position).goodsNum);
					} else {
						boundHolders.et_num.setText("1");
					}
					if (productlist.get(position).goodsNum < 1) {
						productlist.get(position).goodsNum = 1;
					}
					if (decreased) {
						// The ProductPriceInfo carries the new count as text, but
						// addShoppingCartInfo reads only its product id.
						ProductPriceInfo infos = new ProductPriceInfo(
								productlist.get(position).productId,
								boundHolders.et_num.getText().toString().trim());
						List<ProductPriceInfo> mlist = new ArrayList<ProductPriceInfo>();
						mlist.add(infos);
						addShoppingCartInfo(shopId,
								productlist.get(position).productPrice,
								shopName, "-1", mlist);
						// Redraws the product rows so they reflect the new goodsNum.
						notifyDataSetChanged();
					}
				}
			});
			holders.product_num_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Pre-increment: the stored count rises before it is shown and sent as a +1
					// request; there is no upper bound here.
					boundHolders.et_num.setText(""
							+ ++productlist.get(position).goodsNum);
					ProductPriceInfo infos = new ProductPriceInfo(
							productlist.get(position).productId,
							boundHolders.et_num.getText().toString().trim());
					List<ProductPriceInfo> mlist = new ArrayList<ProductPriceInfo>();
					mlist.add(infos);
					addShoppingCartInfo(shopId,
							productlist.get(position).productPrice, shopName,
							"1", mlist);
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		class ViewHolders {
			public RadioButton iv_all_choose;
			public Button btn_delete;
			public EditText et_num;
			public ImageView iv_shop_logos;
			public ImageView iv_shop_logo;
			public TextView product_name;
			public TextView product_num;
			public ImageView product_num_add;
			public ImageView product_num_sub;
			public TextView product_price;
			public RelativeLayout rl_complete;
			public RelativeLayout rl_edit;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		public void setChoose(AllChoose choose) {
			this.choose = choose;
		}

	}

	public interface AllChoose {
		void see();
	}

	public interface DeleteCallBack {
		void delete(String shoppingCartId, int parentPosition, int position,
				List<ShoppingCartInfo> shoppinglist);
	}

	DeleteCallBack Delback;

	public void setDelCallBack(DeleteCallBack back) {
		this.Delback = back;
	}

	public void setCallBack(ShopTwoAdapterCallback back) {
		this.mshopTwoAdapterCallback = back;
	}

	/**
	 * Posts one quantity step for the first product in mlist: type is "1" for an increase and "-1"
	 * for a decrease, and the price goes out as the float's string form, e.g. 12.5f becomes
	 * "12.5". A logged-out user only gets a toast, though the local count was already changed by
	 * the caller.
	 */
	private void addShoppingCartInfo(String shopId, float productPrice,
			String shopName, String type, List<ProductPriceInfo> mlist) {
		if (UserInfoEntity.getUserInfo() == null) {
			Toast.makeText(activity, "你还没有登录哦~", Toast.LENGTH_SHORT).show();
		} else {
			HttpClient httpClient = new HttpClient();
			httpClient
					.setUrl("http://user.cartservice.example/order/addShoppingCartInfo");
			httpClient.addParams("userId",
					UserInfoEntity.getUserInfo().userId);
			httpClient.addParams("shopId", shopId);
			httpClient.addParams("productPrice", productPrice + "");
			httpClient.addParams("shopName", shopName);
			httpClient.addParams("type", type);
			httpClient.addParams("productId", mlist.get(0).getProductId());
			httpClient.send2(new HttpCallBack2() {
				@Override
				public void onSuccess(HttpClientEntity2 httpClientEntity,
						Object entity) {
					// Only success triggers the host callback, which receives the whole shop list.
					mshopTwoAdapterCallback.callback(list);
				}
			});
		}
	}
}

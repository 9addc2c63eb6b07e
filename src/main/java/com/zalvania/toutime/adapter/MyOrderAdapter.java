/*
 * Renders a user's orders as rows and picks each row's status label and its two action buttons
 * from payStatus, orderStatus and remainMinute. Each row uses the recycled-view holder pattern, so
 * every branch of getView sets the label, colours, visibility and click handlers it needs. Some
 * actions are passed back to the host through four callback interfaces, each registered by its own
 * setter. The others start screens directly from here, such as shop listings, order status,
 * evaluation and order details. The host replaces the data with updateListView, which triggers a
 * redraw.
 */
package com.zalvania.toutime.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

import old.project.activity.OrderDetailsActivity;
import old.project.activity.OrderEvaluationActivity;
import old.project.activity.OrderStatusActivity;
import old.project.activity.ProductShopListActivity;
import old.project.entity.MyOrderInfo;

public class MyOrderAdapter extends BaseAdapter{
	/**
	 * Backing list of orders. getCount dereferences it directly, so it must never be null.
	 */
	List<MyOrderInfo> list;
	Activity activity;
	/**
	 * The four callback fields are called without null checks, so each one must be set before the
	 * matching button can be tapped.
	 */
	CallBack back;
	DeleteCallBack Delback;
	CallBackNext backNext;
	CallBackToPay backToPay;
	public MyOrderAdapter(List<MyOrderInfo> list, Activity activity) {
		super();
		this.list = list;
		this.activity = activity;
	}
	@Override
	public int getCount() {
		// Throws NullPointerException if the list passed to the constructor or to updateListView
		// was null.
		return list.size();
	}
	public void updateListView(List<MyOrderInfo> list){
		// Replaces the stored reference without copying it. Click handlers read list.get(position)
		// when tapped, so they see this new list.
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable when the list is
		// replaced.
		return position;
	}
	/**
	 * View.setBackground(Drawable) was added in API level 16, which is why this method is marked
	 * for that level.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled convertView carries its ViewHolder in the view tag, so the findViewById
		// lookups run only when a row view is first created.
		if (convertView==null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.old_item_my_orders, null);
			holder = new ViewHolder();
			holder.riv_head = (ImageView) convertView.findViewById(R.id.ivUserAvatar);
			holder.tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);
			holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.tv_order_stuts = (TextView) convertView.findViewById(R.id.tv_order_stuts);
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.tv_order_prodect = (TextView) convertView.findViewById(R.id.tv_order_prodect);
			holder.tv_order_complete = (TextView) convertView.findViewById(R.id.tv_order_complete);
			holder.tv_type_btn = (TextView) convertView.findViewById(R.id.tv_type_btn);
			holder.tv_order_type = (TextView) convertView.findViewById(R.id.tv_order_type);
			holder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The total shown is the parsed cash amount plus the coin amount. For example, payMoney
		// "12.5" and payCoin 3 give "¥15.5". A payMoney that is null or not numeric throws here.
		holder.tv_order_money.setText("¥"+(Double.parseDouble(list.get(position).payMoney)+list.get(position).payCoin));
		// For three items, the row shows the first product's name followed by the count 3. An
		// empty item list shows a fixed placeholder instead.
		if (list.get(position).orderItemList.size()>0) {
			holder.tv_order_prodect.setText(list.get(position).orderItemList.get(0).productName+" 等"+list.get(position).orderItemList.size()+"个产品");
		}else{
			holder.tv_order_prodect.setText("暂无商品");
		}
		// A payStatus of "1" routes the row to the cancelled-or-awaiting-payment handling. Every
		// other payStatus goes to the orderStatus chain below. A null payStatus throws.
		if(list.get(position).payStatus.equals("1")){
			// This branch never shows the third action view.
			holder.tv_order_complete.setVisibility(View.GONE);
			// Order status "6" means the order was cancelled. Delete removes it through Delback
			// with its position and id, and the other button re-orders through backNext.
			if(list.get(position).orderStatus.equals("6")){
				holder.tv_order_stuts.setText("订单已取消");
				holder.tv_order_stuts.setTextColor(activity.getResources().getColor(R.color.order_cancle_color));
				holder.tv_order_type.setVisibility(View.VISIBLE);
			    holder.tv_type_btn.setVisibility(View.VISIBLE);
			    holder.tv_type_btn.setText("再来一单");
			    holder.tv_order_type.setText("删除订单");
			    holder.tv_order_type.setTextColor(activity.getResources().getColor(R.color.first_page_text_size));
			    holder.tv_type_btn.setTextSize(15);
			    holder.tv_type_btn.setBackground(activity.getResources().getDrawable(R.drawable.shape_border_brown_circle_white));
			    holder.tv_type_btn.setTextColor(activity.getResources().getColor(R.color.first_page_text_size));
			    holder.tv_order_type.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Delback.delete(position, list.get(position).orderId);
					}
				});
				holder.tv_type_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						backNext.Listener(position);
					}
				});
			}else{
				// With minutes still remaining, the row offers a cancel action and a pay button
				// that shows the countdown. The "去支付" part of that text is set in white at 1.5
				// times size by NewbieGuide.BigAndSmallText.
				if(list.get(position).remainMinute>0){
					holder.tv_order_stuts.setText("订单待付款");
					holder.tv_order_stuts.setTextColor(activity.getResources().getColor(R.color.order_waiting_color));
					holder.tv_order_type.setVisibility(View.VISIBLE);
				    holder.tv_type_btn.setVisibility(View.VISIBLE);
				    holder.tv_type_btn.setTextColor(activity.getResources().getColor(R.color.white));
				    holder.tv_type_btn.setBackground(activity.getResources().getDrawable(R.drawable.shape_solid_brown_circle));
				    holder.tv_order_type.setText("取消订单");
				    holder.tv_type_btn.setTextSize(10);
				    NewbieGuide.BigAndSmallText.setTextViewFormatString(holder.tv_type_btn, "去支付\n("+"还剩"+list.get(position).remainMinute+"分钟)", "去支付",activity.getResources().getColor(R.color.white), 1.5f, false);
				    holder.tv_order_type.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Asks the host to move the order to status "6". The last argument is
							// 0 here and 1 for the status "1" cancel below, so the host can tell
							// the two cancel paths apart.
							back.Listener(list.get(position).orderId,"6",list.get(position).orderSerialNumber, 0);
						}
					});
					holder.tv_type_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							backToPay.Listener(position);
						}
					});
				}else {
					holder.tv_order_stuts.setText("订单已取消");
					holder.tv_order_stuts.setTextColor(activity.getResources().getColor(R.color.order_cancle_color));
					holder.tv_order_type.setVisibility(View.VISIBLE);
				    holder.tv_type_btn.setVisibility(View.VISIBLE);
				    holder.tv_type_btn.setText("再来一单");
				    holder.tv_order_type.setText("删除订单");
				    holder.tv_order_type.setTextColor(activity.getResources().getColor(R.color.first_page_text_size));
				    holder.tv_type_btn.setTextSize(15);
				    holder.tv_type_btn.setBackground(activity.getResources().getDrawable(R.drawable.shape_border_brown_circle_white));
				    holder.tv_type_btn.setTextColor(activity.getResources().getColor(R.color.first_page_text_size));
				    holder.tv_order_type.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Delback.delete(position, list.get(position).orderId);
						}
					});
					holder.tv_type_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							backNext.Listener(position);
						}
					});
				}
			}
		}else{
			// These styles are applied before the status chain because branches "2", "3", "4", "5"
			// and "7" do not set text size, colour or background themselves. Without this, a
			// recycled view could keep the filled pay-button style.
			holder.tv_type_btn.setTextColor(activity.getResources().getColor(R.color.first_page_text_size));
			holder.tv_type_btn.setTextSize(15);
			holder.tv_order_complete.setVisibility(View.GONE);
            holder.tv_type_btn.setBackground(activity.getResources().getDrawable(R.drawable.shape_border_brown_circle_white));
			// Status "1" (awaiting confirmation) hides the second action with INVISIBLE, so it
			// still takes up its space. The only button offered is a cancel that sends status "6"
			// with type 1.
			if(list.get(position).orderStatus.equals("1")){
				holder.tv_order_stuts.setText("订单待确认");
				holder.tv_order_stuts.setTextColor(activity.getResources().getColor(R.color.order_complete_color));
				holder.tv_order_type.setVisibility(View.INVISIBLE);
			    holder.tv_type_btn.setVisibility(View.VISIBLE);
			    holder.tv_type_btn.setText("取消订单");
			    holder.tv_order_complete.setVisibility(View.INVISIBLE);
			    holder.tv_type_btn.setTextSize(15);
			    holder.tv_type_btn.setBackground(activity.getResources().getDrawable(R.drawable.shape_border_brown_circle_white));
			    holder.tv_type_btn.setTextColor(activity.getResources().getColor(R.color.first_page_text_size));
				holder.tv_type_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						back.Listener(list.get(position).orderId,"6",list.get(position).orderSerialNumber, 1);
					}
				});
			}else if(list.get(position).orderStatus.equals("2")){
				holder.tv_order_stuts.setText("商家已接单");
				holder.tv_order_stuts.setTextColor(activity.getResources().getColor(R.color.order_complete_color));
				holder.tv_order_type.setVisibility(View.GONE);
			    holder.tv_type_btn.setVisibility(View.VISIBLE);
			    holder.tv_type_btn.setText("再来一单");
			    holder.tv_order_complete.setVisibility(View.VISIBLE);
			    holder.tv_order_complete.setText("查看物流");
				holder.tv_order_complete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(activity, OrderStatusActivity.class);
						// sendType is parsed to an int and sent under the key "statue". A value
						// that is not numeric throws NumberFormatException when the link is
						// tapped.
						int type = Integer.valueOf(list.get(position).sendType);
						intent.putExtra("statue", type);
						System.out.println(type+"..........................");
						intent.putExtra("orderSerialNumber", list.get(position).orderSerialNumber);
						activity.startActivity(intent);
					}
				});
			    holder.tv_type_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						backNext.Listener(position);
					}
				});
			}else if(list.get(position).orderStatus.equals("3")){
				// Send types "2" and "5" get one in-progress label, and every other send type gets
				// the delivery label.
				if("2".equals(list.get(position).sendType) || 
						"5".equals(list.get(position).sendType)){
					holder.tv_order_stuts.setText("订单进行中");
				}else{
					holder.tv_order_stuts.setText("正在配送中");
				}
				holder.tv_order_stuts.setTextColor(activity.getResources().getColor(R.color.order_text_color));
				holder.tv_order_type.setVisibility(View.GONE);
			    holder.tv_type_btn.setVisibility(View.VISIBLE);
			    holder.tv_type_btn.setText("查看物流");
			    holder.tv_order_complete.setVisibility(View.VISIBLE);
			    holder.tv_order_complete.setText("确认收货");
			    // Confirming receipt asks the host to move the order to status "4".
			    holder.tv_order_complete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						back.Listener(list.get(position).orderId,"4",list.get(position).orderSerialNumber, 0);
					}
				});
			    holder.tv_type_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, OrderStatusActivity.class);
						int type = Integer.valueOf(list.get(position).sendType);
						intent.putExtra("statue", type);
						intent.putExtra("orderSerialNumber", list.get(position).orderSerialNumber);
						activity.startActivity(intent);
					}
				});
			}else if(list.get(position).orderStatus.equals("7")){
				holder.tv_order_stuts.setText("商家已拒绝");
				holder.tv_order_stuts.setTextColor(activity.getResources().getColor(R.color.order_cancle_color));
				holder.tv_order_type.setVisibility(View.VISIBLE);
			    holder.tv_type_btn.setVisibility(View.VISIBLE);
			    holder.tv_order_type.setText("删除订单");
			    holder.tv_type_btn.setText("再来一单");
			    holder.tv_type_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						backNext.Listener(position);
					}
				});
			    holder.tv_order_type.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Delback.delete(position, list.get(position).orderId);
					}
				});
			}else if(list.get(position).orderStatus.equals("4")){
				holder.tv_order_stuts.setText("订单待评价");
				holder.tv_order_stuts.setTextColor(activity.getResources().getColor(R.color.order_complete_color));
				holder.tv_order_type.setVisibility(View.VISIBLE);
			    holder.tv_type_btn.setVisibility(View.VISIBLE);
			    holder.tv_type_btn.setText("评价得2小时");
			    holder.tv_order_type.setText("再来一单");
			    holder.tv_type_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, OrderEvaluationActivity.class);
						intent.putExtra("Order", list.get(position));
						activity.startActivity(intent);
					}
				});
			    holder.tv_order_type.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						backNext.Listener(position);
					}
				});
			}else if(list.get(position).orderStatus.equals("5")){
				holder.tv_order_stuts.setText("订单已完成");
				holder.tv_order_stuts.setTextColor(activity.getResources().getColor(R.color.order_complete_color));
				holder.tv_order_type.setVisibility(View.VISIBLE);
			    holder.tv_type_btn.setVisibility(View.VISIBLE);
			    holder.tv_order_type.setText("删除订单");
			    holder.tv_type_btn.setText("再来一单");
			    holder.tv_order_type.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Delback.delete(position, list.get(position).orderId);
					}
				});
			    holder.tv_type_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						backNext.Listener(position);
					}
				});
			}else if(list.get(position).orderStatus.equals("6")){
				holder.tv_order_stuts.setText("订单已取消");
				holder.tv_order_stuts.setTextColor(activity.getResources().getColor(R.color.order_cancle_color));
				holder.tv_order_type.setVisibility(View.VISIBLE);
			    holder.tv_type_btn.setVisibility(View.VISIBLE);
			    holder.tv_type_btn.setText("再来一单");
			    holder.tv_order_type.setText("删除订单");
			    holder.tv_order_type.setTextColor(activity.getResources().getColor(R.color.first_page_text_size));
			    holder.tv_type_btn.setTextSize(15);
			    holder.tv_type_btn.setBackground(activity.getResources().getDrawable(R.drawable.shape_border_brown_circle_white));
			    holder.tv_type_btn.setTextColor(activity.getResources().getColor(R.color.first_page_text_size));
			    holder.tv_order_type.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Delback.delete(position, list.get(position).orderId);
					}
				});
			    holder.tv_type_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						backNext.Listener(position);
					}
				});
			}
		}
		holder.tv_order_time.setText(list.get(position).orderTime);
		holder.tv_shop_name.setText(list.get(position).shopName);
		// The shop logo is loaded as a circular image. Both the shop name and the logo open the
		// shop's product list, using the shop name and id as extras.
		PicassoUtil.getInstance().loadImgForCircle(list.get(position).shopLogo, holder.riv_head);
		holder.tv_shop_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,ProductShopListActivity.class);
				intent.putExtra("shopName",list.get(position).shopName);
				intent.putExtra("shopId",list.get(position).shopId);
				activity.startActivity(intent);
			}
		});
		//用户点击商家头像跳转到商家页面的点击事件
		holder.riv_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,ProductShopListActivity.class);
				intent.putExtra("shopName",list.get(position).shopName);
				intent.putExtra("shopId",list.get(position).shopId);
				activity.startActivity(intent);
			}
		});
		holder.ll_order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, OrderDetailsActivity.class);
                // The full order object is passed to the detail screen under the key
                // "MyOrderInfo".
                intent.putExtra("MyOrderInfo",list.get(position));
                activity.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Cached child views for one row. An instance is stored in the row view's tag so that recycled
	 * rows skip the lookups.
	 */
	class ViewHolder{
		ImageView riv_head;
		TextView tv_order_money;
		TextView tv_shop_name;
		TextView tv_order_stuts;
		TextView tv_order_time;
		TextView tv_order_prodect;
		TextView tv_order_complete;
		TextView tv_type_btn;
		TextView tv_order_type;
		LinearLayout ll_order;
	}
	public void setCallBack(CallBack back){
		this.back = back;
	}
	public void setCallBackToPay(CallBackToPay back){
		this.backToPay = back;
	}
	public void setCallBackNext(CallBackNext back){
		this.backNext = back;
	}
	public void setDelCallBack(DeleteCallBack back){
		this.Delback = back;
	}
	public interface CallBack{
		/**
		 * Receives the order id, the target status ("6" for cancel, "4" for confirm receipt), the
		 * serial number, and a type that is 0 or 1 depending on which cancel path fired.
		 */
		public void Listener(String orderId, String status,String orderSerialNumber, int type);
	}
	public interface CallBackToPay{
		/**
		 * Called with the row position when the pay button of an unpaid order with time remaining
		 * is tapped.
		 */
		public void Listener(int postion);
	}
	public interface CallBackNext{
		/**
		 * Called with the row position whenever a re-order action is tapped.
		 */
		public void Listener(int postion);
	}
	public interface DeleteCallBack{
		/**
		 * Called with the row position and order id when delete is tapped on a cancelled, refused
		 * or completed order.
		 */
		public void delete(int postion, String orderId);
	}
}

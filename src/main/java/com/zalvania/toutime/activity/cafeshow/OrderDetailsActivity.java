/*
 * Shows one order passed in the launching Intent as a serialized MyOrderInfo: it fills in the
 * shop, price and delivery details and the product list, then picks the status text, progress
 * colours and action buttons from payStatus and orderStatus. Each button either opens another
 * screen or sends a request through ThreadPoolUtils with a JsonRunnable. Replies come back to
 * handleMessage keyed by a what code: 1 status update, 2 delete, 100 Alipay parameters, 101 WeChat
 * parameters, 1000 chat token, and 7 for an Alipay result map. Every popup dims the window to
 * alpha 0.5 and sets it back to 1 when closed. handleMessage case 1 reads the current button
 * labels to decide what a finished status update meant. Because of that, the labels set in
 * initData and the popups that post updates must stay in step.
 */
package com.zalvania.toutime.activity.cafeshow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.alipay.Alipay;
import com.zalvania.alipay.PayResult;
import com.zalvania.dialog.listener.OnOperItemClickL;
import com.zalvania.dialog.widget.ActionSheetDialog;
import com.zalvania.permission.apply.AppSettingsDialog;
import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.cafe.OrderFirmActivity;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseContent;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.GoodsInfo;
import com.zalvania.toutime.entity.MyOrderInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.view.MyButton;
import com.zalvania.toutime.view.MyOwnListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Also acts as the permission callback target for EasyPermissions. Calls to the shop (request 124)
 * and to the service line (request 123) resume in onPermissionsGranted.
 */
public class OrderDetailsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
	/**
	 * Sum of payPrice × productNum, rebuilt from zero by GetNextOrder and sent to the reorder
	 * screen as "price".
	 */
	float allPrice;
	private ImageButton ibt_back;
	private TextView head_title, tv_order_stuts, tv_time, tv_order_submit1, tv_order_get, tv_order_arrive, tv_shop_name,
			tv_total_money, tv_order_num, tv_youhui_price, tv_kuaidi_price, tv_order_type, tv_order_time, tv_order_give_time,
			tv_order_give_type, tv_order_address, tv_order_name, tv_order_phone;
	private ImageView iv_order_process1, iv_order_process2, iv_phone;
	private MyOwnListView lv;
	/**
	 * Backing list for MyAdapter. initData fills it from info.productList before the adapter is
	 * attached, so it stays empty when no order was passed.
	 */
	List<GoodsInfo> list = new ArrayList<GoodsInfo>();
	private CardView cv_three;
	private LinearLayout ll_two, ll_three;
	private ActionSheetDialog dialog;
	/**
	 * Three action-sheet labels. The array index is the position that ShowPasswordDialog switches
	 * on: 0 shop phone, 1 service phone, 2 online chat.
	 */
	private String[] choosePassword;
	private MyButton mbt_one, mbt_two, mbt_three, mbt_ordder;
	private Intent intent;
	private MyOrderInfo info;
	/**
	 * mPop belongs to showPop, popupWindow1 to showSuccessWindow, and mPop1 to showPhonePop.
	 * popupWindows is shared by showReceiveWindow and showCancleWindow. Each close method sets its
	 * field to null after dismissing, so a second close does nothing.
	 */
	private PopupWindow mPop, popupWindow1, mPop1, popupWindows;
	/**
	 * Handles the "success" broadcast exactly like an Alipay 9000 result. showSuccessWindow only
	 * builds popupWindow1, so it must run before showAtLocation, or the call would hit a null
	 * field.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showSuccessWindow();
			OrderConfirm();// 待确认
			popupWindow1.showAtLocation(tv_kuaidi_price, Gravity.CENTER, 0, 0);
		}
	};
	private StringBuilder builder;
	/**
	 * Accumulated in initData over info.productList. It starts at 0, so the sum is per screen
	 * instance; the total label shows info.payMoney instead.
	 */
	float AllMoney = 0.0F;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_order_details);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tv_order_stuts = (TextView) findViewById(R.id.tv_order_stuts);
		tv_time = (TextView) findViewById(R.id.tv_time);
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		ll_three = (LinearLayout) findViewById(R.id.ll_three);
		tv_order_submit1 = (TextView) findViewById(R.id.tv_order_submit1);
		iv_order_process2 = (ImageView) findViewById(R.id.iv_order_process2);
		iv_order_process1 = (ImageView) findViewById(R.id.iv_order_process1);
		tv_order_arrive = (TextView) findViewById(R.id.tv_order_arrive);
		tv_order_get = (TextView) findViewById(R.id.tv_order_get);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_total_money = (TextView) findViewById(R.id.tv_total_money);
		lv = (MyOwnListView) findViewById(R.id.lv);
		iv_phone = (ImageView) findViewById(R.id.iv_cart);// 电话
		tv_youhui_price = (TextView) findViewById(R.id.tv_youhui_price);
		tv_kuaidi_price = (TextView) findViewById(R.id.tv_kuaidi_price);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_order_type = (TextView) findViewById(R.id.tv_order_type);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);// 创建时间
		mbt_ordder = (MyButton) findViewById(R.id.mbt_ordder);
		mbt_one = (MyButton) findViewById(R.id.mbt_one);
		mbt_two = (MyButton) findViewById(R.id.mbt_two);
		mbt_three = (MyButton) findViewById(R.id.mbt_three);
		tv_order_give_time = (TextView) findViewById(R.id.tv_order_give_time);
		tv_order_give_type = (TextView) findViewById(R.id.tv_order_give_type);
		tv_order_address = (TextView) findViewById(R.id.tv_order_address);
		tv_order_name = (TextView) findViewById(R.id.tv_order_name);
		tv_order_phone = (TextView) findViewById(R.id.tv_order_phone);
		cv_three = (CardView) findViewById(R.id.cv_three);

	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		iv_phone.setImageResource(R.drawable.img_phone_to_service);
		iv_phone.setVisibility(View.VISIBLE);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		// The extra key must be "MyOrderInfo". A missing extra gives null and skips the whole
		// block below.
		info = (MyOrderInfo) getIntent().getSerializableExtra("MyOrderInfo");
		lv.setEnableOnMeasure(true);
		if (info != null) {
			head_title.setText(info.shopName);
			list.addAll(info.productList);
		
			tv_shop_name.setText(info.shopName);
			tv_order_num.setText(info.orderSerialNumber);
			// payType codes "1", "2" and "3" set the Alipay, WeChat and coffee-bean labels. Any
			// other code leaves the layout's text.
			if (info.payType.equals("1")) {
				tv_order_type.setText("支付宝支付");
			} else if (info.payType.equals("2")) {
				tv_order_type.setText("微信支付");
			} else if (info.payType.equals("3")) {
				tv_order_type.setText("咖啡豆支付");
			}
			tv_order_time.setText(info.createTime);
			// Locale.US fixes the decimal separator to '.', so Float.valueOf can parse what
			// df.format produces. "#.##" keeps at most two decimals and drops trailing zeros.
			DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
			// Discount = (orderMoney rounded) − (payMoney rounded), rounded again. A positive
			// result gets the "-¥" prefix; otherwise "¥" is used. Example: "30" and "25.5" give
			// 4.5 and display "-¥4.5". Equal amounts give 0.0 and display "¥0.0".
			tv_youhui_price.setText(Float.valueOf(df.format(Float.valueOf(df.format(
					Double.valueOf(info.orderMoney)))
					- Float.valueOf(df.format(Double.valueOf(info.payMoney)))))
					.floatValue() > 0.00 ? "-¥"
					+ Float.valueOf(df.format(Float.valueOf(df.format(
							Double.valueOf(info.orderMoney))) - Float.valueOf(df.format(Double.valueOf(info.payMoney)))))
					: "¥"
							+ Float.valueOf(df.format(Float.valueOf(df.format(
									Double.valueOf(info.orderMoney))) - Float.valueOf(df.format(Double.valueOf(info.payMoney))))));
			// Freight is shown as the raw string from the order, with no rounding.
			tv_kuaidi_price.setText("¥" + info.orderFreight);
			choosePassword = new String[3];
			choosePassword[0] = "联系商家：" + info.contactNumber;
			choosePassword[1] = "客服电话：" + BaseContent.PhoneNum;
			choosePassword[2] = "在线客服";
			// sendType "2" hides the delivery card completely. For "1", "3" and "4" the card shows
			// a delivery-mode label; any other code shows the card with the layout's label.
			if ("2".equals(info.sendType)) {
				cv_three.setVisibility(View.GONE);
			} else {
				cv_three.setVisibility(View.VISIBLE);
				tv_order_give_time.setText(info.sendTime);
				if ("1".equals(info.sendType)) {
					tv_order_give_type.setText("配送");
				} else if ("3".equals(info.sendType)) {
					tv_order_give_type.setText("平台配送");
				} else if ("4".equals(info.sendType)) {
					tv_order_give_type.setText("商家配送");
				}
				
				// Joins the recipient name, phone and address with newlines, turning each null
				// part into nothing. A null name with a phone still leaves the text starting with
				// a newline.
				tv_order_address.setText((info.deliverPeople==null?"":info.deliverPeople) + (info.deliverPhone ==null?"":"\n" + info.deliverPhone )+ (info.orderAddress ==null?"":"\n"+ info.orderAddress));
				// Courier name and phone are filled only when present; otherwise the layout text
				// stays.
				if (info.sendPersonInfo != null) {
					if (info.sendPersonInfo.sendPersonName != null) {
						tv_order_name.setText(info.sendPersonInfo.sendPersonName);
					}
					if (info.sendPersonInfo.sendPersonPhone != null) {
						tv_order_phone.setText(info.sendPersonInfo.sendPersonPhone);
					}
				}
			}
			// With payStatus "1", only orderStatus "6" gives the cancelled layout; every other
			// status gets pay and cancel buttons. Any other payStatus goes through the status
			// chain below, and a status outside 1–7 keeps the layout as inflated.
			if (info.payStatus.equals("1")) {
				if (info.orderStatus.equals("6")) {// 已取消
					tv_order_stuts.setText("订单已取消");
					ll_two.setVisibility(View.VISIBLE);
					ll_three.setVisibility(View.GONE);
					mbt_one.setVisibility(View.VISIBLE);
					mbt_one.setText("再来一单");
					mbt_ordder.setVisibility(View.GONE);
					mbt_two.setVisibility(View.VISIBLE);
					mbt_three.setVisibility(View.GONE);
					mbt_two.setText("删除订单");
					// Reorder and delete are the only actions on a cancelled order. Delete success
					// closes the screen in handleMessage case 2.
					mbt_one.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GetNextOrder(info);// 再来一单
						}
					});
					mbt_two.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteOrderMsg(info.orderId);// 删除订单
						}
					});
				} else {
					ll_two.setVisibility(View.GONE);
					ll_three.setVisibility(View.VISIBLE);
					tv_order_stuts.setText("订单待付款");
					mbt_two.setText("取消订单");
					mbt_one.setText("去支付");
					mbt_ordder.setVisibility(View.GONE);
					mbt_one.setVisibility(View.VISIBLE);
					mbt_two.setVisibility(View.VISIBLE);
					mbt_three.setVisibility(View.GONE);
					tv_order_submit1.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_order_get.setTextColor(getResources().getColor(R.color.gray));
					tv_order_arrive.setTextColor(getResources().getColor(R.color.gray));
					iv_order_process1.setImageResource(R.drawable.img_order_process_light);
					iv_order_process2.setImageResource(R.drawable.img_order_process);
					// payType "1" requests Alipay parameters; every other type, including "3",
					// requests WeChat parameters.
					mbt_one.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (info.payType.equals("1")) {
								findAlipayParam(info.orderSerialNumber);
							} else {
								findWXPayAppParam(info.orderSerialNumber);
							}
						}
					});
					mbt_two.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Confirming this popup posts status "6". The reply is recognised in
							// handleMessage case 1 because mbt_two reads "取消订单" here.
							showPop(info.orderId, "6");
						}
					});
				}
			} else {
				// A refused order gets the same reorder and delete pair as a cancelled one.
				if (info.orderStatus.equals("7")) {// 已拒绝 再来一单 删除订单 再来一单 --> 再次下单
					tv_order_stuts.setText("商家已拒绝");
					ll_two.setVisibility(View.VISIBLE);
					ll_three.setVisibility(View.GONE);
					mbt_one.setVisibility(View.VISIBLE);
					mbt_one.setText("再来一单");
					mbt_ordder.setVisibility(View.GONE);
					mbt_two.setVisibility(View.VISIBLE);
					mbt_three.setVisibility(View.GONE);
					mbt_two.setText("删除订单");
					mbt_one.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GetNextOrder(info);// 再来一单
						}
					});
					mbt_two.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteOrderMsg(info.orderId);// 删除订单
						}
					});
				} else if (info.orderStatus.equals("1")) {// 待确认 取消订单
					// Only one button, labelled cancel, is shown. handleMessage case 1 matches it
					// through mbt_one's text rather than mbt_two.
					tv_order_stuts.setText("订单待确认");
					ll_two.setVisibility(View.GONE);
					mbt_ordder.setVisibility(View.GONE);
					ll_three.setVisibility(View.VISIBLE);
					tv_order_submit1.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_order_get.setTextColor(getResources().getColor(R.color.gray));
					tv_order_arrive.setTextColor(getResources().getColor(R.color.gray));
					iv_order_process1.setImageResource(R.drawable.img_order_process);
					iv_order_process2.setImageResource(R.drawable.img_order_process);
					mbt_one.setText("取消订单");
					mbt_one.setVisibility(View.VISIBLE);
					mbt_two.setVisibility(View.GONE);
					mbt_three.setVisibility(View.GONE);
					mbt_ordder.setVisibility(View.GONE);
					mbt_one.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Posts status "6" through the shared popupWindows popup.
							showCancleWindow(info.orderId, "6");
						}
					});
				} else if (info.orderStatus.equals("2")) {// 商家接单 再来一单 查看物流
					// Here the second button opens tracking, and the first step and the shop-taken
					// step are coloured as reached.
					tv_order_stuts.setText("商家已接单");
					mbt_one.setText("再来一单");
					ll_two.setVisibility(View.GONE);
					ll_three.setVisibility(View.VISIBLE);
					mbt_one.setVisibility(View.VISIBLE);
					mbt_two.setVisibility(View.VISIBLE);
					mbt_three.setVisibility(View.GONE);
					mbt_ordder.setVisibility(View.GONE);
					mbt_two.setText("查看物流");
					mbt_one.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GetNextOrder(info);// 再来一单
						}
					});
					mbt_two.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 查看物流
							if (info != null) {
								Intent intent = new Intent(OrderDetailsActivity.this, OrderStatusActivity.class);
								intent.putExtra("orderSerialNumber", info.orderSerialNumber);
								// sendType must hold an integer, since Integer.valueOf throws
								// NumberFormatException on any other text. The tracking screen
								// reads it as "statue".
								intent.putExtra("statue", Integer.valueOf(info.sendType).intValue());
								startActivity(intent);
							}

						}
					});
					tv_order_submit1.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_order_get.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_order_arrive.setTextColor(getResources().getColor(R.color.gray));
					iv_order_process1.setImageResource(R.drawable.img_order_process_light);
					iv_order_process2.setImageResource(R.drawable.img_order_process);
				} else if (info.orderStatus.equals("3")) {// 进行中 再来一单 确认收货 查看物流
					// In progress adds a third button, so tracking moves to mbt_three and mbt_two
					// becomes receipt confirmation.
					tv_order_stuts.setText("订单进行中");
					mbt_one.setText("再来一单");
					ll_two.setVisibility(View.GONE);
					ll_three.setVisibility(View.VISIBLE);
					mbt_one.setVisibility(View.VISIBLE);
					mbt_two.setVisibility(View.VISIBLE);
					mbt_three.setVisibility(View.VISIBLE);
					mbt_ordder.setVisibility(View.GONE);
					mbt_two.setText("确认收货");
					mbt_three.setText("查看物流");
					mbt_one.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GetNextOrder(info);// 再来一单
						}
					});
					mbt_three.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 查看物流
							if (info != null) {
								Intent intent = new Intent(OrderDetailsActivity.this, OrderStatusActivity.class);
								intent.putExtra("statue", Integer.valueOf(info.sendType).intValue());
								intent.putExtra("orderSerialNumber", info.orderSerialNumber);
								startActivity(intent);
							}

						}
					});
					mbt_two.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Posts status "4". When the reply arrives, handleMessage sees mbt_two
							// reading "确认收货" and switches the screen to the pending-review layout
							// without reloading.
							showReceiveWindow(info.orderId, "4");
						}
					});
					tv_order_submit1.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_order_get.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_order_arrive.setTextColor(getResources().getColor(R.color.gray));
					iv_order_process1.setImageResource(R.drawable.img_order_process_light);
					iv_order_process2.setImageResource(R.drawable.img_order_process);
				} else if (info.orderStatus.equals("5")) {// 订单已完成 再来一单 删除订单
					// Completed: all three steps are coloured and both progress images lit, with
					// reorder and delete offered.
					tv_order_stuts.setText("订单已完成");
					mbt_one.setVisibility(View.VISIBLE);
					mbt_two.setVisibility(View.VISIBLE);
					mbt_three.setVisibility(View.GONE);
					mbt_ordder.setVisibility(View.GONE);
					ll_two.setVisibility(View.GONE);
					ll_three.setVisibility(View.VISIBLE);
					tv_order_submit1.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_order_get.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_order_arrive.setTextColor(getResources().getColor(R.color.first_page_text_size));
					iv_order_process1.setImageResource(R.drawable.img_order_process_light);
					iv_order_process2.setImageResource(R.drawable.img_order_process_light);
					mbt_two.setText("删除订单");
					mbt_one.setText("再来一单");
					mbt_one.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GetNextOrder(info);// 再来一单
						}
					});
					mbt_two.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteOrderMsg(info.orderId);// 删除订单
						}
					});
				} else if (info.orderStatus.equals("4")) {// 待评价 再来一单 评价
					// Awaiting review: mbt_two and mbt_three are hidden, and mbt_ordder becomes
					// the review button.
					tv_order_stuts.setText("订单待评价");
					mbt_one.setVisibility(View.VISIBLE);
					mbt_two.setVisibility(View.GONE);
					mbt_three.setVisibility(View.GONE);
					mbt_one.setText("再来一单");
					mbt_ordder.setVisibility(View.VISIBLE);
					ll_two.setVisibility(View.GONE);
					ll_three.setVisibility(View.VISIBLE);
					mbt_ordder.setVisibility(View.VISIBLE);
					tv_order_submit1.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_order_get.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_order_arrive.setTextColor(getResources().getColor(R.color.first_page_text_size));
					iv_order_process1.setImageResource(R.drawable.img_order_process_light);
					iv_order_process2.setImageResource(R.drawable.img_order_process_light);
					mbt_one.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GetNextOrder(info);// 再来一单
						}
					});
					mbt_ordder.setOnClickListener(new View.OnClickListener() {// 评价
								@Override
								public void onClick(View v) {
									// Request code 100 ties this to onActivityResult, which closes
									// this screen when the review screen returns RESULT_OK.
									intent = new Intent(OrderDetailsActivity.this, OrderEvaluationActivity.class);
									intent.putExtra("Order", info);
									startActivityForResult(intent, 100);
								}
							});
				} else if (info.orderStatus.equals("6")) {// 已取消
					tv_order_stuts.setText("订单已取消");
					ll_two.setVisibility(View.VISIBLE);
					ll_three.setVisibility(View.GONE);
					mbt_one.setVisibility(View.VISIBLE);
					mbt_one.setText("再来一单");
					mbt_ordder.setVisibility(View.GONE);
					mbt_two.setVisibility(View.VISIBLE);
					mbt_three.setVisibility(View.GONE);
					mbt_two.setText("删除订单");
					mbt_one.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GetNextOrder(info);// 再来一单
						}
					});
					mbt_two.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteOrderMsg(info.orderId);// 删除订单
						}
					});
				}
			}
			// Float.valueOf throws on a non-numeric payPrice or productNum. Example: items 12.5 ×
			// 2 and 8 × 1 add 33.0.
			for (int i = 0; i < info.productList.size(); i++) {
				AllMoney += Float.valueOf(info.productList.get(i).payPrice) * Float.valueOf(info.productList.get(i).productNum);
			}
			// The total shows the server's payMoney string directly, not the computed product sum.
			tv_total_money.setText("合计  ¥" + info.payMoney);
		}
		MyAdapter adapter = new MyAdapter(list, this);
		lv.setAdapter(adapter);
		// Registered on every initData, even when info is null, and paired with the unregister in
		// onDestroy. A broadcast with action "success" (on Android 13+ only this app's) is handled
		// like an Alipay success.
		IntentFilter filter = new IntentFilter("success");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}
	}

	@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
	@ SuppressWarnings("deprecation")
	public void showReceiveWindow(final String orderId, final String orderStatus) {
		final View inflate = LayoutInflater.from(this).inflate(R.layout.pop_receive_goods, null);
		popupWindows = new PopupWindow(inflate);
		popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
		popupWindows.setWidth(ScreenUtils.getScreenWidth(this) - 150);
		popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams attributes = getWindow().getAttributes();
				attributes.alpha = 1f;
				getWindow().setAttributes(attributes);
			}
		});
		popupWindows.setOutsideTouchable(true);
		popupWindows.setFocusable(true);
		popupWindows.setTouchable(true);
		// The window is dimmed before showing; both the dismiss listener and closepopupwindFour
		// set alpha back to 1, so tapping outside also restores brightness.
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.alpha = 0.5f;
		getWindow().setAttributes(attributes);
		MyButton mbt_sure = (MyButton) inflate.findViewById(R.id.mbt_sure);
		MyButton mbt_cancle = (MyButton) inflate.findViewById(R.id.mbt_cancle);
		mbt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateOrderStatus(orderId, orderStatus);
				closepopupwindFour();
			}
		});
		mbt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closepopupwindFour();
			}
		});
		// showAtLocation uses the anchor only for its window token; Gravity.CENTER places the
		// popup in the middle of the screen.
		popupWindows.showAtLocation(ll_three, Gravity.CENTER, 0, 0);
	}

	/**
	 * Acts only on a popup that is showing, so a second call after the field is nulled does
	 * nothing.
	 */
	protected void closepopupwindFour() {
		if (popupWindows != null && popupWindows.isShowing()) {
			popupWindows.dismiss();
			popupWindows = null;
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			attributes.alpha = 1f;
			getWindow().setAttributes(attributes);
		}
	}

	@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
	@ SuppressWarnings("deprecation")
	public void showCancleWindow(final String orderId, final String orderStatus) {
		final View inflate = LayoutInflater.from(this).inflate(R.layout.pop_cancle_order, null);
		popupWindows = new PopupWindow(inflate);
		popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
		popupWindows.setWidth(ScreenUtils.getScreenWidth(this) - 150);
		popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams attributes = getWindow().getAttributes();
				attributes.alpha = 1f;
				getWindow().setAttributes(attributes);
			}
		});
		popupWindows.setOutsideTouchable(true);
		popupWindows.setFocusable(true);
		popupWindows.setTouchable(true);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.alpha = 0.5f;
		getWindow().setAttributes(attributes);
		MyButton mbt_sure = (MyButton) inflate.findViewById(R.id.mbt_sure);
		MyButton mbt_cancle = (MyButton) inflate.findViewById(R.id.mbt_cancle);
		mbt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateOrderStatus(orderId, orderStatus);
				closepopupwindthree();
			}
		});
		mbt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closepopupwindthree();
			}
		});
		popupWindows.showAtLocation(mbt_ordder, Gravity.CENTER, 0, 0);
	}

	/**
	 * Same steps as closepopupwindFour on the shared popupWindows field.
	 */
	protected void closepopupwindthree() {
		if (popupWindows != null && popupWindows.isShowing()) {
			popupWindows.dismiss();
			popupWindows = null;
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			attributes.alpha = 1f;
			getWindow().setAttributes(attributes);
		}
	}

	/**
	 * Builds the three-item contact sheet from choosePassword. The sheet is dismissed after any
	 * item is handled.
	 */
	private void ShowPasswordDialog() {
		dialog = new ActionSheetDialog(this, choosePassword, null);
		dialog.isTitleShow(false).show();
		dialog.itemTextColor(getResources().getColor(R.color.black));
		dialog.cancelText(getResources().getColor(R.color.first_page_text_size));
		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						showPhonePop();
						break;
					case 1:
						// The service number is called directly when CALL_PHONE is granted.
						// Otherwise a request with code 123 is made, and onPermissionsGranted
						// places the same call.
						String[] perms1 = { Manifest.permission.CALL_PHONE };
						if (EasyPermissions.hasPermissions(OrderDetailsActivity.this, perms1)) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + BaseContent.PhoneNum));
							startActivity(intent);
						} else {
							EasyPermissions.requestPermissions(OrderDetailsActivity.this, "请打开拨打电话权限", 123, perms1);
						}
						break;
					case 2:
						// A cached chat token skips the fetch. An empty one triggers
						// findRongyunToken, whose reply (what 1000) stores the token and connects.
						if (TextUtils.isEmpty(localSaveUtils.getStrInfo("token"))) {
							findRongyunToken();
						} else {
							connect(localSaveUtils.getStrInfo("token"));
						}
						break;
				}
				dialog.dismiss();
			}

		});
	}

	/**
	 * Forwards the result so EasyPermissions can call onPermissionsGranted or onPermissionsDenied.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// Code 124 comes from showPhonePop and dials the shop; code 123 comes from the action
		// sheet and dials the service line. Other codes do nothing.
		if (requestCode == 124) {
			if (info != null) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.contactNumber));
				startActivity(intent);
			}
		} else if (requestCode == 123) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + BaseContent.PhoneNum));
			startActivity(intent);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only a permanent denial opens the app-settings prompt; an ordinary denial ends silently.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("请打开拨打电话权限").setPositiveButton("确定")
					.setNegativeButton("取消").setRequestCode(100).build().show();
		}
	}

	/**
	 * After a successful payment, shows the pending-confirmation state with every action button
	 * hidden, so no action can be taken until the screen is reopened.
	 */
	private void OrderConfirm() {
		tv_order_stuts.setText("订单待确认");
		mbt_one.setVisibility(View.GONE);
		mbt_two.setVisibility(View.GONE);
		mbt_three.setVisibility(View.GONE);
		ll_two.setVisibility(View.GONE);
		mbt_ordder.setVisibility(View.GONE);
		ll_three.setVisibility(View.VISIBLE);
		tv_order_submit1.setTextColor(getResources().getColor(R.color.first_page_text_size));
		tv_order_get.setTextColor(getResources().getColor(R.color.gray));
		tv_order_arrive.setTextColor(getResources().getColor(R.color.gray));
		iv_order_process1.setImageResource(R.drawable.img_order_process);
		iv_order_process2.setImageResource(R.drawable.img_order_process);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData, which always happens, so the receiver is
		// registered here in every case.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibt_back:
				finishActivity();
				break;
			case R.id.iv_cart:
				ShowPasswordDialog();
				break;

		}
	}

	/**
	 * The reply arrives as what 1. handleMessage does not look at the status sent; it infers the
	 * outcome from the current button labels.
	 */
	private void updateOrderStatus(String orderId, String status) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderId", "" + orderId));
		params.add(new BasicNameValuePair("status", "" + status));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.updateOrderStatus, params, 1));
	}

	/**
	 * The reply arrives as what 2, which shows a toast and closes the screen without reading the
	 * reply body.
	 */
	private void deleteOrderMsg(String orderId) {
		// 删除
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderId", "" + orderId));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.deleteOrderMsg, params, 2));
	}

	public void findAlipayParam(String orderNumber) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderNumber", orderNumber));
		// Both payment lookups send type "2" together with the order serial number. Replies arrive
		// as what 100 for Alipay and 101 for WeChat.
		pairs.add(new BasicNameValuePair("type", "2"));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findAlipayParam, pairs, 100));
	}

	public void findWXPayAppParam(String orderNumber) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderNumber", orderNumber));
		pairs.add(new BasicNameValuePair("type", "2"));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findWXPayAppParam, pairs, 101));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1:// 修改订单的请求
				// Tells the updates apart by label: mbt_two reads "确认收货" only for orderStatus 3,
				// and "取消订单" only in the unpaid branch. mbt_one reads "取消订单" only for orderStatus
				// 1.
				if (mbt_two.getText().toString().equals("确认收货")) {
					showToast("确认收获成功");
					tv_order_stuts.setText("订单待评价");
					mbt_one.setVisibility(View.VISIBLE);
					mbt_two.setVisibility(View.GONE);
					mbt_three.setVisibility(View.GONE);
					mbt_one.setText("再来一单");
					mbt_ordder.setVisibility(View.VISIBLE);
					ll_two.setVisibility(View.GONE);
					ll_three.setVisibility(View.VISIBLE);
					mbt_ordder.setVisibility(View.VISIBLE);
					tv_order_submit1.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_order_get.setTextColor(getResources().getColor(R.color.first_page_text_size));
					tv_order_arrive.setTextColor(getResources().getColor(R.color.first_page_text_size));
					iv_order_process1.setImageResource(R.drawable.img_order_process_light);
					iv_order_process2.setImageResource(R.drawable.img_order_process_light);
					mbt_one.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GetNextOrder(info);// 再来一单
						}
					});
					mbt_ordder.setOnClickListener(new View.OnClickListener() {// 评价
								@Override
								public void onClick(View v) {
									// This review button uses startActivity without a request
									// code, so onActivityResult's close-on-return does not apply
									// after it.
									intent = new Intent(OrderDetailsActivity.this, OrderEvaluationActivity.class);
									intent.putExtra("Order", info);
									startActivity(intent);
								}
							});
				} else if (mbt_two.getText().toString().equals("取消订单")) {
					// Cancelling hands the serial number to CancleCauseActivity and closes this
					// screen.
					intent = new Intent(this, CancleCauseActivity.class);
					intent.putExtra("orderSerialNumber", info.orderSerialNumber);
					startActivity(intent);
					finishActivity();
				} else if (mbt_one.getText().toString().equals("取消订单")) {
					intent = new Intent(this, CancleCauseActivity.class);
					intent.putExtra("orderSerialNumber", info.orderSerialNumber);
					startActivity(intent);
					finishActivity();
				}
				break;
			case 2:
				showToast("删除成功");
				finishActivity();
				break;
			case 7:// 支付宝支付结果
				// msg.obj must be a Map of result fields, which PayResult reads.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				payResult.getResult();// 同步返回需要验证的信息
				String resultStatu = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatu, "9000")) {
					showSuccessWindow();
					OrderConfirm();// 待确认
					popupWindow1.showAtLocation(tv_kuaidi_price, Gravity.CENTER, 0, 0);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatu, "8000")) {
						Toast.makeText(OrderDetailsActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						finishActivity();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(OrderDetailsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 100:// 支付宝
				// The reply's rows field holds the order string. It is trimmed before being passed
				// to Alipay.pay, and the handler is passed in as well.
				MyInfo myInfo = gson.fromJson(msg.obj.toString(), MyInfo.class);
				if (myInfo != null && myInfo.rows != null) {
					Alipay alipay = new Alipay(this, handler);
					alipay.pay(myInfo.rows.trim());
				}
				break;
			case 101:// 微信
				WeixinInfo myInfo1 = gson.fromJson(msg.obj.toString(), WeixinInfo.class);
				if (myInfo1 != null && myInfo1.rows != null) {
					// The app id from the reply both creates and registers the API, so no
					// client-side app id is used.
					IWXAPI api = WXAPIFactory.createWXAPI(this, myInfo1.rows.appid);
					api.registerApp(myInfo1.rows.appid);
					// When WeChat is not installed, the toast is shown and no
					// payment request is sent.
					if (!api.isWXAppInstalled()) {
						Toast.makeText(OrderDetailsActivity.this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
					} else {
						// Every PayReq field except packageValue is copied unchanged from the
						// server's reply.
						PayReq req = new PayReq();
						req.appId = myInfo1.rows.appid;
						req.partnerId = myInfo1.rows.partnerid;
						req.prepayId = myInfo1.rows.prepayid;
						// 以固定常量传入
						req.packageValue = "Sign=WXPay";
						req.nonceStr = myInfo1.rows.noncestr;
						req.timeStamp = myInfo1.rows.timestamp;
						req.sign = myInfo1.rows.sign;
						api.sendReq(req);
					}
				}
				break;
			case 1000:
				// The token is saved before connecting, so the next chat tap skips the fetch. The
				// guard checks the screen's order, not the parsed reply.
				Infos infos = gson.fromJson(msg.obj.toString(), Infos.class);
				if (info != null) {
					localSaveUtils.saveStrInfo("token", infos.rows);
					connect(infos.rows);
				}
				break;
		}
		return super.handleMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is the review screen started from initData; a RESULT_OK return closes
		// this screen too.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			finishActivity();
		}
	}

	/**
	 * Rebuilds the order total and opens the order-confirm screen with the whole order as JSON.
	 * shipmentWay 0 becomes false and any other value true; "from" is 2. Example: 12.5 × 2 plus 8
	 * × 1 sends price 33.0.
	 */
	private void GetNextOrder(MyOrderInfo myproList) {// 再来一单
		allPrice = 0.0F;
		for (int i = 0; i < myproList.productList.size(); i++) {
			allPrice += Float.valueOf(myproList.productList.get(i).payPrice) * Float.valueOf(myproList.productList.get(i).productNum);
		}
		Intent intent = new Intent(this, OrderFirmActivity.class);
		intent.putExtra("mShopRelativeProductInfos", gson.toJson(myproList));
		intent.putExtra("orderSerialNumber", myproList.orderSerialNumber);
		if (myproList.shipmentWay == 0) {
			intent.putExtra("shipmentWay", false);
		} else {
			intent.putExtra("shipmentWay", true);
		}
		intent.putExtra("from", 2);
		intent.putExtra("price", allPrice);
		startActivity(intent);
	}

	/**
	 * Cancel confirmation for an unpaid order, kept in its own field mPop. Sure posts the status
	 * and closes; cancel only closes.
	 */
	private void showPop(final String orderId, final String orderStatus) {
		// 根据layout文件初始化一个View（即一个peekView的布局实例）
		final View contentView = LayoutInflater.from(this).inflate(R.layout.pop_conform_cancle, null);
		// 初始化一个PopWindow
		mPop = new PopupWindow(contentView);
		// 设置窗口高度
		mPop.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
		// 设置窗口宽度
		mPop.setWidth(ScreenUtils.getScreenWidth(this) - 150);
		// 点击区域外部，窗口消失
		mPop.setOutsideTouchable(true);
		// 获得焦点
		mPop.setFocusable(true);
		// 窗口可触摸
		mPop.setTouchable(true);
		// 设置窗口关闭后屏幕回复原来状态
		mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		// 屏幕的背景颜色变化
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		// Returning false leaves every touch for the popup's child views to handle.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});

		MyButton mbt_sure = (MyButton) contentView.findViewById(R.id.mbt_sure);
		MyButton mbt_cancle = (MyButton) contentView.findViewById(R.id.mbt_cancle);
		mbt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateOrderStatus(orderId, orderStatus);
				closepopupwindow();
			}
		});
		mbt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closepopupwindow();
			}
		});
		mPop.showAtLocation(head_title, Gravity.CENTER, 0, 0);
	}

	/**
	 * Dismisses mPop only while it is showing, then nulls it and restores full window alpha.
	 */
	protected void closepopupwindow() {
		// 窗口消失
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
			mPop = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1.0f;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * Shows the shop's contactNumber in a confirmation popup, then dials it on confirm.
	 */
	private void showPhonePop() {
		// 根据layout文件初始化一个View（即一个peekView的布局实例）
		final View contentView = LayoutInflater.from(this).inflate(R.layout.pop_conform_make_call, null);
		// 初始化一个PopWindow
		mPop1 = new PopupWindow(contentView);
		// 设置窗口高度
		mPop1.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
		// 设置窗口宽度
		mPop1.setWidth(ScreenUtils.getScreenWidth(this) - 150);
		// 点击区域外部，窗口消失
		mPop1.setOutsideTouchable(true);
		// 获得焦点
		mPop1.setFocusable(true);
		// 窗口可触摸
		mPop1.setTouchable(true);
		// 设置窗口关闭后屏幕回复原来状态
		mPop1.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		// 屏幕的背景颜色变化
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});

		MyButton mbt_sure = (MyButton) contentView.findViewById(R.id.mbt_sure);
		MyButton mbt_cancle = (MyButton) contentView.findViewById(R.id.mbt_cancle);
		TextView tv_phone = (TextView) contentView.findViewById(R.id.tv_phone);
		tv_phone.setText(info.contactNumber);
		mbt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before any permission prompt. An empty contactNumber closes
				// it without dialling.
				closepopupwindowThree();
				if (info != null && !TextUtils.isEmpty(info.contactNumber)) {
					String[] perms = { Manifest.permission.CALL_PHONE };
					if (EasyPermissions.hasPermissions(OrderDetailsActivity.this, perms)) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.contactNumber));
						startActivity(intent);
					} else {
						// Code 124 makes onPermissionsGranted dial info.contactNumber once access
						// is granted.
						EasyPermissions.requestPermissions(OrderDetailsActivity.this, "请打开拨打电话权限", 124, perms);
					}
				}
			}
		});
		mbt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closepopupwindowThree();
			}
		});
		mPop1.showAtLocation(head_title, Gravity.CENTER, 0, 0);
	}

	/**
	 * Same dismiss-and-null steps as the other close methods, on mPop1.
	 */
	protected void closepopupwindowThree() {
		// 窗口消失
		if (mPop1 != null && mPop1.isShowing()) {
			mPop1.dismiss();
			mPop1 = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1.0f;
			getWindow().setAttributes(params);
		}
	}

	@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
	@ SuppressWarnings("deprecation")
	public void showSuccessWindow() {
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_pay_success, null);
		popupWindow1 = new PopupWindow(inflate);
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams attributes = getWindow().getAttributes();
				attributes.alpha = 1f;
				getWindow().setAttributes(attributes);
			}
		});
		popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
		popupWindow1.setWidth(ScreenUtils.getScreenWidth(this) - 150);
		popupWindow1.setOutsideTouchable(true);
		popupWindow1.setFocusable(true);
		popupWindow1.setTouchable(true);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.alpha = 0.5f;
		getWindow().setAttributes(attributes);
		ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closepopupwindtwo();
			}
		});
	}

	/**
	 * Dismisses popupWindow1 only while it is showing, nulls it and restores full alpha.
	 */
	protected void closepopupwindtwo() {
		if (popupWindow1 != null && popupWindow1.isShowing()) {
			popupWindow1.dismiss();
			popupWindow1 = null;
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			attributes.alpha = 1f;
			getWindow().setAttributes(attributes);
		}
	}

	public void findRongyunToken() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Without a logged-in user, "0" is sent as the userId. The reply arrives as what 1000.
		if (mUserInfo != null) {
			pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		} else {
			pairs.add(new BasicNameValuePair("userId", "0"));
		}

		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findRongyunToken, pairs, 1000));
	}

	/**
	 * Gson target for the token reply; rows holds the token string.
	 */
	class Infos {
		String rows;
	}

	private void connect(final String token) {
		// Connects only in the process whose name equals the package name; in any other process
		// the tap does nothing.
		if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {
			RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
					// A rejected token is not retried. The cached value in localSaveUtils is
					// cleared, so the next tap on online service fetches a new token.
					localSaveUtils.saveStrInfo("token", "");
				}

				@Override
				public void onSuccess(String userid) {
					// On a successful connection, opens a customer-service chat titled 在线客服.
					RongIM.getInstance().startCustomerServiceChat(OrderDetailsActivity.this, "YOUR_CUSTOMER_SERVICE_ID", "在线客服", null);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
				}
			});
		}
	}

	/**
	 * Lists the order's products by name, quantity and unit pay price, reading the shared list on
	 * each call.
	 */
	class MyAdapter extends BaseAdapter {
		List<GoodsInfo> listInfos;
		Activity activity;

		public MyAdapter(List<GoodsInfo> listInfos, Activity activity) {
			this.listInfos = listInfos;
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return listInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return listInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolders holder;
			// A row is inflated only when there is no view to recycle. The holder is cached in the
			// tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_prodect_type_two, null);
				holder = new ViewHolders();
				holder.tv_prodect_num = (TextView) convertView.findViewById(R.id.tv_prodect_num);
				holder.tv_prodect_price = (TextView) convertView.findViewById(R.id.tv_prodect_price);
				holder.tv_prodect_name = (TextView) convertView.findViewById(R.id.tv_prodect_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolders) convertView.getTag();
			}
			// Quantity and price are shown as raw strings with "x" and "¥" prefixes, with no
			// formatting.
			holder.tv_prodect_num.setText("x" + listInfos.get(position).productNum);
			holder.tv_prodect_price.setText("¥" + listInfos.get(position).payPrice);
			holder.tv_prodect_name.setText(listInfos.get(position).productName);
			return convertView;
		}

		class ViewHolders {
			TextView tv_prodect_name;
			TextView tv_prodect_num;
			TextView tv_prodect_price;

		}
	}

	/**
	 * Gson target for the Alipay reply; rows holds the order string passed to Alipay.pay.
	 */
	class MyInfo {
		String rows;
	}

	/**
	 * Gson target for the WeChat reply; rows holds the fields copied into PayReq.
	 */
	class WeixinInfo {
		WeixinPayInfo rows;
	}

	/**
	 * Field names are lowercase because Gson maps JSON keys to fields by exact name.
	 */
	public class WeixinPayInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		public String appid;// String 应用ID
		public String timestamp;// String 时间戳
		public String sign;// String 签名
		public String noncestr;// String 随机字符串
		public String prepayid;// String 预支付ID
		public String partnerid;// String 商户号
	}
}

/*
 * Lets the user rate each item of an order, attach up to five compressed photos per item, post the
 * rating form, and share a link to WeChat or QQ. initData reads the order from the "Order" intent
 * extra and wires adapter callbacks. A photo tap records ClickPosition, then runs the permission
 * check, the gallery (request 100) and onActivityResult, which compresses the picks and stores
 * them on that order item. Submitting runs SubmitEvaluation, then updateInformation uploads every
 * photo, then uploadData posts the form, then showPopWindow shows the success dialog. Each popup
 * dims the window to alpha 0.5, and dismissing it restores 1.
 */
package old.project.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvania.permission.apply.AppSettingsDialog;
import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.MultiImageSelectorActivity;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.OrderEvaluationAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.user.info.UserInfoModel;
import com.zalvania.toutime.custom.view.ListViewMeasureHeight;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.CompressPhotoUtils;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.utils.ToastUtils;
import com.zalvania.toutime.wxapi.WeixinUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import old.project.entity.GoodsInfo;
import old.project.entity.MyOrderInfo;

/**
 * 评价
 *
 */
public class OrderEvaluationActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener, EasyPermissions.PermissionCallbacks {

	/**
	 * Success dialog built by showPopWindow and shown from uploadData's success callback, which
	 * needs it to be non-null at that point.
	 */
	private PopupWindow popupWindow1;
	/**
	 * Second score bar: uploadData sends its value as huanjScore when sendType is "2", otherwise
	 * as speedScore.
	 */
	private RatingBar rat_commentAverage_two;
	/**
	 * Third score bar, always sent as serviceScore.
	 */
	private RatingBar rat_commentAverage_three;
	private TextView tv_commentAverage_two;
	private TextView tv_commentAverage_three;
	private ListViewMeasureHeight molv;
	private OrderEvaluationAdapter adapter;
	private Button mbt_submit;
	/**
	 * Caption of the second score bar, set to 环境 or 配送 by the same sendType test that uploadData
	 * uses.
	 */
	private TextView two;

	/**
	 * Order passed in by the caller; each entry of orderItemList carries its own mImagePathes
	 * (compressed) and mOldImagePathes (raw gallery picks).
	 */
	private MyOrderInfo orderInfo;
	/**
	 * Index of the item whose photo button was tapped; stays -1 until the adapter reports one, and
	 * gallery results are ignored while it is -1.
	 */
	int ClickPosition =-1;
	/**
	 * Items whose text and scores are submitted; starts as a copy of the order items and is
	 * replaced whenever the adapter reports new scores.
	 */
	List<GoodsInfo> list = new ArrayList<GoodsInfo>();
	/**
	 * Compressed paths for the item being edited; recreated on each gallery result so earlier
	 * photos are not appended twice.
	 */
	List<String> newPath = new ArrayList<String>();
	private List<String> mImagePathes;
	private Tencent mTencent = null;
	/**
	 * Built by SubmitEvaluation and serialized by uploadData, so SubmitEvaluation must run before
	 * uploadData.
	 */
	List<ProductCommentInfo> commentInfos;
	/**
	 * All items' compressed photos in one flat list, ordered by item and then by photo.
	 */
	List<File>files = new ArrayList<File>();
	private String key;
	private File file;
	private boolean commentFlag = false;
	private ProductCommentInfo info;
	/**
	 * Share sheet, created anew on every share tap and set back to null by closepopupwindow.
	 */
	private PopupWindow popupWindow;
	private CardView cv_share;
	/**
	 * 防止弹窗弹两下
	 */
	private boolean isFirst = true;
	/**
	 * Dialog shown once, on the first gain of window focus.
	 */
	private PopupWindow popupWindows;
	/**
	 * Message 1000 toasts 分享成功, returns RESULT_OK to the caller and closes the screen; any other
	 * message code is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1000:
					Toast.makeText(OrderEvaluationActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
					break;
			}
		};
	};
	/**
	 * Binds the views; both score bars report to onRatingChanged, and the submit button and share
	 * card go to onClick.
	 */
	protected void initView() {
		setContentView(R.layout.old_activity_order_evaluation);
		two = (TextView) findViewById(R.id.two);
		rat_commentAverage_two = (RatingBar) findViewById(R.id.rat_commentAverage_two);
		rat_commentAverage_three = (RatingBar) findViewById(R.id.rat_commentAverage_three);
		tv_commentAverage_two = (TextView) findViewById(R.id.tv_commentAverage_two);
		tv_commentAverage_three = (TextView) findViewById(R.id.tv_commentAverage_three);
		molv = (ListViewMeasureHeight) findViewById(R.id.molv);
		cv_share = (CardView) findViewById(R.id.cv_share);
		mbt_submit = (Button) findViewById(R.id.btnSubmit);
		mbt_submit.setOnClickListener(this);
		rat_commentAverage_two.setOnRatingBarChangeListener(this);
		rat_commentAverage_three.setOnRatingBarChangeListener(this);
		batchSetOnClickListener(cv_share);
	}
	@Override
	protected void initTitle() {
		useTitleBack();
	}

	/**
	 * Nothing beyond the title is set up when the extra is missing; with an order, the adapter
	 * gets one callback for photo taps and one for score changes.
	 */
	@Override
	protected void initData() {
		molv.setEnableOnMeasure(true);
		orderInfo = (MyOrderInfo) getIntent().getSerializableExtra("Order");
		setTitleName(orderInfo.shopName);
		// Stores the launcher icon as ic_launcher.jpeg; the QQ share bundles later pass
		// NewbieGuide.SaveDrawableInPhone.upLoadPath() as their local image.
		NewbieGuide.SaveDrawableInPhone.saveDrawableById(this, R.drawable.ic_launcher, "ic_launcher.jpeg", Bitmap.CompressFormat.JPEG);
		if (orderInfo != null) {
			// Seeding list here means a submit without any edit still sends one comment per order
			// item.
			list.addAll(orderInfo.orderItemList);
			adapter = new OrderEvaluationAdapter(orderInfo.orderItemList, this);
			molv.setAdapter(adapter);
			adapter.setCallBack(new OrderEvaluationAdapter.TakePhotoBack() {

				@Override
				public void callBack(int position) {
					ClickPosition = position;
					// Storage and camera access are needed before the picker opens; when they are
					// missing, the request uses code 124 and onPermissionsGranted opens the picker
					// afterwards.
					String[] perms = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
					if (EasyPermissions.hasPermissions(OrderEvaluationActivity.this, perms)) {
						openPickImageGallery();
					} else {
						EasyPermissions.requestPermissions(OrderEvaluationActivity.this, "请打开读写手机存储和相机权限", 124, perms);
					}
				}
			});
			if (orderInfo.sendType.equals("2")) {
				two.setText("环境");
			} else {
				two.setText("配送");
			}
			// Each call swaps in a fresh copy of the adapter's items, so SubmitEvaluation reads
			// the latest text and scores.
			adapter.setCallBack(new OrderEvaluationAdapter.ScoreEvalute() {

				@Override
				public void callBack(List<GoodsInfo> lists) {
					list = new ArrayList<GoodsInfo>();
					list.addAll(lists);
				}
			});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the result to EasyPermissions, which calls back onPermissionsGranted or
		// onPermissionsDenied on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// Only 124, the code used by the photo callback, opens the picker.
		if (requestCode == 124) {
			openPickImageGallery();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// A plain denial does nothing, so the user can simply tap again; only a permanent denial
		// offers the settings dialog.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this)
					.setTitle("权限申请")
					.setRationale("请打开读写手机存储和相机权限")
					.setPositiveButton("确定")
					.setNegativeButton("取消")
					.setRequestCode(100)
					.build().show();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Handles two kinds of result: QQ share results, which are passed to the Tencent SDK with
	 * qqShareListener, and gallery results under request code 100.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		/**
		 * QQ的分享回调
		 */
		if (requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE || requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE) {
			Tencent.onActivityResultData(requestCode, resultCode, result, qqShareListener);
			if (resultCode == RESULT_OK) {
				Tencent.handleResultData(result, qqShareListener);
			}
		}
		if (resultCode ==RESULT_OK&&requestCode == 100) {
			mImagePathes = new ArrayList<String>();
			mImagePathes = result.getStringArrayListExtra("select_result");
			if (ClickPosition !=-1) {
				newPath = new ArrayList<String>();
				// The full selection is kept before trimming so that reopening the picker
				// preselects it through "default_list".
				orderInfo.orderItemList.get(ClickPosition).mOldImagePathes = new ArrayList<>();
				orderInfo.orderItemList.get(ClickPosition).mOldImagePathes.addAll(mImagePathes);
				// 最多保留5张图片
				while (mImagePathes.size() > 5) {
					mImagePathes.remove(5);
				}
				CompressPhotoUtils compressPhotoUtils = new CompressPhotoUtils();
				// Compression reports back later; on a non-null result the item's photos are
				// replaced with the compressed paths and the list is redrawn, while a null result
				// leaves its earlier photos in place.
				compressPhotoUtils.CompressPhoto(this, mImagePathes, new CompressPhotoUtils.CompressCallBack() {
					@Override
					public void success(List<String> paths) {
						if (paths != null) {
							newPath.addAll(paths);
							// ClickPosition is read when compression finishes, not when it starts.
							orderInfo.orderItemList.get(ClickPosition).mImagePathes = new ArrayList<String>();
							orderInfo.orderItemList.get(ClickPosition).mImagePathes.addAll(newPath);
							adapter.SetUpData(orderInfo.orderItemList);
						}
					}
				});
			}
		}
	}

	/**
	 * Needs a valid ClickPosition; opens the multi-select picker with camera, a limit of 5 and
	 * request code 100, which onActivityResult listens for.
	 */
	private void openPickImageGallery() {
		Intent intent = new Intent(OrderEvaluationActivity.this, MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true);
		intent.putExtra("max_select_count", 5);
		intent.putExtra("select_count_mode", 1);
		intent.putStringArrayListExtra("default_list", orderInfo.orderItemList.get(ClickPosition).mOldImagePathes);
		startActivityForResult(intent, 100);
	}

	/**
	 * The title share icon and the share card both build a new sheet and show it at the bottom;
	 * the submit button starts SubmitEvaluation.
	 */
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ivTitleShare:
			case R.id.cv_share:
				showpopupwindow();
				popupWindow.showAtLocation(cv_share, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.btnSubmit:
				SubmitEvaluation();
				break;
		}
	}
	/**
	 * Builds one ProductCommentInfo per entry of list, with imgCount set to that item's photo
	 * count, then gathers the photo files from orderInfo's items and hands both to
	 * updateInformation.
	 */
	private void SubmitEvaluation() {
		commentInfos = new ArrayList<ProductCommentInfo>();
		files= new ArrayList<File>();
		for (int i = 0; i < list.size(); i++) {
			// productId arrives as text; Integer.valueOf throws NumberFormatException if it is not
			// a whole number.
			info = new ProductCommentInfo(Integer.valueOf(list.get(i).productId), list.get(i).productName, list.get(i).commentContent, list.get(i).kouweiScore, list.get(i).mImagePathes.size());
			commentInfos.add(info);
		}
		for (int i = 0; i < orderInfo.orderItemList.size(); i++) {
			for (int j = 0; j < orderInfo.orderItemList.get(i).mImagePathes.size(); j++) {
				file = new File(orderInfo.orderItemList.get(i).mImagePathes.get(j));
				files.add(file);
			}
		}
		updateInformation(files, commentInfos);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		switch (ratingBar.getId()) {
			case R.id.rat_commentAverage_two:

				if (rating == 0) {
					tv_commentAverage_two.setText("0分");
				} else if (rating == 1) {
					tv_commentAverage_two.setText("1分");
				} else if (rating == 2) {
					tv_commentAverage_two.setText("2分");
				} else if (rating == 3) {
					tv_commentAverage_two.setText("3分");
				} else if (rating == 4) {
					tv_commentAverage_two.setText("4分");
				} else if (rating == 5) {
					tv_commentAverage_two.setText("5分");
				}
				break;
			case R.id.rat_commentAverage_three:
				if (rating == 0) {
					tv_commentAverage_three.setText("0分");
				} else if (rating == 1) {
					tv_commentAverage_three.setText("1分");
				} else if (rating == 2) {
					tv_commentAverage_three.setText("2分");
				} else if (rating == 3) {
					tv_commentAverage_three.setText("3分");
				} else if (rating == 4) {
					tv_commentAverage_three.setText("4分");
				} else if (rating == 5) {
					tv_commentAverage_three.setText("5分");
				}
				break;
		}
	}

	/**
	 * Centered dialog whose width is screen width minus 150 px and whose height is 0.59 of that
	 * width, e.g. 1080 gives 930 by 548 (548.7 truncated).
	 */
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showArriveWindow() {
		View inflate = LayoutInflater.from(this).inflate(R.layout.old_pop_get_more_time, null);
		popupWindows = new PopupWindow(inflate);
		popupWindows.setHeight((int) ((NewbieGuide.ScreenUtils.getScreenWidth(this) - 150) * 0.59));
		popupWindows.setWidth(NewbieGuide.ScreenUtils.getScreenWidth(this) - 150);
		popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupWindows.setOutsideTouchable(true);// 设置允许在外点击消失
		popupWindows.setFocusable(true);// 使其聚集
		popupWindows.setTouchable(true);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		Button mbt_cancle = (Button) inflate.findViewById(R.id.mbt_cancle);
		mbt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupwindtwo();
			}
		});
		popupWindows.showAtLocation(cv_share, Gravity.CENTER, 0, 0);
	}
	/**
	 * Acts only while the dialog is showing; it clears the field and restores full opacity.
	 */
	protected void closepopupwindtwo() {
		if (popupWindows != null && popupWindows.isShowing()) {
			popupWindows.dismiss();
			popupWindows = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * Starts one upload per file. Each success stores the returned value at its file's index and
	 * adds it to pathList, which serves as a completion count. When the count reaches the file
	 * total, uploadData runs once. A failed upload only shows a toast, so the count never reaches
	 * the total and the form is not posted.
	 */
	public void updateInformation(final List<File> files ,final List<ProductCommentInfo>list) {
		final ArrayList<String>pathList = new ArrayList<>();
		final String[] uploaded = new String[files.size()];
		for (int i = 0; i < files.size(); i++) {
			final int index = i;
			UserInfoModel userInfoModel = new UserInfoModel();
			userInfoModel.uploadImage(files.get(i).getAbsolutePath(), new HttpCallBack2<String>() {
				@Override
				public void onSuccess(HttpClientEntity2 httpClientEntity, String t) {
					// The lock on uploaded keeps the store, the count and the total check
					// together, so uploadData cannot fire twice even if callbacks land on
					// different threads.
					synchronized (uploaded){
						uploaded[index] = t;
						pathList.add(t);
						if (pathList.size()==files.size()){
							// The list is built from uploaded, not pathList, so it keeps file
							// order: if file 2 finishes before file 0, pathList is [p2, p0, p1]
							// but uploaded is [p0, p1, p2].
							uploadData(new ArrayList<String>(Arrays.asList(uploaded)));
						}
					}
				}

				@Override
				public void onFailure(HttpClientEntity2 httpClientEntity) {
					ToastUtils.showToast("图片上传失败");
				}
			});
		}
		// With no files the loop does nothing, so the form is posted straight away with an empty
		// image list.
		if (files==null||files.size()==0){
			uploadData(pathList);
		}
	}
	/**
	 * Posts the rating form: user, shop and order ids, the service score (the rating truncated to
	 * int), the comments as JSON, and the second score under huanjScore or speedScore by sendType,
	 * with the unused one set to -1.
	 */
	public void uploadData(ArrayList<String> pathList){
		HttpClient httpClient = new HttpClient();
		httpClient.setUrl("http://api.coffeeapp.example/activity/addCommentMsg");
		httpClient.addParams("userId", UserInfoEntity.getUserInfo().userId);
		httpClient.addParams("shopId", orderInfo.shopId);
		httpClient.addParams("orderId", orderInfo.orderId);
		httpClient.addParams("serviceScore", (int)rat_commentAverage_three.getRating()+"");
		httpClient.addParams("productCommentList", new Gson().toJson(commentInfos));
		if (orderInfo.sendType.equals("2")) {
			httpClient.addParams("huanjScore", (int)rat_commentAverage_two.getRating() + "");
			httpClient.addParams("speedScore", "-1");
		} else {
			httpClient.addParams("speedScore", (int)rat_commentAverage_two.getRating() + "");
			httpClient.addParams("huanjScore", "-1");
		}
		// Each uploaded image adds its own imgList parameter, in file order.
		for (String items:pathList) {
			httpClient.addParams(new String("imgList"), items);
		}
		// On success it shows the server's message in the success dialog and hides the submit
		// button to stop a second post; on failure it toasts the server's message.
		httpClient.send2(new HttpCallBack2<String>() {
			@Override
			public void onSuccess(HttpClientEntity2 httpClientEntity, String s) {
				showPopWindow(s);
				popupWindow1.showAtLocation((View) findViewById(R.id.tvTitleName), Gravity.CENTER, 0, 0);
				mbt_submit.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onFailure(HttpClientEntity2 httpClientEntity) {
				ToastUtils.showToast(httpClientEntity.getMsg());
			}
		});
	}

	public void addUserIntegral() {

	}

	/**
	 * Per-product payload that Gson serializes by field name, so renaming a field changes the JSON
	 * key the server gets.
	 */
	class ProductCommentInfo {
		int productId;// 产品编号
		String productName;//产品名字
		int kouweiScore;// 评论分数
		int imgCount;// 评论图片数量
		String commentContent; //评论内容

		public ProductCommentInfo(int productId, String productName, String commentContent, int kouweiScore, int imgCount) {
			super();
			this.productId = productId;
			this.productName = productName;
			this.kouweiScore = kouweiScore;
			this.imgCount = imgCount;
			this.commentContent = commentContent;
		}

		public String getCommentContent() {
			return commentContent;
		}

		public void setCommentContent(String commentContent) {
			this.commentContent = commentContent;
		}

		public int getProductId() {
			return productId;
		}

		public void setProductId(int productId) {
			this.productId = productId;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public int getKouweiScore() {
			return kouweiScore;
		}

		public void setKouweiScore(int kouweiScore) {
			this.kouweiScore = kouweiScore;
		}

		public int getImgCount() {
			return imgCount;
		}

		public void setImgCount(int imgCount) {
			this.imgCount = imgCount;
		}

	}
	/**
	 * 创建分享框
	 */
	public void showpopupwindow() {
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_bottom_share, null);
		popupWindow = new PopupWindow(contentView);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
		popupWindow.setFocusable(true);// 使其聚集
		popupWindow.setTouchable(true);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		LinearLayout rl_weixinFriend = (LinearLayout) contentView.findViewById(R.id.llWechatFriend);
		LinearLayout rl_friendRound = (LinearLayout) contentView.findViewById(R.id.llFriendRound);
		LinearLayout rl_qqFriend = (LinearLayout) contentView.findViewById(R.id.llQQFriend);
		LinearLayout rl_qqZone = (LinearLayout) contentView.findViewById(R.id.llQQZone);
		rl_friendRound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendShareContent(1);
			}
		});
		rl_qqFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendShareContent(3);
			}
		});
		rl_weixinFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendShareContent(2);
			}
		});
		rl_qqZone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendShareContent(4);
			}
		});
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				closepopupwindow();
				return false;
			}
		});
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (isFirst) {
				showArriveWindow();
				isFirst = false;
			}
		}
	}
	/**
	 * Acts only while the sheet is showing; it clears the field so the next share tap builds a new
	 * sheet.
	 */
	protected void closepopupwindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	}

	/**
	 * Receives QQ share outcomes through onActivityResult: completion calls addUserIntegral, while
	 * cancel and error show toasts.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Log.e("QQShare", "onCancel");
			Toast.makeText(OrderEvaluationActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onComplete(Object response) {
			Log.e("QQShare", "onComplete");
			addUserIntegral();
		}
		@Override
		public void onError(UiError e) {
			Log.e("QQShare", "onError");
			Toast.makeText(OrderEvaluationActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * 判断是分享给微信好友还是朋友圈 1 朋友圈 2微信好友 3qq 4qq空间
	 *
	 * @param flag
	 */
	private void sendShareContent(int flag) {
		switch (flag) {
			case 1:// 朋友圈
				WeixinUtils weixinUtils1 = new WeixinUtils(this, 1);
				weixinUtils1.weixinShare("来偷时，享一杯好咖啡", "来偷时，在浓郁的咖啡文化里，随时随地点一杯、学一杯或看大咖秀一杯", "", "http://api.coffeeapp.example/phone/addFriend.jsp?token=" + URLEncoder.encode(UserInfoEntity.getUserInfo().uToken), 2);
				closepopupwindow();
				break;
			case 2:// 好友
				WeixinUtils weixinUtils2 = new WeixinUtils(this, 2);
				weixinUtils2.weixinShare("来偷时，享一杯好咖啡", "来偷时，在浓郁的咖啡文化里，随时随地点一杯、学一杯或看大咖秀一杯", "", "http://api.coffeeapp.example/phone/addFriend.jsp?token=" + URLEncoder.encode(UserInfoEntity.getUserInfo().uToken), 2);
				closepopupwindow();
				break;
			case 3:// qq
				doShareToQQ(3, "来偷时，享一杯好咖啡", "来偷时，在浓郁的咖啡文化里，随时随地点一杯、学一杯或看大咖秀一杯");
				closepopupwindow();
				break;
			case 4:// qq空间
				doShareToQQ(4, "来偷时，享一杯好咖啡", "来偷时，在浓郁的咖啡文化里，随时随地点一杯、学一杯或看大咖秀一杯");
				closepopupwindow();
				break;
		}
	}
	/**
	 * 分享到QQ好友(3)或QQ空间
	 */
	private void doShareToQQ(int flag, String shareContent, String newsIntroduct) {
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		final Bundle bundle = new Bundle();
		if (null == mTencent) {
			return;
		}
		if (flag == 3) {
			bundle.putString("targetUrl", "http://api.coffeeapp.example/phone/addFriend.jsp?token=" + URLEncoder.encode(UserInfoEntity.getUserInfo().uToken));
			bundle.putString("title", shareContent);
			bundle.putString("imageLocalUrl", NewbieGuide.SaveDrawableInPhone.upLoadPath());
			bundle.putString("summary", newsIntroduct);
			bundle.putString("appName", getString(R.string.app_name));

			this.doShareToQQ(bundle);
		} else {
			bundle.putInt("req_type", 1);
			bundle.putString("title", shareContent);
			bundle.putString("summary",newsIntroduct);
			bundle.putString("targetUrl", "http://api.coffeeapp.example/phone/addFriend.jsp?token=" + URLEncoder.encode(UserInfoEntity.getUserInfo().uToken));
			bundle.putString("imageLocalUrl", NewbieGuide.SaveDrawableInPhone.upLoadPath());
			bundle.putInt("cflag", 1);
			doShareToQQ(bundle);

		}
	}
	/**
	 * Runs the share on the UI thread and checks mTencent again before calling it.
	 */
	private void doShareToQQ(final Bundle params) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQQ(OrderEvaluationActivity.this, params, qqShareListener);
				}
			}
		});
	}

	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	public void showPopWindow(String msg) {
		View inflate = LayoutInflater.from(this).inflate(R.layout.old_pop_sign_success, null);
		popupWindow1 = new PopupWindow(inflate);
		popupWindow1.setHeight((int) ((NewbieGuide.ScreenUtils.getScreenWidth(this) - 150) * 0.59));
		popupWindow1.setWidth(NewbieGuide.ScreenUtils.getScreenWidth(this) - 150);
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupWindow1.setFocusable(false);
		popupWindow1.setOutsideTouchable(false);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		TextView tv_tou_sign = (TextView) inflate.findViewById(R.id.tv_tou_sign);
		tv_tou_sign.setText(msg);

		TextView tv_tou_time = (TextView) inflate.findViewById(R.id.tv_tou_time);
		tv_tou_time.setText("评价成功");
		ImageView iv_close = (ImageView) inflate.findViewById(R.id.ivCancel);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closepopupWindow1one();
				setResult(RESULT_OK);
				finish();
			}
		});

    }
    /**
     * Acts only while the success dialog is showing; it clears the field and restores full
     * opacity.
     */
    protected void closepopupWindow1one() {
        if (popupWindow1 != null && popupWindow1.isShowing()) {
            popupWindow1.dismiss();
			popupWindow1 = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
        }
    }

}

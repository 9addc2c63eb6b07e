/*
 * Lets a user rate every product of a finished order, attach up to five compressed photos to each,
 * rate the order's service, and upload the whole evaluation, then offers sharing to WeChat, QQ or
 * Qzone. The adapter reports photo taps and score edits back through callbacks, which update the
 * shared `list` and `orderInfo.productList`. Submission turns those into comment objects plus one
 * flat file list and hands them to a background upload whose reply comes back through
 * `handleMessage`. Popups dim the window to half opacity while shown and restore full opacity when
 * closed.
 */
package com.zalvania.toutime.activity.cafeshow;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.permission.apply.AppSettingsDialog;
import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.OrderEvaluationAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseContent;
import com.zalvania.toutime.entity.GoodsInfo;
import com.zalvania.toutime.entity.MyOrderInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnableMultiFile;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.multi_image_select.MultiImageSelectorActivity;
import com.zalvania.toutime.util.ChoosePhoto;
import com.zalvania.toutime.utils.CompressPhotoUtils;
import com.zalvania.toutime.util.SaveDrawableInPhone;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.util.WaterSignUtil;
import com.zalvania.toutime.view.MyButton;
import com.zalvania.toutime.view.MyOwnListView;
import com.zalvania.toutime.wxapi.WeixinShare;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own rating-bar listener and permission callback. The base class supplies
 * `mUserInfo`, `gson`, `handler` and the `initComponent`/`initData`/`registerListener` hooks used
 * below.
 */
public class OrderEvaluationActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener, EasyPermissions.PermissionCallbacks {
    private ImageButton ibt_back;
    private TextView head_title, two;
    private RatingBar rat_commentAverage_two, rat_commentAverage_three;
    private TextView tv_commentAverage_two, tv_commentAverage_three;
    private MyOwnListView molv;
    private CardView cv_share;
    private MyButton mbt_submit;
    private MyOrderInfo orderInfo;
    private String systemDataPath = File.separator + "data" + File.separator + "data" + File.separator;
    private ChoosePhoto mChoosePhoto;
    /**
     * Index of the product whose photo button was tapped last, or -1 before any tap; picker
     * results are stored against this product.
     */
    int ClickPosition = -1;
    private int OldPosition;
    private OrderEvaluationAdapter adapter;
    /**
     * Product data used for the comment text and scores at submit time; the score callback
     * replaces it with a fresh copy.
     */
    List<GoodsInfo> list = new ArrayList<>();
    private List<String> mImagePathes;
    /**
     * Compressed paths gathered for the current picker result; reset on each result so one
     * product's photos never mix with another's.
     */
    List<String> newPath = new ArrayList<>();
    private PopupWindow popupWindow;
    private String murl;
    private String uploadImgPath = "";
    private final String SDCARDROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    private String FOLDER_SDCARD_IMAGE = "headImage" + File.separator;
    private File file;
    private String key;
    private String timestamp;
    private String FOLDER_BASE;
    private String FILENAME;
    /**
     * Receives the "share" broadcast registered in `initData` and calls `addUserIntegral` on each
     * one.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            addUserIntegral();
        }
    };
    List<File> files = new ArrayList<>();
    /**
     * Rebuilt on every submit, with one entry per product in `list`, in the same order.
     */
    List<ProductCommentInfo> commentInfos;
    private ProductCommentInfo info;
    private PopupWindow popupWindow1;
    /**
     * Guards the one-time arrival popup so it appears only on the first window focus, not on every
     * return to the activity.
     */
    private boolean commentFlag = false;
    private PopupWindow popupWindows;
    private boolean isFirst = true;

    @Override
    protected void initComponent() {
        // Views must be looked up here before `initData` and `registerListener` use them.
        setContentView(R.layout.activity_order_evaluation);
        ibt_back = (ImageButton) findViewById(R.id.ibt_back);
        head_title = (TextView) findViewById(R.id.head_title);
        two = (TextView) findViewById(R.id.two);
        rat_commentAverage_two = (RatingBar) findViewById(R.id.rat_commentAverage_two);
        rat_commentAverage_three = (RatingBar) findViewById(R.id.rat_commentAverage_three);
        tv_commentAverage_two = (TextView) findViewById(R.id.tv_commentAverage_two);
        tv_commentAverage_three = (TextView) findViewById(R.id.tv_commentAverage_three);
        molv = (MyOwnListView) findViewById(R.id.molv);
        cv_share = (CardView) findViewById(R.id.cv_share);
        mbt_submit = (MyButton) findViewById(R.id.mbt_submit);
    }

    @Override
    protected void initData() {
        head_title.setTextColor(getResources().getColor(R.color.black));
        ibt_back.setImageResource(R.drawable.ic_back);
        ibt_back.setVisibility(View.VISIBLE);
        molv.setEnableOnMeasure(true);
        // Everything that depends on the order is skipped when the extra is missing, leaving an
        // empty list and no adapter.
        orderInfo = (MyOrderInfo) getIntent().getSerializableExtra("Order");
        // The launcher icon is saved to storage here, before any share can run; the share bundles
        // later read an image path from `SaveDrawableInPhone.upLoadPath()`.
        SaveDrawableInPhone.saveDrawableById(OrderEvaluationActivity.this, R.drawable.ic_launcher, "ic_launcher.jpeg", Bitmap.CompressFormat.JPEG);
        if (orderInfo != null) {
            head_title.setText(orderInfo.shopName);
            // Seeds `list` from the order so a submit without any score edits still has one entry
            // per product.
            list.addAll(orderInfo.productList);
            adapter = new OrderEvaluationAdapter(orderInfo.productList, OrderEvaluationActivity.this);
            molv.setAdapter(adapter);

            // Photo-tap callback. It runs the picker at once if all three permissions are held;
            // otherwise it asks for them under code 124 and `onPermissionsGranted` opens the
            // picker later.
            adapter.setCallBack(new OrderEvaluationAdapter.TakePhotoBack() {
                @Override
                public void callBack(int position) {
                    // Stored before the permission check, because the picker may open only after
                    // the permission result arrives and must still know which product it serves.
                    ClickPosition = position;

                    String[] perms = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA};
                    if (EasyPermissions.hasPermissions(OrderEvaluationActivity.this, perms)) {
                        // Already have permission, do the thing
                        openPickImageGallery();
                    } else {
                        // Do not have permissions, request them now
                        EasyPermissions.requestPermissions(OrderEvaluationActivity.this, "请打开读写手机存储和相机权限",
                                124, perms);
                    }
                }
            });
            // The second rating row means environment for sendType "2" and delivery otherwise;
            // `updateInformation` uses the same test to pick the server field.
            if (orderInfo.sendType.equals("2")) {
                two.setText("环境");
            } else {
                two.setText("配送");
            }
            // This is a different callback interface from the photo one, registered through the
            // overloaded `setCallBack`; it runs whenever the adapter reports changed scores or
            // text.
            adapter.setCallBack(new OrderEvaluationAdapter.ScoreEvalute() {
                @Override
                public void callBack(List<GoodsInfo> lists) {
                    // A new list is created rather than cleared, so the caller's `lists` stays
                    // untouched and stale entries are dropped.
                    list = new ArrayList<>();
                    list.addAll(lists);
                }
            });
        }
        //注册广播
        IntentFilter filter = new IntentFilter("share");
        // The receiver stays registered for the activity's lifetime and is unregistered in
        // `onDestroy`.
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the photo request (124) opens the picker, so a grant for any other code is ignored.
        if (requestCode == 124) {
            openPickImageGallery();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // A denial that can still be asked again does nothing; only a permanent denial sends
            // the user to the app settings screen.
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("请打开读写手机存储和相机权限")
                    .setPositiveButton("确定")
                    .setNegativeButton("取消")
                    .setRequestCode(100)
                    .build()
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with `registerReceiver` in `initData`; without it the receiver would outlive the
        // activity.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // QQ / Qzone share results
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE || requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE) {
            // QQ and Qzone results must be handed to the SDK so that `qqShareListener` receives
            // complete, cancel or error.
            Tencent.onActivityResultData(requestCode, resultCode, result, qqShareListener);
        }
        // Request code 100 is the picker started in `openPickImageGallery`; `RESULT_OK` guarantees
        // `result` carries the selection.
        if (resultCode == RESULT_OK && requestCode == 100) {
            //Get origin path list
            mImagePathes = new ArrayList<>();
            mImagePathes = result.getStringArrayListExtra("select_result");
            if (ClickPosition != -1) {
                newPath = new ArrayList<>();
                // The full selection is kept before trimming, so reopening the picker preselects
                // exactly what the user chose.
                orderInfo.productList.get(ClickPosition).mOldImagePathes = new ArrayList<>();
                orderInfo.productList.get(ClickPosition).mOldImagePathes.addAll(mImagePathes);
                // Keeps only the first five paths by removing from the end. For example, 7 paths →
                // indices 6 and 5 are removed, leaving 0–4.
                if (mImagePathes.size() > 5) {
                    for (int i = mImagePathes.size() - 1; i >= 5; i--) {
                        mImagePathes.remove(i);
                    }
                }
                // Compression finishes in a callback; the product's upload paths are replaced only
                // when it delivers a non-null list.
                new CompressPhotoUtils().CompressPhoto(OrderEvaluationActivity.this, mImagePathes, new CompressPhotoUtils.CompressCallBack() {
                    @Override
                    public void success(List<String> paths) {
                        // Replaces rather than appends, so a product's upload paths always mirror
                        // its latest selection; the adapter is then refreshed with the whole
                        // product list.
                        if (paths != null) {
                            newPath.addAll(paths);
                            orderInfo.productList.get(ClickPosition).mImagePathes = new ArrayList<>();
                            orderInfo.productList.get(ClickPosition).mImagePathes.addAll(newPath);
                            adapter.SetUpData(orderInfo.productList);
                        }
                    }
                });
            }
        }
    }

    // Opens the multi-image picker (camera allowed, up to 5 images)
    private void openPickImageGallery() {
        // Multi-select mode with the camera tile shown, capped at five; the result returns to
        // `onActivityResult` under code 100.
        Intent intent = new Intent(OrderEvaluationActivity.this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 5);
        intent.putExtra("select_count_mode", 1);
        // Preselects the paths chosen last time for this product; this needs `ClickPosition` to
        // point at a valid product.
        intent.putStringArrayListExtra("default_list", orderInfo.productList.get(ClickPosition).mOldImagePathes);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void registerListener() {
        ibt_back.setOnClickListener(this);
        mbt_submit.setOnClickListener(this);
        cv_share.setOnClickListener(this);
        rat_commentAverage_two.setOnRatingBarChangeListener(this);
        rat_commentAverage_three.setOnRatingBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Submit uploads, back closes the screen, and the share card opens the platform chooser.
        switch (v.getId()) {
            case R.id.mbt_submit:
                SubmitEvaluation();
                break;
            case R.id.ibt_back:
                finishActivity();
                break;
            //选择分享的app
            case R.id.cv_share:
                // `showpopupwindow` builds a new `popupWindow` each time, so it must run before
                // `showAtLocation` on that field.
                showpopupwindow();
                popupWindow.showAtLocation(cv_share, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one comment per product from `list` and a flat file list from
     * `orderInfo.productList`, then uploads both together.
     */
    private void SubmitEvaluation() {
        commentInfos = new ArrayList<>();
        files = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // `productId` must parse as an int or `Integer.valueOf` throws, and `mImagePathes`
            // must be non-null. `imgCount` is the number of photos this product contributes to the
            // flat file list.
            info = new ProductCommentInfo(Integer.valueOf(list.get(i).productId), list.get(i).productName, list.get(i).commentContent, list.get(i).score, list.get(i).mImagePathes.size());
            commentInfos.add(info);
        }
        // Files are appended product by product. For example, products holding 2 and 0 photos give
        // files [p1a, p1b] with imgCount 2 and 0.
        for (int i = 0; i < orderInfo.productList.size(); i++) {
            for (int j = 0; j < orderInfo.productList.get(i).mImagePathes.size(); j++) {
                file = new File(orderInfo.productList.get(i).mImagePathes.get(j));
                files.add(file);
            }
        }
        // An order with no photos still uploads, with an empty file list.
        updateInformation(files, commentInfos);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only whole-star values update a label. A value such as 2.5 matches no branch, so the
        // text keeps its previous score.
        switch (ratingBar.getId()) {
            case R.id.rat_commentAverage_two:
                if (rating == 0) {
                    tv_commentAverage_two.setText("0分");
                } else if (rating == 1.0) {
                    tv_commentAverage_two.setText("1分");
                } else if (rating == 2.0) {
                    tv_commentAverage_two.setText("2分");
                } else if (rating == 3.0) {
                    tv_commentAverage_two.setText("3分");
                } else if (rating == 4.0) {
                    tv_commentAverage_two.setText("4分");
                } else if (rating == 5.0) {
                    tv_commentAverage_two.setText("5分");
                }
                break;
            case R.id.rat_commentAverage_three:
                if (rating == 0) {
                    tv_commentAverage_three.setText("0分");
                } else if (rating == 1.0) {
                    tv_commentAverage_three.setText("1分");
                } else if (rating == 2.0) {
                    tv_commentAverage_three.setText("2分");
                } else if (rating == 3.0) {
                    tv_commentAverage_three.setText("3分");
                } else if (rating == 4.0) {
                    tv_commentAverage_three.setText("4分");
                } else if (rating == 5.0) {
                    tv_commentAverage_three.setText("5分");
                }
                break;
            default:
                break;
        }
    }

    /**
     * One-time popup shown on the first window focus. It is sized from the screen width and dims
     * the activity until it is dismissed or cancelled.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showArriveWindow() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_get_more_time,
                null);
        popupWindows = new PopupWindow(inflate);
        // Width is the screen width minus 150 and height is 59% of that width. For example, 1080 →
        // width 930, height (int)548.7 = 548.
        popupWindows.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150)*0.59));
        popupWindows.setWidth(ScreenUtils.getScreenWidth(this) - 150);
        // Restores full opacity however the popup closes, including outside touches, since it is
        // outside-touchable and focusable.
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        popupWindows.setOutsideTouchable(true);
        popupWindows.setFocusable(true);
        popupWindows.setTouchable(true);
        // Dims the activity behind the popup; both closing paths undo this.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        MyButton mbt_cancle = (MyButton) inflate.findViewById(R.id.mbt_cancle);
        mbt_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closepopupwindtwo();
            }
        });
        // Anchored on `cv_share` only to reach its window token, then centred on screen.
        popupWindows.showAtLocation(cv_share, Gravity.CENTER, 0, 0);
    }

    /**
     * Closes the arrival popup and clears the field; when the popup is absent or already hidden,
     * nothing happens.
     */
    protected void closepopupwindtwo() {
        // The null and showing check makes repeated calls harmless.
        if (popupWindows != null && popupWindows.isShowing()) {
            popupWindows.dismiss();
            popupWindows = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * 提交评价内容
     *
     * @param files
     */
    public void updateInformation(List<File> files, List<ProductCommentInfo> commentInfos) {
        // Request fields are all strings. Ratings are truncated to ints, so 3.5 stars is sent as
        // "3".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", mUserInfo.userId);
        map.put("shopId", orderInfo.shopId);
        map.put("orderId", orderInfo.orderId);
        // The third rating bar always feeds the service score, whatever the send type.
        map.put("serviceScore", (int) rat_commentAverage_three.getRating() + "");
        map.put("productCommentList", gson.toJson(commentInfos));
        // Exactly one of the two scores carries the second rating bar, and the other is sent as
        // "-1". For sendType "2", the rating goes to huanjScore; otherwise it goes to speedScore.
        if (orderInfo.sendType.equals("2")) {
            map.put("huanjScore", (int) rat_commentAverage_two.getRating() + "");
            map.put("speedScore", "-1");
        } else {
            map.put("speedScore", (int) rat_commentAverage_two.getRating() + "");
            map.put("huanjScore", "-1");
        }
        // The files pass through `WaterSignUtil.initWaterSign`, and the list it returns is what
        // gets uploaded.
        List<File> list = WaterSignUtil.initWaterSign(OrderEvaluationActivity.this, files);
        // Runs off the main thread, sending the files under the part name "imgList"; the trailing
        // 100 is the same code `handleMessage` handles for the reply.
        ThreadPoolUtils.execute(new JsonRunnableMultiFile(handler,
                HttpConstant.addCommentMsg, map, "imgList", list, 100));
    }

    /**
     * Holds the `msg` text parsed from the submit reply so it can be shown in the success popup.
     */
    class Info {
        String msg;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //提交评价信息
            case 100:
                // The reply in `msg.obj` is parsed into `Info`, and its text becomes the body of
                // the success popup.
                Info info = gson.fromJson(msg.obj.toString(), Info.class);
                showPopWindow(info.msg);
                popupWindow1.showAtLocation(head_title, Gravity.CENTER, 0, 0);
                // Hiding the submit button after success keeps the same evaluation from being sent
                // twice from this screen.
                mbt_submit.setVisibility(View.INVISIBLE);
                break;
            // On a 1000 message the screen reports `RESULT_OK` to its caller and closes.
            case 1000:
                showToast("分享成功");
                setResult(RESULT_OK);
                finishActivity();
                break;
        }
        // Every message, handled or not, is still passed to the base class.
        return super.handleMessage(msg);
    }

    public void addUserIntegral() {
    }

    /****************************** 选择分享平台 ******************************/
    /****************************** start ******************************/
    //选择朋友还是朋友圈
    public void showpopupwindow() {
        // Builds a full-width bottom sheet with four share targets, each mapped to a flag for
        // `sendShareContent`: Moments 1, WeChat friend 2, QQ friend 3, Qzone 4.
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bg_bottom_share, null);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim);

        // Restores full opacity however the sheet is dismissed, including outside touches and
        // back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        RelativeLayout rl_weixinFriend = (RelativeLayout) contentView.findViewById(R.id.rl_weixinFriend);
        RelativeLayout rl_friendRound = (RelativeLayout) contentView.findViewById(R.id.rl_friendRound);
        RelativeLayout rl_qqFriend = (RelativeLayout) contentView.findViewById(R.id.rl_qqFriend);
        RelativeLayout rl_qqZone = (RelativeLayout) contentView.findViewById(R.id.rl_qqZone);
        //朋友圈
        rl_friendRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShareContent(1);
            }
        });
        //qq好友
        rl_qqFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendShareContent(3);
            }
        });
        //微信好友
        rl_weixinFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendShareContent(2);
            }
        });
        //qq空间分享
        rl_qqZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendShareContent(4);
            }
        });
        // A touch that reaches the content view itself closes the sheet. Returning false leaves
        // the event unconsumed.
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
        // `isFirst` is cleared after the first focus, so the arrival popup is not shown again when
        // focus returns later.
        if (hasFocus && isFirst) {
            showArriveWindow();
            isFirst = false;
        }
    }

    /**
     * Closes the share sheet and drops the reference; calling it again, or before the sheet
     * exists, does nothing.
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
     * 分享
     *
     * @param flag
     */
    private void sendShareContent(int flag) {
        // Every flag closes the share sheet after starting its share; a flag outside 1–4 does
        // nothing.
        switch (flag) {
            //朋友圈
            case 1:
                WeixinShare weixinShare1 = new WeixinShare(OrderEvaluationActivity.this, 1);//1是朋友圈，2是朋友
                String title = "来偷时，享一杯好咖啡";
                String text = "来偷时，在浓郁的咖啡文化里，随时随地点一杯、学一杯或看大咖秀一杯";
                weixinShare1.weixinShare(title, text,
                        "", HttpConstant.appdown + mUserInfo.userId,
                        2);
                closepopupwindow();

                break;
            //微信朋友
            case 2:
                //2是微信朋友
                WeixinShare weixinShare2 = new WeixinShare(OrderEvaluationActivity.this, 2);//1是朋友圈，2是朋友
                title = "来偷时，享一杯好咖啡";
                text = "来偷时，在浓郁的咖啡文化里，随时随地点一杯、学一杯或看大咖秀一杯";
                weixinShare2.weixinShare(title, text,
                        "", HttpConstant.appdown + mUserInfo.userId,
                        2);
                closepopupwindow();
                break;
            //qq好友
            case 3:
                doShareToQQ(3, "来偷时，享一杯好咖啡", "来偷时，在浓郁的咖啡文化里，随时随地点一杯、学一杯或看大咖秀一杯");
                closepopupwindow();
                break;
            //qq空间
            case 4:
                doShareToQQ(4, "来偷时，享一杯好咖啡", "来偷时，在浓郁的咖啡文化里，随时随地点一杯、学一杯或看大咖秀一杯");
                closepopupwindow();
                break;
        }
    }

    /**
     * Receives QQ and Qzone share outcomes relayed from `onActivityResult`: cancel and error show
     * a toast, and completion calls `addUserIntegral`.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Log.e("QQShare", "onCancel");
            showToast("分享取消");
        }

        @Override
        public void onComplete(Object response) {
            Log.e("QQShare", "onComplete");
            addUserIntegral();
        }

        @Override
        public void onError(UiError e) {
            Log.e("QQShare", "onError");
            showToast("分享失败");
        }
    };

    /**
     * Created lazily on the first QQ share and reused after that.
     */
    private Tencent mTencent = null;//qq分享
    private void doShareToQQ(final int flag, final String shareContent, final String newsIntroduct) {
        // A second call reuses the existing instance instead of creating another one.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(BaseContent.qqAppId, this);
        }
        final Bundle bundle = new Bundle();

        if (mTencent != null) {
            // Flag 3 builds a plain QQ share bundle. Any other flag builds the Qzone bundle, with
            // req_type 1 and cflag 1. Both bundles link to the download URL with the user id
            // appended.
            if (flag == 3) {
                bundle.putString("targetUrl", HttpConstant.appdown + mUserInfo.userId);
                bundle.putString("title", shareContent);
                bundle.putString("imageLocalUrl", SaveDrawableInPhone.upLoadPath());
                bundle.putString("summary", newsIntroduct);
                bundle.putString("appName", getString(R.string.app_name));
                doShareToQQ(bundle);
            } else {
                //qq空间
                bundle.putInt("req_type", 1);
                bundle.putString("title", shareContent);
                bundle.putString("summary", newsIntroduct);
                bundle.putString("targetUrl", HttpConstant.appdown + mUserInfo.userId);
                bundle.putString("imageLocalUrl", SaveDrawableInPhone.upLoadPath());
                bundle.putInt("cflag", 1);
                doShareToQQ(bundle);
            }
        }
    }

    /**
     * 在主线程调用QQ分享
     *
     * @param params
     */
    private void doShareToQQ(final Bundle params) {
        // The share call is posted to the SDK's main-thread handler, so it runs on the UI thread
        // whichever thread calls this method.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                // Checked again because the post runs later than the call that queued it.
                if (mTencent != null) {
                    mTencent.shareToQQ(OrderEvaluationActivity.this, params, qqShareListener);
                }
            }
        });
    }
    /****************************** end ******************************/
    /****************************** 选择分享平台 ******************************/
    class ProductCommentInfo {
        /**
         * The constructor stores the values from one product. It becomes one element of the
         * `productCommentList` JSON produced in `updateInformation`.
         */
        public ProductCommentInfo(int productId, String productName, String commentContent, int kouweiScore, int imgCount) {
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

        int productId;
        String productName, commentContent;
        int kouweiScore, imgCount;
    }

    /**
     * Success popup built from the reply text. It is not focusable and not outside-touchable, so
     * its close icon is the way out, and closing it also ends the screen.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showPopWindow(String msg) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_sign_success,
                null);
        // Uses the same sizing rule as the arrival popup: screen width minus 150, with height at
        // 59% of that width.
        popupWindow1 = new PopupWindow(inflate);
        popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150)*0.59));
        popupWindow1.setWidth(ScreenUtils.getScreenWidth(this) - 150);
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        // With focus and outside touch both off, a tap outside does not dismiss it.
        popupWindow1.setFocusable(false);
        popupWindow1.setOutsideTouchable(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        TextView tv_tou_sign = (TextView) inflate.findViewById(R.id.tv_tou_sign);
        tv_tou_sign.setText(msg);
        TextView tv_tou_time = (TextView) inflate.findViewById(R.id.tv_tou_time);
        tv_tou_time.setText("评价成功");
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is closed first so opacity is restored, then `RESULT_OK` is set before
                // the activity finishes.
                closepopupWindow1one();
                setResult(RESULT_OK);
                finishActivity();
            }
        });

    }

    /**
     * Closes the success popup and clears its field; when the popup is absent or already hidden,
     * nothing happens.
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

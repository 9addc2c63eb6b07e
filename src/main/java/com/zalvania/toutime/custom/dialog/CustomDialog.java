/*
 * Builds and shows the app's popups, each public method inflating one layout into this dialog and
 * wiring its buttons. Every popup method first calls showCustomViewDialog, which shows the dialog
 * and replaces its content with the inflated view, then looks up child views and binds taps. Most
 * buttons go through defineSureButton or defineCancelButton, which close the dialog before
 * reporting to a DialogEventCallback, so a callback runs after cancel(). Which callback overload
 * fires depends on the popup: plain confirmations use onSure(), text entry uses onSure(String) and
 * pickers use onSure(int).
 */
package com.zalvania.toutime.custom.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.utils.PicassoUtil;
import com.zalvania.toutime.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import old.project.entity.GoodsListInfo;
import old.project.view.AnimShopButton;
import old.project.view.IOnAddDelListener;

public class CustomDialog extends AlertDialog {
    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Two-button confirmation: the sure button reports onSure() and the cancel button onCancel(),
     * both after closing; a null callback means both buttons just close.
     */
    public void warmServiceDialog(DialogEventCallback cancelListener) {
        View view = View.inflate(getContext(), R.layout.dialog_warm_service, null);
        showCustomViewDialog(view);
        defineSureButton(view.findViewById(R.id.dialogSure), cancelListener);
        defineCancelButton(view.findViewById(R.id.dialogCancel), cancelListener);
    }

    /**
     * permissionName:权限名称
     */
    public void permissDialog(String permissionName, DialogEventCallback cancelListener) {
        // Same two-button pattern, with permissionName placed in the text view; the to-settings
        // button counts as sure and reports onSure().
        View view = View.inflate(getContext(), R.layout.dialog_permiss, null);
        showCustomViewDialog(view);
        TextView tvPermissionName = view.findViewById(R.id.tvPermissionName);
        tvPermissionName.setText(permissionName);
        defineSureButton(view.findViewById(R.id.tvToSetting), cancelListener);
        defineCancelButton(view.findViewById(R.id.tvCancel), cancelListener);
    }

    //首次充值的弹框
    public void firstRecharge(DialogEventCallback cancelListener) {
        // Wired exactly like warmServiceDialog: sure reports onSure(), cancel reports onCancel().
        View view = View.inflate(getContext(), R.layout.dialog_answer_recharge, null);
        showCustomViewDialog(view);
        defineSureButton(view.findViewById(R.id.dialogSure), cancelListener);
        defineCancelButton(view.findViewById(R.id.dialogCancel), cancelListener);
    }

    /**
     * 选择支付方式
     */
    public void selectPayType(DialogEventCallback cancelListener) {
        // The payment choice lives in a one-element array so the anonymous listeners can change
        // it, and it starts at 1 even if no row is tapped. Tapping a row moves the selected dot
        // and stores that row's code; confirming closes and calls onSure(int), so tapping the
        // WeChat row and then confirming delivers onSure(2). The close button reports onCancel()
        // instead.
        View view = View.inflate(getContext(), R.layout.dialog_pay_type, null);
        showCustomViewDialog(view);
        defineCancelButton(view.findViewById(R.id.btnClose), cancelListener);

        // 1 = 支付宝, 2 = 微信
        final int[] selectType = {1};
        RelativeLayout rlAlipay = view.findViewById(R.id.rlAlipay);
        final ImageView ivAlipayPoint = view.findViewById(R.id.ivAlipayPoint);
        RelativeLayout rlWechat = view.findViewById(R.id.rlWechat);
        final ImageView ivWechatPoint = view.findViewById(R.id.ivWechatPoint);

        TextView tvConform = view.findViewById(R.id.tvConform);
        rlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one dot shows at a time because the other row's image is cleared on each
                // tap.
                ivAlipayPoint.setImageResource(R.drawable.icon_point_selected);
                ivWechatPoint.setImageDrawable(null);
                selectType[0] = 1;
            }
        });
        rlWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivAlipayPoint.setImageDrawable(null);
                ivWechatPoint.setImageResource(R.drawable.icon_point_selected);
                selectType[0] = 2;
            }
        });

        tvConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes before calling back, the same order as defineSureButton, but uses the int
                // overload.
                cancel();
                if (cancelListener != null) {
                    cancelListener.onSure(selectType[0]);
                }
            }
        });
    }

    //充值成功后的弹框
    public void rechargeSuccess(int money, int otherMoney) {
        // Passes a null message, so the headline is built from money; for example (100, 20) shows
        // 获得100粒咖啡豆 plus a visible bonus line for 20.
        rechargeSuccess(money, otherMoney, null);
    }
    //兑换成功后的弹框
    public void rechargeNumberSuccess(String  money) {
        // Passes 0 for both amounts, so the bonus line is hidden and the given text becomes the
        // headline; for example "5" shows 兑换5粒咖啡豆.
        rechargeSuccess(0, 0, "兑换"+money+"粒咖啡豆");
    }

    /**
     * Shared body of both success popups: a non-empty msg takes priority over the money-based
     * headline, and an otherMoney of zero or less hides the bonus line. The only bound button is a
     * close button with no callback.
     */
    public void rechargeSuccess(int money, int otherMoney, String msg) {
        View view = View.inflate(getContext(), R.layout.dialog_recharge_success, null);
        showCustomViewDialog(view);
        defineCancelButton(view.findViewById(R.id.btnClose), null);

        TextView tvTouTime = view.findViewById(R.id.tvTouTime);
        TextView tvOtherTime = view.findViewById(R.id.tvOtherTime);

        if (TextUtils.isEmpty(msg)) {
            tvTouTime.setText("获得" + money + "粒咖啡豆");
        } else {
            tvTouTime.setText(msg);
        }

        // Visibility is set in both branches, so the result does not depend on the layout's
        // default.
        if (otherMoney <= 0) {
            tvOtherTime.setVisibility(View.GONE);
        } else {
            tvOtherTime.setVisibility(View.VISIBLE);
            tvOtherTime.setText("“偷时”额外送您" + otherMoney + "粒咖啡豆");
        }
    }

    /**
     * Same wiring as warmServiceDialog, with cancel bound before sure.
     */
    public void unlogin(DialogEventCallback cancelListener) {
        View view = View.inflate(getContext(), R.layout.dialog_unlogin, null);
        showCustomViewDialog(view);
        defineCancelButton(view.findViewById(R.id.dialogCancel), cancelListener);
        defineSureButton(view.findViewById(R.id.dialogSure), cancelListener);
    }

    /**
     * The callback must be non-null, because the sure handler calls onSure(String) on it without a
     * check. The handler only does so when StringUtil.isEmpty rejects the text, and the dialog
     * closes either way. Cancel reports onCancel() through defineCancelButton.
     */
    public void inputTextDialog(String titleName, String defaultText, final DialogEventCallback cancelListener) {
        View view = View.inflate(getContext(), R.layout.dialog_input_text, null);
        showCustomViewDialog(view);

        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own layout has no text field, which
        // keeps the soft keyboard away; clearing it lets the EditText in the custom view bring the
        // keyboard up.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tvTitleName = view.findViewById(R.id.tvTitleName);
        final EditText etText = view.findViewById(R.id.etText);
        if (defaultText != null) {
            etText.setText(defaultText);
            // Moves the cursor to the end of the prefilled text; for example, the default "abc"
            // leaves the cursor at index 3.
            etText.setSelection(etText.getText().toString().length());
        }
        tvTitleName.setText(titleName);
        defineCancelButton(view.findViewById(R.id.dialogCancel), cancelListener);
        view.findViewById(R.id.dialogSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(etText.getText().toString())) {
                    cancelListener.onSure(etText.getText().toString());
                }
                CustomDialog.this.cancel();
            }
        });
    }

    /**
     * Two-button confirmation: sure reports onSure() and cancel reports onCancel().
     */
    public void deleteReceiveAddress(DialogEventCallback cancelListener) {
        View view = View.inflate(getContext(), R.layout.dialog_delete_receive_address, null);
        showCustomViewDialog(view);
        defineSureButton(view.findViewById(R.id.dialogSure), cancelListener);
        defineCancelButton(view.findViewById(R.id.dialogCancel), cancelListener);
    }

    /**
     * The text view is found before show() because the view is already inflated. The close icon
     * and the cancel button both report onCancel(), while sure reports onSure().
     */
    public void cancelCare(String name, DialogEventCallback cancelListener) {
        View view = View.inflate(getContext(), R.layout.dialog_cancel_care, null);
        TextView tvContent = view.findViewById(R.id.tvTitleName);
        showCustomViewDialog(view);
        defineSureButton(view.findViewById(R.id.dialogSure), cancelListener);
        defineCancelButton(view.findViewById(R.id.dialogCancel), cancelListener);
        defineCancelButton(view.findViewById(R.id.btnClose), cancelListener);
        tvContent.setText("确定要取消 " + name + " 的关注么");
    }

    /**
     * 好友申请
     *
     * @param defaultContent 自己的名字
     * @param avatarUrl      对方头像url
     * @param name           对方名字
     */
    public void applyFriend(String defaultContent, String avatarUrl, String name, final DialogEventCallback cancelListener) {
        // The note field is prefilled with 我是： plus defaultContent. Sure only sends and closes
        // when the trimmed note is non-empty, so a note of only spaces leaves the dialog open.
        // cancelListener must be non-null on that path, because it is called without a check.
        View view = View.inflate(getContext(), R.layout.dialog_apply_friend, null);
        showCustomViewDialog(view);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        ImageView ivAvatar = view.findViewById(R.id.ivAvatar);
        TextView tvName = view.findViewById(R.id.tvName);
        final EditText etContent = view.findViewById(R.id.etContent);

        // Looked up through the dialog rather than through view; this resolves because
        // showCustomViewDialog has already installed view as the window content.
        findViewById(R.id.dialogSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    cancelListener.onSure(content);
                    cancel();
                }
            }
        });

        etContent.setText("我是：" + defaultContent);
        etContent.setSelection(etContent.getText().toString().length());
        PicassoUtil.getInstance().loadImg(avatarUrl, ivAvatar);
        tvName.setText(name);
        defineCancelButton(view.findViewById(R.id.dialogCancel), cancelListener);
        defineCancelButton(view.findViewById(R.id.btnClose), cancelListener);
    }

    //进入咖啡厅后的弹框
    public void heartBlack(String msg) {
        // Info popup that shows msg as given, with a single close icon and no callback.
        View view = View.inflate(getContext(), R.layout.dialog_heart_black, null);
        showCustomViewDialog(view);
        defineCancelButton(view.findViewById(R.id.ivCancel), null);
        TextView tvMsg = view.findViewById(R.id.tvMsg);
        tvMsg.setText(msg);
    }


    /**
     * 偷小时成功后的弹框
     */
    public void touHourSuccess(String time) {
        // Wraps the argument in a sentence; for example, time "2" shows 恭喜您偷得2小时. The close icon
        // has no callback.
        View view = View.inflate(getContext(), R.layout.dialog_tou_hour_success, null);
        showCustomViewDialog(view);
        defineCancelButton(view.findViewById(R.id.ivCancel), null);
        TextView tvMsg = view.findViewById(R.id.tvMsg);
        tvMsg.setText("恭喜您偷得" + time + "小时");
    }

    //删除问答弹框
    public void isDelete(DialogEventCallback cancelListener) {
        // btnSure reports onSure() and btnClose reports onCancel().
        View view = View.inflate(getContext(), R.layout.dialog_delete_answer, null);
        showCustomViewDialog(view);
        defineSureButton(view.findViewById(R.id.btnSure), cancelListener);
        defineCancelButton(view.findViewById(R.id.btnClose), cancelListener);
    }

    //滑动删除
    public void touchSlideDelete(DialogEventCallback cancelListener) {
        // The sure button gets no callback, so confirming only closes, while the close button
        // reports onCancel().
        View view = View.inflate(getContext(), R.layout.dialog_delete_friend, null);
        showCustomViewDialog(view);
        defineSureButton(view.findViewById(R.id.btnSure), null);
        defineCancelButton(view.findViewById(R.id.btnClose), cancelListener);
    }

    //达到偷盾
    public void preventTouDun(String title, String content, String btnName) {
        // Title, body and button label all come from the arguments; both the icon and the labelled
        // button only close, with no callback.
        View view = View.inflate(getContext(), R.layout.dialog_prevent_tou_dun, null);
        showCustomViewDialog(view);
        TextView tvTitleName = view.findViewById(R.id.tvTitleName);
        tvTitleName.setText(title);
        TextView tvContent = view.findViewById(R.id.tvContent);
        tvContent.setText(content);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setText(btnName);

        defineCancelButton(view.findViewById(R.id.ivCancel), null);
        defineCancelButton(view.findViewById(R.id.btnCancel), null);
    }
    /**   小偷定时
     */
    public void MakeHour(final DialogEventCallback dialogEventCallback) {
        // The four rows are kept in a list so that a tap can be turned into its position: tapping
        // rlThree closes the dialog and calls onSure(2). The callback must be non-null, because it
        // is called without a check; the close icon has no callback.
        View view = View.inflate(getContext(), R.layout.dialog_make_hour, null);
        showCustomViewDialog(view);
        defineCancelButton(view.findViewById(R.id.ivCancel), null);

        final ArrayList<View> items = new ArrayList() {{
            add(view.findViewById(R.id.rlOne));
            add(view.findViewById(R.id.rlTwo));
            add(view.findViewById(R.id.rlThree));
            add(view.findViewById(R.id.rlFour));
        }};
        for (View item : items) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                   // indexOf uses equals, which for views is identity, so it returns the tapped
                   // row's position; only listed rows carry this listener.
                   int index = items.indexOf(v);
                    dialogEventCallback.onSure(index);
                }
            });
        }
    }

    /**
     * 兑换确认弹框
     */
    public void coffeeProduct(String integral, String productName, final DialogEventCallback dialogEventCallback) {
        // Both the icon and the cancel button only close, while sure reports onSure(); for example
        // ("3", "X") shows 确定用3小时兑换X.
        View view = View.inflate(getContext(), R.layout.dialog_coffee_product, null);
        showCustomViewDialog(view);
        defineCancelButton(view.findViewById(R.id.ivCancel), null);
        defineCancelButton(view.findViewById(R.id.dialogCancel), null);
        defineSureButton(view.findViewById(R.id.dialogSure), dialogEventCallback);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText("确定用" + integral + "小时兑换" + productName);
    }

    /**
     * 兑换成功后的弹框
     */
    public void coffeeProductSuccess() {
        // Only a close icon is bound, with no callback.
        View view = View.inflate(getContext(), R.layout.dialog_coffee_product_success, null);
        showCustomViewDialog(view);
        defineCancelButton(view.findViewById(R.id.ivCancel), null);
    }

    /**
     * 签到成功的弹框
     */
    public void signSuccess(int time) {
        // For example, time 24 shows 恭喜您已获得24小时的超级礼包; the close icon has no callback.
        View view = View.inflate(getContext(), R.layout.dialog_sign_success, null);
        showCustomViewDialog(view);
        TextView tvTouSign = view.findViewById(R.id.tvTouSign);

        defineCancelButton(view.findViewById(R.id.ivCancel), null);
        tvTouSign.setText("恭喜您已获得" + time + "小时的超级礼包");
    }

    /**  领取奖券
     */
    public void getTicket(final DialogEventCallback dialogEventCallback) {
        // The close icon only closes, while btnSure reports onSure().
        View view = View.inflate(getContext(), R.layout.dialog_get_ticket, null);
        showCustomViewDialog(view);
        defineCancelButton(view.findViewById(R.id.ivCancel), null);
        defineSureButton(view.findViewById(R.id.btnSure), dialogEventCallback);
    }

    /**
     * Only the close icon is bound, with no callback.
     */
    public void searchNotShop() {
        View view = View.inflate(getContext(), R.layout.dialog_search_not_shop, null);
        showCustomViewDialog(view);
        defineCancelButton(view.findViewById(R.id.ivClose), null);
    }

    /**
     * Returns the add-to-cart button so the caller can keep driving it after the dialog is shown.
     * The starting count comes from productListInfo.get(num).productlist.get(isPos), so num and
     * isPos must index existing entries or the lookup throws. No close button is bound here.
     */
    public AnimShopButton productDetails(IOnAddDelListener iOnAddDelListener, String avatarUrl, String productDetails, String productName,
                                         float productPrice, List<GoodsListInfo> productListInfo, int num, int isPos) {
        View view = View.inflate(getContext(), R.layout.dialog_product_details, null);
        showCustomViewDialog(view);
        ImageView ivAvatar = view.findViewById(R.id.ivAvatar);
        TextView tvDetails = view.findViewById(R.id.tvDetails);
        TextView tvProductName = view.findViewById(R.id.tvProductName);
        TextView tvProductPrice = view.findViewById(R.id.tvProductPrice);
        AnimShopButton btnAddCart = view.findViewById(R.id.btnAddCart);

        PicassoUtil.getInstance().loadImgForCircle(R.drawable.ic_launcher, avatarUrl, ivAvatar);
        tvDetails.setText(productDetails);
        tvProductName.setText(productName);
        // Concatenating a float gives Java's default text form, so 12f shows "12.0" and 12.5f
        // shows "12.5".
        tvProductPrice.setText("" + productPrice);
        btnAddCart.setCount(productListInfo.get(num).productlist.get(isPos).cartProductCount);
        btnAddCart.setOnAddDelListener(iOnAddDelListener);

        return btnAddCart;
    }

    /**
     * 系统消息
     */
    public void systemMsg(String content) {
        // Shows content with one close button and no callback.
        View view = View.inflate(getContext(), R.layout.dialog_system_msg, null);
        showCustomViewDialog(view);

        defineCancelButton(view.findViewById(R.id.btnCancel), null);
        TextView tvContent = view.findViewById(R.id.tvContent);
        tvContent.setText(content);
    }

    /**
     * 入驻咖啡厅
     */
    public void shopRegisterSuccess() {
        // Only the close icon is bound, with no callback.
        View view = View.inflate(getContext(), R.layout.dialog_register_shop_success, null);
        showCustomViewDialog(view);
        defineCancelButton(view.findViewById(R.id.ivCancel), null);
    }

    /**
     * When isForce is set, back presses and outside taps no longer close the dialog, a fixed
     * must-update text replaces tvTips and the cancel button is hidden. That leaves sure as the
     * only exit, reporting onSure(). tips goes to a separate view in both cases.
     */
    public void versionUpdate(boolean isForce, String tips, DialogEventCallback dialogEventCallback) {
        View view = View.inflate(getContext(), R.layout.dialog_version_update, null);
        showCustomViewDialog(view);

        if (isForce) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            TextView tvTips = view.findViewById(R.id.tvTips);
            tvTips.setText("有新的版本，必须更新才能继续使用");
            view.findViewById(R.id.btnCancel).setVisibility(View.GONE);
        }

        TextView tips0 = view.findViewById(R.id.tips);
        tips0.setText(tips);

        // The cancel button is bound even when hidden, so the forced and non-forced paths share
        // this wiring.
        defineCancelButton(view.findViewById(R.id.btnCancel), dialogEventCallback);
        defineSureButton(view.findViewById(R.id.btnSure), dialogEventCallback);
    }

    /**
     * show() must run first so that AlertDialog creates its window and installs its own layout;
     * setContentView afterwards replaces that layout with view. Nulling the background drops the
     * default frame, and the view is shown centred at its wrapped size.
     */
    private void showCustomViewDialog(View view) {
        show();
        Window window = getWindow();
        window.setBackgroundDrawable(null);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);
    }

    /**
     * Closes the dialog first, then calls the no-argument onSure(); with a null callback the
     * button just closes.
     */
    private void defineSureButton(View sureButton, final DialogEventCallback cancelListener) {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
                if (cancelListener != null) {
                    cancelListener.onSure();
                }
            }
        });
    }

    /**
     * Mirrors defineSureButton but reports onCancel().
     */
    private void defineCancelButton(View cancelButton, final DialogEventCallback cancelListener) {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    /**
     * Every method has an empty body, so callers override only the overload that their popup
     * actually fires; the rest stay no-ops.
     */
    public static abstract class DialogEventCallback {
        public void onSure() {
        }

        public void onSure(String content) {
        }

        public void onSure(int type) {
        }

        public void onCancel() {
        }
    }
}

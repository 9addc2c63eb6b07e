/*
 * Builds a dialog anchored to the bottom of the screen entirely in code: a vertical white
 * LinearLayout holds a grey title, a ListView of the given strings and a cancel label, inside a
 * transparent window stretched to full width. The chained setters change the views after
 * construction by hiding the title, setting the list height, or recolouring the items or the
 * cancel text, and each returns the dialog so calls can be chained. Row taps go to whichever
 * listener is set at the moment of the tap, so setOnOperItemClickL works before or after show.
 * Cancel only dismisses the dialog.
 */
package com.zalvania.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvania.dialog.listener.OnOperItemClickL;

/**
 * 底部弹出的选项列表：标题（可隐藏）、选项、"取消"。点选项回调 OnOperItemClickL，点取消关闭。
 */
public class ActionSheetDialog extends Dialog {

    private final TextView tvTitle;
    private final ListView listView;
    private final TextView tvCancel;
    /**
     * Each getView call reads this, so a new colour reaches rows that are already visible only
     * after the adapter is notified, which itemTextColor does.
     */
    private int itemTextColor = Color.BLACK;
    private OnOperItemClickL onOperItemClickL;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        // This must run before the setContentView call at the end of the constructor, because the
        // platform rejects a window feature requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Fourteen dp converted to pixels and used as the padding of every label; for example, at
        // density 3 this is 42 px. It is final so the anonymous adapter below can capture it.
        final int pad = (int) (14 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        tvTitle = new TextView(context);
        tvTitle.setText("提示");
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(pad, pad, pad, pad);
        tvTitle.setTextColor(Color.GRAY);
        root.addView(tvTitle);

        listView = new ListView(context);
        // Resource id 0 is never inflated, because getView is overridden and builds plain
        // TextViews itself.
        listView.setAdapter(new ArrayAdapter<String>(context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is, so every property is set again below instead
                // of only when the view is created.
                TextView tv = convertView != null ? (TextView) convertView : new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(pad, pad, pad, pad);
                tv.setTextSize(16);
                tv.setTextColor(itemTextColor);
                tv.setText(getItem(position));
                return tv;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field is read at click time, so the listener can be set or replaced after
                // the dialog is built; with none set, a tap does nothing.
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        // heightScale later overwrites the WRAP_CONTENT height of these params through
        // getLayoutParams.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tvCancel = new TextView(context);
        tvCancel.setText("取消");
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setPadding(pad, pad, pad, pad);
        tvCancel.setTextSize(16);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8 dp gap separates cancel from the options; at density 2 that is 16 px.
        cancelParams.topMargin = (int) (8 * density);
        root.addView(tvCancel, cancelParams);

        setContentView(root);
        Window window = getWindow();
        // The transparent window background lets only the white root show, without the default
        // dialog frame, and the next two calls pin the dialog to the bottom at full screen width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        tvTitle.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /** 选项列表的高度设为屏幕高度的 scale 倍（选项多时用） */
    public ActionSheetDialog heightScale(float scale) {
        // getLayoutParams is non-null here because the constructor added the list with explicit
        // params. For example, a 1920 px screen with scale 0.5 gives a 960 px list, and the
        // options scroll inside it.
        listView.getLayoutParams().height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * scale);
        listView.requestLayout();
        return this;
    }

    public ActionSheetDialog itemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
        return this;
    }

    /** 取消按钮的文字颜色 */
    public ActionSheetDialog cancelText(int color) {
        tvCancel.setTextColor(color);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }
}

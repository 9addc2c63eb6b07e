/*
 * Popup built in code with two uses. keywordSearch fills it with a list of strings whose item
 * clicks go to the caller's listener, and the caller then shows it. share builds a bottom panel
 * with four equal-width targets and a cancel row and shows it at once. Both replace the content
 * view and width, so one instance holds whichever was set last.
 */
package com.zalvania.toutime.custom.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 通用弹窗：keywordSearch 为关键字类型下拉列表（由调用方 showAsDropDown），
 * share 为底部分享面板。
 */
public class CustomPopupWindow extends PopupWindow {

    private final Context context;

    public CustomPopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable, together with outside-touchable and focusable, lets taps
        // outside the popup and the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void keywordSearch(String[] items, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
        // Fixed width of 100 dp converted to pixels, for example 300 px at density 3.0.
        setWidth((int) (100 * context.getResources().getDisplayMetrics().density));
        setContentView(listView);
    }

    /**
     * 分享面板，onSure 的 flag：1 微信朋友圈，2 微信好友，3 QQ 好友，4 QQ 空间。
     */
    public void share(View parent, final OnSure onSure) {
        // 16 dp of vertical padding for each row, for example 48 px at density 3.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        String[] names = {"朋友圈", "微信好友", "QQ好友", "QQ空间"};
        for (int i = 0; i < names.length; i++) {
            // Copied into a final local on each pass so each listener keeps its own value: index 0
            // gives 1 and index 3 gives 4.
            final int flag = i + 1;
            TextView tv = new TextView(context);
            tv.setText(names[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, pad, 0, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel is dismissed before onSure runs, so the callback sees it already
                    // closed.
                    dismiss();
                    onSure.onSure(flag);
                }
            });
            // Zero width with weight 1 splits the row into four equal columns.
            row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, pad, 0, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; onSure is not called.
                dismiss();
            }
        });
        root.addView(cancel);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(root);
        // parent only supplies the window token; Gravity.BOTTOM with zero offsets puts the panel
        // at the bottom edge of the window.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Receives the 1-based index of the tapped share target in the order of names.
     */
    public interface OnSure {
        void onSure(int flag);
    }
}

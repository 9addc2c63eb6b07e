/*
 * ActionSheetDialog calls this when an option row is tapped, passing the ListView's click
 * arguments through unchanged.
 */
package com.zalvania.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * ActionSheetDialog 选项的点击回调。
 */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}

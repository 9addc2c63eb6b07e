package com.zalvania.toutime.activity.cafe.Filterview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 咖啡店列表页的筛选栏：同 FilterView，另可查询弹窗是否打开、关闭弹窗。
 */
public class FilterViewTwo extends FilterView {

    public FilterViewTwo(Context context) {
        super(context);
    }

    public FilterViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void resetAllStatus() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}

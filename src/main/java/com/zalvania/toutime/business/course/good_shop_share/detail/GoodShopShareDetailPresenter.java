/*
 * Maps the detail screen's scroll offset to a title-bar color, blending from transparent to the
 * theme color over 300 units of scroll.
 */
package com.zalvania.toutime.business.course.good_shop_share.detail;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.utils.ColorUtil;

public class GoodShopShareDetailPresenter extends BasePresenter<GoodShopShareDetailModel> {

    private int offsetSize = 300;

    public void mathTitleBarColor(GoodShopShareDetailView goodShopShareDetailView, int diffY) {
        // For example, diffY 150 gives 0.5 and diffY 450 gives 1.5, which is clamped to 1.
        float offsetMath = ((float) diffY / offsetSize);
        if (offsetMath > 1) {
            offsetMath = 1;
        }
        goodShopShareDetailView.editTitleBarColor(ColorUtil.getNewColorByStartEndColor(getContext(), offsetMath,
                R.color.head_transparent, R.color.themeColor));
    }

}

/*
 * Wraps one NewbieGuide helper tied to an activity and a guide type. The constructor builds the
 * helper, addView calls register highlight views on it and return this for chaining, and show
 * posts a delayed task that picks an arrow image and message by type and displays the guide.
 * Highlight views and any listener must be set before the delay runs out, since both are read from
 * the shared helper when the task fires. A type other than 1, 2 or 3 matches no case, so nothing
 * is shown.
 */
package com.zalvania.toutime.custom.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.zalvania.toutime.R;
import com.zalvania.toutime.utils.NewbieGuide;

/**
 * 新手引导，按类型展示对应的提示
 */

public class NewbieGuideView {
    /*****引导编号*****/
    public static final int TYPE_COLLECT_ONE = 1;
    public static final int TYPE_COLLECT_TWO = 2;
    public static final int TYPE_COLLECT_THREE = 3;
    private NewbieGuide mNewbieGuide;
    private Activity mActivity;
    private int mType;

    /**
     * 构造函数，初始化NewbieGuide
     */
    public NewbieGuideView(Activity mActivity,final int mType) {
        // Every addView and listener call goes to this one helper, so the highlights added through
        // one NewbieGuideView build up on the same guide.
        this.mNewbieGuide = new NewbieGuide(mActivity);
        this.mActivity = mActivity;
        this.mType = mType;
    }

    /**
     * 添加高亮view
     */
    public NewbieGuideView addView(View highLightView, int shape){
        // The shape value is passed through unchanged, and returning this allows chains such as
        // new NewbieGuideView(a, TYPE_COLLECT_ONE).addView(v, s).show().
        this.mNewbieGuide.addHighLightView(highLightView,shape);
        return this;
    }

    /**
     * 展示
     */
    public void show(){
        // The default delay is 1000 ms.
        show(1000);
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so show must be called on a
     * thread that has one, such as the main thread.
     */
    public void show(final int delayMillis){

        /**
         * 延时展示引导
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (mType){
                    case TYPE_COLLECT_ONE:
                        // Positions are fractions of the screen size. On a 1080x1920 screen the
                        // arrow gets x 324 and y 1305 (1920*0.68=1305.6, cast down), and the
                        // message gets y 1459.
                        mNewbieGuide.setEveryWhereTouchable(false).addIndicateImg(R.drawable.arrows_guide_five,
                                (int) (NewbieGuide.ScreenUtils.getScreenWidth(mActivity) * 0.3),
                                (int) (NewbieGuide.ScreenUtils.getScreenHeight(mActivity) * 0.68))
                                .addMsgAndKnowTv("在这里，选店铺喝咖啡。", (int) (NewbieGuide.ScreenUtils.getScreenHeight(mActivity) * 0.76))
                                .show(); break;

                    case TYPE_COLLECT_TWO:
                        // This is the same layout as type one, except the arrow x is half the
                        // width (540 on a 1080-wide screen).
                        mNewbieGuide.setEveryWhereTouchable(false).addIndicateImg(R.drawable.arrows_guide_six,
                                (int) (NewbieGuide.ScreenUtils.getScreenWidth(mActivity) * 0.5),
                                (int) (NewbieGuide.ScreenUtils.getScreenHeight(mActivity) * 0.68))
                                .addMsgAndKnowTv("在这里，选口味喝咖啡。", (int) (NewbieGuide.ScreenUtils.getScreenHeight(mActivity) * 0.76))
                                .show(); break;

                    case TYPE_COLLECT_THREE:
                        // Here the sizes are divided rather than multiplied. On 1080x1920 the
                        // arrow lands at x 366 and y 1413, and the message at y 1040, above the
                        // arrow rather than below it. This case also uses the addMsgAndKnowTv1
                        // variant.
                        mNewbieGuide.setEveryWhereTouchable(false).addIndicateImg(R.drawable.arrows_guide_three,
                                (int) (NewbieGuide.ScreenUtils.getScreenWidth(mActivity)/2.95),
                                (int) (NewbieGuide.ScreenUtils.getScreenHeight(mActivity)/1.358))
                                .addMsgAndKnowTv1("点这里，偷点时间免费喝咖啡，来不来？", (int) (NewbieGuide.ScreenUtils.getScreenHeight(mActivity)/1.845))
                                .show(); break;
                }
            }
        },delayMillis);
    }

    /**
     * 设置监听后展示
     */
    public void showWithListener(final int delayMillis, NewbieGuide.OnGuideChangedListener listener){
        // The listener is set before scheduling, so it is already in place when the guide appears.
        // It stays on the helper for any later show.
        this.mNewbieGuide.setOnGuideChangedListener(listener);
        show(delayMillis);
    }
}

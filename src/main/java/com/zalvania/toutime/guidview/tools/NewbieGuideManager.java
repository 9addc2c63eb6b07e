/*
 * Shows one of four newbie guide overlays through NewbieGuide and records in private
 * SharedPreferences that the guide has been shown. A caller checks isNeverShowed, builds a manager
 * for one type, chains addView for each view to highlight, then calls show or showWithListener.
 * The flag for the type is written before the delayed display, so it is saved even if the overlay
 * never appears. The type chosen at construction picks the drawable, the message string and the
 * screen-relative positions.
 */
package com.zalvania.toutime.guidview.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.zalvania.toutime.R;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.utils.NewbieGuide;

public class NewbieGuideManager {

    public static final int TYPE_COLLECT_ONE = 1;
    public static final int TYPE_COLLECT_TWO = 2;
    public static final int TYPE_COLLECT_THREE = 3;
    public static final int TYPE_COLLECT_FOUR = 4;

    /**
     * Used both as the preferences file name and as the key prefix, so type 3 is stored under
     * "newbie_guide3".
     */
    private static final String TAG = "newbie_guide";
    private NewbieGuide mNewbieGuide;
    private int mType;
    private SharedPreferences sp;
    private Activity mActivity;

    public NewbieGuideManager(Activity activity, int type) {
        mNewbieGuide = new NewbieGuide(activity);
        sp = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        mActivity = activity;
        mType = type;
    }

    /**
     * Returns this so calls can be chained; the shape is passed through to NewbieGuide unchanged.
     */
    public NewbieGuideManager addView(View view, int shape) {
        mNewbieGuide.addHighLightView(view,shape);
        return this;
    }

    public void show() {
        show(1000);
    }

    public void show(int delayTime) {
        SharedPreferences.Editor editor = sp.edit();
        // Writing false is what makes isNeverShowed report this type as shown from now on.
        editor.putBoolean(TAG+mType,false);
        editor.apply();
        // A Handler made with no arguments posts to the calling thread's Looper, so show must run
        // on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A type other than the four constants matches no case, so nothing is displayed
                // even though the shown flag was already saved.
                switch (mType){
                    case TYPE_COLLECT_ONE:
                        // Positions are fractions of the screen size; on a 1080 px wide screen,
                        // 1080 / 2.6 is 415.38, which the cast truncates to 415.
                        mNewbieGuide
                                .setEveryWhereTouchable(false)
                                .addIndicateImg(R.drawable.img_guide_one, (int)(ScreenUtils.getScreenWidth(mActivity)/2.6), (int)(ScreenUtils.getScreenHeight(mActivity)/1.65))
                                .addMsgAndKnowTv(mActivity.getResources().getString(R.string.guide_one),(int)(ScreenUtils.getScreenHeight(mActivity)/1.4))
                                .show();
                        break;
                    case TYPE_COLLECT_TWO:
                        mNewbieGuide
                                .setEveryWhereTouchable(false)
                                .addIndicateImg(R.drawable.img_guide_two, (int)(ScreenUtils.getScreenWidth(mActivity)/1.75), (int)(ScreenUtils.getScreenHeight(mActivity)/1.65))
                                .addMsgAndKnowTv(mActivity.getResources().getString(R.string.guide_two),(int)(ScreenUtils.getScreenHeight(mActivity)/1.4))
                                .show();
                        break;
                    case TYPE_COLLECT_THREE:
                        mNewbieGuide
                                .setEveryWhereTouchable(false)
                                .addIndicateImg(R.drawable.img_guide_three, (int)(ScreenUtils.getScreenWidth(mActivity)/2.95), (int)(ScreenUtils.getScreenHeight(mActivity)/1.358))
                                .addMsgAndKnowTv1(mActivity.getResources().getString(R.string.guide_three),(int)(ScreenUtils.getScreenHeight(mActivity)/1.845))
                                .show();
                        break;
                    case TYPE_COLLECT_FOUR:
                        mNewbieGuide
                                .setEveryWhereTouchable(false)
                                .addIndicateImg(R.drawable.img_guide_four, (int)(ScreenUtils.getScreenWidth(mActivity)/1.85), (int)(ScreenUtils.getScreenHeight(mActivity)/1.358))
                                .addMsgAndKnowTv1(mActivity.getResources().getString(R.string.guide_four),(int)(ScreenUtils.getScreenHeight(mActivity)/1.845))
                                .show();
                        break;
                }
            }
        }, delayTime);
    }

    public void showWithListener(int delayTime, NewbieGuide.OnGuideChangedListener onGuideChangedListener) {
        // The listener is set before show so it is in place when the delayed guide is displayed.
        mNewbieGuide.setOnGuideChangedListener(onGuideChangedListener);
        show(delayTime);
    }

    public static boolean isNeverShowed(Activity activity, int type) {
        SharedPreferences sp = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        //默认为显示第一次使用说明
        return sp.getBoolean(TAG+type, true);
    }
}

/*
 * Only forwards the two-argument inflation constructor, so every behaviour, listener type
 * included, is inherited unchanged from SlideSwitchView.
 */
package com.zalvania.toutime.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvania.toutime.custom.view.SlideSwitchView;

/**
 * 旧页面用的开关，行为同 SlideSwitchView（SlideSwitch.SlideListener 即 SlideSwitchView.SlideListener）。
 */
public class SlideSwitch extends SlideSwitchView {

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

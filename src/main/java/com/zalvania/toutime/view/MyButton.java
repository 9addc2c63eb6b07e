/*
 * Plain Button subclass that only forwards the constructor used when inflating from XML layouts.
 */
package com.zalvania.toutime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 应用里通用的按钮，外观由布局的背景和文字决定。
 */
public class MyButton extends Button {

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

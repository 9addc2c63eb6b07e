/*
 * Reports the whole entry as a string to the listener each time a text change leaves exactly
 * LENGTH characters.
 */
package com.zalvania.toutime.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支付密码输入框：输满 6 位时通过 OnInputFinishListener 回调密码。
 */
public class PasswordViewTwo extends PasswordView {

    private OnInputFinishListener onInputFinishListener;

    public PasswordViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.onInputFinishListener = onInputFinishListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The null check also covers calls made while the superclass constructor is still running.
        // Because the length filter caps input at six, this fires on each return to six
        // characters.
        if (onInputFinishListener != null && text.length() == LENGTH) {
            onInputFinishListener.onInputFinish(text.toString());
        }
    }

    public interface OnInputFinishListener {
        void onInputFinish(String psw);
    }
}

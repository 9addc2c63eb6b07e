/*
 * Builds the three text views in code and keeps the current count in a field. setCount updates the
 * display and visibility, and clicks route through onClick. Only user taps reach the listener, so
 * calling setCount from outside reports nothing.
 */
package old.project.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加减购物车按钮："-"、数量、"+"。每次加减都通过 IOnAddDelListener 报告新的数量，
 * 数量为 0 时只显示"+"。
 */
public class AnimShopButton extends LinearLayout implements View.OnClickListener {

    private final TextView tvDel;
    private final TextView tvCount;
    private final TextView tvAdd;
    private int count;
    private IOnAddDelListener listener;

    public AnimShopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvDel = addText("-");
        tvCount = addText("0");
        tvAdd = addText("+");
        tvDel.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        setCount(0);
    }

    private TextView addText(String text) {
        TextView tv = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.DKGRAY);
        tv.setText(text);
        addView(tv);
        return tv;
    }

    public void setCount(int count) {
        this.count = count;
        tvCount.setText(String.valueOf(count));
        // INVISIBLE rather than GONE keeps "+" in its place while the other two appear and
        // disappear.
        int visibility = count > 0 ? VISIBLE : INVISIBLE;
        tvDel.setVisibility(visibility);
        tvCount.setVisibility(visibility);
    }

    public void setOnAddDelListener(IOnAddDelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the two signs have click listeners, so any view other than tvAdd is the minus sign.
        // The listener gets the count after the change: 2 becomes 3 and onAddSuccess(3) is called.
        if (v == tvAdd) {
            setCount(count + 1);
            if (listener != null) {
                listener.onAddSuccess(count);
            }
        } else if (count <= 0) {
            if (listener != null) {
                listener.onDelFaild(count, IOnAddDelListener.FailType.COUNT_MIN);
            }
        } else {
            setCount(count - 1);
            if (listener != null) {
                listener.onDelSuccess(count);
            }
        }
    }
}

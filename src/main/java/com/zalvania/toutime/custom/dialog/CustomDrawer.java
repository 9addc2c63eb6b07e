/*
 * Shows a full-width sheet at the bottom of the screen that lists the given titles and slides up
 * into place. openDrawer shows the dialog through showCustomViewDialog, fills the list through a
 * DrawerAdapter and, after closing, passes a tapped row on to the caller's listener.
 */
package com.zalvania.toutime.custom.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.DrawerAdapter;

public class CustomDrawer extends AlertDialog {
    /**
     * Animation length in milliseconds, used for the slide-in and also handed to the adapter.
     */
    private int duration = 400;

    public CustomDrawer(Context context) {
        super(context);
    }

    public void openDrawer(String[] titles, final AdapterView.OnItemClickListener onItemClickListener) {
        final View view = View.inflate(getContext(), R.layout.drawer_selector, null);
        showCustomViewDialog(view);
        ListView lvList = view.findViewById(R.id.lvList);

        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        DrawerAdapter adapter = new DrawerAdapter(getContext(), titles, duration);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With a null listener, a row tap does nothing and the sheet stays open; otherwise
                // the sheet closes before the tap is passed on.
                if (onItemClickListener != null) {
                    cancel();
                    onItemClickListener.onItemClick(adapterView, view, position, id);
                }
            }
        });

        // 从底部滑入
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0);
        // The view starts offset by its full height (1.0 relative to itself) and moves to 0 over
        // duration ms.
        anim.setDuration(duration);
        // Posting defers the start until openDrawer has returned; the no-argument Handler binds to
        // the calling thread's looper, so openDrawer must run on such a thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(anim);
            }
        });
    }

    /**
     * setLayout comes after setContentView, so the sheet spans the full width at its wrapped
     * height, pinned to the bottom.
     */
    public void showCustomViewDialog(View view) {
        show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

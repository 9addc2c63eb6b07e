/*
 * Builds drawer menu rows from a fixed title array. Once the drawer has nearly finished opening,
 * each row slides up into place, one after another in list order.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;

public class DrawerAdapter extends BaseMyAdapter {
    /**
     * Default only; the constructor overwrites it with the passed duration.
     */
    private int drawerDuration=400;
    private final int spaceDuration=50;
    private final int itemduration=200;
    private String[] titles;

    public DrawerAdapter(Context context,String[] titles,int duration) {
        super(context);
        this.drawerDuration=duration;
        this.titles=titles;
    }

    @Override
    public int getCount() {
        // titles must be non-null, because the row count is read straight from its length.
        return titles.length;
    }

    @Override
    protected View initView(final int position, View convertView) {
        final View itemView= View.inflate(context,R.layout.list_drawer_selector,null);
        TextView tvItemName=itemView.findViewById(R.id.tvItemName);

        tvItemName.setText(titles[position]);

        Handler handler=new Handler();
        // The delay is 90% of the drawer duration plus 50 ms per row, so rows start in order: with
        // 400 ms, row 0 starts at 360 ms and row 2 at 460 ms.
        final long d= (long) (drawerDuration*0.9+position*spaceDuration);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Moves the row from one full row height below (Y of 1.0 relative to itself) back
                // to its laid-out position over 200 ms.
                TranslateAnimation translateAnimation=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                        0,TranslateAnimation.RELATIVE_TO_SELF,
                        0,TranslateAnimation.RELATIVE_TO_SELF,
                        1,TranslateAnimation.RELATIVE_TO_SELF,
                        0);
                translateAnimation.setDuration(itemduration);
                itemView.startAnimation(translateAnimation);
            }
        },d);

        return itemView;
    }


}

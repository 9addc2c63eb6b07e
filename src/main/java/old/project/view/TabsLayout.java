/*
 * Builds a horizontal row of text tabs from a ViewPager's adapter, one tab per page, labelled with
 * that page's title and sharing the width equally. setViewPager rebuilds the row from scratch,
 * makes each tab's tap move the pager to its page, and listens for page changes. select keeps only
 * the current page's tab marked selected, and the colour state list turns that mark into the
 * highlight colour. Tab index and page position match because tabs are added in page order.
 */
package old.project.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of the ViewPager (its page titles); a tap shows that page and the
 * current page's tab is shown selected.
 */
public class TabsLayout extends LinearLayout {

    /**
     * The selected colour is listed first because a ColorStateList uses the first state set that
     * matches, and the empty set matches every state.
     */
    private static final ColorStateList TEXT_COLORS = new ColorStateList(
            new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xFF8B5A2B, Color.DKGRAY});

    public TabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter yields zero tabs, so getPageTitle is never reached with a null
        // adapter.
        int count = adapter == null ? 0 : adapter.getCount();
        // Converts 10 dp to pixels; at density 2.0 this is 20 px above and below the text.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            // A final copy of the loop index is needed, since the anonymous listener can only
            // capture a value that does not change.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setTextColor(TEXT_COLORS);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row, for example a
            // quarter each with four pages.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // onPageSelected only fires on later changes, so the page already showing is marked here.
        select(pager.getCurrentItem());
    }

    /**
     * A position outside the child range leaves no tab selected.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}

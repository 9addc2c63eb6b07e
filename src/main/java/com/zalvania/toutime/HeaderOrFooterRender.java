/*
 * A render for a fixed header or footer view. The holder is created once in the constructor, and
 * binding leaves the view unchanged.
 */
package com.zalvania.toutime;

import android.view.View;

public class HeaderOrFooterRender extends AbstractRender {

    private ViewHolder mHolder;

    public HeaderOrFooterRender(View view) {
        mHolder = new ViewHolder(view);
    }


    /**
     * Left empty because the wrapped view's content does not depend on position.
     */
    @Override
    public void bindData(int position) {

    }

    @Override
    public AbstractViewHolder getReusableComponent() {
        return mHolder;
    }

    public class ViewHolder extends AbstractViewHolder {

        public ViewHolder(View v) {
            super(v);
        }
    }
}

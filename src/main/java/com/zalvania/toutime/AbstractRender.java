/*
 * Base for objects that bind data by position and expose a view holder.
 */
package com.zalvania.toutime;

public abstract class AbstractRender {

    public abstract void bindData(int position);

    public abstract <T extends AbstractViewHolder> T getReusableComponent();

}

/*
 * Pager adapter base in which instantiateItem builds each page through initView and adds it to the
 * container, and destroyItem removes that same view. isViewFromObject compares by identity because
 * the page view itself is the key object. The presenter is created on the first getPresenter call
 * from the subclass's generic argument and gets the adapter's context.
 */
package com.zalvania.toutime.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager适配器基类：子类给出getCount和每一页的initView，业务交给getPresenter()
 */
public abstract class BasePageAdapter<P extends BasePresenter> extends PagerAdapter {

    private Context context;

    private P presenter;

    public BasePageAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public P getPresenter() {
        if (presenter == null) {
            presenter = (P) BasePresenter.newInstanceOfTypeArgument(getClass(), BasePresenter.class);
            presenter.setContext(context);
        }
        return presenter;
    }

    protected abstract View initView(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = initView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Base fragment whose onCreateView runs the subclass layout hook, then initView, then initData,
 * and keeps the returned root so findViewById and the batch click helpers can work on it. The
 * presenter is built lazily by reflection from the class's generic argument and gets the host
 * activity as its context. Every view registered through the batch helpers reports clicks to
 * onClick, which subclasses override.
 */
package com.zalvania.toutime.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：onCreate返回布局，随后initView、initData；业务交给getPresenter()
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements View.OnClickListener {

    private View rootView;

    private P presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root must be stored before initView runs, because findViewById inside initView reads
        // rootView.
        rootView = onCreate(inflater, container);
        initView();
        initData();
        return rootView;
    }

    /** 创建并返回本Fragment的布局 */
    protected abstract View onCreate(LayoutInflater inflater, ViewGroup container);

    protected void initView() {
    }

    protected void initData() {
    }

    public P getPresenter() {
        if (presenter == null) {
            // Falls back to a plain BasePresenter when no generic argument extends it; getActivity
            // is null while the fragment is detached, so call this only when attached.
            presenter = (P) BasePresenter.newInstanceOfTypeArgument(getClass(), BasePresenter.class);
            presenter.setContext(getActivity());
        }
        return presenter;
    }

    public <T extends View> T findViewById(int id) {
        // Valid only after onCreateView has set rootView; an earlier call throws
        // NullPointerException.
        return rootView.findViewById(id);
    }

    public void batchSetOnClickListener(int... ids) {
        for (int id : ids) {
            // Each id must exist in the inflated layout, or findViewById returns null here.
            findViewById(id).setOnClickListener(this);
        }
    }

    public void batchSetOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }
}

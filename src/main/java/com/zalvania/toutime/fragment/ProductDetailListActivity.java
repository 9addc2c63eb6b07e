/*
 * An activity built on BaseActivity whose four overridden hooks, from component setup to click
 * handling, have empty bodies.
 */
package com.zalvania.toutime.fragment;

import android.view.View;

import com.zalvania.toutime.base.BaseActivity;

public class ProductDetailListActivity extends BaseActivity {
    @Override
    protected void initComponent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerListener() {

    }

    @Override
    public void onClick(View v) {

    }
}

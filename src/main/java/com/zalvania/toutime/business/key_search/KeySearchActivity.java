/*
 * Runs a keyword search over one of several result kinds, chosen from a drop-down under the type
 * label. An IME search action and a pull-down both call the presenter's first search for the
 * current kind, and a pull-up calls its findMore variant. Each success callback puts the matching
 * adapter on the list and fills it. Every callback ends the refresh indicator, and an empty shop
 * result shows a dialog instead of changing the list. The arrow next to the type label rotates to
 * show whether the drop-down is open.
 */
package com.zalvania.toutime.business.key_search;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.CafeShopListAdapter;
import com.zalvania.toutime.adapter.HomeShopListAdapter;
import com.zalvania.toutime.adapter.MasterAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.custom.popup.CustomPopupWindow;
import com.zalvania.toutime.view.CleanableEditText;
import com.zalvania.toutime.entity.ShopListEntity;

import java.util.List;

import old.project.entity.MasterInfo;
import old.project.entity.ShopListInfo;

/**
 * 描述：关键字搜索
 */
public class KeySearchActivity extends BaseActivity<KeySearchPresenter> implements KeySearchView {
    /**
     * The values double as drop-down positions: position 0 is TYPE_SHOP and position 1 is
     * TYPE_COFFEE.
     */
    public static final int TYPE_SHOP = 0; // 店铺
    public static final int TYPE_COFFEE = 1; // 咖啡
    public static final int TYPE_MASTER = 2; // 达人有料

    private TextView tvType;
    private ImageView ivDown;
    private CleanableEditText etKey;
    private PullToRefreshListView listView;



    /**
     * Rebuilt by showPop each time the selector opens, so it always refers to the most recent
     * popup.
     */
    private CustomPopupWindow customPopupWindow;
    /**
     * The search type starts as shop, until the user picks another type.
     */
    private int keywordType = TYPE_SHOP;

    public static void startThisActivity(Context context){
        context.startActivity(new Intent(context, KeySearchActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_key_search);
        tvType = (TextView) findViewById(R.id.tvSelectType);
        ivDown = (ImageView) findViewById(R.id.ivDown);
        etKey = (CleanableEditText) findViewById(R.id.etKey);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setOnRefreshListener(onRefreshListener);
        // BOTH enables pull-down and pull-up, and both go to onRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        batchSetOnClickListener(new int[]{R.id.tvSelectType, R.id.tvCancel});

        // The three adapters are made once, and a success callback puts one of them on the list,
        // so the list switches adapter whenever the result kind changes.
        mainShopAdapter = new HomeShopListAdapter(this);
        cafeShopListAdapter = new CafeShopListAdapter(this, 2);
        masterAdapter = new MasterAdapter(this);
    }

    @Override
    protected void initData() {
        // Only IME_ACTION_SEARCH triggers a query. It goes to the presenter method for the current
        // keywordType, with the input trimmed.
        etKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (keywordType == TYPE_COFFEE) {
                        getPresenter().findShopByProduct(KeySearchActivity.this, etKey.getText().toString().trim());
                    }else if (keywordType == TYPE_SHOP) {
                        getPresenter().findShopList(KeySearchActivity.this, etKey.getText().toString().trim());
                    }else if (keywordType == TYPE_MASTER){
                        getPresenter().findBigPersonList(KeySearchActivity.this, etKey.getText().toString().trim());
                    }
                }
                // Returns true for every action, so the editor's default handling never runs,
                // including for actions other than search.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvSelectType:
                // Toggles on isOpenSelector: when open, it closes the popup and turns the arrow
                // back; when closed, it builds a new popup and drops it below the type label,
                // shifted 40 pixels left.
                if (isOpenSelector){
                    customPopupWindow.dismiss();
                    rotateToggleView(false);
                }else {
                    showPop();
                    rotateToggleView(true);
                    customPopupWindow.showAsDropDown(tvType, -40, 0);
                }
                break;

            case R.id.tvCancel:
                finish();
                break;
        }
    }

    /**
     * Set only by rotateToggleView, so it tracks the arrow's state as well as whether the popup
     * counts as open.
     */
    private boolean isOpenSelector;

    private void rotateToggleView(boolean isOpenSelector){
        this.isOpenSelector = isOpenSelector;
        RotateAnimation rotateAnimation;
        if (isOpenSelector){
            // Opening turns the arrow from 0 to 180 degrees, and closing turns it from 180 to 360,
            // which looks the same as 0. With fillAfter the arrow keeps its end angle after the
            // 300 ms animation.
            rotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }else {
            rotateAnimation = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        ivDown.startAnimation(rotateAnimation);
    }

    // 显示类型选择窗
    private void showPop() {
        // Offers only the shop and coffee labels, and the clicked index becomes keywordType.
        customPopupWindow = new CustomPopupWindow(this);
        final String[] typeValue = new String[]{"店铺", "咖啡"};
        customPopupWindow.keywordSearch(typeValue, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvType.setText(typeValue[position]);
                // The position is stored as the type directly, so index 1 ("咖啡") gives
                // TYPE_COFFEE; this depends on the label order matching the constant values.
                keywordType = position;

                rotateToggleView(false);
                customPopupWindow.dismiss();
            }
        });
    }



/*****************************   上拉刷新   ****************************/
    private HomeShopListAdapter mainShopAdapter;
    private CafeShopListAdapter cafeShopListAdapter;
    private MasterAdapter masterAdapter;
    /**
     * A pull-down reruns the first search for the current type. A pull-up calls the matching
     * findMore method with the same trimmed keyword.
     */
    public PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            if (keywordType == TYPE_COFFEE) {
                getPresenter().findShopByProduct(KeySearchActivity.this, etKey.getText().toString().trim());
            }else if (keywordType == TYPE_SHOP) {
                getPresenter().findShopList(KeySearchActivity.this, etKey.getText().toString().trim());
            }else if (keywordType == TYPE_MASTER) {
                getPresenter().findBigPersonList(KeySearchActivity.this, etKey.getText().toString().trim());
            }
        }


        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if (keywordType == TYPE_COFFEE) {
                getPresenter().findMoreShopByProduct(KeySearchActivity.this, etKey.getText().toString().trim());
            }else if (keywordType == TYPE_SHOP) {
                getPresenter().findMoreShopList(KeySearchActivity.this, etKey.getText().toString().trim());
            }else if (keywordType == TYPE_MASTER) {
                getPresenter().findMoreBigPersonList(KeySearchActivity.this, etKey.getText().toString().trim());
            }
        }
    };


    @Override
    public void findShopListSuccess(List<ShopListEntity> shopListEntities) {
        // An empty shop result shows the not-found dialog and leaves the previous adapter and rows
        // in place. Both branches end the refresh, so the indicator never stays spinning.
        if (shopListEntities.size() == 0){
            CustomDialog customDialog = new CustomDialog(this);
            customDialog.searchNotShop();
            listView.onRefreshComplete();
        }else {
            listView.setAdapter(mainShopAdapter);
            mainShopAdapter.notifyDataSetChanged(shopListEntities);
            listView.onRefreshComplete();
        }
    }

    @Override
    public void findShopByProductSuccess(List<ShopListInfo> shopListInfos) {
        // The coffee and master results have no empty check and always replace the list content,
        // even with an empty list.
        listView.setAdapter(cafeShopListAdapter);
        cafeShopListAdapter.notifyDataSetChanged(shopListInfos);
        listView.onRefreshComplete();
    }

    @Override
    public void findBigPersonListSuccess(List<MasterInfo> list){
        listView.setAdapter(masterAdapter);
        masterAdapter.notifyDataSetChanged(list);
        listView.onRefreshComplete();
    }

    @Override
    public void getPullListDataFailure() {
        // On failure the refresh indicator stops and the list keeps whatever it showed before.
        listView.onRefreshComplete();
    }


}

/*
 * Shows points-exchangeable virtual coffee bean packs in a grid and redeems one directly, with no
 * address step. The list loads in initData and fills the adapter on success. Tapping an item shows
 * a confirm dialog whose text starts with the item's bean count. Confirming sends the exchange
 * with the item's id and points cost, captured as final locals. On success it shows a dialog and
 * records an analytics event.
 */
package com.zalvania.toutime.business.integral.coffee_bean;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.CoffeeBeanAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.IntegralProductListInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CoffeeBeanActivity extends BaseActivity<CoffeeBeanPresenter> implements CoffeeBeanView {

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, CoffeeBeanActivity.class);
        context.startActivity(intent);
    }

    private GridView        gvShop;
    private CoffeeBeanAdapter coffeeBeanAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_coffee_bean);

        gvShop = (GridView) findViewById(R.id.gvShop);

        coffeeBeanAdapter = new CoffeeBeanAdapter(this);
        gvShop.setAdapter(coffeeBeanAdapter);

        gvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<IntegralProductListInfo> integralProductListInfos = coffeeBeanAdapter.getIntegralProductListInfos();
                IntegralProductListInfo       integralProductListInfo  = integralProductListInfos.get(position);
                // Copied into finals so the dialog callback can still use them after onItemClick
                // returns.
                final String                  needIntegralf            = integralProductListInfo.needIntegral;
                final String                  integralProductIdf       = integralProductListInfo.integralProductId;
                CustomDialog                  cd                       = new CustomDialog(CoffeeBeanActivity.this);
                // The dialog description is the bean count followed by a fixed question suffix.
                cd.coffeeProduct(needIntegralf, integralProductListInfo.douNumber + "个咖啡豆吗？", new CustomDialog.DialogEventCallback() {
                    @Override
                    public void onSure() {
                        // Unlike the product screen, there is no address step, so the exchange is
                        // sent straight from the confirm.
                        getPresenter().integralProductExchange(CoffeeBeanActivity.this, integralProductIdf, needIntegralf);
                    }
                });
            }
        });
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("兑换虚拟咖啡豆");
    }

    @Override
    protected void initData() {
        getPresenter().findIntegralProductList(this);
    }

    @Override
    public void findIntegralProductListSuccess(List<IntegralProductListInfo> integralProductListInfos) {
        coffeeBeanAdapter.notifyDataSetChanged(integralProductListInfos);
    }

    @Override
    public void integralProductExchangeSuccess() {
        CustomDialog cd = new CustomDialog(CoffeeBeanActivity.this);
        cd.coffeeProductSuccess();

        // Records an analytics event named exchange through MobclickAgent, only after the request
        // succeeds.
        MobclickAgent.onEvent(this, "exchange");
    }
}

/*
 * Shows point products in a grid and exchanges one after the user confirms and picks a delivery
 * address. A tap stores the item in integralProductListInfo and opens a confirm dialog; confirming
 * starts the address picker. The chosen address comes back as an EventBus event. onEventMainThread
 * reads the address from BaseApp and asks the presenter to exchange the stored item. Registration
 * in initView pairs with unregistration in onDestroy, and a successful exchange shows a success
 * dialog.
 */
package com.zalvania.toutime.business.integral.coffee_other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.CoffeeOtherAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseApp;
import com.zalvania.toutime.business.receive_address.list.ReceiveAddressActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.IntegralProductListInfo;
import com.zalvania.toutime.entity.ReceiveAddressEntity;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 兑换商品
 */
public class CoffeeOtherActivity extends BaseActivity<CoffeeOtherPresenter> implements CoffeeOtherView {
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, CoffeeOtherActivity.class);
        context.startActivity(intent);
    }

    private CoffeeOtherAdapter coffeeOtherAdapter;
    private GridView gvProduct;

    /**
     * Holds the last tapped item between the tap and the later address event, because the exchange
     * is only sent once an address comes back. A newer tap overwrites it.
     */
    private IntegralProductListInfo integralProductListInfo;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_coffee_other);
        gvProduct = (GridView) findViewById(R.id.gvProduct);
        coffeeOtherAdapter = new CoffeeOtherAdapter(this);
        gvProduct.setAdapter(coffeeOtherAdapter);
        gvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is stored in the field rather than a local, because the exchange runs
                // later in onEventMainThread.
                integralProductListInfo = coffeeOtherAdapter.getIntegralProductListInfos().get(position);
                CustomDialog customDialog = new CustomDialog(CoffeeOtherActivity.this);
                // The question text is the product name followed by "吗？", with the point cost
                // passed separately as a string.
                customDialog.coffeeProduct("" + integralProductListInfo.needIntegral, "" + integralProductListInfo.integralProductName + "吗？"
                        , new CustomDialog.DialogEventCallback() {
                            @Override
                            public void onSure() {
                                // Confirming does not exchange yet. It opens the address list for
                                // selection, and the choice returns as a SELECT_ADDRESS_SUCCESS
                                // event.
                                ReceiveAddressActivity.startThisActivityForSelectAddress(CoffeeOtherActivity.this);
                            }
                        });
            }
        });
        // Without this registration, onEventMainThread never receives the address event. It is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("兑换其他");
    }

    @Override
    protected void initData() {
        getPresenter().findIntegralProductList(this);
    }

    @Override
    public void findIntegralProductListSuccess(List<IntegralProductListInfo> integralProductListInfos) {
        coffeeOtherAdapter.notifyDataSetChanged(integralProductListInfos);
    }

    @Override
    public void integralProductExchangeSuccess() {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.coffeeProductSuccess();
    }

    /**
     * EventBus finds this method by its name and delivers each posted EventEntity on the main
     * thread. Only SELECT_ADDRESS_SUCCESS is handled, and other event ids are ignored.
     */
    public void onEventMainThread(EventEntity eventEntity) {
        switch (eventEntity.getEventId()) {
            // 收货地址已选择
            case EventEntity.SELECT_ADDRESS_SUCCESS:
                // The address is read from app-wide state in BaseApp, not from the event itself,
                // and then sent with the item stored at tap time.
                ReceiveAddressEntity receiveAddressEntity = BaseApp.getBaseApp().getCurrentSelectReceiveAddress();
                getPresenter().integralProductExchange(this, integralProductListInfo,receiveAddressEntity);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the closing activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

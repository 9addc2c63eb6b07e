/*
 * Shows points-exchangeable coffee products in a grid and redeems one together with a chosen
 * receive address. initData asks the presenter for the list, and its success callback fills the
 * adapter. Tapping an item opens a confirm dialog; confirming stores the item's id and points cost
 * in fields, then opens the address picker. When the picker posts SELECT_ADDRESS_SUCCESS on the
 * EventBus, onEventMainThread reads the app's current address and sends the exchange with the
 * stored fields, so those fields carry the choice across that round trip. A success dialog ends
 * the flow.
 */
package com.zalvania.toutime.business.integral.coffe_product;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.CoffeeProductAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseApp;
import com.zalvania.toutime.business.receive_address.list.ReceiveAddressActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.IntegralProductListInfo;
import com.zalvania.toutime.entity.ReceiveAddressEntity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CoffeeProductActivity extends BaseActivity<CoffeeProductPresenter> implements CoffeeProductView {

    /**
     * Starts the screen with no extras; it loads its own list in initData.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, CoffeeProductActivity.class);
        context.startActivity(intent);
    }

    private GridView gvProduct;
    private CoffeeProductAdapter coffeeProductAdapter;
    /**
     * Set only when the dialog is confirmed and read later when the address event arrives, so they
     * always hold the last confirmed item.
     */
    private String integralProductId;
    private String needIntegral;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_coffee_product);

        gvProduct = (GridView) findViewById(R.id.gvProduct);

        coffeeProductAdapter = new CoffeeProductAdapter(CoffeeProductActivity.this);
        gvProduct.setAdapter(coffeeProductAdapter);
        gvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's own list, so this must be the same list the grid
                // is showing.
                List<IntegralProductListInfo> infos = coffeeProductAdapter.getIntegralProductListInfos();
                final IntegralProductListInfo integralProductListInfo = infos.get(position);
                CustomDialog          cd                    = new CustomDialog(CoffeeProductActivity.this);
                cd.coffeeProduct(integralProductListInfo.needIntegral, integralProductListInfo.productDescription, new CustomDialog.DialogEventCallback() {
                    @Override
                    public void onSure() {
                        // Copied into fields rather than used from the final local because the
                        // exchange is sent later from the event handler, outside this closure.
                        integralProductId = integralProductListInfo.integralProductId;
                        needIntegral = integralProductListInfo.needIntegral;

                        ReceiveAddressActivity.startThisActivityForSelectAddress(CoffeeProductActivity.this);
                    }
                });
            }
        });

        // Registered here and unregistered in onDestroy, so address events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("兑换咖啡产品");
    }

    @Override
    protected void initData() {
        getPresenter().findIntegralProductList(CoffeeProductActivity.this);
    }

    /**
     * EventBus finds this handler by its name and calls it on the main thread; every event id
     * other than address selection is ignored.
     */
    public void onEventMainThread(EventEntity eventEntity) {
        switch (eventEntity.getEventId()) {
            // a receive address was selected
            case EventEntity.SELECT_ADDRESS_SUCCESS:
                ReceiveAddressEntity currentSelectReceiveAddress = BaseApp.getBaseApp().getCurrentSelectReceiveAddress();
                // The address sent is the two fields joined with no separator, e.g. "Road 8" and
                // "Block A" give "Road 8Block A".
                getPresenter().integralProductExchange(
                        CoffeeProductActivity.this,
                        integralProductId,
                        needIntegral,
                        currentSelectReceiveAddress.receiveAddress + currentSelectReceiveAddress.receiveArea,
                        currentSelectReceiveAddress.receiveMan,
                        currentSelectReceiveAddress.receivePhone
                );
                break;
        }
    }

    @Override
    public void findIntegralProductListSuccess(List<IntegralProductListInfo> integralProductListInfos) {
        coffeeProductAdapter.notifyDataSetChanged(integralProductListInfos);
    }

    @Override
    public void integralProductExchangeSuccess() {
        CustomDialog cd = new CustomDialog(CoffeeProductActivity.this);
        cd.coffeeProductSuccess();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to the screen during
        // teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

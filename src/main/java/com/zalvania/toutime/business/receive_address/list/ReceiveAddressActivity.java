/*
 * Shows the user's saved receive addresses in one of three modes, chosen by the "TYPE" extra that
 * the static starters set. In initData the shop mode loads addresses filtered by the shopIds
 * extra, and the other modes load the full list. The adapter calls back for select, edit and
 * delete. Select works only in the select and shop modes, where it stores the address app-wide,
 * posts SELECT_ADDRESS_SUCCESS and closes. The list reloads after a delete and after an
 * ADD_LOCATION_SUCCESS event.
 */
package com.zalvania.toutime.business.receive_address.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.ReceiveAddressAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseApp;
import com.zalvania.toutime.business.receive_address.add_edit.AddEditReceiveAddressActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.ReceiveAddressEntity;

import de.greenrobot.event.EventBus;

/**
 * 收货地址界面
 */
public class ReceiveAddressActivity extends BaseActivity<ReceiveAddressPresenter> implements ReceiveAddressView, ReceiveAddressAdapter.ReceiveAddressCallBack {

    /**
     * These mode values travel as the "TYPE" intent extra and decide whether tapping an address
     * selects it.
     */
    public static int TYPE_ADD_ADDRESS = 0;
    public static int TYPE_SELECT_ADDRESS = 1;
    public static int TYPE_FIND_SHOP_ADDRESS = 2;

    private ListView lvReceiveAddress;

    private ReceiveAddressAdapter receiveAddressAdapter;

    private int type;
    private String[] shopIds;

    public static void startThisActivityForAddAddress(Context context)
    {
        Intent intent = new Intent(context,ReceiveAddressActivity.class);
        intent.putExtra("TYPE",TYPE_ADD_ADDRESS);
        context.startActivity(intent);
    }

    public static void startThisActivityForSelectAddress(Context context)
    {
        Intent intent = new Intent(context,ReceiveAddressActivity.class);
        intent.putExtra("TYPE",TYPE_SELECT_ADDRESS);
        context.startActivity(intent);
    }

    /**
     * Only this starter puts the "shopIds" extra, so the other modes read null for it.
     */
    public static void startThisActivityForShopId(Context context,String[] shopIds)
    {
        Intent intent = new Intent(context,ReceiveAddressActivity.class);
        intent.putExtra("TYPE",TYPE_FIND_SHOP_ADDRESS);
        intent.putExtra("shopIds",shopIds);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_receive_address);

        lvReceiveAddress = (ListView) findViewById(R.id.lvReceiveAddress);
        receiveAddressAdapter = new ReceiveAddressAdapter(this);
        receiveAddressAdapter.setReceiveAddressCallBack(this);

        lvReceiveAddress.setAdapter(receiveAddressAdapter);

        // Registration here pairs with the unregister in onDestroy, and it lets onEventMainThread
        // receive events while the activity exists.
        EventBus.getDefault().register(this);

        batchSetOnClickListener(new int[]{R.id.btnAddAddress});
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("收货地址");
    }

    @Override
    protected void initData() {
        // A missing "TYPE" extra falls back to add mode, where tapping a row does nothing.
        type = getIntent().getIntExtra("TYPE",TYPE_ADD_ADDRESS);
        shopIds = getIntent().getStringArrayExtra("shopIds");

        if(type == TYPE_FIND_SHOP_ADDRESS)
            getPresenter().findUserReceiveInfoListByShopIds(this,shopIds);
        else
            getPresenter().findUserReceiveInfoList(this);
    }

    @Override
    public void findUserReceiveInfoListSuccess(ReceiveAddressEntity receiveAddressEntities) {
        receiveAddressAdapter.notifyDataSetChanged(receiveAddressEntities);
    }

    @Override
    public void deleteReceiveAddressSuccess() {
        Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
        // Reloading runs initData again, which rereads the intent extras and refetches the whole
        // list.
        initData();
    }

    /**
     * greenrobot EventBus finds this method by its name and calls it on the main thread. Only
     * ADD_LOCATION_SUCCESS is handled, and other event ids are ignored.
     */
    public void onEventMainThread(EventEntity eventEntity)
    {
        switch (eventEntity.getEventId())
        {
            case EventEntity.ADD_LOCATION_SUCCESS:
                initData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnAddAddress:
                AddEditReceiveAddressActivity.startThisActivityForAdd(this);
                break;
        }
    }

    @Override
    public void selectItem(ReceiveAddressEntity receiveAddressEntity) {
        // Add mode leaves selection disabled, so a tap in that mode neither stores anything nor
        // closes the screen.
        if(type == TYPE_SELECT_ADDRESS || type == TYPE_FIND_SHOP_ADDRESS) {
            // The app-wide type 2 goes with the TYPE_NET parameter, marking the selection as an
            // address that came from the server list.
            BaseApp.getBaseApp().setReceiveAddressType(2);
            BaseApp.getBaseApp().setCurrentSelectReceiveAddress(receiveAddressEntity);

            EventEntity eventEntity = new EventEntity(EventEntity.SELECT_ADDRESS_SUCCESS);
            eventEntity.putParam("ADDRESS_TYPE",EventEntity.PARAM_SELECT_ADDRESS_SUCCESS.TYPE_NET);
            EventBus.getDefault().post(eventEntity);

            finish();
        }
    }

    @Override
    public void editItem(ReceiveAddressEntity receiveAddressEntity) {
        AddEditReceiveAddressActivity.startThisActivityForEdit(this,receiveAddressEntity);
    }

    @Override
    public void deleteItem(final int receiveId) {
        // The presenter delete runs only from onSure, so cancelling the dialog sends no request.
        CustomDialog deleteReceiveAddress = new CustomDialog(this);
        deleteReceiveAddress.deleteReceiveAddress(new CustomDialog.DialogEventCallback(){
            @Override
            public void onSure() {
                getPresenter().deleteReceiveAddress(ReceiveAddressActivity.this,receiveId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

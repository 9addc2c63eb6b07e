/*
 * Shows the user's followed shops and followed masters as two horizontal lists, each in its own
 * card, and lets the user unfollow an item after confirming in a dialog. initView gives each
 * RecyclerView its own layout manager and adapter, then initData asks the presenter for both
 * lists. The presenter answers through the MyCareView callbacks, which hide a card when its list
 * is empty and fill it otherwise. An unfollow goes through the presenter's cancelCare, and
 * cancelCareSuccess reloads only the list whose type matches, so the other card keeps its data.
 */
package com.zalvania.toutime.business.my_care;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.MyCareShopAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.MyCareMasterEntity;
import com.zalvania.toutime.entity.MyCareShopEntity;

import java.util.List;

public class MyCareActivity extends BaseActivity<MyCarePresenter> implements MyCareView {

    private RecyclerView rvMyCareShopList;
    private RecyclerView rvMyCareMasterList;
    /**
     * Same adapter class as the shop list, but it is fed MyCareMasterEntity items in
     * myCollectionListByMasterSuccess.
     */
    private MyCareShopAdapter myCareMasterAdapter;
    private MyCareShopAdapter myCareShopAdapter;

    private CardView cvMyCareShop;
    private CardView cvMyCareMaster;
    /**
     * Hidden once a shop list with fewer than four entries arrives.
     */
    private ImageView ivCareShopCenter;

    /**
     * Launch helper; the screen needs no intent extras.
     */
    public static void startThisActivity(Context context){
        context.startActivity(new Intent(context,MyCareActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_care);
        cvMyCareShop = (CardView)findViewById(R.id.cvMyCareShop);
        cvMyCareMaster = (CardView)findViewById(R.id.cvMyCareMaster);
        ivCareShopCenter = (ImageView)findViewById(R.id.ivCareShopCenter);
        rvMyCareShopList = (RecyclerView)findViewById(R.id.rvMyCareShopList);
        rvMyCareMasterList = (RecyclerView)findViewById(R.id.rvMyCareMasterList);
        // Each RecyclerView gets its own LinearLayoutManager because one manager instance can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMyCareShopList.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManagerMaster = new LinearLayoutManager(this);
        linearLayoutManagerMaster.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMyCareMasterList.setLayoutManager(linearLayoutManagerMaster);
        // Two adapter instances keep the shop and master data apart even though they share a
        // class.
        myCareShopAdapter = new MyCareShopAdapter(this);
        myCareMasterAdapter = new MyCareShopAdapter(this);
        rvMyCareShopList.setAdapter(myCareShopAdapter);
        rvMyCareMasterList.setAdapter(myCareMasterAdapter);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("我的关注");
    }

    @Override
    protected void initData() {
        // Both requests go out back to back. Each callback touches only its own card and adapter,
        // so the order of the replies does not matter.
        getPresenter().myCollectionListByShop(this);
        getPresenter().myCollectionListByMaster(this);
    }

    @Override
    public void myCollectionListByShopSuccess(final List<MyCareShopEntity> myCareShopEntities) {
        // An empty list hides the whole shop card. For example, three shops show the card with the
        // center image hidden, because 3 < 4.
        if(myCareShopEntities.size()==0){
            cvMyCareShop.setVisibility(View.GONE);
        }else{
            if(myCareShopEntities.size()<4){
                ivCareShopCenter.setVisibility(View.GONE);
            }
            cvMyCareShop.setVisibility(View.VISIBLE);
            myCareShopAdapter.notifyDataSetChanged(myCareShopEntities);
            // The listener is replaced on every load and closes over this call's list, so a
            // clicked position is looked up in the most recently delivered list.
            myCareShopAdapter.setOnItemCancelEventListener(new MyCareShopAdapter.OnItemCancelEventListener() {
                @Override
                public void onCancelListener(int position) {
                    final  MyCareShopEntity myCareShopEntity = myCareShopEntities.get(position);
                    CustomDialog customDialog = new CustomDialog(MyCareActivity.this);
                    // Nothing is sent until the user confirms; the dialog is given the shop name
                    // to display.
                    customDialog.cancelCare(myCareShopEntity.shopName, new CustomDialog.DialogEventCallback() {
                        @Override
                        public void onSure() {
                            // shopId is turned into a string by appending it to "" because the
                            // model sends every parameter as a string.
                            getPresenter().cancelCare(MyCareActivity.this,MyCareModel.TYPE_CARE_SHOP,myCareShopEntity.shopId+"");
                        }
                    });
                }
            });
        }
    }

    @Override
    public void myCollectionListByMasterSuccess(final List<MyCareMasterEntity> myCareMasterEntities) {
        if(myCareMasterEntities.size()==0){
            cvMyCareMaster.setVisibility(View.GONE);
        }else{
            cvMyCareMaster.setVisibility(View.VISIBLE);
            myCareMasterAdapter.notifyDataSetChanged(myCareMasterEntities);
            myCareMasterAdapter.setOnItemCancelEventListener(new MyCareShopAdapter.OnItemCancelEventListener() {
                @Override
                public void onCancelListener(int position) {
                    final MyCareMasterEntity myCareMasterEntity = myCareMasterEntities.get(position);
                    CustomDialog customDialog = new CustomDialog(MyCareActivity.this);
                    customDialog.cancelCare(myCareMasterEntity.userNickname, new CustomDialog.DialogEventCallback() {
                        @Override
                        public void onSure() {
                            // Same flow as the shop list, but it uses the master type code and the
                            // entry's managerId as the id to unfollow.
                            getPresenter().cancelCare(MyCareActivity.this,MyCareModel.TYPE_CARE_MASTER,myCareMasterEntity.managerId+"");
                        }
                    });
                }
            });
        }
    }

    /**
     * Only the list of the unfollowed type is reloaded. A type equal to neither constant only
     * shows the toast.
     */
    @Override
    public void cancelCareSuccess(int type) {
        Toast.makeText(this,"取消成功",Toast.LENGTH_SHORT).show();
        if(type==MyCareModel.TYPE_CARE_SHOP){
            getPresenter().myCollectionListByShop(this);
        }else if(type==MyCareModel.TYPE_CARE_MASTER){
            getPresenter().myCollectionListByMaster(this);
        }

    }
}

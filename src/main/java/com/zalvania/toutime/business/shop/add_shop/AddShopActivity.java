/*
 * Screen for applying as a merchant: it collects six text fields and, on confirm, passes their
 * trimmed values to AddShopPresenter, which validates and submits them. When the server accepts
 * the application, the presenter calls userApplyShopSuccess and a dialog is shown.
 */
package com.zalvania.toutime.business.shop.add_shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.view.CleanableEditText;

/**
 * 我是商家
 */
public class AddShopActivity extends BaseActivity<AddShopPresenter> implements AddShopView {

    private CleanableEditText etYourName;
    private CleanableEditText etYourLocation;
    private CleanableEditText etConnector;
    private CleanableEditText etConnectWay;
    private CleanableEditText etYourEmail;
    private CleanableEditText etTypes;

    public static void startThisActivity(Context that) {
        Intent intent = new Intent(that, AddShopActivity.class);
        that.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_shop);

        etYourName = (CleanableEditText) findViewById(R.id.etYourName);
        etYourLocation = (CleanableEditText) findViewById(R.id.etYourLocation);
        etConnector = (CleanableEditText) findViewById(R.id.etConnector);
        etConnectWay = (CleanableEditText) findViewById(R.id.etConnectWay);
        etYourEmail = (CleanableEditText) findViewById(R.id.etYourEmail);
        etTypes = (CleanableEditText) findViewById(R.id.etTypes);

        // Only the confirm button is wired to onClick; the input fields just hold text until it is
        // pressed.
        batchSetOnClickListener(R.id.btnConfirm);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("我是商家");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                // Values are trimmed here, so input of only spaces reaches the presenter as an
                // empty string and fails its emptiness checks. Argument order is name, location,
                // contact person, phone, email, types.
                getPresenter().userApplyShop(this, etYourName.getText().toString().trim(),
                        etYourLocation.getText().toString().trim(),
                        etConnector.getText().toString().trim(),
                        etConnectWay.getText().toString().trim(),
                        etYourEmail.getText().toString().trim(),
                        etTypes.getText().toString().trim());
                break;
        }
    }

    @Override
    public void userApplyShopSuccess() {
        // A new CustomDialog is built on each success; this method does not finish the activity.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.shopRegisterSuccess();
    }
}

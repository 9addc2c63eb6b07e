/*
 * Lets the user pick a reason for cancelling an order and submit it. The order serial number
 * travels as an intent extra: startThisActivity sets it and initData reads it. The fixed list of
 * reasons comes from the presenter. On submit the adapter's selected cause is sent, and the screen
 * closes only when saveCancelOrderReasonSuccess is called.
 */
package com.zalvania.toutime.business.order.cancel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.CancelCauseAdapter;
import com.zalvania.toutime.base.BaseActivity;

public class CancelCauseActivity extends BaseActivity<CancelCausePresenter> implements CancelCauseView{

    private ListView listView;
    private CancelCauseAdapter cancelCauseAdapter;

    /**
     * Null if the activity is started without the extra; it is passed to the save request as-is.
     */
    private String orderSerialNumber;

    public static void startThisActivity(Context context,String orderSerialNumber){
        Intent intent = new Intent(context,CancelCauseActivity.class);
        intent.putExtra("orderSerialNumber",orderSerialNumber);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cancel_cause);
        listView = (ListView) findViewById(R.id.listView);
        cancelCauseAdapter = new CancelCauseAdapter(this);
        listView.setAdapter(cancelCauseAdapter);
        batchSetOnClickListener(new int[]{R.id.btnSubmit});
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("取消原因");
    }

    @Override
    protected void initData() {
        orderSerialNumber = getIntent().getStringExtra("orderSerialNumber");
        cancelCauseAdapter.notifyDataSetChanged(getPresenter().getCancelCauseList());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSubmit:
                // TextUtils.isEmpty covers both null and "", so no request is sent until a reason
                // is selected, and a toast asks the user to choose one.
                if(TextUtils.isEmpty(cancelCauseAdapter.getCause())){
                    Toast.makeText(this,"请选择取消原因",Toast.LENGTH_SHORT).show();
                }else{
                    getPresenter().saveCancelOrderReason(this,orderSerialNumber,cancelCauseAdapter.getCause());
                }
                break;
        }
    }

    @Override
    public void saveCancelOrderReasonSuccess() {
        Toast.makeText(this,"提交成功",Toast.LENGTH_SHORT).show();
        // Closes only after the server accepts the reason. On failure the presenter shows a toast
        // and the user stays on this screen and can submit again.
        finish();
    }
}

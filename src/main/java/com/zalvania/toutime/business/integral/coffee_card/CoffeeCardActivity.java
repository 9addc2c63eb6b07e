/*
 * Lists coupon products that can be bought with points and exchanges one after the user confirms.
 * initData asks the presenter for the list, and the presenter calls back
 * findIntegralProductListSuccess, which passes the list to the adapter. Tapping a row opens a
 * confirm dialog showing the point cost and product name. Confirming asks the presenter to run the
 * exchange, and a successful exchange shows a toast.
 */
package com.zalvania.toutime.business.integral.coffee_card;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.DiscountCardAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.custom.dialog.CustomDialog;
import com.zalvania.toutime.entity.IntegralProductListInfo;

import java.util.List;

/**
 * 兑换优惠券
 */
public class CoffeeCardActivity extends BaseActivity<CoffeeCardPresenter> implements CoffeeCardView {

    /**
     * Starts the screen with a plain intent and no extras, so the screen takes no arguments and
     * loads its own list.
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, CoffeeCardActivity.class);
        context.startActivity(intent);
    }

    private ListView lvDiscount;
    private DiscountCardAdapter discountCardAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_discount_card);
        // Only the back button is routed to onClick, where tvBack finishes the activity.
        batchSetOnClickListener(new int[]{R.id.tvBack});
        lvDiscount = (ListView) findViewById(R.id.lvDiscount);
        discountCardAdapter = new DiscountCardAdapter(this);
        lvDiscount.setAdapter(discountCardAdapter);
        // The item listener is given to the adapter rather than set on the ListView.
        discountCardAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's own list, so the item is read from whatever
                // the adapter currently holds.
                final IntegralProductListInfo integralProductListInfo = discountCardAdapter.getIntegralProductListInfos().get(position);
                CustomDialog customDialog = new CustomDialog(CoffeeCardActivity.this);
                // The first argument turns the point cost into a string, and the second builds the
                // question text. For example, a name of "X" gives "X优惠券吗？".
                customDialog.coffeeProduct("" + integralProductListInfo.needIntegral, "" + integralProductListInfo.integralProductName + "优惠券吗？"
                        , new CustomDialog.DialogEventCallback() {
                            @Override
                            public void onSure() {
                                // The tapped item is captured as final, so each dialog exchanges
                                // the item that opened it.
                                getPresenter().integralProductExchange(CoffeeCardActivity.this, integralProductListInfo);
                            }
                        });
            }
        });

    }

    @Override
    protected void initData() {
        getPresenter().findIntegralProductList(this);
    }

    @Override
    public void findIntegralProductListSuccess(List<IntegralProductListInfo> integralProductListInfos) {
        discountCardAdapter.notifyDataSetChanged(integralProductListInfos);
    }

    @Override
    public void integralProductExchangeSuccess() {
        // Success only shows a toast; the list is not fetched again.
        Toast.makeText(CoffeeCardActivity.this, "兑换成功，请到我的卡券包查看优惠券", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
        }
    }
}

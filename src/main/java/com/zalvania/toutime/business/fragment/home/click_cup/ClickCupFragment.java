/*
 * Home-screen fragment that inflates the shop-choosing layout and sends each tap to a destination.
 * The select-shop text is handed back to the HomeView set through setHomeView. The help image
 * opens GuideMySelectActivity directly. The five coffee images each build an Intent for
 * CafeShopActivity carrying a numeric "from" code and a "name" string, and this Intent is started
 * once the switch ends. setHomeView must be called before the select-shop text is tapped.
 */
package com.zalvania.toutime.business.fragment.home.click_cup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.business.fragment.home.HomeView;
import com.zalvania.toutime.business.product_list.GuideMySelectActivity;
import com.zalvania.toutime.business.shop.cafe.CafeShopActivity;

@SuppressLint("ValidFragment")
public class ClickCupFragment extends BaseFragment<ClickCupPresenter> {

    /**
     * Injected through setHomeView. onClick dereferences it without a null check, so it must be
     * set before tvToSelectShop can be tapped.
     */
    private HomeView homeView;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_choose_shop, container, false);
    }

    @Override
    protected void initView() {
        // These seven ids are exactly the cases that onClick switches on.
        batchSetOnClickListener(new int[]{R.id.tvToSelectShop, R.id.ivHelpSelect, R.id.ivFeatureCoffee, R.id.ivLatte, R.id.ivCappuccino, R.id.ivAmerican, R.id.ivMacchiato});

    }

    @Override
    public void onClick(View view) {
        // Stays null for the two cases that navigate on their own, so the final check starts an
        // activity only after a coffee-image tap.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tvToSelectShop:
                homeView.chooseShop();
                break;

            case R.id.ivHelpSelect:
                GuideMySelectActivity.startThisActivity(getActivity());
                break;

            case R.id.ivFeatureCoffee:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                // Each coffee image gets its own "from" code from 1 to 5 together with a matching
                // name. For example, a latte tap sends from=2.
                intent.putExtra("from", 1);
                intent.putExtra("name", "特色咖啡");
                break;

            case R.id.ivLatte:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("name", "拿铁");

                break;

            case R.id.ivCappuccino:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("from", 3);
                intent.putExtra("name", "卡布奇诺");

                break;

            case R.id.ivAmerican:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("from", 4);
                intent.putExtra("name", "美式");


                break;

            case R.id.ivMacchiato:
                intent = new Intent(getActivity(), CafeShopActivity.class);
                intent.putExtra("from", 5);
                intent.putExtra("name", "焦糖玛奇朵");


                break;
        }
        if(intent != null ) {
            startActivity(intent);
        }
    }

    public void setHomeView(HomeView homeView) {
        this.homeView = homeView;
    }
}

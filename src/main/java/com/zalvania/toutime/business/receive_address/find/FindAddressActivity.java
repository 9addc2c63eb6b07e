/*
 * Hosts the place picker with two fragments stacked in one container: a POI list shown by default
 * and a keyword-search list shown while a search is active. Entering a keyword and pressing the
 * editor action or the search icon switches to the keyword fragment and runs its search. Clearing
 * the text switches back. initFragment runs first in initView, so the fragment fields exist before
 * any listener uses them.
 */
package com.zalvania.toutime.business.receive_address.find;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.custom.adapter.MyTextWatcher;
import com.zalvania.toutime.view.CleanableEditText;

public class FindAddressActivity extends BaseActivity<FindAddressPresenter> {

    private POISearchAddressFragment poiSearchAddressFragment;
    private KeySearchAddressFragment keySearchAddressFragment;

    private CleanableEditText etSearchKey;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, FindAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_map_ocation);
        etSearchKey = (CleanableEditText) findViewById(R.id.etSearchKey);
        initFragment();

        etSearchKey.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the empty case is handled here; typing text does not start a search until
                // the user confirms it.
                if (TextUtils.isEmpty(etSearchKey.getText().toString())) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.show(poiSearchAddressFragment);
                    fragmentTransaction.hide(keySearchAddressFragment);
                    fragmentTransaction.commit();
                }
            }
        });

        etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                startSearch();
                return true;
            }
        });

        batchSetOnClickListener(R.id.ivBack, R.id.ivSearch);
    }

    private void startSearch() {
        // An empty key leaves the current fragment showing. The key is trimmed only for the search
        // call, so a key of only spaces still switches fragments and searches with an empty
        // string.
        if (!TextUtils.isEmpty(etSearchKey.getText())) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(poiSearchAddressFragment);
            fragmentTransaction.show(keySearchAddressFragment);
            fragmentTransaction.commit();
            keySearchAddressFragment.search(etSearchKey.getText().toString().trim());
        }
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        keySearchAddressFragment = new KeySearchAddressFragment();
        poiSearchAddressFragment = new POISearchAddressFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Both fragments go into the same container and the keyword one is hidden, so the POI
        // fragment appears first.
        fragmentTransaction.add(R.id.flFindAddressContainer,
                keySearchAddressFragment);
        fragmentTransaction.add(R.id.flFindAddressContainer,
                poiSearchAddressFragment);
        fragmentTransaction.hide(keySearchAddressFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSearch:
                startSearch();
                break;
        }
    }
}

/*
 * Lists address suggestions for a typed keyword and returns the tapped one to whoever listens on
 * the EventBus. A caller passes text to search(), the presenter runs the lookup, and the results
 * come back through getSuggestionSearchSuccess, which hides the loading panel and fills the
 * adapter. A tap reads the entity at that row from the adapter's own list, posts it, and closes
 * the hosting activity.
 */
package com.zalvania.toutime.business.receive_address.find;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.KeySearchAddressAdapter;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.entity.GetSuggestionAdressEntity;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 *  根据关键字获取要显示的POI
 */
public class KeySearchAddressFragment extends BaseFragment<FindAddressPresenter> implements KetSearchAddressView{

    private LinearLayout llLoading;
    private ImageView ivLoading;
    private ListView lvPOIs;

    /**
     * The click handler reads this adapter's list by row position, so the adapter must hold the
     * same list the ListView shows.
     */
    private KeySearchAddressAdapter keySearchAddressAdapter;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_key_search_address,parent,false);
    }

    @Override
    protected void initView() {
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        ivLoading = (ImageView) findViewById(R.id.ivLoading);
        lvPOIs = (ListView) findViewById(R.id.lvPOIs);

        keySearchAddressAdapter = new KeySearchAddressAdapter(getActivity());
        lvPOIs.setAdapter(keySearchAddressAdapter);

        lvPOIs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current list, which is the list most recently
                // passed to notifyDataSetChanged.
                GetSuggestionAdressEntity getSuggestionAdressEntity = keySearchAddressAdapter.getPoiList().get(position);

                // The result leaves as a LOCATION_SUCCESS event with the entity under "POI_INFO",
                // not as an activity result, so the receiver must be registered on the default
                // EventBus before this activity finishes.
                EventEntity eventEntity = new EventEntity(EventEntity.LOCATION_SUCCESS);
                eventEntity.putParam("POI_INFO",getSuggestionAdressEntity);
                EventBus.getDefault().post(eventEntity);

                getActivity().finish();
            }
        });
    }

    /**
     * The presenter calls back into this fragment as the view, so results arrive through
     * getSuggestionSearchSuccess.
     */
    public void search(String keySearch)
    {
        getPresenter().getSuggestionSearch(this,keySearch);
    }

    @Override
    public void getSuggestionSearchSuccess(List<GetSuggestionAdressEntity> getSuggestionAddressEntities) {
        // An empty result also hides the loading panel and stops its animation.
        // Any other size hides the panel and stops the animation.
        if(getSuggestionAddressEntities.size() == 0)
        {
            llLoading.setVisibility(View.GONE);
            ((AnimationDrawable)(ivLoading.getDrawable())).stop();
        }else{
            llLoading.setVisibility(View.GONE);
            ((AnimationDrawable)(ivLoading.getDrawable())).stop();
        }

        // The adapter takes the new list here, so an empty result leaves the ListView blank.
        keySearchAddressAdapter.notifyDataSetChanged(getSuggestionAddressEntities);
    }

    @Override
    public void onDestroy() {
        ((AnimationDrawable)(ivLoading.getDrawable())).stop();
        // The loading animation is stopped before the base class tears down the fragment.
        super.onDestroy();
    }
}

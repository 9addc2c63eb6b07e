/*
 * Lists address suggestions, with the first row marked by a different icon and text color. The
 * list is set through notifyDataSetChanged(List) and returned by getPoiList. When an entity is
 * bound for the first time, its address field is rewritten in place to the city followed by the
 * address. Because the entity itself changes, anyone reading getPoiList afterwards sees the joined
 * address.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.GetSuggestionAdressEntity;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class KeySearchAddressAdapter extends BaseMyAdapter
{
    private List<GetSuggestionAdressEntity> poiList;
    /**
     * Entities are tracked by object identity, not equals. Two equal but distinct objects are each
     * joined once, and the set is kept across list replacements, so the same object appearing in a
     * new list is not joined again.
     */
    private final Set<GetSuggestionAdressEntity> joined =
            Collections.newSetFromMap(new IdentityHashMap<GetSuggestionAdressEntity, Boolean>());

    public KeySearchAddressAdapter(Context context)
    {
        super(context);
    }

    @Override
    public int getCount()
    {
        return poiList == null ? 0 : poiList.size();
    }

    @Override
    protected View initView(final int position, View view)
    {
        view = View.inflate(context, R.layout.list_find_address, null);
        ImageView ivMark = (ImageView) view.findViewById(R.id.ivMark);
        TextView tvLocationName = (TextView) view.findViewById(R.id.tvLocationName);
        TextView tvLocationAddress = (TextView) view.findViewById(R.id.tvLocationAddress);


        if (position == 0) {
            ivMark.setImageResource(R.drawable.icon_location_p);
            tvLocationName.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
            tvLocationAddress.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
        } else {
            ivMark.setImageResource(R.drawable.icon_location_n);
            tvLocationName.setTextColor(context.getResources().getColor(R.color.text_666));
            tvLocationAddress.setTextColor(context.getResources().getColor(R.color.text_666));
        }
        // City and address are read before the field is overwritten below.
        final String city = poiList.get(position).city;
        final String address = poiList.get(position).address;
        tvLocationName.setText(poiList.get(position).key);
        // add returns true only the first time an entity is seen, so city "A" with address "B"
        // becomes "AB" once and stays "AB" on later binds.
        if (joined.add(poiList.get(position))) {
            poiList.get(position).address = city + address;
        }
        tvLocationAddress.setText(poiList.get(position).address);
        return view;
    }

    public void notifyDataSetChanged(List<GetSuggestionAdressEntity> getSuggestionAdressEntities)
    {
        this.poiList = getSuggestionAdressEntities;
        super.notifyDataSetChanged();
    }

    public List<GetSuggestionAdressEntity> getPoiList()
    {
        return poiList;
    }
}

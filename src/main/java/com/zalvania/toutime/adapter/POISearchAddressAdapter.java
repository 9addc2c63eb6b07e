/*
 * Lists the POIs of a reverse-geocode result. notifyDataSetChanged(ReverseGeoCodeResult) stores
 * both the result and its POI list before refreshing. initView inflates a new row for each
 * position, highlights position 0 and shows each address rebuilt as province + city + district +
 * the rest. The rebuilt address is written back into the PoiInfo, and getPoiList returns that same
 * list.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;

import java.util.List;

public class POISearchAddressAdapter extends BaseMyAdapter {
    private List<PoiInfo> poiList;
    private ReverseGeoCodeResult reverseGeoCodeResult;
    public POISearchAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // poiList is null, and the list empty, until the first
        // notifyDataSetChanged(ReverseGeoCodeResult) call.
        return poiList == null ? 0 : poiList.size();
    }

    @Override
    protected View initView(int position, View view) {
        // A new view is inflated every time; the view passed in for reuse is ignored.
        View view1 = View.inflate(context, R.layout.list_find_address, null);
        ImageView ivMark= (ImageView) view1.findViewById(R.id.ivMark);

        TextView tvLocationName= (TextView) view1.findViewById(R.id.tvLocationName);
        TextView tvLocationAddress= (TextView) view1.findViewById(R.id.tvLocationAddress);
        if(position==0){
            ivMark.setImageResource(R.drawable.icon_location_p);
            tvLocationName.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
            tvLocationAddress.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
        }else{
            ivMark.setImageResource(R.drawable.icon_location_n);
            tvLocationName.setTextColor(context.getResources().getColor(R.color.text_666));
            tvLocationAddress.setTextColor(context.getResources().getColor(R.color.text_666));

        }
        String address = poiList.get(position).address;

        String province = reverseGeoCodeResult.getAddressDetail().province;

        String city = reverseGeoCodeResult.getAddressDetail().city;

        String district = reverseGeoCodeResult.getAddressDetail().district;

        // Each region part is removed from the address so that the prefix can be put back in a
        // fixed order. replaceAll reads the part as a regex and removes every occurrence. Example:
        // with province "Guangdong", city "Shenzhen" and district "Nanshan", the address
        // "ShenzhenNanshanKeyuan Rd" becomes "Keyuan Rd" and is shown as
        // "GuangdongShenzhenNanshanKeyuan Rd".
        if (address.contains(province)) {
            address = address.replaceAll(province, "");
        }
        if (address.contains(city)) {
            address = address.replaceAll(city, "");
        }
        if (address.contains(district)) {
            address = address.replaceAll(district, "");
        }
        // When province and city are the same, the name is shown once. This check comes after the
        // stripping, so the city text was still removed from the address.
        if (province.equals(city)) {
            city = "";
        }

        tvLocationName.setText(poiList.get(position).name);
        tvLocationAddress.setText(province + city + district + address);

        // Because the rebuilt text is written back, binding the same row again strips the prefix
        // and rebuilds it to the same result. getPoiList callers see rebuilt addresses only for
        // rows that have already been bound.
        poiList.get(position).address=province + city + district + address;
        return view1;
    }
    public void notifyDataSetChanged(ReverseGeoCodeResult reverseGeoCodeResult) {
        poiList = reverseGeoCodeResult.getPoiList();
        this.reverseGeoCodeResult = reverseGeoCodeResult;
        super.notifyDataSetChanged();
    }
    public List<PoiInfo> getPoiList(){
        return poiList;
    }
}

/*
 * Shows PoiInfo entries as a name plus an address with a region prefix taken from three
 * StringBuilders supplied by the caller. The constructor and upDataList both take the list and the
 * three builders, and upDataList then refreshes the view. getView highlights position 0 and,
 * depending on which builder texts the address already holds, prepends some of them or shows the
 * address as it is. The builders are read with toString on every bind, so changes the caller makes
 * to them show on the next bind.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zalvania.toutime.R;

import java.util.List;

/**
 * locationpois的adapter
 */
public class PoiAdapter extends BaseAdapter {
    private Context context;
    private List<PoiInfo> pois;
    /**
     * These are kept by reference and read as three prefix parts in the order builder, builder1,
     * builder2.
     */
    StringBuilder builder;
    StringBuilder builder1;
    StringBuilder builder2;

    public PoiAdapter(Context context, List<PoiInfo> pois, StringBuilder builder, StringBuilder builder1, StringBuilder builder2) {
        this.context = context;
        this.pois = pois;
        this.builder = builder;
        this.builder1 = builder1;
        this.builder2 = builder2;
    }

    @Override
    public int getCount() {
        // pois must be non-null, both here and when it is replaced through upDataList.
        return pois.size();
    }

    public void upDataList(List<PoiInfo> pois, StringBuilder builder, StringBuilder builder1, StringBuilder builder2) {
        this.pois = pois;
        this.builder = builder;
        this.builder1 = builder1;
        this.builder2 = builder2;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.old_item_locationpois, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the marker and both text colors, so a recycled row never keeps the
        // highlight of position 0.
        if (position == 0) {
            holder.iv_mark.setImageResource(R.drawable.icon_location_p);
            holder.locationpoi_name.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
            holder.locationpoi_address.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
        } else {
            holder.iv_mark.setImageResource(R.drawable.old_img_location);
            holder.locationpoi_name.setTextColor(Color.GRAY);
            holder.locationpoi_address.setTextColor(Color.GRAY);

        }
        PoiInfo poiInfo = pois.get(position);
        holder.locationpoi_name.setText(poiInfo.name);


        // The non-short-circuit & evaluates all three indexOf calls but gives the same result as
        // &&. An empty builder counts as already contained, because indexOf of an empty string is
        // 0. Example: with "Guangdong", "Shenzhen" and "Nanshan" and an address holding none of
        // them, the address is shown as "GuangdongShenzhenNanshan" followed by the address. If
        // builder and builder1 are equal, that text appears once.
        if (poiInfo.address.indexOf(builder.toString()) == -1 & poiInfo.address.indexOf(builder1.toString()) == -1
                & poiInfo.address.indexOf(builder2.toString()) == -1) {
            if (builder.toString().equals(builder1.toString())) {
                holder.locationpoi_address.setText(builder1.toString() + builder2.toString() + poiInfo.address);
            } else {
                holder.locationpoi_address.setText(builder.toString() + builder1.toString() + builder2.toString() + poiInfo.address);

            }
        } else if (poiInfo.address.indexOf(builder.toString()) == -1 & poiInfo.address.indexOf(builder1.toString()) == -1
                & poiInfo.address.indexOf(builder2.toString()) != -1) {
            // Reached when the address holds the builder2 text but neither of the other two. Only
            // builder and builder1 are put in front, again dropping builder when it equals
            // builder1.
            if (builder.toString().equals(builder1.toString())) {
                holder.locationpoi_address.setText(builder1.toString() + poiInfo.address);
            } else {
                holder.locationpoi_address.setText(builder.toString() + builder1.toString() + poiInfo.address);

            }
        } else if (poiInfo.address.indexOf(builder.toString()) == -1 & poiInfo.address.indexOf(builder1.toString()) != -1
                & poiInfo.address.indexOf(builder2.toString()) != -1) {
            // The address holds builder1 and builder2 but not builder, so only builder is put in
            // front.
            holder.locationpoi_address.setText(builder.toString() + poiInfo.address);
        } else {
            // Every other mix is shown unchanged, such as an address holding builder, or holding
            // builder1 but not builder2.
            holder.locationpoi_address.setText(poiInfo.address);
        }

        return convertView;
    }

    class ViewHolder {

        TextView locationpoi_name;
        TextView locationpoi_address;
        ImageView iv_mark;

        ViewHolder(View view) {
            locationpoi_name = (TextView) view.findViewById(R.id.locationpois_name);
            locationpoi_address = (TextView) view.findViewById(R.id.locationpois_address);
            iv_mark = (ImageView) view.findViewById(R.id.iv_mark);
        }

    }


}

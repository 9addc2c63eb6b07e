/*
 * Shows saved delivery addresses for choosing one while submitting an order. Each row has the
 * receiver's name, a form of address, a phone number and a location. The adapter keeps only the
 * list last passed to notifyDataSetChanged and has no click handling of its own.
 * getReceiveAddressEntities returns that same list.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.ReceiveAddressEntity;

import java.util.List;

/**
 * 提交订单确定选择地址
 */
public class SelectReceiveAddressAdapter extends BaseMyAdapter {

    private List<ReceiveAddressEntity> receiveAddressEntities;

    public SelectReceiveAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return receiveAddressEntities == null ? 0 : receiveAddressEntities.size();
    }

    @Override
    protected View initView(int position, View convertView) {
        convertView = View.inflate(context, R.layout.list_select_receive_address, null);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        TextView tvSex = (TextView) convertView.findViewById(R.id.tvSex);
        TextView tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
        TextView tvLocation = (TextView) convertView.findViewById(R.id.tvLocation);

        ReceiveAddressEntity receiveAddressEntity = receiveAddressEntities.get(position);

        tvName.setText(receiveAddressEntity.receiveMan);
        tvPhone.setText(receiveAddressEntity.receivePhone);
        // The location text is receiveAddress followed directly by receiveArea, with no separator
        // between them.
        tvLocation.setText(receiveAddressEntity.receiveAddress + receiveAddressEntity.receiveArea);

        // A value of 1 shows 先生 and every other value shows 女士, the same rule
        // ReceiveAddressAdapter uses.
        if (receiveAddressEntity.receivePeopleSex == 1)
            tvSex.setText("先生");
        else
            tvSex.setText("女士");

        return convertView;
    }


    /**
     * Stores the list by reference and asks the base adapter to redraw.
     */
    public void notifyDataSetChanged(List<ReceiveAddressEntity> receiveAddressEntities) {
        this.receiveAddressEntities = receiveAddressEntities;
        super.notifyDataSetChanged();
    }

    public List<ReceiveAddressEntity> getReceiveAddressEntities() {
        return receiveAddressEntities;
    }

}

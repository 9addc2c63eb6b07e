/*
 * Shows the user's delivery addresses as one list built from the two lists of a single container
 * entity: userReceiveInfoList first, then invaidUserReceiveInfoList. A position below the first
 * list's size maps into that list. Any other position maps into the second list after subtracting
 * that size, and initView, the click handlers and getReceiveAddressEntity all repeat this rule.
 * Row, edit and delete taps do nothing until a ReceiveAddressCallBack is set. Rows from the second
 * list get a different background and cannot be selected.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.entity.ReceiveAddressEntity;

public class ReceiveAddressAdapter extends BaseMyAdapter {
    /**
     * A single entity whose two lists supply every row; null means no rows yet.
     */
    private ReceiveAddressEntity receiveAddressEntities;
    private ReceiveAddressCallBack receiveAddressCallBack;

    public ReceiveAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // The row count is the sum of both lists; for example, 3 entries plus 2 entries gives 5
        // rows.
        return receiveAddressEntities == null ? 0 : receiveAddressEntities.userReceiveInfoList.size() + receiveAddressEntities.invaidUserReceiveInfoList.size();
    }

    @Override
    protected View initView(final int position, View convertView) {
        convertView = View.inflate(context, R.layout.list_receive_address, null);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        TextView tvSex = (TextView) convertView.findViewById(R.id.tvSex);
        TextView tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
        TextView tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
        CardView cvAddress = (CardView) convertView.findViewById(R.id.cvAddress);
        TextView tvEdit = (TextView) convertView.findViewById(R.id.tvEdit);
        TextView tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
        ReceiveAddressEntity receiveAddressEntity = null;
        // Example: with 3 entries in the first list, position 4 falls to the second list at index
        // 4 - 3 = 1.
        if (position < receiveAddressEntities.userReceiveInfoList.size()) {
            receiveAddressEntity = receiveAddressEntities.userReceiveInfoList.get(position);
        } else {
            receiveAddressEntity = receiveAddressEntities.invaidUserReceiveInfoList.get(position - receiveAddressEntities.userReceiveInfoList.size());
        }
        tvName.setText(receiveAddressEntity.receiveMan);
        tvAddress.setText(receiveAddressEntity.receiveAddress + receiveAddressEntity.receiveArea);
        tvPhone.setText(receiveAddressEntity.receivePhone);
        // A receivePeopleSex of 1 shows 先生; any other value, including 0, shows 女士.
        if (receiveAddressEntity.receivePeopleSex == 1)
            tvSex.setText("先生");
        else
            tvSex.setText("女士");
        // Rows from the second list get the activity background colour; first-list rows keep the
        // background of the freshly inflated layout.
        if (position >= receiveAddressEntities.userReceiveInfoList.size()) {
            cvAddress.setBackgroundColor(context.getResources().getColor(R.color.activity_background));
        }
        cvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (receiveAddressCallBack != null) {
                    // Only first-list rows can be picked; tapping a second-list row shows a short
                    // toast asking the user to choose again.
                    if (position < receiveAddressEntities.userReceiveInfoList.size())
                        receiveAddressCallBack.selectItem(getReceiveAddressEntity(position));
                    else
                        Toast.makeText(context, "该地址不在范围内，请您重新选择", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (receiveAddressCallBack != null) {
                    receiveAddressCallBack.editItem(getReceiveAddressEntity(position));
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (receiveAddressCallBack != null) {
                    // Only the entry's receiveId goes to the callback, not the whole entity.
                    receiveAddressCallBack.deleteItem(getReceiveAddressEntity(position).receiveId);
                }
            }
        });
        return convertView;
    }

    public ReceiveAddressEntity getReceiveAddressEntity(int position) {
        // Uses the same two-part index mapping as initView, so edit and delete get the same entry
        // the row displays.
        return position < receiveAddressEntities.userReceiveInfoList.size() ? receiveAddressEntities.userReceiveInfoList.get(position) : receiveAddressEntities.invaidUserReceiveInfoList.get(position - receiveAddressEntities.userReceiveInfoList.size());
    }

    /**
     * Replaces the stored container and asks the base adapter to redraw. getCount calls size() on
     * both of its lists, so neither list may be null once the container is set.
     */
    public void notifyDataSetChanged(ReceiveAddressEntity receiveAddressEntities) {
        this.receiveAddressEntities = receiveAddressEntities;
        super.notifyDataSetChanged();
    }

    public ReceiveAddressEntity getReceiveAddressEntities() {
        return receiveAddressEntities;
    }

    public void setReceiveAddressCallBack(ReceiveAddressCallBack receiveAddressCallBack) {
        this.receiveAddressCallBack = receiveAddressCallBack;
    }

    public interface ReceiveAddressCallBack {
        void selectItem(ReceiveAddressEntity receiveAddressEntity);

        void editItem(ReceiveAddressEntity receiveAddressEntity);

        void deleteItem(int receiveId);
    }
}

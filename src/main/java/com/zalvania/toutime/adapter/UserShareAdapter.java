/*
 * Lists UserShareEntity content in CheckOverSizeTextView rows, each with an unfold control that
 * appears only while the text overflows. The text view reports overflow through its listener, and
 * tapping the control asks the text view to display everything.
 */
package com.zalvania.toutime.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseMyAdapter;
import com.zalvania.toutime.custom.view.CheckOverSizeTextView;
import com.zalvania.toutime.entity.UserShareEntity;

import java.util.List;

public class UserShareAdapter extends BaseMyAdapter {
    private List<UserShareEntity> userShareEntities;

    public UserShareAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return userShareEntities == null ? 0 : userShareEntities.size();
    }

    @Override
    protected View initView(final int i, View view) {
        // A new row is built on every call, so each row's two listeners are bound to that row's
        // own text view and control.
        View inflateView = View.inflate(context, R.layout.list_user_share, null);
        final TextView tvUnfold = (TextView) inflateView.findViewById(R.id.tvUnfold);
        final CheckOverSizeTextView tvContent = (CheckOverSizeTextView) inflateView.findViewById(R.id.tvTitleName);
        tvContent.setText(userShareEntities.get(i).content);
        tvContent.setOnOverLineChangedListener(new CheckOverSizeTextView.OnOverSizeChangedListener() {
            @Override
            public void onChanged(boolean isOverLine) {
                // INVISIBLE rather than GONE keeps the control's space, so the row layout does not
                // shift when the overflow state flips.
                if (isOverLine) {
                    tvUnfold.setVisibility(View.VISIBLE);
                } else {
                    tvUnfold.setVisibility(View.INVISIBLE);
                }
            }
        });
        tvUnfold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvContent.displayAll();
            }
        });


        return inflateView;
    }

    /**
     * Replaces the list and refreshes; a null list yields zero rows.
     */
    public void notifyDataSetChanged(List<UserShareEntity> userShareEntities) {
        this.userShareEntities = userShareEntities;
        super.notifyDataSetChanged();
    }

    public List<UserShareEntity> getUserShareEntities() {
        return userShareEntities;
    }
}

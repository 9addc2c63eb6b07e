/*
 * Binds a list of shipment status entries to timeline rows. getView picks a row style from the
 * entry's position in list: the first row of a longer list, a middle row, the last row, or the
 * only entry. That style sets the marker image, which line views are visible and the text colors.
 * Each entry's content is passed through getPhoneNumber. When a number is found, the text is
 * rebuilt with PermissionUtil.TextParser so the number gets its own color, and taps on the row or
 * on the text hand that number to the CallPhone given through setCallPhone. After each row is laid
 * out, a one-shot layout listener stretches ll_view to the row's height.
 */
package com.zalvania.toutime.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import old.project.activity.OrderStatusActivity;

/**
 * 订单进度
 */

public class OrderStatusAdapter extends BaseAdapter {
    /**
     * context is used to inflate rows and read color resources. list is kept by reference and read
     * by index both while binding and inside the click handlers, so a tap sees the list as it is
     * at tap time.
     */
    Activity context;
    List<OrderStatusActivity.ShipmentStatus> list;

    public void setCallPhone(CallPhone callPhone) {
        mCallPhone = callPhone;
    }

    /**
     * Stays null until setCallPhone runs. The click handlers call it without a null check, so it
     * has to be set before a row whose content holds a number can be tapped.
     */
    CallPhone mCallPhone;

    /**
     * Receives the number found in a tapped row's content; the adapter only passes the string on.
     */
    public interface CallPhone {
        public void setCall(String phone);
    }

    public OrderStatusAdapter(Activity context, List<OrderStatusActivity.ShipmentStatus> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Matches a 1 followed by 3, 4, 5, 7 or 8 and at least nine more digits, optionally with 86 in
     * front. The lookarounds stop a match from starting or ending inside a longer run of digits.
     * Every match is collected, but only the first is returned, or an empty string when there is
     * none, which callers test with TextUtils.isEmpty. Example: "ring 13800000000 now" gives
     * "13800000000", "8613800000000" gives the whole 13 digits, and "1380000000" (ten digits)
     * gives "".
     */
    private String getPhoneNumber(String string) {
        Pattern p = Pattern.compile("(?<!\\d)(?:(?:1[34578]\\d{9,})|(?:861[34578]\\d{9,}))(?!\\d)");
        Matcher m = p.matcher(string);
        List<String> lsit = new ArrayList<String>();
        while (m.find()) {
            lsit.add(m.group());//手机号码
        }
        return lsit.size() == 0 ? "" : lsit.get(0);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0, so row data is reachable only
     * through list.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A freshly inflated row gets a MyViewHolder stored as its tag, and a recycled row reuses
        // it. Because a recycled row still shows whatever its previous position left there, every
        // branch below sets the visibilities, colors and marker again.
        final MyViewHolder myViewHolder;
        if (view == null) {
            // With a null parent, the layout_* attributes on the row's root element are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_order_status, null);
            myViewHolder = new MyViewHolder(view);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }

        // The style comes from the position. With three entries, i = 2 takes the last-row branch,
        // i = 1 the middle branch and i = 0 the final else. A one-entry list skips all three and
        // uses the outer else.
        if (list.size() > 1) {
            if (i == list.size() - 1) {
                myViewHolder.view_one.setVisibility(View.VISIBLE);
                myViewHolder.view_two.setVisibility(View.INVISIBLE);
                myViewHolder.view_three.setVisibility(View.INVISIBLE);
                // The text is cut around the number so the number can be drawn in blue_phone
                // between gray pieces. split takes a regex, and the match is all digits, so it
                // splits on the number literally. split is limited to two pieces, so the text after
                // the first number, later numbers included, is kept whole in the second piece.
                if (!TextUtils.isEmpty(getPhoneNumber(list.get(i).getDoContent()))) {
                    String[] sqlit = list.get(i).getDoContent().split(getPhoneNumber(list.get(i).getDoContent()), 2);
                    PermissionUtil.TextParser parser = new PermissionUtil.TextParser();
                    if (sqlit.length == 1) {
                        parser.append(sqlit[0], 40, context.getResources().
                                getColor(R.color.color_gray))
                                .append(getPhoneNumber(list.get(i).getDoContent()), 40, context.getResources()
                                        .getColor(R.color.blue_phone), "1");

                    } else {
                        parser.append(sqlit[0], 40, context.getResources().
                                getColor(R.color.color_gray))
                                .append(getPhoneNumber(list.get(i).getDoContent()), 40, context.getResources()
                                        .getColor(R.color.blue_phone), "1")
                                .append(sqlit[1], 40, context.getResources().
                                        getColor(R.color.color_gray));

                    }
                    parser.parse(myViewHolder.tv_orderStatus);
                } else {
                    myViewHolder.tv_orderStatus.setText(list.get(i).getDoContent());
                    myViewHolder.tv_orderStatus.setTextColor(context.getResources().getColor(R.color.color_gray));
                }
                myViewHolder.tv_orderTime.setTextColor(context.getResources().getColor(R.color.color_gray));
                myViewHolder.imageView.setImageResource(R.drawable.old_img_shopment_unget);
            } else if (i > 0 && i < list.size() - 1) {
                // Middle rows differ from the last row only in showing view_two and view_three;
                // text stays gray and the marker is the same.
                myViewHolder.view_one.setVisibility(View.VISIBLE);
                myViewHolder.view_two.setVisibility(View.VISIBLE);
                myViewHolder.view_three.setVisibility(View.VISIBLE);
                // Same split around the number as in the last-row branch, keeping gray for the
                // text on both sides.
                if (!TextUtils.isEmpty(getPhoneNumber(list.get(i).getDoContent()))) {
                    String[] sqlit = list.get(i).getDoContent().split(getPhoneNumber(list.get(i).getDoContent()), 2);
                    PermissionUtil.TextParser parser = new PermissionUtil.TextParser();
                    if (sqlit.length == 1) {
                        parser.append(sqlit[0], 40, context.getResources().
                                getColor(R.color.color_gray))
                                .append(getPhoneNumber(list.get(i).getDoContent()), 40, context.getResources()
                                        .getColor(R.color.blue_phone), "1");

                    } else {
                        parser.append(sqlit[0], 40, context.getResources().
                                getColor(R.color.color_gray))
                                .append(getPhoneNumber(list.get(i).getDoContent()), 40, context.getResources()
                                        .getColor(R.color.blue_phone), "1")
                                .append(sqlit[1], 40, context.getResources().
                                        getColor(R.color.color_gray));

                    }
                    parser.parse(myViewHolder.tv_orderStatus);
                } else {
                    myViewHolder.tv_orderStatus.setText(list.get(i).getDoContent());
                    myViewHolder.tv_orderStatus.setTextColor(context.getResources().getColor(R.color.color_gray));
                }
                myViewHolder.tv_orderTime.setTextColor(context.getResources().getColor(R.color.color_gray));
                myViewHolder.imageView.setImageResource(R.drawable.old_img_shopment_unget);
            } else {
                // Position 0 of a longer list hides view_one and uses first_page_text_size for its
                // text and time, with the old_img_shopmet_get marker, unlike the gray rows after
                // it.
                myViewHolder.view_one.setVisibility(View.INVISIBLE);
                myViewHolder.view_two.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(getPhoneNumber(list.get(i).getDoContent()))) {
                    String[] sqlit = list.get(i).getDoContent().split(getPhoneNumber(list.get(i).getDoContent()), 2);
                    PermissionUtil.TextParser parser = new PermissionUtil.TextParser();
                    if (sqlit.length == 1) {
                        parser.append(sqlit[0], 40, context.getResources().
                                getColor(R.color.first_page_text_size))
                                .append(getPhoneNumber(list.get(i).getDoContent()), 40, context.getResources()
                                        .getColor(R.color.blue_phone), "1");

                    } else {
                        parser.append(sqlit[0], 40, context.getResources().
                                getColor(R.color.first_page_text_size))
                                .append(getPhoneNumber(list.get(i).getDoContent()), 40, context.getResources()
                                        .getColor(R.color.blue_phone), "1")
                                .append(sqlit[1], 40, context.getResources().
                                        getColor(R.color.first_page_text_size));

                    }
                    parser.parse(myViewHolder.tv_orderStatus);
                } else {
                    myViewHolder.tv_orderStatus.setText(list.get(i).getDoContent());
                    myViewHolder.tv_orderStatus.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                }
                myViewHolder.tv_orderTime.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
                myViewHolder.imageView.setImageResource(R.drawable.old_img_shopmet_get);
                // Set here as well because a row recycled from the last position arrives with
                // view_three hidden.
                myViewHolder.view_three.setVisibility(View.VISIBLE);

            }

        } else {
            // A single entry gets the same colors and marker as position 0 of a longer list but
            // hides all three line views.
            myViewHolder.tv_orderTime.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
            if (!TextUtils.isEmpty(getPhoneNumber(list.get(i).getDoContent()))) {
                String[] sqlit = list.get(i).getDoContent().split(getPhoneNumber(list.get(i).getDoContent()), 2);
                PermissionUtil.TextParser parser = new PermissionUtil.TextParser();
                if (sqlit.length == 1) {
                    parser.append(sqlit[0], 40, context.getResources().
                            getColor(R.color.first_page_text_size))
                            .append(getPhoneNumber(list.get(i).getDoContent()), 40, context.getResources()
                                    .getColor(R.color.blue_phone), "1");

                } else {
                    parser.append(sqlit[0], 40, context.getResources().
                            getColor(R.color.first_page_text_size))
                            .append(getPhoneNumber(list.get(i).getDoContent()), 40, context.getResources()
                                    .getColor(R.color.blue_phone), "1")
                            .append(sqlit[1], 40, context.getResources().
                                    getColor(R.color.first_page_text_size));

                }
                parser.parse(myViewHolder.tv_orderStatus);
            } else {
                myViewHolder.tv_orderStatus.setText(list.get(i).getDoContent());
                myViewHolder.tv_orderStatus.setTextColor(context.getResources().getColor(R.color.first_page_text_size));
            }
            myViewHolder.view_one.setVisibility(View.INVISIBLE);
            myViewHolder.view_two.setVisibility(View.INVISIBLE);
            myViewHolder.view_three.setVisibility(View.INVISIBLE);
            myViewHolder.imageView.setImageResource(R.drawable.old_img_shopmet_get);
        }

        // Set outside the branches because the time text is bound the same way in every style;
        // only its color differs.
        myViewHolder.tv_orderTime.setText(list.get(i).getCreateTime());

        // Both the row and the status text get a handler. A TextView with its own click listener
        // takes taps made on it, so the row's handler alone would not see those. Listeners are
        // replaced on every bind, so the captured i always matches the row's current position.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is looked up again at tap time. A row whose content holds no number
                // ignores the tap.
                if (!TextUtils.isEmpty(getPhoneNumber(list.get(i).getDoContent()))) {
                    mCallPhone.setCall(getPhoneNumber(list.get(i).getDoContent()));
                }
            }
        });

        myViewHolder.tv_orderStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(getPhoneNumber(list.get(i).getDoContent()))) {
                    mCallPhone.setCall(getPhoneNumber(list.get(i).getDoContent()));
                }
            }
        });

        // This copy is needed because the parameter view is reassigned above, so it cannot be
        // captured by the anonymous listener.
        final View finalView = view;
        // 布局完成后让时间线的高度与条目高度一致
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself before changing layout params. Otherwise
                        // setLayoutParams would request another layout, which would fire this
                        // listener again on every pass.
                        finalView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        ViewGroup.LayoutParams params = myViewHolder.ll_view.getLayoutParams();
                        // getHeight is read after layout, when it holds the row's laid-out height
                        // rather than 0.
                        params.height = finalView.getHeight();
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        myViewHolder.ll_view.setLayoutParams(params);
                    }

                });
        return view;
    }

    /**
     * Caches the row's child views; one is created per inflated row and kept as that view's tag.
     */
    public class MyViewHolder {
        public final TextView tv_orderStatus, tv_orderTime;
        public final ImageView imageView;
        private View view_one, view_two, view_three;
        private LinearLayout ll_view;
        private View itemView;

        public MyViewHolder(View itemView) {
            this.itemView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.iv_arrive);
            tv_orderStatus = (TextView) itemView.findViewById(R.id.tv_orderStatus);
            tv_orderTime = (TextView) itemView.findViewById(R.id.tv_orderTime);
            view_one = itemView.findViewById(R.id.line_left);
            view_two = itemView.findViewById(R.id.line_right);
            view_three = itemView.findViewById(R.id.view_three);
            ll_view = (LinearLayout) itemView.findViewById(R.id.ll_view);
        }

    }
}

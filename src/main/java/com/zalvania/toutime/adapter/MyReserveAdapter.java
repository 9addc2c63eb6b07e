/*
 * Binds a list of course orders to reusable list rows, storing each row's child views once in a
 * ViewHolder tag. How a row looks depends on the item's payStatus. Status 2 collapses the address,
 * time, code and divider views and shows a pay button. Statuses 3 and 4 show the full details with
 * the course code and hide that button. A click on the pay button passes the row's position to the
 * CallBackToPay1 registered through setCallBackToPay1.
 */
package com.zalvania.toutime.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.utils.PicassoUtil;

import java.util.List;

import old.project.entity.OrderClassInfo;

public class MyReserveAdapter extends BaseAdapter {
    /**
     * The list reference passed in is kept as is, so later changes the caller makes show up on the
     * next getView. It must not be null, because getCount calls size() on it.
     */
    List<OrderClassInfo> list;
    Activity activity;
    /**
     * Stays null until setCallBackToPay1 is called. The pay button listener calls it without a
     * check, so it must be registered before any pay button can be clicked.
     */
    CallBackToPay1 backToPay;
    public MyReserveAdapter(List<OrderClassInfo> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }
    @Override
    public View getView( final int position,  View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when no recycled view is given. Its child views are found once
        // and kept in the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.old_item_my_reserve, null);
            holder = new ViewHolder();
            holder.riv_head = (ImageView) convertView.findViewById(R.id.ivUserAvatar);
            holder.tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);
            holder. tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder. tv_order_stuts = (TextView) convertView.findViewById(R.id.tv_order_stuts);
            holder. tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder. tv_order_prodect = (TextView) convertView.findViewById(R.id.tv_order_prodect);
            holder. tv_order_complete = (TextView) convertView.findViewById(R.id.tv_order_complete);
            holder. tv_type_btn = (TextView) convertView.findViewById(R.id.tv_type_btn);
            holder. tv_teach_code = (TextView) convertView.findViewById(R.id.tv_teach_code);
            holder. tv_order_type = (TextView) convertView.findViewById(R.id.tv_order_type);
            holder. ll_order= (LinearLayout) convertView.findViewById(R.id.ll_order);
            holder. view_one = convertView.findViewById(R.id.line_left);
            holder. view_two = convertView.findViewById(R.id.line_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets the visibilities it relies on, because a recycled row may still carry
        // the layout of another status. A payStatus other than 2, 3 or 4 matches no branch and
        // keeps whatever the previous item left in the row.
        if(list.get(position).payStatus==2){
            // For status 2 only the status label, course name, logo and pay button are bound.
            // Address, time, training code and both divider lines are set to GONE, so they take no
            // space.
            holder.tv_order_stuts.setText("已付订金");
            holder.view_one.setVisibility(View.GONE);
            holder.view_two.setVisibility(View.GONE);
            holder.tv_order_time.setVisibility(View.GONE);
            holder.tv_order_prodect.setVisibility(View.GONE);
            holder.tv_teach_code.setVisibility(View.GONE);
            holder. tv_shop_name.setText(list.get(position).courseName);
            holder. tv_type_btn.setVisibility(View.VISIBLE);
            PicassoUtil.getInstance().loadImgForCircle(list.get(position).courseLogo,holder.riv_head);

        }else if(list.get(position).payStatus==3){
            holder.tv_order_stuts.setText("已付全额");
            holder.view_one.setVisibility(View.VISIBLE);
            holder.view_two.setVisibility(View.VISIBLE);
            holder.tv_order_time.setVisibility(View.VISIBLE);
            holder.tv_order_prodect.setVisibility(View.VISIBLE);
            holder.tv_shop_name.setVisibility(View.VISIBLE);
            holder.tv_order_time.setText(list.get(position).courseAddress);
            holder.tv_order_prodect.setText(list.get(position).showTime);
            holder. tv_shop_name.setText(list.get(position).courseName);
            holder. tv_teach_code.setVisibility(View.VISIBLE);
            holder. tv_teach_code.setText("培训码："+list.get(position).courseCode);
            holder. tv_type_btn.setVisibility(View.GONE);
            PicassoUtil.getInstance().loadImgForCircle(list.get(position).courseLogo,holder.riv_head);

        }else if(list.get(position).payStatus==4){
            holder.tv_order_stuts.setText("已验证");
            holder.view_one.setVisibility(View.VISIBLE);
            holder.view_two.setVisibility(View.VISIBLE);
            holder.tv_order_time.setVisibility(View.VISIBLE);
            holder.tv_order_prodect.setVisibility(View.VISIBLE);
            holder.tv_shop_name.setVisibility(View.VISIBLE);
            holder.tv_order_time.setText(list.get(position).courseAddress);
            holder.tv_order_prodect.setText(list.get(position).showTime);
            holder. tv_shop_name.setText(list.get(position).courseName);
            holder. tv_teach_code.setVisibility(View.VISIBLE);
            holder. tv_teach_code.setText("培训码："+list.get(position).courseCode);
            holder. tv_type_btn.setVisibility(View.GONE);
            PicassoUtil.getInstance().loadImgForCircle(list.get(position).courseLogo,holder.riv_head);
        }
        // A new listener is attached on every bind, so a recycled view reports its current
        // position. For example, a view reused for row 7 passes 7 to Listener1, not the row it was
        // first built for.
        holder.tv_type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //支付
                backToPay.Listener1(position);
            }
        });


        return convertView;
    }
    /**
     * Holds the child views found once per inflated row and reused through the view tag.
     */
    class ViewHolder{
         ImageView riv_head;
         TextView tv_order_money;
         TextView tv_shop_name;
         TextView tv_order_stuts;
         TextView tv_order_type;
         TextView tv_order_time;
         TextView tv_order_prodect;
         TextView tv_order_complete;
         TextView tv_type_btn;
         TextView tv_teach_code;
         LinearLayout ll_order;
         View view_one;
         View view_two;
    }
    public void setCallBackToPay1(CallBackToPay1 back){
        backToPay=back;
    }
    /**
     * Receives the position of the row whose pay button was clicked.
     */
    public interface CallBackToPay1{
        void Listener1(int position);
    }
}

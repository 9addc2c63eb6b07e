/*
 * Lists the stored user's coupons, each showing a price and an expiry date, and shows a no-coupons
 * message when there are none. onActivityCreated reads the user, sends a userId request with code
 * 3 and this fragment's handler, then binds MyAdapter over the shared list. The handler parses the
 * JSON rows, replaces the list contents in place, and toggles whether the list or the empty-state
 * text is visible. The data is fetched once for each activity creation, not on resume.
 */
package com.zalvania.toutime.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.utils.ToastUtils;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.LocalSaveUtils;
import com.zalvania.toutime.custom.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragmentYouHuiQuan extends Fragment {

    Context context;
    private MyListView listView;

    class Info {
        List<YouHuiInfo> rows;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // msg.obj must be JSON with a rows array; a null rows makes addAll throw.
                    Info info = gson.fromJson(msg.obj.toString(), Info.class);
                    // Clearing and then adding keeps the same list object that the adapter holds,
                    // so notifyDataSetChanged sees the new rows.
                    list.clear();
                    list.addAll(info.rows);
                    adapter.notifyDataSetChanged();
                    // An empty reply hides the list and shows the text; any row reverses this, so
                    // both views are set in each branch.
                    if (list.size()==0){
                        tv_nodata.setVisibility(View.VISIBLE);
                        tv_nodata.setText("您还没有优惠券");
                        listView.setVisibility(View.GONE);
                    }else {
                        tv_nodata.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        }
    };
    private MyAdapter adapter;
    Gson gson = new Gson();
    List<YouHuiInfo> list = new ArrayList<>();
    private TextView tv_nodata;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied against a
        // container.
        View v = inflater.inflate(R.layout.fragment_card_youhui, null);
        listView = (MyListView) v.findViewById(R.id.mlv_card);
        tv_nodata = (TextView) v.findViewById(R.id.tv_nodata);
        return v;
    }

    private LocalSaveUtils saveUtils;
    private UserInfo userInfo;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        saveUtils = new LocalSaveUtils(context);
        userInfo = saveUtils.getUserInfo(gson);
        // The request goes out before the adapter exists; if the handler's looper is this main
        // thread, no reply can be handled until the adapter below is set.
        myCouponList();
        adapter = new MyAdapter(list);
        listView.setAdapter(adapter);

    }

    /**
     * Row model that Gson fills from the rows array by field name; every value stays a string, and
     * the adapter reads only price and endDay.
     */
    class YouHuiInfo implements Serializable {
        /**
         * 版本序列化ID
         */
        private static final long serialVersionUID = 1L;
        public String couponUserId;
        public String endDay;
        public String num;
        public String price;
        public String startSay;
    }

    private void myCouponList() {
        List<NameValuePair> params = new ArrayList<>();
        // Without a stored user only a toast appears: no request is sent, and the empty-state text
        // is not shown either.
        if (userInfo == null) {
            ToastUtils.showToast(context, "你还没登录哦~");
        } else {
            params.add(new BasicNameValuePair("userId", userInfo.userId));
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.myCouponList, params, 3));
        }
    }

    /**
     * Reads the fragment's list by reference, so each in-place refresh shows up after
     * notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {

        List<YouHuiInfo> infos;

        public MyAdapter(List<YouHuiInfo> infos) {
            super();
            this.infos = infos;
        }

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public Object getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View lookups are done once, for a newly inflated row; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_my_youhuiquan, null);
                holder = new ViewHolder();
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tv_one = (TextView) convertView.findViewById(R.id.tv_one);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // price is shown as received after a yuan sign; for example, price 20 shows ¥20.
            holder.tv_money.setText("¥" + infos.get(position).price);
            holder.tv_one.setText("优惠券有效日至" + infos.get(position).endDay);
            return convertView;
        }

        class ViewHolder {
            TextView tv_money;
            TextView tv_one;

        }
    }

}

/*
 * Lists the stored user's discount cards, each with a card image and text lines for the end date,
 * the days left and the discount, and shows a no-cards message when there are none.
 * onActivityCreated loads the user, sends a userId request with code 1000 and this fragment's
 * handler, then binds MyAdapter over lists. The handler parses the JSON rows, refills lists in
 * place and toggles whether the list or the empty-state text is visible. Each row sizes its image
 * from the screen width and builds its three text lines through BigAndSmallText.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.utils.ToastUtils;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.BigAndSmallText;
import com.zalvania.toutime.util.LocalSaveUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.util.SizeUtil;
import com.zalvania.toutime.custom.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragmentZheKouKa extends Fragment {
    Context context;
    Gson gson = new Gson();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // The JSON must carry a rows array; a null rows makes addAll throw.
                    Info info = gson.fromJson(msg.obj.toString(), Info.class);
                    // Refilled in place because MyAdapter holds this same list object.
                    lists.clear();
                    lists.addAll(info.rows);
                    adapter.notifyDataSetChanged();
                    // Both views are set in each branch, so a later reply can switch from empty to
                    // filled and back again.
                    if (lists.size()==0){
                        tv_nodata.setVisibility(View.VISIBLE);
                        tv_nodata.setText("您还没有打折卡");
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

    /**
     * Gson target for the reply; only the rows field is read.
     */
    class Info {
        List<IntegralProductListInfo> rows;

    }

    List<IntegralProductListInfo> lists = new ArrayList<>();
    private TextView tv_nodata;
    private LocalSaveUtils saveUtils;
    private UserInfo userInfo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private MyListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_card_youhui, null);
        listView = (MyListView) v.findViewById(R.id.mlv_card);
        tv_nodata = (TextView) v.findViewById(R.id.tv_nodata);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        saveUtils = new LocalSaveUtils(context);
        userInfo = saveUtils.getUserInfo(gson);
        // Sent before the adapter exists; if the handler's looper is this main thread, the reply
        // is handled only after the adapter below is set.
        myZhekouCardList();
        adapter = new MyAdapter(lists);
        listView.setAdapter(adapter);
    }

    private void myZhekouCardList() {
        List<NameValuePair> params = new ArrayList<>();
        // With no stored user there is only a toast: no request is sent, and the empty-state text
        // stays hidden.
        if (userInfo == null) {
            ToastUtils.showToast(context, "你还没登录哦~");
        } else {
            params.add(new BasicNameValuePair("userId", userInfo.userId));
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.myZhekouCardList, params, 1000));
        }


    }

    /**
     * Uses the enclosing fragment's context and getResources, so rows can be bound only while the
     * fragment is attached; otherwise getResources throws.
     */
    public class MyAdapter extends BaseAdapter {

        List<IntegralProductListInfo> list;

        /**
         * Keeps the fragment's list by reference rather than a copy.
         */
        public MyAdapter(List<IntegralProductListInfo> lists) {
            list = lists;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // The four views are looked up only for a new row; recycled rows reuse the holder from
            // the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_my_zhekou, null);
                holder = new ViewHolder();
                holder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
                holder.tv_kouSpace = (TextView) convertView.findViewById(R.id.tv_kouSpace);
                holder.tv_kouPer = (TextView) convertView.findViewById(R.id.kouPer);
                holder.tv_zhekou = (TextView) convertView.findViewById(R.id.tv_zhekou);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image size is recomputed on every bind, recycled rows included.
            ViewGroup.LayoutParams params = holder.iv_vip.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Full width, and a height of 0.54 times the screen width minus 24 dp: on a 1080-pixel
            // screen where Dp2Px gives 72, (1080 - 72) * 0.54 = 544.32, which the int cast cuts to
            // 544.
            params.height =
                    (int) ((ScreenUtils.getScreenWidth(context) - SizeUtil.Dp2Px(context, 24)) * 0.54);
            holder.iv_vip.setLayoutParams(params);
            // Set visible on every bind, whatever the layout's default is.
            holder.tv_zhekou.setVisibility(View.VISIBLE);

            // Passes the row's photo string to the application's shared image loader, aimed at
            // this row's reused ImageView.
            MyApplication.iLoader.displayImage(list.get(position).photo, holder.iv_vip);

            // Each line passes the whole sentence and the value inside it, with a color from
            // resources and a factor of 1.0f; for example, a kouPer of 8 builds the sentence
            // 下单可享8折 with 8 as the value.
            BigAndSmallText.setTextViewFormatString(holder.tv_kouSpace,
                    "截止日期为" + list.get(position).endDay + ",",
                    list.get(position).endDay,
                    getResources().getColor(R.color.first_page_text_size), 1.0f, false);

            BigAndSmallText.setTextViewFormatString(holder.tv_kouPer,
                    "还剩" + list.get(position).remainDay + "天,",
                    list.get(position).remainDay,
                    getResources().getColor(R.color.first_page_text_size), 1.0f, false);

            BigAndSmallText.setTextViewFormatString(holder.tv_zhekou,
                    "下单可享" + list.get(position).kouPer + "折",
                    list.get(position).kouPer,
                    getResources().getColor(R.color.first_page_text_size), 1.0f, false);

            return convertView;
        }

        class ViewHolder {
            ImageView iv_vip;

            TextView tv_kouSpace;
            /**
             * 剩余天数
             */
            TextView tv_kouPer;

            TextView tv_zhekou;

        }
    }

    /**
     * Row model that Gson fills by field name; every field is a string, and the adapter reads only
     * photo, endDay, remainDay and kouPer.
     */
    class IntegralProductListInfo implements Serializable {
        /**
         * 版本序列化ID
         */
        private static final long serialVersionUID = 1L;
        /**
         * 会员折扣表主键
         */
        public String exchangeRecordsId;
        /**
         * 截止日期
         */
        public String endDay;
        /**
         * 开始日期
         */
        public String startDay;
        /**
         * 会员图片
         */
        public String photo;
        /**
         * 折扣
         */
        public String kouPer;
        /**
         * 主键
         */
        public String integralProductId;
        /**
         * 剩余天数
         */
        public String remainDay;


    }
}

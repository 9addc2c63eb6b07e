/*
 * Shows a paged list of articles for one of three instrument categories below a banner image, with
 * a title bar that gains colour as the list scrolls. Setup requests the banner first; its reply
 * (message 1005) shows the image and then requests page 1 of articles for the current category.
 * That reply (message 100) fills the list that the adapter reads. The category tabs exist twice,
 * once as a list header and once as a pinned bar, and every tab click restyles both sets, resets
 * page to 1 and fetches again. Loading more increments page until a reply shorter than size marks
 * the end.
 */
package com.zalvania.toutime.ui.firstpage;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.utils.ToastUtils;
import com.zalvania.toutime.entity.SuporManDetailInfo;
import com.zalvania.toutime.entity.SupporInfo;
import com.zalvania.toutime.entity.TouTimeHeadImageInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.utils.ColorUtil;
import com.zalvania.toutime.view.MyPureLoadingView;
import com.zalvania.toutime.view.PorterShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 器具原物料界面
 */

public class QiJuYuanLiaoActivity extends BaseActivity implements MyPureLoadingView.OnFootClickListener {
    /**
     * The list view also receives footer load-more callbacks through onFoot and reports its first
     * visible position to the callback set in initData.
     */
    private MyPureLoadingView mlv;
    /**
     * The title bar whose background colour is blended by the scroll callback.
     */
    private View head;
    /**
     * The pinned copy of the tabs, shown only once the header copy has scrolled out of view.
     */
    private LinearLayout ll_choose;

    private ImageButton ibt_back;
    private TextView head_title;

    private SupporInfo info;
    private PopupWindow popupWindow;
    private ImageView iv_head;
    /**
     * The set without a suffix lives in the second list header; the set ending in 1 is looked up
     * on the activity layout itself, so it stays put while the list scrolls.
     */
    private RadioButton rb_one;
    private RadioButton rb_two;
    private RadioButton rb_three;
    private RadioButton rb_one1;
    private RadioButton rb_two1;
    private RadioButton rb_three1;
    private View view_one;
    private View view_two;
    private View view_three;
    private View view_one1;
    private View view_two1;
    private View view_three1;

    private final int DISTANCE = 200;//划过多少距离后标题栏颜色完全变化
    /**
     * The current category, sent as instrumentType with every page request and kept while paging
     * so that later pages stay in the same category.
     */
    String instrumentType = "手冲滴滤";
    /**
     * A 1-based page number; it is reset to 1 on every tab click and incremented only in onFoot.
     */
    int page = 1;
    /**
     * Rows per page, sent to the server and also used as the threshold that ends paging.
     */
    int size = 6;
    /**
     * Set by each article reply; onFoot reads it to decide whether to request another page.
     */
    boolean isEnd = false;
    private DisplayImageOptions options;//顶部图片

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_qiju_yuanliao);
        ibt_back = (ImageButton) findViewById(R.id.ibt_back);
        head_title = (TextView) findViewById(R.id.head_title);
        mlv = (MyPureLoadingView) findViewById(R.id.mlv);
        head = findViewById(R.id.head);
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        findViewById(R.id.head_view).setVisibility(View.GONE);

        // Both headers are inflated without a parent and added at the end of this method, so
        // position 0 is the banner and position 1 is the tab header, which the scroll callback
        // relies on.
        View one = LayoutInflater.from(this).inflate(R.layout.item_qiju_yuanliao_one, null);
        View two = LayoutInflater.from(this).inflate(R.layout.item_qiju_yuanliao_two, null);
        iv_head = (ImageView) one.findViewById(R.id.iv_head);
        // These come from the activity layout, not from a header, and they reuse the same view ids
        // as the header tabs.
        rb_one1 = (RadioButton) findViewById(R.id.rb_one1);
        rb_two1 = (RadioButton) findViewById(R.id.rb_two1);
        rb_three1 = (RadioButton) findViewById(R.id.rb_three1);
        view_one1 = findViewById(R.id.view_one);
        view_two1 = findViewById(R.id.view_two);
        view_three1 = findViewById(R.id.view_three);

        rb_one = (RadioButton) two.findViewById(R.id.rb_one);
        rb_two = (RadioButton) two.findViewById(R.id.rb_two);
        rb_three = (RadioButton) two.findViewById(R.id.rb_three);
        view_one = two.findViewById(R.id.view_one);
        view_two = two.findViewById(R.id.view_two);
        view_three = two.findViewById(R.id.view_three);

        // The order of these calls fixes the header positions that the scroll callback checks.
        mlv.addHeaderView(one);
        mlv.addHeaderView(two);
    }

    @Override
    protected void initData() {

        head_title.setTextColor(getResources().getColor(R.color.white));
        head_title.setText(R.string.equipment_raw_materials_ones);
        ibt_back.setImageResource(R.drawable.img_return_left);
        ibt_back.setVisibility(View.VISIBLE);

        // The starting state matches the default category: in both tab sets the first tab is
        // highlighted and only its indicator is visible.
        rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
        rb_two.setTextColor(getResources().getColor(R.color.business_color));
        rb_three.setTextColor(getResources().getColor(R.color.business_color));
        view_one.setVisibility(View.VISIBLE);
        view_two.setVisibility(View.INVISIBLE);
        view_three.setVisibility(View.INVISIBLE);

        rb_one1.setTextColor(getResources().getColor(R.color.first_page_text_size));
        rb_two1.setTextColor(getResources().getColor(R.color.business_color));
        rb_three1.setTextColor(getResources().getColor(R.color.business_color));
        view_one1.setVisibility(View.VISIBLE);
        view_two1.setVisibility(View.INVISIBLE);
        view_three1.setVisibility(View.INVISIBLE);


        //设置图片加载
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_do_one_thing)
                .showImageForEmptyUri(R.drawable.img_do_one_thing)
                .showImageOnFail(R.drawable.img_do_one_thing)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();


        // Only the banner is requested here; the first article page is requested from the banner
        // reply, so the list stays empty until that reply arrives.
        findOtherBannerList();

        mlv.SetFlag(true);
        mlv.SetItem(new MyPureLoadingView.GetFirstVisible() {
            @Override
            public void Item(int index) {
                // Positions 0 and 1 are the two headers, so at index 2 or more the header tabs are
                // gone and the pinned copy is shown in their place.
                if (index <= 1) {
                    ll_choose.setVisibility(View.GONE);
                } else {
                    ll_choose.setVisibility(View.VISIBLE);
                }
                int scrollY = 0;
                // While the first header is still the first child, its negative top gives how far
                // the list has scrolled. For example, top = -50 gives scrollY = 50 and scale = 50 /
                // 200 = 0.25. Past the first header, scrollY is forced to DISTANCE so the bar is
                // fully coloured.
                if (index == 0) {
                    View c = mlv.getChildAt(0);
                    if (c != null) {
                        int top = c.getTop();
                        scrollY = -top;
                    }
                } else {
                    scrollY = DISTANCE;
                }
                float scale = scrollY * 1.0f / DISTANCE;
                // The range check skips the colour update when the first header's top is positive;
                // for example, top = 10 gives scale = -0.05, which falls outside the range.
                if (scale >= 0 && scale <= 1) {
                    head.setBackgroundColor(ColorUtil.getNewColorByStartEndColor(
                            QiJuYuanLiaoActivity.this, scale, R.color.head_transparent, R.color.first_page_text_size));
                }
            }
        });
        // The adapter holds the same list object that handleMessage clears and fills, so
        // notifyDataSetChanged is enough to show new rows.
        adapter = new MyAdapter(list);
        mlv.setAdapter(adapter);
    }


    @Override
    protected void registerListener() {
        // All clicks, including those on both tab sets, go to this activity's onClick.
        ibt_back.setOnClickListener(this);
        mlv.setOnFootClickListener(this);
        mlv.setLoadByScroll(true);
        rb_one.setOnClickListener(this);
        rb_one1.setOnClickListener(this);
        rb_two.setOnClickListener(this);
        rb_two1.setOnClickListener(this);
        rb_three.setOnClickListener(this);
        rb_three1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A header tab and its pinned twin run identical steps: restyle both tab sets, reset page
        // to 1, store the category and fetch. isEnd is not reset here; the first-page reply
        // recomputes it.
        switch (v.getId()) {
            case R.id.rb_one:
                page = 1;
                rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
                rb_two.setTextColor(getResources().getColor(R.color.business_color));
                rb_three.setTextColor(getResources().getColor(R.color.business_color));
                view_one.setVisibility(View.VISIBLE);
                view_two.setVisibility(View.INVISIBLE);
                view_three.setVisibility(View.INVISIBLE);

                rb_one1.setTextColor(getResources().getColor(R.color.first_page_text_size));
                rb_two1.setTextColor(getResources().getColor(R.color.business_color));
                rb_three1.setTextColor(getResources().getColor(R.color.business_color));
                view_one1.setVisibility(View.VISIBLE);
                view_two1.setVisibility(View.INVISIBLE);
                view_three1.setVisibility(View.INVISIBLE);
                instrumentType = "手冲滴滤";
                findNewsList(instrumentType);
                break;
            case R.id.rb_two:
                page = 1;
                rb_one.setTextColor(getResources().getColor(R.color.business_color));
                rb_two.setTextColor(getResources().getColor(R.color.first_page_text_size));
                rb_three.setTextColor(getResources().getColor(R.color.business_color));
                view_one.setVisibility(View.INVISIBLE);
                view_two.setVisibility(View.VISIBLE);
                view_three.setVisibility(View.INVISIBLE);

                rb_one1.setTextColor(getResources().getColor(R.color.business_color));
                rb_two1.setTextColor(getResources().getColor(R.color.first_page_text_size));
                rb_three1.setTextColor(getResources().getColor(R.color.business_color));
                view_one1.setVisibility(View.INVISIBLE);
                view_two1.setVisibility(View.VISIBLE);
                view_three1.setVisibility(View.INVISIBLE);

                instrumentType = "意式奶咖";
                findNewsList(instrumentType);
                break;
            // Back closes the screen through the base class.
            case R.id.ibt_back:
                finishActivity();
                break;
            case R.id.rb_one1:
                page = 1;
                rb_one.setTextColor(getResources().getColor(R.color.first_page_text_size));
                rb_two.setTextColor(getResources().getColor(R.color.business_color));
                rb_three.setTextColor(getResources().getColor(R.color.business_color));
                view_one.setVisibility(View.VISIBLE);
                view_two.setVisibility(View.INVISIBLE);
                view_three.setVisibility(View.INVISIBLE);

                rb_one1.setTextColor(getResources().getColor(R.color.first_page_text_size));
                rb_two1.setTextColor(getResources().getColor(R.color.business_color));
                rb_three1.setTextColor(getResources().getColor(R.color.business_color));
                view_one1.setVisibility(View.VISIBLE);
                view_two1.setVisibility(View.INVISIBLE);
                view_three1.setVisibility(View.INVISIBLE);
                instrumentType = "手冲滴滤";
                findNewsList(instrumentType);
                break;
            case R.id.rb_two1:
                page = 1;
                rb_one.setTextColor(getResources().getColor(R.color.business_color));
                rb_two.setTextColor(getResources().getColor(R.color.first_page_text_size));
                rb_three.setTextColor(getResources().getColor(R.color.business_color));
                view_one.setVisibility(View.INVISIBLE);
                view_two.setVisibility(View.VISIBLE);
                view_three.setVisibility(View.INVISIBLE);

                rb_one1.setTextColor(getResources().getColor(R.color.business_color));
                rb_two1.setTextColor(getResources().getColor(R.color.first_page_text_size));
                rb_three1.setTextColor(getResources().getColor(R.color.business_color));
                view_one1.setVisibility(View.INVISIBLE);
                view_two1.setVisibility(View.VISIBLE);
                view_three1.setVisibility(View.INVISIBLE);

                instrumentType = "意式奶咖";
                findNewsList(instrumentType);
                break;
            case R.id.rb_three1:
                page = 1;
                rb_one.setTextColor(getResources().getColor(R.color.business_color));
                rb_two.setTextColor(getResources().getColor(R.color.business_color));
                rb_three.setTextColor(getResources().getColor(R.color.first_page_text_size));
                view_one.setVisibility(View.INVISIBLE);
                view_two.setVisibility(View.INVISIBLE);
                view_three.setVisibility(View.VISIBLE);

                rb_one1.setTextColor(getResources().getColor(R.color.business_color));
                rb_two1.setTextColor(getResources().getColor(R.color.business_color));
                rb_three1.setTextColor(getResources().getColor(R.color.first_page_text_size));
                view_one1.setVisibility(View.INVISIBLE);
                view_two1.setVisibility(View.INVISIBLE);
                view_three1.setVisibility(View.VISIBLE);
                instrumentType = "相关原料";
                findNewsList(instrumentType);
                break;
            case R.id.rb_three:
                page = 1;
                rb_one.setTextColor(getResources().getColor(R.color.business_color));
                rb_two.setTextColor(getResources().getColor(R.color.business_color));
                rb_three.setTextColor(getResources().getColor(R.color.first_page_text_size));
                view_one.setVisibility(View.INVISIBLE);
                view_two.setVisibility(View.INVISIBLE);
                view_three.setVisibility(View.VISIBLE);

                rb_one1.setTextColor(getResources().getColor(R.color.business_color));
                rb_two1.setTextColor(getResources().getColor(R.color.business_color));
                rb_three1.setTextColor(getResources().getColor(R.color.first_page_text_size));
                view_one1.setVisibility(View.INVISIBLE);
                view_two1.setVisibility(View.INVISIBLE);
                view_three1.setVisibility(View.VISIBLE);
                instrumentType = "相关原料";
                findNewsList(instrumentType);
                break;
            default:
                break;
        }
    }

    MyAdapter adapter;

    public void findNewsList(String instrumentType) {
        // The request parameters are page, size, a fixed newsType, the category and, when
        // available, the user id.
        java.util.List<NameValuePair> paramsPayVerificate = new ArrayList<NameValuePair>();
        paramsPayVerificate.add(new BasicNameValuePair("page", page + ""));
        paramsPayVerificate.add(new BasicNameValuePair("size", size + ""));
        paramsPayVerificate.add(new BasicNameValuePair("newsType", 3 + ""));
        paramsPayVerificate.add(new BasicNameValuePair("instrumentType", instrumentType));
        // With no user object the userId parameter is left out. With a user whose id is blank, an
        // empty userId is sent.
        if (null != mUserInfo) {
            if (TextUtils.isEmpty(mUserInfo.userId)) {
                paramsPayVerificate.add(new BasicNameValuePair("userId", ""));
            } else {
                paramsPayVerificate.add(new BasicNameValuePair("userId", mUserInfo.userId));
            }
        }
        // The request runs on the thread pool, and the reply comes back to handleMessage as what =
        // 100.
        ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findNewsList, paramsPayVerificate, 100));
    }

    @Override
    public void onFoot() {
        // On the last page this only finalises the footer; otherwise it asks for the next page of
        // the same category, so after a full page 1 the next request uses page = 2.
        if (isEnd) {
            mlv.onLoadFinal();
        } else {
            page = page + 1;
            findNewsList(instrumentType);
        }
    }

    // 顶部横幅图片
    public void findOtherBannerList() {
        java.util.List<NameValuePair> paramsHeadImg = new ArrayList<NameValuePair>();
        // The fixed type value 5 selects which banner list is returned, and the reply arrives as
        // what = 1005.
        paramsHeadImg.add(new BasicNameValuePair("type", "5"));
        ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findOtherBannerList, paramsHeadImg, 1005));
    }

    /**
     * This is the single backing list shared with the adapter; it is replaced on page 1 and
     * appended to on later pages.
     */
    private ArrayList<SuporManDetailInfo> list = new ArrayList<>();

    /**
     * Gson fills this from the reply JSON by field name, so rows must match the key of the article
     * array.
     */
    class Info {
        List<SuporManDetailInfo> rows;
    }

    //===============================回调方法=================================
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // page still holds the number that was just requested, which decides between
                // replacing the list and appending to it.
                Info info = gson.fromJson(msg.obj.toString(), Info.class);
                if (page == 1) {
                    list.clear();
                }
                list.addAll(info.rows);
                // A page shorter than size ends paging. With size 6, a reply of 4 rows sets isEnd
                // and finalises the footer, while a reply of 6 rows leaves paging open even if the
                // next page turns out empty.
                if (info.rows.size() < size) {
                    isEnd = true;
                    mlv.onLoadFinal();
                } else {
                    isEnd = false;
                    mlv.onLoadComplete();
                }
                adapter.notifyDataSetChanged();
                break;
            case 1005:
                InfoTwo infoTwo = gson.fromJson(msg.obj.toString(), InfoTwo.class);
                // Only the first banner row is used; a missing or empty rows array leaves iv_head
                // unchanged.
                if (null != infoTwo && infoTwo.rows != null && !infoTwo.rows.isEmpty()) {
                    MyApplication.iLoader.displayImage(infoTwo.rows.get(0).bannerLogo, iv_head, options);
                }
                // The article list is requested whether or not a banner came back, so this reply
                // is what starts the first page load.
                findNewsList(instrumentType);
                break;
        }
        // Both cases still pass the message on to the base handler.
        return super.handleMessage(msg);
    }

    /**
     * Gson fills this with the banner reply, whose rows array holds the image entries.
     */
    class InfoTwo {
        List<TouTimeHeadImageInfo> rows;
    }

    //=====================================适配器===============================
    class MyAdapter extends BaseAdapter {

        /**
         * This is the same list instance as the activity's list, not a copy, because the
         * constructor stores the reference it is given.
         */
        List<SuporManDetailInfo> infoList;

        public MyAdapter(List<SuporManDetailInfo> list) {
            this.infoList = list;
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because the rows carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; its looked-up children
            // are cached in the tag for later reuse.
            if (null == convertView) {
                convertView = LayoutInflater.from(QiJuYuanLiaoActivity.this).inflate(R.layout.item_qiju_yuanliao_three, null);
                holder = new ViewHolder();
                holder.iv_head = (PorterShapeImageView) convertView.findViewById(R.id.iv_head);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_see = (TextView) convertView.findViewById(R.id.tv_see);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // No options are passed here, so the loader's defaults apply instead of the banner
            // placeholders.
            MyApplication.iLoader.displayImage(infoList.get(position).newsLogo, holder.iv_head);
            holder.tv_name.setText(infoList.get(position).newsTitle);
            holder.tv_content.setText(infoList.get(position).newsIntroduct);
            // The listener is replaced on every bind so that a recycled row opens the item it now
            // shows; location freezes the position for the inner class.
            final int location = position;
            holder.tv_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A newsContentFlag of 1 shows a toast instead of opening the detail screen.
                    if (infoList.get(location).newsContentFlag == 1) {
                        ToastUtils.showToast(QiJuYuanLiaoActivity.this, "我们正在努力更新中");
                    } else {
                        Intent intent = new Intent(QiJuYuanLiaoActivity.this, ArticalTeachDetailActivity.class);
                        // The whole item is passed as an extra, which works only because
                        // SuporManDetailInfo is Serializable or Parcelable.
                        intent.putExtra("SuporManDetailInfo", infoList.get(location));
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * This holds the child views of one row so that rebinding skips findViewById.
         */
        class ViewHolder {
            PorterShapeImageView iv_head;
            TextView tv_name, tv_see;
            TextView tv_content;
        }
    }


    /**
     * This acts only on a popup that is showing. It dismisses it, clears the field so a second
     * call does nothing, and sets the window alpha back to fully opaque.
     */
    protected void closepopupwindone() {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }


}

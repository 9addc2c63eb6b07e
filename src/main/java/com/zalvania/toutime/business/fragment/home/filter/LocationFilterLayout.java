/*
 * Custom RelativeLayout holding a city filter bar with an area header, a sort header and a drawer
 * of three lists. Tapping a header opens the drawer in area mode (hot and all-area lists) or sort
 * mode (sort list) and swaps arrow icons and text colours. Tapping the drawer background closes
 * it. setCityHotData must run before any list selection, because it builds the adapters and wires
 * their listeners. A hot pick refreshes the all-area list. An all-area or sort pick closes the
 * drawer, reports its indices to OnFilterRuleChangeListenet and writes the chosen name into the
 * header.
 */
package com.zalvania.toutime.business.fragment.home.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.LocationAllAreaFilterMyAdapter;
import com.zalvania.toutime.adapter.LocationHotMyAdapter;
import com.zalvania.toutime.adapter.LocationSortMyAdapter;
import com.zalvania.toutime.entity.CityFilterEntity;
import com.zalvania.toutime.utils.DensityUtil;

import java.util.List;

public class LocationFilterLayout extends RelativeLayout implements View.OnClickListener{

    /**
     * Container whose visibility alone decides whether the drawer is open. Clicks on it close the
     * drawer.
     */
    private RelativeLayout rlLocationFilterDrawer;

    private TextView tvAllAreaInFilter, tvSortInFilter;

    private ListView lvLocationHot, lvLocationAllArea, lvLocationSort;


    /**
     * These stay null until setCityHotData runs. onItemSelectedListener calls
     * locationAllAreaAdapter without a check.
     */
    private LocationHotMyAdapter locationHotAdapter;
    private LocationAllAreaFilterMyAdapter locationAllAreaAdapter;
    private LocationSortMyAdapter locationSortAdapter;

    /**
     * Shared by the hot adapter and the all-area adapter. onItemSelectedAllAreaListener indexes
     * into its childCity lists.
     */
    private List<CityFilterEntity.CityHotFilterEntity> cityHotFilterEntities;
    private List<CityFilterEntity.CitySortFilterEntity> citySortFilterEntities;

    //过滤条件改变监听回调
    private OnFilterRuleChangeListenet onFilterRuleChangeListenet;

    /**
     * The XML-inflation constructor. initView runs here, so every child view exists before any
     * public method is called.
     */
    public LocationFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        // Inflating with this as the root attaches the layout's children to this view, which lets
        // the findViewById calls below find them.
        View.inflate(getContext(), R.layout.view_home_location_filter, this);


        rlLocationFilterDrawer = findViewById(R.id.rlLocationFilterDrawer);

        tvAllAreaInFilter = findViewById(R.id.tvAllAreaInFilter);
        tvSortInFilter = findViewById(R.id.tvSortInFilter);

        lvLocationHot = findViewById(R.id.lvLocationHot);
        lvLocationAllArea = findViewById(R.id.lvLocationAllArea);
        lvLocationSort = findViewById(R.id.lvLocationSort);


        // Only these three views get click listeners here. List picks arrive through the adapters'
        // listeners instead.
        rlLocationFilterDrawer.setOnClickListener(this);
        tvAllAreaInFilter.setOnClickListener(this);
        tvSortInFilter.setOnClickListener(this);
    }

    //设置城市热门和分类数据
    public void setCityHotData(List<CityFilterEntity.CitySortFilterEntity> sortList, List<CityFilterEntity.CityHotFilterEntity> hotCity) {
        // The sort list comes first in the parameters and the hot list second. Both are kept by
        // reference, and the getters return these same lists.
        this.cityHotFilterEntities = hotCity;
        this.citySortFilterEntities = sortList;

        this.locationHotAdapter = new LocationHotMyAdapter(getContext(), cityHotFilterEntities);
        // The all-area adapter is built on the same hot list as the hot adapter, not on a separate
        // list.
        this.locationAllAreaAdapter = new LocationAllAreaFilterMyAdapter(getContext(), cityHotFilterEntities);
        this.locationSortAdapter = new LocationSortMyAdapter(getContext(), citySortFilterEntities);

        lvLocationHot.setAdapter(locationHotAdapter);
        lvLocationAllArea.setAdapter(locationAllAreaAdapter);
        lvLocationSort.setAdapter(locationSortAdapter);

        // Each call replaces all three adapters and re-wires their listeners, so calling it again
        // resets the lists.
        locationHotAdapter.setOnItemSelectedListener(onItemSelectedListener);
        locationAllAreaAdapter.setOnItemSelectedListener(onItemSelectedAllAreaListener);
        locationSortAdapter.setOnItemSelectedListener(onItemSelectedSortListener);
    }


    //隐藏view
    public void hideView(){
        this.setVisibility(GONE);
    }


    //展示view
    public void showView() {
        this.setVisibility(VISIBLE);
    }

    //打开区域
    public void openLocationAreaDrawer(){
        // Area mode shows the hot and all-area lists together and hides the sort list.
        rlLocationFilterDrawer.setVisibility(VISIBLE);
        lvLocationHot.setVisibility(VISIBLE);
        lvLocationAllArea.setVisibility(VISIBLE);
        lvLocationSort.setVisibility(GONE);

        // setCompoundDrawables draws nothing without bounds, which is why getMyDrawable sets them
        // first.
        tvAllAreaInFilter.setCompoundDrawables(null, null, getMyDrawable(R.drawable.icon_arrows_up), null);
        tvSortInFilter.setCompoundDrawables(null, null, getMyDrawable(R.drawable.icon_arrows_down), null);
        tvAllAreaInFilter.setTextColor(getResources().getColor(R.color.themeColor));
        tvSortInFilter.setTextColor(getResources().getColor(R.color.text_666));
    }

    //打开排序
    public void openLocationSortDrawer(){
        // Sort mode mirrors area mode: only the sort list is visible, and the sort header gets the
        // up arrow and theme colour.
        rlLocationFilterDrawer.setVisibility(VISIBLE);
        lvLocationHot.setVisibility(GONE);
        lvLocationAllArea.setVisibility(GONE);
        lvLocationSort.setVisibility(VISIBLE);
        tvAllAreaInFilter.setCompoundDrawables(null, null, getMyDrawable(R.drawable.icon_arrows_down), null);
        tvSortInFilter.setCompoundDrawables(null, null, getMyDrawable(R.drawable.icon_arrows_up), null);
        tvAllAreaInFilter.setTextColor(getResources().getColor(R.color.text_666));
        tvSortInFilter.setTextColor(getResources().getColor(R.color.themeColor));
    }

    //关闭区域和排序
    public void closeLocationAreaOrSortDrawer() {
        // Only the drawer is hidden, and each list keeps its visibility. The next open call sets
        // all three again.
        rlLocationFilterDrawer.setVisibility(GONE);

        tvAllAreaInFilter.setTextColor(getResources().getColor(R.color.text_666));
        tvSortInFilter.setTextColor(getResources().getColor(R.color.text_666));

        tvAllAreaInFilter.setCompoundDrawables(null, null, getMyDrawable(R.drawable.icon_arrows_down), null);
        tvSortInFilter.setCompoundDrawables(null, null, getMyDrawable(R.drawable.icon_arrows_down), null);
    }


    //去访问当前过滤标题是否吸顶
    public boolean isFloatFilterTitle() {
        // Depends only on this view's own visibility, so hideView and showView directly flip the
        // answer.
        return (this.getVisibility() == VISIBLE);
    }


    //LocationHotMyAdapter的监听
    LocationHotMyAdapter.OnItemSelectedListener onItemSelectedListener = new LocationHotMyAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            // Passes the chosen hot index to the all-area adapter so that it redraws for that
            // entry.
            locationAllAreaAdapter.notifyDataSetChanged(position);
        }
    };

    //LocationAllAreaFilterMyAdapter的监听
    LocationAllAreaFilterMyAdapter.OnItemSelectedListener onItemSelectedAllAreaListener = new LocationAllAreaFilterMyAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int currentFirstStageIndex, int currentSelectedIndex) {
            // The drawer closes before the callback fires. With no listener set, only the header
            // text changes.
            closeLocationAreaOrSortDrawer();
            if(onFilterRuleChangeListenet != null){
                onFilterRuleChangeListenet.onAreaChange(currentFirstStageIndex, currentSelectedIndex);
            }
            // The header text comes from cityHotFilterEntities[first].childCity[selected]. For
            // example, indices (2, 0) show the first child city of the third hot entry.
            tvAllAreaInFilter.setText(cityHotFilterEntities.get(currentFirstStageIndex).childCity.get(currentSelectedIndex).cityName);
        }
    };


    //LocationSortMyAdapter的监听
    LocationSortMyAdapter.OnItemSelectedListener onItemSelectedSortListener = new LocationSortMyAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(int currentSelectedIndex) {
            closeLocationAreaOrSortDrawer();
            if(onFilterRuleChangeListenet != null) {
                onFilterRuleChangeListenet.onSortChange(currentSelectedIndex);
            }
            // The sort header takes the orderName at the chosen index of the stored sort list.
            tvSortInFilter.setText(citySortFilterEntities.get(currentSelectedIndex).orderName);
        }
    };



    /**
     * Each call loads a fresh drawable and bounds it to 14 by 13 dp, converted to pixels by
     * DensityUtil.dip2px.
     */
    private Drawable getMyDrawable(int id) {
        Drawable mDrawable = getResources().getDrawable(id);
        mDrawable.setBounds(0,0, DensityUtil.dip2px(14), DensityUtil.dip2px(13));
        return mDrawable;
    }


    @Override
    public void onClick(View view) {
        // The two headers only open their drawer mode and do not toggle it. Closing the drawer
        // happens through the drawer background or a list pick.
        switch (view.getId()) {
            case R.id.tvAllAreaInFilter:    //点击所有区域
                openLocationAreaDrawer();
                break;

            case R.id.tvSortInFilter:   //点击排序
                openLocationSortDrawer();
                break;

            case R.id.rlLocationFilterDrawer:
                closeLocationAreaOrSortDrawer();
                break;
        }
    }

    /**
     * Returns null before setCityHotData has run.
     */
    public List<CityFilterEntity.CityHotFilterEntity> getCityHotFilterEntities() {
        return this.cityHotFilterEntities;
    }

    public List<CityFilterEntity.CitySortFilterEntity> getCitySortFilterEntities() {
        return this.citySortFilterEntities;
    }

    /**
     * Passing null is allowed. Both selection listeners then skip the callback.
     */
    public void setOnFilterRuleChangeListenet(OnFilterRuleChangeListenet onFilterRuleChangeListenet) {
        this.onFilterRuleChangeListenet = onFilterRuleChangeListenet;
    }

    //城市过滤回调
    public interface OnFilterRuleChangeListenet {
        /**
         * Receives the same (first-stage index, selected index) pair the all-area adapter
         * reported, after the drawer has been closed.
         */
        void onAreaChange(int currentFirstStageIndex, int currentSelectedIndex);
        /**
         * Receives the position in the sort list, which is also the index used for the header's
         * orderName.
         */
        void onSortChange(int currentSelectedIndex);
    }

}

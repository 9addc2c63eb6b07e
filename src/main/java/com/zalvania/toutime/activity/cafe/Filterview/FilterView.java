package com.zalvania.toutime.activity.cafe.Filterview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选栏："商圈"、"排序"两个按钮。showFilterLayout(0) 在栏下弹出两级商圈列表，
 * showFilterLayout(1) 弹出排序列表；选中后回调对应监听，弹窗关闭时回调 OnClosePop。
 */
public class FilterView extends LinearLayout implements View.OnClickListener {

    private final TextView[] tabs = new TextView[2];
    private Activity activity;
    private FilterData filterData;
    private boolean flag;
    private String categoryName;
    private String sortName;
    PopupWindow popupWindow;
    private OnFilterClickListener onFilterClickListener;
    private OnClosePop onClosePop;
    private OnItemCategoryClickListener onItemCategoryClickListener;
    private OnItemSortClickListener onItemSortClickListener;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        String[] names = {"商圈", "排序"};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new TextView(context);
            tabs[i].setText(names[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(0, pad, 0, pad);
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);
            addView(tabs[i], new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setFilterData(Activity activity, FilterData filterData) {
        this.activity = activity;
        this.filterData = filterData;
    }

    /** true 时按钮上显示选中项的名称 */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (onFilterClickListener != null) {
            onFilterClickListener.onFilterClick(position);
        } else {
            showFilterLayout(position);
        }
    }

    public void showFilterLayout(int position) {
        if (filterData == null) {
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        View content;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (position == 0) {
            content = categoryLayout();
            height = activity.getResources().getDisplayMetrics().heightPixels / 2;
        } else {
            content = sortLayout();
        }
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                if (onClosePop != null) {
                    onClosePop.close(categoryName, sortName);
                }
            }
        });
        popupWindow.showAsDropDown(this);
    }

    private ListView listView(List<String> names) {
        ListView listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1, names));
        return listView;
    }

    private View categoryLayout() {
        final List<FilterTwoEntity> category = filterData.getCategory() != null
                ? filterData.getCategory() : new ArrayList<FilterTwoEntity>();
        List<String> parents = new ArrayList<>();
        for (FilterTwoEntity entity : category) {
            parents.add(entity.getType());
        }
        final List<String> children = new ArrayList<>();
        final ListView left = listView(parents);
        left.setBackgroundColor(Color.rgb(0xf2, 0xf2, 0xf2));
        final ListView right = listView(children);
        left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                children.clear();
                for (FilterEntity child : category.get(position).getList()) {
                    children.add(child.getKey());
                }
                right.clearChoices();
                ((ArrayAdapter<?>) right.getAdapter()).notifyDataSetChanged();
            }
        });
        right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterTwoEntity entity = category.get(left.getCheckedItemPosition());
                categoryName = entity.getList().get(position).getKey();
                if (flag) {
                    tabs[0].setText(categoryName);
                }
                popupWindow.dismiss();
                if (onItemCategoryClickListener != null) {
                    onItemCategoryClickListener.onItemCategoryClick(entity, position);
                }
            }
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(left, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        layout.addView(right, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return layout;
    }

    private View sortLayout() {
        final List<FilterEntity> sorts = filterData.getSorts() != null
                ? filterData.getSorts() : new ArrayList<FilterEntity>();
        List<String> names = new ArrayList<>();
        for (FilterEntity entity : sorts) {
            names.add(entity.getKey());
        }
        ListView listView = listView(names);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortName = sorts.get(position).getKey();
                if (flag) {
                    tabs[1].setText(sortName);
                }
                popupWindow.dismiss();
                if (onItemSortClickListener != null) {
                    onItemSortClickListener.onItemSortClick(sorts.get(position));
                }
            }
        });
        return listView;
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    public void setClose(OnClosePop onClosePop) {
        this.onClosePop = onClosePop;
    }

    public void setOnItemCategoryClickListener(OnItemCategoryClickListener onItemCategoryClickListener) {
        this.onItemCategoryClickListener = onItemCategoryClickListener;
    }

    public void setOnItemSortClickListener(OnItemSortClickListener onItemSortClickListener) {
        this.onItemSortClickListener = onItemSortClickListener;
    }

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    public interface OnClosePop {
        void close(String left, String right);
    }

    public interface OnItemCategoryClickListener {
        void onItemCategoryClick(FilterTwoEntity entity, int position);
    }

    public interface OnItemSortClickListener {
        void onItemSortClick(FilterEntity entity);
    }
}

package com.zalvania.toutime.activity.cafe.Filterview;

import com.zalvania.toutime.activity.cafe.CafeShopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 cityHotList 接口返回的商圈（rows）和排序（other）转成筛选栏的数据。
 */
public class ModelUtil {

    private final List<CafeShopActivity.CityAll> rows;
    private final List<CafeShopActivity.OrderNameInfo> other;

    public ModelUtil(List<CafeShopActivity.CityAll> rows, List<CafeShopActivity.OrderNameInfo> other) {
        this.rows = rows;
        this.other = other;
    }

    public List<FilterTwoEntity> getCategoryData() {
        List<FilterTwoEntity> category = new ArrayList<>();
        if (rows != null) {
            for (CafeShopActivity.CityAll city : rows) {
                List<FilterEntity> children = new ArrayList<>();
                if (city.childCity != null) {
                    for (CafeShopActivity.ChildCity child : city.childCity) {
                        children.add(new FilterEntity(child.cityName, null, child.cityHotId, child.cityType));
                    }
                }
                category.add(new FilterTwoEntity(city.cityName, city.cityHotId, children));
            }
        }
        return category;
    }

    public List<FilterEntity> getSortData() {
        List<FilterEntity> sorts = new ArrayList<>();
        if (other != null) {
            for (CafeShopActivity.OrderNameInfo order : other) {
                sorts.add(new FilterEntity(order.orderName, order.orderValue, null, null));
            }
        }
        return sorts;
    }
}

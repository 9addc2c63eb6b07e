package com.zalvania.toutime.activity.cafe.Filterview;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选栏的数据：商圈分类（两级）和排序。
 */
public class FilterData implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<FilterTwoEntity> category;
    private List<FilterEntity> sorts;

    public List<FilterTwoEntity> getCategory() {
        return category;
    }

    public void setCategory(List<FilterTwoEntity> category) {
        this.category = category;
    }

    public List<FilterEntity> getSorts() {
        return sorts;
    }

    public void setSorts(List<FilterEntity> sorts) {
        this.sorts = sorts;
    }
}

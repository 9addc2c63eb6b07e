package com.zalvania.toutime.base;

/**
 * View层接口的基类
 */
public interface BaseView {
}

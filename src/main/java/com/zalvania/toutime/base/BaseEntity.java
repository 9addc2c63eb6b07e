package com.zalvania.toutime.base;

import java.io.Serializable;

/**
 * 实体类基类，可放入Intent传递
 */
public class BaseEntity implements Serializable {
}

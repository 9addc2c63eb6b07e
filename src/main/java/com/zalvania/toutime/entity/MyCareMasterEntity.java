/*
 * Followed tutors: collectionList holds instances of the same type, each with a managerId,
 * nickname and logo path.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的导师
 */
public class MyCareMasterEntity extends BaseEntity {

    public List<MyCareMasterEntity> collectionList = new ArrayList<>();

    public int managerId;
    public String userNickname;
    public String userLogo;
}

/*
 * Holds one training course: an int courseId, name, introduction text, a price range as
 * whole-number minMoney and maxMoney (100 and 200 in the sample), and a courseLogo image path
 * string.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

/**
 * 培训学校课程详情
 */

public class CourseTrainEntity extends BaseEntity {
    /**
     * "courseId": 1,
     "courseName": "手冲",
     "courseIntroduct": "1.2.3.4",
     "minMoney": 100,
     "maxMoney": 200,
     "courseLogo": "group1/M00/00/00/rBABC1sX3deAb-UXAAdxnXmVFhE095.jpg"
     */

    public int courseId;
    public String courseName;
    public String courseIntroduct;
    public int minMoney;
    public int maxMoney;
    public String courseLogo;

}

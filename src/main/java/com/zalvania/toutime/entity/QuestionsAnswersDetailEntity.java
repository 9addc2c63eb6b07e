/*
 * Holds a question detail's banner string and a list of AnswerList entries.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.util.List;

/**
 * 疑问详情
 */
public class QuestionsAnswersDetailEntity extends BaseEntity {
    public String banner;
    public List<AnswerList> answerList;

    public class AnswerList{

    }
}

/*
 * Holds the detail of one tutor-shared article: createDate and name strings, id, title, summary,
 * thumbnail path, like count, content and an int contentType. All fields are public and are read
 * directly by name, with no logic attached.
 */
package com.zalvania.toutime.entity;

import com.zalvania.toutime.base.BaseEntity;

/**
 * 导师分享详情
 */
public class MasterDetailsEntity extends BaseEntity {

    /**
     * createDate : 2018-02-27 17:32:38
     * newsId : 22
     * title : #超越觉醒季#|恐惧与等待 |情绪宫殿
     * summary : 每一份情绪，不存在好坏，你本可以选择不去在意，却没有勇气去面对会经历的阵痛。$外部世界塑造了你，却不能影响你的专属特别。$为了融入大环境，我们学着去压抑所谓的：“负面”情绪，会造成心理疲惫，疲于$奔命，选择逃避甚至遁入迷失的循环。$外部因素包括朋友，老板，亲人，职场，社会，是一块，又一块的板砖砸下来，是爱情＂挖＂的那一个一个深坑，频繁上演是社会大环境对人们的敲打蹂躏，每一份悲欢离合，所有的那些，并没有被倾听，并没有被摸透，真正的自己，懵懂无知，选择逃跑，永远也回不去原来，暗示将自己包裹得严严实实，“如果”不曾出现，自欺欺人。$我在你的世界装了无数个监听，可我没有开始，朋友总明明白白地给我们最简单的提醒
     * thumb : group1/M00/00/00/rBABC1qgye2AVj5MAAFUWtlQ6A811.jpg
     * likeCount : 0
     * content : 1
     * contentType : null
     */

    public String createDate;
    public String name;
    /**
     * newsId is a String here, whereas GoodShopEntity and QuestionsAnswersEntity declare it as
     * int, so comparisons across them need a conversion.
     */
    public String newsId;
    public String title;
    public String summary;
    public String thumb;
    public int likeCount;
    public String content;
    public int contentType;
}

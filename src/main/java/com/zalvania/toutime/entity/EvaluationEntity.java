/*
 * One class models both a shop's rating summary and each comment under it. The summary uses
 * shopId, name, logo and commentAverage. commentList holds instances of the same class, whose
 * user, content, time, shop reply, score and image fields describe a single comment.
 */
package com.zalvania.toutime.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 */
public class EvaluationEntity {

    /**
     * shopId : 74
     * shopLogo : group1/M00/00/00/rBABC1r-gjWAEiRIAAAAAAAAAAA166.png
     * commentAverage : 4.6
     */

    public int shopId;
    public String shopName;
    public String shopLogo;
    public float commentAverage;
    /**
     * Starts as an empty list, so it is non-null until a parse replaces it.
     */
    public List<EvaluationEntity> commentList = new ArrayList<>();

    //commentList
    public int userId;
    public String userNickname;
    public String userLogo;
    public String commentContent;
    public String commentTime;
    public String shopReback;
    public float averageScore;
    public List<CommentPhotoInfo> imgList;

    /**
     * One instance per comment image, holding the image path in photo.
     */
    public class CommentPhotoInfo{
        public String photo;
    }
}

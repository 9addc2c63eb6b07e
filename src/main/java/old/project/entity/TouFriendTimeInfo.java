package old.project.entity;

import com.zalvania.toutime.base.BaseEntity;

/**
 * Fields are boxed, so any value missing from the response stays null. Check before unboxing.
 */
public class TouFriendTimeInfo extends BaseEntity{

    public Long touIntegral; // 投时币
    public String userId; // id
    public String userLogo; // logo
    public String userNickname; // 昵称
    //投时币状态 0在保护期内不可提取
    public Integer preventFlag;//防护期标志 0表示 在防护期内 不可提取 1表示 可提取
    public Integer myRank; //我的个人名次
    public Integer preventNum;//防护期时间

}

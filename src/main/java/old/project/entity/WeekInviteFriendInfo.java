package old.project.entity;

import com.zalvania.toutime.base.BaseEntity;

import java.util.List;

/**
 * The same type serves as one ranking row and as the container whose userFriendsNumList holds the
 * rows.
 */
public class WeekInviteFriendInfo extends BaseEntity {
    public String userFriendsNum; //用户本周邀请好友数量
    public String userLogo; //用户头像
    public String userName; //用户昵称

    public Long userId; //用户id
    public Integer userFriendsRank;//用户名次

    public List<WeekInviteFriendInfo> userFriendsNumList;//个人信息 userFriendsNumModle 也是个list
}
